/*
 * Parses a whole message card: a sidebar color, footer text and icon, a timestamp and an ordered
 * list of mixed sections. fromJson runs parseBase for the shared base fields, then walks the
 * "sections" array and picks a parser for each entry from its "type" string. Each element becomes
 * a MessageSection, FieldsSection, SelectSection, ListTemplate, ResourceItem or bare
 * MsgTemplateBase. Every field is optional, and missing or wrongly typed values keep their
 * defaults, except that a non-numeric "ts" string throws.
 */
package com.belrozo.videobox.card;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class MessageCard extends MsgTemplateBase {
    private String sidebarColor;
    /**
     * Holds the parsed sections in input order, typed as the base class. Callers must check the
     * runtime type to read the fields of a specific section.
     */
    private List<MsgTemplateBase> sections;
    private String footer;
    private String footerIcon;
    /**
     * Stays 0 when "ts" is absent or not a primitive.
     */
    private long timestamp;

    public static MessageCard fromJson(JsonObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        MessageCard messageCard = parseBase(jsonObject, new MessageCard());
        if (messageCard == null) {
            return null;
        }

        if (jsonObject.has("sidebar_color")) {
            JsonElement jsonElement = jsonObject.get("sidebar_color");
            if (jsonElement.isJsonPrimitive()) {
                messageCard.setSidebarColor(jsonElement.getAsString());
            }
        }

        // sections stays null when the key is missing or is not an array. An array with no usable
        // entries still gives an empty list.
        if (jsonObject.has("sections")) {
            JsonElement jsonElement = jsonObject.get("sections");
            if (jsonElement.isJsonArray()) {
                List<MsgTemplateBase> sections = new ArrayList<>();
                JsonElement subElement;
                JsonArray jsonArray = jsonElement.getAsJsonArray();
                JsonObject item = null;
                for (int i = 0; i < jsonArray.size(); ++i) {
                    jsonElement = jsonArray.get(i);
                    if (jsonElement.isJsonObject()) {
                        item = jsonElement.getAsJsonObject();
                        // An entry without a primitive "type" is dropped, not sent to the default
                        // case. For example {"text":"hi"} is skipped, while {"type":"x"} reaches
                        // the default branch.
                        if (!item.has("type")) {
                            continue;
                        }
                        subElement = item.get("type");
                        if (!subElement.isJsonPrimitive()) {
                            continue;
                        }

                        // Type matching is exact and case-sensitive, so "Message" goes to the
                        // default branch. Each branch drops a null result, so a section whose
                        // parser returns null is left out and the remaining sections keep their
                        // relative order.
                        switch (subElement.getAsString()) {
                            case "message":
                                MessageSection messageSection = MessageSection.fromJson(item);

                                if (messageSection != null) {
                                    sections.add(messageSection);
                                }

                                break;
                            case "fields":
                                FieldsSection fieldsSection = FieldsSection.fromJson(item);
                                if (fieldsSection != null) {
                                    sections.add(fieldsSection);
                                }
                                break;
                            case "select":
                                SelectSection selectSection = SelectSection.fromJson(item);
                                if (selectSection != null) {
                                    sections.add(selectSection);
                                }
                                break;
                            case "actions":
                                ListTemplate listTemplate = ListTemplate.fromJson(item);
                                if (listTemplate != null) {
                                    sections.add(listTemplate);
                                }

                                break;
                            case "attachments":
                                ResourceItem resourceItem = ResourceItem.fromJson(item);
                                if (resourceItem != null) {
                                    sections.add(resourceItem);
                                }
                                break;
                            // An unknown type still yields an entry that holds only the base
                            // fields. A new section kind needs its own case here, or it arrives as
                            // a plain MsgTemplateBase.
                            default:
                                MsgTemplateBase msgTemplateBase = MsgTemplateBase.parseBase(item, new MsgTemplateBase());
                                if (msgTemplateBase != null) {
                                    sections.add(msgTemplateBase);
                                }
                                break;
                        }

                    }
                }
                messageCard.setSections(sections);
            }
        }

        if (jsonObject.has("footer")) {
            JsonElement jsonElement = jsonObject.get("footer");
            if (jsonElement.isJsonPrimitive()) {
                messageCard.setFooter(jsonElement.getAsString());
            }
        }

        if (jsonObject.has("footer_icon")) {
            JsonElement jsonElement = jsonObject.get("footer_icon");
            if (jsonElement.isJsonPrimitive()) {
                messageCard.setFooterIcon(jsonElement.getAsString());
            }
        }
        // Gson's getAsLong also parses a string primitive, so "ts":"123" gives 123. A non-numeric
        // string throws NumberFormatException out of fromJson.
        if (jsonObject.has("ts")) {
            JsonElement jsonElement = jsonObject.get("ts");
            if (jsonElement.isJsonPrimitive()) {
                messageCard.setTimestamp(jsonElement.getAsLong());
            }
        }
        return messageCard;
    }

    public String getSidebarColor() {
        return sidebarColor;
    }

    public void setSidebarColor(String sidebarColor) {
        this.sidebarColor = sidebarColor;
    }

    public List<MsgTemplateBase> getSections() {
        return sections;
    }

    public void setSections(List<MsgTemplateBase> sections) {
        this.sections = sections;
    }

    public String getFooter() {
        return footer;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public String getFooterIcon() {
        return footerIcon;
    }

    public void setFooterIcon(String footerIcon) {
        this.footerIcon = footerIcon;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
