/*
 * Shows a confirm dialog that explains a denied permission and cannot be cancelled. Its button
 * opens this app's system settings page. Any dismissal of the dialog can also finish the calling
 * activity.
 */
package com.neusoft.libuicustom.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.neusoft.libuicustom.ConfirmDialog;

public class DialogUtils {

    /**
     * 权限被拒绝的提示：“去设置”打开应用详情设置页；finishOnClose 时对话框关闭后结束当前页面
     */
    public static void showPermissionDialog(final Context context, String msg, final boolean finishOnClose) {
        final ConfirmDialog dialog = new ConfirmDialog(context);
        // Not cancelable, so back and outside touches do not close it; the OK button is the way
        // out shown here.
        dialog.setCancelable(false);
        dialog.setContent(msg);
        dialog.setConfirmText("去设置");
        dialog.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A package URI naming this app selects its own details page.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", context.getPackageName(), null));
                context.startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // Runs after any dismissal, including the one after opening settings; a context
                // that is not an Activity is never finished.
                if (finishOnClose && context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
        dialog.show();
    }
}
