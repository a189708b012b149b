/*
 * Helpers shared by the home-area tests: logging in with the server config synced, starting the
 * main screen, and looking up fragments, views and texts in a view tree. The tree searches go
 * depth first, return the first match in child order, or null when nothing matches. nextStarted
 * and clearStarted idle the main looper before reading the started-activity queue, so work posted
 * by a click has run first.
 */
package com.neusoft.snap.fragments;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.neusoft.nmaf.im.ImDataManager;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.snap.activities.MainTabActivity;
import com.neusoft.snap.activities.webView.H5AppActivity;
import com.zalteto.fjwl.R;
import com.zalteto.fjwl.TestEnv;

import org.apache.cordova.engine.SystemWebView;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Shared steps of the home-area tests (issue 4). */
public final class HomeTests {
    private HomeTests() {
    }

    /** Logs in zhangsan and fetches the server config, as the start path does. */
    public static void login() {
        TestEnv.login("zhangsan", "123456");
        syncConfig();
    }

    public static void syncConfig() {
        TestEnv.backend();
        UserProfileManager.getInstance().syncConfigInfo(null);
        // The config arrives asynchronously, so the wait lasts until it holds homeTabs, which the
        // home pager depends on.
        TestEnv.waitFor(() -> ImDataManager.getInstance().getConfig().has("homeTabs"));
    }

    public static MainTabActivity main() {
        MainTabActivity main = (MainTabActivity) TestEnv.start(new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class));
        // Idling lets the home fragment and its pager be built before callers look them up.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        // Returns the first fragment of the given type in the manager's list, or null if none has
        // been added.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (T) f;
            }
        }
        return null;
    }

    public static ViewPager homePager(MainTabActivity main) {
        return (ViewPager) fragment(main, HomeFragment.class).getView().findViewById(R.id.home_viewpager);
    }

    /** The fragment the home pager shows at a position. */
    public static Fragment page(MainTabActivity main, int position) {
        // The adapter returns the fragment for the position, the same call the pager uses to fill
        // its pages.
        return (Fragment) homePager(main).getAdapter().instantiateItem(homePager(main), position);
    }

    /** Starts an H5 page as an activity. */
    public static H5AppActivity h5(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), H5AppActivity.class).putExtra("H5_URL", url);
        return (H5AppActivity) TestEnv.start(intent);
    }

    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static SystemWebView webView(View root) {
        return find(root, SystemWebView.class);
    }

    /** The shown texts under a view. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        // isShown skips hidden views and views under hidden parents, so only labels a user could
        // see are collected, in tree order.
        if (root instanceof TextView && root.isShown()) {
            out.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out;
    }

    /** The view whose text is the given one. */
    public static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static Intent nextStarted() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Drains the started-activity queue. */
    public static void clearStarted() {
        // Each call idles first, so starts posted by earlier work are drained too; the loop stops
        // when the queue gives null.
        while (nextStarted() != null) {
        }
    }
}
