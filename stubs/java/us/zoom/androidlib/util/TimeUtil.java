/* Stand-in for the video-meeting SDK's time formatter (us.zoom.androidlib.util.TimeUtil): date and time in the device's format. */
package us.zoom.androidlib.util;

import android.content.Context;
import android.text.format.DateUtils;

public class TimeUtil {

    public static String formatDateTime(Context context, long time) {
        return DateUtils.formatDateTime(context, time, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME);
    }
}
