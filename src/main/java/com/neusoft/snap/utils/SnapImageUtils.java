package com.neusoft.snap.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.zalteto.fjwl.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * Shared display options. Each set passes one drawable to dI, dJ and dH. Decoding uses
 * power-of-two sample sizes and RGB_565, which takes two bytes per pixel instead of four.
 */
public class SnapImageUtils {
    static DisplayImageOptions snapPopOptions = new DisplayImageOptions.Builder()
            .dI(R.drawable.snap_pop)
            .dJ(R.drawable.snap_pop)
            .dH(R.drawable.snap_pop)
            .aS(true)
            .aU(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    static DisplayImageOptions personIconOptions = new DisplayImageOptions.Builder()
            .dI(R.drawable.icon_default_person_small)
            .dJ(R.drawable.icon_default_person_small)
            .dH(R.drawable.icon_default_person_small)
            .aS(true)
            .aU(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    public static void displayPopImage(String url, ImageView view) {
        ImageLoader.getInstance().displayImage(url, view, snapPopOptions);
    }

    public static void displayPersonImage(String url, ImageView view) {
        ImageLoader.getInstance().displayImage(url, view, personIconOptions);
    }
}
