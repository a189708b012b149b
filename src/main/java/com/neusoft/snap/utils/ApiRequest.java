/*
 * Builds one form POST and passes it to HttpUtils.request. url(base) clears the address and
 * returns the builder so the caller appends the path, and addParam collects the fields.
 */
package com.neusoft.snap.utils;

import com.neusoft.nmaf.network.http.JsonResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;

/**
 * 移动端接口请求：地址用 url(base).append(path) 拼接，参数 addParam，send 以表单 POST 发送
 */
public class ApiRequest {
    private final StringBuilder url = new StringBuilder();
    private final RequestParams params = new RequestParams();

    /**
     * The live builder is returned, so any append after this call changes the address that send
     * uses.
     */
    public StringBuilder url(String base) {
        url.setLength(0);
        url.append(base);
        return url;
    }

    public void addParam(String key, String value) {
        params.put(key, value);
    }

    public void send(JsonResponseHandler handler) {
        HttpUtils.request(url.toString(), params, handler);
    }
}
