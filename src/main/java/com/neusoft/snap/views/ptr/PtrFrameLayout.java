/*
 * Lays out one content child with an optional header above and footer below, shifting all three by
 * mOffset, and turns vertical drags into that offset. dispatchTouchEvent picks a direction once
 * per gesture through startDirection, scales finger travel by mResistance, and calls beginRefresh
 * when the offset reaches refreshOffset; otherwise animateTo springs back to 0. Every offset
 * change passes through setOffset, which notifies the PtrUIHandlers and requests layout. Callers
 * must end each refresh with refreshComplete, because pull handling is skipped while mRefreshing
 * is true.
 */
package com.neusoft.snap.views.ptr;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉刷新布局：XML 中的唯一子视图为内容；头部在内容上方，拉到头部高度的 ratio 倍松手即刷新。
 * 设置了 footer 且 handler 为 PtrDefaultHandler 时，在底部上拉可加载更多。
 */
public class PtrFrameLayout extends ViewGroup {
    /**
     * Set only in onFinishInflate from child 0; while null, touches pass straight to the children.
     */
    private View mContent;
    private View mHeaderView;
    private View mFooterView;
    private PtrHandler mPtrHandler;
    /**
     * Callbacks run in registration order; addPtrUIHandler drops duplicates.
     */
    private final List<PtrUIHandler> mUIHandlers = new ArrayList<>();

    /**
     * Finger travel is divided by this: at 1.7 a 17 px drag moves the content 10 px.
     */
    private float mResistance = 1.7f;
    /**
     * The trigger distance is the header or footer measured height times this, e.g. 100 px × 1.2 =
     * 120 px.
     */
    private float mRatioOfHeaderHeightToRefresh = 1.2f;
    /**
     * Milliseconds for springing back and for moving to the kept position when a refresh starts.
     */
    private int mDurationToClose = 200;
    private int mDurationToCloseHeader = 1000;
    private boolean mDisableWhenHorizontalMove;
    private boolean mPullToRefresh;
    private boolean mKeepHeaderWhenRefresh = true;

