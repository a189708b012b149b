/* Stand-in for the video-meeting SDK's logger (us.zoom.androidlib.util.ZMLog): writes to logcat. */
package us.zoom.androidlib.util;

import android.util.Log;

public class ZMLog {

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
