/*
 * Chooses an icon from an extension: extensions that FileTypeUtils.isImage accepts get the default
 * image drawable, all others the generic file icon.
 */
package com.neusoft.snap.onlinedisk.utils;

import com.neusoft.nmaf.common.FileTypeUtils;
import com.zalteto.fjwl.R;

/**
 * 按扩展名取文件图标
 */
public class FileIconUtils {

    public static int getIconRes(String ext) {
        return FileTypeUtils.isImage(ext) ? R.drawable.msg_image_default : R.drawable.pan_file_icon;
    }
}
