/* Backend stand-in: the endpoints of one area of the app (see Backend). The feed: picture upload
 * (multipart), saving an uploaded picture for a post, the three publish calls, the feed list and one
 * post's detail. Data: seed key "feeds" (stored posts: feedId, resourceId, userId, content, feedType,
 * commendType, scopeId "open" or a group id, positionDes, latitude, longitude, images = saved picture
 * ids, createTime ms); runtime keys "feedImages" (uploads) and "feedSavedImages" (pictures of posts). */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

class FeedApi {
    static void register(Backend b) {
        Map<String, byte[]> contents = new ConcurrentHashMap<>();
        b.route("image/upload", req -> {
            JsonArray images = new JsonArray();
            synchronized (b) {
                for (Map.Entry<String, byte[]> file : req.files.entrySet()) {
                    String id = "fi" + (b.list("feedImages").size() + 1);
                    String name = req.fileNames.get(file.getKey());
                    BufferedImage image = ImageIO.read(new ByteArrayInputStream(file.getValue()));
                    if (image == null) {
                        return Backend.error(1, "不是图片：" + name);
                    }
                    contents.put(id, file.getValue());
                    JsonObject stored = new JsonObject();
                    stored.addProperty("imageId", id);
                    stored.addProperty("imgName", name);
                    stored.addProperty("imgType", name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "");
                    stored.addProperty("width", image.getWidth());
                    stored.addProperty("height", image.getHeight());
                    b.list("feedImages").add(stored);
                    images.add(stored);
                }
            }
            JsonObject result = new JsonObject();
            result.add("images", images);
            JsonObject r = Backend.ok();
            r.add("result", result);
            return r;
        });
        b.route("microblog/image/save", req -> {
            synchronized (b) {
                if (b.find("feedImages", "imageId", req.param("imgId", "")) == null) {
                    return Backend.error(1, "图片不存在");
                }
                JsonObject saved = new JsonObject();
                saved.addProperty("id", "pi" + (b.list("feedSavedImages").size() + 1));
                saved.addProperty("imageId", req.param("imgId"));
                b.list("feedSavedImages").add(saved);
                JsonObject r = Backend.ok();
                r.addProperty("id", saved.get("id").getAsString());
                return r;
            }
        });
        b.route("microblog/ordinary/publish", req -> publish(b, req, "Microblog_Published", ""));
        b.route("microblog/question/publish", req -> publish(b, req, "Microblog_Published_Question", ""));
        b.route("microblog/commend/publish", req -> publish(b, req, "Microblog_Published_Commend", req.param("commendLogo", "")));
        // The posts the user may see (open ones and those of the user's groups), newest first.
        b.route("microblog/feed/list", req -> {
            synchronized (b) {
                JsonArray feeds = new JsonArray();
                JsonArray all = b.list("feeds");
                for (int i = all.size() - 1; i >= 0; i--) {
                    JsonObject feed = all.get(i).getAsJsonObject();
                    if (mayPost(b, req.userId, ImApi.str(feed, "scopeId"))) {
                        feeds.add(item(b, feed));
                    }
                }
                JsonObject result = new JsonObject();
                result.add("feeds", feeds);
                JsonObject r = Backend.ok();
                r.add("result", result);
                return r;
            }
        });
        b.route("microblog/feed/detail", req -> {
            synchronized (b) {
                JsonObject feed = b.find("feeds", "feedId", req.param("feedId", ""));
                if (feed == null || !mayPost(b, req.userId, ImApi.str(feed, "scopeId"))) {
                    return Backend.error(1, "动态不存在");
                }
                JsonObject detail = item(b, feed);
                detail.remove("bestAnswer");
                detail.remove("referUsers");
                JsonObject result = new JsonObject();
                result.add("feeds", detail);
                JsonObject r = Backend.ok();
                r.add("result", result);
                return r;
            }
        });
        // image/obtain/<id>: an uploaded feed picture; other ids go to the handler registered before
        Backend.Handler before = b.routes.get("image/obtain/*");
        b.route("image/obtain/*", req -> {
            byte[] bytes = contents.get(req.path.substring("image/obtain/".length()));
            return bytes != null ? bytes : before == null ? null : before.handle(req);
        });
    }

    /** "open" for everyone, a group for its members. */
    private static boolean mayPost(Backend b, String userId, String scopeId) {
        if ("open".equals(scopeId)) {
            return true;
        }
        JsonObject group = b.find("groups", "id", scopeId);
        return group != null && userId != null && ImApi.strings(group.getAsJsonArray("members")).contains(userId);
    }

