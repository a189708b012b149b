/*
 * Runs whole chat screens under Robolectric against the TestEnv backend. Messages are typed and
 * sent, saved into SnapDBManager before the screen opens, or delivered through the
 * ChatMessageUtils receive methods; the tests then check the adapter, the local database and the
 * backend. Menus are driven by ChatSupport.click and clickInDialog, which tap the view showing a
 * string and then run the main looper. Screens that open are read with TestEnv.next or from the
 * next started intent. Every test opens its own chat, and tearDown closes the database so the next
 * test starts with fresh files.
 */
package com.neusoft.snap.chat;

import static com.neusoft.snap.chat.ChatSupport.ME;
import static com.neusoft.snap.chat.ChatSupport.PEER;
import static com.neusoft.snap.chat.ChatSupport.adapter;
import static com.neusoft.snap.chat.ChatSupport.bean;
import static com.neusoft.snap.chat.ChatSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.neusoft.nmaf.common.Constants;
import com.neusoft.nmaf.im.ImMessageManager;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.activities.account.QRCodeActivity;
import com.neusoft.snap.activities.im.ChatActivity;
import com.neusoft.snap.activities.im.TalkGroupChatActivity;
import com.neusoft.snap.db.SnapDBManager;
import com.neusoft.snap.meetinggroup.MeetingGroupChatActivity;
import com.neusoft.snap.meetinggroup.meetingcountdetail.MeetingCountDetailActivity;
import com.neusoft.snap.utils.ChatMessageUtils;
import com.neusoft.snap.utils.JsonUtils;
import com.neusoft.snap.vo.GroupQRCodeVO;
import com.zalteto.fjwl.R;
import com.zalteto.fjwl.TestEnv;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The chat screens: stored, live and sent messages, resend, the long-press menus and the group title-bar menus. */
@RunWith(RobolectricTestRunner.class)
public class ChatScreenTest {

    @After
    public void tearDown() {
        ChatSupport.tearDown();
    }

    /**
     * This is the same singleton the screens read and write, so saved rows are visible to the chat
     * and the chat's deletions are visible here.
     */
    private static SnapDBManager db() {
        return SnapDBManager.getInstance(SnapApplication.getAppContext());
    }

    @Test
    public void sentTextShowsSendingThenSent() {
        ChatActivity chat = ChatSupport.openChat("user");
        ((EditText) chat.findViewById(R.id.chat_input)).setText("你好");
        // Tapping send turns the input text into a new own message at adapter position 0.
        chat.findViewById(R.id.chat_send).performClick();

        final ReceivedMessageBodyBean sent = adapter(chat).getMessages().get(0);
        assertEquals("你好", sent.getMessage().getMsg());
        // Status 2 is checked right after the tap; waitFor then polls until the status becomes 0,
        // when the send has finished.
        assertEquals(2, sent.getLocalMsgStatus());
        TestEnv.waitFor(() -> sent.getLocalMsgStatus() == 0);
        View view = adapter(chat).getView(0, null, ChatSupport.list(chat));
        // With status 0 the row hides its progress spinner and shows the text.
        assertEquals(View.GONE, view.findViewById(R.id.progress_load).getVisibility());
        assertEquals("你好", ((TextView) view.findViewById(R.id.tv_message)).getText().toString());
        // The message must reach both the backend's "imMessages" collection under its id and the
        // local store under the pair's conversation id.
        assertNotNull(TestEnv.backend().find("imMessages", "id", sent.getId()));
        assertEquals(1, db().getMessages(ChatMessageUtils.buildConversationId(ME, PEER), "user").size());
    }

    @Test
    public void storedAndLiveMessagesOfThisChatShow() {
        TestEnv.login("zhangsan", "123456");
        ReceivedMessageBodyBean stored = bean(PEER, "{\"msg\":\"早\",\"fmfb\":{\"from\":\"\"}}");
        // The message is stored under the conversation id built from ME and PEER, with its own id
        // and time, so opening the chat loads it.
        db().saveMessage(1, ChatMessageUtils.buildConversationId(ME, PEER), stored.getId(), stored.getTime(),
                JsonUtils.toJson(stored));
        ChatActivity chat = ChatSupport.openChat("user");
        assertEquals(1, adapter(chat).getCount());
        // The stored JSON has no strTime; it is filled in when the chat loads the message.
        assertNotNull(adapter(chat).getMessages().get(0).getStrTime());

        // The live message from PEER is appended to the open chat. The one from u1003 to ME
        // belongs to another conversation and does not show, so the count is 2.
        ChatMessageUtils.receiveSingleMessage(bean(PEER, "{\"msg\":\"在吗\",\"fmfb\":{\"from\":\"\"}}"));
        ReceivedMessageBodyBean other = bean("u1003", "{\"msg\":\"别处\",\"fmfb\":{\"from\":\"\"}}");
        other.setRecipient(ME);
        ChatMessageUtils.receiveSingleMessage(other);
        assertEquals(2, adapter(chat).getCount());
        assertEquals("在吗", adapter(chat).getMessages().get(1).getMessage().getMsg());
    }

