/*
 * Builds a title text, a string plus an optional style, from a Gson object. A missing or
 * wrong-typed key leaves that field null instead of throwing.
 */
package com.belrozo.videobox.card;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * 标题的文本
 */
public class TitleText {
    // 标题文案
    private String text;
    // 标题的样式
    private TextStyle style;

    public static TitleText fromJson(JsonObject obj) {

        if (obj == null) {
            return null;
        }

        TitleText entity = new TitleText();
        if (obj.has("text")) {
            JsonElement text = obj.get("text");
            if (text.isJsonPrimitive()) {
                entity.setText(text.getAsString());
            }
        }

        if (obj.has("style")) {
            JsonElement style = obj.get("style");
            // Only an object under style is parsed; a string such as "bold" is ignored and style
            // stays null.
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
