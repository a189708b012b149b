/*
 * Finds app storage folders. getDir prefers the app's external files directory for a given name.
 * When that returns null, it falls back to a folder of the same name in internal storage. It
 * creates the folder if it does not exist.
 */
package com.neusoft.snap.storage;

import android.content.Context;
import android.os.Environment;

import com.neusoft.snap.SnapApplication;

import java.io.File;

/**
 * 应用的存储目录
 */
public class StorageUtils {

    /**
     * 图片保存目录（二维码名片、大图保存）
     */
    public static File getImageSaveDir() {
        return getDir(Environment.DIRECTORY_PICTURES);
    }

    /**
     * 语音文件目录，以分隔符结尾
     */
    public static String getVoicePath() {
        // The trailing separator lets callers append a file name directly.
        return getDir("voice").getAbsolutePath() + File.separator;
    }

    private static File getDir(String name) {
        Context context = SnapApplication.getAppContext();
        File dir = context.getExternalFilesDir(name);
        if (dir == null) {
            dir = new File(context.getFilesDir(), name);
        }
        // The result of mkdirs is ignored; it is false when the directory already exists.
        dir.mkdirs();
        return dir;
    }
}
