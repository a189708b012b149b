/*
 * Topic names that ImTopicManager joins with a group id to record per-group subscriptions.
 */
package com.neusoft.nmaf.im;

/**
 * IM 常量
 */
public class Constant {

    /** 推送主题（按群订阅） */
    public static class Topic {
        public static final String RECEIVE_GROUP_CHANGE = "receiveGroupChange";
        public static final String RECEIVE_SINGLE_MSG_FOR_GROUP = "receiveSingleMsgForGroup";
    }
}
