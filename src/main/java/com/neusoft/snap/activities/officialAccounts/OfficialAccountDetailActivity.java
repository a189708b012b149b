package com.neusoft.snap.activities.officialAccounts;

import android.os.Bundle;
import android.widget.TextView;

import com.neusoft.nmaf.base.NmafFragmentActivity;

/**
 * 公众号详情：{id}
 */
public class OfficialAccountDetailActivity extends NmafFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("公众号");
        TextView view = new TextView(this);
        view.setText(getTitle() + "\n" + getIntent().getStringExtra("id"));
        setContentView(view);
    }
}
