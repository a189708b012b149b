/*
 * Drives the search screen against the local backend: open() starts it with a SEARCH_TYPE extra,
 * search() types a keyword and waits until the adapter holds the expected hit count and rows are
 * laid out, and text() reads one field from a bound row. The first test checks that a first page
 * holds ten rows, that an upward drag past the last row adds one more, and that tapping a row
 * starts the contact screen for that hit; the second checks that the type picks both the result
 * set and the screen a hit opens.
 */
package com.neusoft.snap.yxy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.neusoft.snap.activities.account.ContactDetailInfoActivity;
import com.neusoft.snap.activities.group.team.TeamGroupMemActivity;
import com.neusoft.snap.yxy.view.YxySearchActivity;
import com.zalteto.fjwl.R;
import com.zalteto.fjwl.TestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** YXY-8, YXY-9: search by type with paging, and opening a hit. */
@RunWith(RobolectricTestRunner.class)
public class YxySearchActivityTest {

    private static YxySearchActivity open(String type) {
        // The backend is started and the server root set before the activity is built, so the
        // screen's first request already goes to the local backend.
        TestEnv.backend();
        return (YxySearchActivity) TestEnv.start(new Intent(RuntimeEnvironment.getApplication(), YxySearchActivity.class)
                .putExtra("SEARCH_TYPE", type));
    }

    private static RecyclerView search(YxySearchActivity activity, String keyword, final int hits) {
        ((EditText) activity.findViewById(R.id.yxy_search_edit)).setText(keyword);
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.yxy_search_recycler);
        // Waiting for laid-out children as well as the count matters because
        // findViewHolderForAdapterPosition returns null for rows not yet bound, and text() would
        // then throw a NullPointerException.
        TestEnv.waitFor(() -> list.getAdapter().getItemCount() == hits && list.getChildCount() > 0);
        return list;
    }

    private static String text(RecyclerView list, int position, int id) {
        // Only works for a position that is currently bound on screen; an off-screen position has
        // no view holder.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void alumniSearchPagesByTenAndOpensAPerson() {
        YxySearchActivity activity = open("校友");
        final RecyclerView list = search(activity, "林", 10);
        assertEquals("林小雨", text(list, 0, R.id.item_mem_name));
        assertEquals("书法", text(list, 0, R.id.item_mem_spec));

        // Scrolling to row 9 and waiting until the list cannot scroll further down puts it at its
        // end, so the 600 px upward drag reaches the load-more gesture; the count going from 10 to
        // 11 shows that a second page with one hit was appended.
        list.scrollToPosition(9);
        TestEnv.waitFor(() -> !list.canScrollVertically(1));
        YxyTestSupport.drag(activity.findViewById(R.id.yxy_search_ptr_layout), -600);
        TestEnv.waitFor(() -> list.getAdapter().getItemCount() == 11);

        list.scrollToPosition(0);
        // After scrolling back, row 0 has to be bound again before its view can be clicked.
        TestEnv.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent contact = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContactDetailInfoActivity.class.getName(), contact.getComponent().getClassName());
        assertEquals("y2001", contact.getStringExtra("userId"));
    }

    /** SEARCH_TYPE 导师 searches type T, 班级 type C (class rows open the class members). */
    @Test
    public void searchTypeDecidesWhatIsSearchedAndWhatAHitOpens() {
        YxySearchActivity mentors = open("导师");
        RecyclerView list = search(mentors, "林", 1);
        assertEquals("林教授", text(list, 0, R.id.item_mem_name));

        YxySearchActivity classes = open("班级");
        list = search(classes, "研修班", 3);
        assertEquals("2019级书法研修班", text(list, 0, R.id.item_mem_name));
        // Class hits hide the avatar view, unlike person hits.
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_mem_avatar).getVisibility());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // next() starts the recorded intent, so the extras below are read from the running members
        // screen.
        Activity members = TestEnv.next();
        assertEquals(TeamGroupMemActivity.class, members.getClass());
        assertEquals("class01", members.getIntent().getStringExtra("TEAM_TEAM_ID"));
        assertEquals("2019级书法研修班", members.getIntent().getStringExtra("TEAM_TEAM_NAME"));
    }
}
