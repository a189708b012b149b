/*
 * Holds one entry in the recent-conversation list: the target, the last message in several forms,
 * the unread count, pinning, draft, avatar and @-me information. Two entries are equal when both
 * targetId and msgType match, compared with null-safe TextUtils.equals. hashCode is built from the
 * same two fields, so a HashSet or HashMap treats entries for the same target and type as one,
 * whatever their other fields hold. The full constructor sets every field. The partial constructor
 * sets only part of them and leaves the rest at their defaults.
 */
package com.neusoft.snap.vo;

import android.text.TextUtils;

import com.neusoft.nmaf.utils.StringUtils;

/**
 * 最近会话数据实体对象
 */
public class RecentChatVO {
    /**
     * ID
     */
    private Long id;
    /**
     * 目标ID
     */
    private String targetId;
    /**
     * 目标名字
     */
    private String targetName;
    /**
     * 消息体
     */
    private String message;
    /**
     * 消息子类型
     */
    private String subType;
    /**
     * 多语言字段
     */
    private String langJson;
    /**
     * 显示的消息
     */
    private String msgShow;
    /**
     * 消息的时间刻度
     */
    private long time;
    /**
     * 目标类型
     */
    private String msgType;

    /**
     * 新消息数量
     */
    private int newMsgCount;

    /**
     * 目标用户在线离线
     */
    private int online;

    /**
     * 群组ID
     */
    private String discussionGroupId;

    /**
     * 群组创建者ID
     */
    private String creatorId;

    /**
     * 部门
     */
    private String dept;

    /**
     * 职位
     */
    private String pos;

    /**
     * Set by both constructors and otherwise changed only through its setter.
     */
    private int localSendState;

    /**
     * 与我相关消息
     */
    private String recentAtMeInfos = "";
    /**
     * 头像上传的时间
     */
    private String avatarUploadTime = "";
    /**
     * 头像
     */
    private String avatar = "";

    /**
     * 置顶时间
     */
    private long topTime;

    /**
     * Kept separately from topTime, and no method here links the two values.
     */
    private int topFlag;
    /**
     * 草稿箱内容
     */
    private String draft;

    /**
     * 草稿箱时间
     */
    private long draftTime;

    /**
     * Set only by the full constructor or its setter; the partial constructor leaves it null.
     */
    private String msgUrlType;
    private String extraType;

    /**
     * 消息体
     */
    private String msgBaseBody;

    /**
     * 构造函数
     */
    public RecentChatVO() {

    }

    /**
     * 全属性构造函数
     */
    public RecentChatVO(Long id, String targetId, String targetName, String message, String subType,
            String langJson, String msgShow, long time, String msgType, String extraType, int newMsgCount,
            int online, String discussionGroupId, String dept, String pos, String creatorId,
            int localSendState, String recentAtMeInfos, String avatarUploadTime, String avatar, long topTime,
            int topFlag, String draft, long draftTime, String msgUrlType,
            String msgBaseBody) {
        // The parameter order differs from the field order: extraType follows msgType, and
        // creatorId follows pos. Callers must follow the signature, not the field list.
        this.id = id;
        this.targetId = targetId;
        this.targetName = targetName;
        this.message = message;
        this.subType = subType;
        this.langJson = langJson;
        this.msgShow = msgShow;
        this.time = time;
        this.msgType = msgType;
        this.extraType = extraType;
        this.newMsgCount = newMsgCount;
        this.online = online;
        this.discussionGroupId = discussionGroupId;
        this.dept = dept;
        this.pos = pos;
        this.creatorId = creatorId;
        this.localSendState = localSendState;
        // Replaces the empty-string defaults of recentAtMeInfos, avatarUploadTime and avatar with
        // whatever is passed in, including null.
        this.recentAtMeInfos = recentAtMeInfos;
        this.avatarUploadTime = avatarUploadTime;
        this.avatar = avatar;
        this.topTime = topTime;
        this.topFlag = topFlag;
        this.draft = draft;
        this.draftTime = draftTime;
        this.msgUrlType = msgUrlType;
        this.msgBaseBody = msgBaseBody;
    }

