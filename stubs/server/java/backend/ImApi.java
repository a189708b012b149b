/* Backend stand-in: the endpoints of one area of the app (see Backend). */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * IM: messages kept per conversation and delivered to each recipient's inbox (read by the
 * offline sync and the long poll), recent-chat lists, receipts, groups and their change notices,
 * the colleague list. Data: seed keys "groups", "departments", "contacts"; runtime keys
 * "imMessages" (every stored message), "imInbox", "imPoll" and "imUnsub" (per user).
 */
public class ImApi {
    static final String TOPIC_SINGLE = "receiveSingleMsg";
    static final String TOPIC_GROUP_MSG = "receiveSingleMsgForGroup";
    static final String TOPIC_GROUP_CHANGE = "receiveGroupChange";
    /** Fields only the client sets on a message. */
    private static final String[] CLIENT_FIELDS = {"userId", "name", "avatar", "strTime", "messageType",
            "localMsgStatus", "msgCount", "referUserIdList", "longClick", "count", "newMsgCtr", "topFlag",
            "topTime", "draftTime", "chatTime"};

    static void register(Backend b) {
        b.route("mobile/im/send", req -> {
            if (req.userId == null) {
                return Backend.error(401, "未登录");
            }
            JsonObject bean = JsonParser.parseString(req.param("message", "{}")).getAsJsonObject();
            return send(b, req.userId, bean);
        });
        b.route("mobile/im/sync", req -> {
            if (req.userId == null) {
                return Backend.error(401, "未登录");
            }
            synchronized (b) {
                // a batch handed to a poll but not acknowledged is pending again
                JsonObject state = pollState(b, req.userId);
                JsonArray pending = state.getAsJsonArray("items").deepCopy();
                pending.addAll(inbox(b, req.userId));
                b.data.getAsJsonObject("imInbox").add(req.userId, pending);
                state.add("items", new JsonArray());
                state.addProperty("batch", "");
                JsonObject r = Backend.ok();
                r.add("recentChats", recentChats(b, req.userId));
                JsonArray single = new JsonArray();
                JsonArray group = new JsonArray();
                JsonArray inbox = inbox(b, req.userId);
                for (int i = inbox.size() - 1; i >= 0; i--) {
                    JsonObject item = inbox.get(i).getAsJsonObject();
                    if (!TOPIC_GROUP_CHANGE.equals(str(item, "topic"))) {
                        JsonObject m = item.getAsJsonObject("message");
                        String type = str(m, "type");
                        (isGroup(type) || type.startsWith("public_account") ? group : single).add(m);
                        inbox.remove(i);
                    }
                }
                r.add("single", reversed(single));
                r.add("group", reversed(group));
                r.add("groups", groupsOf(b, req.userId));
                return r;
            }
        });
        // Long poll: waits for the inbox. The batch handed out stays until the next poll acknowledges
        // it (ack = its batch id), so a batch lost on a closed connection is sent again; a newer poll
        // of the same user ends the older one.
        b.route("mobile/im/poll", req -> {
            if (req.userId == null) {
                return Backend.error(401, "未登录");
            }
            long end = System.currentTimeMillis() + Long.parseLong(req.param("wait", "20000"));
            synchronized (b) {
                JsonObject state = pollState(b, req.userId);
                int gen = state.get("gen").getAsInt() + 1;
                state.addProperty("gen", gen);
                b.notifyAll();
                if (req.param("ack", "").equals(str(state, "batch"))) {
                    state.add("items", new JsonArray());
                    state.addProperty("batch", "");
                }
                JsonArray inbox = inbox(b, req.userId);
                while (state.getAsJsonArray("items").size() == 0 && inbox.size() == 0
                        && System.currentTimeMillis() < end && state.get("gen").getAsInt() == gen) {
                    b.wait(Math.max(1, end - System.currentTimeMillis()));
                }
                JsonObject r = Backend.ok();
                if (state.get("gen").getAsInt() != gen) {
                    r.add("items", new JsonArray());
                    r.addProperty("batch", "");
                    return r;
                }
                if (state.getAsJsonArray("items").size() == 0 && inbox.size() > 0) {
                    state.add("items", inbox.deepCopy());
                    state.addProperty("batch", UUID.randomUUID().toString());
                    while (inbox.size() > 0) {
                        inbox.remove(0);
                    }
                }
                r.add("items", state.getAsJsonArray("items").deepCopy());
                r.addProperty("batch", str(state, "batch"));
                return r;
            }
        });
        b.route("mobile/im/receipt", req -> {
            synchronized (b) {
                JsonObject stored = b.find("imMessages", "id", req.param("messageId", ""));
                if (stored == null || req.userId == null) {
                    return Backend.error(1, "消息不存在");
                }
                if (!stored.has("receipts")) {
                    stored.add("receipts", new JsonArray());
                }
                stored.getAsJsonArray("receipts").add(req.userId);
                return Backend.ok();
            }
        });
        b.route("mobile/im/topic/unsubscribe", req -> {
            synchronized (b) {
                if (req.userId == null) {
                    return Backend.error(401, "未登录");
                }
                userArray(b, "imUnsub", req.userId).add(req.param("topic") + "/" + req.param("groupId"));
                return Backend.ok();
            }
        });
        b.route("mobile/im/groups", req -> {
            synchronized (b) {
                JsonObject r = Backend.ok();
                r.add("groups", req.userId == null ? new JsonArray() : groupsOf(b, req.userId));
                return r;
            }
        });
        // Group changes made by a member: remove a member (the creator, or oneself = quit), rename, dissolve.
        b.route("mobile/im/group/change", req -> {
            synchronized (b) {
                JsonObject group = b.find("groups", "id", req.param("groupId", ""));
                if (group == null || req.userId == null || !strings(group.getAsJsonArray("members")).contains(req.userId)) {
                    return Backend.error(1, "不是群成员");
                }
                String kind = req.param("type", "");
                String value = req.param("value", "");
                boolean creator = req.userId.equals(str(group, "creatorId"));
                if ("user".equals(kind) && (creator || req.userId.equals(value))) {
                    groupChange(b, group, kind, value);
                    removeString(group.getAsJsonArray("members"), value);
                } else if ("name".equals(kind) && !value.isEmpty()) {
                    group.addProperty("name", value);
                    groupChange(b, group, kind, value);
                } else if ("dissolved".equals(kind) && creator) {
                    groupChange(b, group, kind, value);
                    b.list("groups").remove(group);
                } else {
                    return Backend.error(2, "无权操作");
                }
                return Backend.ok();
            }
        });
        b.route("mobile/im/colleagues", req -> {
            synchronized (b) {
                JsonArray colleagues = new JsonArray();
                List<JsonObject> people = new ArrayList<>();
                for (JsonElement e : b.list("users")) {
                    people.add(e.getAsJsonObject());
                }
                for (JsonElement e : b.list("contacts")) {
                    people.add(e.getAsJsonObject());
                }
                List<String> myDepts = deptsOf(b, req.userId);
                for (JsonObject p : people) {
                    String id = str(p, "userId");
                    if (id.equals(req.userId)) {
                        continue;
                    }
                    JsonObject c = new JsonObject();
                    for (String key : new String[]{"userId", "userName", "pos", "mobilephone", "gender", "email"}) {
                        c.addProperty(key, str(p, key));
                    }
                    JsonArray deptInfos = new JsonArray();
                    boolean shared = false;
                    for (JsonElement e : b.list("departments")) {
                        JsonObject d = e.getAsJsonObject();
                        if (strings(d.getAsJsonArray("members")).contains(id)) {
                            JsonObject info = new JsonObject();
                            info.addProperty("deptId", str(d, "deptId"));
                            info.addProperty("deptName", str(d, "deptName"));
                            deptInfos.add(info);
                            shared |= myDepts.contains(str(d, "deptId"));
                        }
                    }
                    c.addProperty("deptInfos", deptInfos.toString());
                    // "1": works in one of the requester's departments
                    c.addProperty("relation", shared ? "1" : "0");
                    colleagues.add(c);
                }
                JsonObject result = new JsonObject();
                result.add("colleagues", colleagues);
                JsonObject r = Backend.ok();
                r.add("result", result);
                return r;
            }
        });
        b.route("mobile/notification/confirm", req -> {
            synchronized (b) {
                JsonObject c = new JsonObject();
                c.addProperty("userId", req.userId);
                c.addProperty("notificationSenderId", req.param("notificationSenderId"));
                c.addProperty("type", req.param("type"));
                b.list("imConfirmed").add(c);
                return Backend.ok();
            }
        });
        b.route("mobile/chatrecord/read", req -> {
            synchronized (b) {
                JsonObject stored = b.find("imMessages", "id", req.param("chatRecordId", ""));
                if (stored == null) {
                    return Backend.error(1, "消息不存在");
                }
                stored.getAsJsonObject("bean").addProperty("readState", 1);
                return Backend.ok();
            }
        });
    }

