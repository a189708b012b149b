/*
 * Static steps shared by the conference tests: a polling wait that advances the main looper one
 * frame per round, toast reading, text entry and reading by view id, clicks on the title bar's
 * right button and on adapter items, and lookup of a stored conference in TestEnv's backend.
 * waitFor and waitToast advance the main looper's clock one frame at a time, which lets frames run
 * while the test has the Choreographer paused. stored locks the backend while it scans its
 * conference list.
 */
package com.neusoft.snap.conference;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.neusoft.libuicustom.SnapTitleBar;
import com.zalteto.fjwl.TestEnv;

import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** Small shared steps of the conference tests. */
final class ConfTests {
    /**
     * Only static helpers; no instances.
     */
    private ConfTests() {
    }

    /**
     * TestEnv.waitFor that also lets the frames run: ReserveConferenceActivity asks for a new layout on
     * every layout pass, so its tests pause the Choreographer and advance the clock one frame at a time.
     */
    static void waitFor(BooleanSupplier condition) {
        // The deadline is wall-clock time, so a condition that never holds fails after about ten
        // seconds rather than hanging.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in 10 s");
            }
            // Moves the main looper's clock forward by one frame delay, which runs the main-thread
            // work due in that frame before the condition is tested again.
            shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
            try {
                // Sleeping gives other threads time to run between checks.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag; the loop still runs until the condition holds or
                // the deadline passes.
                Thread.currentThread().interrupt();
            }
        }
    }

    static String toast() {
        // Text of the most recent toast, or null when none has been shown.
        return ShadowToast.getTextOfLatestToast();
    }

    static void waitToast(String text) {
        // Calling equals on the expected text means a missing toast (null) just counts as not yet
        // reached.
        waitFor(() -> text.equals(toast()));
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        // Casting to TextView also covers EditText fields, because EditText extends TextView.
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the title bar's right-hand button (its third child). */
    static void clickRight(SnapTitleBar titleBar) {
        ((ViewGroup) titleBar).getChildAt(2).performClick();
    }

    /** Clicks a row or tile of a list or grid as a user would. */
    static void clickItem(AdapterView<?> view, int position) {
        // getView builds a fresh item view to hand the listener, and the position doubles as the
        // row id.
        view.performItemClick(view.getAdapter().getView(position, null, view), position, position);
    }

    /** The stored conference with this name in the backend stand-in, or null. */
    static JsonObject stored(String name) {
        // Holds the backend object's monitor while iterating, so code that also synchronizes on it
        // cannot change the list during the scan.
        synchronized (TestEnv.backend()) {
            for (JsonElement e : TestEnv.backend().list("conferences")) {
                // Every stored conference must have a confName; the first match wins.
                if (name.equals(e.getAsJsonObject().get("confName").getAsString())) {
                    return e.getAsJsonObject();
                }
            }
        }
        // No stored conference carries that name.
        return null;
    }
}
