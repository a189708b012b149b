/*
 * Creates QR code bitmaps with ZXing, reads QR codes back from bitmaps, and writes bitmaps as PNG
 * files that are then added to the gallery. The QR methods run on the caller's thread and return
 * null instead of throwing; saving runs on a new thread and reports to the callback on the main
 * thread.
 */
package com.neusoft.nmaf.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.neusoft.nmaf.im.ResultCallback;
import com.neusoft.snap.storage.StorageUtils;
import com.neusoft.snap.utils.IntentUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.EnumMap;
import java.util.Map;

/**
 * 图片工具：二维码生成与识别、保存图片到相册
 */
public class ImageUtils {

    /**
     * 生成二维码图片
     */
    public static Bitmap createQRCode(String content, int width, int height) {
        try {
            // UTF-8 lets non-ASCII content be encoded, and a margin of 1 keeps the quiet border
            // narrow.
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            // Pixels are row-major: at width 200 the module at x 3, y 2 lands at index 2 * 200 + 3
            // = 403.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        } catch (Exception e) {
            // Any encoding failure is printed and turned into null, so callers must check the
            // result.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 识别图片中的二维码，没有二维码时返回 null
     */
    public static Result decodeQrCode(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One int per pixel, so a 1080 by 1920 bitmap needs about two million ints, roughly 8 MB.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        // TRY_HARDER spends more time to find codes in harder images.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels))), hints);
        } catch (Exception e) {
            // No code found, or a checksum or format error, all end here as null.
            return null;
        }
    }

    /**
     * 在后台把图片保存到 StorageUtils.getImageSaveDir() 并加入相册，结果回调在主线程
     */
    public static void saveBitmap(final Context context, final Bitmap bitmap, final ResultCallback callback) {
        // Captured here so the result is posted to the main thread whatever thread called.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File file = new File(StorageUtils.getImageSaveDir(), System.currentTimeMillis() + ".png");
                Exception error = null;
                try {
                    OutputStream out = new FileOutputStream(file);
                    try {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    } finally {
                        // The finally closes the stream even when compress throws.
                        out.close();
                    }
                } catch (Exception e) {
                    error = e;
                }
                // 已保存的文件再加入相册，加入失败不算保存失败
                try {
                    if (error == null) {
                        IntentUtils.insertImageToGallery(context, file);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Copied into a final variable because the inner Runnable cannot capture error,
                // which is reassigned.
                final Exception failure = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure == null) {
                            callback.onSuccess(file);
                        } else {
                            // Every save failure reports code -1 with the exception message.
                            callback.onError(-1, failure.getMessage());
                        }
                    }
                });
            }
        }).start();
    }
}
