/*
 * Turns byte counts and voice durations into display text.
 */
package com.neusoft.snap.utils;

import java.text.DecimalFormat;

public class FileSizeUtil {

    /** 文件大小文本，0 为 "0B" */
    public static String formatSize(long size) {
        DecimalFormat df = new DecimalFormat("#.##");
        // Binary units with up to two decimals: 1023 gives "1023B", 1536 gives "1.5KB" and 1048576
        // gives "1MB".
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }

    public static int toSeconds(Double second) {
        // null gives 0; otherwise Math.round rounds half up, so 2.5 gives 3.
        return second == null ? 0 : (int) Math.round(second);
    }

    /** 语音时长，如 8" */
    public static String formatDuration(int seconds) {
        return seconds + "\"";
    }
}
