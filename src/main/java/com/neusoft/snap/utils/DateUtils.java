/*
 * Formats epoch milliseconds with a pattern in the default locale. A new SimpleDateFormat on each
 * call avoids sharing that class across threads, since it is not thread-safe.
 */
package com.neusoft.snap.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static String formatDate(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
