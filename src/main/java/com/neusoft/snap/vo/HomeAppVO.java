/*
 * Serializable bean for one entry in the home app bar. Each entry carries a title, a subtitle, an
 * image source and a page address, all read and written through plain accessors. There is no
 * constructor logic and there are no defaults, so every getter returns null until its setter runs.
 */
package com.neusoft.snap.vo;

import java.io.Serializable;

/**
 * 首页应用栏的一项；picUrl 为 "drawable://id" 或图片地址
 */
public class HomeAppVO implements Serializable {
    private String title;
    private String subTitle;
    /**
     * Holds either a drawable reference or an image address, so the code that shows it must tell
     * the two forms apart.
     */
    private String picUrl;
    private String webUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }
}
