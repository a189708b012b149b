/*
 * Carries one join request as public Serializable fields. status and groupType stay raw strings,
 * so callers compare them against the codes.
 */
package com.neusoft.snap.reponse;

import java.io.Serializable;

/**
 * 入群申请：groupType 为 group / teamGroup / groupMeeting；
 * status "0" 待处理，"1"/"4" 已同意，"2"/"5" 已拒绝，"3" 等待验证
 */
public class ApplyGroupResponse implements Serializable {
    public String applyId;
    public String applyUserId;
    public String applyUserName;
    public String groupId;
    public String groupName;
    public String groupType;
    public String avatar;
    public String status;
}
