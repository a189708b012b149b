/*
 * Builds a SpannableString in which every code point in the emoji ranges is covered by an
 * ImageSpan holding that emoji drawn on a square bitmap, so it shows at a fixed size.
 */
package com.neusoft.snap.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

/**
 * 表情：文本中的 emoji 字符换成同样大小的表情图片
 */
public class SpanUtils {

    public static SpannableString toEmojiSpan(Context context, String text) {
        if (text == null) {
            return null;
        }
        SpannableString spannable = new SpannableString(text);
        // This is 20 dp in pixels; at density 2.0 it is 40.
        int size = (int) (20 * context.getResources().getDisplayMetrics().density);
        // Stepping by charCount keeps a two-char emoji inside one span.
        for (int i = 0; i < text.length(); ) {
            int codePoint = text.codePointAt(i);
            int length = Character.charCount(codePoint);
            if (isEmoji(codePoint)) {
                spannable.setSpan(new ImageSpan(emojiDrawable(context, text.substring(i, i + length), size)), i, i + length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            i += length;
        }
        return spannable;
    }

    private static boolean isEmoji(int codePoint) {
        return (codePoint >= 0x1F300 && codePoint <= 0x1FAFF) || (codePoint >= 0x2600 && codePoint <= 0x27BF);
    }

    private static BitmapDrawable emojiDrawable(Context context, String emoji, int size) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(size * 0.8f);
        paint.setTextAlign(Paint.Align.CENTER);
        // Text is 80% of the square and centred: with size 40 it is 32 px, drawn at x 20 on
        // baseline y 32.
        new Canvas(bitmap).drawText(emoji, size / 2f, size * 0.8f, paint);
        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        // ImageSpan sizes itself from the drawable bounds, so they must be set.
        drawable.setBounds(0, 0, size, size);
        return drawable;
    }
}
