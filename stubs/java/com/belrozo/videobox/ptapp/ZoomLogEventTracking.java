/* Stand-in for the video-meeting SDK's event tracking (com.belrozo.videobox.ptapp.ZoomLogEventTracking): keeps the events it is given. */
package com.belrozo.videobox.ptapp;

import java.util.ArrayList;
import java.util.List;

public class ZoomLogEventTracking {
    /** 每次取消下载记录一条：是否群聊 */
    public static final List<Boolean> cancelDownloads = new ArrayList<>();

    public static void eventTrackCancelDownload(boolean isGroup) {
        cancelDownloads.add(isGroup);
    }
}
