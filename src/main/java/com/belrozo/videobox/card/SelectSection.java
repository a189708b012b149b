/*
 * Parses a select section: prompt text, a source name, a style, an event id, preselected items and
 * grouped choices. fromJson runs parseBase first and returns null when that returns null. It then
 * reads each key on its own, keeping defaults for missing or wrongly typed values, and builds
 * items and groups through SelectItem.fromJson and SelectGroup.fromJson. getSourceType turns the
 * stored source string into a small integer code for callers.
 */
package com.belrozo.videobox.card;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class SelectSection extends MsgTemplateBase {
    private String text;
    /**
     * Filled from the JSON key "static_source" and read only through getSourceType.
     */
    private String source;
    /**
     * fromJson does not read this flag, so it stays false unless setSelectAll is called.
     */
    private boolean isSelectAll = false;
    private String event_id;
    private TextStyle style;
    private List<SelectItem> selectedItems;
    private List<SelectGroup> groupItems;

    public static SelectSection fromJson(JsonObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        SelectSection selectSection = parseBase(jsonObject, new SelectSection());
        if (selectSection == null) {
            return null;
        }
        if (jsonObject.has("text")) {
            JsonElement jsonElement = jsonObject.get("text");
            if (jsonElement.isJsonPrimitive()) {
                selectSection.setText(jsonElement.getAsString());
            }
        }

        if (jsonObject.has("static_source")) {
            JsonElement jsonElement = jsonObject.get("static_source");
            if (jsonElement.isJsonPrimitive()) {
                selectSection.setSource(jsonElement.getAsString());
            }
        }

        if (jsonObject.has("style")) {
            JsonElement jsonElement = jsonObject.get("style");
            if (jsonElement.isJsonObject()) {
                selectSection.setStyle(TextStyle.fromJson(jsonElement.getAsJsonObject()));
            }
        }

        if (jsonObject.has("event_id")) {
            JsonElement jsonElement = jsonObject.get("event_id");
            if (jsonElement.isJsonPrimitive()) {
                selectSection.setEvent_id(jsonElement.getAsString());
            }
        }

        // selectedItems stays null when the key is missing or not an array. Non-object entries are
        // skipped, so [{"value":"a"}, 3] gives one item. SelectItem compares by value, so two
        // entries with the same value count as equal in this list.
        if (jsonObject.has("selected_items")) {
            List<SelectItem> selectedItems = new ArrayList<>();
            JsonElement jsonElement = jsonObject.get("selected_items");
            if (jsonElement.isJsonArray()) {
                JsonArray jsonArray = jsonElement.getAsJsonArray();
                for (int i = 0; i < jsonArray.size(); ++i) {
                    jsonElement = jsonArray.get(i);
                    if (jsonElement.isJsonObject()) {
                        selectedItems.add(SelectItem.fromJson(jsonElement.getAsJsonObject()));
                    }
                }
                selectSection.setSelectedItems(selectedItems);
            }
        }

        // Non-object entries are skipped here. However, SelectGroup.fromJson throws when a group's
        // own "items" value is not an array of objects, and that aborts this whole parse.
        if (jsonObject.has("group_items")) {
            List<SelectGroup> groupItems = new ArrayList<>();
            JsonElement jsonElement = jsonObject.get("group_items");
            if (jsonElement.isJsonArray()) {
                JsonArray jsonArray = jsonElement.getAsJsonArray();
                for (int i = 0; i < jsonArray.size(); ++i) {
                    jsonElement = jsonArray.get(i);
                    if (jsonElement.isJsonObject()) {
                        groupItems.add(SelectGroup.fromJson(jsonElement.getAsJsonObject()));
                    }
                }
                selectSection.setGroupItems(groupItems);
            }
        }

        return selectSection;
    }


    /**
     * Maps the source by exact, case-sensitive match: "members" gives 1, "channels" gives 2, and
     * everything else gives 3. "Members", or null when "static_source" was absent, also gives 3.
     * TextUtils.equals accepts null, so an unset source returns 3 without throwing.
     */
    public int getSourceType() {
        if (TextUtils.equals(source, "members")) {
            return 1;
        } else if (TextUtils.equals(source, "channels")) {
            return 2;
        } else {
            return 3;
        }
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getEvent_id() {
        return event_id;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public TextStyle getStyle() {
        return style;
    }

    public void setStyle(TextStyle style) {
        this.style = style;
    }

    public List<SelectItem> getSelectedItems() {
        return selectedItems;
    }

    public void setSelectedItems(List<SelectItem> selectedItems) {
        this.selectedItems = selectedItems;
    }

    public List<SelectGroup> getGroupItems() {
        return groupItems;
    }

    public void setGroupItems(List<SelectGroup> groupItems) {
        this.groupItems = groupItems;
    }

    public boolean isSelectAll() {
        return isSelectAll;
    }

    public void setSelectAll(boolean selectAll) {
        isSelectAll = selectAll;
    }
}
