/*
 * Hands the video-conference module the Context from SnapApplication.getAppContext(), so callers
 * need no Activity or View to reach resources or system services.
 */
package com.belrozo.videobox;

import android.content.Context;

import com.neusoft.snap.SnapApplication;

/**
 * 视频会议模块取全局 Context 的入口，即应用的 Context
 */
public class AppContext {

    public static Context getGlobalContext() {
        return SnapApplication.getAppContext();
    }
}
