/*
 * Forwards a message either straight to a known user or, with no user id, through the conversation
 * picker. Either way the content is copied into a new message from the current user, and
 * ImMessageManager sends it.
 */
package com.neusoft.nmaf.forward;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.neusoft.nmaf.im.ImMessageManager;
import com.neusoft.nmaf.im.ResultCallback;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.snap.utils.ChatMessageUtils;

/**
 * 转发消息：给定用户时直接发给他，否则打开会话选择页
 */
public class ForwardHelper {

    public static void startForward(Activity activity, String userId, String userName, ReceivedMessageBodyBean bean) {
        if (!TextUtils.isEmpty(userId)) {
            // A direct send goes out as a "user" conversation with a null callback, so the caller
            // gets no result.
            forward(bean, userId, userName, "user", null);
            return;
        }
        Intent intent = new Intent(activity, ForwardActivity.class);
        intent.putExtra(ForwardActivity.EXTRA_MESSAGE, bean);
        activity.startActivity(intent);
    }

    /** 以当前用户的名义把消息内容发给目标，发送结果交给 callback（可为 null） */
    static void forward(ReceivedMessageBodyBean bean, String targetId, String targetName, String targetType, ResultCallback callback) {
        // The null text is replaced on the next line by the forwarded content, converted with
        // ChatMessageUtils.toMessageBase.
        ReceivedMessageBodyBean message = ImMessageManager.getInstance().buildMessage(targetId, targetName, targetType, null);
        message.setMessage(ChatMessageUtils.toMessageBase(bean));
        ImMessageManager.getInstance().sendMessage(message, callback);
    }
}
