/*
 * Holds one favourite item sent by an H5 page: id, type, title and url are public fields, and the
 * getters return them unchanged.
 */
package com.neusoft.snap.jsbridge;

/**
 * H5 页面提交的收藏项
 */
public class CollectionItem {
    public String id;
    public String type;
    public String title;
    public String url;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
