/*
 * Writes every message to the database and to the cached conversation list. Live messages take
 * their unread count from the bean. Synced ones keep the count the conversation already has,
 * counting up only for conversations first seen during the current sync. Each update copies the
 * message into a new entry, keeps the old entry's pinning and draft data, and saves it to the
 * recent chat table.
 */
package com.neusoft.nmaf.im;

import android.text.TextUtils;

import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.db.SnapDBManager;
import com.neusoft.snap.fragments.ConversationCache;
import com.neusoft.snap.utils.ChatMessageUtils;
import com.neusoft.snap.utils.JsonUtils;
import com.neusoft.snap.utils.cache.ContactsCache;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 消息分发：存入数据库、更新会话列表及未读数、通知界面
 */
public class MessageDispatcher {

    private static final MessageDispatcher instance = new MessageDispatcher();

    /** 本次同步中新出现的会话（服务器最近会话列表里没有，未读数由同步的消息累计） */
    private final Set<String> mNewInSync = new HashSet<>();

    public static MessageDispatcher getInstance() {
        return instance;
    }

    /**
     * 实时消息：未读数已由调用方算好放在 bean 上
     */
    public void dispatch(ReceivedMessageBodyBean bean, String type, boolean notify) {
        store(bean);
        updateConversation(bean.getUserId(), type, bean, bean.getNewMsgCtr());
        if (notify) {
            ConversationCache.refreshAdapter();
        }
    }

    /**
     * 同步消息：会话沿用服务器最近会话列表给出的未读数；列表中没有的会话按收到的消息计数。
     * 群会话按群 id（接收方）归类
     */
    public void dispatchSynced(ReceivedMessageBodyBean bean, String type, boolean isLast) {
        store(bean);
        // Group messages use the group id as peer, so a key looks like the peer id followed
        // directly by the type.
        String id = ChatMessageUtils.getPeerId(bean);
        String key = id + type;
        ReceivedMessageBodyBean old = ConversationCache.getMessageMap().get(key);
        // A key missing at its first message is marked new. Its later messages find the entry this
        // call creates but still count, because the mark stays until the sync ends.
        if (old == null) {
            mNewInSync.add(key);
        }
        int count = old == null ? 0 : old.getNewMsgCtr();
        if (mNewInSync.contains(key) && !ChatMessageUtils.isSelfSent(bean)
                && !ChatMessageUtils.isOpenConversation(id, type)) {
            // A new, unopened conversation with three incoming messages goes 1, 2, 3; one that
            // existed before the sync keeps its count.
            count++;
        }
        updateConversation(id, type, bean, count);
        if (isLast) {
            mNewInSync.clear();
            ConversationCache.refreshAdapter();
        }
    }

    private void store(ReceivedMessageBodyBean bean) {
        // The first argument is 0 for messages sent by the current user and 1 for all others.
        SnapDBManager.getInstance(SnapApplication.getAppContext()).saveMessage(ChatMessageUtils.isSelfSent(bean) ? 0 : 1,
                ChatMessageUtils.getChatTargetId(bean), bean.getId(), bean.getTime(), JsonUtils.toJson(bean));
    }

    /** 会话列表中该会话的条目换成这条消息（置顶、草稿沿用），并写入最近会话表 */
    private void updateConversation(String id, String type, ReceivedMessageBodyBean bean, int newMsgCount) {
        ConcurrentHashMap<String, ReceivedMessageBodyBean> map = ConversationCache.getMessageMap();
        String key = id + type;
        ReceivedMessageBodyBean old = map.get(key);
        ReceivedMessageBodyBean item = old;
        // An older message never replaces a newer entry, but the unread count and the recent-chat
        // row are still written.
        if (old == null || old.getTime() <= bean.getTime()) {
            // The JSON round trip makes a separate object, so later changes to the bean do not
            // reach the cached entry.
            item = JsonUtils.fromJson(JsonUtils.toJson(bean), ReceivedMessageBodyBean.class);
            item.setType(type);
            String name = ChatMessageUtils.getPeerName(bean);
            if (TextUtils.isEmpty(name)) {
                // The name falls back from the message's peer name to the old entry's name, then
                // to the contacts cache.
                name = old != null ? old.getName() : ContactsCache.getUserName(id);
            }
            item.setUserId(id);
            item.setName(name);
            if (old != null) {
                item.setAvatar(old.getAvatar());
                item.setTopFlag(old.getTopFlag());
                item.setTopTime(old.getTopTime());
                item.setDraftTime(old.getDraftTime());
                item.setCreatorId(TextUtils.isEmpty(item.getCreatorId()) ? old.getCreatorId() : item.getCreatorId());
            }
        }
        item.setNewMsgCtr(newMsgCount);
        map.put(key, item);
        SnapDBManager.getInstance(SnapApplication.getAppContext())
                .saveRecentChats(ChatMessageUtils.toRecentChats(Collections.singletonList(item)));
    }
}
