/*
 * Builds a centered row holding a small spinner and a gray label, starting in the loading state so
 * it also works as a plain footer with no callbacks. Registered as a PtrUIHandler, it rewrites the
 * label from the frame's pull position, refresh start and completion events.
 */
package com.neusoft.snap.views.ptr;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 刷新/加载更多的提示条，可作头部（注册为 PtrUIHandler 时跟随拉动状态）或底部
 */
public class LoadMoreFooter extends LinearLayout implements PtrUIHandler {
    private ProgressBar mProgressBar;
    private TextView mTextView;

    public LoadMoreFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // Sixteen density-independent pixels converted to pixels, e.g. 32 at density 2.0; the
        // label's left gap is half of it.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        addView(mProgressBar);
        mTextView = new TextView(context);
        mTextView.setTextColor(Color.GRAY);
        mTextView.setPadding(padding / 2, 0, 0, 0);
        mTextView.setText("正在加载…");
        addView(mTextView);
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, int offset, int refreshOffset) {
        // During a refresh, drag updates leave the spinner and text alone; Math.abs lets negative
        // footer offsets reach the threshold too.
        if (!frame.isRefreshing()) {
            mProgressBar.setVisibility(GONE);
            mTextView.setText(Math.abs(offset) >= refreshOffset ? "松开刷新" : "下拉刷新");
        }
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        mProgressBar.setVisibility(VISIBLE);
        mTextView.setText("正在加载…");
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        mProgressBar.setVisibility(GONE);
        mTextView.setText("刷新完成");
    }
}
