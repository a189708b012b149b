package com.neusoft.snap.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static String formatDate(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    public static String format(long millis, String pattern) {
        return formatDate(millis, pattern);
    }

    public static String formatDateTime(Date date) {
        return formatDate(date.getTime(), "yyyy-MM-dd HH:mm");
    }

    public static long toMillis(Date date) {
        return date.getTime();
    }
}
