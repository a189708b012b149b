/*
 * Read-only holder for the six string fields of a Cordova call's parameter object, which is nested
 * inside CordovaVO. No setters exist, so it is only ever read.
 */
package com.neusoft.snap.cordova;

/**
 * Cordova 通道的 parameter 对象（分享、收藏）
 */
public class CordovaParamVO {
    private String articleId;
    private String title;
    private String type;
    private String url;
    private String brief;
    private String avatar;

    public String getArticleId() {
        return articleId;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getBrief() {
        return brief;
    }

    public String getAvatar() {
        return avatar;
    }
}
