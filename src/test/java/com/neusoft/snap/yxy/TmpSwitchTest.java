package com.neusoft.snap.yxy;

import android.app.Activity;
import android.view.View;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TmpSwitchTest {
    @Test
    public void t() {
        final Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        TextSwitcher s = new TextSwitcher(a);
        s.setFactory(new ViewSwitcher.ViewFactory() {
            public View makeView() { return new TextView(a); }
        });
        a.setContentView(s);
        s.setText("a");
        System.out.println("DBGT " + s.getDisplayedChild() + " [" + ((TextView) s.getChildAt(0)).getText() + "] [" + ((TextView) s.getChildAt(1)).getText() + "]");
        s.setText("b");
        System.out.println("DBGT " + s.getDisplayedChild() + " [" + ((TextView) s.getChildAt(0)).getText() + "] [" + ((TextView) s.getChildAt(1)).getText() + "]");
    }
}
