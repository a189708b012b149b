/*
 * Opens a plain page titled 讨论 when TEAM_TYPE is true and 会议 otherwise (also when the extra is
 * missing), and passes it the TEAM_DISCUSS_ID extra.
 */
package com.neusoft.snap.activities.group.team;

import android.os.Bundle;

import com.neusoft.nmaf.base.NmafFragmentActivity;

/**
 * 团队会议（TEAM_TYPE=false）或讨论（true）详情：{TEAM_TYPE, TEAM_DISCUSS_ID, TEAM_TEAM_ID}
 */
public class TeamDiscussDetailActivity extends NmafFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPlainPage(getIntent().getBooleanExtra("TEAM_TYPE", false) ? "讨论" : "会议", getIntent().getStringExtra("TEAM_DISCUSS_ID"));
    }
}
