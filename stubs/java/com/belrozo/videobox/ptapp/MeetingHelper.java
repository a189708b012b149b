/* Stand-in for the video-meeting SDK's meeting list (com.belrozo.videobox.ptapp.MeetingHelper): the meetings a caller has added, by number. */
package com.belrozo.videobox.ptapp;

import java.util.HashMap;
import java.util.Map;

public class MeetingHelper {
    private final Map<Long, MeetingInfo> mMeetings = new HashMap<>();

    public void addMeeting(long meetingNumber, MeetingInfo info) {
        mMeetings.put(meetingNumber, info);
    }

    public MeetingInfo getMeetingItemByNumber(long meetingNumber) {
        return mMeetings.get(meetingNumber);
    }
}
