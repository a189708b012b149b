package com.neusoft.snap.activities.register;

import android.os.Bundle;
import android.view.View;

import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.zalteto.fjwl.R;

/** 注册 */
public class RegisterActivity extends NmafFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_page);
        SnapTitleBar titleBar = (SnapTitleBar) findViewById(R.id.plain_title_bar);
        titleBar.setTitle("注册");
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
