/*
 * Holds one link found by MessageLinkParser. Type, text, start and length are fixed after
 * construction, while message type and sender details are set later.
 */
package com.neusoft.nmaf.im.beans;

import java.io.Serializable;

/**
 * 消息文本中的一个链接（网址、电话或命令）
 */
public class ReceivedMessageLinkBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /** link_url / link_phone / link_command */
    private String type;
    /**
     * For commands, only the text inside the -*- markers, so it can be shorter than the span.
     */
    private String text;
    private int start;
    /** 链接的长度 */
    private int end;
    private String messageType;
    private String sender;
    private String senderName;

    /**
     * The fourth argument is a length: a URL covering offsets 5 to 15 is stored as start 5, end
     * 10.
     */
    public ReceivedMessageLinkBean(String type, String text, int start, int end) {
        this.type = type;
        this.text = text;
        this.start = start;
        this.end = end;
    }

    public String getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }
}
