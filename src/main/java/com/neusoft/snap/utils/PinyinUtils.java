/*
 * Turns Chinese characters into uppercase initial letters: each non-ASCII char is encoded as two
 * GBK bytes, combined into one code and matched against the ascending STARTS ranges.
 */
package com.neusoft.snap.utils;

import java.nio.charset.Charset;

/**
 * 汉字转拼音首字母：一级汉字在 GB2312 中按拼音排序，按其 GBK 编码所在区间得出首字母
 */
public class PinyinUtils {

    private static final Charset GBK = Charset.forName("GBK");

    /** 各首字母在 GB2312 一级汉字中的起始编码 */
    private static final int[] STARTS = {0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE, 0xBBF7,
            0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9,
            0xD4D1, 0xD7FA};
    /**
     * LETTERS[i] covers codes in [STARTS[i], STARTS[i + 1]), and STARTS has one more entry so its
     * last value only closes the final range; for example, 0xB0C5 gives 'B'.
     */
    private static final char[] LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ".toCharArray();

    /**
     * 每个汉字换成其拼音首字母（大写），其它字符不变；二级汉字等无法确定读音的字符原样保留
     */
    public static String getPinyin(String text) {
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            sb.append(firstLetter(c));
        }
        return sb.toString();
    }

    private static char firstLetter(char c) {
        if (c < 0x80) {
            return c;
        }
        byte[] bytes = String.valueOf(c).getBytes(GBK);
        if (bytes.length != 2) {
            return c;
        }
        // The first GBK byte becomes the high half of the code.
        int code = ((bytes[0] & 0xff) << 8) | (bytes[1] & 0xff);
        for (int i = 0; i < LETTERS.length; i++) {
            if (code >= STARTS[i] && code < STARTS[i + 1]) {
                return LETTERS[i];
            }
        }
        return c;
    }
}
