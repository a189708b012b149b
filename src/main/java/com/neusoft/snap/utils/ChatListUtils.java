/*
 * Builds and maintains the conversation list for chats, whose entries live in a ConcurrentHashMap
 * of message beans keyed by concatenated id and type strings. Three summary entries, for
 * announcements, to-do items and enhanced senders, are refreshed in place from the entries they
 * fold in. getSortedMessages runs those refreshes first, then drops the folded entries and orders
 * the rest. Other helpers read or change the shared map from ConversationCache, clearing unread
 * counters or swapping avatars and then asking the cache to refresh its adapter, and the filter
 * methods return new maps that hold a single category.
 */
package com.neusoft.snap.utils;

import android.text.TextUtils;
import android.util.Log;

import com.neusoft.nmaf.im.ImDataManager;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.db.SnapDBManager;
import com.neusoft.snap.fragments.ConversationCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 聊天列表的一些Util方法
 */

public class ChatListUtils {

    /**
     * Mutates the beans in the given map, because each summary refresh rewrites its summary
     * entry's time, text and unread count before the list is built. The refreshes must run first:
     * once public-account, micro-app and meeting entries are removed from the list below, their
     * data shows only through the summary entries.
     */
    public static List<Map.Entry<String, ReceivedMessageBodyBean>> getSortedMessages(ConcurrentHashMap<String, ReceivedMessageBodyBean> map) {

        /* 刷新公众号的消息会话列表*/
        updateNormalSummary(map);

        updateNotificationSummary(map);

        updateSystemSummary(map);

        // Copies the entries so that removal and sorting leave the concurrent map's own contents
        // in place.
        List<Map.Entry<String, ReceivedMessageBodyBean>> messageList = new ArrayList<>(map.entrySet());

        /*移除通知消息
        * */
        Iterator<Map.Entry<String, ReceivedMessageBodyBean>> it = messageList.iterator();
        while (it.hasNext()) {
            Map.Entry<String, ReceivedMessageBodyBean> itemBean = it.next();
            ReceivedMessageBodyBean itemValueBean = itemBean.getValue();
            // Removal touches only the copied list; the map keeps these entries, so the next call
            // can fold them into the summaries again.
            if (ChatMessageUtils.isPublicAccountMessage(itemValueBean)
                    || ChatMessageUtils.isMicroAppMessage(itemValueBean)
                    || ChatMessageUtils.isMeetingMessage(itemValueBean)) {
                it.remove();
            }
        }

        // Resulting order: the announcement entry first, then to-do, then the enhanced-sender
        // entry. Pinned entries (topFlag == 1) come next, then all the rest. Within each of the
        // last two groups the newest comes first; equal times compare as equal.
        Collections.sort(messageList, new Comparator() {
            @SuppressWarnings("unchecked")
            @Override
            public int compare(Object o1, Object o2) {
                return compareEntries((Map.Entry<String, ReceivedMessageBodyBean>) o1,
                        (Map.Entry<String, ReceivedMessageBodyBean>) o2);
            }

            private int compareEntries(Map.Entry<String, ReceivedMessageBodyBean> o1, Map.Entry<String, ReceivedMessageBodyBean> o2) {
                if (ChatMessageUtils.isAnnouncementMessage(o1.getValue())) {
                    return -1;
                } else if (ChatMessageUtils.isAnnouncementMessage(o2.getValue())) {
                    return 1;
                } else if (ChatMessageUtils.isToDoMessage(o1.getValue())) {
                    return -1;
                } else if (ChatMessageUtils.isToDoMessage(o2.getValue())) {
                    return 1;
                } else if (ChatMessageUtils.isEnhancedSenderMessage(o1.getValue())) {
                    return -1;
                } else if (ChatMessageUtils.isEnhancedSenderMessage(o2.getValue())) {
                    return 1;
                } else if (o1.getValue().getTopFlag() == 1 && o2.getValue().getTopFlag() != 1) {
                    return -1;
                } else if (o2.getValue().getTopFlag() == 1 && o1.getValue().getTopFlag() != 1) {
                    return 1;
                } else if (o1.getValue().getTopFlag() == 1 && o2.getValue().getTopFlag() == 1) {
                    // For two pinned entries the latest of receive, pin and draft times wins; a
                    // bean with time 400 and pin time 900 ranks above one whose three times top
                    // out at 500.
                    return Long.compare(getLastActivityTime(o2.getValue()), getLastActivityTime(o1.getValue()));//大家都是置顶，读3个时间的最大值
                } else {
                    // Unpinned pairs ignore the pin time, so a bean with draft time 700 and
                    // receive time 300 ranks above one received at 600.
                    return Long.compare(getLatestTime(o2.getValue()), getLatestTime(o1.getValue()));//大家都没有置顶，只要读比较接收的消息时间即可
                }
            }
        });

        return messageList;
    }

