/*
 * Shared test plumbing. backend() starts the local backend once per JVM and points AppSettings at
 * it. Reset clears the static state that would otherwise carry from one test's Application into
 * the next. waitFor() alternates running the main looper with short sleeps so network threads can
 * post their answers. login(), start(), next() and allowPermissions() drive the app the way a user
 * and the system would, using those helpers.
 */
package com.zalteto.fjwl;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;

import com.neusoft.libuicustom.utils.WeChatShareUtil;
import com.neusoft.nmaf.im.ImManager;
import com.neusoft.nmaf.im.ResultCallback;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.snap.utils.AppSettings;
import com.neusoft.snap.utils.HttpUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import backend.Backend;

/** Shared by the tests and the launcher: the backend stand-in, waiting on the main looper, login, screens. */
public final class TestEnv {
    /**
     * Created on the first backend() call and kept for the rest of the JVM; every test shares its
     * data.
     */
    private static Backend backend;

    private TestEnv() {
    }

    /** Starts the backend stand-in once per JVM and points the app's server setting at it. */
    public static synchronized Backend backend() {
        try {
            if (backend == null) {
                backend = Backend.start();
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        AppSettings.getInstance().setServerRoot(backend.root());
        return backend;
    }

    /**
     * Before each test (Robolectric calls Reset, listed in META-INF/services): each test gets a new Application
     * in the same JVM, so what a real process keeps for its one Application is cleared here.
     */
    public static final class Reset implements TestEnvironmentLifecyclePlugin {
        @Override
        public void onSetupApplicationState() {
            // the paths FileProvider read for its authority, under the data dir of an earlier test's Application
            ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
            // its IWXAPI sends WeChat's answer to the Application it was made with
            ReflectionHelpers.setStaticField(WeChatShareUtil.class, "instance", null);
            // the screens of earlier tests were never destroyed: they would still get the app's UI events
            List<WeakReference<?>> receivers = ReflectionHelpers.getField(UIEventManager.getInstance(), "receivers");
            // The list is edited while holding the manager's monitor. A reference whose target was
            // already collected returns null, fails both instanceof checks and is kept.
            synchronized (UIEventManager.getInstance()) {
                receivers.removeIf(r -> r.get() instanceof Activity || r.get() instanceof Fragment);
            }
            // answers to an earlier test's requests would reach its screens in this test: let them come now,
            // Robolectric then clears the main looper's queue
            ThreadPoolExecutor http = ReflectionHelpers.getStaticField(HttpUtils.class, "executor");
            // Waits at most 10 s for the HTTP executor to go idle with an empty queue; if it is
            // still busy then, setup goes on anyway.
            long end = System.currentTimeMillis() + 10000;
            try {
                while ((http.getActiveCount() > 0 || !http.getQueue().isEmpty()) && System.currentTimeMillis() < end) {
                    Thread.sleep(20);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Runs the main looper (with short sleeps for the network threads) until the condition holds; 10 s at most. */
    public static void waitFor(BooleanSupplier condition) {
        // The condition is checked before each round. idle() runs what is due on the main looper,
        // and the 20 ms sleep lets background threads post more. The final idle() runs whatever
        // was posted along with the state that made the condition true. Past 10 s it fails with an
        // AssertionError.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in 10 s");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in through the app's own ImManager against the stand-in. */
    public static void login(String account, String password) {
        backend();
        // One-element arrays serve as holders the anonymous callback can write to; waitFor() runs
        // the main looper, so a callback posted there is delivered.
        final boolean[] done = {false};
        final String[] error = {null};
        ImManager.getInstance().login(account, password, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                done[0] = true;
            }

            @Override
            public void onError(int code, String msg) {
                error[0] = msg;
                done[0] = true;
            }
        });
        waitFor(() -> done[0]);
        if (error[0] != null) {
            throw new AssertionError("login failed: " + error[0]);
        }
    }

    /** The manifest's MAIN/LAUNCHER intent, as the home screen sends it. */
    public static Intent launcherIntent() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /** Starts an activity by its intent, as Android would, answering its runtime permission requests with Allow. */
    public static Activity start(Intent intent) {
        // setup() takes the activity through create, start, resume and visible before any pending
        // permission requests are answered.
        Activity activity = Robolectric.buildActivity(resolve(intent), intent).setup().get();
        allowPermissions(activity);
        return activity;
    }

    /** The next activity that the app started (after running the looper), started in turn; null if none. */
    public static Activity next() {
        // Idling first lets starts that were posted to the main looper be recorded. Each call
        // takes one intent off the application's queue of started activities.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Robolectric records each permission request as a started activity: the dialog, not a screen.
        while (intent != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return intent == null ? null : start(intent);
    }

    /** Grants each permission the activity asks for and hands the result back to it, as a user tapping Allow. */
    public static void allowPermissions(Activity activity) {
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.PermissionsRequest answered = null;
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        // Repeats while the activity's latest request differs from the one just answered. For
        // example, if request A is granted and its callback asks for B, B is answered next; once
        // the latest request is still A, the loop stops.
        while (request != null && request != answered) {
            shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
            int[] results = new int[request.requestedPermissions.length];
            java.util.Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
            answered = request;
            // Android clears this flag before it hands the answer back; the next request is refused while it is set.
            org.robolectric.util.ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false);
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
            shadowOf(Looper.getMainLooper()).idle();
            request = shadow.getLastRequestedPermission();
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> resolve(Intent intent) {
        try {
            // An implicit intent is pinned to the first matching activity, and the intent itself
            // is made explicit, so the started activity sees the component that was chosen.
            if (intent.getComponent() == null) {
                android.content.pm.ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                        .queryIntentActivities(intent, 0).get(0).activityInfo;
                intent.setClassName(info.packageName, info.name);
            }
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
