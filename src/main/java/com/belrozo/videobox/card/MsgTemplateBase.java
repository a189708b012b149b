/*
 * Shared base for parsed message templates. parseBase copies type, fall-back text and version into
 * a subclass instance made by the caller and returns that same instance, which the subclass then
 * fills further. isSupported asks the app-wide message template service whether this type and
 * version pair can be handled.
 */
package com.belrozo.videobox.card;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomMessageTemplate;

/**
 * 表示模板的基类，子类有 list 和 resource 模板
 */
public class MsgTemplateBase {
    // 模板的类型 type
    protected String type;
    /**
     * Stays null unless parseBase finds a primitive fall_back key.
     */
    private String fallBack = null;
    private int version;

    public void setType(String type) {
        this.type = type;
    }

    /**
     * 解析模板基本内容
     */
    public static <T extends MsgTemplateBase> T parseBase(JsonObject obj, T baseTemplate) {

        // Either null argument gives null, so callers must check the result before setting their
        // own fields.
        if (baseTemplate == null) {
            return null;
        }

        if (obj == null) {
            return null;
        }

        if (obj.has("type")) {
            JsonElement type = obj.get("type");
            if (type.isJsonPrimitive()) {
                baseTemplate.setType(type.getAsString());
            }
        }

        if (obj.has("fall_back")) {
            JsonElement fallBack = obj.get("fall_back");
            if (fallBack.isJsonPrimitive()) {
                baseTemplate.setFallBack(fallBack.getAsString());
            }
        }

        // The version stays 0 when the key is absent or not a primitive (e.g. null).
        if (obj.has("version")) {
            final JsonElement version = obj.get("version");
            if (version.isJsonPrimitive()) {
                baseTemplate.setVersion(version.getAsInt());
            }
        }

        return baseTemplate;
    }

    public String getFallBack() {
        return fallBack;
    }

    public void setFallBack(String fallBack) {
        this.fallBack = fallBack;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * 检测是否支持该模板
     */
    public boolean isSupported() {

        // Returns false while no template service is available, so nothing counts as supported
        // without it.
        ZoomMessageTemplate messageTemplate = PTApp.getInstance().getZoomMessageTemplate();
        if (messageTemplate == null) {
            return false;
        }

        // A null type is passed through unchanged; the answer for it rests with isSupportItem.
        return messageTemplate.isSupportItem(type, version);
    }
}
