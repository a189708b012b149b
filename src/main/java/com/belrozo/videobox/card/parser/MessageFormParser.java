/*
 * Turns JSON text into a MessageForm by parsing it with Gson and passing an object root to
 * MessageForm.parse; empty input, a non-object root or any exception gives null, and exceptions
 * are logged.
 */
package com.belrozo.videobox.card.parser;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.belrozo.videobox.card.MessageForm;

import us.zoom.androidlib.util.ZMLog;

public class MessageFormParser {
    private static final String TAG = MessageFormParser.class.getSimpleName();

    public static MessageForm parse2(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        try {
            JsonParser jp = new JsonParser();
            JsonElement elm = jp.parse(json);
            // An array or primitive root, such as "[1]", skips the parse and reaches the final
            // null.
            if (elm.isJsonObject()) {
                JsonObject jo = elm.getAsJsonObject();
                return MessageForm.parse(jo);
            }
        } catch (Exception e) {
            ZMLog.e(TAG, e.getMessage());
            return null;
        }

        return null;
    }
}
