/* Backend stand-in: the endpoints of one area of the app (see Backend). Mine tab: avatars (a solid colour
 * per id), original images, and the confirm of a web/PC login by QR code. */
package backend;

import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

class MineApi {
    static void register(Backend b) {
        // avatar/user/<id>/large|middle|small: users and micro apps
        b.route("avatar/user/*", req -> {
            String[] parts = req.path.split("/");
            if (parts.length != 4 || (b.find("users", "userId", parts[2]) == null
                    && b.find("microApps", "appId", parts[2]) == null)) {
                return null;
            }
            int size = "large".equals(parts[3]) ? 180 : "middle".equals(parts[3]) ? 90 : 45;
            return png(parts[2], size, size);
        });
        b.route("avatar/group/*", req -> {
            String id = req.path.substring("avatar/group/".length());
            return b.find("groups", "groupId", id) == null && b.find("groups", "id", id) == null
                    ? null : png(id, 90, 90);
        });
        // image/original/<name>: the full-size picture of a chat image
        b.route("image/original/*", req -> {
            JsonObject image = b.find("originalImages", "name", req.path.substring("image/original/".length()));
            return image == null ? null
                    : png(image.get("name").getAsString(), image.get("width").getAsInt(), image.get("height").getAsInt());
        });
        // Confirms the login of a web (WEBIM) or PC client that showed the barcode, for the logged-in user.
        b.route("mobile/qrcode/login", req -> {
            if (req.userId == null) {
                return Backend.error(1, "请先登录");
            }
            String barcode = req.param("barcode", "");
            if (barcode.isEmpty()) {
                return Backend.error(2, "二维码已失效");
            }
            JsonObject login = new JsonObject();
            login.addProperty("barcode", barcode);
            login.addProperty("type", req.param("type", "webim"));
            login.addProperty("userId", req.userId);
            synchronized (b) {
                b.list("qrLogins").add(login);
            }
            return Backend.ok();
        });
    }

    /** A PNG of one colour chosen by the id. */
    static byte[] png(String id, int width, int height) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((id.hashCode() & 0xff) / 255f, 0.5f, 0.8f);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
