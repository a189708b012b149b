/*
 * Starts screens: a Fragment inside the shared host activity, or a URL inside the in-app web page.
 */
package com.neusoft.nmaf.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.neusoft.snap.activities.FragmentHostActivity;
import com.neusoft.snap.activities.webView.H5AppActivity;

/**
 * 页面跳转工具
 */
public class NavigationUtils {

    /**
     * 在通用的 Fragment 容器页中打开一个 Fragment
     */
    public static void startFragment(Activity activity, Class<? extends Fragment> fragmentClass, Bundle args) {
        Intent intent = new Intent(activity, FragmentHostActivity.class);
        // Only the class name travels in the intent; the host rebuilds the fragment through
        // Fragment.instantiate, so the class needs a public no-argument constructor, and args may
        // be null.
        intent.putExtra(FragmentHostActivity.EXTRA_FRAGMENT, fragmentClass.getName());
        intent.putExtra(FragmentHostActivity.EXTRA_ARGS, args);
        activity.startActivity(intent);
    }

    /**
     * 用应用内的网页容器打开链接
     */
    public static void openUrl(Activity activity, String url) {
        H5AppActivity.gotoActivity(activity, url, "");
    }
}
