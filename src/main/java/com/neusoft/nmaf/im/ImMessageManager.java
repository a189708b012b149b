/*
 * Builds outgoing messages from the current user and sends them. A send first records the message
 * locally as pending through MessageDispatcher, then posts it as JSON to the server. The reply
 * sets the status to sent or failed, rewrites the stored copy, and refreshes the conversation list
 * and chat screen.
 */
package com.neusoft.nmaf.im;

import android.text.TextUtils;

import com.neusoft.nmaf.im.beans.ReceivedMessageBaseBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageFileBean;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.im.url.UrlBuilder;
import com.neusoft.nmaf.network.http.JsonResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.db.SnapDBManager;
import com.neusoft.snap.fragments.ConversationCache;
import com.neusoft.snap.utils.ChatMessageUtils;
import com.neusoft.snap.utils.HttpUtils;
import com.neusoft.snap.utils.JsonUtils;

import org.json.JSONObject;

/**
 * 构造并发送消息
 */
public class ImMessageManager {

    private static final ImMessageManager instance = new ImMessageManager();

    public static ImMessageManager getInstance() {
        return instance;
    }

    /**
     * 当前用户发给目标（用户或群）的一条文本消息
     */
    public ReceivedMessageBodyBean buildMessage(String targetId, String targetName, String targetType, String text) {
        UserProfileManager profile = UserProfileManager.getInstance();
        ReceivedMessageBodyBean bean = new ReceivedMessageBodyBean();
        bean.setId(ChatMessageUtils.generateUuid());
        bean.setType(targetType);
        bean.setSender(profile.getCurrentUserId());
        // The sender name stays null when no current user is loaded.
        bean.setSenderName(profile.getCurrentUser() == null ? null : profile.getCurrentUser().getUserName());
        bean.setRecipient(targetId);
        bean.setRecipientName(targetName);
        // Group targets also fill the discussion-group fields, so the target id is both the
        // recipient and the group id.
        if (isGroupType(targetType)) {
            bean.setDiscussionGroupId(targetId);
            bean.setDiscussionGroupName(targetName);
        }
        bean.setTime(System.currentTimeMillis());
        // userId and name are set to the target so MessageDispatcher files the message under the
        // target's conversation, keyed by target id plus type.
        bean.setUserId(targetId);
        bean.setName(targetName);
        bean.setMessageType(1);
        ReceivedMessageBaseBean message = new ReceivedMessageBaseBean();
        message.setMsg(text);
        message.setFmfb(new ReceivedMessageFileBean());
        bean.setMessage(message);
        return bean;
    }

    /**
     * Matches the three group conversation types; a null or any other type counts as one-to-one.
     */
    static boolean isGroupType(String type) {
        return TextUtils.equals("group", type) || TextUtils.equals("teamGroup", type) || TextUtils.equals("groupMeeting", type);
    }

    /**
     * 先存入本地会话（发送中），再发到服务器；结果记入消息的发送状态
     */
    public void sendMessage(final ReceivedMessageBodyBean bean) {
        sendMessage(bean, null);
    }

    /** 同上，发送的结果另外交给 callback（可为 null） */
    public void sendMessage(final ReceivedMessageBodyBean bean, final ResultCallback callback) {
        // Status 2 is set before storing, so the stored copy and the conversation entry show the
        // message as pending until onSent changes it.
        bean.setLocalMsgStatus(2);
        MessageDispatcher.getInstance().dispatch(bean, bean.getType(), true);
        RequestParams params = new RequestParams();
        params.put("message", JsonUtils.toJson(bean));
        HttpUtils.request(UrlBuilder.getImUrl() + "mobile/im/send", params, new JsonResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                boolean sent = response.optInt("code", -1) == 0;
                if (sent) {
                    // On success the server's time replaces the local timestamp, and the local one
                    // is kept if the reply has none.
                    bean.setTime(response.optLong("time", bean.getTime()));
                }
                onSent(bean, sent);
                if (callback != null && sent) {
                    callback.onSuccess(bean);
                } else if (callback != null) {
                    // A non-zero code passes the server's code and msg to the callback; a missing
                    // code arrives as -1.
                    callback.onError(response.optInt("code", -1), response.optString("msg"));
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                onSent(bean, false);
                if (callback != null) {
                    callback.onError(-1, content);
                }
            }
        });
    }

    private void onSent(ReceivedMessageBodyBean bean, boolean sent) {
        // 0 records a sent message and 1 a failed one; the stored row is rewritten by message id
        // with this status.
        bean.setLocalMsgStatus(sent ? 0 : 1);
        SnapDBManager.getInstance(SnapApplication.getAppContext()).updateMessageContent(JsonUtils.toJson(bean), bean.getId());
        ReceivedMessageBodyBean item = ConversationCache.getMessageMap().get(bean.getUserId() + bean.getType());
        // The cached entry is a JSON copy made by MessageDispatcher, not this bean, so its status
        // must be set here. The id check skips it when a newer message has already replaced it.
        if (item != null && TextUtils.equals(item.getId(), bean.getId())) {
            item.setLocalMsgStatus(bean.getLocalMsgStatus());
            ConversationCache.refreshAdapter();
        }
        // 聊天界面重画发送状态
        UIEventManager.getInstance().broadcast(new UIEvent(UIEventType.RefreshImList));
    }
}