    /** Stores a message from the user and puts it in each recipient's inbox. */
    static JsonObject send(Backend b, String userId, JsonObject bean) {
        synchronized (b) {
            for (String f : CLIENT_FIELDS) {
                bean.remove(f);
            }
            String type = str(bean, "type").isEmpty() ? "user" : str(bean, "type");
            bean.addProperty("type", type);
            bean.addProperty("sender", userId);
            bean.addProperty("senderName", userName(b, userId));
            if (str(bean, "id").isEmpty()) {
                bean.addProperty("id", UUID.randomUUID().toString());
            }
            if (!bean.has("time") || bean.get("time").getAsLong() == 0) {
                bean.addProperty("time", System.currentTimeMillis());
            }
            String recipient = str(bean, "recipient");
            List<String> to = new ArrayList<>();
            String topic = TOPIC_SINGLE;
            if (isGroup(type)) {
                JsonObject group = b.find("groups", "id", recipient);
                if (group == null || !strings(group.getAsJsonArray("members")).contains(userId)) {
                    return Backend.error(1, "不是群成员");
                }
                bean.addProperty("recipientName", str(group, "name"));
                bean.addProperty("discussionGroupId", recipient);
                bean.addProperty("discussionGroupName", str(group, "name"));
                for (String member : strings(group.getAsJsonArray("members"))) {
                    if (!member.equals(userId) && !unsubscribed(b, member, TOPIC_GROUP_MSG, recipient)) {
                        to.add(member);
                    }
                }
                topic = TOPIC_GROUP_MSG;
            } else {
                if (b.find("users", "userId", recipient) == null && b.find("contacts", "userId", recipient) == null) {
                    return Backend.error(1, "用户不存在");
                }
                bean.addProperty("recipientName", userName(b, recipient));
                if (!recipient.equals(userId)) {
                    to.add(recipient);
                }
            }
            JsonObject stored = b.find("imMessages", "id", str(bean, "id"));
            if (stored == null) {
                stored = new JsonObject();
                b.list("imMessages").add(stored);
            }
            // a recall replaces the message of the same id
            stored.addProperty("id", str(bean, "id"));
            stored.add("bean", bean);
            JsonArray parties = new JsonArray();
            parties.add(userId);
            for (String u : to) {
                parties.add(u);
                JsonObject item = new JsonObject();
                item.addProperty("topic", topic);
                item.add("message", bean.deepCopy());
                inbox(b, u).add(item);
            }
            stored.add("parties", parties);
            b.notifyAll();
            JsonObject r = Backend.ok();
            r.addProperty("id", str(bean, "id"));
            r.addProperty("time", bean.get("time").getAsLong());
            return r;
        }
    }

