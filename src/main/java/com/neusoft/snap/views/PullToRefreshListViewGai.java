/*
 * Tracks a downward drag that starts while the first row is visible and grows a header TextView by
 * half the finger distance. Releasing beyond threshold() holds the header at threshold height and
 * calls onRefresh. mRefreshing then blocks new pulls until onRefreshComplete collapses the header.
 */
package com.neusoft.snap.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新的列表：在顶部下拉超过一定距离后松手，显示“正在刷新”并通知监听者，onRefreshComplete 后复原
 */
public class PullToRefreshListViewGai extends ListView {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private OnRefreshListener mListener;
    private final TextView mHeader;
    /**
     * Y where a pull began, or -1 when the touch began away from the top or during a refresh.
     */
    private float mDownY = -1;
    private boolean mRefreshing;

    public PullToRefreshListViewGai(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHeader = new TextView(context);
        mHeader.setGravity(Gravity.CENTER);
        mHeader.setHeight(0);
        // Added as a non-selectable header, so it sits above the first row and scrolls with the
        // list.
        addHeaderView(mHeader, null, false);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public void onRefreshComplete() {
        mRefreshing = false;
        mHeader.setHeight(0);
    }

    /** 按下落在可点的行上时，行收下 ACTION_DOWN，本列表只收到其后的 MOVE 与 UP：起点在这里记下 */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownY = getFirstVisiblePosition() == 0 && !mRefreshing ? ev.getY() : -1;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The header grows at half the finger's speed, so a 240 px drag gives a pull of 120.
        float pull = mDownY < 0 ? 0 : (ev.getY() - mDownY) / 2;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = getFirstVisiblePosition() == 0 && !mRefreshing ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (pull > 0) {
                    mHeader.setHeight((int) pull);
                    mHeader.setText(pull > threshold() ? "松开刷新" : "下拉刷新");
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDownY = -1;
                if (pull > threshold() && mListener != null) {
                    mRefreshing = true;
                    mHeader.setHeight((int) threshold());
                    mHeader.setText("正在刷新…");
                    mListener.onRefresh();
                } else if (!mRefreshing) {
                    mHeader.setHeight(0);
                }
                break;
        }
        // Always passes the event on, so normal scrolling and clicks still work.
        return super.onTouchEvent(ev);
    }

    private float threshold() {
        // This is 60 dp; at density 3 it is 180 px, so the finger must travel over 360 px to
        // trigger a refresh.
        return 60 * getResources().getDisplayMetrics().density;
    }
}
