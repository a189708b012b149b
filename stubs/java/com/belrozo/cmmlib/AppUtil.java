/* Stand-in for the video-meeting SDK's app helper (com.belrozo.cmmlib.AppUtil): the host app's package name. */
package com.belrozo.cmmlib;

import com.belrozo.videobox.AppContext;

public class AppUtil {

    public static String getAppPackageName() {
        return AppContext.getGlobalContext().getPackageName();
    }
}
