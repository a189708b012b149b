/* Stand-in for the video-meeting SDK core (com.belrozo.videobox.ptapp.PTApp), a host program that is not rebuilt here:
 * it hands out what a caller or test has set (messenger, template service, meetings, user profile) and the
 * self-update package's URL, MD5 checksum, version and file name. */
package com.belrozo.videobox.ptapp;

import com.belrozo.videobox.ptapp.mm.ZoomMessageTemplate;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

public class PTApp {
    private static PTApp sInstance = new PTApp();

    private ZoomMessenger mMessenger;
    private ZoomMessageTemplate mMessageTemplate;
    private final MeetingHelper mMeetingHelper = new MeetingHelper();
    private final UserProfile mUserProfile = new UserProfile();
    private String mDownloadUrl, mCheckSum, mVersion, mPackageName;

    public static PTApp getInstance() {
        return sInstance;
    }

    /** 当前用户的账号设置 */
    public static class UserProfile {
        public int defaultAudioOption;
    }

    /** 新版本安装包：下载地址、MD5、版本号、包名（文件名） */
    public void setPackageInfo(String downloadUrl, String checkSum, String version, String packageName) {
        mDownloadUrl = downloadUrl;
        mCheckSum = checkSum;
        mVersion = version;
        mPackageName = packageName;
    }

    public void setZoomMessenger(ZoomMessenger messenger) {
        mMessenger = messenger;
    }

    public void setZoomMessageTemplate(ZoomMessageTemplate template) {
        mMessageTemplate = template;
    }

    public ZoomMessenger getZoomMessenger() {
        return mMessenger;
    }

    public ZoomMessageTemplate getZoomMessageTemplate() {
        return mMessageTemplate;
    }

    public MeetingHelper getMeetingHelper() {
        return mMeetingHelper;
    }

    public UserProfile getCurrentUserProfile() {
        return mUserProfile;
    }

    public String getPackageDownloadUrl() {
        return mDownloadUrl;
    }

    public String getPackageCheckSum() {
        return mCheckSum;
    }

    public String getLatestVersionString() {
        return mVersion;
    }

    public String getPackageName() {
        return mPackageName;
    }
}
