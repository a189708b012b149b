/* Stand-in for the video-meeting SDK's meeting record (com.belrozo.videobox.ptapp.MeetingInfo): fields set by the caller. */
package com.belrozo.videobox.ptapp;

public class MeetingInfo {
    public enum MeetingType { SCHEDULE, REPEAT }

    public MeetingType type = MeetingType.SCHEDULE;
    public boolean hostVideoOff, attendeeVideoOff, canJoinBeforeHost, usePmiAsMeetingID;
    public long startTime, duration;
    public String timeZoneId;

    public MeetingType getType() {
        return type;
    }

    public boolean getHostVideoOff() {
        return hostVideoOff;
    }

    public boolean getAttendeeVideoOff() {
        return attendeeVideoOff;
    }

    public boolean getCanJoinBeforeHost() {
        return canJoinBeforeHost;
    }

    public boolean getUsePmiAsMeetingID() {
        return usePmiAsMeetingID;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getDuration() {
        return duration;
    }

    public String getTimeZoneId() {
        return timeZoneId;
    }
}
