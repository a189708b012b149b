/*
 * Collects the paths of recent JPEG and PNG images from the media store on a background thread and
 * hands them back to the thread that called loadImages. getImages does the query and filtering,
 * and loadImages posts its result as a message with what equal to 1, which the Handler passes to
 * ImagesCallback.
 */
package com.neusoft.snap.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import com.neusoft.nmaf.utils.ImageFileUtils;
import com.neusoft.nmaf.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取本地图片的工具类
 */

public class LocalImageFetcher {
    private Context context;

    public final int startIndex = 1;

    /**
     * Caps the list at 50 paths; the loop stops as soon as this many valid files have been added.
     */
    final int maxImageCount = 50; //最大的图片数

    public LocalImageFetcher(Context context) {
        this.context = context;
    }


    /**
     * 加载最近的图片
     */
    public void loadImages(final ImagesCallback callback) {
        // The no-argument Handler binds to the calling thread's Looper, so loadImages must be
        // called from a thread that has one, and the callback runs on that thread.
        final Handler handler = new Handler() {
            @SuppressWarnings("unchecked")
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    callback.onImagesLoaded((ArrayList<String>) msg.obj);
                }
            }
        };
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<String> imageList = getImages();
                handler.obtainMessage(1, imageList).sendToTarget();
            }
        }).start();
    }

    private List<String> getImages() {
        List<String> imageList = new ArrayList<String>();
        Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver contentResolver = context.getContentResolver();
        // Selects image/jpeg and image/png rows, newest modification first, so the first 50 valid
        // files are also the most recent ones.
        Cursor mCursor = contentResolver.query(imageUri, null, MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?", new String[]{"image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_MODIFIED + " DESC ");

        if (mCursor != null) {
            int addImageCount = 0; //已经加入图片文件夹的图片数

            while (mCursor.moveToNext() && addImageCount < maxImageCount) {
                // 获取图片的路径
                String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
                if (StringUtils.isNotEmpty(path)) {
                    if (StringUtils.startsWith(path, "file://")) {//processes image path starting
                        // with "file://"
                        path = path.substring("file://".length());
                    }
                    if (ImageFileUtils.isValidImageFile(path)) {
                        imageList.add(path);
                        addImageCount++;
                    }
                }
            }
            mCursor.close();
        }

        return imageList;
    }

    public interface ImagesCallback {
        void onImagesLoaded(ArrayList<String> imageList);
    }
}
