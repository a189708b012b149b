/*
 * Shows the H5 container layout titled "意见反馈" with the right title-bar action hidden; no page is
 * loaded into it here.
 */
package com.neusoft.snap.activities.webView;

import android.os.Bundle;

import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.zalteto.fjwl.R;

/**
 * 意见反馈
 */
public class FeedbackActivity extends NmafFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5_app);
        SnapTitleBar titleBar = initTitleBar(R.id.h5_title_bar, "意见反馈");
        titleBar.hideRightLayout();
    }
}
