/*
 * Parses a list template in two steps. parseBase first fills the shared type, fall-back and
 * version fields. Then the limit, the event id and an array of actions are read on top. A missing
 * or wrong-kind key leaves its field at the default, 0 or null.
 */
package com.belrozo.videobox.card;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 表示列表的模板
 */
public class ListTemplate extends MsgTemplateBase {
    private int limit;
    private String event_id;
    // 列表模板的项目
    private List<MsgTemplateAction> items;


    public static ListTemplate fromJson(JsonObject obj) {

        if (obj == null) {
            return null;
        }

        ListTemplate entity = parseBase(obj, new ListTemplate());
        if (entity == null) {
            return null;
        }

        if (obj.has("limit")) {
            JsonElement limit = obj.get("limit");
            if (limit.isJsonPrimitive()) {
                // getAsInt parses string primitives as well, so "5" gives 5. A non-numeric string
                // such as "abc" throws NumberFormatException and ends the whole parse.
                entity.setLimit(limit.getAsInt());
            }
        }

        if (obj.has("event_id")) {
            JsonElement event_id = obj.get("event_id");
            if (event_id.isJsonPrimitive()) {
                entity.setEvent_id(event_id.getAsString());
            }
        }

        if (obj.has("items")) {
            JsonElement items = obj.get("items");
            if (items.isJsonArray()) {

                List<MsgTemplateAction> itemList = new ArrayList<>();

                JsonArray array = items.getAsJsonArray();
                for (int i = 0; i < array.size(); i++) {
                    // Each element must be a JSON object. getAsJsonObject throws
                    // IllegalStateException for a primitive, array or null element.
                    JsonObject item = array.get(i).getAsJsonObject();
                    itemList.add(MsgTemplateAction.fromJson(item));
                }
                // The list is set only when the key holds an array. An empty array gives an empty
                // list rather than null, so an absent key and an empty one stay distinguishable.
                entity.setItems(itemList);
            }
        }

        return entity;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public List<MsgTemplateAction> getItems() {
        return items;
    }

    public void setItems(List<MsgTemplateAction> items) {
        this.items = items;
    }

    public String getEvent_id() {
        return event_id;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }
}
