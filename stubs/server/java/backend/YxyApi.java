/*
 * Backend stand-in: the YXY endpoints (hub carousel and notices, bloom blog lists and pages,
 * alumni / mentor / class search, the contribute page) and the group join-request update.
 * Data lives under the "yxy" key of seed.json; an accepted applicant joins the "groups" entry and
 * its members get a group-change notice (ImApi).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.imageio.ImageIO;

class YxyApi {
    static void register(Backend b) {
        // 轮播图：link in both type and url, picture from yxy/pic
        b.route("microinfo/carousel", req -> {
            JsonArray data = new JsonArray();
            for (JsonElement e : yxy(b, "carousel")) {
                JsonObject o = e.getAsJsonObject();
                if (same(o, req, "groupId") && same(o, req, "topicName") && same(o, req, "tenantId")) {
                    JsonObject item = new JsonObject();
                    String link = b.root() + "yxy/blog/" + o.get("blogId").getAsString();
                    item.addProperty("content", o.get("content").getAsString());
                    item.addProperty("type", link);
                    item.addProperty("url", link);
                    item.addProperty("imageUrl", b.root() + "yxy/pic/" + o.get("blogId").getAsString());
                    data.add(item);
                }
            }
            JsonObject r = Backend.ok();
            r.add("data", data);
            return r;
        });
        // 通知公告
        b.route("alac/queryMessages", req -> {
            JsonArray model = new JsonArray();
            for (JsonElement e : yxy(b, "notices")) {
                JsonObject o = e.getAsJsonObject();
                JsonObject item = new JsonObject();
                item.addProperty("name", o.get("name").getAsString());
                item.addProperty("url", b.root() + "yxy/notice/" + o.get("id").getAsString());
                model.add(item);
            }
            JsonObject r = status200();
            r.add("model", model);
            return r;
        });
        b.route("yxy/notice/*", req -> {
            JsonObject o = byId(yxy(b, "notices"), "id", tail(req.path));
            return o == null ? null : page(o.get("name").getAsString(), o.get("content").getAsString());
        });
        // 博客列表：pages from 1, 10 per page, newest first as stored
        b.route("yxy/blog/list", req -> {
            int page = Integer.parseInt(req.param("page", "1"));
            JsonArray blogList = new JsonArray();
            int index = 0;
            for (JsonElement e : yxy(b, "blogs")) {
                JsonObject o = e.getAsJsonObject();
                if (!o.get("bloomId").getAsString().equals(req.param("bloomId"))) {
                    continue;
                }
                if (index >= (page - 1) * 10 && index < page * 10) {
                    JsonObject blog = o.deepCopy();
                    JsonArray imgUrl = new JsonArray();
                    imgUrl.add(b.root() + "yxy/pic/" + o.get("blogId").getAsString());
                    blog.add("imgUrl", imgUrl);
                    blogList.add(blog);
                }
                index++;
            }
            JsonObject data = new JsonObject();
            data.add("blogList", blogList);
            JsonObject r = Backend.ok();
            r.add("data", data);
            return r;
        });
        b.route("yxy/blog/*", req -> {
            JsonObject o = byId(yxy(b, "blogs"), "blogId", tail(req.path));
            if (o == null) {
                return null;
            }
            String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(o.get("createTime").getAsLong()));
            return page(o.get("title").getAsString(), String.join(" ", ImApi.strings(o.getAsJsonArray("topics"))) + " · " + date);
        });
        b.route("yxy/contribute", req -> {
            JsonObject user = b.find("users", "userId", req.param("userId", ""));
            return page("投稿", user == null ? "" : user.get("userName").getAsString());
        });
        // 校友 S / 导师 T / 班级 C，按名称分页查询
        b.route("alac/queryAllByType", req -> {
            String type = req.param("type", "");
            String name = req.param("name", "");
            int curPage = Integer.parseInt(req.param("curPage", "1"));
            int pageSize = Integer.parseInt(req.param("pageSize", "10"));
            JsonArray hits = new JsonArray();
            for (JsonElement e : yxy(b, "members")) {
                JsonObject o = e.getAsJsonObject();
                if (o.get("type").getAsString().equals(type)
                        && o.get("C".equals(type) ? "name" : "alumniName").getAsString().contains(name)) {
                    hits.add(o);
                }
            }
            JsonArray curPageData = new JsonArray();
            for (int i = (curPage - 1) * pageSize; i >= 0 && i < hits.size() && i < curPage * pageSize; i++) {
                curPageData.add(hits.get(i));
            }
            JsonObject model = new JsonObject();
            model.add("curPageData", curPageData);
            model.addProperty("allDataCount", hits.size());
            JsonObject r = status200();
            r.add("model", model);
            return r;
        });
        // 入群申请处理：同意时申请人加入群组
        b.route("mobile/group/apply/update", req -> {
            synchronized (b) {
                JsonObject apply = byId(yxy(b, "groupApplies"), "applyId", req.param("applyId", ""));
                if (apply == null) {
                    return Backend.error(1, "申请不存在");
                }
                apply.addProperty("status", req.param("status", "1"));
                if ("1".equals(req.param("status"))) {
                    JsonObject group = b.find("groups", "id", apply.get("groupId").getAsString());
                    if (group != null) {
                        if (!group.has("members")) {
                            group.add("members", new JsonArray());
                        }
                        JsonArray members = group.getAsJsonArray("members");
                        String userId = apply.get("applyUserId").getAsString();
                        if (!ImApi.strings(members).contains(userId)) {
                            ImApi.groupChange(b, group, "user", userId);
                            members.add(userId);
                        }
                    }
                }
                JsonObject r = Backend.ok();
                r.addProperty("msg", "1".equals(req.param("status")) ? "已同意" : "已处理");
                return r;
            }
        });
        // 占位图片：每个名称一种颜色
        b.route("yxy/pic/*", req -> {
            BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
            Color color = Color.getHSBColor((tail(req.path).hashCode() & 0xff) / 255f, 0.5f, 0.8f);
            for (int x = 0; x < 64; x++) {
                for (int y = 0; y < 48; y++) {
                    image.setRGB(x, y, color.getRGB());
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        });
    }

    private static JsonArray yxy(Backend b, String key) {
        synchronized (b) {
            return b.data.getAsJsonObject("yxy").getAsJsonArray(key);
        }
    }

    private static boolean same(JsonObject o, Backend.Req req, String field) {
        return o.get(field).getAsString().equals(req.param(field));
    }

    private static JsonObject byId(JsonArray list, String field, String value) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get(field).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String tail(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    private static JsonObject status200() {
        JsonObject r = new JsonObject();
        r.addProperty("status", "200");
        return r;
    }

    private static String page(String title, String body) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
                + "</h3><p>" + body + "</p></body></html>";
    }
}
