/*
 * Drives MainTabActivity's conversation and contacts tabs under Robolectric. Other accounts send
 * messages through ImTestSupport.Client, and the test waits until ConversationCache holds the
 * conversation. It then opens a tab with openTab and reads the rows that the tab's ListView
 * adapter builds. Row clicks are checked through the Intent the activity recorded next, and
 * through side effects on the cache, the database's unread counts and OpenChatState. tearDown
 * releases the IM service and closes the database, so each test's own login starts from fresh
 * state.
 */
package com.neusoft.snap.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.nmaf.im.OpenChatState;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.snap.activities.MainTabActivity;
import com.neusoft.snap.activities.im.ChatActivity;
import com.neusoft.snap.activities.im.TalkGroupChatActivity;
import com.neusoft.snap.adapter.GroupListAdapter;
import com.neusoft.snap.fragments.ConversationCache;
import com.zalteto.fjwl.R;
import com.zalteto.fjwl.TestEnv;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Map;

/** The conversation tab (ConversationCache) and the contacts tab (AddressListFragment) of MainTabActivity. */
@RunWith(RobolectricTestRunner.class)
public class ChatTabsTest {

    /**
     * The app fills this map as messages arrive, and the tests poll it live. Keys are the target
     * id followed by the message type: "u1002" with "user" gives "u1002user", and group "g1" with
     * "group" gives "g1group".
     */
    private final Map<String, ReceivedMessageBodyBean> cache = ConversationCache.getMessageMap();

    @After
    public void tearDown() {
        // Stops the IM service's polling and closes the database, so the next test's login does
        // not see this test's rows or callbacks.
        ImTestSupport.tearDown();
    }

    /**
     * Starts MainTabActivity and clicks the bottom button with the given id. It then drains the
     * main looper so the tab's fragment and its list are set up before the caller reads any views.
     */
    private Activity openTab(int button) {
        Activity main = TestEnv.start(new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class));
        main.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * Casts the view with the given id inside a row to TextView. A row without that id ends in a
     * NullPointerException, and another view type ends in a ClassCastException.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void conversationTabListsNewestFirstAndOpensAConversation() {
        // u1002 writes to u1001 first, and u1003 writes to group g1 afterwards. The group message
        // is therefore the newer of the two.
        ImTestSupport.loginAndSync("zhangsan", "123456");
        new ImTestSupport.Client("lisi", "123456").send("user", "u1001", "第一条");
        TestEnv.waitFor(() -> cache.containsKey("u1002user"));
        ImTestSupport.Client wangwu = new ImTestSupport.Client("wangwu", "654321");
        wangwu.send("group", "g1", "第二条");
        TestEnv.waitFor(() -> cache.containsKey("g1group"));

        Activity main = openTab(R.id.btn_conversation);
        ListView list = (ListView) main.findViewById(R.id.conversation_list);
        ListAdapter adapter = list.getAdapter();
        // summary rows of notices left on the server by other tests come first
        int g1 = 0;
        // No bound is checked, so the loop relies on the group row being present somewhere in the
        // list.
        while (!"书法交流群".equals(text(adapter.getView(g1, null, list), R.id.conversation_name))) {
            g1++;
        }
        View first = adapter.getView(g1, null, list);
        // The group row shows its newest text and one unread message.
        assertEquals("第二条", text(first, R.id.conversation_msg));
        assertEquals("1", text(first, R.id.conversation_unread));
        // The search for the single chat starts at g1 + 1, which asserts that the older
        // conversation sorts below the newer group row.
        int lisi = g1 + 1;
        while (!"李四".equals(text(adapter.getView(lisi, null, list), R.id.conversation_name))) {
            lisi++;
        }
        // The tab badge sums the unread counts: 1 from g1 plus 1 from u1002 gives 2.
        assertEquals("2", MainTabActivity.imTabText.getText().toString());

        // opening 李四's chat marks it read
        list.performItemClick(adapter.getView(lisi, null, list), lisi, lisi);
        // getNextStartedActivity removes the recorded intent, so the group click below reads its
        // own intent rather than this one.
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("u1002", chat.getStringExtra("userId"));
        // Opening the chat clears the unread count in the cache and in the database row for the
        // pair u1001-u1002. The badge falls from 2 to 1.
        assertEquals(0, cache.get("u1002user").getNewMsgCtr());
        assertEquals(0L, (long) ImTestSupport.db().queryNewMsgCount("u1001-u1002", "user"));
        assertEquals("1", MainTabActivity.imTabText.getText().toString());

        // the group chat opened from the list is the open chat: new group messages count nothing
        list.performItemClick(adapter.getView(g1, null, list), g1, g1);
        Intent group = shadowOf(main).getNextStartedActivity();
        assertEquals(TalkGroupChatActivity.class.getName(), group.getComponent().getClassName());
        assertEquals("g1", group.getStringExtra("discussionGroupId"));
        // Under Robolectric the started activity is only recorded, not run, so the open-chat state
        // checked here was set by the click handler itself.
        assertEquals("group", OpenChatState.openChatType);
        String id = wangwu.send("group", "g1", "第三条");
        // The test waits on the database row because the counter is expected to stay at 0, which
        // gives nothing to wait for.
        TestEnv.waitFor(() -> ImTestSupport.db().isMessageExist(id));
        assertEquals(0, cache.get("g1group").getNewMsgCtr());
    }

