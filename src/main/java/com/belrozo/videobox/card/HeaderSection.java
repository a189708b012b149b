/*
 * Parses a card header: a text line, an optional TextStyle and an optional SubHeader. Each is read
 * only when its key holds the expected JSON kind. Unlike the section classes, it has no base
 * parsing step, so it returns null only for a null argument.
 */
package com.belrozo.videobox.card;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class HeaderSection {
    private String text;
    private TextStyle style;
    private SubHeader subHead;


    public static HeaderSection fromJson(JsonObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        HeaderSection headerSection = new HeaderSection();
        // A number or boolean text value is stored as its string form; JSON null leaves text null.
        if (jsonObject.has("text")) {
            JsonElement jsonElement = jsonObject.get("text");
            if (jsonElement.isJsonPrimitive()) {
                headerSection.setText(jsonElement.getAsString());
            }
        }
        if (jsonObject.has("style")) {
            JsonElement jsonElement = jsonObject.get("style");
            if (jsonElement.isJsonObject()) {
                headerSection.setStyle(TextStyle.fromJson(jsonElement.getAsJsonObject()));
            }
        }
        // The key uses snake case, "sub_head". A value that is not an object, such as a string,
        // leaves subHead null rather than failing.
        if (jsonObject.has("sub_head")) {
            JsonElement jsonElement = jsonObject.get("sub_head");
            if (jsonElement.isJsonObject()) {
                headerSection.setSubHead(SubHeader.fromJson(jsonElement.getAsJsonObject()));
            }
        }
        return headerSection;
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

    public SubHeader getSubHead() {
        return subHead;
    }

    public void setSubHead(SubHeader subHead) {
        this.subHead = subHead;
    }

}
