/*
 * Blocking HTTP GET that saves the response body into a folder. The body goes to a ".tmp" file
 * first and is renamed to the final name only after the whole body has been written.
 */
package com.neusoft.snap.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载文件到目录（阻塞，在工作线程调用）
 */
public class FileDownloader {

    /**
     * @return 0 成功；否则为 HTTP 状态码，出错为 -1
     */
    public static int download(String url, String folder, String fileName) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Any code other than 200, including other 2xx codes, is returned as is. For example,
            // 404 is returned as 404, so callers can tell it apart from 0 (success) and -1
            // (error).
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return conn.getResponseCode();
            }
            File dir = new File(folder);
            // The result of mkdirs is ignored; a folder that cannot be written fails at
            // FileOutputStream and returns -1.
            dir.mkdirs();
            // 先写临时文件，下载完整后才以目标文件名出现
            File temp = new File(dir, fileName + ".tmp");
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(temp);
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at end of stream, which ends the loop.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            out.close();
            in.close();
            // -1 also when the rename fails.
            return temp.renameTo(new File(dir, fileName)) ? 0 : -1;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
