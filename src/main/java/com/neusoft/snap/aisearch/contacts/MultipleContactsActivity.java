/*
 * Opens a plain page for contacts found by the assistant. The title is the MULTI_CONTACT_TITLE
 * extra, or "联系人" when that extra is absent, and the msgId extra is passed along.
 */
package com.neusoft.snap.aisearch.contacts;

import android.os.Bundle;

import com.neusoft.nmaf.base.NmafFragmentActivity;

/**
 * 小助手找到的多个联系人：{msgId[, MULTI_CONTACT_TITLE]}
 */
public class MultipleContactsActivity extends NmafFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPlainPage(getIntent().hasExtra("MULTI_CONTACT_TITLE") ? getIntent().getStringExtra("MULTI_CONTACT_TITLE") : "联系人", getIntent().getStringExtra("msgId"));
    }
}
