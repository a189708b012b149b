package com.neusoft.snap.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.zalteto.fjwl.R;
import com.google.gson.Gson;
import com.neusoft.nmaf.utils.StringUtils;
import com.neusoft.nmaf.im.Constant;
import com.neusoft.nmaf.im.ImTopicManager;
import com.neusoft.nmaf.im.MessageDispatcher;
import com.neusoft.nmaf.im.OpenChatState;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.url.UrlBuilder;
import com.neusoft.nmaf.im.beans.ReceivedMessageBaseBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageFileBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageMsgJsonBean;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.network.http.JsonResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.activities.im.ApplyGroupActivity;
import com.neusoft.snap.activities.im.TalkGroupChatActivity;
import com.neusoft.snap.conference.ConferenceUtils;
import com.neusoft.snap.db.SnapDBManager;
import com.neusoft.snap.meetinggroup.MeetingGroupChatActivity;
import com.neusoft.snap.vo.MessageVO;
import com.neusoft.snap.vo.RecentChatVO;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 聊天消息的工具类，用于接收消息、生成消息摘要等
 */
public class ChatMessageUtils {

    // 应用的 Context 对象，用于获取数据库管理器
    private static final Context mAppContext = SnapApplication.getAppContext();

    /**
     * 通过两个人的 id 生成两个人的专属会话 id
     *
     * @param id1 第一个用户的 id
     * @param id2 第二个用户的 id
     * @return 由两个 id 生成的会话 id
     */
    public static String buildConversationId(String id1, String id2) {
        // A null id on either side gives a null conversation id rather than a partial one.
        if (id1 == null || id2 == null) {
            return null;
        }

        String conversationId;
        // The smaller id by String.compareTo always comes first, so both users derive the same id:
        // ("u2", "u1") and ("u1", "u2") both give "u1-u2"; equal ids give "u1-u1".
        if (id1.compareTo(id2) > 0) {
            conversationId = id2 + "-" + id1;
        } else {
            conversationId = id1 + "-" + id2;
        }
        return conversationId;
    }

    /**
     * 获取消息的目标 id
     *
     * @param bean 消息
     * @return 目标 id
     */
    public static String getChatTargetId(ReceivedMessageBodyBean bean) {
        // Group, team group, meeting group and both public account types are keyed by the
        // recipient id alone, micro app messages by the sender, and everything else, including a
        // null type, by the ordered pair of sender and recipient.
        if (StringUtils.equals("group", bean.getType())) {
            return bean.getRecipient();
        }
        if (StringUtils.equals("teamGroup", bean.getType())) {
            return bean.getRecipient();
        }
        if (StringUtils.equals("groupMeeting", bean.getType())) {
            return bean.getRecipient();
        }

        if (StringUtils.equals("public_account_0", bean.getType())) {
            return bean.getRecipient();
        }
        if (StringUtils.equals("public_account_1", bean.getType())) {
            return bean.getRecipient();
        }
        if (StringUtils.equals("micro_app_msg", bean.getType())) {
            return bean.getSender();
        }

        return buildConversationId(bean.getSender(), bean.getRecipient());
    }

    /**
     * 将消息 vo 列表转换成消息体列表
     *
     * @param msgs 消息 vo 列表
     * @return 消息体列表
     */
    public static List<ReceivedMessageBodyBean> convertMessageVOs(List<MessageVO> msgs) {
        List<ReceivedMessageBodyBean> beans = new ArrayList<>();

        // The list must not be null. Bodies that do not parse are dropped, so the result can be
        // shorter than the input; parsed bodies must carry a message and a file part.
        for (MessageVO vo : msgs) {
            ReceivedMessageBodyBean bean = JsonUtils.fromJson(vo.getBody(), ReceivedMessageBodyBean.class);
            if (bean != null) {
                // The read state stored on the row is copied into the file part's voice state, and
                // the row's message type and count override those in the JSON body.
                bean.getMessage().getFmfb().setVoiceState(vo.getReadState());
                bean.setType(vo.getMsgType());
                bean.setMsgCount(vo.getMsgCount());
                beans.add(bean);
            }
        }

        return beans;
    }

    /**
     * 解析会话 id
     *
     * @param discussion 会话 id
     * @param type       消息类型
     * @return 解析后的会话 id
     */
    public static String resolveConversationId(String discussion, String type) {
        String conversationId = discussion;
        // 解析一对一消息的会话 id
        if (!type.equals("group") && !type.equals("teamGroup") && !"groupMeeting".equals(type) && !type.equals("public_account_1")
                && !type.equals("public_account_0") && !type.equals("micro_app_msg")) {
            conversationId = ChatMessageUtils.buildConversationId(UserProfileManager.getInstance().getCurrentUserId(), discussion);
        }
        return conversationId;
    }

    /**
     * @param bean
     * @return
     * @Description: 判断msgbean中的发送者是不是自己发的
     */
    public static boolean isSelfSent(ReceivedMessageBodyBean bean) {
        // TextUtils.equals treats two nulls as equal, so a bean without a sender counts as
        // self-sent when the current user id is also null.
        return TextUtils.equals(bean.getSender(), UserProfileManager.getInstance().getCurrentUserId());
    }

    /**
     * @param bean
     * @return
     * @Description: 从msgbean获取消息文本
     */
    public static String getPlainMessageText(ReceivedMessageBodyBean bean) {
        // The bean and its message must not be null.
        return bean.getMessage().getMsg();
    }

    /**
     * Returns a random version-4 UUID in its 36-character textual form.
     */
    public static String generateUuid() {
        UUID uuid = UUID.randomUUID();
        return uuid.toString();
    }

    /**
     * @param bean
     * @return
     * @Description: 从msgbean获取对方id或群id
     */
    public static String getPeerId(ReceivedMessageBodyBean bean) {
        String peerId = "";
        if (bean != null) {
            // 获取消息类型
            String type = bean.getType();

            //判断是否是private
            if (TextUtils.equals("user", type) || TextUtils.isEmpty(type) || TextUtils.equals("security", type) || TextUtils.equals("public_account_0", type) || TextUtils.equals("public_account_1", type)) {
                peerId = (TextUtils.equals(UserProfileManager.getInstance().getCurrentUserId(), bean.getSender())) ? bean.getRecipient() : bean.getSender();


                //判断是否是group
            } else if (TextUtils.equals("group", type) || TextUtils.equals("teamGroup", type) || TextUtils.equals("groupMeeting", type)) {
                // A group message without a recipient falls back to the discussion group id.
                peerId = (TextUtils.isEmpty(bean.getRecipient())) ? bean.getDiscussionGroupId() : bean.getRecipient();


                //其它类型
            } else {

                if (TextUtils.equals("micro_app_msg", type)) {
                    peerId = bean.getSender();
                }

            }
        }
        // Returns an empty string for a null bean and for any type not matched above.
        return peerId;
    }

    /**
     * @param bean
     * @return
     * @Description: 从msgbean获取对方名称或群名
     */
    public static String getPeerName(ReceivedMessageBodyBean bean) {
        String peerName = "";
        if (bean != null) {
            // 获取消息类型
            String type = bean.getType();

            //判断是否是private
            if (TextUtils.equals("user", type) || TextUtils.equals("security", type)) {
                peerName = (TextUtils.equals(UserProfileManager.getInstance().getCurrentUserId(), bean.getSender())) ? bean.getRecipientName() : bean.getSenderName();

                //判断是否是group
            } else if (TextUtils.equals("group", type) || TextUtils.equals("teamGroup", type) || TextUtils.equals("groupMeeting", type) || TextUtils.equals("public_account_0", type) || TextUtils.equals("public_account_1", type)) {
                // An empty recipient name falls back to the bean's own name.
                peerName = (TextUtils.isEmpty(bean.getRecipientName())) ? bean.getName() : bean.getRecipientName();

                //其它类型
            } else {

                if (TextUtils.equals("micro_app_msg", type)) {
                    // A micro app message uses its sender name and falls back to the bean's name
                    // when that is empty.
                    peerName = (!TextUtils.isEmpty(bean.getSenderName())) ? bean.getSenderName() : bean.getName();
                }

            }

        }
        return peerName;
    }

    /**
     * @param discussion
     * @return
     * @Description: 解析会话 id，一对一消息使用当前用户的 id 生成
     */
    public static String resolveUserConversationId(String discussion, String type) {
        // 解析会话 id
        String conversationId = discussion;
        // 解析一对一消息的会话 id
        if (!type.equals("group") && !type.equals("teamGroup") && !type.equals("groupMeeting") && !type.equals("public_account_1") && !type.equals("public_account_0") && !type.equals("micro_app_msg")) {
            // Same rule as resolveConversationId.
            conversationId = ChatMessageUtils.buildConversationId(UserProfileManager.getInstance().getCurrentUserId(), discussion);
        }

        return conversationId;
    }

    public static String getAvatarUrl(ReceivedMessageBodyBean bean) {

        String avatarUrl = "";

        if (bean != null) {

            // 判断消息对象中的sender是否是自己
            String peerId = (TextUtils.equals(UserProfileManager.getInstance().getCurrentUserId(), bean.getSender())) ? bean.getRecipient() : bean.getSender();
            // 获取消息类型
            String type = bean.getType();
            //获取消息体重头像路径
            String avatarBean = bean.getAvatar();
            // 判断是否是private
            if (TextUtils.equals("user", type)) {
                avatarUrl = UrlBuilder.getAvatarMobileSmallUrl(peerId);
            } else if (TextUtils.equals("group", type)) {
                // 判断是否是group
                avatarUrl = UrlBuilder.getAvatarDiscussionGroupUrl(bean.getDiscussionGroupId());
            } else if (TextUtils.equals("teamGroup", type) || TextUtils.equals("groupMeeting", type)) {
                // 判断是否是teamGroup  VerticalGroup
                if (TextUtils.isEmpty(avatarBean)) {
                    avatarUrl = UrlBuilder.getAvatarDiscussionGroupUrl(bean.getDiscussionGroupId());
                } else {
                    avatarUrl = UrlBuilder.getAvatarMobileSmallUrl(avatarBean);
                }


            } else if (TextUtils.equals("public_account_0", type) || TextUtils.equals("public_account_1", type)) {
                //判断是否是公众号
                avatarUrl = UrlBuilder.getUserMiddleAvatarUrl(bean.getAvatar());
            } else {


                if (TextUtils.equals("micro_app_msg", type)) {
                    // 微应用消息
                    avatarUrl = UrlBuilder.getUserLargeAvatarUrl(bean.getAvatar());
                }

            }

        }

        // Returns an empty string for a null bean and for types with no avatar rule.
        return avatarUrl;
    }

