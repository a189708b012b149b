/*
 * Plain data holder that a chat list fills for one file message and passes to
 * MMMessageFileView.setMessageItem. It holds the session and message ids, sender details, flags
 * that hide parts of the row, and the file, transfer and integration records that the view reads.
 * All fields are public and mutable; the view only reads them.
 */
package com.belrozo.videobox.view.mm;

import com.belrozo.videobox.ptapp.PTAppProtos;
import com.belrozo.videobox.ptapp.mm.ZoomMessage;
import com.belrozo.videobox.view.IMAddrBookItem;

/**
 * 一条文件消息在聊天行里显示所需的数据
 */
public class FileMessageItem {
    public String sessionId;
    public String messageId;
    public String fromJid;
    public String fromScreenName;
    public boolean isComeFromMe;
    public boolean isGroupSession;
    public boolean isStarred;
    public boolean hideStarView;
    public boolean hideSenderInfo;
    // 11：收藏消息列表
    public int messageType;
    public int backgroundColor;
    // 1 发送中，4/5 发送失败
    public int sendStatus;
    public long timestamp;
    public String localFilePath;
    public ZoomMessage.FileInfo fileInfo;
    public ZoomMessage.FileTransferInfo transferInfo;
    public PTAppProtos.FileIntegrationInfo fileIntegration;
    // 头像用的通讯录项，首次显示时生成
    public IMAddrBookItem addrBookItem;

    /**
     * Derived from isComeFromMe, so the two can never disagree.
     */
    public boolean isIncomingMessage() {
        return !isComeFromMe;
    }
}
