/*
 * Builds an in-memory card message from a parsed JSON object and answers lookups into it by event
 * id. The static parse reads an optional "head" object and an optional "settings" object, and
 * turns each object in the "body" array into a template chosen by its "type" string. The lookup
 * methods walk the resulting body list and descend one level into MessageCard sections to find a
 * select section or an editable item. The body list is stored and returned as the same object, so
 * changes made through getBody or setBody are seen by later lookups.
 */
package com.belrozo.videobox.card;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.util.CollectionsUtil;

public class MessageForm {
    private static final String TAG = MessageForm.class.getSimpleName();
    // 头信息
    private HeaderSection head;
    // 内容部分
    private List<MsgTemplateBase> body;
    /**
     * Stays null when the JSON has no "settings" key or its value is not an object; head behaves
     * the same way.
     */
    private SidebarSettings settings;

    /**
     * Returns null only for a null argument; otherwise it returns a form whose head, settings and
     * body may each be null. A key holding the wrong JSON kind is ignored rather than raising an
     * error: for example, "head": "x" leaves head null.
     */
    public static MessageForm parse(JsonObject obj) {
        if (obj == null) {
            return null;
        }

        MessageForm messageForm = new MessageForm();
        if (obj.has("head")) {
            JsonElement element = obj.get("head");
            if (element.isJsonObject()) {
                JsonObject joHead = element.getAsJsonObject();
                messageForm.setHead(HeaderSection.fromJson(joHead));
            }
        }
        if (obj.has("settings")) {
            JsonElement element = obj.get("settings");
            if (element.isJsonObject()) {
                JsonObject jsonObject = element.getAsJsonObject();
                messageForm.setSettings(SidebarSettings.fromJson(jsonObject));
            }
        }
        if (obj.has("body")) {
            JsonElement element = obj.get("body");
            // body is set only when "body" is an array; an empty array gives an empty list, not
            // null.
            if (element.isJsonArray()) {
                JsonArray bodyJa = element.getAsJsonArray();
                if (bodyJa != null) {
                    List<MsgTemplateBase> bodyList = new ArrayList<>();
                    int bodyJaSize = bodyJa.size();
                    for (int i = 0; i < bodyJaSize; i++) {
                        element = bodyJa.get(i);
                        // Entries that are not objects, or whose "type" is missing or not a
                        // primitive, are dropped silently, so the body can be shorter than the
                        // JSON array.
                        if (element.isJsonObject()) {
                            JsonObject jo = element.getAsJsonObject();
                            if (jo.has("type")) {
                                element = jo.get("type");
                                if (element.isJsonPrimitive()) {
                                    // A numeric primitive is read as its string form, so "type": 3
                                    // becomes "3" and takes the default branch.
                                    String type = element.getAsString();
                                    // Each known type maps to its own fromJson, and a null result
                                    // drops the entry. Any other type string is parsed as a basic
                                    // MessageCard, so unrecognized entries are kept rather than
                                    // lost.
                                    switch (type) {
                                        case "section":
                                            MessageCard messageCard =
                                                    MessageCard.fromJson(jo);
                                            if (messageCard != null) {
                                                bodyList.add(messageCard);
                                            }
                                            break;
                                        case "actions":
                                            ListTemplate listTemplate = ListTemplate.fromJson(jo);
                                            if (listTemplate != null) {
                                                bodyList.add(listTemplate);
                                            }
                                            break;
                                        case "fields":
                                            FieldsSection fieldsSection = FieldsSection.fromJson(jo);
                                            if (fieldsSection != null) {
                                                bodyList.add(fieldsSection);
                                            }
                                            break;
                                        case "message":
                                            MessageSection messageSection = MessageSection.fromJson(jo);
                                            if (messageSection != null) {
                                                bodyList.add(messageSection);
                                            }
                                            break;
                                        case "select":
                                            SelectSection selectSection = SelectSection.fromJson(jo);
                                            if (selectSection != null) {
                                                bodyList.add(selectSection);
                                            }
                                            break;
                                        case "attachments":
                                            ResourceItem resourceItem =
                                                    ResourceItem.fromJson(jo);
                                            if (null != resourceItem) {
                                                bodyList.add(resourceItem);
                                            }
                                            break;
                                        default:
                                            // parseBase fills a fresh MessageCard with the common
                                            // fields only. The variable declared in the "section"
                                            // case can be reused here because all cases of a
                                            // switch share one scope.
                                            messageCard = MessageCard.parseBase(jo, new MessageCard());
                                            if (messageCard != null) {
                                                bodyList.add(messageCard);
                                            }
                                            break;

                                    }
                                }
                            }
                        }
                    }
                    // Set only after the loop, so a body whose entries are all dropped still
                    // yields an empty list.
                    messageForm.setBody(bodyList);
                }
            }
        }
        return messageForm;
    }

