/*
 * Exercises the messaging helpers without a running chat: sorting the recent-chat map, turning
 * stored recent-chat rows into list entries, parsing colleagues with sort letters, opening a group
 * chat, building sent-message rows and round-tripping each greenDAO entity through a database.
 * Test entries come from entry and are keyed as userId plus type, the key form the assertions look
 * up. Each test builds what it needs, and only the DAO test opens a database, which it closes at
 * the end.
 */
package com.neusoft.snap.im;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.neusoft.nmaf.im.OpenChatState;
import com.neusoft.nmaf.im.beans.ReceivedMessageBaseBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.snap.activities.im.ApplyGroupActivity;
import com.neusoft.snap.db.dao2.DaoMaster;
import com.neusoft.snap.db.dao2.DaoSession;
import com.neusoft.snap.reponse.ContactsResponse;
import com.neusoft.snap.upload.UploadTaskVO;
import com.neusoft.snap.utils.ChatListUtils;
import com.neusoft.snap.utils.ChatMessageUtils;
import com.neusoft.snap.utils.cache.ContactsCache;
import com.neusoft.snap.vo.ContactsInfoVO;
import com.neusoft.snap.vo.MessageVO;
import com.neusoft.snap.vo.RecentChatVO;
import com.neusoft.nmaf.network.http.RequestParams;
import com.zalteto.fjwl.R;

import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The rules the messaging jobs rest on: list order, summary rows, sort letters, group chat opening, the DAOs. */
@RunWith(RobolectricTestRunner.class)
public class ChatRulesTest {

    private static ReceivedMessageBodyBean entry(String userId, String type, long time) {
        ReceivedMessageBodyBean bean = new ReceivedMessageBodyBean();
        bean.setUserId(userId);
        bean.setType(type);
        bean.setTime(time);
        ReceivedMessageBaseBean message = new ReceivedMessageBaseBean();
        // The message text is the user id, so rows built from the bean carry that id as their
        // text.
        message.setMsg(userId);
        bean.setMessage(message);
        return bean;
    }

    @Test
    public void listOrderIsSummariesThenPinnedThenNewest() {
        ConcurrentHashMap<String, ReceivedMessageBodyBean> map = new ConcurrentHashMap<>();
        for (ReceivedMessageBodyBean bean : new ReceivedMessageBodyBean[]{entry("old", "user", 100),
                entry("announcement", "announcement", 0), entry("new", "user", 300), entry("pinned", "group", 50),
                entry("toDo", "toDo", 0), entry("drafted", "user", 200), entry("pa", "public_account_1", 900)}) {
            // Keys join user id and type, so "pinned" with "group" gives "pinnedgroup".
            map.put(bean.getUserId() + bean.getType(), bean);
        }
        map.get("pinnedgroup").setTopFlag(1);
        // A draft time of 400 is newer than the 300 of "new", so "drafted" sorts above it.
        map.get("drafteduser").setDraftTime(400);
        // Three unread messages on the public-account row, which must not be listed itself but
        // counted into the announcement row.
        map.get("papublic_account_1").setNewMsgCtr(3);
        List<String> order = new ArrayList<>();
        for (Map.Entry<String, ReceivedMessageBodyBean> e : ChatListUtils.getSortedMessages(map)) {
            order.add(e.getValue().getUserId());
        }
        // Summary rows first, then the pinned group, then by time with drafts counted (drafted
        // 400, new 300, old 100); the public-account row is left out even though its time of 900
        // is the newest.
        assertArrayEquals(new String[]{"announcement", "toDo", "pinned", "drafted", "new", "old"}, order.toArray());
        // the announcement row sums the public accounts it hides
        assertEquals(3, map.get("announcementannouncement").getNewMsgCtr());

        // many rows with equal times sort without breaking the comparator contract
        for (int i = 0; i < 64; i++) {
            // The 7 earlier entries plus these 64 make 71; leaving out the hidden public-account
            // row gives 70.
            map.put("same" + i + "user", entry("same" + i, "user", 100));
        }
        assertEquals(70, ChatListUtils.getSortedMessages(map).size());
    }

