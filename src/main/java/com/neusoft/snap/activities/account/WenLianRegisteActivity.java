package com.neusoft.snap.activities.account;

import android.os.Bundle;
import android.view.View;

import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.zalteto.fjwl.R;

/** 注册（IS_REGISTE=true）或找回密码（false） */
public class WenLianRegisteActivity extends NmafFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_page);
        SnapTitleBar titleBar = (SnapTitleBar) findViewById(R.id.plain_title_bar);
        titleBar.setTitle(getIntent().getBooleanExtra("IS_REGISTE", true) ? "注册" : "找回密码");
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
