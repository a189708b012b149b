/*
 * Tells whether the content is at its top and so may be pulled down; a null content never may.
 */
package com.neusoft.snap.views.ptr;

import android.view.View;

public class PtrHelper {

    /** 内容已滚动到顶部时可以下拉 */
    public static boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content, View header) {
        return content != null && !content.canScrollVertically(-1);
    }
}
