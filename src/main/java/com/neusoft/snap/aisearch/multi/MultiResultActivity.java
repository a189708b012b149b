/*
 * Page for the assistant's multi-item results. gotoActivity packs type and msgId into the intent,
 * and onCreate reads them back, giving type as the title and msgId to showPlainPage.
 */
package com.neusoft.snap.aisearch.multi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.neusoft.nmaf.base.NmafFragmentActivity;

/**
 * 小助手的多条结果（微消息 Microinfos、群组 groups）：{type, msgId}
 */
public class MultiResultActivity extends NmafFragmentActivity {

    public static void gotoActivity(Context context, String type, String msgId) {
        Intent intent = new Intent(context, MultiResultActivity.class);
        // These extra keys must match the ones onCreate reads.
        intent.putExtra("type", type);
        intent.putExtra("msgId", msgId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPlainPage(getIntent().getStringExtra("type"), getIntent().getStringExtra("msgId"));
    }
}
