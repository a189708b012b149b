/* Stand-in for the video-meeting SDK's app helper (us.zoom.androidlib.util.AndroidAppUtil): the file-type icon for a file name. */
package us.zoom.androidlib.util;

import com.zalteto.fjwl.R;

public class AndroidAppUtil {

    public static int getFileIconResource(String fileName) {
        String name = fileName == null ? "" : fileName.toLowerCase();
        if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png") || name.endsWith(".gif")) {
            return R.drawable.zm_ic_filetype_image;
        }
        return R.drawable.zm_ic_filetype_unknown;
    }
}
