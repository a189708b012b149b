/*
 * Opens the meeting-count detail screen for group mg1 through an ActivityController, waits for its
 * per-year rows and checks the first two. It then destroys the screen and measures the list, which
 * must lay out with an adapter count of zero.
 */
package com.neusoft.snap.conference;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.snap.meetinggroup.meetingcountdetail.MeetingCountDetailActivity;
import com.zalteto.fjwl.R;
import com.zalteto.fjwl.TestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MeetingCountDetailActivityTest {

    @Test
    public void meetingGroupShowsItsConferencesPerYear() {
        TestEnv.login("zhangsan", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeetingCountDetailActivity.class);
        // Extras carry the group id, the title and the group type under the keys the screen
        // expects, spelled as they are.
        intent.putExtra("TEAM_TEAM_ID", "mg1");
        intent.putExtra("count_detail_titile", "会议统计");
        intent.putExtra("GROUP_TYPE", "meeting");
        // setup() drives the activity through create, start and resume so the list exists and
        // loading begins.
        ActivityController<MeetingCountDetailActivity> screen = Robolectric.buildActivity(MeetingCountDetailActivity.class, intent).setup();
        ListView list = screen.get().findViewById(R.id.meeting_count_detail_list);
        // Rows arrive asynchronously, so the test polls until at least two are present.
        TestEnv.waitFor(() -> list.getAdapter().getCount() >= 2);
        // Each row reads as the year's label, a space, then the count, built by row().
        assertEquals("2023年参加会议次数 1", row(list, 0));
        assertEquals("2024年参加会议次数 1", row(list, 1));

        // leaving releases the rows; the list, still bound to them, lays out empty
        screen.pause().stop().destroy();
        // A measure pass makes the list ask its adapter for the count after the screen is gone.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        assertEquals(0, list.getAdapter().getCount());
    }

    /**
     * Builds a fresh view for the item and joins its tip text and count text with a space.
     */
    private static String row(ListView list, int position) {
        View v = list.getAdapter().getView(position, null, list);
        return ((TextView) v.findViewById(R.id.meeting_count_detail_tip)).getText() + " "
                + ((TextView) v.findViewById(R.id.meeting_count_detail_count)).getText();
    }
}
