/*
 * Shows images from URLs in ImageViews through the shared Universal Image Loader instance. It uses
 * two prebuilt option sets that differ only in their placeholder drawable.
 */
package com.neusoft.snap.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.zalteto.fjwl.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * Shared display options. Each set passes one drawable to the empty-URI, failure and loading images. Decoding uses
 * power-of-two sample sizes and RGB_565, which takes two bytes per pixel instead of four.
 */
public class SnapImageUtils {
    /**
     * Used by displayPopImage. Decoded images are cached both in memory and on disk.
     */
    static DisplayImageOptions snapPopOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.snap_pop)
            .showImageOnFail(R.drawable.snap_pop)
            .showImageOnLoading(R.drawable.snap_pop)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    /**
     * Used by displayPersonImage. It has the same caching and decoding as snapPopOptions, with the
     * small default person icon as placeholder.
     */
    static DisplayImageOptions personIconOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.icon_default_person_small)
            .showImageOnFail(R.drawable.icon_default_person_small)
            .showImageOnLoading(R.drawable.icon_default_person_small)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    /**
     * Loading is asynchronous: the placeholder shows first, and the view is updated when the image
     * arrives.
     */
    public static void displayPopImage(String url, ImageView view) {
        ImageLoader.getInstance().displayImage(url, view, snapPopOptions);
    }

    public static void displayPersonImage(String url, ImageView view) {
        ImageLoader.getInstance().displayImage(url, view, personIconOptions);
    }
}
