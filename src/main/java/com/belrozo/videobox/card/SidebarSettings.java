/*
 * Parses two sidebar display settings from a Gson object: a split flag and a default color string.
 * Each key is read on its own; a missing or non-primitive value leaves the flag false or the color
 * null. fromJson returns null only for a null argument.
 */
package com.belrozo.videobox.card;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class SidebarSettings {
    private boolean isSplitSidebar;
    private String defaultSidebarColor;

    public static SidebarSettings fromJson(JsonObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        SidebarSettings sidebarSettings = new SidebarSettings();
        // getAsBoolean parses a string primitive, so "true" gives true, and any other non-boolean
        // value, such as 1, gives false.
        if (jsonObject.has("is_split_sidebar")) {
            JsonElement jsonElement = jsonObject.get("is_split_sidebar");
            if (jsonElement.isJsonPrimitive()) {
                sidebarSettings.setSplitSidebar(jsonElement.getAsBoolean());
            }
        }
        // The color is kept as raw text with no format check, so an invalid value only shows up
        // when something parses it.
        if (jsonObject.has("default_sidebar_color")) {
            JsonElement jsonElement = jsonObject.get("default_sidebar_color");
            if (jsonElement.isJsonPrimitive()) {
                sidebarSettings.setDefaultSidebarColor(jsonElement.getAsString());
            }
        }

        return sidebarSettings;
    }


    public boolean isSplitSidebar() {
        return isSplitSidebar;
    }

    public void setSplitSidebar(boolean splitSidebar) {
        isSplitSidebar = splitSidebar;
    }

    public String getDefaultSidebarColor() {
        return defaultSidebarColor;
    }

    public void setDefaultSidebarColor(String defaultSidebarColor) {
        this.defaultSidebarColor = defaultSidebarColor;
    }
}
