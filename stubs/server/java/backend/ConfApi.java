/* Backend stand-in: the endpoints of one area of the app (see Backend): video conferences (reserve, edit,
 * detail, list, free parties, join) and the yearly meeting count of a meeting group. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

class ConfApi {
    static void register(final Backend b) {
        b.route("conference/reserve", req -> {
            synchronized (b) {
                String name = req.param("confName", "").trim();
                if (name.isEmpty()) {
                    return Backend.error(1, "会议名称不能为空");
                }
                JsonObject old = null;
                if (Boolean.parseBoolean(req.param("again"))) {
                    old = b.find("conferences", "confId", req.param("confId"));
                    if (old == null) {
                        return Backend.error(1, "原会议不存在");
                    }
                }
                long start = Long.parseLong(req.param("startTime"));
                int duration = Integer.parseInt(req.param("duration"));
                int parties = Integer.parseInt(req.param("confParties"));
                if (parties > remain(b, start, duration, "")) {
                    return Backend.error(1, "该时段可用方数不足");
                }
                int id = 1;
                for (JsonElement e : b.list("conferences")) {
                    id = Math.max(id, e.getAsJsonObject().get("confId").getAsInt() + 1);
                }
                JsonObject c = new JsonObject();
                c.addProperty("confId", id);
                c.addProperty("confNumber", String.valueOf(80000000 + id));
                c.addProperty("userId", req.userId);
                // 再次召开的会议沿用原会议组
                c.addProperty("groupId", old != null ? old.get("groupId").getAsString() : "mg" + id);
                fill(c, req, start, duration, parties);
                b.list("conferences").add(c);
                JsonObject r = Backend.ok();
                r.add("data", view(b, c));
                return r;
            }
        });
        b.route("conference/edit", req -> {
            synchronized (b) {
                JsonObject c = b.find("conferences", "confId", req.param("confId"));
                if (c == null) {
                    return Backend.error(1, "会议不存在");
                }
                long start = Long.parseLong(req.param("startTime"));
                int duration = Integer.parseInt(req.param("duration"));
                int parties = Integer.parseInt(req.param("confParties"));
                if ("2".equals(status(c))) {
                    // 正在召开：名称、开始时间、密码不变，方数和时长只能增加
                    if (parties < c.get("confParties").getAsInt() || duration < c.get("duration").getAsInt()) {
                        return Backend.error(1, "正在召开的会议，参会人数和持续时间只能增加");
                    }
                    start = c.get("startTime").getAsLong();
                    req.params.put("confName", c.get("confName").getAsString());
                    req.params.put("confPassword", c.get("confPassword").getAsString());
                }
                if (parties > remain(b, start, duration, c.get("confNumber").getAsString())) {
                    return Backend.error(1, "该时段可用方数不足");
                }
                fill(c, req, start, duration, parties);
                return Backend.ok();
            }
        });
        b.route("conference/maxParties", req -> {
            JsonObject r = Backend.ok();
            r.addProperty("data", remain(b, Long.parseLong(req.param("startTime")),
                    Long.parseLong(req.param("duration")), req.param("exclude", "")));
            return r;
        });
        b.route("conference/join", req -> {
            JsonObject c = b.find("conferences", "confNumber", req.param("number"));
            if (c == null) {
                return Backend.error(1, "会议不存在");
            }
            String password = c.get("confPassword").getAsString();
            if (!password.isEmpty() && !password.equals(req.param("password"))) {
                return Backend.error(1, "会议密码错误");
            }
            JsonObject data = new JsonObject();
            data.addProperty("creatorId", c.get("userId").getAsString());
            data.addProperty("confNumber", c.get("confNumber").getAsString());
            JsonObject resv = new JsonObject();
            resv.addProperty("protocolHostStartUrl", "meeting://start/" + c.get("confNumber").getAsString()
                    + "?host=" + c.get("userId").getAsString());
            data.add("resvData", resv);
            JsonObject r = Backend.ok();
            r.add("data", data);
            return r;
        });
        // 按会议 ID 或会议组 ID（取最近一次会议）查询
        b.route("conference/detail", req -> {
            String id = req.param("confId", "");
            JsonObject found = null;
            synchronized (b) {
                for (JsonElement e : b.list("conferences")) {
                    JsonObject c = e.getAsJsonObject();
                    if ((id.equals(c.get("confId").getAsString()) || id.equals(c.get("groupId").getAsString()))
                            && (found == null || c.get("startTime").getAsLong() > found.get("startTime").getAsLong())) {
                        found = c;
                    }
                }
            }
            if (found == null) {
                return Backend.error(1, "会议不存在");
            }
            JsonObject r = Backend.ok();
            r.add("data", view(b, found));
            return r;
        });
        b.route("conference/list", req -> {
            List<JsonObject> mine = new ArrayList<>();
            synchronized (b) {
                for (JsonElement e : b.list("conferences")) {
                    JsonObject c = e.getAsJsonObject();
                    if (String.valueOf(req.userId).equals(c.get("userId").getAsString())
                            || c.getAsJsonArray("members").contains(new JsonPrimitive(String.valueOf(req.userId)))) {
                        mine.add(c);
                    }
                }
            }
            mine.sort((x, y) -> Long.compare(y.get("startTime").getAsLong(), x.get("startTime").getAsLong()));
            JsonArray data = new JsonArray();
            for (JsonObject c : mine) {
                data.add(view(b, c));
            }
            JsonObject r = Backend.ok();
            r.add("data", data);
            return r;
        });
        b.route("mobile/party/conference/count", req -> {
            Map<String, Integer> years = new TreeMap<>();
            synchronized (b) {
                for (JsonElement e : b.list("conferences")) {
                    JsonObject c = e.getAsJsonObject();
                    if (c.get("groupId").getAsString().equals(req.param("groupId"))) {
                        Calendar cal = Calendar.getInstance();
                        cal.setTimeInMillis(c.get("startTime").getAsLong());
                        years.merge(String.valueOf(cal.get(Calendar.YEAR)), 1, Integer::sum);
                    }
                }
            }
            JsonArray count = new JsonArray();
            for (Map.Entry<String, Integer> y : years.entrySet()) {
                JsonObject o = new JsonObject();
                o.addProperty("year", y.getKey());
                o.addProperty("sum", String.valueOf(y.getValue()));
                count.add(o);
            }
            JsonObject r = Backend.ok();
            r.add("count", count);
            return r;
        });
    }

    /** Writes the request's fields into the conference; member ids are de-duplicated. */
    private static void fill(JsonObject c, Backend.Req req, long start, int duration, int parties) {
        c.addProperty("confName", req.param("confName", ""));
        c.addProperty("confPassword", req.param("confPassword", ""));
        c.addProperty("startTime", start);
        c.addProperty("duration", duration);
        c.addProperty("confParties", parties);
        c.addProperty("retain", req.param("retain", "0"));
        Set<String> ids = new LinkedHashSet<>();
        for (String id : req.param("userIds", "").split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        JsonArray members = new JsonArray();
        for (String id : ids) {
            members.add(id);
        }
        c.add("members", members);
    }

    /** "1" not started, "2" in progress, "3" ended. */
    private static String status(JsonObject c) {
        long now = System.currentTimeMillis();
        long start = c.get("startTime").getAsLong();
        return now < start ? "1" : now < start + c.get("duration").getAsLong() * 60000 ? "2" : "3";
    }

    /** The seeded capacity minus the parties of conferences overlapping the slot (except the excluded number). */
    static int remain(Backend b, long start, long duration, String exclude) {
        int used = 0;
        synchronized (b) {
            for (JsonElement e : b.list("conferences")) {
                JsonObject c = e.getAsJsonObject();
                long s = c.get("startTime").getAsLong();
                long end = s + c.get("duration").getAsLong() * 60000;
                if (!c.get("confNumber").getAsString().equals(exclude) && s < start + duration * 60000 && start < end) {
                    used += c.get("confParties").getAsInt();
                }
            }
            return Math.max(0, b.data.get("conferenceCapacity").getAsInt() - used);
        }
    }

    /** The conference as the app reads it: status computed, members with their names. */
    private static JsonObject view(Backend b, JsonObject c) {
        JsonObject v = c.deepCopy();
        v.addProperty("status", status(c));
        JsonArray members = new JsonArray();
        for (JsonElement id : c.getAsJsonArray("members")) {
            JsonObject user = b.find("users", "userId", id.getAsString());
            JsonObject m = new JsonObject();
            m.addProperty("userId", id.getAsString());
            m.addProperty("name", user == null ? id.getAsString() : user.get("userName").getAsString());
            members.add(m);
        }
        v.add("members", members);
        return v;
    }
}
