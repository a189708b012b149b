/*
 * Reads lock state from AppSettings preferences. Both checks return false unless a non-empty
 * screen_lock_pwd is stored.
 */
package com.neusoft.snap.security.screenlock.utils;

import android.content.SharedPreferences;

import com.neusoft.snap.utils.AppSettings;

/**
 * 锁屏状态：设置了锁屏密码时，离开应用超过 5 分钟或有待解锁标记需要重新锁屏
 */
public class ScreenLockUtils {
    /**
     * 5 * 60 * 1000 = 300000 milliseconds.
     */
    private static final long TIMEOUT = 5 * 60 * 1000;

    private static boolean isLockEnabled(SharedPreferences prefs) {
        return !prefs.getString("screen_lock_pwd", "").isEmpty();
    }

    public static boolean isScreenLockTimeout() {
        SharedPreferences prefs = AppSettings.getInstance().getPrefs();
        long leaveTime = prefs.getLong("screen_lock_leave_time", 0);
        // A leave time of 0 means nothing was recorded, and it never times out. For example,
        // leaving at t and checking at t + 300001 ms returns true.
        return isLockEnabled(prefs) && leaveTime > 0 && System.currentTimeMillis() - leaveTime > TIMEOUT;
    }

    public static boolean isScreenLockPending() {
        SharedPreferences prefs = AppSettings.getInstance().getPrefs();
        return isLockEnabled(prefs) && prefs.getBoolean("screen_lock_pending", false);
    }
}
