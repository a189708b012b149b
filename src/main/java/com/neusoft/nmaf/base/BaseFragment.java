/*
 * Base fragment that keeps its host context, stays registered with UIEventManager from creation to
 * destruction, and offers a reusable loading dialog. Registration in onCreate is paired with
 * unregistration in onDestroy, where any showing dialog is also dismissed.
 */
package com.neusoft.nmaf.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.neusoft.libuicustom.LoadingDialog;
import com.neusoft.nmaf.im.ui.event.UIEventManager;

/**
 * 片段基类：宿主 Context（context、mContext、hostContext 为同一个值），加载框，界面事件登记
 */
public abstract class BaseFragment extends Fragment {
    protected Context context;
    protected Context mContext;
    protected Context hostContext;
    private LoadingDialog loadingDialog;

    /**
     * The three context fields are set here, so they are null before attach.
     */
    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        context = ctx;
        mContext = ctx;
        hostContext = ctx;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UIEventManager.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        // Dismissed before the fragment goes away, so the dialog does not outlive it.
        hideLoading();
        UIEventManager.getInstance().unregister(this);
        super.onDestroy();
    }

    public void showLoading() {
        // Without an attached activity there is no window for the dialog, so the call does
        // nothing.
        if (getActivity() == null) {
            return;
        }
        if (loadingDialog == null) {
            // Created once and reused; the activity present at first use owns it.
            loadingDialog = new LoadingDialog(getActivity());
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
