/*
 * Stand-in for the SmartRefreshLayout pull-to-refresh library (com.scwang.smartrefresh), with the
 * obfuscated member names its caller uses. A FrameLayout around the content: a pull down while the
 * content is at its top calls the refresh listener; a pull up while the content is at its end calls
 * the load-more listener, as long as load-more is on and "no more data" is not set. The header or
 * footer shows until the caller finishes.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.a.j;
import com.scwang.smartrefresh.layout.c.b;
import com.scwang.smartrefresh.layout.c.d;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

public class SmartRefreshLayout extends FrameLayout implements j {
    private View mHeader;
    private View mFooter;
    private d mRefreshListener;
    private b mLoadMoreListener;
    private boolean mEnableLoadMore = true;
    private boolean mNoMoreData;
    private float mDragRate = 0.5f;
    private float mDownY;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 刷新头 */
    public void a(MaterialHeader header) {
        mHeader = addEdge(header, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
    }

    /** 加载更多的脚 */
    public void a(ClassicsFooter footer) {
        mFooter = addEdge(footer, Gravity.BOTTOM);
    }

    private View addEdge(View view, int gravity) {
        view.setVisibility(GONE);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity));
        return view;
    }

    /** 是否可以上拉加载 */
    public void ba(boolean enable) {
        mEnableLoadMore = enable;
    }

    /** 拖动距离与手指移动距离之比 */
    public void R(float rate) {
        mDragRate = rate;
    }

    /** 结束刷新 */
    public void EH() {
        show(mHeader, false);
    }

    /** 结束加载 */
    public void EI() {
        show(mFooter, false);
    }

    /** 结束加载，并标记没有更多数据 */
    public void EJ() {
        EI();
        bf(true);
    }

    public void bf(boolean noMoreData) {
        mNoMoreData = noMoreData;
    }

    public void a(d listener) {
        mRefreshListener = listener;
    }

    public void a(b listener) {
        mLoadMoreListener = listener;
    }

    private static void show(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    private static boolean busy(View view) {
        return view != null && view.getVisibility() == VISIBLE;
    }

    /** 显示中的内容视图（头、脚以外的子视图） */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeader && child != mFooter && child.getVisibility() == VISIBLE) {
                return child;
            }
        }
        return null;
    }

    /**
     * Nothing follows the finger in this stub: the pull is measured only between down and up,
     * scaled by the drag rate, and it starts a refresh or a load once it passes 48 dp (with rate
     * 0.5, a 120 dp finger move gives 60 dp and triggers). The library instead moves the content
     * and header during the drag.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && !busy(mHeader) && !busy(mFooter)) {
            float pulled = (ev.getY() - mDownY) * mDragRate;
            float trigger = 48 * getResources().getDisplayMetrics().density;
            View content = content();
            if (pulled > trigger && mRefreshListener != null && (content == null || !content.canScrollVertically(-1))) {
                show(mHeader, true);
                mRefreshListener.a(this);
            } else if (-pulled > trigger && mEnableLoadMore && !mNoMoreData && mLoadMoreListener != null
                    && (content == null || !content.canScrollVertically(1))) {
                show(mFooter, true);
                mLoadMoreListener.b(this);
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
