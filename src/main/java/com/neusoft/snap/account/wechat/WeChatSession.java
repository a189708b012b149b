/*
 * Process-wide flags recording whether a WeChat authorisation in progress was started for login or
 * for binding. All methods lock the class, so reads and writes from different threads see each
 * other.
 */
package com.neusoft.snap.account.wechat;

/** 当前微信授权请求的用途：登录或绑定 */
public class WeChatSession {
    private static boolean loginPending;
    private static boolean bindPending;

    /**
     * Resets both flags at once under one lock.
     */
    public static synchronized void clear() {
        loginPending = false;
        bindPending = false;
    }

    public static synchronized boolean isLoginPending() {
        return loginPending;
    }

    public static synchronized void setLoginPending(boolean pending) {
        loginPending = pending;
    }

    public static synchronized boolean isBindPending() {
        return bindPending;
    }

    public static synchronized void setBindPending(boolean pending) {
        bindPending = pending;
    }
}
