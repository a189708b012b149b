/*
 * Holds one pending callback in a static field: select stores it before the picker opens, and
 * onSelected uses it once and drops it.
 */
package com.neusoft.snap.activities.im;

import android.app.Activity;

import com.neusoft.snap.vo.SelectBaseVO;

import java.util.List;

/**
 * 启动 SelectMembersActivity 之前登记回调，选人完成后交回结果
 */
public class SelectionHelper {

    /**
     * One slot only, so a later select replaces an earlier unused callback.
     */
    private static SelectMembersCallback sCallback;

    public static void select(SelectMembersCallback callback) {
        sCallback = callback;
    }

    static void onSelected(List<SelectBaseVO> selected, List<Activity> activities) {
        SelectMembersCallback callback = sCallback;
        // Cleared before the call, so a second confirm finds no callback and only finishes the
        // pages.
        sCallback = null;
        if (callback != null) {
            callback.onSelected(selected, activities);
        } else {
            for (Activity activity : activities) {
                activity.finish();
            }
        }
    }
}
