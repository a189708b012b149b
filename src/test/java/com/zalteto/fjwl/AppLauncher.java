/*
 * Walks the app from its launcher intent through up to ten screens. For each screen it runs the
 * main looper 1.5 s of simulated time, prints the class and the texts of visible TextViews, and
 * draws the decor view into a PNG. It then starts the next recorded activity, or stops when there
 * is none.
 */
package com.zalteto.fjwl;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's start, as `mvn -B test -Pstart` runs it (the normal test run skips this class): the
 * backend stand-in on 127.0.0.1, the launcher activity started through its MAIN/LAUNCHER intent,
 * permissions allowed, the main looper run through the delays and each started activity followed.
 * Each screen's class and visible texts are printed and a PNG of it goes to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        System.out.println("backend stand-in at " + TestEnv.backend().root());
        Intent launch = TestEnv.launcherIntent();
        Activity activity = TestEnv.start(launch);
        // The loop ends after ten screens or as soon as next() finds no further started activity.
        for (int screen = 1; activity != null && screen <= 10; screen++) {
            // Idling for 1.5 s of looper time lets delayed posts, such as timed moves to another
            // screen, run before the screen is captured.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
            show(screen, activity);
            activity = TestEnv.next();
        }
    }

    private static void show(int screen, Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("screen " + screen + ": " + activity.getClass().getName());
        System.out.println("  texts: " + texts);
        // A decor view that was never laid out reports 0 × 0, and createBitmap throws on a zero
        // size, so 480 × 800 is used instead.
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // File names start with the screen number, so screens sort in the order they were reached
        // and the same class can appear twice without overwriting.
        File png = new File(dir, screen + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  picture: " + png.getPath());
    }

    private static void collect(View view, List<String> texts) {
        // isShown() is false when the view or any ancestor is not visible, so a hidden subtree is
        // skipped whole; texts are gathered depth-first in child order.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
