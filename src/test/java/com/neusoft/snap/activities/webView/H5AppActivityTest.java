/*
 * Checks H5AppActivity, the in-app web page screen, against Robolectric's shadow WebView: the URL
 * it loads, how the title bar follows or ignores the page title, how the progress bar tracks
 * loading, and which intent flags put the login session into the cookie store. Page callbacks are
 * simulated by calling the shadow's WebChromeClient directly. CommunityActivity is checked the
 * same way, since it also loads a WebView and has the same title bar.
 */
package com.neusoft.snap.activities.webView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.neusoft.nmaf.im.url.UrlBuilder;
import com.neusoft.snap.fragments.HomeTests;
import com.zalteto.fjwl.R;
import com.zalteto.fjwl.TestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The web container the app opens pages in, with its progress bar (UTIL-10). */
@RunWith(RobolectricTestRunner.class)
public class H5AppActivityTest {

    /**
     * Sets the component on the caller's intent, so callers supply only the extras.
     */
    private static H5AppActivity open(Intent intent) {
        return (H5AppActivity) TestEnv.start(intent.setClass(RuntimeEnvironment.getApplication(), H5AppActivity.class));
    }

    /**
     * Joins the texts found under the title bar into one string; the assertions only use contains,
     * so other texts in the bar do not matter.
     */
    private static String title(H5AppActivity page) {
        return HomeTests.texts(page.findViewById(R.id.h5_title_bar)).toString();
    }

    @Test
    public void pageLoadsWithItsTitleAndAProgressBarWhileLoading() {
        H5AppActivity page = open(new Intent().putExtra("H5_URL", "http://portal.example/n/1").putExtra("H5_TITLE", "通知"));
        WebView webView = HomeTests.webView(page.getWindow().getDecorView());
        assertEquals("http://portal.example/n/1", shadowOf(webView).getLastLoadedUrl());
        assertTrue(title(page), title(page).contains("通知"));
        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        chrome.onReceivedTitle(webView, "第一期通知");
        assertTrue(title(page).contains("第一期通知"));

        ProgressBar bar = HomeTests.find(page.getWindow().getDecorView(), ProgressBar.class);
        // Progress goes in through the chrome client, and the bar updates asynchronously, so the
        // test polls before checking that the bar is shown.
        chrome.onProgressChanged(webView, 30);
        TestEnv.waitFor(() -> bar.getProgress() >= 30);
        assertTrue(bar.isShown());
        // At 100 the bar is expected to disappear.
        chrome.onProgressChanged(webView, 100);
        TestEnv.waitFor(() -> !bar.isShown());

        H5AppActivity fixed = open(new Intent().putExtra("H5_URL", "http://portal.example/n/2")
                .putExtra("H5_TITLE", "知识社区").putExtra("H5_TITLE_FIX_FLAG", true));
        WebView fixedView = HomeTests.webView(fixed.getWindow().getDecorView());
        // With H5_TITLE_FIX_FLAG set, a page title received later must not replace the title from
        // the intent.
        shadowOf(fixedView).getWebChromeClient().onReceivedTitle(fixedView, "index");
        assertTrue(title(fixed).contains("知识社区"));
    }

    @Test
    public void cookieFlagsGiveThePageTheLoginSession() {
        HomeTests.login();
        String plain = UrlBuilder.getImUrl() + "webim/mobile/appcenter?plain";
        open(new Intent().putExtra("H5_URL", plain));
        // Without a cookie flag no cookie is set for the IM page, even after login.
        assertNull(CookieManager.getInstance().getCookie(plain));
        // H5_COOKIECO_FLAG makes the screen write the session cookie for the page's own URL.
        open(new Intent().putExtra("H5_URL", "http://portal.example/co/oapi/x").putExtra("H5_COOKIECO_FLAG", true));
        assertTrue(CookieManager.getInstance().getCookie("http://portal.example/co/oapi/x").contains("SNAPSESSION="));

        Intent knowledgeHome = new Intent(RuntimeEnvironment.getApplication(), CommunityActivity.class)
                .putExtra("isKnowledgeHome", true).putExtra("id", "u1001");
        CommunityActivity community = (CommunityActivity) TestEnv.start(knowledgeHome);
        WebView webView = HomeTests.webView(community.getWindow().getDecorView());
        // With isKnowledgeHome, the community screen builds its URL from the REST base and the id
        // extra.
        assertEquals(UrlBuilder.getRestBaseUrl() + "home/index?id=u1001", shadowOf(webView).getLastLoadedUrl());
        assertTrue(title(community).contains("知识社区"));
    }
}
