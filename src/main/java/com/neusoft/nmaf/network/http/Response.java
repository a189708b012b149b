/*
 * Base for server replies that reads the common result and msg fields.
 */
package com.neusoft.nmaf.network.http;

import org.json.JSONObject;

import java.io.Serializable;

/** 服务端应答的基类，子类先调用 super.parseJson 再读自己的字段 */
public class Response implements Serializable {
    private String result;
    private String msg;

    /**
     * A missing key sets its field to null, while a null object leaves both fields as they were.
     */
    public void parseJson(JSONObject json) {
        if (json != null) {
            result = json.optString("result", null);
            msg = json.optString("msg", null);
        }
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
