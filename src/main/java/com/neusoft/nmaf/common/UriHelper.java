/*
 * Turns a picked Uri into a local path: file Uris give their path directly, and others are looked
 * up in the DATA column through the application context's content resolver.
 */
package com.neusoft.nmaf.common;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.neusoft.snap.SnapApplication;

public class UriHelper {

    /** 选择文件返回的 Uri 对应的本地路径；取不到时为 null */
    public static String getPath(Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = SnapApplication.getAppContext().getContentResolver()
                    .query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            // Only the first row is read. No row, a null cursor or any exception all end in null,
            // and the finally block closes the cursor in every case.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
