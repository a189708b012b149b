package com.neusoft.snap.socialtask;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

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
        setTitle("任务详情");
        TextView view = new TextView(this);
        view.setText(getTitle() + "\n" + getIntent().getStringExtra("groupId"));
        setContentView(view);
    }
}
