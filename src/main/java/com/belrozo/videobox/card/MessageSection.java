/*
 * Parses a text section of a message card: text, an optional link and TextStyle, an editable flag
 * and two event strings. fromJson first lets parseBase fill the base fields and returns null when
 * that returns null. Each remaining key is read on its own and keeps its default when missing or
 * of the wrong JSON kind. MessageCard.fromJson calls this for sections of type "message".
 */
package com.belrozo.videobox.card;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class MessageSection extends MsgTemplateBase {
    private String text;
    private String link;
    private TextStyle style;
    private boolean editable;
    private String event_id;
    private String event;

    public static MessageSection fromJson(JsonObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        MessageSection messageSection = parseBase(jsonObject, new MessageSection());
        if (messageSection == null) {
            return null;
        }
        if (jsonObject.has("text")) {
            JsonElement jsonElement = jsonObject.get("text");
            if (jsonElement.isJsonPrimitive()) {
                messageSection.setText(jsonElement.getAsString());
            }
        }

        if (jsonObject.has("link")) {
            JsonElement jsonElement = jsonObject.get("link");
            if (jsonElement.isJsonPrimitive()) {
                messageSection.setLink(jsonElement.getAsString());
            }
        }

        // A style value that is not an object, such as a string, is ignored rather than parsed.
        // This leaves style null, so callers must check for null before calling TextStyle.applyTo.
        if (jsonObject.has("style")) {
            JsonElement jsonElement = jsonObject.get("style");
            if (jsonElement.isJsonObject()) {
                messageSection.setStyle(TextStyle.fromJson(jsonElement.getAsJsonObject()));
            }
        }

        // A string "true" parses to true; any other non-boolean primitive, such as 1, gives false.
        if (jsonObject.has("editable")) {
            JsonElement jsonElement = jsonObject.get("editable");
            if (jsonElement.isJsonPrimitive()) {
                messageSection.setEditable(jsonElement.getAsBoolean());
            }
        }

        // event_id and event are separate keys. Both are kept as strings, so a numeric value like
        // 7 becomes "7".
        if (jsonObject.has("event_id")) {
            JsonElement jsonElement = jsonObject.get("event_id");
            if (jsonElement.isJsonPrimitive()) {
                messageSection.setEvent_id(jsonElement.getAsString());
            }
        }

        if (jsonObject.has("event")) {
            JsonElement jsonElement = jsonObject.get("event");
            if (jsonElement.isJsonPrimitive()) {
                messageSection.setEvent(jsonElement.getAsString());
            }
        }
        return messageSection;
    }


    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public TextStyle getStyle() {
        return style;
    }

    public void setStyle(TextStyle style) {
        this.style = style;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public String getEvent_id() {
        return event_id;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public void setEvent(String event) {
        this.event = event;
    }
}
