/*
 * Checks the sync that runs after login, for messages that arrived while the receiver was logged
 * out, and also checks forwarding a shared link. The first test sends from the app as u1002, tears
 * down, and has another client write to a group. It then logs in as u1001, so both messages arrive
 * through syncAfterLogin rather than the live poll. A recent chat that the server does not list is
 * planted in the database first, and the sync must drop it. Feeding the synced rows back through
 * ChatMessageUtils then shows that duplicates change nothing.
 */
package com.neusoft.snap.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.neusoft.nmaf.forward.ForwardHelper;
import com.neusoft.nmaf.im.ImMessageManager;
import com.neusoft.nmaf.im.MessageBodyFactory;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.snap.fragments.ConversationCache;
import com.neusoft.snap.utils.ChatMessageUtils;
import com.neusoft.snap.vo.RecentChatVO;
import com.zalteto.fjwl.TestEnv;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/** A message sent by one user's app reaches the other through ImService's sync after login (CHAT-21, CHAT-24..26, CHAT-31); forwarding (CHAT-33). */
@RunWith(RobolectricTestRunner.class)
public class ImSyncTest {

    private final Map<String, ReceivedMessageBodyBean> cache = ConversationCache.getMessageMap();

    @After
    public void tearDown() {
        ImTestSupport.tearDown();
    }

    @Test
    public void offlineMessagesAndRecentChatsAreSyncedOnce() {
        // 李四 sends from the app; his own list shows the conversation without unread
        ImTestSupport.loginAndSync("lisi", "123456");
        // The built bean's local status is updated by the send, and the wait treats 0 as sent.
        final ReceivedMessageBodyBean sent = ImMessageManager.getInstance().buildMessage("u1001", "张三", "user", "离线消息");
        ImMessageManager.getInstance().sendMessage(sent);
        TestEnv.waitFor(() -> sent.getLocalMsgStatus() == 0);
        // A conversation the user started has no unread messages on the sender's side.
        assertEquals(0, cache.get("u1001user").getNewMsgCtr());
        assertTrue(ImTestSupport.db().isMessageExist(sent.getId()));
        ImTestSupport.tearDown();

        // 王五 writes to a group while 张三 is offline; 张三's device still has a chat the server no longer lists
        new ImTestSupport.Client("wangwu", "654321").send("groupMeeting", "mg3", "年终总结");
        // A plain login opens u1001's database so a row can be written before the sync runs.
        TestEnv.login("zhangsan", "123456");
        // The target u9999 is not among the server's recent chats, so the sync must remove this
        // row.
        ImTestSupport.db().saveRecentChats(Collections.singletonList(new RecentChatVO("u9999", "旧会话", "旧", null, null,
                null, 1L, "user", 0, null, null, null, 0, "", "{}")));

        List<UIEvent> events = ImTestSupport.record();
        // loginAndSync clears the cache first, so every entry read below comes from this sync.
        ImTestSupport.loginAndSync("zhangsan", "123456");
        ReceivedMessageBodyBean single = cache.get("u1002user");
        assertEquals("离线消息", single.getMessage().getMsg());
        assertEquals(1, single.getNewMsgCtr());
        // The group entry takes the group's name from the server, with one unread message.
        assertEquals("年度总结会", cache.get("mg3groupMeeting").getName());
        assertEquals(1, cache.get("mg3groupMeeting").getNewMsgCtr());
        assertTrue(ImTestSupport.db().isMessageExist(sent.getId()));
        for (RecentChatVO row : ImTestSupport.db().getRecentChats()) {
            assertTrue(!"u9999".equals(row.getTargetId()));
        }
        // Events raised by the sync carry unpushMsg true.
        assertEquals(true, events.get(0).getData("unpushMsg"));

        // the same list synced again (rows read back from the DB) is skipped
        int before = events.size();
        // Rows read back from the database keep their ids, so receiving them again must leave
        // everything unchanged. The event count, the unread count of 1 and the single stored row
        // all stay as they were.
        List<ReceivedMessageBodyBean> again = ChatMessageUtils.convertMessageVOs(ImTestSupport.db().getMessages("u1001-u1002", "user"));
        ChatMessageUtils.receiveSingleMessages(again);
        // The always-true wait serves as a pause so queued work runs before the counts are
        // compared.
        TestEnv.waitFor(() -> true);
        assertEquals(before, events.size());
        assertEquals(1, cache.get("u1002user").getNewMsgCtr());
        assertEquals(1, ImTestSupport.db().getMessages("u1001-u1002", "user").size());
    }

    @Test
    public void secretMessageSentWhileLoggedOutStaysSecret() {
        // The security message is sent before u1001 logs in, so it arrives through the sync and
        // still gets a receipt.
        String id = new ImTestSupport.Client("lisi", "123456").send("security", "u1001", "密");
        ImTestSupport.loginAndSync("zhangsan", "123456");
        assertEquals(1, cache.get("u1002security").getNewMsgCtr());
        // It is stored under the security type, apart from the user conversation with the same
        // pair.
        assertEquals(1, ImTestSupport.db().getMessages("u1001-u1002", "security").size());
        TestEnv.waitFor(() -> TestEnv.backend().find("imMessages", "id", id).has("receipts"));
    }

    @Test
    public void sharedLinkIsForwardedToThePickedConversation() {
        ImTestSupport.loginAndSync("zhangsan", "123456");
        new ImTestSupport.Client("wangwu", "654321").send("user", "u1001", "在");
        TestEnv.waitFor(() -> cache.containsKey("u1003user"));
        // A bare activity hosts the forward, so the picker's intent is recorded on it.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ForwardHelper.startForward(host, null, null, MessageBodyFactory.getInstance().buildShareMessage("", "", "", "http://example.org/a"));
        Activity picker = TestEnv.start(shadowOf(host).getNextStartedActivity());
        // The picker's list is the first child of the content view, and its items are the display
        // names matched below.
        ListView list = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        int row = 0;
        while (!"王五".equals(list.getAdapter().getItem(row))) {
            row++;
        }
        // A null view is passed; only the position is needed to pick the row.
        list.performItemClick(null, row, row);
        // The test waits until u1003's conversation shows the forwarded URL as its last message
        // and the send has finished.
        TestEnv.waitFor(() -> "http://example.org/a".equals(cache.get("u1003user").getMessage().getUrl())
                && cache.get("u1003user").getLocalMsgStatus() == 0);
        // The backend keeps the sent bean under "bean". Its recipient and its "url" message type
        // show the link went to the picked user.
        JsonObject stored = TestEnv.backend().find("imMessages", "id", cache.get("u1003user").getId()).getAsJsonObject("bean");
        assertEquals("u1003", stored.get("recipient").getAsString());
        assertEquals("url", stored.getAsJsonObject("message").get("type").getAsString());
    }
}
