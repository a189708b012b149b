/*
 * Checks a file extension against a fixed list of image extensions after removing one leading dot
 * and lowercasing; a null extension gives false.
 */
package com.neusoft.nmaf.common;

import java.util.Arrays;
import java.util.List;

public class FileTypeUtils {
    private static final List<String> IMAGE_EXTS = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");

    /** 扩展名（可带点，不区分大小写）是否为图片 */
    public static boolean isImage(String ext) {
        if (ext == null) {
            return false;
        }
        String e = ext.startsWith(".") ? ext.substring(1) : ext;
        return IMAGE_EXTS.contains(e.toLowerCase());
    }
}
