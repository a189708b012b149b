/*
 * Builds a simple two-button dialog in code: optional bold title, content text, and a
 * right-aligned Cancel / OK row using the platform strings. By default both buttons only dismiss
 * the dialog. setOkListener and setCancelListener replace that behaviour, after which a button
 * closes the dialog only if the new listener calls dismiss. Fields are protected so subclasses
 * such as SnapAlertDialog can change the buttons.
 */
package com.neusoft.libuicustom;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 两个按钮的确认框：标题、内容、取消、确定（按钮点击不自动关闭，由监听者关闭）
 */
public class ConfirmDialog extends Dialog {
    protected final TextView titleView;
    protected final TextView contentView;
    protected final Button cancelButton;
    protected final Button okButton;

    public ConfirmDialog(Context context) {
        super(context);
        // Must come before setContentView, as the platform requires window features to be
        // requested before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16 dp in pixels, truncated; at density 2 this is 32 px, used for the outer padding and,
        // halved, for the gap above the content.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(Color.WHITE);
        titleView = new TextView(context);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setTextSize(18);
        titleView.setTextColor(Color.BLACK);
        // The title takes no space until setTitle is called.
        titleView.setVisibility(View.GONE);
        contentView = new TextView(context);
        contentView.setTextSize(15);
        contentView.setTextColor(Color.DKGRAY);
        contentView.setPadding(0, pad / 2, 0, pad);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        cancelButton = new Button(context);
        cancelButton.setText(android.R.string.cancel);
        okButton = new Button(context);
        okButton.setText(android.R.string.ok);
        buttons.addView(cancelButton);
        buttons.addView(okButton);
        root.addView(titleView);
        root.addView(contentView);
        root.addView(buttons);
        setContentView(root);
        // One shared listener, so before any custom listener is set, either button simply closes
        // the dialog.
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        cancelButton.setOnClickListener(close);
        okButton.setOnClickListener(close);
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
    }

    public void setContent(CharSequence content) {
        contentView.setText(content);
    }

    public void setConfirmText(String text) {
        okButton.setText(text);
    }

    /**
     * Replaces the default dismiss listener; the new listener must call dismiss itself if the
     * dialog should close.
     */
    public void setOkListener(View.OnClickListener listener) {
        okButton.setOnClickListener(listener);
    }

    /**
     * Same as setOkListener: after this, Cancel no longer closes the dialog unless the listener
     * does it.
     */
    public void setCancelListener(View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }
}
