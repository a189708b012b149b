/*
 * Null-tolerant string helpers for emptiness, comparison, prefix tests, joining, splitting and
 * number parsing.
 */
package com.neusoft.nmaf.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** 字符串工具（null 安全） */
public class StringUtils {

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    public static boolean equals(String a, String b) {
        // Two nulls count as equal.
        return a == null ? b == null : a.equals(b);
    }

    public static boolean startsWith(String s, String prefix) {
        return s != null && prefix != null && s.startsWith(prefix);
    }

    public static boolean startsWithIgnoreCase(String s, String prefix) {
        // Compares the first prefix.length() characters ignoring case, so "ABCdef" starts with
        // "abc"; a prefix longer than s gives false.
        return s != null && prefix != null && s.regionMatches(true, 0, prefix, 0, prefix.length());
    }

    /** 用分隔符连接；集合为空时返回 def */
    public static String join(Collection<String> items, String separator, String def) {
        // An empty or null collection returns def, not an empty string.
        if (items == null || items.isEmpty()) {
            return def;
        }
        StringBuilder sb = new StringBuilder();
        for (String item : items) {
            if (sb.length() > 0) {
                sb.append(separator);
            }
            sb.append(item);
        }
        return sb.toString();
    }

    /** 按分隔符拆分，去掉空段；null 返回空数组 */
    public static String[] split(String s, String separator) {
        List<String> parts = new ArrayList<String>();
        if (s != null) {
            // Pattern.quote makes the separator literal, so "a||b|" split on "|" yields ["a", "b"]
            // with the empty pieces dropped.
            for (String part : s.split(java.util.regex.Pattern.quote(separator))) {
                if (!part.isEmpty()) {
                    parts.add(part);
                }
            }
        }
        return parts.toArray(new String[0]);
    }

    public static double toDouble(String s, double def) {
        try {
            // trim accepts " 3.5 "; null input throws inside the try, so it returns def just like
            // unparsable text.
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    public static String defaultIfEmpty(String s, String def) {
        return isEmpty(s) ? def : s;
    }
}