    /** Sends a group-change notice (type = kind, value = argument) to the members of the group (the members before the change). */
    public static void groupChange(Backend b, JsonObject group, String kind, String value) {
        synchronized (b) {
            String groupId = str(group, "id");
            for (String member : strings(group.getAsJsonArray("members"))) {
                if (unsubscribed(b, member, TOPIC_GROUP_CHANGE, groupId)) {
                    continue;
                }
                JsonObject bean = new JsonObject();
                bean.addProperty("id", UUID.randomUUID().toString());
                bean.addProperty("type", kind);
                bean.addProperty("value", value);
                bean.addProperty("time", System.currentTimeMillis());
                JsonObject item = new JsonObject();
                item.addProperty("topic", TOPIC_GROUP_CHANGE);
                item.addProperty("groupId", groupId);
                item.addProperty("groupType", conversationType(str(group, "type")));
                item.add("message", bean);
                inbox(b, member).add(item);
            }
            b.notifyAll();
        }
    }

    /** One entry per conversation of the user: the last message, the unread (still undelivered) count, group data. */
    private static JsonArray recentChats(Backend b, String userId) {
        Map<String, JsonObject> chats = new LinkedHashMap<>();
        for (JsonElement e : b.list("imMessages")) {
            JsonObject stored = e.getAsJsonObject();
            if (!strings(stored.getAsJsonArray("parties")).contains(userId)) {
                continue;
            }
            JsonObject bean = stored.getAsJsonObject("bean");
            String type = str(bean, "type");
            String peer = isGroup(type) || userId.equals(str(bean, "sender")) ? str(bean, "recipient") : str(bean, "sender");
            JsonObject group = isGroup(type) ? b.find("groups", "id", peer) : null;
            if (isGroup(type) && (group == null || !strings(group.getAsJsonArray("members")).contains(userId))) {
                continue;
            }
            JsonObject chat = chats.get(peer + type);
            if (chat != null && chat.get("chatTime").getAsLong() > bean.get("time").getAsLong()) {
                continue;
            }
            chat = new JsonObject();
            chat.addProperty("userId", peer);
            chat.addProperty("type", type);
            chat.add("message", bean.get("message"));
            chat.addProperty("chatTime", bean.get("time").getAsLong());
            chat.addProperty("time", bean.get("time").getAsLong());
            if (group != null) {
                chat.addProperty("name", str(group, "name"));
                chat.addProperty("discussionGroupId", peer);
                chat.addProperty("creatorId", str(group, "creatorId"));
                chat.addProperty("avatar", str(group, "avatar"));
                chat.addProperty("extraType", str(group, "extraType"));
            } else {
                // system senders are in no user list: the name and flag come with the message
                chat.addProperty("name", str(bean, peer.equals(str(bean, "sender")) ? "senderName" : "recipientName"));
                chat.addProperty("extraType", str(bean, "extraType"));
                List<String> depts = deptNames(b, peer);
                chat.addProperty("dept", depts.isEmpty() ? "" : depts.get(0));
            }
            chats.put(peer + type, chat);
        }
        for (JsonElement e : inbox(b, userId)) {
            JsonObject item = e.getAsJsonObject();
            if (TOPIC_GROUP_CHANGE.equals(str(item, "topic"))) {
                continue;
            }
            JsonObject m = item.getAsJsonObject("message");
            String type = str(m, "type");
            JsonObject chat = chats.get((isGroup(type) ? str(m, "recipient") : str(m, "sender")) + type);
            if (chat != null) {
                chat.addProperty("newMsgCtr", (chat.has("newMsgCtr") ? chat.get("newMsgCtr").getAsInt() : 0) + 1);
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject chat : chats.values()) {
            list.add(chat);
        }
        return list;
    }

    /** The user's groups as rows of the group list: id, name, type ("1", "3", "groupMeeting"), avatar, creatorId, extraType, count. */
    private static JsonArray groupsOf(Backend b, String userId) {
        JsonArray list = new JsonArray();
        for (JsonElement e : b.list("groups")) {
            JsonObject g = e.getAsJsonObject();
            JsonArray members = g.getAsJsonArray("members");
            if (members != null && strings(members).contains(userId)) {
                JsonObject row = new JsonObject();
                for (String key : new String[]{"id", "name", "type", "avatar", "creatorId", "extraType"}) {
                    row.addProperty(key, str(g, key));
                }
                row.addProperty("count", members.size());
                list.add(row);
            }
        }
        return list;
    }

    static boolean isGroup(String type) {
        return "group".equals(type) || "teamGroup".equals(type) || "groupMeeting".equals(type);
    }

    /** Group type code of the data → conversation type. */
    static String conversationType(String code) {
        return "3".equals(code) ? "teamGroup" : "groupMeeting".equals(code) || "4".equals(code) ? "groupMeeting" : "group";
    }

    private static boolean unsubscribed(Backend b, String userId, String topic, String groupId) {
        return strings(userArray(b, "imUnsub", userId)).contains(topic + "/" + groupId);
    }

    /** {gen: number of the latest poll, batch: id of the batch handed out, items: that batch} */
    private static JsonObject pollState(Backend b, String userId) {
        synchronized (b) {
            if (!b.data.has("imPoll")) {
                b.data.add("imPoll", new JsonObject());
            }
            JsonObject all = b.data.getAsJsonObject("imPoll");
            if (!all.has(userId)) {
                JsonObject state = new JsonObject();
                state.addProperty("gen", 0);
                state.addProperty("batch", "");
                state.add("items", new JsonArray());
                all.add(userId, state);
            }
            return all.getAsJsonObject(userId);
        }
    }

    static JsonArray inbox(Backend b, String userId) {
        return userArray(b, "imInbox", userId);
    }

    private static JsonArray userArray(Backend b, String key, String userId) {
        synchronized (b) {
            if (!b.data.has(key)) {
                b.data.add(key, new JsonObject());
            }
            JsonObject all = b.data.getAsJsonObject(key);
            if (!all.has(userId)) {
                all.add(userId, new JsonArray());
            }
            return all.getAsJsonArray(userId);
        }
    }

    private static String userName(Backend b, String userId) {
        JsonObject u = b.find("users", "userId", userId);
        if (u == null) {
            u = b.find("contacts", "userId", userId);
        }
        return u == null ? "" : str(u, "userName");
    }

    private static List<String> deptsOf(Backend b, String userId) {
        List<String> ids = new ArrayList<>();
        for (JsonElement e : b.list("departments")) {
            if (strings(e.getAsJsonObject().getAsJsonArray("members")).contains(userId)) {
                ids.add(str(e.getAsJsonObject(), "deptId"));
            }
        }
        return ids;
    }

    private static List<String> deptNames(Backend b, String userId) {
        List<String> names = new ArrayList<>();
        for (JsonElement e : b.list("departments")) {
            if (strings(e.getAsJsonObject().getAsJsonArray("members")).contains(userId)) {
                names.add(str(e.getAsJsonObject(), "deptName"));
            }
        }
        return names;
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static List<String> strings(JsonArray array) {
        List<String> list = new ArrayList<>();
        if (array != null) {
            for (JsonElement e : array) {
                list.add(e.getAsString());
            }
        }
        return list;
    }

    private static void removeString(JsonArray array, String value) {
        for (int i = array.size() - 1; i >= 0; i--) {
            if (array.get(i).getAsString().equals(value)) {
                array.remove(i);
            }
        }
    }

    private static JsonArray reversed(JsonArray array) {
        JsonArray r = new JsonArray();
        for (int i = array.size() - 1; i >= 0; i--) {
            r.add(array.get(i));
        }
        return r;
    }
}
