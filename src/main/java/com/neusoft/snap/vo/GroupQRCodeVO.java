/*
 * Serializable holder for the group shown on a QR code card, with every field a public string.
 */
package com.neusoft.snap.vo;

import java.io.Serializable;

/**
 * 群二维码名片页的群信息（QRCodeActivity 的 QR_CODE_GROUP_INFO）
 */
public class GroupQRCodeVO implements Serializable {
    public String groupId;
    /** "1"、"3" 或 "groupMeeting" */
    public String groupType;
    public String avatarId;
    public String groupName;
    /**
     * The member count is kept as a string, so callers parse it before doing arithmetic.
     */
    public String groupMemberCount;
}
