/*
 * Opens the main tab activity from any activity with a plain intent that carries no flags or
 * extras.
 */
package com.neusoft.nmaf.common;

import android.app.Activity;
import android.content.Intent;

import com.neusoft.snap.activities.MainTabActivity;

public class PageNavigator {

    /** 回到主页（MainTabActivity 为 singleTask，已有实例收到 onNewIntent） */
    public static void goHome(Activity activity) {
        activity.startActivity(new Intent(activity, MainTabActivity.class));
    }
}
