package com.neusoft.snap.activities.account;

import android.os.Bundle;
import android.widget.TextView;

import com.neusoft.nmaf.base.NmafFragmentActivity;

/**
 * 联系人详情（extra userId）
 */
public class ContactDetailInfoActivity extends NmafFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("详细资料");
        TextView view = new TextView(this);
        view.setText(getTitle() + "\n" + getIntent().getStringExtra("userId"));
        setContentView(view);
    }
}
