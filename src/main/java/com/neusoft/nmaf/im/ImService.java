/*
 * Receives IM messages for the logged-in user. syncAfterLogin fetches groups, recent conversations
 * and offline messages, hands them to ChatMessageUtils, then calls start, which runs a background
 * long-poll loop. Each poll sends back the previous batch id as an acknowledgement, and items are
 * posted to the main thread, where deliver routes them by topic and conversation type. stop ends
 * the loop by clearing mPollThread, which every running loop compares against itself.
 */
package com.neusoft.nmaf.im;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.im.url.UrlBuilder;
import com.neusoft.nmaf.network.http.JsonResponseHandler;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.db.SnapDBManager;
import com.neusoft.snap.fragments.ConversationCache;
import com.neusoft.snap.utils.ChatMessageUtils;
import com.neusoft.snap.utils.HttpUtils;
import com.neusoft.snap.utils.JsonUtils;
import com.neusoft.snap.vo.RecentChatVO;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * IM 收消息：登录后同步离线消息和最近会话，之后由后台线程长轮询服务器接收实时消息，在主线程交给 ChatMessageUtils
 */
public class ImService {

    private static final ImService instance = new ImService();

    /**
     * A loop keeps running only while this field points at its own thread, so clearing or
     * replacing it makes older loops exit.
     */
    private volatile Thread mPollThread;
    /** 上一批推送的 id */
    private volatile String mAck = "";

    public static ImService getInstance() {
        return instance;
    }

