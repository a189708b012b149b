/*
 * Serializable body of one message: text, title, link targets, app and friend identifiers, and
 * optional nested parts for a file (fmfb), notice parameters (msgJson) and official-account
 * entries. It is a plain mutable bean in which every field starts null. mobileUrl,
 * mobileRedirectUrl, tokenType and alertType have no setters, so code using the bean can only read
 * them.
 */
package com.neusoft.nmaf.im.beans;

import com.neusoft.snap.vo.OfficialAccountsMsgVO;

import java.io.Serializable;
import java.util.List;

/**
 * 消息体
 */
public class ReceivedMessageBaseBean implements Serializable {

    /**
     * Keep this unchanged so that copies serialized earlier still load after compatible field
     * changes.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String type;
    private String subType;
    private String msg;
    private String title;
    private String url;
    private String avatar;
    /** 多语言参数（JSON 字符串） */
    private String langJson;
    private String appid;
    private String friendId;
    private String fun;
    private String funname;
    private String redirectUrl;
    private String mobileUrl;
    private String mobileRedirectUrl;
    private String tokenType;
    private String alertType;
    /**
     * Nested file part; it stays null unless set, so callers must check it before reading file
     * fields.
     */
    private ReceivedMessageFileBean fmfb;
    /**
     * Structured notice parameters; null unless set.
     */
    private ReceivedMessageMsgJsonBean msgJson;
    /**
     * Null until set, not an empty list.
     */
    private List<OfficialAccountsMsgVO> officialAcountsBeanList;

    /**
     * Fields keep their defaults, so a fresh bean is all nulls.
     */
    public ReceivedMessageBaseBean() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getLangJson() {
        return langJson;
    }

    public void setLangJson(String langJson) {
        this.langJson = langJson;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getFriendId() {
        return friendId;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    public String getFun() {
        return fun;
    }

    public void setFun(String fun) {
        this.fun = fun;
    }

    public String getFunname() {
        return funname;
    }

    public void setFunname(String funname) {
        this.funname = funname;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public String getMobileUrl() {
        return mobileUrl;
    }

    public String getMobileRedirectUrl() {
        return mobileRedirectUrl;
    }

    public String getTokenType() {
        return tokenType;
    }

    public String getAlertType() {
        return alertType;
    }

    public ReceivedMessageFileBean getFmfb() {
        return fmfb;
    }

    public void setFmfb(ReceivedMessageFileBean fmfb) {
        this.fmfb = fmfb;
    }

    /**
     * Returns the nested object itself; edits made through it change this bean.
     */
    public ReceivedMessageMsgJsonBean getMsgJson() {
        return msgJson;
    }

    public void setMsgJson(ReceivedMessageMsgJsonBean msgJson) {
        this.msgJson = msgJson;
    }

    /**
     * Returns the stored list itself, so changes made by the caller alter the bean.
     */
    public List<OfficialAccountsMsgVO> getOfficialAcountsBeanList() {
        return officialAcountsBeanList;
    }

    /**
     * Keeps the given list by reference, not as a copy.
     */
    public void setOfficialAcountsBeanList(List<OfficialAccountsMsgVO> officialAcountsBeanList) {
        this.officialAcountsBeanList = officialAcountsBeanList;
    }
}