    /** 内容下移的距离：大于0为拉出头部，小于0为拉出底部 */
    private int mOffset;
    private boolean mRefreshing;
    private int mDirection; // 1 下拉, -1 上拉, 0 未拖动
    /**
     * Once set, this gesture can no longer start a pull.
     */
    private boolean mHorizontalMove;
    private float mDownX, mDownY, mLastY;
    private final int mTouchSlop;
    private ValueAnimator mAnimator;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only the first child is content; header and footer are added later, after it.
        mContent = getChildAt(0);
    }

    public void setHeaderView(View header) {
        if (mHeaderView != null) {
            removeView(mHeaderView);
        }
        mHeaderView = header;
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setFooterView(View footer) {
        if (mFooterView != null) {
            removeView(mFooterView);
        }
        mFooterView = footer;
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void addPtrUIHandler(PtrUIHandler handler) {
        if (!mUIHandlers.contains(handler)) {
            mUIHandlers.add(handler);
        }
    }

    public void setPtrHandler(PtrHandler handler) {
        mPtrHandler = handler;
    }

    public void setResistance(float resistance) {
        mResistance = resistance;
    }

    public void setRatioOfHeaderHeightToRefresh(float ratio) {
        mRatioOfHeaderHeightToRefresh = ratio;
    }

    public void setDurationToClose(int duration) {
        mDurationToClose = duration;
    }

    public void setDurationToCloseHeader(int duration) {
        mDurationToCloseHeader = duration;
    }

    public void disableWhenHorizontalMove() {
        mDisableWhenHorizontalMove = true;
    }

    /** true：拉到刷新距离立即刷新；false：松手后才刷新 */
    public void setPullToRefresh(boolean pullToRefresh) {
        mPullToRefresh = pullToRefresh;
    }

    public void setKeepHeaderWhenRefresh(boolean keep) {
        mKeepHeaderWhenRefresh = keep;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    /** 刷新或加载完成，收起头部/底部 */
    public void refreshComplete() {
        // The flag is cleared before handlers are notified, so isRefreshing already reads false
        // inside onUIRefreshComplete; the close animation then reports each step through
        // onUIPositionChange.
        mRefreshing = false;
        for (PtrUIHandler handler : mUIHandlers) {
            handler.onUIRefreshComplete(this);
        }
        animateTo(0, mDurationToCloseHeader);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Every child gets the inner width exactly and the content the inner height, while header
        // and footer get an unspecified height, so their natural height drives refreshOffset and
        // the kept offset.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == mContent) {
                child.measure(width, MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
            } else {
                child.measure(width, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        // All children shift by mOffset: with a 100 px header and offset 60, the content top is 60
        // px below the top padding and the header runs from 40 px above the padding down to that
        // point.
        int top = getPaddingTop() + mOffset;
        if (mContent != null) {
            mContent.layout(left, top, left + mContent.getMeasuredWidth(), top + mContent.getMeasuredHeight());
        }
        if (mHeaderView != null) {
            mHeaderView.layout(left, top - mHeaderView.getMeasuredHeight(), left + mHeaderView.getMeasuredWidth(), top);
        }
        if (mFooterView != null) {
            int bottom = top + (mContent == null ? 0 : mContent.getMeasuredHeight());
            mFooterView.layout(left, bottom, left + mFooterView.getMeasuredWidth(), bottom + mFooterView.getMeasuredHeight());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mContent == null || mPtrHandler == null || mRefreshing) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = mLastY = ev.getY();
                mDirection = 0;
                mHorizontalMove = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Measured from the previous event, so the offset grows step by step rather than
                // from the down point.
                float dy = ev.getY() - mLastY;
                mLastY = ev.getY();
                if (mDirection == 0 && !mHorizontalMove) {
                    float dx = Math.abs(ev.getX() - mDownX);
                    float totalY = ev.getY() - mDownY;
                    // Horizontal wins only when enabled and sideways travel exceeds both the slop
                    // and the vertical travel, e.g. dx 30 against totalY 10 with slop 16.
                    if (mDisableWhenHorizontalMove && dx > mTouchSlop && dx > Math.abs(totalY)) {
                        mHorizontalMove = true;
                    } else if (Math.abs(totalY) > mTouchSlop) {
                        // startDirection can return 0 when the content can't be pulled that way;
                        // the check then repeats on the next move.
                        mDirection = startDirection(totalY);
                        if (mDirection != 0) {
                            // Children get a copy as ACTION_CANCEL so they drop their own press or
                            // scroll; later moves of this gesture are consumed here.
                            MotionEvent cancel = MotionEvent.obtain(ev);
                            cancel.setAction(MotionEvent.ACTION_CANCEL);
                            super.dispatchTouchEvent(cancel);
                            cancel.recycle();
                        }
                    }
                }
                if (mDirection != 0) {
                    // The clamp keeps a pull from crossing zero: offset 10, dy -34 and resistance
                    // 1.7 give -10, which is held at 0 for a downward pull.
                    int offset = (int) (mOffset + dy / mResistance);
                    setOffset(mDirection > 0 ? Math.max(0, offset) : Math.min(0, offset));
                    // beginRefresh sets mRefreshing, so the rest of this gesture skips the pull
                    // code.
                    if (mPullToRefresh && Math.abs(mOffset) >= refreshOffset()) {
                        beginRefresh();
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDirection != 0) {
                    if (Math.abs(mOffset) >= refreshOffset()) {
                        beginRefresh();
                    } else {
                        animateTo(0, mDurationToClose);
                    }
                    mDirection = 0;
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private int startDirection(float totalY) {
        // A downward pull needs a header and the handler's approval; an upward one needs a footer
        // and a PtrDefaultHandler that allows it.
        if (totalY > 0 && mHeaderView != null && mPtrHandler.checkCanDoRefresh(this, mContent, mHeaderView)) {
            return 1;
        }
        if (totalY < 0 && mFooterView != null && mPtrHandler instanceof PtrDefaultHandler
                && ((PtrDefaultHandler) mPtrHandler).checkCanDoLoadMore(this, mContent, mFooterView)) {
            return -1;
        }
        return 0;
    }

    private int refreshOffset() {
        // The header's height applies at zero or positive offset and the footer's when negative; a
        // missing view gives 0. A footer of 80 px at ratio 1.2 gives 96.
        View view = mOffset >= 0 ? mHeaderView : mFooterView;
        return (int) ((view == null ? 0 : view.getMeasuredHeight()) * mRatioOfHeaderHeightToRefresh);
    }

    private void beginRefresh() {
        boolean loadMore = mOffset < 0;
        mRefreshing = true;
        mDirection = 0;
        for (PtrUIHandler handler : mUIHandlers) {
            handler.onUIRefreshBegin(this);
        }
        int keep = 0;
        if (mKeepHeaderWhenRefresh) {
            // The target is the full header height, or minus the footer height, so the view stays
            // fully shown; a pull released at 130 with a 100 px header settles at 100.
            keep = loadMore ? -mFooterView.getMeasuredHeight() : mHeaderView.getMeasuredHeight();
        }
        // The animation starts before the handler runs, so a handler that finishes at once has
        // refreshComplete cancel it and close to 0.
        animateTo(keep, mDurationToClose);
        if (loadMore) {
            ((PtrDefaultHandler) mPtrHandler).onLoadMore(this);
        } else {
            mPtrHandler.onRefreshBegin(this);
        }
    }

    private void setOffset(int offset) {
        mOffset = offset;
        for (PtrUIHandler handler : mUIHandlers) {
            handler.onUIPositionChange(this, offset, refreshOffset());
        }
        requestLayout();
    }

    private void animateTo(int target, int duration) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(mOffset, target);
        mAnimator.setDuration(duration);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }
}
