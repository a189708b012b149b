/*
 * Read-only notice item: a display name and the address opened when it is tapped.
 */
package com.neusoft.snap.yxy.datamodel;

import java.io.Serializable;

/**
 * 通知公告条目
 */
public class NotifyMsgItem implements Serializable {
    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
