/*
 * Exercises the bottom-tab host MainTabActivity: which tabs work without login, the first-run
 * guide, the privacy dialog, the double-back exit, session keep-alive, startup intent extras,
 * receiver lifetime, full-screen web video and the profile refresh on resume. Every test first
 * calls TestEnv.backend and starts the activity through TestEnv. Activities it launches are read
 * from the application's started-activity queue via next(), which drains the main looper first so
 * posted launches are recorded. Several checks reach private fields by reflection (contentView,
 * okButton, mFromBackground), so renaming those fields breaks the tests.
 */
package com.neusoft.snap.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.neusoft.nmaf.im.ImManager;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventHandler;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.im.url.UrlBuilder;
import com.neusoft.snap.activities.account.LoginActivity;
import com.neusoft.snap.activities.qrcode.QrcodeLoginResultActivity;
import com.neusoft.snap.activities.webView.H5AppActivity;
import com.neusoft.snap.fragments.HomeTests;
import com.neusoft.snap.receivers.SnapReceiver;
import com.neusoft.snap.utils.AppSettings;
import com.neusoft.snap.utils.HttpUtils;
import com.zalteto.fjwl.R;
import com.zalteto.fjwl.TestEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** MAIN-1..13: the bottom-tab host. */
@RunWith(RobolectricTestRunner.class)
public class MainTabActivityTest {

    @Before
    public void setUp() {
        TestEnv.backend();
    }

    private MainTabActivity open(Intent intent) {
        // Any intent the test built, extras included, is retargeted to MainTabActivity before
        // starting.
        return (MainTabActivity) TestEnv.start(intent.setClass(RuntimeEnvironment.getApplication(), MainTabActivity.class));
    }

