/*
 * Common part of every response: only the status string, which callers compare against the success
 * code.
 */
package com.neusoft.snap.yxy.datamodel;

import java.io.Serializable;

/**
 * 研修接口返回结构的公共部分，status 为 "200" 表示成功
 */
public class YxyBaseResponse implements Serializable {
    private String status;

    public String getStatus() {
        return status;
    }
}
