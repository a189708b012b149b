/*
 * Draws a filled rounded rectangle in one colour as a message bubble, with an optional triangle on
 * its left edge. Corner radius and arrow size are both 6 dp, turned into pixels once from the
 * display density. Alpha and colour filter go straight to the single Paint, so they affect the
 * body and the arrow alike.
 */
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * 文件消息的气泡背景：圆角矩形，收到的消息左侧带一个小箭头
 */
public class FileBackgroundDrawable extends Drawable {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final boolean mHasArrow;
    private final float mRadius;
    private final float mArrow;

    public FileBackgroundDrawable(Context context, int style, int backgroundColor, boolean hasArrow,
            int left, int top, int right, int bottom) {
        mPaint.setColor(backgroundColor);
        // Only the colour and the arrow flag from the arguments reach the drawing; radius and
        // arrow size come from density alone.
        mHasArrow = hasArrow;
        float density = context.getResources().getDisplayMetrics().density;
        mRadius = 6 * density;
        mArrow = 6 * density;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        // With an arrow, the body is moved right by the arrow width to leave room for the
        // triangle; at density 2 the arrow is 12 px, so the body starts 12 px inside the bounds.
        float left = mHasArrow ? b.left + mArrow : b.left;
        canvas.drawRoundRect(new RectF(left, b.top, b.right, b.bottom), mRadius, mRadius, mPaint);
        if (mHasArrow) {
            Path path = new Path();
            // At density 2 the triangle runs from (left, top+12) out to the bounds' left edge at
            // top+24, then back to (left, top+36), pointing left just below the top corner.
            path.moveTo(left, b.top + mRadius);
            path.lineTo(b.left, b.top + mRadius + mArrow);
            path.lineTo(left, b.top + mRadius + 2 * mArrow);
            path.close();
            canvas.drawPath(path, mPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the rounded corners leave transparent pixels and the
        // paint alpha can change.
        return PixelFormat.TRANSLUCENT;
    }
}