    private static Intent next() {
        // Idling first moves launches posted to the main looper into the queue. Null means nothing
        // more was started.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Receives one UIEvent type for a test. */
    public static class Catcher {
        /**
         * Holds only the most recent ConferenceMsg event and stays null until one is delivered.
         */
        UIEvent last;

        @UIEventHandler(UIEventType.ConferenceMsg)
        public void onConference(UIEvent e) {
            last = e;
        }
    }

    @Test
    public void tabsWithoutLoginOpenLoginForTheOtherTabs() {
        // Home starts selected, and the work tab can be selected while logged out.
        MainTabActivity a = open(new Intent());
        assertTrue(a.findViewById(R.id.btn_home).isSelected());
        a.findViewById(R.id.btn_work).performClick();
        assertTrue(a.findViewById(R.id.btn_work).isSelected());
        assertFalse(a.findViewById(R.id.btn_home).isSelected());
        // Drains everything the startup and the tab switch launched, so the next call returns only
        // what the settings tab starts.
        while (next() != null) {
            // drop what the tabs started so far
        }
        // While logged out the settings tab launches LoginActivity instead, and the selection
        // stays on the work tab.
        a.findViewById(R.id.btn_setting).performClick();
        Intent login = next();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(a.findViewById(R.id.btn_work).isSelected());
        assertFalse(a.findViewById(R.id.btn_setting).isSelected());
    }

    @Test
    public void tabsAfterLoginSwitchToTheirFragments() {
        TestEnv.login("zhangsan", "123456");
        MainTabActivity a = open(new Intent());
        a.findViewById(R.id.btn_conversation).performClick();
        assertTrue(a.findViewById(R.id.btn_conversation).isSelected());
        a.findViewById(R.id.btn_setting).performClick();
        assertTrue(a.findViewById(R.id.btn_setting).isSelected());
        assertFalse(a.findViewById(R.id.btn_conversation).isSelected());
    }

    @Test
    public void guideTakesThreeTapsAndIsNotShownAgain() {
        MainTabActivity a = open(new Intent());
        View guide = a.findViewById(R.id.ivGuide);
        assertEquals(View.VISIBLE, guide.getVisibility());
        // Two taps leave the guide visible; the third hides it and writes guide=false to the
        // "neusoft-start" preferences. A second MainTabActivity then reads that flag and starts
        // with the guide hidden.
        guide.performClick();
        guide.performClick();
        assertEquals(View.VISIBLE, guide.getVisibility());
        guide.performClick();
        assertEquals(View.GONE, guide.getVisibility());
        assertFalse(a.getSharedPreferences("neusoft-start", 0).getBoolean("guide", true));
        assertEquals(View.GONE, open(new Intent()).findViewById(R.id.ivGuide).getVisibility());
    }

    @Test
    public void privacyPolicyLinkOpensThePageAndConfirmIsRemembered() {
        open(new Intent());
        // The privacy dialog is up on first open and is the latest dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView content = ReflectionHelpers.getField(dialog, "contentView");
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // The first clickable span must begin at the 《 bracket, so the link covers the bracketed
        // policy title.
        assertEquals('《', text.charAt(text.getSpanStart(links[0])));
        links[0].onClick(content);
        Intent page = next();
        assertEquals(H5AppActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(UrlBuilder.getPrivacyUrl(), page.getStringExtra("H5_URL"));
        ((View) ReflectionHelpers.getField(dialog, "okButton")).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(AppSettings.getInstance().isPrivacyPolicyShown());
    }

    @Test
    public void backTwiceExitsOnlyWithinTwoSecondsEveryTime() throws Exception {
        MainTabActivity a = open(new Intent());
        // Each round: one back press shows the press-again toast and does not finish. The 2300 ms
        // real sleep passes the two-second window, so the next press counts as a first press
        // again. After two rounds, two quick presses finish the activity.
        for (int round = 0; round < 2; round++) {
            a.onBackPressed();
            assertFalse(a.isFinishing());
            assertEquals(a.getString(R.string.press_again_and_exit, a.getString(R.string.app_name)),
                    ShadowToast.getTextOfLatestToast());
            Thread.sleep(2300);
        }
        a.onBackPressed();
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void keepAliveRenewsTheSessionCookie() {
        TestEnv.login("zhangsan", "123456");
        // The cookie from the login is captured, then the test waits until startup has replaced it
        // with a new SNAPSESSION cookie.
        String before = HttpUtils.getCookie(UrlBuilder.getImUrl());
        open(new Intent());
        TestEnv.waitFor(() -> !before.equals(HttpUtils.getCookie(UrlBuilder.getImUrl())));
        assertTrue(HttpUtils.getCookie(UrlBuilder.getImUrl()).startsWith("SNAPSESSION="));
    }

    @Test
    public void conferenceExtrasAreBroadcast() {
        // The catcher must be registered before open, because the conference event is delivered
        // while the activity starts. It has already arrived by the time open returns, so
        // unregistering there loses nothing.
        Catcher catcher = new Catcher();
        UIEventManager.getInstance().register(catcher);
        open(new Intent().putExtra("conferenceId", "c9").putExtra("conferenceType", "video"));
        UIEventManager.getInstance().unregister(catcher);
        assertEquals("c9", catcher.last.getString("conferenceId"));
        assertEquals("video", catcher.last.getString("conferenceType"));
    }

    @Test
    public void pendingPcLoginIsConfirmed() {
        // commit writes synchronously, so the pending barcode is stored before startup reads it
        // and forwards it as "barcode" to QrcodeLoginResultActivity.
        AppSettings.getInstance().getPrefs().edit().putString("pending_pc_login_barcode", "pc-123").commit();
        open(new Intent());
        Intent confirm = next();
        assertEquals(QrcodeLoginResultActivity.class.getName(), confirm.getComponent().getClassName());
        assertEquals("pc-123", confirm.getStringExtra("barcode"));
    }

    @Test
    public void wakeUpWithAShareGoesToLoginWhenLoggedOut() {
        ReceivedMessageBodyBean bean = new ReceivedMessageBodyBean();
        open(new Intent().putExtra("wake_up_main_activity", true).putExtra("shareDataBean", bean));
        // Launches that happen at once must not include LoginActivity. The login screen arrives
        // only after 300 ms more looper time, carrying the shareDataBean along.
        for (Intent early = next(); early != null; early = next()) {
            assertFalse(LoginActivity.class.getName().equals(early.getComponent().getClassName()));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Intent login = next();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertNotNull(login.getSerializableExtra("shareDataBean"));
    }

    @Test
    public void pendingScreenLockMarksTheActivity() {
        // A stored lock password together with the pending flag makes the activity mark itself as
        // coming from background.
        AppSettings.getInstance().getPrefs().edit().putString("screen_lock_pwd", "1234")
                .putBoolean("screen_lock_pending", true).commit();
        assertTrue((Boolean) ReflectionHelpers.getField(open(new Intent()), "mFromBackground"));
    }

    @Test
    public void connectivityReceiverLivesWithTheActivity() {
        // setup runs the activity to resumed, which registers the receiver; destroy must
        // unregister it again.
        ActivityController<MainTabActivity> c = Robolectric.buildActivity(MainTabActivity.class).setup();
        assertTrue(hasSnapReceiver());
        c.destroy();
        assertFalse(hasSnapReceiver());
    }

    private static boolean hasSnapReceiver() {
        // True when some receiver listens for the connectivity action and the first receiver for
        // the "com.neusoft.SnapService.Destory" action is a SnapReceiver.
        return !shadowOf(RuntimeEnvironment.getApplication())
                .getReceiversForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)).isEmpty()
                && shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(
                new Intent("com.neusoft.SnapService.Destory")).get(0) instanceof SnapReceiver;
    }

    @Test
    public void fullScreenWebVideoTakesThePagesPlaceAndHidesTheTabBar() {
        MainTabActivity a = open(new Intent());
        // Idling lets the home fragment create its page and WebView before they are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        WebView page = HomeTests.webView(HomeTests.page(a, 0).getView());
        View video = new View(a);
        // Showing the custom view with a no-op callback hides the tab bar and the page and puts
        // the video view on screen.
        shadowOf(page).getWebChromeClient().onShowCustomView(video, () -> { });
        assertEquals(View.GONE, a.findViewById(R.id.main_bottom_tab).getVisibility());
        assertTrue(video.isShown());
        assertFalse(page.isShown());
        // Hiding the custom view restores the tab bar and the page and detaches the video view,
        // leaving its parent null.
        shadowOf(page).getWebChromeClient().onHideCustomView();
        assertEquals(View.VISIBLE, a.findViewById(R.id.main_bottom_tab).getVisibility());
        assertTrue(page.isShown());
        assertEquals(null, video.getParent());
    }

    @Test
    public void resumeRefreshesTheUserProfile() {
        TestEnv.login("zhangsan", "123456");
        // The cached name is made stale, so only a fresh fetch on resume can restore the server's
        // value.
        UserProfileManager.getInstance().getCurrentUser().setUserName("old");
        open(new Intent());
        TestEnv.waitFor(() -> "张三".equals(UserProfileManager.getInstance().getCurrentUser().getUserName()));
        assertTrue(ImManager.isLoggedIn());
    }
}
