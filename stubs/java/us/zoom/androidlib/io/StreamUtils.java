/* Stand-in for the video-meeting SDK's stream helper (us.zoom.androidlib.io.StreamUtils). */
package us.zoom.androidlib.io;

import java.io.Closeable;

public class StreamUtils {

    public static void closeSilently(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception e) {
            // 忽略
        }
    }
}
