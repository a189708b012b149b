/*
 * Checks messages that arrive while the app is logged in and its IM service keeps polling. setUp
 * logs u1001 in and syncs, then starts recording UI events and logs a second client in as u1002.
 * Each test sends through that client and waits until the cache, the database or the backend shows
 * the outcome. The assertions cover cache entries keyed by target id plus type, unread counters,
 * the last recorded UI event, and the answers the app posts back, such as receipts, confirmations
 * and unsubscribes. OpenChatState is set by hand to act as an open chat screen.
 */
package com.neusoft.snap.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.neusoft.nmaf.im.OpenChatState;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.snap.fragments.ConversationCache;
import com.neusoft.snap.vo.RecentChatVO;
import com.zalteto.fjwl.TestEnv;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/** Live messages pushed by the stand-in reach ImService's poll and go through ChatMessageUtils (CHAT-20..23). */
@RunWith(RobolectricTestRunner.class)
public class ImReceiveTest {

    private final Map<String, ReceivedMessageBodyBean> cache = ConversationCache.getMessageMap();
    /**
     * Filled by the handlers registered in setUp. Tests read the last element as the newest event.
     */
    private List<UIEvent> events;
    private ImTestSupport.Client lisi;

    @Before
    public void setUp() {
        ImTestSupport.loginAndSync("zhangsan", "123456");
        // Recording starts only after the sync has finished, so events from the sync itself are
        // not in the list.
        events = ImTestSupport.record();
        lisi = new ImTestSupport.Client("lisi", "123456");
    }

    @After
    public void tearDown() {
        ImTestSupport.tearDown();
    }

    @Test
    public void singleMessagesLandInDbAndListWithUnreadCount() {
        String first = lisi.send("user", "u1001", "你好");
        lisi.send("user", "u1001", "在吗 http://example.org");
        // The test waits for the counter to reach 2, not just for the key, because the key already
        // appears after the first message.
        TestEnv.waitFor(() -> cache.containsKey("u1002user") && cache.get("u1002user").getNewMsgCtr() == 2);

        ReceivedMessageBodyBean item = cache.get("u1002user");
        assertEquals("李四", item.getName());
        // The cache entry holds only the latest message, while the database keeps both messages;
        // the first is checked by its id.
        assertEquals("在吗 http://example.org", item.getMessage().getMsg());
        assertTrue(ImTestSupport.db().isMessageExist(first));
        // The database counts unread messages per conversation pair and type, and the recent-chats
        // row for u1002 agrees at 2.
        assertEquals(2L, (long) ImTestSupport.db().queryNewMsgCount("u1001-u1002", "user"));
        for (RecentChatVO row : ImTestSupport.db().getRecentChats()) {
            if ("u1002".equals(row.getTargetId()) && "user".equals(row.getMsgType())) {
                assertEquals(2, row.getNewMsgCount());
            }
        }
        UIEvent event = events.get(events.size() - 1);
        assertEquals(UIEventType.ReceivedSingleMsg, event.getType());
        assertEquals("u1002", event.getData("targetUserId"));
        // false here marks a live push, unlike the true that ImSyncTest sees for messages
        // delivered by the sync.
        assertEquals(false, event.getData("unpushMsg"));
    }

    @Test
    public void openChatCountsNothingUntilItCloses() {
        // what the chat screen records while it shows 李四's chat
        OpenChatState.openChatId = "u1002";
        OpenChatState.openChatType = "user";
        String id = lisi.send("user", "u1001", "看到了吗");
        TestEnv.waitFor(() -> ImTestSupport.db().isMessageExist(id));
        // While the chat with the same target and type is open, the message is stored but the
        // counter stays at 0.
        assertEquals(0, cache.get("u1002user").getNewMsgCtr());

        OpenChatState.openChatId = null;
        OpenChatState.openChatType = null;
        lisi.send("user", "u1001", "还在吗");
        // Once both fields are cleared, the next message counts again, going from 0 to 1.
        TestEnv.waitFor(() -> cache.get("u1002user").getNewMsgCtr() == 1);
    }

