/*
 * Screen shown for a WeChat account with no linked user: a titled plain page stating that the
 * given unionId is not bound.
 */
package com.neusoft.snap.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.zalteto.fjwl.R;

/** 未绑定账号的微信用户：第三方登录页，显示微信 unionId */
public class ThirdPartLoginActivity extends NmafFragmentActivity {

    public static void launch(Context context, String unionId) {
        Intent intent = new Intent(context, ThirdPartLoginActivity.class);
        // This extra key must match the one read back in onCreate.
        intent.putExtra("unionId", unionId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the shared plain-page layout, whose title bar and content view are filled in below.
        setContentView(R.layout.activity_plain_page);
        initTitleBar(R.id.plain_title_bar, "第三方登录");
        ((TextView) findViewById(R.id.plain_content)).setText("微信账号 " + getIntent().getStringExtra("unionId") + " 尚未绑定");
    }
}
