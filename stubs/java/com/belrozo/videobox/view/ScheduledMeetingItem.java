/* Stand-in for the video-meeting SDK's scheduled meeting (com.belrozo.videobox.view.ScheduledMeetingItem): fields set by the caller. */
package com.belrozo.videobox.view;

public class ScheduledMeetingItem {
    public boolean recurring, hostVideoOff, attendeeVideoOff, canJoinBeforeHost, usePmiAsMeetingID;
    public long startTime, duration;
    public String timeZoneId;

    public boolean isRecurring() {
        return recurring;
    }

    public boolean isHostVideoOff() {
        return hostVideoOff;
    }

    public boolean isAttendeeVideoOff() {
        return attendeeVideoOff;
    }

    public boolean getCanJoinBeforeHost() {
        return canJoinBeforeHost;
    }

    public boolean isUsePmiAsMeetingID() {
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
