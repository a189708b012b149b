/*
 * Click debouncing and minute-precision time formatting.
 */
package com.neusoft.snap.utils;

public class CommonUtils {
    private static long lastClickTime;

    /** 500 毫秒内的重复点击 */
    public static synchronized boolean isFastClick() {
        // synchronized keeps the read and update of the shared timestamp together across threads.
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < 500;
        lastClickTime = now;
        return fast;
    }

    public static String formatTime(long millis) {
        return DateUtils.formatDate(millis, "yyyy-MM-dd HH:mm");
    }
}
