/*
 * Holds an activity reference and an enabled flag that starts false and changes only through
 * setEnabled.
 */
package com.neusoft.nmaf.helper;

import android.app.Activity;

/** 页面加载器开关 */
public class ActivityLoader {
    private final Activity activity;
    private boolean enabled;

    public ActivityLoader(Activity activity) {
        this.activity = activity;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
