/*
 * Collects text fields and files for one request in insertion order; toQueryString serialises only
 * the text fields, while the files map is read separately for uploads.
 */
package com.neusoft.nmaf.network.http;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/** 请求参数：文本参数和上传文件 */
public class RequestParams {
    final Map<String, String> params = new LinkedHashMap<String, String>();
    final Map<String, File> files = new LinkedHashMap<String, File>();

    /**
     * Null keys or values are dropped silently; putting an existing key replaces its value but
     * keeps its first position.
     */
    public void put(String key, String value) {
        if (key != null && value != null) {
            params.put(key, value);
        }
    }

    public void put(String key, int value) {
        put(key, String.valueOf(value));
    }

    /**
     * Unlike the File overload, a File passed here is stored without checking that it exists, and
     * a File-typed argument reaches this overload only when cast to Object.
     */
    public void put(String key, Object value) {
        if (value instanceof File) {
            files.put(key, (File) value);
        } else if (value != null) {
            put(key, value.toString());
        }
    }

    public void put(String key, File file) throws FileNotFoundException {
        if (file == null || !file.exists()) {
            throw new FileNotFoundException(String.valueOf(file));
        }
        files.put(key, file);
    }

    public Map<String, String> getParams() {
        return params;
    }

    public Map<String, File> getFiles() {
        return files;
    }

    /** application/x-www-form-urlencoded 形式 */
    public String toQueryString() {
        // Keys and values are form-encoded in UTF-8, so {a: "x y", b: "1"} gives "a=x+y&b=1"; Java
        // guarantees UTF-8, so the catch below is never entered.
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException ignored) {
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return toQueryString();
    }
}
