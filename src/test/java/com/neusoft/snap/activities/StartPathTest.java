/*
 * Follows the app's launch path from the launcher intent. SplashActivity waits, then finishes and
 * opens either StartPageActivity on the first launch or MainTabActivity directly once the "start"
 * flag in "neusoft-start" is false. launch() runs the splash for 1000 ms of looper time and
 * returns the next started activity. The last test leaves the splash early and expects nothing to
 * open afterwards.
 */
package com.neusoft.snap.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.neusoft.snap.activities.account.StartPageActivity;
import com.zalteto.fjwl.R;
import com.zalteto.fjwl.TestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** START-1: the launcher intent leads from SplashActivity to MainTabActivity with its home and work tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

    private Activity launch() {
        TestEnv.backend();
        Intent intent = TestEnv.launcherIntent();
        Activity splash = TestEnv.start(intent);
        assertTrue(splash instanceof SplashActivity);
        // 1000 ms of looper time lets the splash's delayed hand-off run, after which it must be
        // finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(splash.isFinishing());
        return TestEnv.next();
    }

    private static void assertMainScreen(Activity activity) {
        assertTrue(activity instanceof MainTabActivity);
        assertTrue(activity.findViewById(R.id.btn_home).isSelected());
        assertTrue(activity.findViewById(R.id.main_fragment_content).isShown());
    }

    @Test
    public void firstLaunchGoesThroughTheStartPage() {
        Activity next = launch();
        assertTrue(next instanceof StartPageActivity);
        Activity main = TestEnv.next();
        // Passing through the start page clears the "start" flag, so later launches skip it.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("neusoft-start", 0).getBoolean("start", true));
        assertMainScreen(main);
    }

    @Test
    public void laterLaunchGoesStraightToTheMainScreen() {
        // With "start" already false, no start page appears and nothing follows the main screen.
        RuntimeEnvironment.getApplication().getSharedPreferences("neusoft-start", 0).edit().putBoolean("start", false).commit();
        Activity main = launch();
        assertMainScreen(main);
        assertEquals(null, TestEnv.next());
    }

    @Test
    public void leavingTheSplashScreenOpensNothingAfterIt() {
        TestEnv.backend();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, TestEnv.launcherIntent()).setup();
        TestEnv.allowPermissions(splash.get());
        // Back and a full teardown before the delay ends must leave no pending launch once the
        // 1000 ms elapse.
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(null, TestEnv.next());
    }
}
