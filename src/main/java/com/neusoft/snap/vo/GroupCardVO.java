/*
 * Plain public fields that hold one shared group card read from the message's JSON.
 */
package com.neusoft.snap.vo;

/**
 * 聊天中分享的群名片（fmfb.info 的 JSON）
 */
public class GroupCardVO {
    public String groupId;
    public String groupType;
    public String groupName;
    public String groupCoverUrl;
    public String groupCount;
}
