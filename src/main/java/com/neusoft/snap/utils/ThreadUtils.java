/*
 * Runs a Runnable on the main thread after the given delay, and can be called from any thread.
 */
package com.neusoft.snap.utils;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtils {

    public static void postDelayed(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }
}
