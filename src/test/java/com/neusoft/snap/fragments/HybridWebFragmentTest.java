/*
 * Drives the home screen's community tab through HomeTests and checks where the signed token
 * request leads. With a login, the tab starts an H5 page whose URL carries a urlToken, with a
 * fixed title and home flags, and the page greets the user. With an altered group salt in the
 * backend, nothing starts; without a login, the login screen starts. openCommunityTab must follow
 * the login or config sync, and waitForRequest must follow the click, because it polls for the
 * request's dialog to close.
 */
package com.neusoft.snap.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.neusoft.nmaf.im.url.UrlBuilder;
import com.neusoft.snap.activities.account.LoginActivity;
import com.zalteto.fjwl.R;
import com.zalteto.fjwl.TestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

/** HOME-6: the knowledge-community tab, through the signed token request. */
@RunWith(RobolectricTestRunner.class)
public class HybridWebFragmentTest {

    /**
     * Clears the record of started activities before clicking, so the next intent a test reads is
     * the one this click produced.
     */
    private static void openCommunityTab() {
        View indicator = HomeTests.main().findViewById(R.id.home_indicator);
        HomeTests.clearStarted();
        HomeTests.withText(indicator, "知识社区").performClick();
    }

    /** Waits until the request's loading dialog has come and gone. */
    private static void waitForRequest() {
        // Both conditions are needed: before the request starts there is no dialog yet, and while
        // the dialog still shows, the request has not finished.
        TestEnv.waitFor(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void tokenOpensTheCommunityPageOfTheUser() throws Exception {
        HomeTests.login();
        openCommunityTab();
        Intent[] started = new Intent[1];
        // Polls because the tab starts the page only after its token request returns; the
        // one-element array lets the lambda hand the started intent out.
        TestEnv.waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        String url = started[0].getStringExtra("H5_URL");
        assertTrue(url, url.startsWith(UrlBuilder.getRestBaseUrl() + "home/index?urlToken="));
        assertEquals("知识社区", started[0].getStringExtra("H5_TITLE"));
        assertTrue(started[0].getBooleanExtra("H5_TITLE_FIX_FLAG", false));
        assertTrue(started[0].getBooleanExtra("IS_FROM_HOME", false));
        waitForRequest();
        // Fetches the page at the URL from the intent, so the token in it must resolve to the
        // logged-in user's page in the test backend.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("欢迎，张三"));
        }
    }

    @Test
    public void aRejectedTokenRequestOpensNothing() {
        HomeTests.login();
        JsonObject group = TestEnv.backend().find("communityGroups", "groupId", "group.example");
        // Altering the group's salt in the shared backend data is what gets the token request
        // rejected; the finally block puts the value back so later tests are unaffected.
        group.addProperty("salt", "ANOTHER_SALT");
        try {
            openCommunityTab();
            waitForRequest();
            assertNull(HomeTests.nextStarted());
        } finally {
            group.addProperty("salt", "YOUR_SIGN_SALT");
        }
    }

    @Test
    public void withoutLoginTheCommunityTabOpensLogin() {
        // Only the config is synced, with no login, so the tab click must fall back to the login
        // screen.
        HomeTests.syncConfig();
        openCommunityTab();
        assertEquals(LoginActivity.class.getName(), HomeTests.nextStarted().getComponent().getClassName());
    }
}
