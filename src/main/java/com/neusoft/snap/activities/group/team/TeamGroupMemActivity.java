/*
 * Shows a plain page whose title is the TEAM_TEAM_NAME extra; TEAM_TEAM_ID is not read here, and a
 * missing name passes null.
 */
package com.neusoft.snap.activities.group.team;

import android.os.Bundle;

import com.neusoft.nmaf.base.NmafFragmentActivity;

/**
 * 班级成员页：标题为班级名（TEAM_TEAM_NAME），班级 id 为 TEAM_TEAM_ID
 */
public class TeamGroupMemActivity extends NmafFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPlainPage(getIntent().getStringExtra("TEAM_TEAM_NAME"));
    }
}
