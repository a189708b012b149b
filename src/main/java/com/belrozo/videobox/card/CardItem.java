/*
 * Builds a flat card entry (a key/value pair with an optional style, link and flags) from a Gson
 * object. fromJson reads each known key on its own, so a missing key or a value of the wrong JSON
 * kind leaves that field at its default (null or false) instead of failing. A nested "style"
 * object is handed to TextStyle.fromJson.
 */
package com.belrozo.videobox.card;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class CardItem {
    private String key;
    private String value;
    private TextStyle style;
    private String link;
    private boolean isName;
    private boolean editable;
    private String event;
    private boolean isShort;

    /**
     * Returns null only for a null argument; otherwise it returns an item even for an empty
     * object, so {} yields a null key and value and all flags false. The primitive checks also
     * reject JSON null, because Gson's has() is true for a key that maps to null.
     */
    public static CardItem fromJson(JsonObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        CardItem cardItem = new CardItem();
        if (jsonObject.has("key")) {
            JsonElement jsonElement = jsonObject.get("key");
            if (jsonElement.isJsonPrimitive()) {
                // A number or boolean here is kept as its text, so a key of 5 becomes "5".
                cardItem.setKey(jsonElement.getAsString());
            }
        }
        if (jsonObject.has("value")) {
            JsonElement jsonElement = jsonObject.get("value");
            if (jsonElement.isJsonPrimitive()) {
                cardItem.setValue(jsonElement.getAsString());
            }
        }
        if (jsonObject.has("style")) {
            JsonElement jsonElement = jsonObject.get("style");
            if (jsonElement.isJsonObject()) {
                cardItem.setStyle(TextStyle.fromJson(jsonElement.getAsJsonObject()));
            }
        }
        if (jsonObject.has("link")) {
            JsonElement jsonElement = jsonObject.get("link");
            if (jsonElement.isJsonPrimitive()) {
                cardItem.setLink(jsonElement.getAsString());
            }
        }
        // Boolean keys go through Gson's getAsBoolean, which parses a string primitive. So "true"
        // in quotes gives true, while 1 or "yes" gives false.
        if (jsonObject.has("isName")) {
            JsonElement jsonElement = jsonObject.get("isName");
            if (jsonElement.isJsonPrimitive()) {
                cardItem.setIsName(jsonElement.getAsBoolean());
            }
        }
        if (jsonObject.has("editable")) {
            JsonElement jsonElement = jsonObject.get("editable");
            if (jsonElement.isJsonPrimitive()) {
                cardItem.setEditable(jsonElement.getAsBoolean());
            }
        }
        if (jsonObject.has("event")) {
            JsonElement jsonElement = jsonObject.get("event");
            if (jsonElement.isJsonPrimitive()) {
                cardItem.setEvent(jsonElement.getAsString());
            }
        }
        // The JSON key is "short", not "isShort"; only this spelling sets the flag.
        if (jsonObject.has("short")) {
            JsonElement jsonElement = jsonObject.get("short");
            if (jsonElement.isJsonPrimitive()) {
                cardItem.setShort(jsonElement.getAsBoolean());
            }
        }
        return cardItem;
    }


    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public TextStyle getStyle() {
        return style;
    }

    public void setStyle(TextStyle style) {
        this.style = style;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public boolean isName() {
        return isName;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setIsName(boolean name) {
        isName = name;
    }

    public void setEvent(String event) {
        this.event = event;
    }


    public boolean isShort() {
        return isShort;
    }

    public void setShort(boolean isShort) {
        this.isShort = isShort;
    }
}
