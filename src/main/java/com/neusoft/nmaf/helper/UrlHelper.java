/*
 * Gets a URL out of data passed from a web page; input that does not parse as JSON is taken as the
 * address itself.
 */
package com.neusoft.nmaf.helper;

import org.json.JSONObject;

public class UrlHelper {

    /** 网页传来的数据：JSON 时取其 url 字段，否则就是地址本身 */
    public static String extractUrl(String jsData) {
        if (jsData == null) {
            return "";
        }
        try {
            // JSON without a url field gives an empty result, not the raw text.
            return new JSONObject(jsData).optString("url", "");
        } catch (Exception e) {
            return jsData.trim();
        }
    }
}
