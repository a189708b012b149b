/*
 * Process entry point that publishes the application context and instance as statics, sets up the
 * image loader once, and restores the saved cookies and current user at launch.
 */
package com.neusoft.snap;

import android.app.Application;
import android.content.Context;

import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.snap.utils.HttpUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用入口：保存全局Context，初始化图片加载器
 */
public class SnapApplication extends Application {
    /**
     * Null until onCreate runs; getAppContext and getContext both return it.
     */
    public static Context context;
    private static SnapApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplicationContext();
        // The isInited check keeps init to a single call per process.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        }
        // 从本地恢复登录会话和当前用户
        HttpUtils.restoreCookies();
        UserProfileManager.getInstance().restore();
    }

    public static Context getAppContext() {
        return context;
    }

    public static Context getContext() {
        return context;
    }

    public static SnapApplication getInstance() {
        return instance;
    }
}
