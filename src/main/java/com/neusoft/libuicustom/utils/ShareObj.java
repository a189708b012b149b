/*
 * Web page share data; thumbImgId 0 means use thumbImgUrl instead.
 */
package com.neusoft.libuicustom.utils;

/** 分享内容 */
public class ShareObj {
    public String title;
    public String description;
    public String webpageUrl;
    public String thumbImgUrl;
    public int thumbImgId;
}
