/*
 * Shows a plain page titled "公众号" with the account's id extra as its content.
 */
package com.neusoft.snap.activities.officialAccounts;

import android.os.Bundle;

import com.neusoft.nmaf.base.NmafFragmentActivity;

/**
 * 公众号详情：{id}
 */
public class OfficialAccountDetailActivity extends NmafFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPlainPage("公众号", getIntent().getStringExtra("id"));
    }
}
