/*
 * Splits PtrHandler into onRefresh for header pulls and onLoadMore for footer pulls;
 * PtrFrameLayout checks checkCanDoLoadMore and calls onLoadMore only when its handler is of this
 * type.
 */
package com.neusoft.snap.views.ptr;

import android.view.View;

/**
 * 下拉刷新 + 上拉加载更多（需要 setFooterView）
 */
public abstract class PtrDefaultHandler implements PtrHandler {

    public abstract void onRefresh(PtrFrameLayout frame);

    public abstract void onLoadMore(PtrFrameLayout frame);

    @Override
    public final void onRefreshBegin(PtrFrameLayout frame) {
        // Final, so a header refresh always lands in onRefresh.
        onRefresh(frame);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrHelper.checkContentCanBePulledDown(frame, content, header);
    }

    /** 内容已滚动到底部时可以加载更多 */
    public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
        // A null content never permits a footer pull.
        return content != null && !content.canScrollVertically(1);
    }
}
