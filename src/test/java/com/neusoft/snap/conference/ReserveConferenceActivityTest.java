/*
 * Robolectric tests for the reservation form ReserveConferenceActivity. They cover reserving with
 * a picked member and landing on the conference list, getting a start time back from
 * TeamMeetingTimeActivity, and the order of the required-field toasts. They also cover the
 * party-count limits when a conference is convened again, and what editing a running conference
 * locks and rejects. setUp pauses the Choreographer and logs in, and every form is left alone
 * until the free-party count text shows a number. The convene-again and edit tests build a
 * ConferenceDetailBean.DataBean from JSON and launch the form from a bare activity through
 * startAgain or startEdit.
 */
package com.neusoft.snap.conference;

import static com.neusoft.snap.conference.ConfTests.clickItem;
import static com.neusoft.snap.conference.ConfTests.clickRight;
import static com.neusoft.snap.conference.ConfTests.text;
import static com.neusoft.snap.conference.ConfTests.toast;
import static com.neusoft.snap.conference.ConfTests.type;
import static com.neusoft.snap.conference.ConfTests.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TimePicker;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.neusoft.libuicustom.SnapIconTextGridView;
import com.neusoft.snap.activities.group.team.TeamMeetingTimeActivity;
import com.neusoft.snap.activities.im.SelectMembersActivity;
import com.neusoft.snap.conference.conflist.ConferenceListActivity;
import com.neusoft.snap.conference.detail.ConferenceDetailBean;
import com.neusoft.snap.conference.reservation.ReserveConferenceActivity;
import com.zalteto.fjwl.R;
import com.zalteto.fjwl.TestEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class ReserveConferenceActivityTest {

    @Before
    public void setUp() {
        // ReserveConferenceActivity asks for a layout on every layout pass: frames run as ConfTests.waitFor moves the clock
        ShadowChoreographer.setPaused(true);
        // Every test runs as zhangsan, whose user id the stored conference shows as u1001.
        TestEnv.login("zhangsan", "123456");
    }

    /**
     * Returns only after the free-party count has loaded and shows a number, because the party
     * checks compare against it.
     */
    private Activity open() {
        Activity a = TestEnv.start(new Intent(RuntimeEnvironment.getApplication(), ReserveConferenceActivity.class));
        ConfTests.waitFor(() -> text(a, R.id.reserve_conf_remain_parties_tv).matches("当前最大方数为 \\d+"));
        return a;
    }

    @Test
    public void reserveWithPickedMemberStoresConferenceAndOpensList() {
        Activity a = open();
        SnapIconTextGridView grid = a.findViewById(R.id.reserve_conf_gridview);
        // The grid starts with two tiles, and picking one member raises it to three.
        ConfTests.waitFor(() -> grid.getAdapter().getCount() == 2);
        // Clicking the tile at position 1 opens the member picker.
        clickItem(grid, 1);
        Activity picker = TestEnv.next();
        assertTrue(picker instanceof SelectMembersActivity);
        ListView list = picker.findViewById(R.id.select_members_list);
        ConfTests.waitFor(() -> list.getAdapter() != null);
        // Finds 李四 by comparing adapter items with the name; if the name is absent the index stays
        // -1, and if it appears more than once the last match wins.
        int lisi = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("李四".equals(list.getAdapter().getItem(i))) {
                lisi = i;
            }
        }
        // A null view is enough because the click only reaches the list's item-click listener.
        list.performItemClick(null, lisi, lisi);
        // The title bar's right button confirms the choice and finishes the picker.
        clickRight(picker.findViewById(R.id.select_members_titlebar));
        assertTrue(picker.isFinishing());
        // The grid grows to three tiles once the picked member comes back to the form.
        ConfTests.waitFor(() -> grid.getAdapter().getCount() == 3);

        type(a, R.id.reserve_conf_name_edit, "预约测试会");
        type(a, R.id.reserve_conf_name_parties_edit, "3");
        a.findViewById(R.id.reserve_conf_save_btn).performClick();
        // A successful reservation shows its toast, finishes the form and opens the conference
        // list.
        waitToast("预约成功");
        assertTrue(a.isFinishing());
        Activity listScreen = TestEnv.next();
        assertTrue(listScreen instanceof ConferenceListActivity);
        JsonObject stored = ConfTests.stored("预约测试会");
        // The creator is the logged-in user, and the member order is checked exactly: the picked
        // u1002 first, then u1001.
        assertEquals("u1001", stored.get("userId").getAsString());
        assertEquals("[\"u1002\",\"u1001\"]", stored.get("members").toString());
        ListView rows = listScreen.findViewById(R.id.conf_list_listview);
        ConfTests.waitFor(() -> rows.getAdapter() != null);
        boolean listed = false;
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            // A list row's text starts with the conference name and a newline.
            listed |= rows.getAdapter().getItem(i).toString().startsWith("预约测试会\n");
        }
        assertTrue(listed);
    }

    @Test
    public void startTimeComesBackFromTheTimePicker() {
        Activity a = open();
        // Clicking the start-time field opens the time picker.
        a.findViewById(R.id.reserve_conf_name_starttime).performClick();
        Activity picker = TestEnv.next();
        assertTrue(picker instanceof TeamMeetingTimeActivity);
        Calendar day = Calendar.getInstance();
        // Picks a day two days ahead so the chosen time is in the future.
        day.add(Calendar.DAY_OF_MONTH, 2);
        ((DatePicker) picker.findViewById(R.id.meeting_time_date)).updateDate(day.get(Calendar.YEAR),
                day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // DatePicker takes a zero-based month, which is what Calendar.MONTH returns, so the values
        // are passed through unchanged.
        TimePicker time = picker.findViewById(R.id.meeting_time_time);
        time.setCurrentHour(10);
        time.setCurrentMinute(30);
        // The title bar's right button confirms the picked time and must set RESULT_OK.
        clickRight(picker.findViewById(R.id.meeting_time_titlebar));
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // Robolectric does not return the result to the form by itself, so the picker's result
        // intent is handed to the form explicitly.
        shadowOf(a).receiveResult(new Intent(a, TeamMeetingTimeActivity.class), Activity.RESULT_OK,
                shadowOf(picker).getResultIntent());
        // The field shows the picked day as year-month-day with month and day zero-padded, then
        // 10:30.
        assertEquals(String.format("%1$tY-%1$tm-%1$td 10:30", day), text(a, R.id.reserve_conf_name_starttime));
    }

    @Test
    public void requiredFieldsAreCheckedInOrder() {
        Activity a = open();
        // A blank form fails first on the name.
        a.findViewById(R.id.reserve_conf_save_btn).performClick();
        assertEquals("请输入会议名称", toast());
        type(a, R.id.reserve_conf_name_edit, "必填项");
        // Clearing the hour field shows that duration is checked next, after the name.
        type(a, R.id.reserve_conf_duration_hour_edit, "");
        a.findViewById(R.id.reserve_conf_save_btn).performClick();
        assertEquals("请输入小时时间", toast());
        type(a, R.id.reserve_conf_duration_hour_edit, "1");
        a.findViewById(R.id.reserve_conf_save_btn).performClick();
        // With name and hours filled, the party count is checked next.
        assertEquals("请输入参会人数", toast());
        type(a, R.id.reserve_conf_name_parties_edit, "2");
        a.findViewById(R.id.reserve_conf_save_btn).performClick();
        // Finally a form with no chosen participants is rejected.
        assertEquals("请选择参会人员", toast());
    }

    @Test
    public void partiesMustHoldTheMembersAndStayWithinTheFreeParties() {
        // The old conference has 3 parties and two members.
        ConferenceDetailBean.DataBean old = new Gson().fromJson("{confId:1,confName:'上限测试',confParties:3,duration:60,"
                + "retain:'0',status:'3',userId:'u1001',members:[{userId:'u1001',name:'张三'},{userId:'u1002',name:'李四'}]}",
                ConferenceDetailBean.DataBean.class);
        // startAgain needs a launching activity; a bare one built by Robolectric serves.
        ReserveConferenceActivity.startAgain(Robolectric.buildActivity(Activity.class).setup().get(), old);
        Activity a = TestEnv.next();
        ConfTests.waitFor(() -> text(a, R.id.reserve_conf_remain_parties_tv).matches("当前最大方数为 \\d+"));
        // Strips every non-digit from the label, so "当前最大方数为 12" would give 12.
        int max = Integer.parseInt(text(a, R.id.reserve_conf_remain_parties_tv).replaceAll("\\D", ""));
        // One party is fewer than the two members, so the members check fires.
        type(a, R.id.reserve_conf_name_parties_edit, "1");
        a.findViewById(R.id.reserve_conf_save_btn).performClick();
        assertEquals("所选参会人员数量超出参会人数", toast());
        // One more than the free parties fails the limit check, with its own toast.
        type(a, R.id.reserve_conf_name_parties_edit, String.valueOf(max + 1));
        a.findViewById(R.id.reserve_conf_save_btn).performClick();
        assertEquals("输入参会人员数量超出当前最多可用方数", toast());
    }

    @Test
    public void runningConferenceEditSplitsDurationLocksFieldsAndOnlyGrows() {
        // A running conference: status "2", started ten minutes ago (600000 ms), 3 parties, 150
        // minutes, created by u1003.
        ConferenceDetailBean.DataBean running = new Gson().fromJson("{confId:2,confNumber:'80000002',confName:'进行中',"
                + "confParties:3,duration:150,startTime:" + (System.currentTimeMillis() - 600000) + ",confPassword:'',"
                + "retain:'1',status:'2',userId:'u1003',members:[{userId:'u1003',name:'王五'},{userId:'u1001',name:'张三'}]}",
                ConferenceDetailBean.DataBean.class);
        ReserveConferenceActivity.startEdit(Robolectric.buildActivity(Activity.class).setup().get(), running);
        Activity a = TestEnv.next();
        // 150 minutes splits into 150 / 60 = 2 hours and 150 % 60 = 30 minutes.
        assertEquals("2", text(a, R.id.reserve_conf_duration_hour_edit));
        assertEquals("30", text(a, R.id.reserve_conf_duration_minute_edit));
        // Name and start time cannot be changed once the conference has started.
        assertTrue(!a.findViewById(R.id.reserve_conf_name_edit).isEnabled());
        assertTrue(!a.findViewById(R.id.reserve_conf_name_starttime).isEnabled());
        // Lowering parties from 3 to 2 is refused, and the field is put back to 3.
        type(a, R.id.reserve_conf_name_parties_edit, "2");
        a.findViewById(R.id.reserve_conf_save_btn).performClick();
        assertEquals("正在召开的会议，会议参会人数可以增加不能减少", toast());
        assertEquals("3", text(a, R.id.reserve_conf_name_parties_edit));
        // One hour plus the 30 minutes left in the minute field is 90, less than 150, so the
        // change is refused and the hours go back to 2.
        type(a, R.id.reserve_conf_duration_hour_edit, "1");
        a.findViewById(R.id.reserve_conf_save_btn).performClick();
        assertEquals("正在召开的会议，会议持续时间可以增加不能减少", toast());
        assertEquals("2", text(a, R.id.reserve_conf_duration_hour_edit));
    }
}
