/*
 * Page for the assistant's mixed-type result. gotoActivity packs msgId and userName into the
 * intent, and onCreate reads them back, giving userName as the title and msgId to showPlainPage.
 */
package com.neusoft.snap.aisearch.multi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.neusoft.nmaf.base.NmafFragmentActivity;

/**
 * 小助手的复合结果（多种类型）：{msgId, userName}
 */
public class AIComplexActivity extends NmafFragmentActivity {

    public static void gotoActivity(Context context, String msgId, String userName) {
        Intent intent = new Intent(context, AIComplexActivity.class);
        // These extra keys must match the ones onCreate reads.
        intent.putExtra("msgId", msgId);
        intent.putExtra("userName", userName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPlainPage(getIntent().getStringExtra("userName"), getIntent().getStringExtra("msgId"));
    }
}
