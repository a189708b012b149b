/*
 * Reports meeting actions by building a MeetingOptions event with fixed type codes and keyed
 * values and sending it at once through trackEvent. The three scheduling reporters and
 * editMeetingInfo write the same key set, taken from either a ScheduledMeetingItem or a
 * MeetingInfo. The in-meeting reporters use secondary code 1, where the tertiary code picks the
 * area and the variant picks the action. Each call uses a fresh builder, so no values carry over
 * between reports, and each boolean returned by trackEvent is ignored.
 */
package com.belrozo.videobox.monitorlog;

import android.support.annotation.NonNull;

import com.belrozo.videobox.confapp.CmmAudioStatus;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.meeting.confhelper.ShareOptionType;
import com.belrozo.videobox.ptapp.MeetingHelper;
import com.belrozo.videobox.ptapp.MeetingInfo;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.util.ZmPtUtils;
import com.belrozo.videobox.view.ScheduledMeetingItem;
import com.belrozo.videobox.view.video.AbsVideoScene;
import com.belrozo.videobox.view.video.GridVideoScene;
import com.belrozo.videobox.view.video.SpeakerVideoScene;

import us.zoom.androidlib.util.StringUtil;

/**
 * 通过 MeetingOptions 上报会议相关的事件，数字为事件类型和参数的键
 */
public class MeetingScheduler {

    /**
     * Uses tertiary code 2 with no variant, so the event carries -1. Key 12 is true here, while
     * all the scheduling and settings reporters set it false.
     */
    public static void startInstantMeeting() {
        new MeetingOptions.Builder()
                .setTypesNoVariant(0, 0, 2)
                .putBoolean(12, true)
                .build()
                .trackEvent();
    }

    /**
     * Same keys as editScheduledMeeting, differing only in variant 3 versus 4. Keys 19 and 20 hold
     * the negated video-off flags, so true means video on.
     */
    public static void scheduleMeeting(@NonNull ScheduledMeetingItem item) {
        new MeetingOptions.Builder()
                .setTypes(0, 0, 0, 3)
                .putBoolean(12, false)
                .putBoolean(18, item.isRecurring())
                .putBoolean(19, !item.isHostVideoOff())
                .putBoolean(20, !item.isAttendeeVideoOff())
                .putBoolean(25, item.getCanJoinBeforeHost())
                .putBoolean(27, item.isUsePmiAsMeetingID())
                .putBoolean(22, ZmPtUtils.isRequiredPasswordForUpdateMeeting(item.getCanJoinBeforeHost(), item.isUsePmiAsMeetingID()))
                .putInt(21, ZmPtUtils.getMeetingDefaultAudioOption(PTApp.getInstance().getCurrentUserProfile(), item))
                .putLong(15, item.getStartTime())
                .putLong(16, item.getDuration())
                .putString(1, item.getTimeZoneId())
                .build()
                .trackEvent();
    }

    /**
     * Same payload as scheduleMeeting under variant 4. Changing the key set in one of the four
     * builders that write it leaves the other three sending the old set.
     */
    public static void editScheduledMeeting(@NonNull ScheduledMeetingItem item) {
        new MeetingOptions.Builder()
                .setTypes(0, 0, 0, 4)
                .putBoolean(12, false)
                .putBoolean(18, item.isRecurring())
                .putBoolean(19, !item.isHostVideoOff())
                .putBoolean(20, !item.isAttendeeVideoOff())
                .putBoolean(25, item.getCanJoinBeforeHost())
                .putBoolean(27, item.isUsePmiAsMeetingID())
                .putBoolean(22, ZmPtUtils.isRequiredPasswordForUpdateMeeting(item.getCanJoinBeforeHost(), item.isUsePmiAsMeetingID()))
                .putInt(21, ZmPtUtils.getMeetingDefaultAudioOption(PTApp.getInstance().getCurrentUserProfile(), item))
                .putLong(15, item.getStartTime())
                .putLong(16, item.getDuration())
                .putString(1, item.getTimeZoneId())
                .build()
                .trackEvent();
    }

    /**
     * Looks the meeting up by number and reports it with the same codes as scheduleMeeting,
     * variant 3. A missing PTApp, helper or meeting ends the call with nothing reported.
     */
    public static void scheduleMeetingByNumber(long meetingId) {
        PTApp ptApp = PTApp.getInstance();
        if (ptApp == null) {
            return;
        }

        MeetingHelper meetingHelper = ptApp.getMeetingHelper();
        if (meetingHelper == null) {
            return;
        }

        MeetingInfo meetingItem = meetingHelper.getMeetingItemByNumber(meetingId);
        if (meetingItem == null) {
            return;
        }

        // Only the REPEAT meeting type gives true under key 18; every other type gives false.
        new MeetingOptions.Builder()
                .setTypes(0, 0, 0, 3)
                .putBoolean(12, false)
                .putBoolean(18, meetingItem.getType() == MeetingInfo.MeetingType.REPEAT)
                .putBoolean(19, !meetingItem.getHostVideoOff())
                .putBoolean(20, !meetingItem.getAttendeeVideoOff())
                .putBoolean(25, meetingItem.getCanJoinBeforeHost())
                .putBoolean(27, meetingItem.getUsePmiAsMeetingID())
                .putBoolean(22, ZmPtUtils.isRequiredPasswordForUpdateMeeting(meetingItem.getCanJoinBeforeHost(), meetingItem.getUsePmiAsMeetingID()))
                .putInt(21, ZmPtUtils.getMeetingDefaultAudioOption(PTApp.getInstance().getCurrentUserProfile(), meetingItem))
                .putLong(15, meetingItem.getStartTime())
                .putLong(16, meetingItem.getDuration())
                .putString(1, meetingItem.getTimeZoneId())
                .build()
                .trackEvent();
    }