    /**
     * Orders every entry of the map by the same pinned-then-newest rule as getSortedMessages,
     * without refreshing summaries or removing any category, and logs the sorted list under the
     * chatlist tag.
     */
    public static List<Map.Entry<String, ReceivedMessageBodyBean>> getSortedByTopFlag(ConcurrentHashMap<String, ReceivedMessageBodyBean> map) {
        List<Map.Entry<String, ReceivedMessageBodyBean>> messageList = new ArrayList<Map.Entry<String, ReceivedMessageBodyBean>>(map.entrySet());

        Collections.sort(messageList, new Comparator() {
            @Override
            @SuppressWarnings("unchecked")
            public int compare(Object o1, Object o2) {
                return compareEntries((Map.Entry<String, ReceivedMessageBodyBean>) o1,
                        (Map.Entry<String, ReceivedMessageBodyBean>) o2);
            }

            private int compareEntries(Map.Entry<String, ReceivedMessageBodyBean> o1, Map.Entry<String, ReceivedMessageBodyBean> o2) {
                if (o1.getValue().getTopFlag() == 1 && o2.getValue().getTopFlag() != 1) {
                    return -1;
                } else if (o2.getValue().getTopFlag() == 1 && o1.getValue().getTopFlag() != 1) {
                    return 1;
                } else if (o1.getValue().getTopFlag() == 1 && o2.getValue().getTopFlag() == 1) {
                    return Long.compare(getLastActivityTime(o2.getValue()), getLastActivityTime(o1.getValue()));//大家都是置顶，读3个时间的最大值
                } else {
                    return Long.compare(getLatestTime(o2.getValue()), getLatestTime(o1.getValue()));//大家都没有置顶，只要读比较接收的消息时间即可
                }
            }
        });

        Log.d("chatlist", messageList.toString());
        return messageList;
    }

    /**
     * Returns the larger of draft time and receive time; a bean with draft time 0 and time 500
     * gives 500, and equal values return the receive time.
     */
    private static long getLatestTime(ReceivedMessageBodyBean body) {
        long time = body.getDraftTime();
        if (time > body.getTime()) return time;
        else return body.getTime();
    }

    /**
     * Takes the maximum of receive, pin and draft times in two steps; with time 300, pin time 800
     * and draft time 500 it first picks 800, then keeps it because 500 is smaller.
     */
    private static long getLastActivityTime(ReceivedMessageBodyBean body) {
        long time;
        if (body.getTime() > body.getTopTime()) time = body.getTime();
        else time = body.getTopTime();

        if (body.getDraftTime() > time) time = body.getDraftTime();
        return time;
    }

    /**
     * Looks the entry up under groupId followed by type, and returns null when the map is null or
     * has no such key.
     */
    public static ReceivedMessageBodyBean getMessageBean(String type, String groupId, ConcurrentHashMap<String, ReceivedMessageBodyBean> map) {
        String key = "";
        if (map != null && map.containsKey(groupId + type)) {
            key = groupId + type;
            return map.get(key);
        }
        return null;
    }

    /**
     * 更新聊天会话列表页面的群头像
     *
     * @param type     会话类型
     * @param iconPath 群头像路径
     * @param groupId  群聊id
     */
    public static void updateAvatar(String type, String iconPath, String groupId) {
        // The key is groupId followed by type, as the list caches it. The adapter is refreshed
        // only when an entry exists under that key.
        ConcurrentHashMap<String, ReceivedMessageBodyBean> mMessageMap = ConversationCache.getMessageMap();
        String key = "";
        ReceivedMessageBodyBean mItem = null;
        if (mMessageMap.containsKey(groupId + type)) {
            key = groupId + type;
            mItem = mMessageMap.get(key);
        }
        if (null != mItem) {
            mItem.setAvatar(iconPath);
            ConversationCache.refreshAdapter();
        }
    }

