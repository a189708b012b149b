/*
 * Holds a title and a description parsed from Gson, passing each nested object to TitleText or
 * DescriptionText. A key that is missing or not an object leaves that half null, so callers must
 * check both parts.
 */
package com.belrozo.videobox.card;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * 表示标题和描述的信息
 */
public class TitleDescription {

    // 标题文案
    private TitleText title;
    // 描述文案
    private DescriptionText description;

    public static TitleDescription fromJson(JsonObject obj) {

        if (obj == null) {
            return null;
        }

        // An empty object still yields a non-null instance with both parts null.
        TitleDescription entity = new TitleDescription();
        if (obj.has("title")) {
            JsonElement title = obj.get("title");
            if (title.isJsonObject()) {
                entity.setTitle(TitleText.fromJson(title.getAsJsonObject()));
            }
        }

        if (obj.has("description")) {
            JsonElement desc = obj.get("description");
            if (desc.isJsonObject()) {
                entity.setDescription(DescriptionText.fromJson(desc.getAsJsonObject()));
            }
        }

        return entity;
    }

    public TitleText getTitle() {
        return title;
    }

    public void setTitle(TitleText title) {
        this.title = title;
    }

    public DescriptionText getDescription() {
        return description;
    }

    public void setDescription(DescriptionText description) {
        this.description = description;
    }
}
