/*
 * Parses a resource template. parseBase first fills the shared fields. Then the resource and image
 * urls, an extension string, a size, an event id and a nested title-and-description block are each
 * read when their key holds the expected kind.
 */
package com.belrozo.videobox.card;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * resource模板
 */
public class ResourceItem extends MsgTemplateBase {
    // 资源的 url
    private String resourceUrl;
    // 标题和描述信息
    private TitleDescription information;
    // 图片的 url
    private String imgUrl;
    // 资源的扩展信息
    private String ext;
    private String event_id;
    /**
     * Starts at -1, so a missing or non-primitive size key leaves -1, which stays distinct from a
     * real size of 0.
     */
    private long size = -1;

    public static ResourceItem fromJson(JsonObject obj) {
        if (obj == null) {
            return null;
        }

        ResourceItem entity = parseBase(obj, new ResourceItem());
        if (entity == null) {
            return null;
        }

        // A JSON null is not a primitive, so "resource_url": null leaves the field null without
        // throwing.
        if (obj.has("resource_url")) {
            JsonElement url = obj.get("resource_url");
            if (url.isJsonPrimitive()) {
                entity.setResourceUrl(url.getAsString());
            }
        }

        if (obj.has("img_url")) {
            JsonElement url = obj.get("img_url");
            if (url.isJsonPrimitive()) {
                entity.setImgUrl(url.getAsString());
            }
        }

        if (obj.has("ext")) {
            JsonElement ext = obj.get("ext");
            if (ext.isJsonPrimitive()) {
                entity.setExt(ext.getAsString());
            }
        }

        if (obj.has("size")) {
            JsonElement size = obj.get("size");
            if (size.isJsonPrimitive()) {
                // getAsLong parses string primitives too, so "2048" gives 2048. A non-numeric
                // string throws NumberFormatException and ends the parse.
                entity.setSize(size.getAsLong());
            }
        }

        if (obj.has("event_id")) {
            JsonElement event_id = obj.get("event_id");
            if (event_id.isJsonPrimitive()) {
                entity.setEvent_id(event_id.getAsString());
            }
        }

        if (obj.has("information")) {
            JsonElement info = obj.get("information");
            // A string or array under information is skipped and the field stays null. An empty
            // object still yields a non-null TitleDescription whose parts are null.
            if (info.isJsonObject()) {
                entity.setInformation(TitleDescription.fromJson(info.getAsJsonObject()));
            }
        }

        return entity;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public TitleDescription getInformation() {
        return information;
    }

    public void setInformation(TitleDescription information) {
        this.information = information;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }
}
