/*
 * Holds one private-chat message row built from a ReceivedMessageBodyBean, with plain getters and
 * setters and no parcel support. The bean constructor derives the conversation id from recipient
 * and sender, serializes the whole bean to JSON with Gson, and fills every other state field with
 * fixed starting values. Unlike MessageVO, mediaType is an int fixed at 0, and date comes from the
 * local clock.
 */
package com.neusoft.snap.vo;

import com.google.gson.Gson;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.snap.utils.ChatMessageUtils;

import java.util.Date;

/**
 * 私聊消息实体
 */
public class PrivateMessageVO {
    /**
     * 唯一标识
     */
    private long oid;
    private String mid;
    /**
     * 会话ID
     */
    private String bothId;
    private int readState;
    private int sendState;
    private long date;
    private String body;
    private byte[] data;
    private long ttl;
    private long endDate;
    private int mediaType;

    private int liveState;

    /**
     * 构造函数
     */
    public PrivateMessageVO() {

    }

    /**
     * 由接收到的消息数据构造PrivateMessageVO
     *
     * @param bean 接收到的消息数据
     */
    public PrivateMessageVO(ReceivedMessageBodyBean bean) {

        // The bean must be non-null; oid is not set here and stays 0 until setOid is called.
        this.mid = bean.getId();

        // Built with the same helper and argument order as MessageVO, so both classes produce the
        // same conversation id for the same bean.
        this.bothId = ChatMessageUtils.buildConversationId(bean.getRecipient(), bean.getSender());

        this.readState = 0;
        // Both states start at 0 whether or not the current user sent the message.
        this.sendState = 0;

        // Records the moment of construction on this device, not the time carried in the bean.
        this.date = new Date().getTime();

        // Creates a new Gson instance on each call and stores the whole bean as JSON.
        this.body = new Gson().toJson(bean);

        // data is always null, because constructData returns null.
        this.data = constructData(bean);

        // Uses the same fixed ttl of 20000 and endDate of 0 as MessageVO.
        this.ttl = 20000;
        this.endDate = 0;

        // Always 0 from this constructor; any other category must be set afterwards with
        // setMediaType.
        this.mediaType = 0;

        this.liveState = 0;
    }

    private byte[] constructData(ReceivedMessageBodyBean bean) {
        return null;
    }

    public long getOid() {
        return oid;
    }

    public void setOid(long oid) {
        this.oid = oid;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getBothId() {
        return bothId;
    }

    public void setBothId(String bothId) {
        this.bothId = bothId;
    }

    public int getReadState() {
        return readState;
    }

    public void setReadState(int readState) {
        this.readState = readState;
    }

    public int getSendState() {
        return sendState;
    }

    public void setSendState(int sendState) {
        this.sendState = sendState;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public long getTtl() {
        return ttl;
    }

    public void setTtl(long ttl) {
        this.ttl = ttl;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public int getLiveState() {
        return liveState;
    }

    public void setLiveState(int liveState) {
        this.liveState = liveState;
    }

    @Override
    public String toString() {
        // Prints only oid, readState, date, ttl and endDate.
        return "oid:" + oid + ",readState:" + readState + ",date:" + date + ",ttl:" + ttl + ",endDate:"
                + endDate;
    }
}
