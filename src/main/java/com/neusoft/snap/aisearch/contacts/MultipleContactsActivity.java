package com.neusoft.snap.aisearch.contacts;

import android.os.Bundle;
import android.widget.TextView;

import com.neusoft.nmaf.base.NmafFragmentActivity;

/**
 * 小助手找到的多个联系人：{msgId[, MULTI_CONTACT_TITLE]}
 */
public class MultipleContactsActivity extends NmafFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().hasExtra("MULTI_CONTACT_TITLE") ? getIntent().getStringExtra("MULTI_CONTACT_TITLE") : "联系人");
        TextView view = new TextView(this);
        view.setText(getTitle() + "\n" + getIntent().getStringExtra("msgId"));
        setContentView(view);
    }
}
