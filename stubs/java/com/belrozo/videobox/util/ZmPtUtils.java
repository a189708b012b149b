/* Stand-in for the video-meeting SDK's meeting rules (com.belrozo.videobox.util.ZmPtUtils): answers from the account
 * settings a caller sets. */
package com.belrozo.videobox.util;

import com.belrozo.videobox.ptapp.PTApp;

public class ZmPtUtils {
    /** 账号策略：修改会议时是否要求密码 */
    public static boolean passwordRequired;

    public static boolean isRequiredPasswordForUpdateMeeting(boolean canJoinBeforeHost, boolean usePmi) {
        return passwordRequired;
    }

    /** meeting: ScheduledMeetingItem 或 MeetingInfo；此处只看账号默认的音频方式 */
    public static int getMeetingDefaultAudioOption(PTApp.UserProfile profile, Object meeting) {
        return profile == null ? 0 : profile.defaultAudioOption;
    }
}
