package com.neusoft.snap.views.ptr;

import android.view.View;

/**
 * 下拉刷新回调
 */
public interface PtrHandler {

    /** 内容是否可以下拉刷新 */
    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    /** 开始刷新，完成后调用 frame.refreshComplete() */
    void onRefreshBegin(PtrFrameLayout frame);
}
