/*
 * Exercises the JsBridge that an H5AppActivity's WebView exposes to page script as
 * "WebSnapBridge". open loads a page through HomeTests, clears earlier intents and takes the
 * bridge from the shadow WebView. Tests then call bridge methods as a page would and check the
 * effects: the javascript: URL loaded back into the WebView, the next started activity, a toast or
 * dialog, or records on the backend. HomeTests.login supplies the logged-in state, and location
 * requests are made from a separate thread.
 */
package com.neusoft.snap.jsbridge;

import static com.neusoft.snap.fragments.HomeTests.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.webkit.WebView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.neusoft.snap.activities.account.LoginActivity;
import com.neusoft.snap.activities.webView.H5AppActivity;
import com.neusoft.snap.fragments.HomeTests;
import com.zalteto.fjwl.TestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** HOME-16..20: the "WebSnapBridge" JS interface of the web pages. */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {
    /**
     * Set by open and read by lastJs, so each test must call open first.
     */
    private WebView webView;

    private JsBridge open() {
        H5AppActivity page = HomeTests.h5("http://portal.example/page");
        webView = HomeTests.webView(page.getWindow().getDecorView());
        // Drops the intents started while the page loaded, so nextStarted returns only what the
        // bridge itself starts.
        HomeTests.clearStarted();
        return (JsBridge) shadowOf(webView).getJavascriptInterface("WebSnapBridge");
    }

    private String lastJs() {
        // The bridge answers pages by loading javascript: URLs, so the last loaded URL is the last
        // callback sent.
        return shadowOf(webView).getLastLoadedUrl();
    }

    /** The page's calls arrive on the WebView's own bridge thread, not on the main thread. */
    private static void fromJavaBridgeThread(Runnable call) throws InterruptedException {
        Thread thread = new Thread(call, "JavaBridge");
        // join makes the call finish before the caller continues. The always-true wait that
        // follows lets main-thread work queued by the call run.
        thread.start();
        thread.join();
        TestEnv.waitFor(() -> true);
    }

    private static String opened(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void loggedOutPageGetsAnEmptyTokenAndLoginOpensTheLoginScreen() {
        JsBridge bridge = open();
        bridge.snap_jsdk_getToken("");
        // Logged out, the token comes back as an empty string inside the JSON passed to
        // snap_jsdk_sendToken.
        TestEnv.waitFor(() -> "javascript:snap_jsdk_sendToken('{\"token\":\"\"}')".equals(lastJs()));

        bridge.snap_jsdk_login("");
        assertEquals(LoginActivity.class.getName(), opened(nextStarted()));
        assertEquals("javascript:snap_jsdk_login_callback('')", lastJs());
    }

    @Test
    public void pushedPagesOpenInTheContainerAndCoPagesNeedLogin() {
        JsBridge bridge = open();
        bridge.snap_jsdk_push("{\"url\":\"http://portal.example/article/3\"}");
        Intent page = nextStarted();
        assertEquals(H5AppActivity.class.getName(), opened(page));
        assertEquals("http://portal.example/article/3", page.getStringExtra("H5_URL"));
        // Pushed pages open in H5AppActivity with the title-fix flag set to false.
        assertFalse(page.getBooleanExtra("H5_TITLE_FIX_FLAG", true));

        // A /co/oapi/ URL needs a session. Logged out, it opens the login screen; after login, the
        // page opens with the cookie flag set.
        bridge.snap_jsdk_push("{\"url\":\"http://portal.example/co/oapi/task\"}");
        assertEquals(LoginActivity.class.getName(), opened(nextStarted()));

        HomeTests.login();
        bridge.snap_jsdk_push("{\"url\":\"http://portal.example/co/oapi/task\"}");
        assertTrue(nextStarted().getBooleanExtra("H5_COOKIECO_FLAG", false));
    }

    @Test
    public void loggedInPageGetsATokenAndSavesFavouritesByUrl() {
        HomeTests.login();
        JsBridge bridge = open();
        bridge.snap_jsdk_getToken("");
        // Logged in, the token is one or more word characters.
        TestEnv.waitFor(() -> lastJs().matches("javascript:snap_jsdk_sendToken\\('\\{\"token\":\"\\w+\"\\}'\\)"));

        // The favourite is stored on the backend under collections. It is found by URL and carries
        // the logged-in user u1001 and the given title.
        bridge.snap_jsdk_collection("{\"id\":\"a9\",\"type\":\"article\",\"title\":\"春天的画\",\"url\":\"http://portal.example/a9\"}");
        TestEnv.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject saved = null;
        for (JsonElement e : TestEnv.backend().list("collections")) {
            if (e.getAsJsonObject().get("url").getAsString().equals("http://portal.example/a9")) {
                saved = e.getAsJsonObject();
            }
        }
        assertNotNull(saved);
        assertEquals("u1001", saved.get("userId").getAsString());
        assertEquals("春天的画", saved.get("title").getAsString());
        // a favourite without data is ignored instead of failing on the UI thread
        bridge.snap_jsdk_collection("");
        TestEnv.waitFor(() -> true);
    }

    @Test
    public void favouritesWithoutLoginAskToLogIn() {
        JsBridge bridge = open();
        bridge.snap_jsdk_collection("{\"id\":\"a9\",\"type\":\"article\",\"title\":\"T\",\"url\":\"http://portal.example/a9\"}");
        // Logged out, favouriting shows a confirm dialog. Its button is found by the platform's OK
        // text, and clicking it opens the login screen.
        TestEnv.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog confirm = ShadowDialog.getLatestDialog();
        HomeTests.withText(confirm.getWindow().getDecorView(), confirm.getContext().getString(android.R.string.ok)).performClick();
        assertEquals(LoginActivity.class.getName(), opened(nextStarted()));
    }

    @Test
    public void locationIsReportedToTheServerAndSentToThePage() throws Exception {
        HomeTests.login();
        Application app = RuntimeEnvironment.getApplication();
        // Both location permissions are granted and GPS is enabled, so the request reaches the
        // location manager.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        JsBridge bridge = open();
        // The starting count is taken first, because earlier tests may have left location reports
        // on the backend.
        int reports = TestEnv.backend().list("locations").size();

        fromJavaBridgeThread(() -> bridge.get_loc_bridge(""));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(26.08);
        fix.setLongitude(119.3);
        // The simulated fix answers the listener that get_loc_bridge registered.
        shadowOf(manager).simulateLocation(fix);
        TestEnv.waitFor(() -> lastJs().startsWith("javascript:send_loc_json("));
        // The callback JSON must carry the latitude and code "0", and the whole URL is used as the
        // failure message.
        assertTrue(lastJs(), lastJs().contains("\"latitude\":26.08") && lastJs().contains("\"code\":\"0\""));
        TestEnv.waitFor(() -> TestEnv.backend().list("locations").size() == reports + 1);

        // With GPS off, the bridge shows a toast instead of sending a location.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        fromJavaBridgeThread(() -> bridge.get_loc_bridge(""));
        TestEnv.waitFor(() -> "请打开GPS定位服务".equals(ShadowToast.getTextOfLatestToast()));
    }
}
