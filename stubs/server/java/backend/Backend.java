/*
 * Stand-in for the app's backend server (not the real one): a small HTTP server on 127.0.0.1
 * that serves the endpoints the app calls, computing each answer from the request and from
 * in-memory data seeded by data/seed.json. Each area registers its endpoints in its own *Api class.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class Backend {

    /** One endpoint. Returns a JsonElement (JSON), a String (HTML), byte[] (an image) or null (404). */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    /** One request: its parameters (query, form or multipart fields), uploaded files and user. */
    public static class Req {
        public String method;
        public String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        public final Map<String, String> fileNames = new LinkedHashMap<>();
        /** The logged-in user of the session cookie, or null. */
        public String userId;
        String setCookie;

        public String param(String name) {
            return params.get(name);
        }

        public String param(String name, String def) {
            String v = params.get(name);
            return v == null ? def : v;
        }

        /** Starts a session for the user and sends its cookie. */
        public void login(Backend backend, String user) {
            String token = UUID.randomUUID().toString();
            backend.sessions.put(token, user);
            userId = user;
            setCookie = COOKIE + "=" + token + "; Path=/";
        }
    }

    static final String COOKIE = "SNAPSESSION";
    private final HttpServer server;
    /** The data, seeded from seed.json and changed by the requests. Guard changes with synchronized (backend). */
    public final JsonObject data;
    final Map<String, Handler> routes = new ConcurrentHashMap<>();
    final Map<String, String> sessions = new ConcurrentHashMap<>();

    private Backend(int port) throws Exception {
        try (InputStream in = Backend.class.getResourceAsStream("/seed.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.createContext("/", this::serve);
        StartApi.register(this);
        LoginApi.register(this);
        ImApi.register(this);
        HomeApi.register(this);
        MineApi.register(this);
        ChatApi.register(this);
        DiskApi.register(this);
        FeedApi.register(this);
        ConfApi.register(this);
        SearchApi.register(this);
        YxyApi.register(this);
        server.start();
    }

    /** Starts a backend on a free port of 127.0.0.1. */
    public static Backend start() throws Exception {
        return new Backend(0);
    }

    public static void main(String[] args) throws Exception {
        Backend b = new Backend(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend at " + b.root());
    }

    /** The server root, "http://127.0.0.1:port/". */
    public String root() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Registers a handler for a path (no leading "/"); a path ending in "*" matches by prefix. */
    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** The array under a top-level key of the data (created when absent). */
    public synchronized JsonArray list(String key) {
        if (!data.has(key)) {
            data.add(key, new JsonArray());
        }
        return data.getAsJsonArray(key);
    }

    /** The first object of a top-level array whose field equals the value, or null. */
    public synchronized JsonObject find(String key, String field, String value) {
        for (JsonElement e : list(key)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    /** {"code":0, ...} */
    public static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("msg", "ok");
        return o;
    }

    /** {"code":code, "msg":msg} */
    public static JsonObject error(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    private Handler lookup(String path) {
        Handler h = routes.get(path);
        if (h != null) {
            return h;
        }
        String best = null;
        for (String key : routes.keySet()) {
            if (key.endsWith("*") && path.startsWith(key.substring(0, key.length() - 1))
                    && (best == null || key.length() > best.length())) {
                best = key;
            }
        }
        return best == null ? null : routes.get(best);
    }

    private void serve(HttpExchange ex) {
        try {
            Req req = new Req();
            req.method = ex.getRequestMethod();
            req.path = ex.getRequestURI().getPath().substring(1);
            parseQuery(ex.getRequestURI().getRawQuery(), req.params);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), req);
            } else if (body.length > 0) {
                parseQuery(new String(body, StandardCharsets.UTF_8), req.params);
            }
            String cookies = ex.getRequestHeaders().getFirst("Cookie");
            if (cookies != null) {
                for (String c : cookies.split(";")) {
                    String[] kv = c.trim().split("=", 2);
                    if (kv.length == 2 && kv[0].equals(COOKIE)) {
                        req.userId = sessions.get(kv[1]);
                    }
                }
            }
            Handler h = lookup(req.path);
            Object result = h == null ? null : h.handle(req);
            if (req.setCookie != null) {
                ex.getResponseHeaders().add("Set-Cookie", req.setCookie);
            }
            byte[] out;
            if (result == null) {
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
            } else if (result instanceof byte[]) {
                out = (byte[]) result;
                ex.getResponseHeaders().add("Content-Type", "image/png");
            } else if (result instanceof JsonElement) {
                out = result.toString().getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            } else {
                out = result.toString().getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
            }
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                ex.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
            }
            ex.close();
        }
    }

    static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    /** Values may arrive URL-encoded twice (some callers encode before sending): decode until stable. */
    static void parseQuery(String query, Map<String, String> into) throws Exception {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            String[] kv = pair.split("=", 2);
            String value = kv.length > 1 ? kv[1] : "";
            String decoded = URLDecoder.decode(value, "UTF-8");
            while (!decoded.equals(value) && decoded.matches(".*%[0-9A-Fa-f]{2}.*")) {
                value = decoded;
                decoded = URLDecoder.decode(value, "UTF-8");
            }
            into.put(URLDecoder.decode(kv[0], "UTF-8"), decoded);
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Req req) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            if (name == null) {
                continue;
            }
            if (fileName != null) {
                req.files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
                req.fileNames.put(name, new String(fileName.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            } else {
                req.params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String attribute(String headers, String key) {
        int i = headers.indexOf(" " + key + "=\"");
        if (i < 0) {
            return null;
        }
        int start = i + key.length() + 3;
        return headers.substring(start, headers.indexOf('"', start));
    }
}
