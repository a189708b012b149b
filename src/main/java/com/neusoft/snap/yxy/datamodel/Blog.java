/*
 * Serializable, read-only blog record with an id, a title, a list of topic strings, a creation
 * time as a long, and a list of image addresses. None of the fields are initialised here, so the
 * lists may be null.
 */
package com.neusoft.snap.yxy.datamodel;

import java.io.Serializable;
import java.util.List;

/**
 * 博客
 */
public class Blog implements Serializable {
    private String blogId;
    private String title;
    private List<String> topics;
    private long createTime;
    private List<String> imgUrl;

    public String getBlogId() {
        return blogId;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getTopics() {
        return topics;
    }

    public long getCreateTime() {
        return createTime;
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes this blog.
     */
    public List<String> getImgUrl() {
        return imgUrl;
    }
}
