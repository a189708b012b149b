/*
 * Holds a cancel flag and the live connection so another thread can stop a request; volatile makes
 * both writes visible across threads.
 */
package com.neusoft.nmaf.network.http;

import java.net.HttpURLConnection;

/** 一次请求的句柄，可取消 */
public class RequestHandle {
    private volatile boolean cancelled;
    private volatile HttpURLConnection connection;

    public void setConnection(HttpURLConnection connection) {
        this.connection = connection;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * Always returns true; it disconnects only if a connection has been set and interruption is
     * allowed.
     */
    public boolean cancel(boolean mayInterruptIfRunning) {
        cancelled = true;
        HttpURLConnection c = connection;
        if (c != null && mayInterruptIfRunning) {
            c.disconnect();
        }
        return true;
    }
}