    /**
     * The video flag sets the variant, 0 for on and 1 for off, and is also sent under key 14.
     */
    public static void sendMeetingSettings(boolean isVideoOn, boolean isUsePmi) {
        new MeetingOptions.Builder()
                .setTypes(0, 0, 0, isVideoOn ? 0 : 1)
                .putBoolean(12, false)
                .putBoolean(14, isVideoOn)
                .putBoolean(27, isUsePmi)
                .build()
                .trackEvent();
    }

    /**
     * The secondary code depends on isAutoLogin: true gives 0, false gives 2. The variant is
     * always 2.
     */
    public static void sendRoomOptions(boolean isAutoLogin, boolean isCallOutMemberJBH, boolean isVideoOn) {
        new MeetingOptions.Builder()
                .setTypes(0, isAutoLogin ? 0 : 2, 0, 2)
                .putBoolean(12, false)
                .putBoolean(13, isCallOutMemberJBH)
                .putBoolean(14, isVideoOn)
                .build()
                .trackEvent();
    }

    /**
     * Sends the same key set as the scheduling reporters under tertiary code 1 with no variant,
     * and adds key 26 only when an invitation url is given.
     */
    public static void editMeetingInfo(@NonNull MeetingInfo meetingItem, String invitationUrl) {
        MeetingOptions.Builder builder = new MeetingOptions.Builder()
                .setTypesNoVariant(0, 0, 1)
                .putBoolean(12, false)
                .putBoolean(18, meetingItem.getType() == MeetingInfo.MeetingType.REPEAT)
                .putBoolean(19, !meetingItem.getHostVideoOff())
                .putBoolean(20, !meetingItem.getAttendeeVideoOff())
                .putBoolean(25, meetingItem.getCanJoinBeforeHost())
                .putBoolean(27, meetingItem.getUsePmiAsMeetingID())
                .putBoolean(22, ZmPtUtils.isRequiredPasswordForUpdateMeeting(meetingItem.getCanJoinBeforeHost(), meetingItem.getUsePmiAsMeetingID()))
                .putInt(21, ZmPtUtils.getMeetingDefaultAudioOption(PTApp.getInstance().getCurrentUserProfile(), meetingItem))
                .putLong(15, meetingItem.getStartTime())
                .putLong(16, meetingItem.getDuration())
                .putString(1, meetingItem.getTimeZoneId());

        // A null or empty url is left out entirely rather than sent as an empty string.
        if (!StringUtil.isEmptyOrNull(invitationUrl)) {
            builder.putString(26, invitationUrl);
        }

        builder.build().trackEvent();
    }

    /**
     * Video on gives variant 6 and off gives 7, both under tertiary code 4.
     */
    public static void sendVideoState(boolean isVideoOn) {
        new MeetingOptions.Builder()
                .setTypes(0, 1, 4, isVideoOn ? 6 : 7)
                .putBoolean(12, true)
                .build()
                .trackEvent();
    }

    /**
     * Shares tertiary code 4 with sendVideoState, but audio on gives 8 and off gives 9, so the two
     * kinds never collide.
     */
    public static void sendAudioState(boolean isAudioOn) {
        new MeetingOptions.Builder()
                .setTypes(0, 1, 4, isAudioOn ? 8 : 9)
                .putBoolean(12, true)
                .build()
                .trackEvent();
    }

    /**
     * Start gives variant 15 and stop gives 16, under tertiary code 8. Key 12 is not set here,
     * unlike the video and audio reporters.
     */
    public static void sendRecordingState(boolean isStart, boolean isLocalRecord) {
        new MeetingOptions.Builder()
                .setTypes(0, 1, 8, isStart ? 15 : 16)
                .putBoolean(35, isLocalRecord)
                .build()
                .trackEvent();
    }

    /**
     * The caller's value goes straight into the variant slot under tertiary code 5, with no range
     * check and no keyed values.
     */
    public static void sendActionType(int actionType) {
        new MeetingOptions.Builder()
                .setTypes(0, 1, 5, actionType)
                .build()
                .trackEvent();
    }

    /**
     * Needs both the local user and that user's audio status; if either is missing, the share
     * option is not reported at all.
     */
    public static void sendShareOption(ShareOptionType shareOptionType) {
        CmmUser myself = ConfMgr.getInstance().getMyself();
        if (myself == null) {
            return;
        }

        CmmAudioStatus audioStatusObj = myself.getAudioStatusObj();
        if (audioStatusObj == null) {
            return;
        }

        long audiotype = audioStatusObj.getAudiotype();
        // Key 13 is true for any audio type other than 2, so a type of 0 or 1 sends true. Key 38
        // gets the enum's toString, which is the constant name unless the enum overrides it.
        new MeetingOptions.Builder()
                .setTypes(0, 1, 10, 19)
                .putBoolean(13, audiotype != 2L)
                .putString(38, shareOptionType.toString())
                .build()
                .trackEvent();
    }

    /**
     * Only speaker and grid scenes are reported, as variants 17 and 18. Any other scene, null
     * included, keeps -1, and nothing is sent.
     */
    public static void sendVideoSceneChange(AbsVideoScene scene) {
        int variant = -1;
        if (scene instanceof SpeakerVideoScene) {
            variant = 17;
        } else if (scene instanceof GridVideoScene) {
            variant = 18;
        }

        if (variant != -1) {
            new MeetingOptions.Builder()
                    .setTypes(0, 1, 9, variant)
                    .build()
                    .trackEvent();
        }
    }
}
