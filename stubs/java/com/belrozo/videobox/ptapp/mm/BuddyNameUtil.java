/* Stand-in for the video-meeting SDK's name helper (com.belrozo.videobox.ptapp.mm.BuddyNameUtil): a buddy's shown name. */
package com.belrozo.videobox.ptapp.mm;

public class BuddyNameUtil {

    public static String getMyDisplayName(ZoomBuddy buddy) {
        return buddy == null ? null : buddy.getScreenName();
    }
}