    /**
     * 判断是否是工作通知
     *
     * @param bean
     * @return
     */
    public static boolean isWorkMessage(ReceivedMessageBodyBean bean) {
        // These notification checks match the fixed key against either the sender or the user id,
        // because receive paths and toMessageBody store the peer in the user id.
        return StringUtils.equals(bean.getSender(), getWorkType()) || StringUtils.equals(bean.getUserId(), getWorkType());
    }

    /**
     * 判断是否是邮件通知
     *
     * @param bean
     * @return
     */
    public static boolean isMailMessage(ReceivedMessageBodyBean bean) {
        return StringUtils.equals(bean.getSender(), getMailType()) || StringUtils.equals(bean.getUserId(), getMailType());
    }

    /**
     * 判断是否是会议通知
     *
     * @param bean
     * @return
     */
    public static boolean isMeetingMessage(ReceivedMessageBodyBean bean) {
        return StringUtils.equals(bean.getSender(), getMeetingType()) || StringUtils.equals(bean.getUserId(), getMeetingType());
    }

    /**
     * 判断是否是好友通知
     *
     * @param bean
     * @return
     */
    public static boolean isFriendMessage(ReceivedMessageBodyBean bean) {
        // Friend notifications are matched on the sender only.
        return StringUtils.equals(bean.getSender(), getFriendType());
    }

    public static String getFriendType() {
        return "friend";
    }

    public static String getWorkType() {
        return "work";
    }

    public static String getMailType() {
        return "mail";
    }

    public static String getMeetingType() {
        return "meeting";
    }

    /**
     * 判断是否是公众号消息
     * @param bean
     * @return
     */
    public static boolean isPublicAccountMessage(ReceivedMessageBodyBean bean) {

        // The plain "public_account" type is also accepted here, which is the aggregated entry
        // type that toMessageBody handles.
        return bean != null && (TextUtils.equals("public_account_0", bean.getType()) || TextUtils.equals("public_account_1", bean.getType()) || TextUtils.equals("public_account", bean.getType()));
    }


    public static void cacheBeansByKey(ConcurrentHashMap<String, ReceivedMessageBodyBean> cache, List<ReceivedMessageBodyBean> list) {
        // The cache is emptied first, so keys not in the list disappear; the key is the user id
        // followed by the type, for example "abc" and "group" give "abcgroup", and a later
        // duplicate key replaces an earlier one.
        cache.clear();
        for (ReceivedMessageBodyBean listItem : list) {
            cache.put(listItem.getUserId() + listItem.getType(), listItem);
        }
    }

