/*
 * Runs HTTP requests with HttpURLConnection on a four-thread pool and posts every handler callback
 * to the main thread. send resolves the URL, posts onStart and queues execute. execute writes a
 * form or multipart body, reads the response and stores its cookies. It then posts onCancel, or
 * onSuccess or onFailure followed by onFinish. All requests share one CookieManager: its cookies
 * are added to every request, and the cookies for the IM base URL are persisted to preferences
 * after each response. restoreCookies swaps in a new manager, so requests sent before it runs use
 * the old one.
 */
package com.neusoft.snap.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.neusoft.nmaf.im.url.UrlBuilder;
import com.neusoft.nmaf.network.http.JsonResponseHandler;
import com.neusoft.nmaf.network.http.RequestHandle;
import com.neusoft.nmaf.network.http.RequestParams;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * HTTP客户端：HttpURLConnection 在后台线程执行，回调发到主线程；
 * 共用一个 CookieManager，登录会话的 cookie 随每个请求发送并保存在本地
 */
public class HttpUtils {
    /**
     * At most four requests run at once; the rest wait in the queue.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(4);
    private static final HttpUtils instance = new HttpUtils();
    /**
     * A null store selects the default in-memory store, and ACCEPT_ALL keeps cookies from every
     * host.
     */
    private static CookieManager cookieManager = new CookieManager(null, CookiePolicy.ACCEPT_ALL);

    public static HttpUtils getInstance() {
        return instance;
    }

    /**
     * Form POST. Every public entry point below reduces to send.
     */
    public static RequestHandle request(String url, RequestParams params, JsonResponseHandler handler) {
        return send("POST", url, params, handler, false);
    }

    public static RequestHandle sendRequest(String url, RequestParams params, JsonResponseHandler handler) {
        return request(url, params, handler);
    }

    /**
     * The context is ignored; this is the same as the static form.
     */
    public RequestHandle sendRequest(Context context, String url, RequestParams params, JsonResponseHandler handler) {
        return request(url, params, handler);
    }

    public static RequestHandle get(String url, JsonResponseHandler handler) {
        return send("GET", url, null, handler, false);
    }

    public static RequestHandle get(String url, RequestParams params, JsonResponseHandler handler) {
        return send("GET", url, params, handler, false);
    }

    public static RequestHandle post(String url, RequestParams params, JsonResponseHandler handler) {
        return send("POST", url, params, handler, false);
    }

    /** multipart 上传，onProgress 报告进度 */
    public static RequestHandle upload(String url, RequestParams params, JsonResponseHandler handler) {
        return send("POST", url, params, handler, true);
    }

    /** 本地保存的会话 cookie 重新装入（应用启动时） */
    public static synchronized void restoreCookies() {
        cookieManager = new CookieManager(null, CookiePolicy.ACCEPT_ALL);
        String saved = AppSettings.getInstance().getPrefs().getString("cookies", "");
        if (TextUtils.isEmpty(saved)) {
            return;
        }
        URI uri = URI.create(UrlBuilder.getImUrl());
        // The saved text is what getCookie produces, pairs joined by "; ", so splitting on ";" and
        // trimming recovers them.
        for (String pair : saved.split(";")) {
            String[] kv = pair.trim().split("=", 2);
            if (kv.length == 2) {
                HttpCookie cookie = new HttpCookie(kv[0], kv[1]);
                cookie.setPath("/");
                // Version 0 makes the cookie appear as a plain name=value in the Cookie header,
                // which matches the saved form.
                cookie.setVersion(0);
                cookieManager.getCookieStore().add(uri, cookie);
            }
        }
    }

