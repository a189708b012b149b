/*
 * Wraps Gson and org.json lookups so that bad input gives a fallback instead of an exception:
 * null, an empty list, "" or a caller-supplied default. toJson passes straight through to Gson.
 */
package com.neusoft.snap.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON工具，任何解析错误都不抛出（返回 null、空串或默认值）
 */
public class JsonUtils {
    private static final Gson gson = new Gson();

    /**
     * Gson also returns null for null or empty input, so null covers missing, empty and malformed
     * text alike.
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return gson.fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    @SuppressWarnings("unchecked")
    public static <T> List<T> toList(String json, Class<T> clazz) {
        try {
            List<T> list = (List<T>) gson.fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
            return list == null ? new ArrayList<T>() : list;
        } catch (Exception e) {
            return new ArrayList<T>();
        }
    }

    public static List<String> toList(JSONArray array) {
        List<String> list = new ArrayList<String>();
        // A null array gives an empty list.
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }

    /** 缺失或为 null 时返回 ""，数字等其他类型转为文本 */
    public static String getString(JSONObject json, String key) {
        // The isNull test is needed because optString turns a JSON null into the text "null". For
        // example, {"a":null} gives "" and {"a":5} gives "5".
        if (json == null || !json.has(key) || json.isNull(key)) {
            return "";
        }
        return json.optString(key, "");
    }

    public static int getInt(JSONObject json, String key, int def) {
        // def when the key is missing or cannot be converted; a string "12" converts to 12.
        return json == null ? def : json.optInt(key, def);
    }

    public static long getLong(JSONObject json, String key) {
        // 0 when the key is missing or cannot be converted.
        return json == null ? 0 : json.optLong(key, 0);
    }

    public static boolean getBoolean(JSONObject json, String key, boolean def) {
        return json == null ? def : json.optBoolean(key, def);
    }

    public static JSONArray getJsonArray(JSONObject json, String key) {
        return json == null ? null : json.optJSONArray(key);
    }

    public static JSONObject getJSONObject(JSONObject json, String key) {
        return json == null ? null : json.optJSONObject(key);
    }
}
