/* Stand-in for the SmartRefreshLayout pull-to-refresh library (com.scwang.smartrefresh): the refresh header, a spinner shown while refreshing. */
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.widget.ProgressBar;

/**
 * A plain indeterminate ProgressBar here, unlike the library's header, which draws its own
 * animated circle.
 */
public class MaterialHeader extends ProgressBar {

    public MaterialHeader(Context context) {
        super(context);
        setIndeterminate(true);
    }
}
