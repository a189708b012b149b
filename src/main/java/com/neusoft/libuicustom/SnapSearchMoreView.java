/*
 * Text row for a search result list, with a default label, link-like colour and 12 dp padding on
 * every side.
 */
package com.neusoft.libuicustom;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/** 搜索结果列表下的“查看更多”行 */
public class SnapSearchMoreView extends TextView {

    public SnapSearchMoreView(Context context) {
        this(context, null);
    }

    public SnapSearchMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Checks for empty text, so a label given in the layout is kept and the default is set
        // only when none was given.
        if (getText().length() == 0) {
            setText("查看更多 \u203a");
        }
        // Colour is set unconditionally, overriding any layout text colour.
        setTextColor(Color.rgb(0x33, 0x66, 0x99));
        setGravity(Gravity.CENTER_VERTICAL);
        // 12 dp in pixels, truncated; at density 1.5 this is 18 px.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
    }
}
