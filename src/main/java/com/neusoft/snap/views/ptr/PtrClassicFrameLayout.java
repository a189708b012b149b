/*
 * Subclass of PtrFrameLayout that keeps all of its pull, layout and touch behavior and only adds
 * one stored object reference.
 */
package com.neusoft.snap.views.ptr;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 带“上次更新时间”的下拉刷新布局
 */
public class PtrClassicFrameLayout extends PtrFrameLayout {
    /**
     * Null until setLastUpdateTimeRelateObject is called.
     */
    private Object mLastUpdateTimeRelateObject;

    public PtrClassicFrameLayout(Context context) {
        super(context);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 以该对象区分“上次更新时间”的记录 */
    public void setLastUpdateTimeRelateObject(Object object) {
        mLastUpdateTimeRelateObject = object;
    }
}
