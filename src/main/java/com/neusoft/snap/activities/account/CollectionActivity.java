package com.neusoft.snap.activities.account;

import android.os.Bundle;
import android.widget.TextView;

import com.neusoft.nmaf.base.NmafFragmentActivity;

/**
 * 我的收藏
 */
public class CollectionActivity extends NmafFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("我的收藏");
        TextView view = new TextView(this);
        view.setText(getTitle());
        setContentView(view);
    }
}
