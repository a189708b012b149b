/* Backend stand-in: the endpoints of one area of the app (see Backend). */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Search: people (seed keys "users" and "contacts"), the user's groups, official accounts (seed key
 * "pubAccounts") and the user's stored messages ("imMessages"), by the keyword q in their names (in
 * the text for messages), case-insensitive; a blank q finds nothing. With a page parameter the
 * answer holds that page of 10.
 */
class SearchApi {
    static final int PAGE_SIZE = 10;

    static void register(Backend b) {
        b.route("mobile/user/search", req -> {
            synchronized (b) {
                JsonArray users = new JsonArray();
                List<JsonElement> people = new ArrayList<>();
                b.list("users").forEach(people::add);
                b.list("contacts").forEach(people::add);
                for (JsonElement e : people) {
                    JsonObject p = e.getAsJsonObject();
                    if (matches(ImApi.str(p, "userName"), req)) {
                        JsonObject u = new JsonObject();
                        u.addProperty("id", ImApi.str(p, "userId"));
                        u.addProperty("name", ImApi.str(p, "userName"));
                        u.addProperty("position", ImApi.str(p, "pos"));
                        u.addProperty("dept", p.has("dept") ? ImApi.str(p, "dept") : deptName(b, ImApi.str(p, "userId")));
                        users.add(u);
                    }
                }
                return answer("users", users, req);
            }
        });
        b.route("mobile/pubaccount/search", req -> {
            synchronized (b) {
                JsonArray accounts = new JsonArray();
                for (JsonElement e : b.list("pubAccounts")) {
                    if (matches(ImApi.str(e.getAsJsonObject(), "name"), req)) {
                        accounts.add(e);
                    }
                }
                return answer("data", accounts, req);
            }
        });
        // the user's groups whose name, or the name of a member, holds q
        b.route("mobile/group/search", req -> {
            synchronized (b) {
                JsonArray groups = new JsonArray();
                for (JsonElement e : b.list("groups")) {
                    JsonObject g = e.getAsJsonObject();
                    List<String> members = ImApi.strings(g.getAsJsonArray("members"));
                    if (req.userId == null || !members.contains(req.userId)) {
                        continue;
                    }
                    JsonArray matched = new JsonArray();
                    for (String member : members) {
                        String name = personName(b, member);
                        if (matches(name, req)) {
                            matched.add(name);
                        }
                    }
                    if (matches(ImApi.str(g, "name"), req) || matched.size() > 0) {
                        JsonObject row = new JsonObject();
                        for (String key : new String[]{"id", "name", "type", "avatar", "creatorId", "extraType"}) {
                            row.addProperty(key, ImApi.str(g, key));
                        }
                        row.addProperty("count", members.size());
                        row.addProperty("groupBelongFlag", true);
                        row.add("searchMatchMems", matched);
                        groups.add(row);
                    }
                }
                return answer("groups", groups, req);
            }
        });
        // the user's messages whose text holds q, newest first, as the app stores them (body = the message JSON)
        b.route("mobile/message/search", req -> {
            synchronized (b) {
                JsonArray messages = new JsonArray();
                JsonArray stored = b.list("imMessages");
                for (int i = stored.size() - 1; i >= 0; i--) {
                    JsonObject s = stored.get(i).getAsJsonObject();
                    JsonObject bean = s.getAsJsonObject("bean");
                    JsonObject message = bean.getAsJsonObject("message");
                    if (req.userId == null || message == null || !ImApi.strings(s.getAsJsonArray("parties")).contains(req.userId)
                            || !matches(ImApi.str(message, "msg"), req)) {
                        continue;
                    }
                    JsonObject vo = new JsonObject();
                    vo.addProperty("mid", ImApi.str(bean, "id"));
                    vo.addProperty("date", bean.get("time").getAsLong());
                    vo.addProperty("body", bean.toString());
                    vo.addProperty("msgType", ImApi.str(bean, "type"));
                    vo.addProperty("readState", bean.has("readState") ? bean.get("readState").getAsInt() : 0);
                    messages.add(vo);
                }
                return answer("messages", messages, req);
            }
        });
    }

    private static boolean matches(String name, Backend.Req req) {
        String q = req.param("q", "").trim().toLowerCase(Locale.ROOT);
        return !q.isEmpty() && name != null && name.toLowerCase(Locale.ROOT).contains(q);
    }

    /** {"code":0, key: the list, or its page when the request has one} */
    private static JsonObject answer(String key, JsonArray all, Backend.Req req) {
        JsonArray list = all;
        if (req.param("page") != null) {
            int from = (Integer.parseInt(req.param("page")) - 1) * PAGE_SIZE;
            list = new JsonArray();
            for (int i = Math.max(from, 0); i < Math.min(from + PAGE_SIZE, all.size()); i++) {
                list.add(all.get(i));
            }
        }
        JsonObject r = Backend.ok();
        r.add(key, list);
        return r;
    }

    private static String personName(Backend b, String userId) {
        JsonObject p = b.find("users", "userId", userId);
        if (p == null) {
            p = b.find("contacts", "userId", userId);
        }
        return p == null ? "" : ImApi.str(p, "userName");
    }

    private static String deptName(Backend b, String userId) {
        for (JsonElement e : b.list("departments")) {
            if (ImApi.strings(e.getAsJsonObject().getAsJsonArray("members")).contains(userId)) {
                return ImApi.str(e.getAsJsonObject(), "deptName");
            }
        }
        return "";
    }
}
