/*
 * Shows a chat video as a plain page titled with the video_name extra, with the video_id extra as
 * its content.
 */
package com.neusoft.snap.activities.im;

import android.os.Bundle;

import com.neusoft.nmaf.base.NmafFragmentActivity;

/**
 * 聊天中的视频：{video_id, video_name}
 */
public class VideoPlayerActivity extends NmafFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPlainPage(getIntent().getStringExtra("video_name"), getIntent().getStringExtra("video_id"));
    }
}
