/* Stand-in for the video-meeting SDK's chat contact (com.belrozo.videobox.ptapp.mm.ZoomBuddy). */
package com.belrozo.videobox.ptapp.mm;

public class ZoomBuddy {
    private final String mJid;
    private final String mScreenName;
    private final String mPhoneNumber;
    public String localPicturePath;

    public ZoomBuddy(String jid, String screenName, String phoneNumber) {
        mJid = jid;
        mScreenName = screenName;
        mPhoneNumber = phoneNumber;
    }

    public String getJid() {
        return mJid;
    }

    public String getScreenName() {
        return mScreenName;
    }

    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    public String getLocalPicturePath() {
        return localPicturePath;
    }
}
