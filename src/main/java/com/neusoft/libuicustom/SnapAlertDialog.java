/*
 * ConfirmDialog with the Cancel button hidden, leaving a single OK button.
 */
package com.neusoft.libuicustom;

import android.content.Context;
import android.view.View;

/** 只有“确定”按钮的提示框 */
public class SnapAlertDialog extends ConfirmDialog {

    public SnapAlertDialog(Context context) {
        super(context);
        // Hidden with GONE, so the OK button stays alone at the row's end.
        cancelButton.setVisibility(View.GONE);
    }


    /**
     * Goes through setOkListener, so it replaces the default dismiss and the listener must close
     * the dialog itself.
     */
    public void setOkClickListener(View.OnClickListener listener) {
        setOkListener(listener);
    }
}
