/*
 * Generic findViewById helper that returns null for a null root and casts the result to the view
 * type the caller expects.
 */
package com.neusoft.snap.adapter;

import android.view.View;

public class ViewUtils {

    /**
     * 在 root 中按 id 查找子 View，找不到返回 null
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View root, int id) {
        return root == null ? null : (T) root.findViewById(id);
    }
}
