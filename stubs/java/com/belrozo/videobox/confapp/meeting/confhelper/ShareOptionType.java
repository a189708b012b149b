/* Stand-in for the video-meeting SDK's share choices (com.belrozo.videobox.confapp.meeting.confhelper.ShareOptionType). */
package com.belrozo.videobox.confapp.meeting.confhelper;

public enum ShareOptionType {
    SHARE_SCREEN, SHARE_IMAGE, SHARE_URL
}
