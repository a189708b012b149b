/*
 * Steps shared by the YXY tests: openHub() logs in and launches the hub through its static starter
 * from a plain Activity, then starts the recorded intent; drag() fakes a vertical finger drag for
 * pull-to-refresh and load-more.
 */
package com.neusoft.snap.yxy;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.neusoft.snap.yxy.view.YxyTaskActivity;
import com.zalteto.fjwl.TestEnv;

import org.robolectric.Robolectric;

/** Shared steps of the YXY tests. */
final class YxyTestSupport {
    private YxyTestSupport() {
    }

    /** Opens the hub through its static starter, called from a screen as the AI card does. */
    static YxyTaskActivity openHub() {
        TestEnv.login("zhangsan", "123456");
        // start() only records the intent against the caller; TestEnv.next() then builds the
        // recorded activity.
        YxyTaskActivity.start(Robolectric.buildActivity(Activity.class).setup().get());
        return (YxyTaskActivity) TestEnv.next();
    }

    /** A finger drag over the view: dy > 0 pulls down (refresh), dy < 0 pulls up (load more). */
    static void drag(View view, int dy) {
        // The drag is a DOWN at the view's centre, ten MOVEs 10 ms apart that each add a tenth of
        // dy, and an UP at y + dy at 110 ms; for dy = -600 each step moves 60 px up. The view must
        // already be laid out, since a zero size puts every event at (0, 0).
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, y + dy, 0));
    }
}
