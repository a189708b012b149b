/*
 * Checks whether a path holds a decodable image without loading its pixels.
 */
package com.neusoft.nmaf.utils;

import android.graphics.BitmapFactory;

import java.io.File;

/**
 * 图片文件判断
 */
public class ImageFileUtils {

    /** 文件存在且能读出图片尺寸 */
    public static boolean isValidImageFile(String path) {
        File file = new File(path);
        if (!file.isFile() || file.length() == 0) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes only the header, so no bitmap memory is used; a failed decode leaves the sizes
        // non-positive.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outWidth > 0 && options.outHeight > 0;
    }
}