    /** 发给该地址的 Cookie 头（WebView 同步登录态用） */
    public static synchronized String getCookie(String url) {
        try {
            List<String> list = cookieManager.get(URI.create(url),
                    Collections.<String, List<String>>emptyMap()).get("Cookie");
            return list == null || list.isEmpty() ? "" : TextUtils.join("; ", list);
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * Stores the response's Set-Cookie headers, then saves the header for the IM base URL, so only
     * cookies that URL would receive are persisted. Being synchronized, it cannot interleave with
     * restoreCookies replacing the manager.
     */
    private static synchronized void saveCookies(URI uri, Map<String, List<String>> headers) throws IOException {
        cookieManager.put(uri, headers);
        AppSettings.getInstance().getPrefs().edit().putString("cookies", getCookie(UrlBuilder.getImUrl())).apply();
    }

    /** 不带协议的接口名（filelist、search、simpleupload）属于网盘服务 */
    private static String resolve(String url) {
        return url.contains("://") ? url : UrlBuilder.getFileBaseUrl() + url;
    }

    /**
     * Every post from one thread goes to the same main queue, so callbacks arrive in posting
     * order.
     */
    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static RequestHandle send(final String method, String url, final RequestParams params,
                                      final JsonResponseHandler handler, final boolean multipart) {
        // Returned at once, so the caller can cancel before or during execution.
        final RequestHandle handle = new RequestHandle();
        // A null handler is replaced with a default one, so later code never checks for null.
        final JsonResponseHandler h = handler == null ? new JsonResponseHandler() : handler;
        String full = resolve(url);
        // GET parameters move into the query string, joined with "&" when a "?" is already
        // present. For example, "list?a=1" plus b=2 gives "list?a=1&b=2". For POST the URL is left
        // unchanged.
        if ("GET".equals(method) && params != null && !params.getParams().isEmpty()) {
            full += (full.contains("?") ? "&" : "?") + params.toQueryString();
        }
        final String target = full;
        // onStart is posted before the work is queued, so it reaches the main queue ahead of every
        // later callback.
        post(new Runnable() {
            @Override
            public void run() {
                h.onStart();
            }
        });
        executor.execute(new Runnable() {
            @Override
            public void run() {
                execute(method, target, params, h, multipart, handle);
            }
        });
        return handle;
    }

    private static void execute(String method, String url, RequestParams params, final JsonResponseHandler h,
                                boolean multipart, final RequestHandle handle) {
        // Stays 0 if the connection fails before any response.
        int status = 0;
        String body = null;
        Throwable error = null;
        try {
            URI uri = URI.create(url);
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // The connection is passed to the handle before any I/O, so a cancel issued during the
            // transfer can reach it.
            handle.setConnection(conn);
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setRequestMethod(method);
            // Cookies are taken from the shared manager and added by hand for each request.
            String cookie = getCookie(url);
            if (!cookie.isEmpty()) {
                conn.setRequestProperty("Cookie", cookie);
            }
            if ("POST".equals(method)) {
                conn.setDoOutput(true);
                if (multipart) {
                    writeMultipart(conn, params, h, handle);
                } else {
                    // Null params send an empty body. Fixed-length mode sends a Content-Length
                    // header and streams without buffering.
                    byte[] data = (params == null ? "" : params.toQueryString()).getBytes("UTF-8");
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    conn.setFixedLengthStreamingMode(data.length);
                    OutputStream os = conn.getOutputStream();
                    os.write(data);
                    os.close();
                }
            }
            status = conn.getResponseCode();
            // Cookies are stored for error responses too, before the body is read.
            saveCookies(uri, conn.getHeaderFields());
            // Statuses of 400 and above read the error stream, which may be null; a null stream
            // becomes "".
            InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            body = in == null ? "" : readText(in);
            conn.disconnect();
        } catch (Throwable t) {
            error = t;
        }
        final int code = status;
        final String text = body;
        JSONObject json = null;
        if (error == null) {
            // Only a 2xx response whose body parses as a JSON object succeeds. A 200 with "[]"
            // fails with the parse error, and a 500 fails with "HTTP 500".
            if (code >= 200 && code < 300) {
                try {
                    json = new JSONObject(text);
                } catch (Exception e) {
                    error = e;
                }
            } else {
                error = new IOException("HTTP " + code);
            }
        }
        final JSONObject result = json;
        final Throwable failure = error;
        post(new Runnable() {
            @Override
            public void run() {
                // Cancellation is checked on the main thread when the result is delivered. A
                // handle cancelled at that point gets onCancel and no onFinish, even if the
                // request completed.
                if (handle.isCancelled()) {
                    h.onCancel();
                    return;
                }
                if (failure == null) {
                    h.onSuccess(code, result);
                } else {
                    // The failure text is the response body whenever one was read, even an empty
                    // one. Otherwise it is the exception message; a null message becomes "null".
                    h.onFailure(failure, text != null ? text : String.valueOf(failure.getMessage()));
                }
                h.onFinish();
            }
        });
    }

    private static void writeMultipart(HttpURLConnection conn, RequestParams params, final JsonResponseHandler h,
                                       RequestHandle handle) throws IOException {
        // A random boundary for each request, so part content is unlikely to contain it.
        String boundary = "----snap" + UUID.randomUUID().toString().replace("-", "");
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        if (params != null) {
            for (Map.Entry<String, String> e : params.getParams().entrySet()) {
                // Text parts are built in memory first, so their size is known for the progress
                // total.
                head.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                        + "\"\r\n\r\n" + e.getValue() + "\r\n").getBytes("UTF-8"));
            }
        }
        // Both total and written count the text parts plus raw file bytes, leaving out file-part
        // headers and the closing boundary. The last chunk therefore reports written equal to
        // total. For example, 100 bytes of fields and a 1000-byte file give one post of (1100,
        // 1100).
        long total = head.size();
        Map<String, File> files = params == null ? Collections.<String, File>emptyMap() : params.getFiles();
        for (File f : files.values()) {
            total += f.length();
        }
        // Chunked mode streams the body without knowing its full length, so a large file is never
        // held in memory.
        conn.setChunkedStreamingMode(8192);
        OutputStream os = conn.getOutputStream();
        os.write(head.toByteArray());
        long written = head.size();
        byte[] buf = new byte[8192];
        for (Map.Entry<String, File> e : files.entrySet()) {
            os.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                    + "\"; filename=\"" + e.getValue().getName()
                    + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
            InputStream in = new FileInputStream(e.getValue());
            int n;
            // Checked after each read; once the handle is cancelled, copying of file data stops.
            while ((n = in.read(buf)) > 0 && !handle.isCancelled()) {
                os.write(buf, 0, n);
                written += n;
                final long w = written;
                final long t = total;
                // One main-thread post per chunk written.
                post(new Runnable() {
                    @Override
                    public void run() {
                        h.onProgress(w, t);
                    }
                });
            }
            in.close();
            os.write("\r\n".getBytes("UTF-8"));
        }
        os.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        os.close();
    }

    /**
     * Collects all the bytes and decodes them as UTF-8 once, so a multi-byte character split
     * across buffers still decodes correctly.
     */
    private static String readText(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        in.close();
        return bos.toString("UTF-8");
    }
}
