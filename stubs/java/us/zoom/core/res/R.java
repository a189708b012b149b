/* Stand-in for the video-meeting SDK resource class us.zoom.core.res.R: each field is the app's own zm_* resource of the same name. */
package us.zoom.core.res;

public final class R {
    public static final class string {
        public static final int zm_app_full_name = com.zalteto.fjwl.R.string.zm_app_full_name;
        public static final int zm_app_provider = com.zalteto.fjwl.R.string.zm_app_provider;
    }
}
