/*
 * Stand-in for the swipe-captcha view library (com.mcxtzhang.captchalib): an ImageView that cuts a square
 * puzzle piece out of its picture at a random place, draws the gap there and the piece at the slider's
 * position on the same row; matchCaptcha compares the piece's position with the gap's within a tolerance.
 */
package com.mcxtzhang.captchalib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.Random;

public class SwipeCaptchaView extends ImageView {

    public interface OnCaptchaMatchCallback {
        void matchSuccess(SwipeCaptchaView swipeCaptchaView);

        void matchFailed(SwipeCaptchaView swipeCaptchaView);
    }

    private final Paint gapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();
    private OnCaptchaMatchCallback callback;
    private int captchaSize;
    private int gapX = -1;
    private int gapY;
    private int swipeX;
    private Bitmap piece;

    public SwipeCaptchaView(Context context) {
        this(context, null);
    }

    public SwipeCaptchaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        captchaSize = (int) (50 * getResources().getDisplayMetrics().density);
        gapPaint.setColor(Color.argb(160, 0, 0, 0));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3);
        borderPaint.setColor(Color.WHITE);
    }

    public void setOnCaptchaMatchCallback(OnCaptchaMatchCallback callback) {
        this.callback = callback;
    }

    /** New puzzle: a new random gap for the current picture; the piece goes back to the left edge. */
    public void createCaptcha() {
        swipeX = 0;
        piece = null;
        int w = getWidth();
        int h = getHeight();
        if (w <= captchaSize * 2 || h <= captchaSize) {
            gapX = -1; // not laid out yet: made in onSizeChanged
            return;
        }
        gapX = w / 3 + random.nextInt(w - captchaSize - w / 3);
        gapY = random.nextInt(h - captchaSize);
        Drawable drawable = getDrawable();
        if (drawable != null) {
            Bitmap picture = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(picture);
            canvas.concat(getImageMatrix());
            drawable.draw(canvas);
            piece = Bitmap.createBitmap(picture, gapX, gapY, captchaSize, captchaSize);
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        createCaptcha();
    }

    public void setCurrentSwipeValue(int value) {
        swipeX = Math.max(0, Math.min(value, getMaxSwipeValue()));
        invalidate();
    }

    public int getMaxSwipeValue() {
        return Math.max(0, getWidth() - captchaSize);
    }

    /** Match when the piece lies within an eighth of its size of the gap. */
    public void matchCaptcha() {
        if (callback == null) {
            return;
        }
        if (gapX >= 0 && Math.abs(swipeX - gapX) <= captchaSize / 8) {
            callback.matchSuccess(this);
        } else {
            callback.matchFailed(this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (gapX < 0) {
            return;
        }
        // The gap and the piece are plain squares here. The library cuts them to a puzzle-piece
        // outline with round bumps.
        canvas.drawRect(gapX, gapY, gapX + captchaSize, gapY + captchaSize, gapPaint);
        if (piece != null) {
            canvas.drawBitmap(piece, swipeX, gapY, null);
        }
        canvas.drawRect(swipeX, gapY, swipeX + captchaSize, gapY + captchaSize, borderPaint);
    }
}
