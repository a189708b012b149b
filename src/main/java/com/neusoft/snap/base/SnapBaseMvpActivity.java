/*
 * Base activity for MVP screens that owns a presenter's lifetime. The presenter is created and
 * attached after super.onCreate, then cancelled and detached before super.onDestroy.
 */
package com.neusoft.snap.base;

import android.os.Bundle;

import com.neusoft.androidlib.mvp.BasePresenter;
import com.neusoft.nmaf.base.NmafFragmentActivity;

/**
 * MVP 页面基类：onCreate 创建 Presenter 并绑定本页面，onDestroy 取消请求并解绑。
 */
public abstract class SnapBaseMvpActivity extends NmafFragmentActivity {

    protected BasePresenter mPresenter;

    public abstract BasePresenter createPresenter();

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = createPresenter();
        // createPresenter may return null for a screen without a presenter; both lifecycle steps
        // are then skipped.
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            // Pending work is cancelled before the view is detached, while the presenter still
            // holds this page.
            mPresenter.cancel();
            mPresenter.detachView();
        }
        super.onDestroy();
    }

    public void back() {
        finish();
    }
}
