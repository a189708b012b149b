/*
 * Checks network availability for an activity and shows a network-error toast only when offline
 * and asked to; the result is returned either way so the caller decides whether to go on.
 */
package com.neusoft.nmaf.common;

import android.app.Activity;

import com.neusoft.snap.utils.NetworkUtils;
import com.neusoft.snap.utils.ToastUtils;
import com.zalteto.fjwl.R;

/** 页面启动检查：没有网络时提示 */
public class StartupChecker {
    private final Activity activity;

    public StartupChecker(Activity activity) {
        this.activity = activity;
    }

    public boolean check(boolean showTip) {
        boolean ok = NetworkUtils.isNetworkAvailable();
        if (!ok && showTip) {
            ToastUtils.show(activity, R.string.network_error);
        }
        return ok;
    }
}
