/*
 * Represents one selectable choice, a display text and a value, which can be read from JSON and
 * written back to it. write emits only the fields that are set, so an item parsed from
 * {"text":"A"} is written back without a "value" key. In lists and sets an item is identified by
 * its value alone, as equals and hashCode define.
 */
package com.belrozo.videobox.card;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class SelectItem {
    private String text;
    private String value;

    /**
     * Returns null only for a null argument. A non-primitive or JSON null value leaves that field
     * null, and a numeric value is kept as text, e.g. 3 becomes "3".
     */
    public static SelectItem fromJson(JsonObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        SelectItem selectItem = new SelectItem();
        if (jsonObject.has("text")) {
            JsonElement jsonElement = jsonObject.get("text");
            if (jsonElement.isJsonPrimitive()) {
                selectItem.setText(jsonElement.getAsString());
            }
        }

        if (jsonObject.has("value")) {
            JsonElement jsonElement = jsonObject.get("value");
            if (jsonElement.isJsonPrimitive()) {
                selectItem.setValue(jsonElement.getAsString());
            }
        }

        return selectItem;
    }

    /**
     * Writes one complete object and leaves the writer just after it, so a caller writing an array
     * must open and close the array itself. Null fields are left out rather than written as null.
     */
    public void write(JsonWriter jsonWriter) throws IOException {
        jsonWriter.beginObject();
        if (text != null) {
            jsonWriter.name("text").value(text);
        }
        if (value != null) {
            jsonWriter.name("value").value(value);
        }
        jsonWriter.endObject();
    }

    /**
     * Equality (and the hash code) uses value only. Items with the same value but different text
     * are equal, and two items with null values are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof SelectItem) {
            SelectItem other = (SelectItem) obj;
            return TextUtils.equals(other.getValue(), getValue());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Matches equals: equal values give equal hashes, and every item with a null value hashes
        // to 0.
        return value == null ? 0 : value.hashCode();
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
