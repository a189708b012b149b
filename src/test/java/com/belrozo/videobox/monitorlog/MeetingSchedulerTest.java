/*
 * Robolectric tests for MeetingScheduler. Each scheduler call builds a MeetingOptions record that
 * it places in the static event list of MonitorLogService. The tests read back type, variant and
 * keyed flag, int, long and string values. They also check that calls missing state they need,
 * such as an unknown meeting number, no current user or a null scene, send nothing.
 */
package com.belrozo.videobox.monitorlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belrozo.videobox.confapp.CmmAudioStatus;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.meeting.confhelper.ShareOptionType;
import com.belrozo.videobox.ptapp.MeetingInfo;
import com.belrozo.videobox.ptapp.MonitorLogService;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.view.ScheduledMeetingItem;
import com.belrozo.videobox.view.video.GridVideoScene;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MeetingSchedulerTest {

    @Before
    public void setUp() {
        // The event list is static and lasts across tests, so it is cleared before each one to
        // keep indexes starting at 0.
        MonitorLogService.events.clear();
    }

    @After
    public void tearDown() {
        // The current user is shared through ConfMgr, so the user set by the second test is
        // removed afterwards.
        ConfMgr.getInstance().setMyself(null);
    }

    @Test
    public void meetingEventsReachLogServiceWithTypesAndKeys() {
        MeetingScheduler.startInstantMeeting();
        MeetingOptions instant = MonitorLogService.events.get(0);
        // An instant meeting is sent with tertiary type 2, variant -1 and flag 12 set.
        assertEquals(2, instant.getTertiaryType());
        assertEquals(-1, instant.getVariant());
        assertTrue(instant.getBooleanFlags().get(12));

        ScheduledMeetingItem item = new ScheduledMeetingItem();
        item.hostVideoOff = true;
        item.startTime = 1700000000000L;
        item.duration = 60;
        item.timeZoneId = "Asia/Shanghai";
        PTApp.getInstance().getCurrentUserProfile().defaultAudioOption = 2;
        MeetingScheduler.scheduleMeeting(item);
        MeetingOptions scheduled = MonitorLogService.events.get(1);
        // With hostVideoOff set, the scheduled event has variant 3, flag 19 false and flag 20
        // true.
        assertEquals(3, scheduled.getVariant());
        assertFalse(scheduled.getBooleanFlags().get(19));
        assertTrue(scheduled.getBooleanFlags().get(20));
        // The profile's default audio option of 2 is copied to int key 21, the duration of 60 to
        // long key 16, and the time zone to string key 1.
        assertEquals(2, scheduled.getIntValues().get(21));
        assertEquals(Long.valueOf(60), scheduled.getLongValues().get(16));
        assertEquals("Asia/Shanghai", scheduled.getStringValues().get(1));

        MeetingInfo info = new MeetingInfo();
        info.type = MeetingInfo.MeetingType.REPEAT;
        // The meeting must be registered with the meeting helper first, or scheduling by number
        // sends nothing, as the second test shows.
        PTApp.getInstance().getMeetingHelper().addMeeting(123456789L, info);
        MeetingScheduler.scheduleMeetingByNumber(123456789L);
        // A repeating meeting sets flag 18.
        assertTrue(MonitorLogService.events.get(2).getBooleanFlags().get(18));

        MeetingScheduler.editMeetingInfo(info, "");
        // An empty second argument leaves string key 26 null rather than storing it.
        assertNull(MonitorLogService.events.get(3).getStringValues().get(26));

        MeetingScheduler.sendVideoSceneChange(new GridVideoScene());
        // A grid scene is sent as variant 18, and each of the five calls added exactly one event.
        assertEquals(18, MonitorLogService.events.get(4).getVariant());
        assertEquals(5, MonitorLogService.events.size());
    }

    @Test
    public void eventsNeedingMissingStateAreNotSent() {
        // Number 42 was never registered, share options need a current user, and the scene is
        // null, so none of these three calls sends an event.
        MeetingScheduler.scheduleMeetingByNumber(42L);
        MeetingScheduler.sendShareOption(ShareOptionType.SHARE_SCREEN);
        MeetingScheduler.sendVideoSceneChange(null);
        assertEquals(0, MonitorLogService.events.size());

        // Once a current user with audio status 2 exists, the share option is sent.
        ConfMgr.getInstance().setMyself(new CmmUser(new CmmAudioStatus(2)));
        MeetingScheduler.sendShareOption(ShareOptionType.SHARE_SCREEN);
        MeetingOptions share = MonitorLogService.events.get(0);
        assertFalse(share.getBooleanFlags().get(13));
        // The share type is stored by its enum name under string key 38.
        assertEquals("SHARE_SCREEN", share.getStringValues().get(38));
    }
}
