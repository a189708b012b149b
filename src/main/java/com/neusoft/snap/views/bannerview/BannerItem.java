/*
 * Serializable holder for one banner: an image URL or a fallback resource id, title text, and a
 * link url and type.
 */
package com.neusoft.snap.views.bannerview;

import java.io.Serializable;

/**
 * 轮播图的一项：图片地址 imageUrl（无地址时显示 imageResId），标题 content，链接 url / type
 */
public class BannerItem implements Serializable {
    /**
     * Strings start empty rather than null, so TextUtils.isEmpty on the URL is what selects the
     * resource image.
     */
    private String imageUrl = "";
    private int imageResId;
    private String content = "";
    private String url = "";
    private String type = "";

    public String getImageUrl() {
        return imageUrl;
    }

    public int getImageResId() {
        return imageResId;
    }

    public void setImageResId(int imageResId) {
        this.imageResId = imageResId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public String getType() {
        return type;
    }
}