    @Test
    public void securityMessageIsAnsweredWithAReceipt() {
        String id = lisi.send("security", "u1001", "密");
        TestEnv.waitFor(() -> cache.containsKey("u1002security"));
        // Security messages use their own key suffix and their own event type.
        assertEquals(1, cache.get("u1002security").getNewMsgCtr());
        assertEquals(UIEventType.ReceivedSecurityMsg, events.get(events.size() - 1).getType());
        // The app answers with a receipt that the backend stores on the message. The receipts
        // array is matched as text, so any occurrence of "u1001" passes.
        TestEnv.waitFor(() -> {
            JsonObject stored = TestEnv.backend().find("imMessages", "id", id);
            return stored.has("receipts") && stored.getAsJsonArray("receipts").toString().contains("u1001");
        });
    }

    @Test
    public void microAppNoticeIsConfirmedToTheServer() {
        lisi.send("micro_app_msg", "u1001", "待审批");
        TestEnv.waitFor(() -> cache.containsKey("u1002micro_app_msg"));
        // The backend's imConfirmed list is searched as serialized JSON for a confirmation naming
        // u1002 as the sender.
        TestEnv.waitFor(() -> TestEnv.backend().list("imConfirmed").toString().contains("\"notificationSenderId\":\"u1002\""));
    }

    @Test
    public void groupMessageIsKeyedByTheGroup() {
        String id = lisi.send("groupMeeting", "mg1", "开会了");
        // Group types key the cache by group id plus type. The entry is named after the group, not
        // after the sender.
        TestEnv.waitFor(() -> cache.containsKey("mg1groupMeeting"));
        ReceivedMessageBodyBean item = cache.get("mg1groupMeeting");
        assertEquals("月度工作例会", item.getName());
        assertEquals(1, item.getNewMsgCtr());
        assertTrue(ImTestSupport.db().isMessageExist(id));
        UIEvent event = events.get(events.size() - 1);
        assertEquals(UIEventType.ReceivedGroupMsg, event.getType());
        // For group events, targetUserId carries the group id.
        assertEquals("mg1", event.getData("targetUserId"));
    }

    @Test
    public void groupChangeNoticesRenameAndThenRemoveTheGroup() {
        // 王五 is in 李四's team group tg2
        ImTestSupport.tearDown();
        // The test logs in again as u1003, a member of tg2. The waits below rely on the events
        // list from setUp still being filled after this new login.
        ImTestSupport.loginAndSync("wangwu", "654321");
        String id = lisi.send("teamGroup", "tg2", "小组通知");
        TestEnv.waitFor(() -> cache.containsKey("tg2teamGroup"));

        // A name change sent through the group change call reaches both the event data and the
        // cached entry's name.
        lisi.call("mobile/im/group/change", "groupId", "tg2", "type", "name", "value", "编辑二组");
        TestEnv.waitFor(() -> events.get(events.size() - 1).getType() == UIEventType.GroupNameChangeMsg);
        assertEquals("编辑二组", events.get(events.size() - 1).getData("group_new_name"));
        assertEquals("编辑二组", cache.get("tg2teamGroup").getName());

        // the creator removes the current user: the group leaves the list, the DB and the topics
        lisi.call("mobile/im/group/change", "groupId", "tg2", "type", "user", "value", "u1003");
        TestEnv.waitFor(() -> events.get(events.size() - 1).getType() == UIEventType.GroupExitMsg);
        UIEvent exit = events.get(events.size() - 1);
        assertEquals("tg2", exit.getData("groupId"));
        assertEquals("teamGroup", exit.getData("GROUP_TYPE"));
        assertNull(cache.get("tg2teamGroup"));
        // The message stored earlier is deleted together with the group.
        assertFalse(ImTestSupport.db().isMessageExist(id));
        for (RecentChatVO row : ImTestSupport.db().getRecentChats()) {
            assertFalse("tg2".equals(row.getTargetId()));
        }
        // The backend must record two unsubscribes for u1003 before the test ends.
        TestEnv.waitFor(() -> TestEnv.backend().data.getAsJsonObject("imUnsub").getAsJsonArray("u1003").size() == 2);
    }
}
