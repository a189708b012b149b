/*
 * Builds a description text, a string plus an optional style, from a Gson object. Each key is read
 * only when it is present and of the expected kind. A missing or wrong-typed key leaves that field
 * null instead of throwing.
 */
package com.belrozo.videobox.card;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * 描述文案文本
 */
public class DescriptionText {
    // 描述文案
    private String text;
    // 描述文案的样式
    private TextStyle style;

    public static DescriptionText fromJson(JsonObject obj) {

        if (obj == null) {
            return null;
        }

        DescriptionText entity = new DescriptionText();
        if (obj.has("text")) {
            JsonElement text = obj.get("text");
            if (text.isJsonPrimitive()) {
                // getAsString also accepts number and boolean primitives, so 12 becomes "12".
                entity.setText(text.getAsString());
            }
        }

        if (obj.has("style")) {
            JsonElement style = obj.get("style");
            if (style.isJsonObject()) {
                entity.setStyle(TextStyle.fromJson(style.getAsJsonObject()));
            }
        }

        return entity;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public TextStyle getStyle() {
        return style;
    }

    public void setStyle(TextStyle style) {
        this.style = style;
    }
}
