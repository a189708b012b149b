/*
 * Plain holder with public fields and no accessors; callers read and write fields directly, and
 * unset ones stay null or 0.
 */
package com.neusoft.nmaf.im.beans;

import java.io.Serializable;

/**
 * 消息体中的 msgJson（会议、讨论、投票、网址等通知的参数）
 */
public class ReceivedMessageMsgJsonBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public String redirectUri;
    public String redirectWebUri;
    public String title;
    public String userName;
    public String comment;
    /** update / cancel，其它为创建 */
    public String operation;
    /** 成员名（JSON 数组字符串） */
    public String memberNames;
    public String content;
    public String description;
    public String avatar;
    public String appId;
    public String theme;
    public long time;
}
