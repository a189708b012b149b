package com.neusoft.snap.activities.feed;

import android.os.Bundle;
import android.widget.TextView;

import com.neusoft.nmaf.base.NmafFragmentActivity;

/**
 * 动态列表
 */
public class FeedListActivity extends NmafFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("动态");
        TextView view = new TextView(this);
        view.setText(getTitle());
        setContentView(view);
    }
}
