/*
 * Two-state switch drawn in code as a pill track with a round knob. State comes from the layout at
 * creation and afterwards only from setSwitchOpen. Clicks do not flip it; the view is just made
 * clickable so the owner's click listener receives taps and calls setSwitchOpen. No change
 * callback exists.
 */
package com.neusoft.libuicustom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** 开关：由 setSwitchOpen 设定开/关并重画（点击由使用者处理） */
public class SnapSwitchButton extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean open;

    public SnapSwitchButton(Context context) {
        this(context, null);
    }

    public SnapSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Makes taps reach an OnClickListener even though the view has no click handling of its
        // own.
        setClickable(true);
        // 初始开关状态取布局里的 android:checked
        open = attrs != null && attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res/android", "checked", false);
    }

    /**
     * Does not check whether the state really changed; each call triggers a redraw.
     */
    public void setSwitchOpen(boolean open) {
        this.open = open;
        invalidate();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float d = getResources().getDisplayMetrics().density;
        // Default size is 50 x 30 dp; resolveSize lets an exact or tighter parent size win.
        setMeasuredDimension(resolveSize((int) (50 * d), widthMeasureSpec), resolveSize((int) (30 * d), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        paint.setColor(open ? Color.rgb(0x4c, 0xaf, 0x50) : Color.LTGRAY);
        // Corner radius of half the height turns the track into a pill with semicircle ends.
        canvas.drawRoundRect(new RectF(0, 0, w, h), h / 2, h / 2, paint);
        paint.setColor(Color.WHITE);
        // Knob radius is half the height minus 3 px, centred at the left or right end. At 100 x 60
        // px it has radius 27 and centre x 30 when off, 70 when on.
        canvas.drawCircle(open ? w - h / 2 : h / 2, h / 2, h / 2 - 3, paint);
    }
}
