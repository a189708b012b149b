/*
 * Button with white text that drops to half opacity when disabled.
 */
package com.neusoft.libuicustom;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.Button;

/** 彩色按钮：不可用时变淡 */
public class SnapColorButton extends Button {

    public SnapColorButton(Context context) {
        this(context, null);
    }

    public SnapColorButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set after super, so it overrides any text colour given in the layout.
        setTextColor(Color.WHITE);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Alpha changes the whole view, background included, not just the text.
        setAlpha(enabled ? 1f : 0.5f);
    }
}