    /**
     * 判断是否是微应用消息
     *
     * @param bean
     * @return
     */
    public static boolean isMicroAppMessage(ReceivedMessageBodyBean bean) {
        if (bean == null) {
            return false;
        } else {
            return TextUtils.equals("micro_app_msg", bean.getType());
        }
    }
    /**
     * @param bean
     * @return
     * @Description: 判断是否是携带url的消息
     */
    public static boolean isAlertMessage(ReceivedMessageBodyBean bean) {

        // A micro app message is never an alert message here, even if its body type is alertType.
        if (bean != null && bean.getMessage() != null && !isMicroAppMessage(bean) && TextUtils.equals("alertType", bean.getMessage().getType())
                && !TextUtils.isEmpty(bean.getMessage().getUrl())) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * 判断微应用消息是不是增强的类型
     *
     * @param bean
     * @return
     */
    public static boolean isEnhancedExtraMessage(ReceivedMessageBodyBean bean) {

        if (bean != null && isMicroAppMessage(bean) && TextUtils.equals("enhancedMsg", bean.getExtraType())) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * 判断该会话是否为当前打开的会话
     */
    public static boolean isOpenConversation(String id, String type) {
        boolean bolReturn = false;
        // These types count as open only when both the open chat id and type match exactly.
        if (TextUtils.equals("user", type) || TextUtils.equals("group", type) || TextUtils.equals("teamGroup", type) || TextUtils.equals("groupMeeting", type) || TextUtils.equals("security", type) || TextUtils.equals("micro_app_msg", type) || TextUtils.equals("public_account_0", type)) {
            if (TextUtils.equals(OpenChatState.openChatId, id) && TextUtils.equals(OpenChatState.openChatType, type)) {
                bolReturn = true;
            } else {
                bolReturn = false;
            }
        } else if (TextUtils.equals("public_account_1", type)) {
            // A public_account_1 message also counts as open while the aggregated public account
            // screen is shown.
            if ((TextUtils.equals(OpenChatState.openChatId, id) && TextUtils.equals(OpenChatState.openChatType, type))
                    || (TextUtils.equals(OpenChatState.openChatId, "public_account") && TextUtils.equals(OpenChatState.openChatType, "public_account"))) {
                bolReturn = true;
            } else {
                bolReturn = false;
            }
        } else {
            // Unknown types never count as open, so their messages are always counted as unread.
            bolReturn = false;
        }
        return bolReturn;
    }


    /**
     * 判断消息所属的会话是否为当前打开的会话
     */
    public static boolean isInOpenConversation(ReceivedMessageBodyBean bean) {
        boolean bolReturn = false;
        if (bean != null) {

            // 获取消息会话的id
            String id = getPeerId(bean);
            // 获取消息会话的类型
            String type = "";
            if (TextUtils.isEmpty(bean.getType())) {
                // An empty type is treated as "user", matching the default used when receiving
                // single messages.
                type = "user";
            } else {
                type = bean.getType();
            }

            if (TextUtils.equals("user", type) || TextUtils.equals("group", type) || TextUtils.equals("teamGroup", type) || TextUtils.equals("groupMeeting", type) || TextUtils.equals("security", type) || TextUtils.equals("micro_app_msg", type) || TextUtils.equals("public_account_0", type)) {

                if (TextUtils.equals(OpenChatState.openChatId, id) && TextUtils.equals(OpenChatState.openChatType, type)) {
                    bolReturn = true;
                } else {
                    bolReturn = false;
                }

            } else if (TextUtils.equals("public_account_1", type)) {
                if ((TextUtils.equals(OpenChatState.openChatId, id) && TextUtils.equals(OpenChatState.openChatType, type))
                        || (TextUtils.equals(OpenChatState.openChatId, "public_account") && TextUtils.equals(OpenChatState.openChatType, "public_account"))) {
                    bolReturn = true;
                } else {
                    bolReturn = false;
                }
            } else {
                bolReturn = false;
            }

        }
        return bolReturn;
    }


    /**
     * 发送通知消息被接收的确认请求
     *
     * @param notificationSenderId
     * @param type
     */
    public static void sendNotificationRequest(String notificationSenderId, String type) {
        // 定义网络访问请求参数
        RequestParams params = new RequestParams();
        params.put("notificationSenderId", notificationSenderId);
        params.put("type", type);

        String url = UrlBuilder.getNotificationConfirmUrl();
        // The empty handler means the response and any failure are ignored.
        HttpUtils.sendRequest(url, params, new JsonResponseHandler() {
        });
    }

    /**
     * 加载数据库中未读的安全消息
     *
     * @param bean 发送一条有关安全消息的消息对象
     */
    public static void loadSecurityUnreadCount(ReceivedMessageBodyBean bean) {
        // 获取用户id
        String currentId = UserProfileManager.getInstance().getCurrentUserId();
        // The bean's user id must already hold the peer id, as set by toMessageBody.
        String peerId = bean.getUserId();
        // 获取数据库管理器
        SnapDBManager manager = SnapDBManager.getInstance(SnapApplication.getAppContext());

        // 获取新消息数量
        String conversationId = ChatMessageUtils.buildConversationId(currentId, peerId);
        // The query must return a non-null count, since it is unboxed into the counter.
        Long newMsgCount = manager.queryNewMsgCount(conversationId, "security");
        bean.setNewMsgCtr(newMsgCount.intValue());
    }

    /**
     * 接收一条单聊的消息
     *
     * @param bean 消息对象
     */
    public static void receiveSingleMessage(ReceivedMessageBodyBean bean) {
        // 获取用户id
        String currentId = UserProfileManager.getInstance().getCurrentUserId();
        String peerId = null;
        String peerName = null;
        String type = null;
        // 进行初步解析
        if (TextUtils.equals(currentId, bean.getSender())) {
            peerId = bean.getRecipient();
        } else {
            peerId = bean.getSender();
        }
        if (TextUtils.equals(currentId, bean.getSender())) {
            peerName = bean.getRecipientName();
        } else {
            peerName = bean.getSenderName();
        }
        if (TextUtils.isEmpty(bean.getType())) {
            type = "user";
        } else {
            type = bean.getType();
        }
        // The type, peer id and peer name are set before the recall tip and the counter step,
        // because both the open-chat check and the dispatcher read them from the bean.
        bean.setType(type);
        bean.setUserId(peerId);
        bean.setName(peerName);

        // 应用撤回提示语
        ChatMessageUtils.applyRecallTip(bean);
        // 更新新消息计数并交给消息分发器处理
        ChatMessageUtils.storeMessageWithCount(bean, peerId, type);

        if (TextUtils.equals("micro_app_msg", type)) {
            // The alert check is guarded so a message without a body still reaches the
            // ReceivedSingleMsg broadcast below.
            try {
                if (TextUtils.equals("alertType", bean.getMessage().getType())) {
                    UIEventManager.getInstance().broadcast(new UIEvent(UIEventType.UpdateUnreadEnhancedMsg));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 发送 ui 事件
        UIEvent event = new UIEvent();
        event.setType(UIEventType.ReceivedSingleMsg);
        event.putData("targetUserId", peerId);
        event.putData("message_type", type);
        event.putData("message", bean);
        // False marks a message received live; the synced paths send true.
        event.putData("unpushMsg", false);
        UIEventManager.getInstance().broadcast(event);
    }

    /**
     * @param peerId
     * @param bean
     * @Description: 判断新消息、更新计数器并交给消息分发器处理
     */
    public static void storeMessageWithCount(ReceivedMessageBodyBean bean, String peerId, String type) {
        // Self-sent messages are not handed to the dispatcher here; they only get a zero counter.
        if (!ChatMessageUtils.isSelfSent(bean)) {
            // 当前正打开该会话时不计未读
            if (ChatMessageUtils.isOpenConversation(peerId, type)) {
                bean.setNewMsgCtr(0);
            } else {
                int newMsgCount = ChatListUtils.getNewMsgCount(peerId, type);
                // The stored unread count grows by one per incoming message, for example 3 becomes
                // 4.
                bean.setNewMsgCtr(newMsgCount + 1);
            }

            MessageDispatcher.getInstance().dispatch(bean, type, true);

        } else {
            bean.setNewMsgCtr(0);
        }
    }

    /**
     * 用于接收到撤回消息时，处理消息列表的简略提示语
     *
     * @param bean
     */
    public static void applyRecallTip(ReceivedMessageBodyBean bean) {
        ReceivedMessageBaseBean msg = bean.getMessage();
        // Only system recall messages are rewritten; the bean must carry a message.
        if (TextUtils.equals(msg.getType(), "system") && TextUtils.equals(msg.getSubType(), "recall")) {
            if (TextUtils.equals(UserProfileManager.getInstance().getCurrentUserId(), bean.getSender())) {
                // The current user's own recall reads as "你" followed by the tip; anyone else's
                // reads as the sender name, a space and the tip.
                msg.setMsg("你" + SnapApplication.context.getString(R.string.recall_msg_tip));
            } else {
                msg.setMsg(bean.getSenderName() + " " + SnapApplication.context.getString(R.string.recall_msg_tip));
            }
        }
    }

    /**
     * 服务器同步时更新最近聊天表
     *
     * @param beans 最近聊天表 json 串列表
     */
    public static void syncRecentChatList(List<ReceivedMessageBodyBean> beans) {
        // An empty or null list returns before the delete pass, so an empty sync never clears the
        // recent chat table.
        if (beans == null || beans.isEmpty()) {
            return;
        }

        List<RecentChatVO> newList = toRecentChats(beans);
        // 将消息列表更新到数据库
        SnapDBManager.getInstance(mAppContext).updateRecentChats(newList);

        // 此处将当前实例容器中不存在的数据在 db 中记录删除
        List<RecentChatVO> dbList = SnapDBManager.getInstance(mAppContext).getRecentChats();
        List<RecentChatVO> deleteList = new ArrayList<>();
        boolean isExist = false;
        for (RecentChatVO e : dbList) {
            for (RecentChatVO f : newList) {
                if (e.equals(f)) {
                    isExist = true;
                    break;
                }
            }
            if (!isExist) {
                deleteList.add(e);
            }
            // The flag is reset for every database row, otherwise one match would keep every later
            // row too.
            isExist = false;
        }

        SnapDBManager.getInstance(mAppContext).deleteRecentChats(deleteList);
    }

    public static void saveRecentChatsFromBeans(List<ReceivedMessageBodyBean> beans) {
        if (beans == null || beans.isEmpty()) {
            return;
        }
        // The set drops repeated target ids, so each target is saved once even if it appears in
        // several beans.
        Set<String> nameSet = new HashSet<>();
        List<RecentChatVO> recentChatVOs = new ArrayList<>();
        RecentChatVO recentChatVO;
        for (ReceivedMessageBodyBean bean : beans) {
            recentChatVO = new RecentChatVO(bean.getUserId(), bean.getName(), bean.getMessage().getMsg(),
                    bean.getMessage().getSubType(), bean.getExtraType(), bean.getMessage().getLangJson(), bean.getChatTime(), bean.getType(), bean.getNewMsgCtr(),
                    bean.getDiscussionGroupId(), bean.getDept(), bean.getCreatorId(), 0, bean.getAvatar(), JsonUtils.toJson(bean.getMessage()));
            recentChatVO.setTopTime(bean.getTopTime());
            recentChatVO.setTopFlag(bean.getTopFlag());
            recentChatVO.setMsgUrlType(bean.getMessage().getType());
            recentChatVOs.add(recentChatVO);
            nameSet.add(bean.getUserId());
        }
        // 保存最近聊天
        SnapDBManager.getInstance(mAppContext).saveRecentChats(recentChatVOs);

        SnapDBManager.getInstance(mAppContext).saveTargetIds(nameSet);
    }


    /**
     * 接收一条安全会话的消息
     *
     * @param bean 消息对象
     */
    public static void receiveSecurityMessage(ReceivedMessageBodyBean bean) {
        // 获取用户id
        String currentId = UserProfileManager.getInstance().getCurrentUserId();
        String peerId = null;
        String peerName = null;
        String type = null;
        // 进行初步解析
        if (TextUtils.equals(currentId, bean.getSender())) {
            peerId = bean.getRecipient();
        } else {
            peerId = bean.getSender();
        }
        if (TextUtils.equals(currentId, bean.getSender())) {
            peerName = bean.getRecipientName();
        } else {
            peerName = bean.getSenderName();
        }
        // The type is always forced to security, whatever the bean carried.
        type = "security";
        bean.setType(type);
        bean.setUserId(peerId);
        bean.setName(peerName);

        // The counter rule is the same as in storeMessageWithCount, inlined here because this path
        // also sends a receipt.
        if (!ChatMessageUtils.isSelfSent(bean)) {
            // 当前正打开该会话时不计未读
            if (ChatMessageUtils.isOpenConversation(peerId, type)) {
                bean.setNewMsgCtr(0);
            } else {
                int newMsgCount = ChatListUtils.getNewMsgCount(peerId, type);
                bean.setNewMsgCtr(newMsgCount + 1);
            }
        } else {
            bean.setNewMsgCtr(0);
        }

        if (!ChatMessageUtils.isSelfSent(bean)) {
            // A receipt is sent for every message from the peer before it is dispatched.
            ImTopicManager.getInstance().sendReceipt(bean.getSender(), bean.getId());
            MessageDispatcher.getInstance().dispatch(bean, type, true);
        } else {
            // Self-sent security messages skip the dispatcher and are stored directly under the
            // pair conversation id; the JSON is taken after the fields above are set, so the
            // stored copy includes them.
            bean.setMessageType(1);
            // 自己发的消息直接存入对应会话
            String conversationId = ChatMessageUtils.buildConversationId(currentId, peerId);
            // 向数据库存储消息对象
            SnapDBManager.getInstance(mAppContext).saveMessage(0, conversationId, bean.getId(), bean.getTime(), new Gson().toJson(bean));
        }
        // 发送 ui 事件
        UIEvent event = new UIEvent();
        event.setType(UIEventType.ReceivedSecurityMsg);
        event.putData("targetUserId", peerId);
        event.putData("message_type", type);
        event.putData("message", bean);
        UIEventManager.getInstance().broadcast(event);

    }


    /**
     * 接收一条群聊的消息
     *
     * @param bean 消息对象
     */
    public static void receiveGroupMessage(ReceivedMessageBodyBean bean) {
        // 获取群 id
        final String peerId = bean.getRecipient();
        String peerName = bean.getRecipientName();
        String type = bean.getType();
        bean.setType(type);
        // For live group messages the user id is the group id, so counters and open-chat checks
        // use the group as the peer.
        bean.setUserId(peerId);
        bean.setName(peerName);
        bean.setDiscussionGroupId(bean.getRecipient());
        bean.setDiscussionGroupName(bean.getRecipientName());

        // 应用撤回提示语
        ChatMessageUtils.applyRecallTip(bean);
        // 更新新消息计数并交给消息分发器处理
        ChatMessageUtils.storeMessageWithCount(bean, peerId, type);

        // 发送 ui 事件
        UIEvent event = new UIEvent();
        event.setType(UIEventType.ReceivedGroupMsg);
        event.putData("targetUserId", peerId);
        event.putData("message_type", type);
        event.putData("message", bean);
        event.putData("unpushMsg", false);
        UIEventManager.getInstance().broadcast(event);
        if (isVoteMessage(bean)) {
            // The meeting dialog is shown one second after the group message event; failures, such
            // as a vote message without a JSON body, are caught so they do not reach the posting
            // thread.
            ThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        String appUrl = bean.getMessage().getMsgJson().redirectUri;
                        // The web redirect address is used only when the app redirect address is
                        // empty.
                        if (TextUtils.isEmpty(appUrl)) {
                            appUrl = bean.getMessage().getMsgJson().redirectWebUri;
                        }
                        ConferenceUtils.showMeetingOpenDialog(bean.getMessage()
                                .getMsg(), appUrl);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 1000);

        }
    }

    /**
     * 处理 group change 消息
     *
     * @param bean
     */
    public static void handleGroupChangeMessage(ReceivedMessageBodyBean bean, String groupId, String type) {
        // 获取当前用户 id
        String currentUserId = UserProfileManager.getInstance().getCurrentUserId();
        // In this change message the bean's type field carries the kind of change and value
        // carries its argument, such as a user id, a new name or a "1"/other flag.
        String subType = bean.getType();
        String value = bean.getValue();

        // The order of these branches matters: a "user" change that names the current user is
        // handled here as a removal, so the later "user" branch only ever sees changes to other
        // members.
        if (TextUtils.equals(subType, "dissolved") || (TextUtils.equals(subType, "user") && TextUtils.equals(value, currentUserId))) {

            // Both topics are unsubscribed before they are removed, so no further group change or
            // message for this group arrives after the local rows are deleted.
            ImTopicManager.getInstance().unsubscribe(Constant.Topic.RECEIVE_GROUP_CHANGE, groupId);
            ImTopicManager.getInstance().unsubscribe(Constant.Topic.RECEIVE_SINGLE_MSG_FOR_GROUP, groupId);

            ImTopicManager.getInstance().removeTopic(Constant.Topic.RECEIVE_SINGLE_MSG_FOR_GROUP, groupId);
            ImTopicManager.getInstance().removeTopic(Constant.Topic.RECEIVE_GROUP_CHANGE, groupId);

            // 清空对应群头像缓存
            GroupMemberHelper.clearAvatarCache(UrlBuilder.getAvatarDiscussionGroupUrl(groupId));

            // 删除群聊
            SnapDBManager.getInstance(mAppContext).deleteRecentChat(groupId, type);
            // 删除群列表中的群
            SnapDBManager.getInstance(mAppContext).deleteGroup(groupId);

            // 进行事件相关处理
            UIEvent event = new UIEvent();
            // 设置显示的弹出框消息
            String reason;
            if (TextUtils.equals(subType, "dissolved")) {
                // The dialog text says the group was dissolved only for that change kind; every
                // other removal reads as removed.
                reason = ResourceUtils.getString(R.string.title_group_dissolved);
            } else {
                reason = ResourceUtils.getString(R.string.title_group_removed);
            }

            event.setType(UIEventType.GroupExitMsg);
            event.putData("group_exit_reason_msg", reason);
            event.putData("groupId", groupId);
            event.putData("GROUP_TYPE", type);
            UIEventManager.getInstance().broadcast(event);
        } else if (TextUtils.equals(subType, "name") && !TextUtils.isEmpty(value)) {
            UIEvent event = new UIEvent();
            event.setType(UIEventType.GroupNameChangeMsg);
            event.putData("groupId", groupId);
            event.putData("group_new_name", value);
            UIEventManager.getInstance().broadcast(event);
        } else if (TextUtils.equals(subType, "user")) {
            // 清空对应群头像缓存
            GroupMemberHelper.clearAvatarCache(UrlBuilder.getAvatarDiscussionGroupUrl(groupId));

            UIEvent event = new UIEvent();
            event.putData("groupId", groupId);
            event.setType(UIEventType.GroupMemChangeMsg);
            UIEventManager.getInstance().broadcast(event);
        } else if (TextUtils.equals(subType, "creator")) {
            UIEvent event = new UIEvent();
            event.setType(UIEventType.GroupCreatorChangeChangeMsg);
            event.putData("groupId", groupId);
            event.putData("creatorId", value);
            UIEventManager.getInstance().broadcast(event);
        } else if (TextUtils.equals(subType, "adminFileUpload")) {
            UIEvent event = new UIEvent(UIEventType.MeetingGroupAdminUpload);
            // Only the string "1" sets the flag; any other value, including null, clears it.
            event.putData("adminUploadFlag", TextUtils.equals("1", value));
            UIEventManager.getInstance().broadcast(event);
        } else if (TextUtils.equals(subType, "userBanned")) {
            UIEvent event = new UIEvent(UIEventType.MeetingGroupUserBanned);
            event.putData("userBannedFlag", TextUtils.equals("1", value));
            UIEventManager.getInstance().broadcast(event);
        } else if (TextUtils.equals(subType, "setAdmin")) {
            UIEvent event = new UIEvent(UIEventType.MeetingGroupAdminChanged);
            UIEventManager.getInstance().broadcast(event);
        }


    }

    /**
     * 接收同步下来的单聊消息列表
     *
     * @param beans 消息列表
     */
    public static void receiveSingleMessages(List<ReceivedMessageBodyBean> beans) {
        if (beans == null || beans.size() == 0) {
            return;
        }
        // 排序后依次处理并发送到UI界面
        Collections.sort(beans);
        // 获取用户id
        String currentId = UserProfileManager.getInstance().getCurrentUserId();
        for (int i = 0; i < beans.size(); i++) {
            ReceivedMessageBodyBean bean = beans.get(i);
            if (bean != null) {
                String type = null;
                // 查询消息表，如果消息已经被处理（撤回消息除外），不再进行处理
                String messageId = bean.getId();
                boolean exist = SnapDBManager.getInstance(SnapApplication.getAppContext()).isMessageExist(messageId);
                // A message already stored is skipped so a resync does not dispatch or count it
                // twice; a recall is let through so it can replace the stored original.
                if (exist && !TextUtils.equals(bean.getMessage().getSubType(), "recall")) {
                    continue;
                }
                // Every synced type other than a micro app message is treated as a one-to-one
                // "user" message, whatever type it arrived with.
                if (TextUtils.equals("micro_app_msg", bean.getType())) {//微应用
                    type = "micro_app_msg";
                } else {//单聊
                    type = "user";
                }
                bean.setType(type);

                if (!isSelfSent(bean)) { //对方发的消息
                    bean.setName(bean.getSenderName());
                    bean.setUserId(bean.getSender());
                    bean.setAvatar(bean.getSenderAvatar());
                } else {
                    // 判断消息的类型
                    if (TextUtils.equals("user", type)) {
                        bean.setMessageType(1);
                        // 获取会话的id
                        String conversationId = ChatMessageUtils.buildConversationId(currentId, bean.getRecipient());
                        // 向数据库存储消息对象

                        SnapDBManager.getInstance(mAppContext).saveMessage(0, conversationId, bean.getId(), bean.getTime(), new Gson().toJson(bean));

                    }

                }
                // 应用撤回提示语
                ChatMessageUtils.applyRecallTip(bean);
                // 交给消息分发器处理，标记是否为最后一条
                MessageDispatcher.getInstance().dispatchSynced(bean, type, i == beans.size() - 1);

                // 解析目标 id
                String targetUserId = TextUtils.equals(currentId, bean.getSender()) ? bean.getRecipient() : bean.getSender();

                // 发送 ui 事件
                UIEvent event = new UIEvent();
                event.setType(UIEventType.ReceivedSingleMsg);
                event.putData("targetUserId", targetUserId);
                event.putData("message_type", type);
                event.putData("unpushMsg", true);
                event.putData("message", bean);
                UIEventManager.getInstance().broadcast(event);
            }
        }
    }

    /**
     * 接收同步下来的群聊消息列表
     *
     * @param beans 消息列表
     */
    public static void receiveGroupMessages(List<ReceivedMessageBodyBean> beans) {
        if (beans == null || beans.size() == 0) {
            return;
        }

        // Unlike receiveSingleMessages, this list is processed in the order given, without
        // sorting.
        for (int i = 0; i < beans.size(); i++) {
            ReceivedMessageBodyBean bean = beans.get(i);
            if (bean != null) {

                // 查询消息表，如果消息已经被处理（撤回消息除外），不再进行处理
                String messageId = bean.getId();
                boolean exist = SnapDBManager.getInstance(SnapApplication.getAppContext()).isMessageExist(messageId);
                if (exist && !TextUtils.equals(bean.getMessage().getSubType(), "recall")) {
                    continue;
                }
                String userId = UserProfileManager.getInstance().getCurrentUser().getUserId();
                // 进行初步解析
                bean.setRecipient(bean.getDiscussionGroupId());
                bean.setRecipientName(bean.getDiscussionGroupName());
                bean.setName(bean.getDiscussionGroupName());
                bean.setUserId(bean.getSender());

                // The sender must not be null. Self-sent messages are stored under the group id,
                // which is the conversation id getChatTargetId uses for groups.
                if (bean.getSender().equals(userId)) {
                    bean.setMessageType(1);
                    String tempMessageStr = JsonUtils.toJson(bean);
                    SnapDBManager.getInstance(mAppContext).saveMessage(0, bean.getRecipient(), bean.getId(), bean.getTime(), tempMessageStr);

                }
                // 应用撤回提示语
                ChatMessageUtils.applyRecallTip(bean);
                // 交给消息分发器处理，标记是否为最后一条
                MessageDispatcher.getInstance().dispatchSynced(bean, bean.getType(), i == beans.size() - 1);

                // 发送 ui 事件
                UIEvent event = new UIEvent();
                String type = bean.getType();
                // Public account messages synced with the groups are announced as single-message
                // events, keyed by their recipient.
                if (TextUtils.equals("public_account_1", bean.getType()) || TextUtils.equals("public_account_0", bean.getType())) {
                    // 公众号消息按单聊事件发送
                    event.setType(UIEventType.ReceivedSingleMsg);
                    event.putData("targetUserId", bean.getRecipient());
                    event.putData("message_type", type);
                    event.putData("message", bean);
                    event.putData("unpushMsg", true);
                    UIEventManager.getInstance().broadcast(event);
                } else {
                    event.setType(UIEventType.ReceivedGroupMsg);
                    event.putData("targetUserId", bean.getRecipient());
                    event.putData("message_type", type);
                    event.putData("message", bean);
                    event.putData("unpushMsg", true);
                    UIEventManager.getInstance().broadcast(event);
                }

            }
        }
    }

    /**
     * 判断是否是系统消息
     *
     * @param bean
     */
    public static boolean isSystemMessage(ReceivedMessageBodyBean bean) {
        // A message with no sender counts as a system message even if its body type is not system;
        // the bean and its message must not be null.
        return TextUtils.isEmpty(bean.getSender()) || TextUtils.equals(bean.getMessage().getType(), "system");
    }

    /**
     * 从消息对象中获取消息类型
     *
     * @param bean
     */
    public static String getMessageCategory(ReceivedMessageBodyBean bean) {
        String category = "";
        try {
            // 判断是否为系统类型
            if (ChatMessageUtils.isSystemMessage(bean)) {
                category = "system";
            } else if (ChatMessageUtils.isWorkMessage(bean)) { // 判断是否为工作通知类型
                category = "sys_work_msg";
            } else if (ChatMessageUtils.isMeetingMessage(bean)) { // 判断是否为会议通知类型
                category = "meeting_msg";
            } else if (ChatMessageUtils.isMailMessage(bean)) { // 判断是否为邮件通知类型
                category = "mail_msg";
                // 判断是否为公众号消息
            } else if (ChatMessageUtils.isPublicAccountMessage(bean)) {
                category = "public_account_msg";
            } else if (ChatMessageUtils.isMicroAppMessage(bean)) {//微应用消息
                category = "micro_app_msg";
            } else if ("meeting".equals(bean.getMessage().getType())) {
                category = "meeting";
            } else if ("discussion".equals(bean.getMessage().getType())) {
                category = "discussion";
            } else if ("url".equals(bean.getMessage().getType())) {
                category = "url";
            } else if ("".equals(bean.getMessage().getFmfb().getFrom())) {
                category = "";
            } else if ("image".equals(bean.getMessage().getFmfb().getFrom())) {
                category = "image";

            } else if ("file".equals(bean.getMessage().getFmfb().getFrom())) {
                category = "file";

            } else if ("CloudFile".equals(bean.getMessage().getFmfb().getFrom())) {
                category = "CloudFile";

            } else if ("location".equals(bean.getMessage().getFmfb().getFrom())) {
                category = "location";

            } else if ("contact".equals(bean.getMessage().getFmfb().getFrom()) || TextUtils.equals("GroupQRCard", bean.getMessage().getFmfb().getFrom())) {
                category = "contact";
            } else if ("video".equals(bean.getMessage().getFmfb().getFrom())) {
                category = "video";
            } else if ("folder".equals(bean.getMessage().getFmfb().getFrom())) {
                category = "folder";
            } else if ("public_account".equals(bean.getMessage().getFmfb().getFrom())) {
                category = "public_account";
            } else if ("public_account_article".equals(bean.getMessage().getFmfb().getFrom())) {
                category = "public_account_article";
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return category;
    }

    /**
     * 判断消息是否为创建群聊的 system 消息
     *
     * @param bean 消息对象
     * @return true 表示是创群聊的 system 消息，false 表示不是
     */
    public static boolean isGroupCreateMessage(ReceivedMessageBodyBean bean) {
        return bean != null && TextUtils.equals(bean.getMessage().getType(), "system") && TextUtils.equals(bean.getMessage().getSubType(), "group_create");
    }

    /**
     * 判断消息是否是撤回 system 消息
     *
     * @param bean 消息对象
     * @return true 表示是撤回 system 消息，false 表示不是
     */
    public static boolean isRecallMessage(ReceivedMessageBodyBean bean) {
        return bean != null && TextUtils.equals(bean.getMessage().getType(), "system") && TextUtils.equals(bean.getMessage().getSubType(), "recall");
    }

    /**
     * 获取文件的显示路径（本地路径的文件存在时加上 file 协议前缀，不存在时清空本地路径；其它路径原样返回）
     *
     * @param bean 聊天消息中的文件对象
     * @return 文件显示路径
     */
    public static String getFileDisplayPath(ReceivedMessageFileBean bean) {
        String filePath = bean.getRealPath();
        // Only absolute local paths are checked; remote or relative paths come back unchanged. The
        // real path must not be null.
        if (filePath.startsWith("/")) {
            File file = new File(filePath);
            if (!file.exists()) {
                // A missing local file clears the real path on the bean itself, so later reads see
                // an empty path.
                bean.setRealPath("");
                filePath = bean.getRealPath();
            } else {
                filePath = ImageDownloader.Scheme.FILE.wrap(filePath);
            }
        }
        return filePath;
    }

    /**
     * 解析消息 vo 中的消息 body 部分
     *
     * @param msgs 消息 vo 列表
     * @return 消息 body 列表
     */
    public static List<ReceivedMessageBodyBean> parseMessageBodies(ArrayList<MessageVO> msgs) {
        // Unlike convertMessageVOs, this returns null for a null or empty input, and a parse
        // failure stops the loop and returns the bodies parsed so far.
        List<ReceivedMessageBodyBean> mChatMsgBodies = new ArrayList<>();
        try {
            Gson gson = new Gson();
            if (msgs != null && !msgs.isEmpty()) {
                for (MessageVO msg : msgs) {
                    mChatMsgBodies.add(gson.fromJson(msg.getBody(), ReceivedMessageBodyBean.class));
                }
            } else {
                mChatMsgBodies = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mChatMsgBodies;
    }

    /**
     * 获取聊天消息列表的图片显示路径列表
     *
     * @param beans 聊天消息列表
     * @return 文件 path 列表
     */
    public static List<String> getFilePaths(List<ReceivedMessageBodyBean> beans) {
        List<String> paths = new ArrayList<>();
        for (ReceivedMessageBodyBean bean : beans) {
            // Each path is resolved through getFileDisplayPath, so missing local files also have
            // their real path cleared on the beans.
            paths.add(getFileDisplayPath(bean.getMessage().getFmfb()));
        }
        return paths;
    }

    /**
     * 获取聊天消息列表的附带是否有原图字段
     *
     * @param beans 聊天消息列表
     * @return haveOriginal 列表
     */
    public static int[] getHaveOriginalFlags(List<ReceivedMessageBodyBean> beans) {
        // The flags are in the same order as the beans, so they line up by index with
        // getFilePaths.
        int[] imgSizes = new int[beans.size()];
        for (int i = 0, N = beans.size(); i < N; i++) {
            imgSizes[i] = beans.get(i).getMessage().getFmfb().getHaveOriginal();
        }
        return imgSizes;
    }

    public static String getAnnouncementType() {
        return "announcement";
    }

    public static String getToDoType() {
        return "toDo";
    }

    public static String getEnhancedType() {
        return "enhanced";
    }

    /**
     * 判断是否是微公告新消息通知
     *
     * @param bean
     * @return
     */
    public static boolean isAnnouncementMessage(ReceivedMessageBodyBean bean) {
        return StringUtils.equals(bean.getSender(), getAnnouncementType()) || StringUtils.equals(bean.getUserId(), getAnnouncementType());
    }

    /**
     * 判断是否是待办
     *
     * @param bean
     * @return
     */
    public static boolean isToDoMessage(ReceivedMessageBodyBean bean) {
        return StringUtils.equals(bean.getSender(), getToDoType()) || StringUtils.equals(bean.getUserId(), getToDoType());
    }

    /**
     * 判断是否是增强类型发送的消息
     *
     * @param bean
     * @return
     */
    public static boolean isEnhancedSenderMessage(ReceivedMessageBodyBean bean) {
        return StringUtils.equals(bean.getSender(), getEnhancedType()) || StringUtils.equals(bean.getUserId(), getEnhancedType());
    }

    /**
     * 判断是否是任务通知发送的消息
     *
     * @param bean
     * @return
     */
    public static boolean isTaskMessage(ReceivedMessageBodyBean bean) {
        return StringUtils.equals(bean.getSender(), getTaskType()) || StringUtils.equals(bean.getUserId(), getTaskType());
    }

    public static String getTaskType() {
        return "task";
    }

    /**
     * @param bean
     * @return true 是ai消息
     * @description 判断是否是ai消息
     */
    public static boolean isAiMessage(ReceivedMessageBodyBean bean) {
        if (bean == null) {
            return false;
        } else {
            return "ai".equals(bean.getMessage().getType());
        }
    }


    /**
     * @param bean
     * @return
     * @Description: 判断是否是系统消息
     */
    public static boolean isSystemNotice(ReceivedMessageBodyBean bean) {

        // Same rule as isSystemMessage, but a null bean gives false instead of failing.
        if (bean != null && (TextUtils.isEmpty(bean.getSender()) || TextUtils.equals(bean.getMessage().getType(), "system"))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @param bean
     * @return
     * @Description: 获取应用于会话条目的系统消息摘要
     */
    public static String getSystemMessageText(ReceivedMessageBodyBean bean) {

        //判断是创建群聊以及后续的拉人、群聊系统消息
        String text = "";
        String userId = UserProfileManager.getInstance().getCurrentUserId();

        if (bean != null && bean.getMessage() != null) {

            // The raw message text is the fallback whenever there is no language JSON, no subtype
            // matches, or parsing fails.
            text = bean.getMessage().getMsg();
            String langJosn = bean.getMessage().getLangJson();

            if (langJosn != null) {
                if (ChatMessageUtils.isGroupCreateMessage(bean)) {
                    String groupType = bean.getType();
                    if (TextUtils.equals("group", groupType)) {
                        try {
                            JSONObject jsonObject1 = new JSONObject(langJosn);
                            JSONArray jsonArray = JsonUtils.getJsonArray(jsonObject1, "userNameList");
                            List<String> stringArrayList = JsonUtils.toList(jsonArray);
                            // Names are joined with a comma, for example ["A", "B"] gives "A,B".
                            String nameList = StringUtils.join(stringArrayList, ",", "");
                            // The creator sees a different sentence from the other members.
                            if (TextUtils.equals(userId, bean.getCreatorId())) {
                                text = String.format(ResourceUtils.getString(R.string.sys_add_group_message1), nameList);
                            } else {
                                text = String.format(ResourceUtils.getString(R.string.sys_add_group_message2), nameList);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (TextUtils.equals("teamGroup", groupType)) {
                        // The discussion group name is preferred, with the bean's name as
                        // fallback.
                        String groupName = TextUtils.isEmpty(bean.getDiscussionGroupName()) ? bean.getName() : bean.getDiscussionGroupName();
                        if (TextUtils.equals(userId, bean.getCreatorId())) {
                            text = String.format(ResourceUtils.getString(R.string.sys_add_team_group_message1), groupName);
                        } else {
                            text = String.format(ResourceUtils.getString(R.string.sys_add_team_group_message2), groupName);
                        }
                    }
                } else if (ChatMessageUtils.isAddMemberMessage(bean)) { // 判断是否为拉人进群的system消息
                    // 获取拉人进群 system 系统消息的解析文本
                    try {
                        JSONObject jsonObject = new JSONObject(langJosn);
                        JSONArray jsonArray = JsonUtils.getJsonArray(jsonObject, "userNameList");
                        String userName = JsonUtils.getString(jsonObject, "userName");
                        List<String> stringArrayList = JsonUtils.toList(jsonArray);
                        String nameList = StringUtils.join(stringArrayList, ",", "");
                        text = String.format(ResourceUtils.getString(R.string.sys_group_add_member_message), userName, nameList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (ChatMessageUtils.isAddMemberByInviteMessage(bean)) {
                    // 获取被邀请进群 system 系统消息的解析文本
                    try {
                        JSONObject jsonObject = new JSONObject(langJosn);
                        JSONArray jsonArray = JsonUtils.getJsonArray(jsonObject, "userNameList");
                        List<String> stringArrayList = JsonUtils.toList(jsonArray);
                        String nameList = StringUtils.join(stringArrayList, ",", "");
                        text = String.format(ResourceUtils.getString(R.string.sys_group_add_member_message2), nameList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (ChatMessageUtils.isEditGroupNameMessage(bean)) { // 判断是否为修改群名的system消息
                    // 获取修改群名 system 系统消息的解析文本
                    try {
                        JSONObject jsonObject = new JSONObject(langJosn);
                        JSONArray jsonArray = JsonUtils.getJsonArray(jsonObject, "groupNameList");
                        String userName = JsonUtils.getString(jsonObject, "userName");
                        List<String> stringArrayList = JsonUtils.toList(jsonArray);
                        // The group name list must hold at least two entries; the first and second
                        // are passed to the format in that order, and a shorter list falls back to
                        // the raw text.
                        text = String.format(ResourceUtils.getString(R.string.sys_edit_group_name_message), userName, stringArrayList.get(0), stringArrayList.get(1));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (ChatMessageUtils.isQuitGroupMessage(bean)) { // 判断是否为用户退出群聊的system消息
                    // 获取用户退出群聊 system 系统消息的解析文本
                    try {
                        JSONObject jsonObject = new JSONObject(langJosn);
                        String userName = JsonUtils.getString(jsonObject, "userName");
                        text = String.format(ResourceUtils.getString(R.string.sys_quit_group_message), userName);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (ChatMessageUtils.isDissolveGroupMessage(bean)) { // 判断是否为用户解散群聊的system消息
                    // 获取用户解散群聊 system 系统消息的解析文本
                    try {
                        JSONObject jsonObject = new JSONObject(langJosn);
                        String userName = JsonUtils.getString(jsonObject, "userName");
                        text = String.format(ResourceUtils.getString(R.string.sys_dissolve_group_message), userName);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (ChatMessageUtils.isTransferCreatorMessage(bean)) { // 判断是否为转移群主的system消息
                    // 获取变更群主群聊 system 系统消息的解析文本
                    try {
                        JSONObject jsonObject = new JSONObject(langJosn);
                        JSONArray jsonArray = JsonUtils.getJsonArray(jsonObject, "userNameList");
                        List<String> stringArrayList = JsonUtils.toList(jsonArray);
                        // The first two names are passed in list order; a shorter list falls back
                        // to the raw text.
                        text = String.format(ResourceUtils.getString(R.string.sys_transfer_group_message), stringArrayList.get(0), stringArrayList.get(1));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (ChatMessageUtils.isUploadFileMessage(bean)) {// 上传文件
                    try {
                        JSONObject jsonObject = new JSONObject(langJosn);
                        String userName = JsonUtils.getString(jsonObject, "userName");
                        String fileName = JsonUtils.getString(jsonObject, "fileName");
                        text = String.format(ResourceUtils.getString(R.string.sys_transfer_upload_file), userName, fileName);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (ChatMessageUtils.isTaskCreateMessage(bean)) {//创建任务
                    try {
                        JSONObject jsonObject = new JSONObject(langJosn);
                        String userName = JsonUtils.getString(jsonObject, "userName");
                        text = String.format(ResourceUtils.getString(R.string.task_group_sys_msg), userName);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (ChatMessageUtils.isRecallMessage(bean)) {// 撤回消息
                    try {
                        JSONObject jsonObject = new JSONObject(langJosn);
                        String mUserId = JsonUtils.getString(jsonObject, "userId");
                        String userName = JsonUtils.getString(jsonObject, "userName");
                        // The recall reads as the current user's own when the user id in the
                        // language JSON matches the current user.
                        text = TextUtils.equals(mUserId, userId) ? ResourceUtils.getString(R.string.sys_recall_message_you) : String.format(
                                ResourceUtils.getString(R.string.sys_recall_message_others), userName);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return text;

    }

    /**
     * @param bean
     * @return
     * @Description: 获取应用于会话条目的摘要消息
     */
    public static String getMessageDisplayText(ReceivedMessageBodyBean bean) {

        // The bean must not be null, since the plain text is read before the null checks below.
        String text = getPlainMessageText(bean);
        if (bean != null && bean.getMessage() != null) {
            ReceivedMessageFileBean fmfb = bean.getMessage().getFmfb();
            if (fmfb != null) {
                String from = fmfb.getFrom();

                // All later checks, including the meeting, discussion, task and url body types,
                // are reached only when the message has a file part.
                if (TextUtils.equals(from, "image")) {
                    text = ResourceUtils.getString(R.string.msg_body_image);
                } else if (TextUtils.equals(from, "file")) {
                    text = ResourceUtils.getString(R.string.msg_body_voice);
                } else if (TextUtils.equals(from, "CloudFile")) {
                    text = ResourceUtils.getString(R.string.msg_body_file);
                } else if (TextUtils.equals(from, "folder")) {
                    text = ResourceUtils.getString(R.string.msg_body_share_dir);
                } else if (TextUtils.equals(from, "location")) {
                    text = ResourceUtils.getString(R.string.msg_body_location);
                } else if (TextUtils.equals(from, "video")) {
                    text = ResourceUtils.getString(R.string.msg_body_video);
                } else if (TextUtils.equals(from, "contact")) {
                    text = ResourceUtils.getString(R.string.msg_body_card);
                } else if (TextUtils.equals(from, "GroupQRCard")) {
                    text = ResourceUtils.getString(R.string.msg_body_group_card);
                } else if (TextUtils.equals(from, "public_account_article")) {
                    text = ResourceUtils.getString(R.string.msg_body_official_account_article);
                } else if (TextUtils.equals(from, "public_account")) {
                    text = ResourceUtils.getString(R.string.msg_body_official_card_recommend);
                } else if (isFriendAcceptMessage(bean)) {
                    text = ResourceUtils.getString(R.string.friend_welcome_msg);
                } else if ("meeting".equals(bean.getMessage().getType())) {//会议
                    text = getMeetingMsgText(bean);
                } else if ("discussion".equals(bean.getMessage().getType())) {//讨论组
                    text = getDiscussionMsgText(bean);
                } else if (isTaskMessage(bean)) {//任务通知
                    text = getTaskMsgText(bean);
                } else if ("url".equals(bean.getMessage().getType())) {
                    ReceivedMessageMsgJsonBean msgJosn = bean.getMessage().getMsgJson();
                    if (null != msgJosn) {
                        // The url summary is the localized prefix followed by the page title; it
                        // is set only when the JSON body exists.
                        text = ResourceUtils.getString(R.string.msg_web_url) + msgJosn.title;
                    }
                }
            }
        }

        return text;

    }

    /**
     * @param chatMsgBodie
     * @return
     * @Description:判断消息是否是接受好友申请
     */
    public static boolean isFriendAcceptMessage(ReceivedMessageBodyBean chatMsgBodie) {
        if (chatMsgBodie != null && chatMsgBodie.getMessage() != null && TextUtils.equals("add_friend", chatMsgBodie.getMessage().getType()) && TextUtils.equals("accept", chatMsgBodie.getMessage().getSubType())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @param bean
     * @return
     * @Description: 获取应用于会话条目的AI消息
     */
    public static String getAiMessageText(ReceivedMessageBodyBean bean) {

        String text = "";

        if (bean != null && bean.getMessage() != null && ChatMessageUtils.isAiMessage(bean)) {
            try {
                String subType = bean.getMessage().getSubType();
                // An AI message without a subtype shows its raw text.
                if (subType == null) {
                    text = bean.getMessage().getMsg();
                } else {
                    if (TextUtils.equals("file", subType)) {
                        text = ResourceUtils.getString(R.string.ai_file_message);
                    } else if (TextUtils.equals("contact", subType)) {

                        String langJsonstr = bean.getMessage().getLangJson();
                        if (TextUtils.isEmpty(langJsonstr)) {
                            // The expert wording is chosen when the message text contains the
                            // localized expert keyword.
                            if (bean.getMessage().getMsg().contains(ResourceUtils.getString(R.string.ai_key_word_expert))) {
                                text = ResourceUtils.getString(R.string.ai_contacts_expert);
                            } else {
                                text = ResourceUtils.getString(R.string.ai_contacts_message);
                            }
                        } else {

                            JSONObject jsonObject = new JSONObject(langJsonstr);
                            // A single user name takes one format; otherwise the first two entries
                            // of the name list are used.
                            if (jsonObject.has("userName")) {
                                String userName = JsonUtils.getString(jsonObject, "userName");
                                text = String.format(ResourceUtils.getString(R.string.ai_contacts_message2), userName);
                            } else {
                                JSONArray jsonArray = JsonUtils.getJsonArray(jsonObject, "userNameList");
                                List<String> stringArrayList = JsonUtils.toList(jsonArray);
                                // A name list with fewer than two entries throws, which is caught
                                // and leaves the summary empty.
                                text = String.format(ResourceUtils.getString(R.string.ai_contacts_message3), stringArrayList.get(0), stringArrayList.get(1));
                            }
                        }

                    } else if (TextUtils.equals("contacts", subType)) {
                        //区分是否是专家
                        if (bean.getMessage().getMsg().contains(ResourceUtils.getString(R.string.ai_key_word_expert))) {
                            text = ResourceUtils.getString(R.string.ai_contacts_expert);
                        } else {
                            text = ResourceUtils.getString(R.string.ai_contacts_message);
                        }


                    } else if (TextUtils.equals("microapp", subType)) {
                        text = ResourceUtils.getString(R.string.ai_microapp_message);
                    } else if (TextUtils.equals("Microinfo", subType) || TextUtils.equals("Microinfos", subType) || TextUtils.equals("OhwyaaArticle", subType) || TextUtils.equals("OhwyaaArticles", subType)) {
                        text = ResourceUtils.getString(R.string.ai_article_message);
                    } else if (TextUtils.equals("group", subType) || TextUtils.equals("groups", subType)) {
                        text = ResourceUtils.getString(R.string.ai_group_message);
                    } else if (TextUtils.equals("multiple", subType)) {
                        text = ResourceUtils.getString(R.string.ai_multi_type_message);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return text;

    }

    /**
     * @param bean
     * @return
     * @Description: 获取AI联系人消息的摘要
     */
    public static String getAiContactsSummary(ReceivedMessageBodyBean bean) {

        String text = "";
        if (bean != null && bean.getMessage() != null && ChatMessageUtils.isAiMessage(bean)) {

            int num = 0;
            String namesStr = "";
            String subType = bean.getMessage().getSubType();
            // Without a subtype the summary is the file part's name, or empty when there is no
            // file part.
            if (subType == null) {
                if (bean.getMessage().getFmfb() != null) {
                    text = bean.getMessage().getFmfb().getName();
                }
            } else {
                if (TextUtils.equals("contacts", subType)) {
                    try {
                        String langJsonstr = bean.getMessage().getLangJson();
                        JSONObject jsonObject = new JSONObject(langJsonstr);
                        // The count defaults to 0 when the language JSON lacks it.
                        num = JsonUtils.getInt(jsonObject, "num", 0);
                        namesStr = JsonUtils.getString(jsonObject, "userName");

                        if (bean.getMessage().getMsg().contains(ResourceUtils.getString(R.string.ai_key_word_expert))) {
                            text = String.format(ResourceUtils.getString(R.string.ai_contacts_message5), num, namesStr);
                        } else {
                            text = String.format(ResourceUtils.getString(R.string.ai_contacts_message4), num, namesStr);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }


        }

        return text;

    }


    /**
     * @param bean
     * @return
     * @Description: 获取应用于会话条目的tile标题
     */
    public static String getMicroAppTitle(ReceivedMessageBodyBean bean) {

        String text = "";

        if (bean != null && bean.getMessage() != null && ChatMessageUtils.isMicroAppMessage(bean)) {
            try {

                text = bean.getMessage().getTitle();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return text;

    }


    /**
     * @param bean
     * @return
     * @Description: 判断是否是退出群system消息
     */
    public static boolean isQuitGroupMessage(ReceivedMessageBodyBean bean) {
        return bean != null && TextUtils.equals(bean.getMessage().getType(), "system") && TextUtils.equals(bean.getMessage().getSubType(), "quit_group");
    }

    /**
     * 判断消息是否为群聊解散的 system 消息
     *
     * @param bean 消息对象
     * @return true 表示群解散的 system 消息，false 表示不是
     */
    public static boolean isDissolveGroupMessage(ReceivedMessageBodyBean bean) {
        return bean != null && TextUtils.equals(bean.getMessage().getType(), "system") && TextUtils.equals(bean.getMessage().getSubType(), "dissolve_group");
    }

    /**
     * 判断消息是否为群聊转让群主的 system 消息
     *
     * @param bean 消息对象
     * @return true 表示是转让群主的 system 消息，false 表示不是
     */
    public static boolean isTransferCreatorMessage(ReceivedMessageBodyBean bean) {
        return bean != null && TextUtils.equals(bean.getMessage().getType(), "system") && TextUtils.equals(bean.getMessage().getSubType(), "transfer_creator");
    }

    /**
     * 判断消息是否为群聊上传文件的 system 消息
     *
     * @param bean 消息对象
     * @return true 表示是群上传文件的 system 消息，false 表示不是
     */
    public static boolean isUploadFileMessage(ReceivedMessageBodyBean bean) {
        return bean != null && TextUtils.equals(bean.getMessage().getType(), "system") && TextUtils.equals(bean.getMessage().getSubType(), "upload_file");
    }

    /**
     * 判断消息是否为群聊邀请成员的system 消息
     *
     * @param bean 消息对象
     * @return true 表示是群邀请成员的system 消息，false 表示不是
     */
    public static boolean isAddMemberMessage(ReceivedMessageBodyBean bean) {
        return bean != null && TextUtils.equals(bean.getMessage().getType(), "system") && TextUtils.equals(bean.getMessage().getSubType(), "add_member");
    }


    /**
     * 判断消息是否为被邀请成员进群的system 消息
     *
     * @param bean 消息对象
     * @return true 表示被邀请进群，false 表示不是
     */
    public static boolean isAddMemberByInviteMessage(ReceivedMessageBodyBean bean) {
        return bean != null && TextUtils.equals(bean.getMessage().getType(), "system") && TextUtils.equals(bean.getMessage().getSubType(), "add_member_by_invite");
    }


    /**
     * 判断消息是否为群聊修改群名的system 消息
     *
     * @param bean 消息对象
     * @return true 表示是群修改群名的system 消息，false 表示不是
     */
    public static boolean isEditGroupNameMessage(ReceivedMessageBodyBean bean) {
        return bean != null && TextUtils.equals(bean.getMessage().getType(), "system") && TextUtils.equals(bean.getMessage().getSubType(), "edit_group_name");
    }

    private static boolean isTaskCreateMessage(ReceivedMessageBodyBean bean) {
        return bean != null && TextUtils.equals(bean.getMessage().getType(), "system") && TextUtils.equals(bean.getMessage().getSubType(), "task_create");
    }

    /**
     * @param bean
     * @return
     * @Description: 获取应用于会话条目的会议msg
     */
    public static String getMeetingMsgText(ReceivedMessageBodyBean bean) {

        String text = "";

        if (bean != null && bean.getMessage() != null && "meeting".equals(bean.getMessage().getType())) {
            String type = bean.getMessage().getSubType();
            String userName = "";
            String langJosnstr = bean.getMessage().getLangJson();
            try {
                // Without language JSON the meeting text comes from the JSON body's operation, and
                // the method returns here without looking at the subtype.
                if (langJosnstr == null) {
                    ReceivedMessageMsgJsonBean msgJson = bean.getMessage().getMsgJson();
                    if (msgJson != null) {
                        String operation = msgJson.operation;
                        userName = msgJson.userName;
                        if ("create".equals(operation)) {
                            text = String.format(ResourceUtils.getString(R.string.msg_meeting_create), userName);
                        } else if ("update".equals(operation)) {
                            text = String.format(ResourceUtils.getString(R.string.msg_meeting_update), userName);
                        } else if ("cancel".equals(operation)) {
                            text = String.format(ResourceUtils.getString(R.string.msg_meeting_cancel), userName);
                        }
                    }

                    return text;
                } else {
                    JSONObject jsonObject = new JSONObject(langJosnstr);
                    userName = JsonUtils.getString(jsonObject, "userName");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // With language JSON the subtype picks the sentence; if parsing failed the user name
            // stays empty but the sentence is still built.
            if ("create".equals(type)) {
                text = String.format(ResourceUtils.getString(R.string.msg_meeting_create), userName);
            } else if ("update".equals(type)) {
                text = String.format(ResourceUtils.getString(R.string.msg_meeting_update), userName);
            } else if ("cancel".equals(type)) {
                text = String.format(ResourceUtils.getString(R.string.msg_meeting_cancel), userName);
            }
        }
        return text;

    }

    /**
     * @param bean
     * @return
     * @Description: 获取会议的theme
     */
    public static String getMeetingTheme(ReceivedMessageBodyBean bean) {

        String theme = "";

        if (bean != null && bean.getMessage() != null && "meeting".equals(bean.getMessage().getType())) {

            String langJosnstr = bean.getMessage().getLangJson();
            if (langJosnstr == null) {

                ReceivedMessageMsgJsonBean msgJson = bean.getMessage().getMsgJson();
                if (msgJson != null) {
                    theme = msgJson.theme;
                }

            } else {
                try {
                    JSONObject jsonObject = new JSONObject(langJosnstr);
                    String isThemeNull = JsonUtils.getString(jsonObject, "themeIsNull");

                    // Only "1" in themeIsNull selects the localized no-title text; otherwise the
                    // theme comes from the JSON body.
                    if (TextUtils.equals("1", isThemeNull)) {
                        theme = ResourceUtils.getString(R.string.chat_meet_no_title);
                    } else {
                        theme = bean.getMessage().getMsgJson().theme;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        return theme;

    }


    /**
     * 获取讨论组的消息
     */
    public static String getDiscussionMsgText(ReceivedMessageBodyBean bean) {

        String text = "";
        if (bean != null && bean.getMessage() != null && "discussion".equals(bean.getMessage().getType())) {
            String type = bean.getMessage().getSubType();
            String userName = "";
            String langJosnstr = bean.getMessage().getLangJson();
            // Without language JSON the text is always the creation sentence with the sender name,
            // whatever the subtype.
            if (langJosnstr == null) {
                return String.format(ResourceUtils.getString(R.string.msg_discussion_create), bean.getSenderName());
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(langJosnstr);
                    userName = JsonUtils.getString(jsonObject, "userName");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // With language JSON only the create subtype produces text; other subtypes leave
                // it empty.
                if ("create".equals(type)) {
                    text = String.format(ResourceUtils.getString(R.string.msg_discussion_create), userName);

                }
            }
        }
        return text;
    }

    /**
     * @param bean
     * @return
     * @Description: 获取任务消息
     */
    public static String getTaskMsgText(ReceivedMessageBodyBean bean) {

        String text = "";

        if (bean != null && bean.getMessage() != null && ChatMessageUtils.isTaskMessage(bean)) {
            try {
                String subType = bean.getMessage().getSubType();
                if (subType == null) {
                    text = bean.getMessage().getMsg();
                } else {


                    String langJsonstr = bean.getMessage().getLangJson();
                    // Any subtype other than null needs language JSON; a parse failure is caught
                    // and leaves the summary empty.
                    JSONObject jsonObject = new JSONObject(langJsonstr);


                    if (TextUtils.equals("create", subType)) {
                        JSONArray jsonArray = JsonUtils.getJsonArray(jsonObject, "userNameList");
                        List<String> stringArrayList = JsonUtils.toList(jsonArray);

                        // The create text needs at least two names in the list, passed in list
                        // order.
                        text = String.format(ResourceUtils.getString(R.string.task_msg_notice_create), stringArrayList.get(0), stringArrayList.get(1));

                    } else if (TextUtils.equals("update", subType)) {
                        String userName = JsonUtils.getString(jsonObject, "userName");
                        text = String.format(ResourceUtils.getString(R.string.task_msg_notice_update), userName);

                    } else if (TextUtils.equals("comment", subType)) {
                        String userName = JsonUtils.getString(jsonObject, "userName");
                        text = String.format(ResourceUtils.getString(R.string.task_msg_notice_comment), userName);
                    } else if (TextUtils.equals("remind", subType)) {
                        String userName = JsonUtils.getString(jsonObject, "userName");
                        text = String.format(ResourceUtils.getString(R.string.task_msg_notice_remind), userName);
                    } else if (TextUtils.equals("done", subType)) {
                        String userName = JsonUtils.getString(jsonObject, "userName");
                        text = String.format(ResourceUtils.getString(R.string.task_msg_notice_done), userName);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return text;

    }

    /**
     * @param bean
     * @return
     * @Description: 获取微应用消息
     */
    public static String getMicroAppMsgText(ReceivedMessageBodyBean bean) {

        String text = "";

        if (bean != null && bean.getMessage() != null && ChatMessageUtils.isMicroAppMessage(bean)) {

            try {
                text = bean.getMessage().getMsg();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return text;
    }


    /**
     * 打开聊天界面，无权限时打开申请界面
     */
    public static void openChatActivity(Context context, boolean openFlag, String id, String groupType, String groupName, String groupCreator, String avatar, String extraType) {
        if (openFlag) {// 是否有权限
            Intent intent = new Intent();
            // Group type code "3" opens a team group and is recorded as teamGroup; "groupMeeting"
            // opens the meeting group screen.
            if (TextUtils.equals(groupType, "3")) {// 是否是团队讨论组
                intent.setClass(SnapApplication.context, TalkGroupChatActivity.class);
                intent.putExtra("team_group_flag", true);
                intent.putExtra("group_extra_type", extraType);
                intent.putExtra("team_group_avatar", avatar);
                groupType = "teamGroup";
            } else if (TextUtils.equals(groupType, "groupMeeting")) {
                intent.setClass(SnapApplication.context, MeetingGroupChatActivity.class);
                intent.putExtra("team_group_avatar", avatar);
                groupType = "groupMeeting";
            } else if (TextUtils.equals(groupType, "1") || TextUtils.equals(groupType, "group")) {
                intent.setClass(SnapApplication.context, TalkGroupChatActivity.class);
                intent.putExtra("team_group_flag", false);
                intent.putExtra("team_group_avatar", avatar);
                groupType = "group";
            }
            intent.putExtra("discussionGroupId", id);
            intent.putExtra("name", groupName);
            intent.putExtra("creatorId", groupCreator);

            // 记录当前打开的会话
            OpenChatState.openChatId = id;
            OpenChatState.openChatType = groupType;

            context.startActivity(intent);

        } else {// 申请界面
            // Without permission the apply screen is opened instead, and the open conversation is
            // left unchanged.
            Intent intent = new Intent(SnapApplication.context, ApplyGroupActivity.class);
            intent.putExtra("groupId", id);
            intent.putExtra("GROUP_TYPE", groupType);
            intent.putExtra("groupName", groupName);
            context.startActivity(intent);
        }
    }

    public static boolean isVoteMessage(ReceivedMessageBodyBean resultBean) {
        try {
            if (resultBean != null) {
                // The catch covers a bean without a message, which then counts as not a vote
                // message.
                return TextUtils.equals(resultBean.getMessage().getType(), "publishVoteApp");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * 将 RecentChatVO 转换成 ReceivedMessageBodyBean
     *
     * @param recentChat
     * @return
     */
    public static ReceivedMessageBodyBean toMessageBody(RecentChatVO recentChat) {
        ReceivedMessageBodyBean messageBody = new ReceivedMessageBodyBean();
        messageBody.setUserId(recentChat.getTargetId());
        messageBody.setName(recentChat.getTargetName());
        // The stored message JSON must parse to a non-null body, since its text is overwritten
        // right after with the stored summary.
        messageBody.setMessage(JsonUtils.fromJson(recentChat.getMsgBaseBody(), ReceivedMessageBaseBean.class));
        messageBody.getMessage().setMsg(recentChat.getMessage());
        messageBody.setTime(recentChat.getTime());
        messageBody.setType(recentChat.getMsgType());
        messageBody.setExtraType(recentChat.getExtraType());
        messageBody.setNewMsgCtr(recentChat.getNewMsgCount());
        // 设置群聊信息
        messageBody.setDiscussionGroupId(recentChat.getDiscussionGroupId());
        messageBody.setCreatorId(recentChat.getCreatorId());
        messageBody.setDept(recentChat.getDept());
        // 设置消息发送状态
        messageBody.setLocalMsgStatus(recentChat.getLocalSendState());
        // 设置消息的发送者信息
        messageBody.setSender(messageBody.getUserId());
        messageBody.setSenderName(messageBody.getName());
        messageBody.setAvatar(recentChat.getAvatar());

        // 针对工作、会议、邮件、任务通知及公众号动态进行单独设置，头像为本地 drawable 资源 id
        if (ChatMessageUtils.isWorkMessage(messageBody)) {
            messageBody.setAvatar(String.valueOf(R.drawable.conv_icon_work));
            messageBody.setSenderName(ResourceUtils.getString(R.string.tab_work));
            messageBody.setName(ResourceUtils.getString(R.string.tab_work));
        } else if (ChatMessageUtils.isMeetingMessage(messageBody)) {
            messageBody.setAvatar(String.valueOf(R.drawable.conv_icon_meeting));
            messageBody.setSenderName(ResourceUtils.getString(R.string.msg_meeting_name));
            messageBody.setName(ResourceUtils.getString(R.string.msg_meeting_name));
        } else if (ChatMessageUtils.isMailMessage(messageBody)) {
            messageBody.setAvatar(String.valueOf(R.drawable.conv_icon_mail));
            messageBody.setSenderName(ResourceUtils.getString(R.string.msg_mail_name));
            messageBody.setName(ResourceUtils.getString(R.string.msg_mail_name));
        } else if (ChatMessageUtils.isTaskMessage(messageBody)) {
            messageBody.setAvatar(String.valueOf(R.drawable.conv_icon_task));
            messageBody.setSenderName(ResourceUtils.getString(R.string.msg_task_name));
            messageBody.setName(ResourceUtils.getString(R.string.msg_task_name));
        } else if ("public_account".equals(messageBody.getType())) {
            //公众号动态
            messageBody.setAvatar(String.valueOf(R.drawable.conv_icon_public_account));
            messageBody.setSenderName(SnapApplication.getAppContext().getResources().getString(R.string.official_accounts_dynamic));
            messageBody.setName(SnapApplication.getAppContext().getResources().getString(R.string.official_accounts_dynamic));

        } else {
            // 群聊是否有 @ 自己
            if (recentChat.isShowAtMe()) {
                // When the chat has an @ mention the refer list holds only the current user, and
                // the sender name carries the recent @ text.
                List<String> names = Arrays.asList(UserProfileManager.getInstance().getCurrentUserId());
                messageBody.setReferUserIdList(names);
                messageBody.setSenderName(recentChat.getRecentAtMeInfos());
            }

            // Security chats take their unread count from the database rather than from the stored
            // row.
            if (StringUtils.equals(messageBody.getType(), "security")) {
                // 获取未读消息的数量
                loadSecurityUnreadCount(messageBody);
            }
        }

        // 置顶的时间
        messageBody.setTopTime(recentChat.getTopTime());
        // 置顶标识
        messageBody.setTopFlag(recentChat.getTopFlag());

        // 草稿信息
        messageBody.setDraft(recentChat.getDraft());
        messageBody.setDraftTime(recentChat.getDraftTime());

        // Subtype and language JSON are restored from the row last, overriding the values in the
        // parsed message JSON.
        messageBody.getMessage().setSubType(recentChat.getSubType());
        messageBody.getMessage().setLangJson(recentChat.getLangJson());

        return messageBody;
    }

    /**
     * 将消息体列表转换成最近聊天 vo 列表，便于保存
     *
     * @param beans 消息体列表
     * @return 最近聊天 vo 列表
     */
    public static List<RecentChatVO> toRecentChats(List<ReceivedMessageBodyBean> beans) {
        List<RecentChatVO> recentChatList = new ArrayList<>();
        RecentChatVO recentChatVO;
        for (ReceivedMessageBodyBean bean : beans) {
            // Uses the same field mapping as saveRecentChatsFromBeans; each bean must carry a
            // message.
            recentChatVO = new RecentChatVO(bean.getUserId(), bean.getName(), bean.getMessage().getMsg(), bean.getMessage().getSubType(), bean.getExtraType(), bean.getMessage().getLangJson(), bean.getChatTime(), bean.getType(), bean.getNewMsgCtr(), bean.getDiscussionGroupId(), bean.getDept(), bean.getCreatorId(), 0, bean.getAvatar(), JsonUtils.toJson(bean.getMessage()));
            recentChatVO.setTopTime(bean.getTopTime());
            recentChatVO.setTopFlag(bean.getTopFlag());
            recentChatVO.setMsgUrlType(bean.getMessage().getType());
            recentChatVO.setExtraType(bean.getExtraType());
            recentChatList.add(recentChatVO);
        }

        return recentChatList;
    }

    /**
     * 复制 ReceivedMessageBodyBean 的消息部分生成新对象
     *
     * @param body 消息体对象
     * @return 复制后的 ReceivedMessageBaseBean
     */
    public static ReceivedMessageBaseBean toMessageBase(ReceivedMessageBodyBean body) {
        ReceivedMessageBaseBean ret = null;
        if (body != null) {
            try {
                // The JSON body and the official account list are shared by reference with the
                // source, while the file part is copied into a new object.
                ReceivedMessageBaseBean messageBase = body.getMessage();
                ret = new ReceivedMessageBaseBean();
                ret.setAvatar(messageBase.getAvatar());
                ret.setType(messageBase.getType());
                ret.setMsg(messageBase.getMsg());
                ret.setId(messageBase.getId());
                ret.setAppid(messageBase.getAppid());
                ret.setFriendId(messageBase.getFriendId());
                ret.setFun(messageBase.getFun());
                ret.setFunname(messageBase.getFunname());
                ret.setMsgJson(messageBase.getMsgJson());
                ret.setRedirectUrl(messageBase.getRedirectUrl());
                ret.setSubType(messageBase.getSubType());
                ret.setTitle(messageBase.getTitle());
                ret.setLangJson(messageBase.getLangJson());
                ret.setOfficialAcountsBeanList(messageBase.getOfficialAcountsBeanList());
                ret.setFmfb(toMessageFile(body));
                ret.setUrl(messageBase.getUrl());
            } catch (Exception e) {
                // On a failure the partly filled copy is returned; a null body gives null.
                e.printStackTrace();
            }
        }

        return ret;
    }

    /**
     * 复制 ReceivedMessageBodyBean 的文件部分生成新对象
     *
     * @param body 消息体对象
     * @return 复制后的 ReceivedMessageFileBean
     */
    public static ReceivedMessageFileBean toMessageFile(ReceivedMessageBodyBean body) {
        ReceivedMessageFileBean ret = null;
        if (body != null) {
            try {
                // The body must carry a message and a file part; otherwise the failure is caught
                // and the new, still empty object is returned.
                ReceivedMessageFileBean fileBody = body.getMessage().getFmfb();
                ret = new ReceivedMessageFileBean();
                ret.setId(fileBody.getId());
                ret.setContent(fileBody.getContent());
                ret.setVoiceState(fileBody.getVoiceState());
                ret.setContact(fileBody.getContact());
                ret.setCreateTime(fileBody.getCreateTime());
                ret.setCreatorName(fileBody.getCreatorName());
                ret.setDownloadUrl(fileBody.getDownloadUrl());
                ret.setExt(fileBody.getExt());
                ret.setFrom(fileBody.getFrom());
                ret.setHaveOriginal(fileBody.getHaveOriginal());
                ret.setImageHeight(fileBody.getImageHeight());
                ret.setImageWidth(fileBody.getImageWidth());
                ret.setInfo(fileBody.getInfo());
                ret.setLocation(fileBody.getLocation());
                ret.setMarkId(fileBody.getMarkId());
                ret.setMthumbnailHeight(fileBody.getMthumbnailHeight());
                ret.setMthumbnailWidth(fileBody.getMthumbnailWidth());
                ret.setName(fileBody.getName());
                ret.setOwner(fileBody.getOwner());
                ret.setOwnerName(fileBody.getOwnerName());
                ret.setOriginalHight(fileBody.getOriginalHight());
                ret.setOriginalWidth(fileBody.getOriginalWidth());
                ret.setPathId(fileBody.getPathId());
                ret.setPreviewUrl(fileBody.getPreviewUrl());
                ret.setRealPath(fileBody.getRealPath());
                ret.setSecond(fileBody.getSecond());
                ret.setSelfFlag(fileBody.isSelfFlag());
                ret.setuId(fileBody.getuId());
                ret.setshareId(fileBody.getshareId());
                ret.setSize(fileBody.getSize());
                ret.setVideoImage(fileBody.getVideoImage());
                ret.setVideoImageRealPath(fileBody.getVideoImageRealPath());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return ret;
    }


    /**
     * 删除 ai 消息对应会话中的提问消息
     */
    public static void clearQuestionMessage(ReceivedMessageBodyBean bean) {
        if (ChatMessageUtils.isAiMessage(bean)) {
            // Deletes the stored "question" messages with this message id in the conversation that
            // getChatTargetId derives from the bean.
            String id = bean.getMessage().getId();
            if (!TextUtils.isEmpty(id)) {
                String conversationId = ChatMessageUtils.getChatTargetId(bean);
                SnapDBManager.getInstance(SnapApplication.context).deleteMessageByType(conversationId, "question", id);
            }
        }

    }


    /**
     * 将消息中的群类型编码转换为群类型
     *
     * @param groupTypeCode
     * @return
     */
    public static String mapGroupTypeCode(String groupTypeCode) {
        // Maps "1" to group, "3" to teamGroup and "4" to groupMeeting; any other value, including
        // null, is returned unchanged.
        String groupType = groupTypeCode;
        if (TextUtils.equals(groupType, "1")) {// 普通分组
            groupType = "group";
        } else if (TextUtils.equals(groupType, "3")) {// 团队讨论组
            groupType = "teamGroup";
        } else if (TextUtils.equals(groupType, "4")) {// 群聊会议
            groupType = "groupMeeting";
        }
        return groupType;
    }


}