    private static JsonObject publish(Backend b, Backend.Req req, String feedType, String commendType) {
        synchronized (b) {
            if (req.userId == null) {
                return Backend.error(401, "未登录");
            }
            String content = req.param("content", "");
            String scopeId = req.param("scopeId", "open");
            JsonArray images = new JsonArray();
            for (String id : req.param("imgList", "").split(",")) {
                if (!id.isEmpty()) {
                    if (b.find("feedSavedImages", "id", id) == null) {
                        return Backend.error(1, "图片不存在");
                    }
                    images.add(id);
                }
            }
            if (content.trim().isEmpty() && images.size() == 0) {
                return Backend.error(2, "内容不能为空");
            }
            if (!mayPost(b, req.userId, scopeId)) {
                return Backend.error(3, "不能在该范围发布");
            }
            int n = b.list("feeds").size() + 1;
            JsonObject feed = new JsonObject();
            feed.addProperty("feedId", "f" + n);
            feed.addProperty("resourceId", "r" + n);
            feed.addProperty("userId", req.userId);
            feed.addProperty("content", content);
            feed.addProperty("feedType", feedType);
            feed.addProperty("commendType", commendType);
            feed.addProperty("scopeId", scopeId);
            for (String key : new String[]{"positionDes", "latitude", "longitude"}) {
                feed.addProperty(key, req.param(key, ""));
            }
            feed.add("images", images);
            feed.addProperty("createTime", System.currentTimeMillis());
            b.list("feeds").add(feed);
            JsonObject result = new JsonObject();
            result.addProperty("feedId", "f" + n);
            result.addProperty("resourceId", "r" + n);
            JsonObject r = Backend.ok();
            r.add("result", result);
            return r;
        }
    }

    /** A stored post as the app reads it (fields of a feed list item). */
    private static JsonObject item(Backend b, JsonObject feed) {
        JsonObject o = new JsonObject();
        String userId = ImApi.str(feed, "userId");
        JsonObject user = b.find("users", "userId", userId);
        if (user == null) {
            user = b.find("contacts", "userId", userId);
        }
        for (String key : new String[]{"feedId", "resourceId", "userId", "content", "feedType", "commendType"}) {
            o.addProperty(key, ImApi.str(feed, key));
        }
        o.addProperty("userName", user == null ? "" : ImApi.str(user, "userName"));
        o.addProperty("userAvatarUrl", b.root() + "avatar/user/" + userId + "/small");
        o.addProperty("resourceType", "microblog");
        o.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(feed.get("createTime").getAsLong())));
        // No support, comment or favourite calls exist: every count is 0.
        for (String key : new String[]{"supportFlag", "supportAmount", "commentAmount", "favoriteFlag"}) {
            o.addProperty(key, "0");
        }
        o.addProperty("bestAnswer", "");
        o.add("referUsers", new JsonObject());
        JsonObject position = new JsonObject();
        for (String key : new String[]{"positionDes", "latitude", "longitude"}) {
            position.addProperty(key, ImApi.str(feed, key));
        }
        o.add("position", position);
        String scopeId = ImApi.str(feed, "scopeId");
        JsonObject group = b.find("groups", "id", scopeId);
        JsonObject scope = new JsonObject();
        scope.addProperty("scopeId", scopeId);
        scope.addProperty("scopeName", group == null ? "公开" : ImApi.str(group, "name"));
        scope.addProperty("scopeType", group == null ? "" : ImApi.str(group, "type"));
        o.add("scope", scope);
        JsonArray imageNew = new JsonArray();
        List<String> saved = ImApi.strings(feed.getAsJsonArray("images"));
        for (String id : saved) {
            JsonObject image = b.find("feedImages", "imageId", ImApi.str(b.find("feedSavedImages", "id", id), "imageId"));
            JsonObject pic = new JsonObject();
            pic.addProperty("imageId", ImApi.str(image, "imageId"));
            pic.addProperty("imageUrl", b.root() + "image/obtain/" + ImApi.str(image, "imageId"));
            pic.addProperty("imageWidth", ImApi.str(image, "width"));
            pic.addProperty("imageHeight", ImApi.str(image, "height"));
            // thumbnails fit in 200 x 200
            double scale = Math.min(1, 200.0 / Math.max(1, Math.max(image.get("width").getAsInt(), image.get("height").getAsInt())));
            pic.addProperty("mthumbnailWidth", String.valueOf((int) (image.get("width").getAsInt() * scale)));
            pic.addProperty("mthumbnailHeight", String.valueOf((int) (image.get("height").getAsInt() * scale)));
            imageNew.add(pic);
        }
        o.add("imageNew", imageNew);
        return o;
    }
}
