/*
 * Looks up a string resource through the application context, so no Activity is needed.
 */
package com.neusoft.snap.utils;

import com.neusoft.snap.SnapApplication;

public class ResourceUtils {

    public static String getString(int resId) {
        return SnapApplication.getAppContext().getString(resId);
    }
}
