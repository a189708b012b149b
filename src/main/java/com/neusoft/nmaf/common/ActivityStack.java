/*
 * A process-wide ordered list of live activities, with the newest at the end. Entries are weak
 * references, so the list never keeps a destroyed activity in memory. Every method is synchronized
 * on the single instance.
 */
package com.neusoft.nmaf.common;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** 页面栈：最近创建或回到前台的页面在顶端 */
public class ActivityStack {
    private static final ActivityStack instance = new ActivityStack();
    private final List<WeakReference<Activity>> activities = new ArrayList<WeakReference<Activity>>();

    public static ActivityStack getInstance() {
        return instance;
    }

    public synchronized void push(Activity activity) {
        // Removing first keeps one entry per activity and moves a repeated push to the top.
        remove(activity);
        activities.add(new WeakReference<Activity>(activity));
    }

    public synchronized void remove(Activity activity) {
        for (Iterator<WeakReference<Activity>> it = activities.iterator(); it.hasNext(); ) {
            Activity a = it.next().get();
            // Cleared references are dropped on every remove as well.
            if (a == null || a == activity) {
                it.remove();
            }
        }
    }

    public synchronized Activity getTopActivity() {
        // remove(null) purges only cleared references, since no live activity equals null.
        remove(null);
        return activities.isEmpty() ? null : activities.get(activities.size() - 1).get();
    }
}
