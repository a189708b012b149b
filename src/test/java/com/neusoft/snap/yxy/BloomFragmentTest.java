/*
 * Opens the bloom and research screens by clicking the hub grid of YxyTaskActivity. It then checks
 * their blog lists, tab switching and paging against the backend data. Lists are found through
 * their fragments and polled with TestEnv.waitFor. Pulls are drags on the list's parent
 * PtrFrameLayout: upward to load more and downward to refresh.
 */
package com.neusoft.snap.yxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.neusoft.nmaf.im.url.UrlBuilder;
import com.neusoft.snap.activities.webView.H5AppActivity;
import com.neusoft.snap.views.ptr.PtrFrameLayout;
import com.neusoft.snap.yxy.datamodel.Blog;
import com.neusoft.snap.yxy.view.BloomActivity;
import com.neusoft.snap.yxy.view.ResearchActivity;
import com.neusoft.snap.yxy.view.YxyTaskActivity;
import com.zalteto.fjwl.R;
import com.zalteto.fjwl.TestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** YXY-5..7: the bloom tabs and the research list, reached from the hub grid. */
@RunWith(RobolectricTestRunner.class)
public class BloomFragmentTest {

    private static FragmentActivity openFromHub(int entry) {
        YxyTaskActivity hub = YxyTestSupport.openHub();
        GridView grid = (GridView) hub.findViewById(R.id.grid_view);
        // Grid position 2 opens the bloom screen and position 0 the research screen.
        grid.performItemClick(null, entry, 0);
        return (FragmentActivity) TestEnv.next();
    }

    private static ListView tab(FragmentActivity bloom, int index) {
        ViewPager pager = (ViewPager) bloom.findViewById(R.id.bloom_view_pager);
        // The tag is the one FragmentPagerAdapter gives its pages, "android:switcher:<pager
        // id>:<position>", so this finds the fragment of the tab at index.
        return (ListView) bloom.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + pager.getId() + ":" + index)
                .getView().findViewById(R.id.fragment_bloom_listview);
    }

    private static String blogId(ListView list, int position) {
        return ((Blog) list.getItemAtPosition(position)).getBlogId();
    }

    @Test
    public void bloomShowsTwoTabsThatFollowTheButtonsAndTheSwipe() {
        BloomActivity bloom = (BloomActivity) openFromHub(2);
        final ListView school = tab(bloom, 0);
        final ListView county = tab(bloom, 1);
        // The school tab fills a page of 10; the county tab has only 3.
        TestEnv.waitFor(() -> school.getCount() == 10 && county.getCount() == 3);
        assertEquals("s01", blogId(school, 0));
        assertEquals("c01", blogId(county, 0));

        ViewPager pager = (ViewPager) bloom.findViewById(R.id.bloom_view_pager);
        // The county button moves the pager to item 1, and moving back to 0 checks the school
        // button.
        bloom.findViewById(R.id.bloom_county).performClick();
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        assertTrue(((RadioButton) bloom.findViewById(R.id.bloom_school)).isChecked());
    }

    @Test
    public void researchListShowsItsBlogsAndOpensOne() {
        ResearchActivity research = (ResearchActivity) openFromHub(0);
        final ListView list = (ListView) research.getSupportFragmentManager()
                .findFragmentById(R.id.research_container_framelayout).getView().findViewById(R.id.fragment_bloom_listview);
        TestEnv.waitFor(() -> list.getCount() == 4);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("研修心得第1篇", ((TextView) row.findViewById(R.id.item_blog_title_tv)).getText().toString());
        // The topic line joins the topic words with a space.
        assertEquals("音乐 研修", ((TextView) row.findViewById(R.id.item_blog_topic_tv)).getText().toString());

        list.performItemClick(row, 0, 0);
        Intent page = shadowOf(research).getNextStartedActivity();
        assertEquals(H5AppActivity.class.getName(), page.getComponent().getClassName());
        // A row opens H5AppActivity with the blog URL for the row's id r01 in H5_URL.
        assertEquals(UrlBuilder.getBlogUrl("r01"), page.getStringExtra("H5_URL"));
    }

    /** Pages of 10 from page 1: load more appends page 2, refresh starts again at page 1 (S-YXY-1), a short first page allows no load more. */
    @Test
    public void pullUpLoadsTheNextPageAndPullDownRestartsAtTheFirst() {
        BloomActivity bloom = (BloomActivity) openFromHub(2);
        final ListView school = tab(bloom, 0);
        final ListView county = tab(bloom, 1);
        TestEnv.waitFor(() -> school.getCount() == 10 && county.getCount() == 3);

        // Load more only starts at the bottom, so the list is scrolled to its last row first.
        school.setSelection(9);
        TestEnv.waitFor(() -> !school.canScrollVertically(1));
        // A negative drag goes upward. Page 2 adds two blogs, giving 10 + 2 = 12, with s11 right
        // after s10.
        YxyTestSupport.drag((View) school.getParent(), -600);
        TestEnv.waitFor(() -> school.getCount() == 12);
        assertEquals("s11", blogId(school, 10));

        school.setSelection(0);
        TestEnv.waitFor(() -> !school.canScrollVertically(-1));
        // At the top, a downward drag refreshes from page 1 and replaces the 12 rows with the
        // first 10.
        YxyTestSupport.drag((View) school.getParent(), 600);
        TestEnv.waitFor(() -> school.getCount() == 10);
        assertEquals("s01", blogId(school, 0));
        assertEquals("s10", blogId(school, 9));

        PtrFrameLayout countyPtr = (PtrFrameLayout) county.getParent();
        // Three rows are fewer than a page of 10, so an upward drag starts no load and the count
        // stays at 3.
        YxyTestSupport.drag(countyPtr, -600);
        assertFalse(countyPtr.isRefreshing());
        assertEquals(3, county.getCount());
    }
}
