/* Stand-in for the video-meeting SDK's string helper (us.zoom.androidlib.util.StringUtil): the two checks the SDK layer calls. */
package us.zoom.androidlib.util;

public class StringUtil {

    public static boolean isEmptyOrNull(String str) {
        return str == null || str.length() == 0;
    }

    /** 区分大小写；两个 null 也算相同 */
    public static boolean isSameString(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
