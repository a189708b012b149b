/*
 * Parses one labelled group of choices for a select section: the group name and a list of
 * SelectItem objects built by SelectItem.fromJson. SelectSection.fromJson calls it for each object
 * in its "group_items" array.
 */
package com.belrozo.videobox.card;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Named group of select items. Both fields stay null when their keys are missing; the group
 * also stays null when its value is not a primitive (e.g. null).
 */
public class SelectGroup {
    private String group;
    private List<SelectItem> items;

    public static SelectGroup fromJson(JsonObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        SelectGroup selectGroup = new SelectGroup();
        if (jsonObject.has("group")) {
            JsonElement jsonElement = jsonObject.get("group");
            if (jsonElement.isJsonPrimitive()) {
                selectGroup.setGroup(jsonElement.getAsString());
            }
        }

        // This loop does not check JSON kinds. If "items" is not an array, or an entry is not an
        // object, Gson throws and the whole parse fails. An empty array yields an empty list, and
        // a missing key leaves items null.
        if (jsonObject.has("items")) {
            List<SelectItem> selectItems = new ArrayList<>();
            JsonArray array = jsonObject.getAsJsonArray("items");
            for (int i = 0; i < array.size(); i++) {
                SelectItem selectItem = SelectItem.fromJson(array.get(i).getAsJsonObject());
                selectItems.add(selectItem);
            }
            selectGroup.setItems(selectItems);
        }

        return selectGroup;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public List<SelectItem> getItems() {
        return items;
    }

    public void setItems(List<SelectItem> items) {
        this.items = items;
    }
}
