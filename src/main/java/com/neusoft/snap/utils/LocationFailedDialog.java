/*
 * Shows a positioning-failed alert with an OK button and calls back once the dialog is dismissed,
 * whether by OK, back or any other route.
 */
package com.neusoft.snap.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.zalteto.fjwl.R;

/**
 * 定位结果无效时的提示框（请打开GPS定位服务），关闭时回调
 */
public class LocationFailedDialog {

    public interface Callback {
        void onClose();
    }

    /**
     * callback must be non-null; it is invoked without a check.
     */
    public static void show(Activity activity, final Callback callback) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.js_positioning_failed)
                .setMessage(R.string.open_gps_service)
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        callback.onClose();
                    }
                })
                .show();
    }
}
