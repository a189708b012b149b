/*
 * Holds the open chat's id and type as plain static fields.
 */
package com.neusoft.nmaf.im;

/**
 * 当前打开的会话（打开中的会话收到消息时不计未读）
 */
public class OpenChatState {
    public static String openChatId;
    public static String openChatType;
}
