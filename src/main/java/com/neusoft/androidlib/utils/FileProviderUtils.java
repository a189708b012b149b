/*
 * Builds content Uris that other apps can open for local files.
 */
package com.neusoft.androidlib.utils;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

/** 通过应用的 FileProvider（authority：包名 + ".fileprovider"）把文件给别的应用 */
public class FileProviderUtils {

    public static Uri getUriForFile(Context context, File file) {
        // The authority must match the provider declared in the manifest, and FileProvider throws
        // IllegalArgumentException for a file outside its configured paths.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }
}
