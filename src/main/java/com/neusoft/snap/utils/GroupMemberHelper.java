/*
 * Unrelated static helpers: avatar cache eviction, app version lookup and hiding the soft
 * keyboard.
 */
package com.neusoft.snap.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

public class GroupMemberHelper {

    /** 从图片加载器的内存和磁盘缓存中移除该地址（头像更新后重新加载） */
    public static void clearAvatarCache(String url) {
        ImageLoader loader = ImageLoader.getInstance();
        // Skipped when ImageLoader is not initialized, because its cache getters throw before
        // init.
        if (loader.isInited()) {
            MemoryCacheUtils.removeFromCache(url, loader.getMemoryCache());
            DiskCacheUtils.removeFromCache(url, loader.getDiskCache());
        }
    }

    public static String getVersionName(Context context) {
        try {
            // Returns "" on any failure, for example a package-not-found error.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static void hideKeyboard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Does nothing without the service or a view. The view only supplies the window token of
        // the keyboard's window.
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
