/*
 * Produces a 32-character lowercase hex MD5 of the UTF-8 bytes; any exception makes the result
 * empty.
 */
package com.neusoft.snap.utils;

import java.security.MessageDigest;

/** 签名：MD5 十六进制小写 */
public class SignUtil {

    public static String sign(String text) {
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking makes each byte non-negative, so -1 prints as ff and 10 prints as 0a.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