    @Test
    public void microAppNoticeShowsUnderToDoAndOpensItsChat() {
        ImTestSupport.loginAndSync("zhangsan", "123456");
        // A micro_app_msg from u1002 is keyed "u1002micro_app_msg". Instead of getting its own
        // row, it is folded into one summary row.
        new ImTestSupport.Client("lisi", "123456").send("micro_app_msg", "u1001", "待审批");
        TestEnv.waitFor(() -> cache.containsKey("u1002micro_app_msg"));

        Activity main = openTab(R.id.btn_conversation);
        ListView list = (ListView) main.findViewById(R.id.conversation_list);
        // There is only one row, so the notice is not also listed as an ordinary conversation.
        assertEquals(1, list.getAdapter().getCount());
        View toDo = list.getAdapter().getView(0, null, list);
        assertEquals("待办", text(toDo, R.id.conversation_name));
        // The summary text is the sender's name, a colon, then the message text.
        assertEquals("李四:待审批", text(toDo, R.id.conversation_msg));
        assertEquals("1", text(toDo, R.id.conversation_unread));

        list.performItemClick(toDo, 0, 0);
        // The summary row opens a second list screen. TestEnv.start actually creates that screen
        // from the recorded intent so its list can be clicked.
        Activity notices = TestEnv.start(shadowOf(main).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        ListView inside = (ListView) notices.findViewById(R.id.conversation_list);
        View notice = inside.getAdapter().getView(0, null, inside);
        assertEquals("李四", text(notice, R.id.conversation_name));
        inside.performItemClick(notice, 0, 0);
        Intent chat = shadowOf(notices).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("u1002", chat.getStringExtra("userId"));
        // The chat keeps the notice's type, so it opens as a micro_app_msg conversation rather
        // than as type user.
        assertEquals("micro_app_msg", chat.getStringExtra("type"));
    }

    @Test
    public void contactsTabListsGroupsAndColleaguesByLetter() {
        // Only a login is done here, with no IM sync; the contacts tab loads its data when it
        // opens.
        TestEnv.login("zhangsan", "123456");
        Activity main = openTab(R.id.btn_address_list);
        final ListView list = (ListView) main.findViewById(R.id.address_list);
        // Six rows are expected: five colleagues plus a non-colleague row at position 0. That
        // extra row is why colleagues are read at i + 1.
        TestEnv.waitFor(() -> list.getAdapter().getCount() == 6);
        String[] names = {"Alice", "李四", "钱七", "王五", "赵六"};
        // Colleagues are ordered by their index letter, so the Latin name sorts first under A.
        String[] letters = {"A", "L", "Q", "W", "Z"};
        for (int i = 0; i < names.length; i++) {
            View row = list.getAdapter().getView(i + 1, null, list);
            assertEquals(names[i], text(row, R.id.contact_name));
            assertEquals(letters[i], text(row, R.id.contact_letter));
        }
        // Position 2 is the second colleague, u1002, and the chat opens as type user.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals("u1002", chat.getStringExtra("userId"));
        assertEquals("user", chat.getStringExtra("type"));

        LinearLayout groups = (LinearLayout) main.findViewById(R.id.address_group_container);
        // Groups load separately into a LinearLayout. The first child is g1, and the container
        // holds at most four children.
        TestEnv.waitFor(() -> groups.getChildCount() >= 3);
        View g1 = groups.getChildAt(0);
        assertEquals("书法交流群", text(g1, R.id.im_group_name));
        g1.performClick();
        Intent group = shadowOf(main).getNextStartedActivity();
        assertEquals(TalkGroupChatActivity.class.getName(), group.getComponent().getClassName());
        assertEquals("g1", group.getStringExtra("discussionGroupId"));
        assertTrue(groups.getChildCount() <= 4);

        // a group of another type opens as an ordinary group chat
        GroupListAdapter adapter = new GroupListAdapter(main);
        ReceivedMessageBodyBean other = new ReceivedMessageBodyBean();
        other.setId("g7");
        other.setType("2");
        adapter.setDatas(Collections.singletonList(other));
        // The row built by getView handles the click itself, and the intent is recorded on main,
        // the adapter's context.
        adapter.getView(0, null, groups).performClick();
        group = shadowOf(main).getNextStartedActivity();
        assertEquals(TalkGroupChatActivity.class.getName(), group.getComponent().getClassName());
        assertEquals("g7", group.getStringExtra("discussionGroupId"));
    }
}
