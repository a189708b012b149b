/*
 * Parses the secondary line under a header: text, an optional link and an optional TextStyle.
 * HeaderSection.fromJson calls it for a "sub_head" object. Every key is optional, and a value of
 * the wrong JSON kind is skipped, leaving that field null.
 */
package com.belrozo.videobox.card;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class SubHeader {
    private String text;
    private String link;
    private TextStyle style;

    public static SubHeader fromJson(JsonObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        SubHeader subHeader = new SubHeader();
        if (jsonObject.has("text")) {
            JsonElement jsonElement = jsonObject.get("text");
            if (jsonElement.isJsonPrimitive()) {
                subHeader.setText(jsonElement.getAsString());
            }
        }
        // A link given as a number or boolean is kept as its string form, e.g. 5 becomes "5". No
        // check is made that it is a URL.
        if (jsonObject.has("link")) {
            JsonElement jsonElement = jsonObject.get("link");
            if (jsonElement.isJsonPrimitive()) {
                subHeader.setLink(jsonElement.getAsString());
            }
        }

        if (jsonObject.has("style")) {
            JsonElement jsonElement = jsonObject.get("style");
            if (jsonElement.isJsonObject()) {
                subHeader.setStyle(TextStyle.fromJson(jsonElement.getAsJsonObject()));
            }
        }
        return subHeader;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public TextStyle getStyle() {
        return style;
    }

    public void setStyle(TextStyle style) {
        this.style = style;
    }

}
