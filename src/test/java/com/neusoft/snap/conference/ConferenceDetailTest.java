/*
 * Robolectric tests for the detail screen's edit and convene-again buttons. Both flows lead into
 * ReserveConferenceActivity and are judged by what ends up in TestEnv's backend. Editing from the
 * list must update conference 3 in place. Convening conference 1 again must add a new record with
 * a new id in the same group. setUp pauses the Choreographer and logs in. detail() opens the
 * screen for an id and returns once the info text has loaded.
 */
package com.neusoft.snap.conference;

import static com.neusoft.snap.conference.ConfTests.clickItem;
import static com.neusoft.snap.conference.ConfTests.text;
import static com.neusoft.snap.conference.ConfTests.type;
import static com.neusoft.snap.conference.ConfTests.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.neusoft.snap.conference.conflist.ConferenceListActivity;
import com.neusoft.snap.conference.detail.ConferenceDetailInfoActivtiy;
import com.neusoft.snap.conference.reservation.ReserveConferenceActivity;
import com.zalteto.fjwl.R;
import com.zalteto.fjwl.TestEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

/** Edit and convene again, reached from the conference list and the detail screen. */
@RunWith(RobolectricTestRunner.class)
public class ConferenceDetailTest {

    @Before
    public void setUp() {
        // ReserveConferenceActivity asks for a layout on every layout pass: frames run as ConfTests.waitFor moves the clock
        ShadowChoreographer.setPaused(true);
        // Every test runs as the logged-in user zhangsan.
        TestEnv.login("zhangsan", "123456");
    }

    /**
     * Opens the detail screen with the "id" extra and waits until the info text is non-empty,
     * which shows the details have arrived.
     */
    private Activity detail(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConferenceDetailInfoActivtiy.class);
        intent.putExtra("id", id);
        Activity a = TestEnv.start(intent);
        ConfTests.waitFor(() -> text(a, R.id.conf_detail_info).length() > 0);
        return a;
    }

    @Test
    public void editFromListKeepsTheConferenceId() {
        // The count taken before editing lets the last assertion prove that saving updated the
        // record and did not add one.
        int count = TestEnv.backend().list("conferences").size();
        Activity list = TestEnv.start(new Intent(RuntimeEnvironment.getApplication(), ConferenceListActivity.class));
        ListView rows = list.findViewById(R.id.conf_list_listview);
        // The list's adapter is set only once the conferences have loaded.
        ConfTests.waitFor(() -> rows.getAdapter() != null);
        // The first row's text is the name, a newline, then a start date in December 2099, so it
        // is the upcoming conference.
        assertTrue(rows.getAdapter().getItem(0).toString().startsWith("年度总结会\n2099-12-"));
        clickItem(rows, 0);
        Activity d = TestEnv.next();
        // The conference number 80000003 in the info text shows that this conference's details
        // have loaded.
        ConfTests.waitFor(() -> text(d, R.id.conf_detail_info).contains("80000003"));
        // This conference hides the convene-again button; conference 1 in the next test hides the
        // edit button instead.
        assertEquals(View.GONE, d.findViewById(R.id.conf_detail_again_btn).getVisibility());
        d.findViewById(R.id.conf_detail_edit_btn).performClick();
        Activity edit = TestEnv.next();
        assertTrue(edit instanceof ReserveConferenceActivity);
        // The edit form arrives prefilled with the stored name and password.
        assertEquals("年度总结会", text(edit, R.id.reserve_conf_name_edit));
        assertEquals("8888", text(edit, R.id.reserve_conf_name_password_edit));
        type(edit, R.id.reserve_conf_name_edit, "年度总结大会");
        // Only the minutes change; the hour field keeps its prefilled value, and the stored
        // duration below is 150 = 2 × 60 + 30 minutes.
        type(edit, R.id.reserve_conf_duration_minute_edit, "30");
        edit.findViewById(R.id.reserve_conf_save_btn).performClick();
        waitToast("编辑成功");
        JsonObject stored = ConfTests.stored("年度总结大会");
        // The renamed record keeps confId 3, so the edit updated the existing conference.
        assertEquals(3, stored.get("confId").getAsInt());
        assertEquals(150, stored.get("duration").getAsInt());
        assertEquals(count, TestEnv.backend().list("conferences").size());
    }

    @Test
    public void conveneAgainCreatesANewConferenceInTheSameGroup() {
        // Conference 1 shows convene again but not edit.
        Activity d = detail("1");
        assertEquals(View.GONE, d.findViewById(R.id.conf_detail_edit_btn).getVisibility());
        d.findViewById(R.id.conf_detail_again_btn).performClick();
        Activity again = TestEnv.next();
        assertEquals("月度工作例会", text(again, R.id.reserve_conf_name_edit));
        // The convene-again form is prefilled with the old name and party count.
        assertEquals("3", text(again, R.id.reserve_conf_name_parties_edit));
        // Waits until the free-party count has loaded, because saving checks the party count
        // against it.
        ConfTests.waitFor(() -> text(again, R.id.reserve_conf_remain_parties_tv).matches("当前最大方数为 \\d+"));
        again.findViewById(R.id.reserve_conf_save_btn).performClick();
        waitToast("再次召开会议成功");
        JsonObject created = null;
        for (JsonElement e : TestEnv.backend().list("conferences")) {
            JsonObject c = e.getAsJsonObject();
            // The new conference has the old name but an id other than 1; if several match, the
            // last one scanned is kept.
            if ("月度工作例会".equals(c.get("confName").getAsString()) && c.get("confId").getAsInt() != 1) {
                created = c;
            }
        }
        assertNotEquals(null, created);
        // Group and members are copied from conference 1, and the new start time lies in the
        // future.
        assertEquals("mg1", created.get("groupId").getAsString());
        assertEquals("[\"u1001\",\"u1002\"]", created.get("members").toString());
        assertTrue(created.get("startTime").getAsLong() > System.currentTimeMillis());
    }
}
