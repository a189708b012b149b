/*
 * Envelope of one server message, reused as a row of the chat list and the group list. Server
 * fields (sender, recipient, group, times, unread counter, pin and draft state) sit beside
 * client-only display fields filled locally. Identity is the id alone, so equals and hashCode let
 * lists and sets find duplicates by message id. Natural order is by send time and does not agree
 * with equals. getChatTime falls back to time, giving each row a usable sort key when the server
 * sends no chat time.
 */
package com.neusoft.nmaf.im.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 消息信封（服务器下发的消息，也用作会话列表、群列表的一行）
 */
public class ReceivedMessageBodyBean implements Serializable, Comparable<ReceivedMessageBodyBean> {

    private static final long serialVersionUID = 1L;

    /**
     * Sole field used by equals and hashCode; changing it after the bean is added to a hash set
     * hides the bean from lookups.
     */
    private String id;
    /** 会话类型；群变更通知中为变更种类 */
    private String type;
    private String sender;
    private String senderName;
    private String senderAvatar;
    private String recipient;
    private String recipientName;
    /**
     * Send time; the only key compareTo uses.
     */
    private long time;
    private String discussionGroupId;
    private String discussionGroupName;
    private String extraType;
    private String creatorId;
    private String dept;
    /** 群变更通知的参数 */
    private String value;
    private int readState;
    /**
     * 0 means the server gave none; read it through getChatTime.
     */
    private long chatTime;
    private int newMsgCtr;
    private int topFlag;
    private long topTime;
    private long draftTime;
    /**
     * Set-only here; no getter exists in this class.
     */
    private String draft;
    /**
     * Nested message body; null until set.
     */
    private ReceivedMessageBaseBean message;

    // 以下只在客户端设置
    private String userId;
    private String name;
    private String avatar;
    private String strTime;
    /**
     * Boxed, so null means no type has been assigned yet, which is distinct from 0.
     */
    private Integer messageType;
    private int localMsgStatus;
    private int msgCount;
    /**
     * Write-only here: the list has a setter but no getter.
     */
    private List<String> referUserIdList;
    /**
     * UI state for a long press; it is still serialized because it is not marked transient.
     */
    private boolean longClick;
    /**
     * Has a getter but no setter; it starts at 0.
     */
    private int count;

    public ReceivedMessageBodyBean() {
    }

    /** 按时间排序 */
    @Override
    public int compareTo(ReceivedMessageBodyBean another) {
        // Ascending by time; equal times compare as 0 even when ids differ, so a sorted set
        // ordered this way would keep only one of them.
        return Long.compare(time, another.time);
    }

    /** 同一条消息：id 相同 */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // A bean with a null id equals only itself: two distinct beans whose ids are both null are
        // unequal.
        if (!(o instanceof ReceivedMessageBodyBean) || id == null) {
            return false;
        }
        return id.equals(((ReceivedMessageBodyBean) o).id);
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0; this stays consistent with equals, which never matches two
        // different null-id beans.
        return id == null ? 0 : id.hashCode();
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

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getSenderAvatar() {
        return senderAvatar;
    }

    public String getRecipient() {
        return recipient;
    }

    public void setRecipient(String recipient) {
        this.recipient = recipient;
    }

    public String getRecipientName() {
        return recipientName;
    }

    public void setRecipientName(String recipientName) {
        this.recipientName = recipientName;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getDiscussionGroupId() {
        return discussionGroupId;
    }

    public void setDiscussionGroupId(String discussionGroupId) {
        this.discussionGroupId = discussionGroupId;
    }

    public String getDiscussionGroupName() {
        return discussionGroupName;
    }

    public void setDiscussionGroupName(String discussionGroupName) {
        this.discussionGroupName = discussionGroupName;
    }

    public String getExtraType() {
        return extraType;
    }

    public void setExtraType(String extraType) {
        this.extraType = extraType;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public String getDept() {
        return dept;
    }

    public void setDept(String dept) {
        this.dept = dept;
    }

    public String getValue() {
        return value;
    }

    public int getReadState() {
        return readState;
    }

    public void setReadState(int readState) {
        this.readState = readState;
    }

    /** 最近会话的时间；服务器未给出时取消息时间 */
    public long getChatTime() {
        // E.g. chatTime 0 and time 1500 returns 1500; chatTime 1800 returns 1800 whatever time
        // holds.
        return chatTime != 0 ? chatTime : time;
    }

    public int getNewMsgCtr() {
        return newMsgCtr;
    }

    public void setNewMsgCtr(int newMsgCtr) {
        this.newMsgCtr = newMsgCtr;
    }

    public int getTopFlag() {
        return topFlag;
    }

    public void setTopFlag(int topFlag) {
        this.topFlag = topFlag;
    }

    public long getTopTime() {
        return topTime;
    }

    public void setTopTime(long topTime) {
        this.topTime = topTime;
    }

    public long getDraftTime() {
        return draftTime;
    }

    public void setDraftTime(long draftTime) {
        this.draftTime = draftTime;
    }

    public void setDraft(String draft) {
        this.draft = draft;
    }

    public ReceivedMessageBaseBean getMessage() {
        return message;
    }

    public void setMessage(ReceivedMessageBaseBean message) {
        this.message = message;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getStrTime() {
        return strTime;
    }

    public void setStrTime(String strTime) {
        this.strTime = strTime;
    }

    public Integer getMessageType() {
        return messageType;
    }

    public void setMessageType(Integer messageType) {
        this.messageType = messageType;
    }

    public int getLocalMsgStatus() {
        return localMsgStatus;
    }

    public void setLocalMsgStatus(int localMsgStatus) {
        this.localMsgStatus = localMsgStatus;
    }

    public int getMsgCount() {
        return msgCount;
    }

    public void setMsgCount(int msgCount) {
        this.msgCount = msgCount;
    }

    public void setReferUserIdList(List<String> referUserIdList) {
        this.referUserIdList = referUserIdList;
    }

    public boolean isLongClick() {
        return longClick;
    }

    public void setLongClick(boolean longClick) {
        this.longClick = longClick;
    }

    public int getCount() {
        return count;
    }
}
