/*
 * Shows a plain task page with a fixed title and the groupId given by launch. Without that extra,
 * getStringExtra returns null.
 */
package com.neusoft.snap.socialtask;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.neusoft.nmaf.base.NmafFragmentActivity;

/**
 * 任务详情
 */
public class TaskDetailActivity extends NmafFragmentActivity {

    public static void launch(Context context, String groupId) {
        Intent intent = new Intent(context, TaskDetailActivity.class);
        intent.putExtra("groupId", groupId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPlainPage("任务详情", getIntent().getStringExtra("groupId"));
    }
}