    @Test
    public void summaryRowsFromTheDbGetLocalIconsAndNames() {
        // A stored row with id "work" gets the bundled icon's resource id as avatar and the tab's
        // name, whatever name was stored; its unread count of 2 carries over.
        ReceivedMessageBodyBean work = ChatMessageUtils.toMessageBody(new RecentChatVO("work", "", "审批", null, null, null,
                5L, "user", 2, null, null, null, 0, "", "{}"));
        assertEquals(String.valueOf(R.drawable.conv_icon_work), work.getAvatar());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.tab_work), work.getName());
        // The "task" row likewise gets its own bundled icon.
        ReceivedMessageBodyBean task = ChatMessageUtils.toMessageBody(new RecentChatVO("task", "", "任务", null, null, null,
                5L, "user", 0, null, null, null, 0, "", "{}"));
        assertEquals(String.valueOf(R.drawable.conv_icon_task), task.getAvatar());
        assertEquals(2, work.getNewMsgCtr());
    }

    @Test
    public void colleaguesGetPinyinSortLettersAndFillTheNameCache() throws Exception {
        ContactsResponse response = new ContactsResponse();
        response.parseJson(new JSONObject("{\"result\":{\"colleagues\":[{\"userId\":\"a\",\"userName\":\"张三\"},"
                + "{\"userId\":\"b\",\"userName\":\"bob\"},{\"userId\":\"c\",\"userName\":\"8号\"},{\"userId\":\"d\",\"userName\":\"\"}]}}"));
        // Expected letters: a Chinese name gives its pinyin initial, a Latin name its upper-cased
        // first letter, and a digit or an empty name gives #.
        String[] letters = new String[4];
        for (int i = 0; i < 4; i++) {
            letters[i] = response.getContactsInfoVOs().get(i).getSortLetters();
        }
        assertArrayEquals(new String[]{"Z", "B", "#", "#"}, letters);
        // Parsing also fills ContactsCache, so the name can be looked up by user id.
        assertEquals("张三", ContactsCache.getUserName("a"));
    }

    @Test
    public void groupChatOpensWithItsTypeOrAsksToJoin() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // With the membership flag true, the chat opens directly and OpenChatState records the
        // group conversation as open.
        ChatMessageUtils.openChatActivity(host, true, "g1", "1", "书法交流群", "u1001", "", "");
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals("g1", intent.getStringExtra("discussionGroupId"));
        assertEquals("group", OpenChatState.openChatType);
        assertTrue(ChatMessageUtils.isOpenConversation("g1", "group"));

        // With the flag false, ApplyGroupActivity starts with the group id instead of the chat.
        ChatMessageUtils.openChatActivity(host, false, "g9", "3", "外部群", "u9", "", "");
        intent = shadowOf(host).getNextStartedActivity();
        assertEquals(ApplyGroupActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("g9", intent.getStringExtra("groupId"));
    }

    @Test
    public void sentMessageRowIsBuiltFromTheBean() {
        ReceivedMessageBodyBean bean = entry("u2", "security", 88);
        bean.setId("m2");
        bean.setSender("u1");
        bean.setRecipient("u2");
        bean.getMessage().setFmfb(new com.neusoft.nmaf.im.beans.ReceivedMessageFileBean());
        MessageVO vo = MessageVO.createUserSendMsg(bean);
        assertEquals("m2", vo.getMid());
        // Gives the same both-id as the DAO test, where u2 sends to u1, so the id does not depend
        // on who sent.
        assertEquals("u1-u2", vo.getBothId());
        assertEquals(88, vo.getDate());
        assertEquals("u2", vo.getMsg());
        // The bean's type "security" is stored as msgType "user".
        assertEquals("user", vo.getMsgType());
        // A newly built sent row starts with send state 0.
        assertEquals(0, vo.getSendState());
    }

    @Test
    public void daosRoundTripTheirRows() throws Exception {
        // OpenHelper is abstract, hence the empty subclass; the null name gives an in-memory
        // database with nothing left behind.
        DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(RuntimeEnvironment.getApplication(), null) {
        };
        // IdentityScopeType.None keeps no identity cache, so load reads the row back from the
        // database instead of returning the inserted object.
        DaoSession session = new DaoMaster(helper.getWritableDb()).newSession(IdentityScopeType.None);

        ReceivedMessageBodyBean bean = entry("u2", "user", 77);
        bean.setId("m1");
        bean.setSender("u2");
        bean.setRecipient("u1");
        bean.getMessage().setFmfb(new com.neusoft.nmaf.im.beans.ReceivedMessageFileBean());
        MessageVO message = new MessageVO(bean);
        message.setData(new byte[]{1, 2});
        session.getMessageVODao().insert(message);
        MessageVO m = session.getMessageVODao().load(message.getId());
        assertEquals("u1-u2", m.getBothId());
        assertEquals("m1", m.getMid());
        assertEquals(77, m.getDate());
        // The row gets a ttl of 20000 and an empty media type, though the test sets neither.
        assertEquals(20000, m.getTtl());
        assertEquals("", m.getMediaType());
        assertArrayEquals(new byte[]{1, 2}, m.getData());

        RecentChatVO chat = new RecentChatVO("g1", "群", "hi", "recall", "x", "{}", 9L, "group", 4, "g1", "d", "u1", 1, "a", "{}");
        chat.setTopFlag(1);
        session.getRecentChatVODao().insert(chat);
        // get(0) relies on the new database holding only this one row.
        RecentChatVO c = session.getRecentChatVODao().loadAll().get(0);
        assertEquals("recall", c.getSubType());
        assertEquals(4, c.getNewMsgCount());
        assertEquals(1, c.getTopFlag());
        assertEquals("{}", c.getMsgBaseBody());

        ContactsInfoVO contact = new ContactsInfoVO();
        contact.setUserId("u3");
        contact.setStarFriend(true);
        contact.setThirdUserId("t3");
        session.getContactsInfoVODao().insert(contact);
        ContactsInfoVO k = session.getContactsInfoVODao().loadAll().get(0);
        assertEquals("u3", k.getUserId());
        assertTrue(k.getStarFriend());
        assertEquals("t3", k.getThirdUserId());
        assertNull(k.getEmail());

        RequestParams params = new RequestParams();
        params.put("groupId", "g1");
        session.getUploadTaskVODao().insert(new UploadTaskVO("g1", "group", "http://h/simpleupload", params, "/f", "f.txt", "0"));
        UploadTaskVO t = session.getUploadTaskVODao().loadAll().get(0);
        assertEquals("0", t.getUploadPathID());
        // The RequestParams are stored and rebuilt with their groupId entry intact.
        assertEquals("g1", t.getRequestParams().getParams().get("groupId"));
        helper.close();
    }
}
