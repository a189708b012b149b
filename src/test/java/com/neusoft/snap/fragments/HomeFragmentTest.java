/*
 * Starts the main tab screen and checks the home fragment's pager, its tab indicator, its web
 * pages and the announcement entry. Tests that log in get home tabs from the server config; the
 * test without login gets the built-in tabs. Links in a web tab either load in place or start the
 * H5 container, and activity starts are read from the queue through HomeTests.nextStarted. The
 * unread badge is driven by putting an entry into the shared conversation cache and clearing it
 * afterwards.
 */
package com.neusoft.snap.fragments;

import static com.neusoft.snap.fragments.HomeTests.nextStarted;
import static com.neusoft.snap.fragments.HomeTests.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.snap.activities.MainTabActivity;
import com.neusoft.snap.activities.im.ChatActivity;
import com.neusoft.snap.activities.webView.H5AppActivity;
import com.neusoft.snap.jsbridge.JsBridge;
import com.zalteto.fjwl.R;
import com.zalteto.fjwl.TestEnv;

import org.apache.cordova.engine.SystemWebView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** HOME-1..8: the home tab pager, its web tabs and the announcement entry. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    /**
     * The URL the first configured tab loads; a link that extends it stays inside the tab.
     */
    private static final String NEWS = "http://portal.example/fjmicroinfo/index/%E7%A6%8F%E5%BB%BA-%E6%96%87%E8%89%BA%E6%96%B0%E9%97%BB?groupId=fjwl_microinfo";

    @Test
    public void serverTabsGiveOnePagePerTabAlsoAfterANewIntent() {
        HomeTests.login();
        ActivityController<MainTabActivity> controller = Robolectric.buildActivity(MainTabActivity.class).setup();
        MainTabActivity main = controller.get();
        ViewPager pager = HomeTests.homePager(main);
        // The server config gives five tabs; the second is labelled 工作台 and is backed by a native
        // task page.
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals("工作台", HomeTests.texts(main.findViewById(R.id.home_indicator)).get(1));
        assertTrue(page(main, 0) instanceof HybridWebFragment);
        assertTrue(page(main, 1) instanceof TaskFragment);

        // A new intent must not rebuild or add tabs: the count, the last title and the second page
        // all stay the same.
        controller.newIntent(new Intent());
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals("文艺家信箱", pager.getAdapter().getPageTitle(4));
        assertTrue(page(main, 1) instanceof TaskFragment);
    }

    @Test
    public void withoutConfiguredTabsTheBuiltInTabsShow() {
        // No login here, so the built-in set of eight tabs shows and the announcement entry stays
        // hidden.
        MainTabActivity main = HomeTests.main();
        assertEquals(8, HomeTests.homePager(main).getAdapter().getCount());
        assertEquals("文艺新闻", HomeTests.texts(main.findViewById(R.id.home_indicator)).get(0));
        assertEquals(View.GONE, main.findViewById(R.id.irobot).getVisibility());
    }

    @Test
    public void webTabLoadsInTheCordovaViewAndLinksLeavingItOpenTheH5Container() {
        HomeTests.login();
        MainTabActivity main = HomeTests.main();
        SystemWebView webView = HomeTests.webView(page(main, 0).getView());
        assertEquals(NEWS, shadowOf(webView).getLastLoadedUrl());
        // The page gets a JsBridge under the name WebSnapBridge.
        assertTrue(shadowOf(webView).getJavascriptInterface("WebSnapBridge") instanceof JsBridge);

        WebViewClient client = shadowOf(webView).getWebViewClient();
        // A URL that starts with the tab's own URL loads in the same view and starts no activity.
        client.shouldOverrideUrlLoading(webView, NEWS + "&page=2");
        assertEquals(NEWS + "&page=2", shadowOf(webView).getLastLoadedUrl());
        assertNull(nextStarted());

        // A URL outside the tab's page starts the H5 container with the URL and a home flag.
        client.shouldOverrideUrlLoading(webView, "http://portal.example/article/7");
        Intent intent = nextStarted();
        assertEquals(H5AppActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://portal.example/article/7", intent.getStringExtra("H5_URL"));
        assertTrue(intent.getBooleanExtra("IS_FROM_HOME", false));
    }

    @Test
    public void mailboxAndThinkTankTabsOpenTheH5ContainerAndTheTabStepsBack() {
        HomeTests.login();
        ActivityController<MainTabActivity> controller = Robolectric.buildActivity(MainTabActivity.class).setup();
        MainTabActivity main = controller.get();
        // Two new intents in a row must leave the indicator working for the clicks below.
        controller.newIntent(new Intent());
        controller.newIntent(new Intent());
        View indicator = main.findViewById(R.id.home_indicator);
        HomeTests.withText(indicator, "工作台").performClick();
        // Empties the queue so the next started intent is the mailbox's.
        HomeTests.clearStarted();

        HomeTests.withText(indicator, "文艺家信箱").performClick();
        Intent mailbox = nextStarted();
        assertEquals("http://portal.example/webim/module/mailbox.html#/publicMailList", mailbox.getStringExtra("H5_URL"));
        assertTrue(mailbox.getBooleanExtra("IS_FROM_HOME", false));
        // The mailbox tab starts exactly one activity.
        assertNull(nextStarted());
        controller.pause().resume();
        // Back on resume, the pager must show index 1, the 工作台 tab chosen before the mailbox.
        assertEquals(1, HomeTests.homePager(main).getCurrentItem());

        HomeTests.withText(indicator, "智库").performClick();
        assertEquals("http://thinktank.example/mobilepage/index", nextStarted().getStringExtra("H5_URL"));
    }

    @Test
    public void announcementEntryOpensItsChatAndShowsItsUnreadCount() {
        HomeTests.login();
        MainTabActivity main = HomeTests.main();
        main.findViewById(R.id.irobot).performClick();
        Intent chat = nextStarted();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The entry opens a chat with the announcement account, pa1.
        assertEquals("pa1", chat.getStringExtra("userId"));

        // the conversation list changes: the announcement account's unread count shows on the badge
        TextView badge = (TextView) main.findViewById(R.id.home_fragment_unread_text);
        ReceivedMessageBodyBean unread = new ReceivedMessageBodyBean();
        unread.setUserId("pa1");
        unread.setType("public_account_1");
        unread.setNewMsgCtr(3);
        // The cache is keyed by user id followed by message type, so this key matches the entry
        // above.
        ConversationCache.getMessageMap().put("pa1public_account_1", unread);
        try {
            // Refreshing makes the home screen recount unread messages; the badge changes
            // asynchronously, hence the waits.
            ConversationCache.refreshAdapter();
            TestEnv.waitFor(() -> badge.getVisibility() == View.VISIBLE);
            assertEquals("3", badge.getText().toString());
        } finally {
            // Cleared in finally so the unread entry does not reach later tests even when an
            // assertion fails.
            ConversationCache.getMessageMap().clear();
        }
        ConversationCache.refreshAdapter();
        // With the map empty, the badge must hide again.
        TestEnv.waitFor(() -> badge.getVisibility() == View.GONE);
        assertFalse(badge.isShown());
    }
}
