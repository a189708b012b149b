/*
 * Parses a section that holds a list of card entries and an event id. fromJson first lets
 * parseBase fill the shared base fields and returns null when that returns null. It then turns
 * each object in "items" into a CardItem through CardItem.fromJson, and reads "event_id" as a
 * string.
 */
package com.belrozo.videobox.card;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class FieldsSection extends MsgTemplateBase {
    private List<CardItem> items;
    private String event_id;

    public static FieldsSection fromJson(JsonObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        FieldsSection fieldsSection = parseBase(jsonObject, new FieldsSection());
        if (fieldsSection == null) {
            return null;
        }

        // items stays null when the key is missing or its value is not an array, and an empty
        // array gives an empty list. Entries that are not objects are skipped, so ["x",
        // {"key":"a"}] yields one item. Each entry passed on is a non-null object, so the list
        // holds no nulls.
        if (jsonObject.has("items")) {
            List<CardItem> items = new ArrayList<>();
            JsonElement jsonElement = jsonObject.get("items");
            if (jsonElement.isJsonArray()) {
                JsonArray jsonArray = jsonElement.getAsJsonArray();
                for (int i = 0; i < jsonArray.size(); ++i) {
                    jsonElement = jsonArray.get(i);
                    if (jsonElement.isJsonObject()) {
                        items.add(CardItem.fromJson(jsonElement.getAsJsonObject()));
                    }
                }
                fieldsSection.setItems(items);
            }
        }
        // A numeric id such as 42 is kept as the string "42".
        if (jsonObject.has("event_id")) {
            JsonElement jsonElement = jsonObject.get("event_id");
            if (jsonElement.isJsonPrimitive()) {
                fieldsSection.setEvent_id(jsonElement.getAsString());
            }
        }
        return fieldsSection;
    }


    public List<CardItem> getItems() {
        return items;
    }

    public void setItems(List<CardItem> items) {
        this.items = items;
    }

    public String getEvent_id() {
        return event_id;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

}