    /**
     * The database is updated first and the cached bean after. For the security group the row is
     * found through a conversation id built from the current user's id and the message type; any
     * other group is marked by type and group id.
     */
    public static void markAsRead(String msgType, String groupId) {
        if (TextUtils.equals("security", groupId)) {
            String id = ChatMessageUtils.buildConversationId(UserProfileManager.getInstance().getCurrentUserId(), msgType);
            SnapDBManager.getInstance(SnapApplication.getAppContext()).markSecurityAsRead(id, groupId);
        } else {
            SnapDBManager.getInstance(SnapApplication.getAppContext()).markAsRead(msgType, groupId);
        }

        ConcurrentHashMap<String, ReceivedMessageBodyBean> messageMap = ConversationCache.getMessageMap();
        // This key puts the message type before the group id; the counter is zeroed and the
        // adapter refreshed only when a non-null bean is cached under it.
        String key = msgType + groupId;
        if (messageMap != null && messageMap.containsKey(key)) {
            ReceivedMessageBodyBean bean = messageMap.get(key);
            if (bean != null) {
                bean.setNewMsgCtr(0);
                ConversationCache.refreshAdapter();
            }
        }
    }

    /**
     * 获取群聊的管理员Id
     *
     * @param groupId  群聊id
     * @param messages 消息列表
     * @return 管理员Id
     */
    public static String getCreatorId(String groupId, List<ReceivedMessageBodyBean> messages) {
        String userId = "";
        for (ReceivedMessageBodyBean bean : messages) {
            if (bean.getId().equals(groupId)) {
                userId = bean.getCreatorId();
                break;
            }
        }
        return userId;
    }

    /**
     * 统计除公告、待办和增强通知汇总外的未读消息总数
     */
    public static Integer getTotalNewMsgCount(ConcurrentHashMap<String, ReceivedMessageBodyBean> map) {
        // Skips the announcement, to-do and enhanced summary entries, whose counts repeat those of
        // the entries they fold in. Every other entry's counter is added in.
        Integer totalNewMsgCount = 0;
        for (ReceivedMessageBodyBean bean : map.values()) {
            if (ChatMessageUtils.isAnnouncementMessage(bean) || ChatMessageUtils.isToDoMessage(bean)
                    || ChatMessageUtils.isEnhancedSenderMessage(bean)) continue;
            // With an empty map the loop never runs and 0 is returned.
            totalNewMsgCount += bean.getNewMsgCtr();
        }
        return totalNewMsgCount;
    }

    /* 删除指定id的消息
     */
    public static void removeMessageById(String uuid, List<ReceivedMessageBodyBean> messages) {
        synchronized (messages) {
            List<ReceivedMessageBodyBean> deleteMessages = new ArrayList<>();
            for (ReceivedMessageBodyBean msg : messages) {
                if (uuid.equals(msg.getId())) {
                    deleteMessages.add(msg);
                    break;
                }
            }
            messages.removeAll(deleteMessages);
        }
    }

    /**
     * Reads the cached unread counter under the key type followed by id, and returns 0 when the
     * map is missing or has no such key.
     */
    public static int getNewMsgCount(String type, String id) {
        int unread = 0;
        String key = type + id;
        ConcurrentHashMap<String, ReceivedMessageBodyBean> mMessageMap = ConversationCache.getMessageMap();
        if (mMessageMap != null && mMessageMap.containsKey(key)) {
            ReceivedMessageBodyBean bean = mMessageMap.get(key);
            unread = bean.getNewMsgCtr();
        }
        return unread;
    }

    /**
     * 保留会议消息和非增强的微应用消息
     */

    public static ConcurrentHashMap<String, ReceivedMessageBodyBean> filterPlainMessages(ConcurrentHashMap<String, ReceivedMessageBodyBean> originMap) {
        ConcurrentHashMap<String, ReceivedMessageBodyBean> newMap = new ConcurrentHashMap<>();
        if (originMap != null) {
            for (ConcurrentHashMap.Entry<String, ReceivedMessageBodyBean> entry : originMap.entrySet()) {
                String key = entry.getKey();
                ReceivedMessageBodyBean value = entry.getValue();
                if (ChatMessageUtils.isMeetingMessage(value) ||
                        (ChatMessageUtils.isMicroAppMessage(value) && !ChatMessageUtils.isEnhancedExtraMessage(value))) {
                    newMap.put(key, value);
                }
            }
        }
        return newMap;
    }

