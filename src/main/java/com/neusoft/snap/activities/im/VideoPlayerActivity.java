package com.neusoft.snap.activities.im;

import android.os.Bundle;
import android.widget.TextView;

import com.neusoft.nmaf.base.NmafFragmentActivity;

/**
 * 聊天中的视频：{video_id, video_name}
 */
public class VideoPlayerActivity extends NmafFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("video_name"));
        TextView view = new TextView(this);
        view.setText(getTitle() + "\n" + getIntent().getStringExtra("video_id"));
        setContentView(view);
    }
}
