/* Backend stand-in: the endpoints of one area of the app (see Backend). Home area: the micro-app workbench
 * and its app centre pages, the knowledge-community token and page, favourites and location reports. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

class HomeApi {
    /** community url token -> user id */
    private static final Map<String, String> communityTokens = new ConcurrentHashMap<>();

    static void register(Backend b) {
        // 微应用工作台：用户所在部门及其应用（部门应用 + 个人添加的应用）；未登录的用户不属于任何部门
        b.route("microapp/list", req -> {
            JsonArray result = new JsonArray();
            synchronized (b) {
                for (JsonElement e : b.list("microAppDepts")) {
                    JsonObject dept = e.getAsJsonObject();
                    if (!contains(dept, "members", req.userId)) {
                        continue;
                    }
                    JsonObject o = new JsonObject();
                    o.addProperty("orgId", dept.get("orgId").getAsString());
                    o.addProperty("orgName", dept.get("orgName").getAsString());
                    o.addProperty("admin", contains(dept, "admins", req.userId));
                    o.addProperty("personal", contains(dept, "personal", req.userId));
                    JsonArray apps = new JsonArray();
                    for (String appId : appIds(dept, req.userId)) {
                        JsonObject app = b.find("microApps", "appId", appId);
                        if (app != null) {
                            apps.add(app);
                        }
                    }
                    o.add("appList", apps);
                    result.add(o);
                }
            }
            JsonObject out = Backend.ok();
            out.add("result", result);
            return out;
        });
        b.route("webim/mobile/personal/appcenter", req -> appCenter(b, req, false));
        b.route("webim/mobile/appcenter", req -> appCenter(b, req, true));
        // 应用中心页面上的“添加”：管理员加到部门，个人加到自己的列表
        b.route("webim/mobile/appcenter/add", req -> {
            JsonObject dept = b.find("microAppDepts", "orgId", req.param("rootid", ""));
            boolean admin = "true".equals(req.param("admin"));
            if (req.userId == null || dept == null || b.find("microApps", "appId", req.param("appId", "")) == null
                    || !contains(dept, admin ? "admins" : "personal", req.userId)) {
                return page("应用中心", "<p>无权操作</p>");
            }
            synchronized (b) {
                JsonObject userApps = dept.has("userApps") ? dept.getAsJsonObject("userApps") : new JsonObject();
                dept.add("userApps", userApps);
                JsonArray target = admin ? dept.getAsJsonArray("apps")
                        : userApps.has(req.userId) ? userApps.getAsJsonArray(req.userId) : new JsonArray();
                if (!admin) {
                    userApps.add(req.userId, target);
                }
                if (!appIds(dept, req.userId).contains(req.param("appId"))) {
                    target.add(req.param("appId"));
                }
            }
            return appCenter(b, req, admin);
        });

        // 知识社区：签名 = SignUtil(userId + 该 groupId 的密钥)
        b.route("rest/user/app/token", req -> {
            JsonObject group = b.find("communityGroups", "groupId", req.param("groupId", ""));
            String userId = req.param("userId", "");
            if (group == null || b.find("users", "userId", userId) == null) {
                return Backend.error(1, "用户或应用不存在");
            }
            if (!md5(userId + group.get("salt").getAsString()).equals(req.param("sign"))) {
                return Backend.error(2, "签名错误");
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            communityTokens.put(token, userId);
            JsonObject out = Backend.ok();
            out.addProperty("token", token);
            return out;
        });
        b.route("home/index", req -> {
            String userId = req.param("urlToken") != null ? communityTokens.get(req.param("urlToken")) : req.userId;
            JsonObject user = userId == null ? null : b.find("users", "userId", userId);
            if (user == null) {
                return page("知识社区", "<p>登录已失效，请重新进入</p>");
            }
            JsonObject owner = req.param("id") == null ? null : b.find("users", "userId", req.param("id"));
            if (owner != null) {
                return page("知识社区", "<h3>" + owner.get("userName").getAsString() + "的主页</h3>");
            }
            return page("知识社区", "<p>欢迎，" + user.get("userName").getAsString() + "</p>");
        });

        // 收藏：按页面地址（id）每人一条
        b.route("mobile/collection/save", req -> {
            if (req.userId == null) {
                return Backend.error(1, "未登录");
            }
            synchronized (b) {
                for (JsonElement e : b.list("collections")) {
                    JsonObject c = e.getAsJsonObject();
                    if (c.get("userId").getAsString().equals(req.userId) && c.get("url").getAsString().equals(req.param("id"))) {
                        JsonObject out = Backend.ok();
                        out.addProperty("msg", "已收藏");
                        return out;
                    }
                }
                JsonObject c = new JsonObject();
                c.addProperty("userId", req.userId);
                c.addProperty("url", req.param("id", ""));
                c.addProperty("type", req.param("type", ""));
                c.addProperty("title", req.param("extraParams", ""));
                c.addProperty("time", System.currentTimeMillis());
                b.list("collections").add(c);
            }
            JsonObject out = Backend.ok();
            out.addProperty("msg", "收藏成功");
            return out;
        });
        b.route("mobile/location/collect", req -> {
            JsonObject l = new JsonObject();
            l.addProperty("userId", req.param("userId", ""));
            l.addProperty("longitude", Double.parseDouble(req.param("longitude", "0")));
            l.addProperty("latitude", Double.parseDouble(req.param("latitude", "0")));
            l.addProperty("mobileType", req.param("mobileType", ""));
            l.addProperty("time", System.currentTimeMillis());
            synchronized (b) {
                b.list("locations").add(l);
            }
            return Backend.ok();
        });
    }

    /** 应用中心：部门里还没有的应用，各带一个“添加”链接 */
    private static Object appCenter(Backend b, Backend.Req req, boolean admin) {
        JsonObject dept = b.find("microAppDepts", "orgId", req.param("rootid", ""));
        if (req.userId == null || dept == null || !contains(dept, admin ? "admins" : "personal", req.userId)) {
            return page("应用中心", "<p>无权访问</p>");
        }
        StringBuilder body = new StringBuilder("<h3>" + dept.get("orgName").getAsString() + "</h3><ul>");
        synchronized (b) {
            java.util.List<String> have = appIds(dept, req.userId);
            for (JsonElement e : b.list("microApps")) {
                JsonObject app = e.getAsJsonObject();
                String appId = app.get("appId").getAsString();
                body.append("<li>").append(app.get("name").getAsString());
                if (have.contains(appId)) {
                    body.append(" (已添加)");
                } else {
                    body.append(" <a href=\"/webim/mobile/appcenter/add?rootid=").append(req.param("rootid"))
                            .append("&appId=").append(appId).append("&admin=").append(admin).append("\">添加</a>");
                }
                body.append("</li>");
            }
        }
        return page(admin ? "应用中心(管理员)" : "应用中心", body + "</ul>");
    }

    private static java.util.List<String> appIds(JsonObject dept, String userId) {
        java.util.List<String> ids = new java.util.ArrayList<>();
        for (JsonElement e : dept.getAsJsonArray("apps")) {
            ids.add(e.getAsString());
        }
        if (dept.has("userApps") && dept.getAsJsonObject("userApps").has(userId)) {
            for (JsonElement e : dept.getAsJsonObject("userApps").getAsJsonArray(userId)) {
                ids.add(e.getAsString());
            }
        }
        return ids;
    }

    private static boolean contains(JsonObject o, String key, String value) {
        if (!o.has(key)) {
            return false;
        }
        for (JsonElement e : o.getAsJsonArray(key)) {
            if (e.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + title + "</title></head><body>" + body + "</body></html>";
    }

    /** 与客户端 SignUtil 相同：MD5 十六进制小写 */
    private static String md5(String text) throws Exception {
        byte[] bytes = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        return String.format("%032x", new BigInteger(1, bytes));
    }
}