    @Test
    public void failedMessageIsResentFromItsIcon() {
        ChatActivity chat = ChatSupport.openChat("user");
        // The message is built for PEER as a "user" message and then set to status 1, which makes
        // its row show the resend icon.
        final ReceivedMessageBodyBean failed = ImMessageManager.getInstance().buildMessage(PEER, "李四", "user", "重发");
        failed.setLocalMsgStatus(1);
        View view = row(chat, failed);
        View resend = view.findViewById(R.id.iv_fail_resend);
        assertEquals(View.VISIBLE, resend.getVisibility());
        // Tapping resend puts the message back to status 2, and it then reaches 0 once it is on
        // the backend.
        resend.performClick();
        assertEquals(2, failed.getLocalMsgStatus());
        TestEnv.waitFor(() -> failed.getLocalMsgStatus() == 0);
        assertNotNull(TestEnv.backend().find("imMessages", "id", failed.getId()));
    }

    @Test
    public void plainChatLeavesOutTheSecretMessagesOfThePair() {
        TestEnv.login("zhangsan", "123456");
        ReceivedMessageBodyBean plain = bean(PEER, "{'msg':'明文','fmfb':{'from':''}}");
        ReceivedMessageBodyBean secret = bean(PEER, "{'msg':'密文','fmfb':{'from':''}}");
        // Both messages go under the same conversation id, but only the one typed "security" must
        // be left out of a "user" chat.
        secret.setType("security");
        for (ReceivedMessageBodyBean stored : new ReceivedMessageBodyBean[]{plain, secret}) {
            db().saveMessage(1, ChatMessageUtils.buildConversationId(ME, PEER), stored.getId(), stored.getTime(), JsonUtils.toJson(stored));
        }
        ChatActivity chat = ChatSupport.openChat("user");
        assertEquals(1, adapter(chat).getCount());
        assertEquals("明文", adapter(chat).getMessages().get(0).getMessage().getMsg());
    }

