/* Backend stand-in: the endpoints of one area of the app (see Backend). Online disk: one disk per group
 * (groupId) or per pair of users (user1, user2; both the same user for one's own disk), with folders,
 * files kept per folder with size, time and bytes, a quota (data key "disk"), and the group images. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

class DiskApi {
    /** Bytes of the uploaded files, by file id. */
    static final Map<String, byte[]> contents = new ConcurrentHashMap<>();

    static void register(Backend b) {
        b.route("filelist", req -> {
            String disk = disk(req);
            if (disk == null) {
                return reply("1", "参数错误");
            }
            synchronized (b) {
                JsonObject res = listing(b, disk, o -> o.get("parent").getAsString().equals(req.param("parentId")));
                res.addProperty("sizeLimit", limit(b, disk));
                res.addProperty("totalUsed", used(b, disk));
                return res;
            }
        });
        b.route("search", req -> {
            String disk = disk(req);
            String k = req.param("k", "");
            synchronized (b) {
                return disk == null ? reply("1", "参数错误") : listing(b, disk, o -> o.get("name").getAsString().contains(k));
            }
        });
        b.route("simpleupload", req -> {
            String disk = disk(req);
            byte[] bytes = req.files.get("mfiles");
            if (disk == null || bytes == null) {
                return reply("1", "参数错误");
            }
            synchronized (b) {
                long limit = limit(b, disk);
                if (limit != -1 && used(b, disk) + bytes.length > limit) {
                    return reply("1", "云盘空间不足");
                }
                String name = req.fileNames.get("mfiles");
                String type = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase() : "";
                JsonObject file = entry(b, req, disk, req.param("pathId", "0"), name);
                file.addProperty("sizeInBytes", String.valueOf(bytes.length));
                file.addProperty("type", type);
                file.addProperty("uploadTime", String.valueOf(System.currentTimeMillis()));
                file.addProperty("isImage", Arrays.asList("png", "jpg", "jpeg", "gif", "bmp").contains(type) ? "1" : "0");
                contents.put(file.get("id").getAsString(), bytes);
                section(b, "files").add(file);
                return reply("0", "");
            }
        });
        b.route("mkdir", req -> {
            String disk = disk(req);
            String name = req.param("name", "");
            String parent = req.param("parentId", "0");
            synchronized (b) {
                if (disk == null || name.isEmpty()) {
                    return reply("1", "请输入文件夹名称");
                }
                JsonArray dirs = section(b, "dirs");
                for (JsonElement e : dirs) {
                    JsonObject o = e.getAsJsonObject();
                    if (o.get("disk").getAsString().equals(disk) && o.get("parent").getAsString().equals(parent)
                            && o.get("name").getAsString().equals(name)) {
                        return reply("1", "文件夹已存在");
                    }
                }
                JsonObject dir = entry(b, req, disk, parent, name);
                dir.addProperty("creator", dir.get("owner").getAsString());
                dir.addProperty("creatorName", dir.get("publisherName").getAsString());
                dir.addProperty("orderNumber", String.valueOf(dirs.size() + 1));
                dirs.add(dir);
                return reply("0", "");
            }
        });
        // ids: comma-separated; allowed to the disk's admins, the group's creator and each entry's owner
        b.route("delete", req -> {
            String disk = disk(req);
            List<String> ids = new ArrayList<>(Arrays.asList(req.param("ids", "").split(",")));
            synchronized (b) {
                JsonObject group = b.find("groups", "id", req.param("groupId", ""));
                boolean admin = req.userId != null && (admins(b, disk).contains(new JsonPrimitive(req.userId))
                        || group != null && req.userId.equals(group.get("creatorId").getAsString()));
                for (String section : new String[]{"dirs", "files"}) {
                    for (JsonElement e : section(b, section)) {
                        JsonObject o = e.getAsJsonObject();
                        if (o.get("disk").getAsString().equals(disk) && ids.contains(o.get("id").getAsString())
                                && !admin && !o.get("owner").getAsString().equals(req.userId)) {
                            return reply("1", "没有权限删除");
                        }
                    }
                }
                // an entry goes with its folder: repeat until no entry's parent is a deleted id
                for (boolean more = true; more; ) {
                    more = false;
                    for (String section : new String[]{"dirs", "files"}) {
                        JsonArray list = section(b, section);
                        for (int i = list.size() - 1; i >= 0; i--) {
                            JsonObject o = list.get(i).getAsJsonObject();
                            if (o.get("disk").getAsString().equals(disk) && (ids.contains(o.get("id").getAsString())
                                    || ids.contains(o.get("parent").getAsString()))) {
                                list.remove(i);
                                ids.add(o.get("id").getAsString());
                                more = true;
                            }
                        }
                    }
                }
                return reply("0", "");
            }
        });
        b.route("groupimages", req -> {
            JsonArray images = new JsonArray();
            synchronized (b) {
                for (JsonElement e : section(b, "files")) {
                    JsonObject o = e.getAsJsonObject();
                    if (o.get("disk").getAsString().equals("g:" + req.param("groupId")) && "1".equals(o.get("isImage").getAsString())) {
                        JsonObject image = new JsonObject();
                        image.addProperty("id", o.get("id").getAsString());
                        image.addProperty("name", o.get("name").getAsString());
                        images.add(image);
                    }
                }
            }
            JsonObject res = reply("0", "");
            res.add("images", images);
            return res;
        });
        // image/obtain/<id>: an image file of a disk (uploaded bytes, or a solid colour for a seeded one);
        // other ids go to the handler registered before, if any
        Backend.Handler before = b.routes.get("image/obtain/*");
        b.route("image/obtain/*", req -> {
            String id = req.path.substring("image/obtain/".length());
            if (contents.containsKey(id)) {
                return contents.get(id);
            }
            JsonObject file = null;
            synchronized (b) {
                for (JsonElement e : section(b, "files")) {
                    if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                        file = e.getAsJsonObject();
                    }
                }
            }
            if (file != null && "1".equals(file.get("isImage").getAsString())) {
                return MineApi.png(id, 200, 200);
            }
            return before == null ? null : before.handle(req);
        });
    }

    /** "g:<groupId>" or "u:<user>,<user>" (sorted), or null when neither is given. */
    static String disk(Backend.Req req) {
        String group = req.param("groupId"), a = req.param("user1"), c = req.param("user2");
        if (group != null) {
            return "g:" + group;
        }
        if (a == null || c == null) {
            return null;
        }
        return a.compareTo(c) <= 0 ? "u:" + a + "," + c : "u:" + c + "," + a;
    }

    static JsonObject reply(String errcode, String errmsg) {
        JsonObject o = new JsonObject();
        o.addProperty("errcode", errcode);
        o.addProperty("errmsg", errmsg);
        return o;
    }

    static JsonArray section(Backend b, String key) {
        JsonObject disk = b.data.getAsJsonObject("disk");
        if (!disk.has(key)) {
            disk.add(key, new JsonArray());
        }
        return disk.getAsJsonArray(key);
    }

    static JsonObject settings(Backend b, String disk) {
        JsonObject disks = b.data.getAsJsonObject("disk").getAsJsonObject("disks");
        return disks.has(disk) ? disks.getAsJsonObject(disk) : new JsonObject();
    }

    static JsonArray admins(Backend b, String disk) {
        JsonObject s = settings(b, disk);
        return s.has("admins") ? s.getAsJsonArray("admins") : new JsonArray();
    }

    static long limit(Backend b, String disk) {
        JsonObject s = settings(b, disk);
        return (s.has("sizeLimit") ? s : b.data.getAsJsonObject("disk")).get("sizeLimit").getAsLong();
    }

    static long used(Backend b, String disk) {
        long used = 0;
        for (JsonElement e : section(b, "files")) {
            if (e.getAsJsonObject().get("disk").getAsString().equals(disk)) {
                used += e.getAsJsonObject().get("sizeInBytes").getAsLong();
            }
        }
        return used;
    }

    /** A new folder or file of the disk under the parent, owned by the session's user. */
    static JsonObject entry(Backend b, Backend.Req req, String disk, String parent, String name) {
        JsonObject user = req.userId == null ? null : b.find("users", "userId", req.userId);
        JsonObject o = new JsonObject();
        o.addProperty("id", UUID.randomUUID().toString().replace("-", ""));
        o.addProperty("disk", disk);
        o.addProperty("parent", parent);
        o.addProperty("name", name);
        o.addProperty("owner", req.userId == null ? "" : req.userId);
        o.addProperty("publisherName", user == null ? "" : user.get("userName").getAsString());
        return o;
    }

    /** errcode, errmsg, admins and the matching folders ("dir") and files ("file") of the disk, all values strings. */
    static JsonObject listing(Backend b, String disk, Predicate<JsonObject> match) {
        JsonArray dirs = new JsonArray(), files = new JsonArray();
        for (JsonElement e : section(b, "dirs")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("disk").getAsString().equals(disk) && match.test(o)) {
                int amount = 0;
                for (String s : new String[]{"dirs", "files"}) {
                    for (JsonElement c : section(b, s)) {
                        amount += c.getAsJsonObject().get("parent").getAsString().equals(o.get("id").getAsString()) ? 1 : 0;
                    }
                }
                JsonObject dir = new JsonObject();
                for (String key : new String[]{"id", "name", "orderNumber", "owner", "creator", "parent", "creatorName"}) {
                    dir.addProperty(key, o.get(key).getAsString());
                }
                dir.addProperty("fileAmount", String.valueOf(amount));
                dirs.add(dir);
            }
        }
        for (JsonElement e : section(b, "files")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("disk").getAsString().equals(disk) && match.test(o)) {
                JsonObject file = new JsonObject();
                for (String key : new String[]{"id", "name", "owner", "publisherName", "sizeInBytes", "type", "uploadTime", "isImage"}) {
                    file.addProperty(key, o.get(key).getAsString());
                }
                file.addProperty("uid", o.get("id").getAsString());
                file.addProperty("compressed", "0");
                file.addProperty("description", o.has("description") ? o.get("description").getAsString() : "");
                file.addProperty("path", "/" + o.get("name").getAsString());
                file.addProperty("preview", "");
                files.add(file);
            }
        }
        JsonObject res = reply("0", "");
        res.add("admins", admins(b, disk));
        res.add("dir", dirs);
        res.add("file", files);
        return res;
    }
}
