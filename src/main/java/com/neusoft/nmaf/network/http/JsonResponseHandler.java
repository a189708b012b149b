/*
 * Base HTTP callback whose hooks are all empty, so a caller overrides only the ones it needs.
 */
package com.neusoft.nmaf.network.http;

import org.json.JSONObject;

/**
 * HTTP回调，所有方法在主线程调用，默认不做任何处理
 */
public class JsonResponseHandler {

    public void onStart() {
    }

    public void onSuccess(JSONObject response) {
    }

    /**
     * Drops the status code and forwards, so overriding only the one-argument form still receives
     * successes.
     */
    public void onSuccess(int statusCode, JSONObject response) {
        onSuccess(response);
    }

    public void onFailure(Throwable error, String content) {
    }

    /** 成功和失败之后都会调用 */
    public void onFinish() {
    }

    public void onCancel() {
    }

    public void onProgress(long bytesWritten, long totalSize) {
    }
}
