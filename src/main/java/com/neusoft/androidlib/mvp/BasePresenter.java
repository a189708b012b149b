/*
 * Base for MVP presenters. It keeps its view only through a WeakReference, so a presenter that
 * outlives the screen does not keep it in memory. attachView and detachView set and drop that
 * reference, and getView returns null once the view is detached or collected. cancel is an empty
 * hook that subclasses override to stop work.
 */
package com.neusoft.androidlib.mvp;

import java.lang.ref.WeakReference;

/**
 * MVP 的 Presenter 基类：以弱引用持有 View，由 SnapBaseMvpActivity 绑定和解绑。
 */
public abstract class BasePresenter<V> {

    private WeakReference<V> mViewRef;

    public BasePresenter() {
    }

    public void attachView(V view) {
        // Replaces any earlier reference, so attaching a second view drops the first.
        mViewRef = new WeakReference<V>(view);
    }

    public void detachView() {
        if (mViewRef != null) {
            mViewRef.clear();
            mViewRef = null;
        }
    }

    /**
     * Can become null at any time after attach if the view is garbage-collected; callers should
     * check the result or isViewAttached each time.
     */
    public V getView() {
        return mViewRef == null ? null : mViewRef.get();
    }

    public boolean isViewAttached() {
        return getView() != null;
    }

    /**
     * 取消进行中的请求，页面销毁时调用
     */
    public void cancel() {
    }
}
