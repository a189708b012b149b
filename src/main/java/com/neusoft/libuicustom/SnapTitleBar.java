/*
 * Horizontal title bar built in code: a left back glyph, a centred single-line title, and a right
 * area holding an image and text. The right area stays hidden until text or a drawable is set, and
 * each setter that fills it also shows it. The layout's android:text becomes the title and
 * android:hint, when present, the right-hand text. Each area's click listener is set by the owning
 * screen.
 */
package com.neusoft.libuicustom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 标题栏：左侧返回区、居中标题（布局中可用 android:text 给出）、右侧文字或图标区（默认隐藏）
 */
public class SnapTitleBar extends LinearLayout {
    private final TextView leftView;
    private final TextView titleView;
    private final LinearLayout rightLayout;
    private final TextView rightText;
    private final ImageView rightImage;

    public SnapTitleBar(Context context) {
        this(context, null);
    }

    public SnapTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        // 12 dp in pixels, used as the horizontal padding of the left and right areas.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        leftView = new TextView(context);
        leftView.setText("\u2039 ");
        leftView.setTextSize(24);
        leftView.setTextColor(Color.WHITE);
        leftView.setPadding(pad, 0, pad, 0);
        titleView = new TextView(context);
        titleView.setTextSize(18);
        titleView.setTextColor(Color.WHITE);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine(true);
        rightLayout = new LinearLayout(context);
        rightLayout.setGravity(Gravity.CENTER_VERTICAL);
        rightLayout.setPadding(pad, 0, pad, 0);
        // Starts GONE so the title is centred over the full remaining width until something is put
        // on the right.
        rightLayout.setVisibility(GONE);
        rightText = new TextView(context);
        rightText.setTextColor(Color.WHITE);
        rightImage = new ImageView(context);
        rightLayout.addView(rightImage);
        rightLayout.addView(rightText);
        addView(leftView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        // Zero width with weight 1 lets the title take all space left between the two wrap-content
        // sides.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(rightLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        leftView.setGravity(Gravity.CENTER_VERTICAL);
        if (attrs != null) {
            // 布局里 android:text 为标题，android:hint 为右侧按钮文字
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text, android.R.attr.hint});
            titleView.setText(a.getText(0));
            if (a.getText(1) != null) {
                setRightLayoutText(a.getText(1).toString());
            }
            // Recycled once both values are read; the TypedArray must not be used after this.
            a.recycle();
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setLeftLayoutClickListener(OnClickListener listener) {
        leftView.setOnClickListener(listener);
    }

    public void setRightLayoutClickListener(OnClickListener listener) {
        rightLayout.setOnClickListener(listener);
    }

    public void hideRightLayout() {
        rightLayout.setVisibility(GONE);
    }

    public void showRightLayout() {
        rightLayout.setVisibility(VISIBLE);
    }

    /**
     * Shows the right area even for empty text.
     */
    public void setRightLayoutText(String text) {
        rightText.setText(text);
        showRightLayout();
    }

    /**
     * Also shows the right area; text and drawable can both be set and appear side by side.
     */
    public void setRightLayoutDrawable(Drawable drawable) {
        rightImage.setImageDrawable(drawable);
        showRightLayout();
    }

    public void setRightLayoutEnabled(boolean enabled) {
        rightLayout.setEnabled(enabled);
        rightText.setEnabled(enabled);
        // Half alpha gives a disabled look; rightImage is not disabled separately, only faded with
        // its parent.
        rightLayout.setAlpha(enabled ? 1f : 0.5f);
    }
}
