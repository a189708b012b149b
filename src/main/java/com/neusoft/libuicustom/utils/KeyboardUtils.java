/*
 * Hides the soft keyboard when a touch begins away from the focused view and away from every
 * excluded view. It is meant to be called from an activity's touch dispatch.
 */
package com.neusoft.libuicustom.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.List;

public class KeyboardUtils {

    /** 点在输入框和排除的视图之外时收起软键盘 */
    public static void handleTouchOutside(Activity activity, MotionEvent ev, List<View> excludedViews) {
        // Only the start of a gesture decides, so moves and lifts never hide the keyboard.
        if (ev.getAction() != MotionEvent.ACTION_DOWN) {
            return;
        }
        View focus = activity.getCurrentFocus();
        // No focused view means nothing to hide; a touch on the focused view keeps the keyboard
        // open.
        if (focus == null || isInside(focus, ev)) {
            return;
        }
        if (excludedViews != null) {
            for (View v : excludedViews) {
                if (v != null && isInside(v, ev)) {
                    return;
                }
            }
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * Tests the touch's raw coordinates against the view's rectangle from getGlobalVisibleRect.
     */
    private static boolean isInside(View v, MotionEvent ev) {
        Rect r = new Rect();
        v.getGlobalVisibleRect(r);
        return r.contains((int) ev.getRawX(), (int) ev.getRawY());
    }
}
