/*
 * Opens a plain detail page titled 详细资料 and passes it the userId extra from the launching intent;
 * a missing extra passes null.
 */
package com.neusoft.snap.activities.account;

import android.os.Bundle;

import com.neusoft.nmaf.base.NmafFragmentActivity;

/**
 * 联系人详情（extra userId）
 */
public class ContactDetailInfoActivity extends NmafFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPlainPage("详细资料", getIntent().getStringExtra("userId"));
    }
}
