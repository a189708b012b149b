/*
 * Holds the shared steps of the messaging tests. loginAndSync logs the app in and blocks until
 * ImService's sync succeeds, and tearDown releases the IM service and closes the database;
 * together they bracket every test. record collects chosen UI events into a list. Client, built on
 * post, talks to the backend over HTTP as another account, sending form-encoded POSTs and
 * returning the JSON answer, with the session cookie added when the server sets one.
 */
package com.neusoft.snap.im;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.neusoft.nmaf.im.ImService;
import com.neusoft.nmaf.im.ImServiceManager;
import com.neusoft.nmaf.im.OpenChatState;
import com.neusoft.nmaf.im.ResultCallback;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventHandler;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.db.SnapDBManager;
import com.neusoft.snap.fragments.ConversationCache;
import com.zalteto.fjwl.TestEnv;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** Shared steps of the messaging tests: the app's login and IM sync, another user's client, UI events. */
final class ImTestSupport {
    /**
     * Keeps the last handler object reachable. Each call to record replaces it, after which the
     * earlier handler may be collected and stop recording.
     */
    private static Object receiver;

    private ImTestSupport() {
    }

    /** Logs the app in and runs ImService's sync (which then keeps polling). */
    static void loginAndSync(String account, String password) {
        // Resetting the cache and the open-chat state first means every entry and count seen later
        // comes from this login's sync.
        ConversationCache.getMessageMap().clear();
        OpenChatState.openChatId = null;
        OpenChatState.openChatType = null;
        TestEnv.login(account, password);
        // A one-element array lets the anonymous callback set the flag, which waitFor then polls.
        final boolean[] done = {false};
        ImService.getInstance().syncAfterLogin(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                done[0] = true;
            }

            @Override
            public void onError(int code, String msg) {
                throw new AssertionError("sync failed: " + msg);
            }
        });
        TestEnv.waitFor(() -> done[0]);
    }

    /** Stops receiving and closes the user's database (each test gets fresh files). */
    static void tearDown() {
        // The service is released before the database is closed, so its polling stops before the
        // database it writes to goes away.
        ImServiceManager.getInstance().release();
        SnapDBManager.getInstance(SnapApplication.getAppContext()).close();
    }

    static SnapDBManager db() {
        return SnapDBManager.getInstance(SnapApplication.getAppContext());
    }

    /** Records the UI events of the given types. */
    static List<UIEvent> record() {
        // Every handler appends to this one list in arrival order, which is why tests treat its
        // last element as the newest event.
        final List<UIEvent> events = new ArrayList<>();
        // the event bus holds receivers weakly
        receiver = new Object() {
            @UIEventHandler(UIEventType.ReceivedSingleMsg)
            public void single(UIEvent e) {
                events.add(e);
            }

            @UIEventHandler(UIEventType.ReceivedGroupMsg)
            public void group(UIEvent e) {
                events.add(e);
            }

            @UIEventHandler(UIEventType.ReceivedSecurityMsg)
            public void security(UIEvent e) {
                events.add(e);
            }

            @UIEventHandler(UIEventType.GroupNameChangeMsg)
            public void name(UIEvent e) {
                events.add(e);
            }

            @UIEventHandler(UIEventType.GroupExitMsg)
            public void exit(UIEvent e) {
                events.add(e);
            }
        };
        UIEventManager.getInstance().register(receiver);
        return events;
    }

    /** Another user's client: logs in to the stand-in with its own session cookie. */
    static final class Client {
        private final String cookie;

        Client(String account, String password) {
            // post copies the Set-Cookie value into the "cookie" field. A login answer without
            // that header ends here in a NullPointerException.
            cookie = post("mobile/login", null, "account", account, "password", password).get("cookie").getAsString();
        }

        /** Sends a text message; returns its id. */
        String send(String type, String recipient, String text) {
            // A random id lets the test find this exact message later in the database or on the
            // backend.
            String id = UUID.randomUUID().toString();
            JsonObject bean = JsonParser.parseString("{\"message\":{\"fmfb\":{\"from\":\"\"}}}").getAsJsonObject();
            bean.addProperty("id", id);
            bean.addProperty("type", type);
            bean.addProperty("recipient", recipient);
            bean.getAsJsonObject("message").addProperty("msg", text);
            JsonObject r = call("mobile/im/send", "message", bean.toString());
            // Any non-zero code fails the test and shows the whole response.
            if (r.get("code").getAsInt() != 0) {
                throw new AssertionError(r.toString());
            }
            return id;
        }

        JsonObject call(String path, String... params) {
            return post(path, cookie, params);
        }
    }

    private static JsonObject post(String path, String cookie, String... params) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(TestEnv.backend().root() + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            if (cookie != null) {
                c.setRequestProperty("Cookie", cookie);
            }
            StringBuilder form = new StringBuilder();
            // Params alternate name and value, and only values are URL-encoded. For example, ("a",
            // "x y") gives a=x+y. An odd count runs past the array and ends in an AssertionError.
            for (int i = 0; i < params.length; i += 2) {
                form.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
            }
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.toString().getBytes("UTF-8"));
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // HttpURLConnection throws here on an error status, so such responses also become an
            // AssertionError.
            try (InputStream in = c.getInputStream()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    body.write(buf, 0, n);
                }
            }
            JsonObject r = JsonParser.parseString(body.toString("UTF-8")).getAsJsonObject();
            String setCookie = c.getHeaderField("Set-Cookie");
            if (setCookie != null) {
                // Only the name=value part before the first semicolon is kept, dropping
                // attributes, so it can be sent back as-is in a Cookie header.
                r.addProperty("cookie", setCookie.split(";")[0]);
            }
            return r;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
