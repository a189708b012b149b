/* Backend stand-in: the endpoints of one area of the app (see Backend). Chat rows: voice and cloud-file
 * downloads, chat images, the static map picture of a location row, and the AI assistant's permission checks.
 * Data: seed keys "chatFiles" ({id, name, text} or {id, second} for a voice) and "chatImages" ({id, width, height}). */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.imageio.ImageIO;

class ChatApi {
    static void register(Backend b) {
        // A voice message as AMR: the header and one "no data" frame per 20 ms of its length.
        b.route("mobile/file/voice/download", req -> {
            JsonObject voice = b.find("chatFiles", "id", req.param("fileId", ""));
            if (voice == null || !voice.has("second")) {
                return null;
            }
            byte[] header = "#!AMR\n".getBytes(StandardCharsets.US_ASCII);
            byte[] amr = Arrays.copyOf(header, header.length + voice.get("second").getAsInt() * 50);
            Arrays.fill(amr, header.length, amr.length, (byte) 0x7C);
            return amr;
        });
        b.route("mobile/file/download", req -> {
            JsonObject file = b.find("chatFiles", "id", req.param("fileId", ""));
            return file == null || !file.has("text") ? null : file.get("text").getAsString().getBytes(StandardCharsets.UTF_8);
        });
        // image/obtain/<id>: chat and official-account pictures
        b.route("image/obtain/*", req -> {
            JsonObject image = b.find("chatImages", "id", req.path.substring("image/obtain/".length()));
            return image == null ? null
                    : MineApi.png(image.get("id").getAsString(), image.get("width").getAsInt(), image.get("height").getAsInt());
        });
        // map/static?center=lat,lng&marker=lat,lng&h=&w=: a plain map with the marker in the middle
        b.route("map/static", req -> {
            int w = Integer.parseInt(req.param("w", "200"));
            int h = Integer.parseInt(req.param("h", "120"));
            BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(new Color(0xE8F0D8));
            g.fillRect(0, 0, w, h);
            g.setColor(Color.RED);
            g.fillOval(w / 2 - 6, h / 2 - 6, 12, 12);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        });
        // The assistant's cards: may the user open this micro app (an app of one of the user's
        // organisations) / see this contact (a known user or contact)?
        b.route("ai/permission/microapp", req -> {
            boolean allowed = false;
            synchronized (b) {
                for (JsonElement e : b.list("microAppDepts")) {
                    JsonObject dept = e.getAsJsonObject();
                    allowed |= dept.getAsJsonArray("members").toString().contains("\"" + req.userId + "\"")
                            && dept.getAsJsonArray("apps").toString().contains("\"" + req.param("appId", "") + "\"");
                }
            }
            return permission(req.userId != null && allowed);
        });
        b.route("ai/permission/contact", req -> {
            String userId = req.param("userId", "");
            return permission(req.userId != null
                    && (b.find("users", "userId", userId) != null || b.find("contacts", "userId", userId) != null));
        });
    }

    private static JsonObject permission(boolean allowed) {
        JsonObject r = Backend.ok();
        r.addProperty("hasPermission", allowed);
        return r;
    }
}
