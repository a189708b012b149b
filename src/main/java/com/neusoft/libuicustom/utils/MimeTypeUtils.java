/*
 * Maps a file name's extension to a MIME type through the platform MimeTypeMap.
 */
package com.neusoft.libuicustom.utils;

import android.webkit.MimeTypeMap;

public class MimeTypeUtils {

    /** 按扩展名取 MIME 类型，未知为 星号/星号 */
    public static String getMIMEType(String fileName) {
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        String type = dot < 0 ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileName.substring(dot + 1).toLowerCase());
        return type == null ? "*/*" : type;
    }
}
