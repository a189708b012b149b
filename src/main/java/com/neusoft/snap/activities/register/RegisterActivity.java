/*
 * Shows only the plain page layout with a title bar reading "注册"; no other content or logic is set
 * up here.
 */
package com.neusoft.snap.activities.register;

import android.os.Bundle;

import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.zalteto.fjwl.R;

/** 注册 */
public class RegisterActivity extends NmafFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_page);
        initTitleBar(R.id.plain_title_bar, "注册");
    }
}
