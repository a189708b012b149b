/*
 * Switches the main activity to the work tab and checks its banner pager and app grid with and
 * without a login. Clicks go by grid position, so the assertions rest on the grid's fixed layout:
 * positions 5 to 7 are meeting entries and 3 is the resources page. Banners come from the bundled
 * set when there is no login, and from the server config once a login has loaded it.
 */
package com.neusoft.snap.fragments;

import static com.neusoft.snap.fragments.HomeTests.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.neusoft.snap.activities.MainTabActivity;
import com.neusoft.snap.activities.account.LoginActivity;
import com.neusoft.snap.activities.webView.H5AppActivity;
import com.neusoft.snap.conference.conflist.ConferenceListActivity;
import com.neusoft.snap.conference.reservation.ReserveConferenceActivity;
import com.neusoft.snap.conference.start.JoinConferenceActivity;
import com.zalteto.fjwl.R;
import com.zalteto.fjwl.TestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** HOME-12..14: the work tab's banners, app grid and video-meeting entries. */
@RunWith(RobolectricTestRunner.class)
public class WenlianHomeFragmentTest {

    private static View workTab() {
        MainTabActivity main = HomeTests.main();
        main.findViewById(R.id.btn_work).performClick();
        HomeTests.clearStarted();
        // The fragment is looked up by class, so its view exists only after the tab switch has
        // attached it.
        return HomeTests.fragment(main, WenlianHomeFragment.class).getView();
    }

    private static Intent clickApp(View work, int position) {
        GridView grid = (GridView) work.findViewById(R.id.noScrollGridView);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        return nextStarted();
    }

    private static String opened(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void withoutLoginBundledBannersShowAndMeetingEntriesAskForLogin() {
        View work = workTab();
        ViewPager banners = HomeTests.find(work.findViewById(R.id.banner_view), ViewPager.class);
        // Without a login the pager holds five bundled banners, and clicking one starts nothing.
        assertEquals(5, banners.getAdapter().getCount());
        banners.getChildAt(0).performClick();
        assertNull(nextStarted());
        // Positions 5, 6 and 7 are the meeting entries; each one sends a logged-out user to the
        // login screen.
        for (int position = 5; position <= 7; position++) {
            assertEquals(LoginActivity.class.getName(), opened(clickApp(work, position)));
        }
    }

    @Test
    public void serverBannersAndGridEntriesOpenTheirPagesAndMeetingEntriesTheirScreens() {
        JsonObject config = TestEnv.backend().data.getAsJsonObject("config");
        JsonObject banner = new JsonObject();
        banner.addProperty("content", "文联要闻");
        banner.addProperty("url", "http://portal.example/news/1");
        // The banner goes into the shared config before login so the login loads it, and is
        // cleared in finally so other tests see an empty banner list.
        config.getAsJsonArray("banners").add(banner);
        try {
            HomeTests.login();
        } finally {
            config.add("banners", new JsonArray());
        }
        View work = workTab();
        ViewPager banners = HomeTests.find(work.findViewById(R.id.banner_view), ViewPager.class);
        // With one server banner the pager holds only that one, so server banners replace the
        // bundled ones.
        assertEquals(1, banners.getAdapter().getCount());
        banners.getChildAt(0).performClick();
        Intent page = nextStarted();
        assertEquals("http://portal.example/news/1", page.getStringExtra("H5_URL"));
        assertEquals("文联要闻", page.getStringExtra("H5_TITLE"));

        // Position 3 opens the resources database page in the H5 container, with its title fixed.
        Intent resources = clickApp(work, 3);
        assertEquals(H5AppActivity.class.getName(), opened(resources));
        assertEquals("文艺资源数据库", resources.getStringExtra("H5_TITLE"));
        assertTrue(resources.getBooleanExtra("H5_TITLE_FIX_FLAG", false));
        assertEquals("http://zy.province-portal.example/wyrc/wxxwzyk/", resources.getStringExtra("H5_URL"));

        assertEquals(ReserveConferenceActivity.class.getName(), opened(clickApp(work, 5)));
        assertEquals(JoinConferenceActivity.class.getName(), opened(clickApp(work, 6)));
        assertEquals(ConferenceListActivity.class.getName(), opened(clickApp(work, 7)));
    }
}
