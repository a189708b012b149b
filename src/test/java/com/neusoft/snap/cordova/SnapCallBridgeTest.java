/*
 * Calls the Cordova bridge object "_cordovaNative" of an H5AppActivity page the way a page's
 * cordova.exec would, from a separate thread, and then checks the native effects. The bridge
 * actions covered are the share dialog and its forward and WeChat paths, opening a link, and
 * saving a favourite. The tests also check which URLs the bridge plugin allows and the error
 * callbacks for an unknown action or service. exec opens the page lazily on its first call and
 * reuses it within a test. JUnit creates a new test instance for each test, so every test starts
 * without a page.
 */
package com.neusoft.snap.cordova;

import static com.neusoft.snap.fragments.HomeTests.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.webkit.WebView;

import com.google.gson.JsonElement;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.libuicustom.utils.WeChatShareUtil;
import com.neusoft.snap.activities.webView.H5AppActivity;
import com.neusoft.snap.fragments.HomeTests;
import com.neusoft.snap.views.ShareDialogFragment;
import com.zalteto.fjwl.R;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.zalteto.fjwl.TestEnv;

import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.engine.SystemWebViewEngine;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** HOME-23 and the Cordova paths of HOME-18/20: cordova.exec from a page reaching SnapCallBridge. */
@RunWith(RobolectricTestRunner.class)
public class SnapCallBridgeTest {
    /**
     * Set by exec's first call, or directly by the access-rules test, and shared by later exec
     * calls in the same test.
     */
    private H5AppActivity page;
    private WebView webView;

    /** What the page's cordova.exec(ok, fail, service, action, [arg]) hands to the native side. */
    private void exec(String service, String action, String callbackId, String args) throws Exception {
        // On first use it opens the page, finds its WebView and clears recorded activity starts,
        // so nextStarted only sees starts caused by the bridge.
        if (page == null) {
            page = HomeTests.h5("http://portal.example/expo");
            webView = HomeTests.webView(page.getWindow().getDecorView());
            HomeTests.clearStarted();
        }
        // Cordova's system WebView engine registers this object as the page's JavaScript interface
        // under "_cordovaNative"; the shadow hands it back.
        SystemWebViewEngine.ExposedJsApi bridge = (SystemWebViewEngine.ExposedJsApi) shadowOf(webView).getJavascriptInterface("_cordovaNative");
        // The call runs on its own thread, as a WebView calls JavaScript interfaces off the main
        // thread, and join waits for it to return.
        Thread thread = new Thread(() -> bridge.exec(service, action, callbackId, args), "JavaBridge");
        thread.start();
        thread.join();
        TestEnv.waitFor(() -> true);
    }

    @Test
    public void sharingFromThePageOpensTheShareDialogWithThePagesLink() throws Exception {
        HomeTests.login();
        // Arguments are a JSON array with one object: "sel" names the page function and
        // "parameter" carries its data.
        exec("WebSnapBridgeCordova", "fromHtmlParameterData", "WebSnapBridgeCordova0", "[{\"sel\":\"snap_jsdk_share\","
                + "\"parameter\":{\"title\":\"春季画展\",\"brief\":\"名家新作\",\"url\":\"http://portal.example/expo\",\"avatar\":\"\"}}]");
        // The share dialog is added under the tag "cordova_share".
        ShareDialogFragment share = (ShareDialogFragment) page.getSupportFragmentManager().findFragmentByTag("cordova_share");
        share.getDialog().findViewById(R.id.share_dialog_forward).performClick();
        // Forwarding starts an activity whose "forward_message" extra carries the shared link.
        Intent forward = nextStarted();
        ReceivedMessageBodyBean message = (ReceivedMessageBodyBean) forward.getSerializableExtra("forward_message");
        assertEquals("http://portal.example/expo", message.getMessage().getUrl());
    }

