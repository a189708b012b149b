/*
 * Receives each offset change, each refresh or load-more start, and each refreshComplete from
 * PtrFrameLayout.
 */
package com.neusoft.snap.views.ptr;

/**
 * 跟随下拉状态变化的头部视图
 */
public interface PtrUIHandler {

    /** 拉动中：offset 为拉出的距离，refreshOffset 为松手即刷新的距离 */
    void onUIPositionChange(PtrFrameLayout frame, int offset, int refreshOffset);

    void onUIRefreshBegin(PtrFrameLayout frame);

    void onUIRefreshComplete(PtrFrameLayout frame);
}
