/*
 * Keeps an in-memory set of per-group topics, keyed as topic, slash, group id, and sends
 * unsubscribe and receipt requests to the IM server. ImService records topics when a group appears
 * and checks them to spot groups joined while online. The synchronized methods guard the set.
 */
package com.neusoft.nmaf.im;

import com.neusoft.nmaf.im.url.UrlBuilder;
import com.neusoft.nmaf.network.http.JsonResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.utils.HttpUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * 按群订阅的推送主题，以及安全消息的回执
 */
public class ImTopicManager {

    private static final ImTopicManager instance = new ImTopicManager();

    /** 记下的主题（主题/群 id） */
    private final Set<String> mTopics = new HashSet<>();

    public static ImTopicManager getInstance() {
        return instance;
    }

    private static String key(String topic, String groupId) {
        return topic + "/" + groupId;
    }

    /** 订阅群的主题（服务器默认向群成员推送，本地记下） */
    public synchronized void subscribe(String topic, String groupId) {
        mTopics.add(key(topic, groupId));
    }

    /** 通知服务器不再推送该群的这个主题 */
    public void unsubscribe(String topic, String groupId) {
        // Only the server is told; the local record stays until removeTopic is called.
        RequestParams params = new RequestParams();
        params.put("topic", topic);
        params.put("groupId", groupId);
        HttpUtils.request(UrlBuilder.getImUrl() + "mobile/im/topic/unsubscribe", params, new JsonResponseHandler());
    }

    /** 从本地记下的主题中删除 */
    public synchronized void removeTopic(String topic, String groupId) {
        mTopics.remove(key(topic, groupId));
    }

    public synchronized boolean hasTopic(String topic, String groupId) {
        return mTopics.contains(key(topic, groupId));
    }

    /** 收到安全消息后向发送方回执 */
    public void sendReceipt(String toUserId, String messageId) {
        RequestParams params = new RequestParams();
        params.put("toUserId", toUserId);
        params.put("messageId", messageId);
        // The request uses a plain JsonResponseHandler, and its result is not checked here.
        HttpUtils.request(UrlBuilder.getImUrl() + "mobile/im/receipt", params, new JsonResponseHandler());
    }
}
