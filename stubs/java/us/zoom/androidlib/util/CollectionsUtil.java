/* Stand-in for the video-meeting SDK's collection helper (us.zoom.androidlib.util.CollectionsUtil). */
package us.zoom.androidlib.util;

import java.util.List;

public class CollectionsUtil {

    public static boolean isListEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
