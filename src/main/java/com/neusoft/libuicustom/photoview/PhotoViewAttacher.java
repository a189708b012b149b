/*
 * Turns an ImageView into a zoomable photo viewer by driving its image matrix. update() builds a
 * base matrix that fits the drawable, centered, into the view. Gestures edit a separate
 * supplementary matrix that holds the user's zoom and pan. applyMatrix() combines the two, keeps
 * the result inside the view and hands it to the ImageView. Every touch feeds both gesture
 * detectors first, then single-finger drags pan when zoomed, taps are reported in coordinates
 * relative to the drawn picture, and layout size changes reset everything through update().
 */
package com.neusoft.libuicustom.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import com.neusoft.snap.views.MotionEventWrapper;

/**
 * 为 ImageView 提供双指缩放、拖动、双击缩放、单击和长按
 */
public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {

    private static final float MIN_SCALE = 1.0f;
    private static final float MID_SCALE = 2.0f;
    private static final float MAX_SCALE = 3.0f;

    private final ImageView mImageView;
    /**
     * Fits the drawable into the view; it stays identity when there is nothing to fit.
     */
    private final Matrix mBaseMatrix = new Matrix();
    /**
     * User zoom and pan on top of the base fit; its x scale is the zoom level, held between
     * MIN_SCALE and MAX_SCALE by the gestures.
     */
    private final Matrix mSuppMatrix = new Matrix();
    /**
     * The base matrix followed by the supplementary one, rebuilt on every applyMatrix and set on
     * the view.
     */
    private final Matrix mDrawMatrix = new Matrix();
    private final RectF mDisplayRect = new RectF();
    private final float[] mValues = new float[9];
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;

    private OnPhotoTapListener mPhotoTapListener;
    private View.OnLongClickListener mLongClickListener;
    private float mLastX;
    private float mLastY;
    /**
     * Pointer count left after the previous event, used so a drag is applied only between
     * single-finger events.
     */
    private int mLastPointerCount;

    public interface OnPhotoTapListener {
        /** x、y 为点击位置在图片中的相对位置（0~1） */
        void onPhotoTap(View view, float x, float y);

        void onOutsidePhotoTap();
    }

    public PhotoViewAttacher(ImageView imageView) {
        mImageView = imageView;
        // MATRIX scale type makes the view draw with setImageMatrix, which the whole class relies
        // on.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        mScaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                // Clamps the step so the resulting zoom stays within 1 to 3. At zoom 2.5 a
                // detector factor of 1.5 becomes min(3 / 2.5, 1.5) = 1.2, ending at exactly 3.
                float factor = Math.max(MIN_SCALE / scale, Math.min(MAX_SCALE / scale, detector.getScaleFactor()));
                mSuppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        mGestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mPhotoTapListener != null) {
                    RectF rect = getDisplayRect();
                    // A null rect, meaning there is no drawable, is treated as a tap outside the
                    // photo.
                    if (rect != null && rect.contains(e.getX(), e.getY())) {
                        mPhotoTapListener.onPhotoTap(mImageView, (e.getX() - rect.left) / rect.width(),
                                (e.getY() - rect.top) / rect.height());
                    } else {
                        mPhotoTapListener.onOutsidePhotoTap();
                    }
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // 未放大时放大到 2 倍，否则还原
                if (getScale() < MID_SCALE) {
                    // Picks the factor that lands exactly on MID_SCALE around the tap point, e.g.
                    // 2 / 1.5 ≈ 1.33 from zoom 1.5.
                    float factor = MID_SCALE / getScale();
                    mSuppMatrix.postScale(factor, factor, e.getX(), e.getY());
                } else {
                    mSuppMatrix.reset();
                }
                applyMatrix();
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (mLongClickListener != null) {
                    mLongClickListener.onLongClick(mImageView);
                }
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        mPhotoTapListener = listener;
    }

    public void setOnLongClickListener(View.OnLongClickListener listener) {
        mLongClickListener = listener;
    }

    /**
     * 图片变化后调用：按新图片重新居中适配并还原缩放
     */
    public void update() {
        Drawable drawable = mImageView.getDrawable();
        // Content box size; the base fit maps the drawable's intrinsic bounds into it.
        int viewWidth = mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight();
        int viewHeight = mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom();
        mBaseMatrix.reset();
        // With no drawable, a zero intrinsic size or a view not yet laid out, the base stays
        // identity, so the image is drawn at its own size.
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0
                && viewWidth > 0 && viewHeight > 0) {
            mBaseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
        }
        // A new picture always starts unzoomed.
        mSuppMatrix.reset();
        applyMatrix();
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only size changes refit; moves that keep width and height keep the current zoom.
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            update();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Both detectors see every event before the drag logic runs.
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        MotionEventWrapper wrapper = MotionEventWrapper.create(event);
        int action = wrapper.getAction() & MotionEvent.ACTION_MASK;
        int pointerCount = event.getPointerCount();
        // Deciding on ACTION_DOWN stops the parent from taking over the drag of a zoomed image; at
        // zoom 1 the parent may still intercept.
        if (action == MotionEvent.ACTION_DOWN && v.getParent() != null) {
            // 放大后由图片处理拖动，不交给外层的 ViewPager
            v.getParent().requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE);
        } else if (action == MotionEvent.ACTION_MOVE && pointerCount == 1 && mLastPointerCount == 1
                && !mScaleDetector.isInProgress() && getScale() > MIN_SCALE) {
            // Pans by the distance pointer 0 moved since the last event. It is skipped during a
            // pinch and at zoom 1.
            mSuppMatrix.postTranslate(wrapper.getX(0) - mLastX, wrapper.getY(0) - mLastY);
            applyMatrix();
        }
        mLastX = wrapper.getX(0);
        mLastY = wrapper.getY(0);
        // On ACTION_POINTER_UP the event still counts the lifting finger, so one is subtracted to
        // match the fingers still down.
        mLastPointerCount = action == MotionEvent.ACTION_POINTER_UP ? pointerCount - 1 : pointerCount;
        // Consumes every event so the view keeps receiving the rest of each gesture.
        return true;
    }

    private float getScale() {
        mSuppMatrix.getValues(mValues);
        // Reads only the supplementary scale, i.e. the zoom relative to the fitted size, not the
        // on-screen scale.
        return mValues[Matrix.MSCALE_X];
    }

    private RectF getDisplayRect() {
        Drawable drawable = mImageView.getDrawable();
        if (drawable == null) {
            return null;
        }
        // Fills the shared mDisplayRect, which the next call overwrites, so callers must use it
        // before calling again.
        mDisplayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        mDrawMatrix.mapRect(mDisplayRect);
        return mDisplayRect;
    }

    /**
     * 限制图片不离开控件（比控件小的方向居中），再应用到 ImageView
     */
    private void applyMatrix() {
        // The supplementary matrix is applied after the base, so user zoom and pan act in view
        // coordinates on the already fitted picture.
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        RectF rect = getDisplayRect();
        if (rect != null) {
            float dx = bound(rect.left, rect.right, mImageView.getWidth());
            float dy = bound(rect.top, rect.bottom, mImageView.getHeight());
            // The correction goes into both matrices, so the stored pan stays in bounds for the
            // next gesture and not only for this frame.
            mSuppMatrix.postTranslate(dx, dy);
            mDrawMatrix.postTranslate(dx, dy);
        }
        mImageView.setImageMatrix(mDrawMatrix);
    }

    private static float bound(float start, float end, int size) {
        // A side no larger than the view is centered. With size 1000 and the picture at 100..500,
        // (1000 - 400) / 2 - 100 = 200 moves it to 300..700.
        if (end - start <= size) {
            return (size - (end - start)) / 2 - start;
        }
        // A larger side is pulled back so no gap shows. A left edge inside the view shifts to 0;
        // otherwise a right edge short of the view shifts out to the view's edge.
        if (start > 0) {
            return -start;
        }
        return end < size ? size - end : 0;
    }
}