    @Test
    public void sharingToWeChatSendsThePagesImageAsTheThumbnail() throws Exception {
        // The image URL points at an avatar served by the backend.
        String image = TestEnv.backend().root() + "avatar/user/u1001/large";
        exec("WebSnapBridgeCordova", "fromHtmlParameterData", "WebSnapBridgeCordova2", "[{\"sel\":\"snap_jsdk_share\","
                + "\"parameter\":{\"title\":\"画展\",\"url\":\"http://portal.example/expo\",\"avatar\":\"" + image + "\"}}]");
        List<Object> sent = new ArrayList<>();
        // Replaces the share helper's "api" field with a proxy that records sendReq's first
        // argument; every call answers with a Boolean, true for sendReq and false otherwise.
        ReflectionHelpers.setField(WeChatShareUtil.getInstance(page), "api", Proxy.newProxyInstance(IWXAPI.class.getClassLoader(),
                new Class<?>[]{IWXAPI.class}, (proxy, method, args) -> method.getName().equals("sendReq") && sent.add(args[0])));
        ShareDialogFragment share = (ShareDialogFragment) page.getSupportFragmentManager().findFragmentByTag("cordova_share");
        share.getDialog().findViewById(R.id.share_dialog_wechat).performClick();
        // The request is sent asynchronously, so the test polls until one is recorded.
        TestEnv.waitFor(() -> !sent.isEmpty());
        byte[] thumb = ((SendMessageToWX.Req) sent.get(0)).message.thumbData;
        // The thumbnail bytes decode to an image 180 pixels wide.
        assertEquals(180, BitmapFactory.decodeByteArray(thumb, 0, thumb.length).getWidth());
    }

    @Test
    public void pageCanOpenALinkAndSaveAFavourite() throws Exception {
        // The push function takes a plain URL string and opens it in H5AppActivity; this step runs
        // before logging in.
        exec("WebSnapBridgeCordova", "fromHtmlParameterData", "WebSnapBridgeCordova0",
                "[{\"sel\":\"snap_jsdk_push\",\"parameter\":\"http://portal.example/expo/2\"}]");
        Intent link = nextStarted();
        assertEquals(H5AppActivity.class.getName(), link.getComponent().getClassName());
        assertEquals("http://portal.example/expo/2", link.getStringExtra("H5_URL"));

        HomeTests.login();
        exec("WebSnapBridgeCordova", "fromHtmlParameterData", "WebSnapBridgeCordova1", "[{\"sel\":\"snap_jsdk_collection\","
                + "\"parameter\":{\"articleId\":\"e2\",\"title\":\"画展二\",\"type\":\"article\",\"url\":\"http://portal.example/expo/2\"}}]");
        // Saving a favourite ends with the success toast, after which the backend's collections
        // must contain the URL.
        TestEnv.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        boolean saved = false;
        for (JsonElement e : TestEnv.backend().list("collections")) {
            saved |= e.getAsJsonObject().get("url").getAsString().equals("http://portal.example/expo/2");
        }
        assertTrue(saved);
        // a favourite without its parameter is ignored instead of failing on the UI thread
        exec("WebSnapBridgeCordova", "fromHtmlParameterData", "WebSnapBridgeCordova3", "[{\"sel\":\"snap_jsdk_collection\"}]");
    }

    @Test
    public void onlyPagesOfTheAppsServerGetTheBridgeNavigationAndRequests() throws Exception {
        // Opens the page directly and fetches the bridge plugin through the page's "appView"
        // field.
        page = HomeTests.h5("http://portal.example/expo");
        CordovaPlugin plugin = ((CordovaWebView) ReflectionHelpers.getField(page, "appView")).getPluginManager().getPlugin("WebSnapBridgeCordova");
        String own = TestEnv.backend().root() + "home/index";
        // The app's own server gets TRUE for bridge access, navigation and requests.
        assertEquals(Boolean.TRUE, plugin.shouldAllowBridgeAccess(own));
        assertEquals(Boolean.TRUE, plugin.shouldAllowNavigation(own));
        assertEquals(Boolean.TRUE, plugin.shouldAllowRequest(own));
        // For any other host the plugin returns null, which in Cordova means no opinion, leaving
        // the decision to other plugins and settings.
        assertNull(plugin.shouldAllowBridgeAccess("http://news.example/today"));
        assertNull(plugin.shouldAllowNavigation("http://news.example/today"));
        assertNull(plugin.shouldAllowRequest("http://news.example/today"));
    }

    @Test
    public void unknownActionsAndServicesAnswerThePagesErrorCallback() throws Exception {
        exec("WebSnapBridgeCordova", "somethingElse", "WebSnapBridgeCordova5", "[]");
        // The error callback is evaluated as cordova.callbackFromNative with the callback id,
        // false for failure, and the message.
        assertEquals("cordova.callbackFromNative(\"WebSnapBridgeCordova5\",false,\"Invalid action\")",
                shadowOf(webView).getLastEvaluatedJavascript());
        // An unknown service fails in the same way, with "Class not found".
        exec("NoSuchPlugin", "run", "NoSuchPlugin6", "[]");
        assertEquals("cordova.callbackFromNative(\"NoSuchPlugin6\",false,\"Class not found\")",
                shadowOf(webView).getLastEvaluatedJavascript());
    }
}