    /**
     * Checks top-level SelectSections and those one level inside MessageCard sections, in body
     * order, and returns the first whose event id equals eventId; deeper nesting is not searched.
     * An empty or null eventId returns null at once, so a section with no event id is never
     * matched.
     */
    public SelectSection findSelectById(String eventId) {
        if (TextUtils.isEmpty(eventId)) {
            return null;
        }

        if (body == null || body.isEmpty()) {
            return null;
        }
        for (MsgTemplateBase msg : body) {
            if (msg instanceof SelectSection) {
                SelectSection selectSection = (SelectSection) msg;
                String msgEventId = selectSection.getEvent_id();
                if (TextUtils.equals(msgEventId, eventId)) {
                    return selectSection;
                }
            } else if (msg instanceof MessageCard) {
                List<MsgTemplateBase> sections = ((MessageCard) msg).getSections();
                if (CollectionsUtil.isListEmpty(sections)) {
                    continue;
                }
                for (MsgTemplateBase sms : sections) {
                    if (sms instanceof SelectSection) {
                        SelectSection selectSection = (SelectSection) sms;
                        String msgEventId = selectSection.getEvent_id();
                        if (TextUtils.equals(msgEventId, eventId)) {
                            return selectSection;
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * First flattens the body into one candidate list: a MessageCard contributes its sections,
     * while top-level MessageSection and FieldsSection entries are added as themselves. Other
     * top-level types, such as SelectSection, are ignored. The result is either an editable
     * MessageSection with this event id, or an editable CardItem whose key matches inside a
     * FieldsSection with this event id.
     */
    public Object findEditableItem(String eventId, String key) {
        if (TextUtils.isEmpty(eventId)) {
            return null;
        }

        if (body == null || body.isEmpty()) {
            return null;
        }

        // A card's sections are added whatever their type, but the second loop tests only
        // MessageSection and FieldsSection.
        List<MsgTemplateBase> list = new ArrayList<>();
        for (int index = 0; index < body.size(); index++) {
            MsgTemplateBase base = body.get(index);
            if (base instanceof MessageCard) {
                List<MsgTemplateBase> sections = ((MessageCard) base).getSections();
                if (!CollectionsUtil.isListEmpty(sections)) {
                    list.addAll(sections);
                }
            } else if (base instanceof MessageSection) {
                list.add(base);
            } else if (base instanceof FieldsSection) {
                list.add(base);
            }
        }

        for (MsgTemplateBase msg : list) {
            // For a MessageSection the key argument is not used; the first editable section with
            // the event id is returned.
            if (msg instanceof MessageSection) {
                MessageSection messageSection = (MessageSection) msg;
                String msgEventId = messageSection.getEvent_id();
                if (messageSection.isEditable() && TextUtils.equals(eventId, msgEventId)) {
                    return messageSection;
                }
            } else if (msg instanceof FieldsSection) {
                // If a matching FieldsSection has no editable item for key, the search does not
                // end. For example, with two FieldsSections both tagged "e1" and key "k" present
                // only in the second, the second one's item is returned.
                FieldsSection section = (FieldsSection) msg;
                String msgEventId = section.getEvent_id();
                if (TextUtils.equals(msgEventId, eventId)) {
                    List<CardItem> items = section.getItems();
                    if (items == null) {
                        continue;
                    }
                    for (CardItem item : items) {
                        // TextUtils.equals treats two nulls as equal, so a null key matches an
                        // editable item whose key is also null.
                        if (item.isEditable() && TextUtils.equals(item.getKey(), key)) {
                            return item;
                        }
                    }
                }
            }
        }
        return null;
    }


    public HeaderSection getHead() {
        return head;
    }

    public void setHead(HeaderSection head) {
        this.head = head;
    }

    public List<MsgTemplateBase> getBody() {
        return body;
    }

    public void setBody(List<MsgTemplateBase> body) {
        this.body = body;
    }

    public SidebarSettings getSettings() {
        return settings;
    }

    public void setSettings(SidebarSettings settings) {
        this.settings = settings;
    }
}
