/*
 * Shows the plain page layout with a title bar reading 注册 when IS_REGISTE is true and 找回密码 when it
 * is false; a missing extra counts as true, so registration.
 */
package com.neusoft.snap.activities.account;

import android.os.Bundle;

import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.zalteto.fjwl.R;

/** 注册（IS_REGISTE=true）或找回密码（false） */
public class WenLianRegisteActivity extends NmafFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_page);
        initTitleBar(R.id.plain_title_bar, getIntent().getBooleanExtra("IS_REGISTE", true) ? "注册" : "找回密码");
    }
}