    /**
     * 同步最近会话、离线的单聊和群聊消息，然后开始接收实时消息
     */
    public void syncAfterLogin(final ResultCallback callback) {
        // callback must not be null, since both outcomes call it directly.
        HttpUtils.get(UrlBuilder.getImUrl() + "mobile/im/sync", new JsonResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                if (response.optInt("code", -1) != 0) {
                    callback.onError(response.optInt("code", -1), response.optString("msg"));
                    return;
                }
                JSONArray groups = response.optJSONArray("groups");
                for (int i = 0; groups != null && i < groups.length(); i++) {
                    subscribeGroup(groups.optJSONObject(i).optString("id"));
                }
                List<ReceivedMessageBodyBean> recentChats = toBeans(response.optJSONArray("recentChats"));
                // 服务器给出的是未送达的条数，已送达未读的条数记在本地库
                Map<String, Integer> unread = new HashMap<>();
                // Keys join target id and type with no separator, matching the keys of the
                // conversation map.
                for (RecentChatVO row : SnapDBManager.getInstance(SnapApplication.getAppContext()).getRecentChats()) {
                    unread.put(row.getTargetId() + row.getMsgType(), row.getNewMsgCount());
                }
                for (ReceivedMessageBodyBean bean : recentChats) {
                    Integer count = unread.get(bean.getUserId() + bean.getType());
                    // For example, 2 undelivered from the server plus 3 delivered but unread
                    // locally gives 5.
                    bean.setNewMsgCtr(bean.getNewMsgCtr() + (count == null ? 0 : count));
                }
                // Recent chats are saved and the cache reloaded before the offline messages are
                // received, so those messages find the server's conversations already in the map.
                ChatMessageUtils.syncRecentChatList(recentChats);
                ConversationCache.reload();
                List<ReceivedMessageBodyBean> single = toBeans(response.optJSONArray("single"));
                // 离线时收到的安全消息与实时的一样接收（安全会话、回执）
                for (Iterator<ReceivedMessageBodyBean> it = single.iterator(); it.hasNext(); ) {
                    ReceivedMessageBodyBean bean = it.next();
                    if (TextUtils.equals("security", bean.getType())) {
                        ChatMessageUtils.receiveSecurityMessage(bean);
                        // Security messages are removed from the batch so receiveSingleMessages
                        // gets only ordinary ones.
                        it.remove();
                    }
                }
                ChatMessageUtils.receiveSingleMessages(single);
                ChatMessageUtils.receiveGroupMessages(toBeans(response.optJSONArray("group")));
                // Polling starts only after a successful sync.
                start();
                callback.onSuccess(null);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                callback.onError(-1, content);
            }
        });
    }

    private static void subscribeGroup(String groupId) {
        ImTopicManager.getInstance().subscribe(Constant.Topic.RECEIVE_GROUP_CHANGE, groupId);
        ImTopicManager.getInstance().subscribe(Constant.Topic.RECEIVE_SINGLE_MSG_FOR_GROUP, groupId);
    }

    private static List<ReceivedMessageBodyBean> toBeans(JSONArray array) {
        List<ReceivedMessageBodyBean> beans = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            beans.add(JsonUtils.fromJson(array.optJSONObject(i).toString(), ReceivedMessageBodyBean.class));
        }
        return beans;
    }

    /** 开始长轮询（已在运行的先停下） */
    public synchronized void start() {
        // Stopping first keeps at most one loop owning mPollThread; the old loop sees the change
        // and exits.
        stop();
        final String url = UrlBuilder.getImUrl() + "mobile/im/poll";
        mPollThread = new Thread("im-poll") {
            @Override
            public void run() {
                while (mPollThread == this) {
                    try {
                        JSONObject response = poll(url + "?ack=" + mAck);
                        // A non-zero code ends the loop for good, and only a thrown exception
                        // leads to a retry. The second check drops a reply that arrives after a
                        // stop or restart.
                        if (response.optInt("code", -1) != 0 || mPollThread != this) {
                            break;
                        }
                        // 下次轮询时确认这一批已收到
                        mAck = response.optString("batch");
                        final JSONArray items = response.optJSONArray("items");
                        // Each batch is posted to the main thread as one runnable, so its items
                        // are delivered in order.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                for (int i = 0; items != null && i < items.length(); i++) {
                                    deliver(items.optJSONObject(i));
                                }
                            }
                        });
                    } catch (Exception e) {
                        // Network or parse errors wait 3 seconds before the next poll; an
                        // interrupt during the wait, such as stop sends, ends the loop.
                        try {
                            Thread.sleep(3000);
                        } catch (InterruptedException ie) {
                            break;
                        }
                    }
                }
                // The field is cleared only if no newer loop has taken it, so an exiting thread
                // never wipes out a thread started after it.
                synchronized (ImService.this) {
                    if (mPollThread == this) {
                        mPollThread = null;
                    }
                }
            }
        };
        mPollThread.start();
    }

    public synchronized void stop() {
        // Read and cleared under the lock, so a running loop sees null and start can install a new
        // thread right after.
        Thread thread = mPollThread;
        mPollThread = null;
        if (thread != null) {
            thread.interrupt();
            // 新的一次轮询让服务器结束等待中的那次（并确认已收到的一批），轮询线程随之退出
            HttpUtils.get(UrlBuilder.getImUrl() + "mobile/im/poll?wait=0&ack=" + mAck, null);
        }
    }

    public boolean isRunning() {
        return mPollThread != null;
    }

    /** 等待服务器推送，最长约 20 秒；带登录 cookie */
    private JSONObject poll(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // The 30 second read timeout is longer than the server's wait, so an idle poll ends
            // with a reply rather than a timeout.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            // The session cookie is copied in by hand because this connection does not go through
            // HttpUtils.request.
            connection.setRequestProperty("Cookie", HttpUtils.getCookie(url));
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return new JSONObject(out.toString("UTF-8"));
        } finally {
            connection.disconnect();
        }
    }

    /** 按主题和会话类型交给对应的接收方法 */
    private void deliver(JSONObject item) {
        // Items posted before stop but run after it are dropped here.
        if (!isRunning()) {
            return;
        }
        ReceivedMessageBodyBean bean = JsonUtils.fromJson(item.optJSONObject("message").toString(), ReceivedMessageBodyBean.class);
        String type = bean.getType();
        if (TextUtils.equals(Constant.Topic.RECEIVE_GROUP_CHANGE, item.optString("topic"))) {
            // The group-change topic is checked first, so such items are handled as group changes
            // whatever their message type.
            ChatMessageUtils.handleGroupChangeMessage(bean, item.optString("groupId"), item.optString("groupType"));
        } else if (TextUtils.equals("security", type)) {
            ChatMessageUtils.receiveSecurityMessage(bean);
        } else if (ImMessageManager.isGroupType(type)) {
            if (!ImTopicManager.getInstance().hasTopic(Constant.Topic.RECEIVE_SINGLE_MSG_FOR_GROUP, bean.getRecipient())) {
                // 在线时新加入的群
                subscribeGroup(bean.getRecipient());
            }
            ChatMessageUtils.receiveGroupMessage(bean);
        } else {
            ChatMessageUtils.receiveSingleMessage(bean);
            // Micro-app messages also trigger a notification request with the sender and type
            // after being received.
            if (ChatMessageUtils.isMicroAppMessage(bean)) {
                ChatMessageUtils.sendNotificationRequest(bean.getSender(), bean.getType());
            }
        }
    }
}
