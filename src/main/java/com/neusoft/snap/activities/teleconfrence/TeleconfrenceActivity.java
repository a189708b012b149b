/*
 * Shows the H5 container layout titled "视频会议" when type is "video" and "语音会议" for any other or
 * missing type, with the right title-bar action hidden.
 */
package com.neusoft.snap.activities.teleconfrence;

import android.os.Bundle;

import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.zalteto.fjwl.R;

/**
 * 电话会议：type 为 "voice"（语音会议）或 "video"（视频会议）
 */
public class TeleconfrenceActivity extends NmafFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5_app);
        SnapTitleBar titleBar = initTitleBar(R.id.h5_title_bar, "video".equals(getIntent().getStringExtra("type")) ? "视频会议" : "语音会议");
        titleBar.hideRightLayout();
    }
}
