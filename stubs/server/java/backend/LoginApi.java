/* Backend stand-in: login, logout, SMS code, WeChat code exchange and binding. */
package backend;

import com.google.gson.JsonObject;

import java.util.Random;
import java.util.UUID;

class LoginApi {
    static void register(Backend b) {
        // account (or mobile phone) + password; a one-time ticket from the WeChat exchange also serves as password
        b.route("mobile/login", req -> {
            String account = req.param("account", "");
            JsonObject user = b.find("users", "account", account);
            if (user == null) {
                user = b.find("users", "mobilephone", account);
            }
            String password = req.param("password", "");
            boolean ok = false;
            if (user != null) {
                ok = user.get("password").getAsString().equals(password);
                synchronized (b) {
                    JsonObject tickets = b.data.getAsJsonObject("wechatTickets");
                    if (!ok && tickets != null && tickets.has(password)
                            && tickets.get(password).getAsString().equals(user.get("userId").getAsString())) {
                        tickets.remove(password);
                        ok = true;
                    }
                }
            }
            if (!ok) {
                return Backend.error(1, "用户名或密码错误");
            }
            req.login(b, user.get("userId").getAsString());
            JsonObject o = Backend.ok();
            o.add("result", StartApi.profile(b, user));
            return o;
        });
        b.route("mobile/logout", req -> {
            if (req.userId != null) {
                b.sessions.values().removeIf(u -> u.equals(req.userId));
            }
            return Backend.ok();
        });
        b.route("mobile/sms/code", req -> {
            String mobile = req.param("mobile", "");
            if (mobile.isEmpty()) {
                return Backend.error(1, "请输入手机号");
            }
            if ("findpwd".equals(req.param("type")) && b.find("users", "mobilephone", mobile) == null) {
                return Backend.error(1, "该手机号未注册");
            }
            String code = String.format("%06d", new Random().nextInt(1000000));
            synchronized (b) {
                if (!b.data.has("smsCodes")) {
                    b.data.add("smsCodes", new JsonObject());
                }
                b.data.getAsJsonObject("smsCodes").addProperty(mobile, code);
            }
            return Backend.ok();
        });
        // code "wxcode_<wechat account>_<random>" from the WeChat stand-in -> union id; bound: account + ticket
        b.route("mobile/wechat/login", req -> {
            String code = req.param("code", "");
            String[] parts = code.split("_");
            if (parts.length < 3 || !"wxcode".equals(parts[0])) {
                return Backend.error(1, "微信授权码无效");
            }
            String unionId = "union_" + code.substring(7, code.lastIndexOf('_'));
            JsonObject result = new JsonObject();
            result.addProperty("unionID", unionId);
            JsonObject binding = b.find("wechatBindings", "unionId", unionId);
            JsonObject user = binding == null ? null : b.find("users", "userId", binding.get("userId").getAsString());
            result.addProperty("bindFlag", user != null);
            if (user != null) {
                String ticket = "wxticket_" + UUID.randomUUID();
                synchronized (b) {
                    if (!b.data.has("wechatTickets")) {
                        b.data.add("wechatTickets", new JsonObject());
                    }
                    b.data.getAsJsonObject("wechatTickets").add(ticket, user.get("userId"));
                }
                result.addProperty("account", user.get("account").getAsString());
                result.addProperty("password", ticket);
            }
            JsonObject o = Backend.ok();
            o.add("result", result);
            return o;
        });
        b.route("mobile/wechat/bind", req -> {
            if (req.userId == null) {
                return Backend.error(401, "请先登录");
            }
            String unionId = req.param("unionId", "");
            if (unionId.isEmpty()) {
                return Backend.error(1, "缺少微信账号");
            }
            synchronized (b) {
                JsonObject binding = b.find("wechatBindings", "unionId", unionId);
                if (binding == null) {
                    binding = new JsonObject();
                    binding.addProperty("unionId", unionId);
                    b.list("wechatBindings").add(binding);
                }
                binding.addProperty("userId", req.userId);
            }
            return Backend.ok();
        });
    }
}
