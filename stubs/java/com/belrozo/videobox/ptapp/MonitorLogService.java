/* Stand-in for the video-meeting SDK's telemetry service (com.belrozo.videobox.ptapp.MonitorLogService): keeps every event
 * it is given, in order; nothing is sent anywhere. */
package com.belrozo.videobox.ptapp;

import com.belrozo.videobox.monitorlog.MeetingOptions;

import java.util.ArrayList;
import java.util.List;

public class MonitorLogService {
    public static final List<MeetingOptions> events = new ArrayList<>();

    public static synchronized boolean eventTrack(MeetingOptions options) {
        return options != null && events.add(options);
    }
}
