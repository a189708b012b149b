/* Backend stand-in: the endpoints of the start path (config, token, user info, privacy page, session keep-alive). */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.UUID;

class StartApi {
    static void register(Backend b) {
        b.route("mobile/config", req -> {
            JsonObject o = Backend.ok();
            synchronized (b) {
                o.add("result", b.data.getAsJsonObject("config").deepCopy());
            }
            return o;
        });
        // a fresh token for the session's user (or an anonymous one), remembered under "tokens"
        b.route("mobile/token", req -> {
            String token = UUID.randomUUID().toString().replace("-", "");
            synchronized (b) {
                if (!b.data.has("tokens")) {
                    b.data.add("tokens", new JsonObject());
                }
                b.data.getAsJsonObject("tokens").addProperty(token, req.userId == null ? "" : req.userId);
            }
            JsonObject o = Backend.ok();
            o.addProperty("token", token);
            return o;
        });
        b.route("mobile/user/info", req -> {
            JsonObject user = req.userId == null ? null : b.find("users", "userId", req.userId);
            if (user == null) {
                return Backend.error(401, "未登录");
            }
            JsonObject o = Backend.ok();
            o.add("result", profile(b, user));
            return o;
        });
        // keep-alive: renews the login cookie (a fresh session for the same user)
        b.route("mobile/session/continue", req -> {
            if (req.userId == null) {
                return Backend.error(401, "会话已失效");
            }
            req.login(b, req.userId);
            JsonObject o = Backend.ok();
            o.addProperty("userId", req.userId);
            return o;
        });
        b.route("mobile/privacy.html", req -> "<html><head><meta charset=\"utf-8\"><title>隐私政策</title></head>"
                + "<body><h1>隐私政策</h1><p>本应用只在提供服务所需的范围内收集和使用您的信息。</p></body></html>");
    }

    /** The profile the app reads (PersonalInfoVO): the user's fields without the credentials, plus 3 avatar URLs. */
    static JsonObject profile(Backend b, JsonObject user) {
        JsonObject p = user.deepCopy();
        p.remove("account");
        p.remove("password");
        String id = user.get("userId").getAsString();
        JsonArray avatars = new JsonArray();
        for (String size : new String[]{"large", "middle", "small"}) {
            avatars.add(b.root() + "avatar/user/" + id + "/" + size);
        }
        p.add("avatars", avatars);
        return p;
    }
}
