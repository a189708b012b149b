/*
 * ConfirmDialog reduced to a single agree button with tappable links in its content;
 * setConfirmListener just forwards to setOkListener.
 */
package com.neusoft.snap.views;

import android.app.Activity;
import android.text.method.LinkMovementMethod;
import android.view.View;

import com.neusoft.libuicustom.ConfirmDialog;

/** 隐私政策提示：内容中的链接可点，只有“同意”按钮 */
public class PrivacyPolicyDialog extends ConfirmDialog {

    public PrivacyPolicyDialog(Activity activity) {
        super(activity);
        cancelButton.setVisibility(View.GONE);
        okButton.setText("同意");
        // Without LinkMovementMethod, link spans in the content would not respond to taps.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setConfirmListener(View.OnClickListener listener) {
        setOkListener(listener);
    }
}
