/*
 * Writes analytics events to the debug log under the "Analytics" tag; nothing is sent elsewhere.
 */
package com.neusoft.snap.utils;

import android.util.Log;

/** 统计埋点：没有接入统计服务，只记日志 */
public class AnalyticsTracker {

    public static void trackEvent(String event, String key, String value) {
        Log.d("Analytics", event + " " + key + "=" + value);
    }

    public static void eventCustom(String event) {
        Log.d("Analytics", event);
    }
}