    /**
     * Keeps only enhanced-extra entries; unlike updateSystemSummary, it does not also require the
     * micro-app check.
     */
    public static ConcurrentHashMap<String, ReceivedMessageBodyBean> filterFlaggedMessages(ConcurrentHashMap<String, ReceivedMessageBodyBean> originMap) {
        ConcurrentHashMap<String, ReceivedMessageBodyBean> newMap = new ConcurrentHashMap<>();
        if (originMap != null) {
            for (ConcurrentHashMap.Entry<String, ReceivedMessageBodyBean> entry : originMap.entrySet()) {
                String key = entry.getKey();
                ReceivedMessageBodyBean value = entry.getValue();
                if (ChatMessageUtils.isEnhancedExtraMessage(value)) {
                    newMap.put(key, value);
                }
            }
        }
        return newMap;
    }

    /**
     * 过滤掉非公众号消息
     */
    public static ConcurrentHashMap<String, ReceivedMessageBodyBean> filterSpecialMessages(ConcurrentHashMap<String, ReceivedMessageBodyBean> originMap) {
        ConcurrentHashMap<String, ReceivedMessageBodyBean> newMap = new ConcurrentHashMap<>();
        if (originMap != null) {
            for (ConcurrentHashMap.Entry<String, ReceivedMessageBodyBean> entry : originMap.entrySet()) {
                String key = entry.getKey();
                ReceivedMessageBodyBean value = entry.getValue();
                if (ChatMessageUtils.isPublicAccountMessage(value)) {
                    newMap.put(key, value);
                }
            }
        }
        return newMap;
    }

    /**
     * 更新收件箱页面最新一条公众号本地摘要
     *
     * @param map 消息集合
     */
    public static void updateNormalSummary(ConcurrentHashMap<String, ReceivedMessageBodyBean> map) {
        ReceivedMessageBodyBean account = map.get(ChatMessageUtils.getAnnouncementType() + ChatMessageUtils.getAnnouncementType());

        if (account != null) {
            account.setTime(0L);
            int newMsgCount = 0;
            String text = "";

            List<Map.Entry<String, ReceivedMessageBodyBean>> entries = new ArrayList<>(map.entrySet());
            for (Map.Entry<String, ReceivedMessageBodyBean> entry : entries) {
                ReceivedMessageBodyBean itemBean = entry.getValue();
                if (ChatMessageUtils.isPublicAccountMessage(itemBean)) {
                    // Because the comparison is strict, when several entries share the newest time
                    // the first one seen in the snapshot supplies the text.
                    if (account.getTime() < itemBean.getTime()) {
                        account.setTime(itemBean.getTime());
                        String userName = TextUtils.isEmpty(itemBean.getSenderName()) ? itemBean.getName() : itemBean.getSenderName();
                        // The sender name falls back to the entry's name. The text reads
                        // "name:message", or just the message when both names are empty.
                        text = TextUtils.isEmpty(userName) ? itemBean.getMessage().getMsg() : userName + ":" + itemBean.getMessage().getMsg();
                    }
                    newMsgCount += itemBean.getNewMsgCtr();
                }
            }
            account.getMessage().setMsg(text);
            account.setNewMsgCtr(newMsgCount);
        }
    }

    /**
     * 获取公众号未读数
     *
     * @return 消息未读数
     */
    public static int getSelfUnreadCount() {
        ConcurrentHashMap<String, ReceivedMessageBodyBean> body = ConversationCache.getMessageMap();
        if (body == null) return 0;

        ReceivedMessageBodyBean account = body.get(ChatMessageUtils.getAnnouncementType() + ChatMessageUtils.getAnnouncementType());

        int newMsgCount = 0;
        if (account != null) {

            List<Map.Entry<String, ReceivedMessageBodyBean>> entries = new ArrayList<>(body.entrySet());
            for (Map.Entry<String, ReceivedMessageBodyBean> entry : entries) {
                ReceivedMessageBodyBean itemBean = entry.getValue();
                if (TextUtils.equals(ImDataManager.getInstance().getAnnouncementAccountId(), itemBean.getUserId())) {
                    newMsgCount += itemBean.getNewMsgCtr();
                }
            }

        }

        return newMsgCount;
    }

