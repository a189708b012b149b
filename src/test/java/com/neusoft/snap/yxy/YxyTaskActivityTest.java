/*
 * Covers the hub screen: its five-entry grid, the banner carousel and the notice ticker, each
 * checked through the intents the hub starts. tap() clicks a grid entry and returns the intent it
 * produced. Most tests open the hub through YxyTestSupport.openHub(), which logs in first; the
 * ticker tests run the main looper's clock forward to drive rotation. The last test edits the
 * backend's shared notice data and always puts it back.
 */
package com.neusoft.snap.yxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.neusoft.nmaf.im.url.UrlBuilder;
import com.neusoft.snap.activities.webView.H5AppActivity;
import com.neusoft.snap.views.bannerview.ImageCycleView;
import com.neusoft.snap.yxy.view.BloomActivity;
import com.neusoft.snap.yxy.view.ResearchActivity;
import com.neusoft.snap.yxy.view.YxyTaskActivity;
import com.zalteto.fjwl.R;
import com.zalteto.fjwl.TestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import backend.Backend;

/** YXY-1..4, YXY-12: the hub's grid, carousel and notice ticker. */
@RunWith(RobolectricTestRunner.class)
public class YxyTaskActivityTest {

    /**
     * The row view is built from the adapter and passed to performItemClick, so the grid's
     * item-click listener runs as on a real tap; the result is the next intent the hub started, or
     * null if none.
     */
    private static Intent tap(YxyTaskActivity hub, int position) {
        GridView grid = (GridView) hub.findViewById(R.id.grid_view);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, 0);
        return shadowOf(hub).getNextStartedActivity();
    }

    @Test
    public void gridEntriesReachTheirScreens() {
        YxyTaskActivity hub = YxyTestSupport.openHub();
        GridView grid = (GridView) hub.findViewById(R.id.grid_view);
        assertEquals(5, grid.getAdapter().getCount());
        TextView label = (TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.tv_app_name);
        assertEquals("铸梦", label.getText().toString());

        assertEquals(ResearchActivity.class.getName(), tap(hub, 0).getComponent().getClassName());
        Intent dream = tap(hub, 1);
        assertEquals(H5AppActivity.class.getName(), dream.getComponent().getClassName());
        assertEquals("http://www.arts-portal.example/dream/index.html", dream.getStringExtra("H5_URL"));
        assertTrue(dream.getBooleanExtra("snap_webview_clear_cache", false));
        assertTrue(dream.getBooleanExtra("H5_COOKIECO_FLAG", false));
        assertEquals(BloomActivity.class.getName(), tap(hub, 2).getComponent().getClassName());
        // The contribute entry is compared against the URL that UrlBuilder itself builds for that
        // user id, so it only matches if the hub used the same id.
        assertEquals(UrlBuilder.getContributeMobileUrl("u1001"), tap(hub, 3).getStringExtra("H5_URL"));
        Intent classroom = tap(hub, 4);
        assertEquals(H5AppActivity.class.getName(), classroom.getComponent().getClassName());
        assertEquals("http://www.arts-portal.example/teachers/teachers_classroom.html", classroom.getStringExtra("H5_URL"));
    }

    @Test
    public void carouselComesFromTheStandInAndOpensItsLink() {
        Backend backend = TestEnv.backend();
        YxyTaskActivity hub = YxyTestSupport.openHub();
        ImageCycleView banner = (ImageCycleView) hub.findViewById(R.id.banner_view);
        // The casts assume ImageCycleView's first child is its ViewPager and its second a TextView
        // holding the current slide's title.
        final ViewPager pager = (ViewPager) banner.getChildAt(0);
        // The pager gets its adapter and pages only after the carousel data arrives, so this wait
        // has to come before reading the count.
        TestEnv.waitFor(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("研修心得第1篇", ((TextView) banner.getChildAt(1)).getText().toString());

        pager.getChildAt(0).performClick();
        Intent page = shadowOf(hub).getNextStartedActivity();
        assertEquals(H5AppActivity.class.getName(), page.getComponent().getClassName());
        // Slide links are resolved against the backend's root, so the expected URL is built from
        // backend.root().
        assertEquals(backend.root() + "yxy/blog/r01", page.getStringExtra("H5_URL"));
    }

    @Test
    public void noticeTickerRotatesAndOpensTheNoticeOnScreen() {
        Backend backend = TestEnv.backend();
        YxyTaskActivity hub = YxyTestSupport.openHub();
        final View bar = hub.findViewById(R.id.task_search_switcher_layout);
        TextSwitcher ticker = (TextSwitcher) hub.findViewById(R.id.task_search_switcher);
        // The bar turns visible only once notices have loaded, which is what this wait detects.
        TestEnv.waitFor(() -> bar.getVisibility() == View.VISIBLE);
        assertEquals("关于2024年春季研修班报名的通知", ((TextView) ticker.getCurrentView()).getText().toString());
        ticker.getCurrentView().performClick();
        assertEquals(backend.root() + "yxy/notice/n1", shadowOf(hub).getNextStartedActivity().getStringExtra("H5_URL"));

        // Advancing the looper clock by 3 s runs the ticker's scheduled switch; clicking the
        // current view now opens the second notice, which shows the click follows the text on
        // screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ticker.getCurrentView().performClick();
        assertEquals(backend.root() + "yxy/notice/n2", shadowOf(hub).getNextStartedActivity().getStringExtra("H5_URL"));
    }

    @Test
    public void tickerStopsWhenTheHubIsClosed() {
        TestEnv.login("zhangsan", "123456");
        // Built directly instead of through openHub so the controller can drive the pause, stop
        // and destroy steps itself.
        ActivityController<YxyTaskActivity> hub = Robolectric.buildActivity(YxyTaskActivity.class).setup();
        final View bar = hub.get().findViewById(R.id.task_search_switcher_layout);
        TextSwitcher ticker = (TextSwitcher) hub.get().findViewById(R.id.task_search_switcher);
        TestEnv.waitFor(() -> bar.getVisibility() == View.VISIBLE);
        View shown = ticker.getCurrentView();
        // After destroy, moving the clock forward leaves the same view current, so no switch ran
        // once the hub was closed.
        hub.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertSame(shown, ticker.getCurrentView());
    }

    @Test
    public void tickerHoldsASingleNoticeAndStaysHiddenWithNone() {
        // The backend's data is one object shared by every test in the JVM, so the notices array
        // is swapped in place and the finally block restores it whatever the outcome.
        JsonObject yxy = TestEnv.backend().data.getAsJsonObject("yxy");
        JsonArray saved = yxy.getAsJsonArray("notices");
        try {
            JsonArray one = new JsonArray();
            one.add(saved.get(0));
            yxy.add("notices", one);
            YxyTaskActivity hub = YxyTestSupport.openHub();
            final View bar = hub.findViewById(R.id.task_search_switcher_layout);
            TextSwitcher ticker = (TextSwitcher) hub.findViewById(R.id.task_search_switcher);
            TestEnv.waitFor(() -> bar.getVisibility() == View.VISIBLE);
            View shown = ticker.getCurrentView();
            // Seven seconds is more than twice the 3 s that produced a switch in the rotation
            // test; with one notice the same view must stay current throughout.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
            assertSame(shown, ticker.getCurrentView());
            assertEquals("关于2024年春季研修班报名的通知", ((TextView) shown).getText().toString());

            yxy.add("notices", new JsonArray());
            hub = YxyTestSupport.openHub();
            // With no notices the bar never becomes visible, so there is no state to wait on;
            // waiting a fixed second gives the request time to answer before checking that the bar
            // is GONE.
            final long end = System.currentTimeMillis() + 1000;
            TestEnv.waitFor(() -> System.currentTimeMillis() > end);
            assertEquals(View.GONE, hub.findViewById(R.id.task_search_switcher_layout).getVisibility());
        } finally {
            yxy.add("notices", saved);
        }
    }
}