    @Test
    public void longPressMenuCopiesAndDeletes() {
        TestEnv.login("zhangsan", "123456");
        ReceivedMessageBodyBean stored = bean(PEER, "{\"msg\":\"要删的\",\"fmfb\":{\"from\":\"\"}}");
        String conversation = ChatMessageUtils.buildConversationId(ME, PEER);
        db().saveMessage(1, conversation, stored.getId(), stored.getTime(), JsonUtils.toJson(stored));
        ChatActivity chat = ChatSupport.openChat("user");
        View view = adapter(chat).getView(0, null, ChatSupport.list(chat));

        // A long press on the text opens a dialog; its copy item puts the message text on the
        // clipboard.
        view.findViewById(R.id.tv_message).performLongClick();
        ChatSupport.clickInDialog(chat.getString(R.string.copy_msg));
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("要删的", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The same row view is long-pressed again; the delete item removes the message from the
        // adapter and from the database.
        view.findViewById(R.id.tv_message).performLongClick();
        ChatSupport.clickInDialog(chat.getString(R.string.chat_delete));
        assertEquals(0, adapter(chat).getCount());
        assertTrue(db().getMessages(conversation, "user").isEmpty());
    }

    @Test
    public void commandLinkIsSentToTheChat() {
        ChatActivity chat = ChatSupport.openChat("user");
        TextView text = row(chat, bean(PEER, "{\"msg\":\"-*-帮助-*- 查看使用说明\",\"fmfb\":{\"from\":\"\"}}"))
                .findViewById(R.id.tv_message);
        // The text between the -*- markers is rendered as a clickable span; tapping the first span
        // sends that text as an own message after the peer's row.
        ClickableSpan[] spans = ((android.text.Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        spans[0].onClick(text);
        assertEquals(2, adapter(chat).getCount());
        assertEquals("帮助", adapter(chat).getMessages().get(1).getMessage().getMsg());
        assertTrue(ChatMessageUtils.isSelfSent(adapter(chat).getMessages().get(1)));
    }

    @Test
    public void groupChatMentionsByAvatarAndOpensTheGroupQrCard() {
        ChatActivity single = ChatSupport.openChat("user");
        // Opening with group id "g1", group type "1" and a name from the single chat starts
        // TalkGroupChatActivity, which TestEnv.next returns.
        ChatMessageUtils.openChatActivity(single, true, "g1", "1", "书法交流群", ME, "", "");
        TalkGroupChatActivity chat = (TalkGroupChatActivity) TestEnv.next();
        ReceivedMessageBodyBean bean = bean("u1003", "{\"msg\":\"大家好\",\"fmfb\":{\"from\":\"\"}}");
        bean.setType("group");
        bean.setRecipient("g1");
        ChatMessageUtils.receiveGroupMessage(bean);
        View view = adapter(chat).getView(0, null, ChatSupport.list(chat));
        // bean sets senderName to "n" + sender, so the group row shows "nu1003".
        assertEquals("nu1003", ((TextView) view.findViewById(R.id.iv_name)).getText().toString());
        // A long press on a member's avatar writes "@" + name + a space into the input.
        view.findViewById(R.id.iv_avatar).performLongClick();
        assertEquals("@nu1003 ", ((EditText) chat.findViewById(R.id.chat_input)).getText().toString());

        ChatSupport.click(chat.getWindow().getDecorView(), chat.getString(R.string.group_qr_code));
        // The QR screen's start is not recorded at once, so the test polls until an activity start
        // appears.
        TestEnv.waitFor(() -> org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = ChatSupport.nextIntent();
        assertEquals(QRCodeActivity.class.getName(), intent.getComponent().getClassName());
        assertFalse(intent.getBooleanExtra("QR_CODE_IS_PERSONAL", true));
        GroupQRCodeVO vo = (GroupQRCodeVO) intent.getSerializableExtra("QR_CODE_GROUP_INFO");
        assertEquals("g1", vo.groupId);
        assertEquals("1", vo.groupType);
        // The group card is passed to QRCodeActivity as a GroupQRCodeVO whose id, type and member
        // count are strings.
        assertEquals("2", vo.groupMemberCount);
    }

    /** Opens the disk the chat started; its first listing puts the quota after the title. */
    private static Intent openedDisk(String title) {
        // peek leaves the intent queued so TestEnv.next can still open the screen. Child 1 of the
        // title bar is read as the title, and the wait ends once "(" follows the title.
        Intent intent = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        TextView bar = (TextView) ((ViewGroup) TestEnv.next().findViewById(R.id.title_bar)).getChildAt(1);
        TestEnv.waitFor(() -> bar.getText().toString().startsWith(title + "("));
        return intent;
    }

    @Test
    public void chatOpensThePairsDiskAndMeetingGroupMenuItsDiskAndTheMeetingCount() {
        ChatActivity single = ChatSupport.openChat("user");
        // The single chat's title bar item "文件" opens the file disk shared by the pair.
        ChatSupport.click(single.getWindow().getDecorView(), "文件");
        Intent pair = openedDisk("文件");
        // Joining the two extras checks in one assert that FIRST_USER_ID is ME and OTHER_USER_ID
        // is PEER.
        assertEquals(ME + PEER, pair.getStringExtra(Constants.FIRST_USER_ID) + pair.getStringExtra(Constants.OTHER_USER_ID));
        // Group type "groupMeeting" opens a MeetingGroupChatActivity instead of the talk-group
        // screen.
        ChatMessageUtils.openChatActivity(single, true, "mg1", "groupMeeting", "月度工作例会", ME, "", "");
        MeetingGroupChatActivity chat = (MeetingGroupChatActivity) TestEnv.next();
        // The more item opens a dialog menu; its group files item opens the group's disk, keyed by
        // GROUP_ID.
        ChatSupport.click(chat.getWindow().getDecorView(), chat.getString(R.string.chat_more));
        ChatSupport.clickInDialog("群文件");
        assertEquals("mg1", openedDisk("群文件").getStringExtra(Constants.GROUP_ID));
        ChatSupport.click(chat.getWindow().getDecorView(), chat.getString(R.string.chat_more));
        // The same menu also opens the meeting count screen, which is given the team id and the
        // group type "meeting".
        ChatSupport.clickInDialog(chat.getString(R.string.chat_meeting_count));
        Intent intent = ChatSupport.nextIntent();
        assertEquals(MeetingCountDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("mg1", intent.getStringExtra("TEAM_TEAM_ID"));
        assertEquals("meeting", intent.getStringExtra("GROUP_TYPE"));
    }
}