    /**
     * Refreshes the summary stored under the enhanced type repeated twice, folding in micro-app
     * entries that are also enhanced extras. It works like updateNormalSummary: the time is reset
     * to 0, the newest matching entry supplies time and text, and all matching counters are
     * summed.
     */
    public static void updateSystemSummary(ConcurrentHashMap<String, ReceivedMessageBodyBean> map) {
        ReceivedMessageBodyBean account = map.get(ChatMessageUtils.getEnhancedType() + ChatMessageUtils.getEnhancedType());

        if (account != null) {
            account.setTime(0L);
            int newMsgCount = 0;
            String text = "";

            List<Map.Entry<String, ReceivedMessageBodyBean>> entries = new ArrayList<>(map.entrySet());
            for (Map.Entry<String, ReceivedMessageBodyBean> entry : entries) {
                ReceivedMessageBodyBean itemBean = entry.getValue();
                if (ChatMessageUtils.isMicroAppMessage(itemBean) && ChatMessageUtils.isEnhancedExtraMessage(itemBean)) {
                    if (account.getTime() < itemBean.getTime()) {
                        account.setTime(itemBean.getTime());
                        String userName = TextUtils.isEmpty(itemBean.getSenderName()) ? itemBean.getName() : itemBean.getSenderName();
                        String str = itemBean.getMessage().getMsg();

                        if (ChatMessageUtils.isMicroAppMessage(itemBean)) {
                            // A non-null title replaces the message body in the summary text, so a
                            // titled entry shows as "sender:title".
                            if (itemBean.getMessage().getTitle() != null) {

                                str = itemBean.getMessage().getTitle();
                            }
                        }

                        text = str;
                        if (!TextUtils.isEmpty(userName)) text = userName + ":" + str;
                    }
                    newMsgCount += itemBean.getNewMsgCtr();
                }
            }
            account.getMessage().setMsg(text);
            account.setNewMsgCtr(newMsgCount);
        }
    }

    /**
     * Refreshes the to-do summary, stored under the to-do type repeated twice, from meeting
     * entries and from micro-app entries that are not enhanced extras. Like the other summaries,
     * the newest entry supplies the text and the counters are summed.
     */
    public static void updateNotificationSummary(ConcurrentHashMap<String, ReceivedMessageBodyBean> map) {
        ReceivedMessageBodyBean account = map.get(ChatMessageUtils.getToDoType() + ChatMessageUtils.getToDoType());

        if (account != null) {
            account.setTime(0L);
            int newMsgCount = 0;
            String text = "";

            List<Map.Entry<String, ReceivedMessageBodyBean>> entries = new ArrayList<>(map.entrySet());
            for (Map.Entry<String, ReceivedMessageBodyBean> entry : entries) {
                ReceivedMessageBodyBean itemBean = entry.getValue();
                if ((ChatMessageUtils.isMicroAppMessage(itemBean) && !ChatMessageUtils.isEnhancedExtraMessage(itemBean)) || ChatMessageUtils.isMeetingMessage(itemBean)) {
                    if (account.getTime() < itemBean.getTime()) {
                        account.setTime(itemBean.getTime());
                        String userName = TextUtils.isEmpty(itemBean.getSenderName()) ? itemBean.getName() : itemBean.getSenderName();
                        String str = itemBean.getMessage().getMsg();

                        // Only micro-app entries can swap in their title; meeting entries keep
                        // their message body.
                        if (ChatMessageUtils.isMicroAppMessage(itemBean)) {
                            if (itemBean.getMessage().getTitle() != null) {

                                str = itemBean.getMessage().getTitle();
                            }
                        }

                        text = str;
                        if (!TextUtils.isEmpty(userName)) text = userName + ":" + str;
                    }
                    newMsgCount += itemBean.getNewMsgCtr();
                }
            }
            account.getMessage().setMsg(text);
            account.setNewMsgCtr(newMsgCount);
        }
    }
}