    /**
     * 部分属性构造函数
     */
    public RecentChatVO(String targetId, String targetName, String message, String subType, String extraType,
            String langJson, long time, String msgType, int newMsgCount, String discussionGroupId,
            String dept, String creatorId, int localSendState, String avatar, String msgBaseBody) {

        // Leaves id, msgShow, pos, draft and msgUrlType null; online, topTime, topFlag and
        // draftTime at 0; and recentAtMeInfos and avatarUploadTime as empty strings.
        this.targetId = targetId;
        this.targetName = targetName;
        this.message = message;
        this.subType = subType;
        this.extraType = extraType;
        this.langJson = langJson;
        this.time = time;
        this.msgType = msgType;
        this.newMsgCount = newMsgCount;
        this.discussionGroupId = discussionGroupId;
        this.dept = dept;
        this.creatorId = creatorId;
        this.localSendState = localSendState;
        this.avatar = avatar;
        this.msgBaseBody = msgBaseBody;
    }

    /**
     * 获取该会话置顶时间
     */
    public long getTopTime() {
        return topTime;
    }

    /**
     * 设置会话置顶时间
     */
    public void setTopTime(long topTime) {
        this.topTime = topTime;
    }

    public int getTopFlag() {
        return topFlag;
    }

    public void setTopFlag(int topFlag) {
        this.topFlag = topFlag;
    }

    public String getRecentAtMeInfos() {
        return recentAtMeInfos;
    }

    public void setRecentAtMeInfos(String recentAtMeInfos) {
        this.recentAtMeInfos = recentAtMeInfos;
    }

    /**
     * Decides whether an @-me marker is shown purely from whether recentAtMeInfos is non-empty,
     * using StringUtils.isNotEmpty.
     */
    public boolean isShowAtMe() {
        return StringUtils.isNotEmpty(this.recentAtMeInfos);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // getClass is compared instead of using instanceof, so a subclass instance is never equal
        // to a plain RecentChatVO.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        RecentChatVO that = (RecentChatVO) o;
        // Only the target and type count; for example, two entries with targetId "a" and msgType
        // "user" are equal even if their names, counts or times differ. Two null targetIds also
        // count as equal.
        return TextUtils.equals(targetId, that.targetId)
                && TextUtils.equals(msgType, that.msgType);
    }

    @Override
    public int hashCode() {
        // Computed as 31 × hash(targetId) + hash(msgType), where a null field contributes 0, which
        // keeps it consistent with equals.
        return 31 * (targetId == null ? 0 : targetId.hashCode()) + (msgType == null ? 0 : msgType.hashCode());
    }

    public String getTargetId() {
        return targetId;
    }

    /**
     * Changing targetId changes equals and hashCode, so do it only while the entry is not held in
     * a hash-based collection.
     */
    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getMsgType() {
        return msgType;
    }

    /**
     * Like setTargetId, this changes the entry's identity for equals and hashCode.
     */
    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public int getNewMsgCount() {
        return newMsgCount;
    }

    /**
     * Replaces the unread count; nothing here adds to it or checks it against a range.
     */
    public void setNewMsgCount(int newMsgCount) {
        this.newMsgCount = newMsgCount;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public String getDiscussionGroupId() {
        return discussionGroupId;
    }

    public void setDiscussionGroupId(String discussionGroupId) {
        this.discussionGroupId = discussionGroupId;
    }

    public String getDept() {
        return dept;
    }

    public void setDept(String dept) {
        this.dept = dept;
    }

    public String getPos() {
        return pos;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public int getLocalSendState() {
        return localSendState;
    }

    public void setLocalSendState(int localSendState) {
        this.localSendState = localSendState;
    }

    public String getAvatarUploadTime() {
        return avatarUploadTime;
    }

    public void setAvatarUploadTime(String avatarUploadTime) {
        this.avatarUploadTime = avatarUploadTime;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDraft() {
        return draft;
    }

    public void setDraft(String draft) {
        this.draft = draft;
    }

    public long getDraftTime() {
        return draftTime;
    }

    public void setDraftTime(long draftTime) {
        this.draftTime = draftTime;
    }

    public String getMsgShow() {
        return msgShow;
    }

    public void setMsgShow(String msgShow) {
        this.msgShow = msgShow;
    }

    public String getMsgUrlType() {
        return msgUrlType;
    }

    public void setMsgUrlType(String msgUrlType) {
        this.msgUrlType = msgUrlType;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public String getLangJson() {
        return langJson;
    }

    /**
     * Stored exactly as given; nothing here parses or validates the text.
     */
    public void setLangJson(String langJson) {
        this.langJson = langJson;
    }

    public String getMsgBaseBody() {
        return msgBaseBody;
    }

    public void setMsgBaseBody(String msgBaseBody) {
        this.msgBaseBody = msgBaseBody;
    }

    public String getExtraType() {
        return extraType;
    }

    public void setExtraType(String extraType) {
        this.extraType = extraType;
    }
}
