/*
 * Runs a conversation screen for the target given by the userId, name and type extras. On creation
 * it records the open conversation in OpenChatState, loads stored messages from SnapDBManager,
 * shows them and marks the conversation read. After that, messages arrive through the
 * @UIEventHandler methods and are appended only when both their id and their type match this
 * target. Sending builds a message with ImMessageManager, sends it and appends it at once, and
 * later send results only redraw the list. onDestroy clears OpenChatState only while it still
 * names this target.
 */
package com.neusoft.snap.activities.im;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.neusoft.androidlib.utils.ClipboardUtils;
import com.neusoft.libuicustom.ListDialog;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.common.ActivityStack;
import com.neusoft.nmaf.common.Constants;
import com.neusoft.nmaf.im.ImMessageManager;
import com.neusoft.nmaf.im.OpenChatState;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageLinkBean;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventHandler;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.im.url.UrlBuilder;
import com.neusoft.nmaf.network.http.JsonResponseHandler;
import com.neusoft.snap.activities.account.QRCodeActivity;
import com.neusoft.snap.activities.onlinedisk.GroupFileActivity;
import com.neusoft.snap.adapter.ChatMessageAdapter;
import com.neusoft.snap.db.SnapDBManager;
import com.neusoft.snap.utils.ChatListUtils;
import com.neusoft.snap.utils.ChatMessageUtils;
import com.neusoft.snap.utils.CommonUtils;
import com.neusoft.snap.utils.HttpUtils;
import com.neusoft.snap.vo.GroupQRCodeVO;
import com.zalteto.fjwl.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 单聊（用户、安全、微应用、公众号）：{userId, name, type}。
 * 会话消息取自本地库，实时消息来自界面事件，底部输入框发送文本；与用户的会话标题栏有“文件”，打开两人网盘
 */
public class ChatActivity extends NmafFragmentActivity {

    /** 测试模式：消息行的 AI 卡片用本地测试图 */
    public static boolean isTestMode;

    /**
     * Together with mTargetType this is the conversation key: incoming events, the database query
     * and OpenChatState all use both.
     */
    protected String mTargetId;
    protected String mTargetName;
    /**
     * Type of the target; "user" enables the file button, and the value must equal an incoming
     * event's message_type.
     */
    protected String mTargetType;
    protected SnapTitleBar mTitleBar;
    /**
     * Its getMessages list serves as the filter for events: beans not shown on this screen are
     * ignored by the resend, long-press and avatar handlers.
     */
    private ChatMessageAdapter mAdapter;
    private EditText mInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run first, because OpenChatState, the title and the database query below all read
        // the target fields; it is protected so a subclass can read other extras.
        initTarget();
        // 打开中的会话收到消息不计未读
        OpenChatState.openChatId = mTargetId;
        OpenChatState.openChatType = mTargetType;
        setContentView(R.layout.activity_chat);
        mTitleBar = initTitleBar(R.id.chat_title_bar, mTargetName);
        // Only user conversations get the 文件 button, which opens GroupFileActivity in user mode
        // for the current user and the target, starting at path id 0.
        if ("user".equals(mTargetType)) {
            mTitleBar.setRightLayoutText(getString(R.string.chat_file));
            mTitleBar.setRightLayoutClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(ChatActivity.this, GroupFileActivity.class).putExtra(Constants.MESSAGE_TYPE, "user")
                            .putExtra(Constants.FIRST_USER_ID, UserProfileManager.getInstance().getCurrentUserId())
                            .putExtra(Constants.OTHER_USER_ID, mTargetId).putExtra(Constants.PATH_ID, "0")
                            .putExtra(Constants.DISK_TITLE, getString(R.string.chat_file)));
                }
            });
        }
        mInput = (EditText) findViewById(R.id.chat_input);
        findViewById(R.id.chat_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input is cleared even when sendText drops blank text.
                sendText(mInput.getText().toString());
                mInput.setText("");
            }
        });
        // The database key comes from resolveConversationId, not from mTargetId directly; the
        // stored rows are then converted to display beans.
        List<ReceivedMessageBodyBean> messages = ChatMessageUtils.convertMessageVOs(SnapDBManager.getInstance(this)
                .getMessages(ChatMessageUtils.resolveConversationId(mTargetId, mTargetType), mTargetType));
        // History gets its display time here, the same step addMessage performs for later
        // messages.
        for (ReceivedMessageBodyBean bean : messages) {
            bean.setStrTime(CommonUtils.formatTime(bean.getTime()));
        }
        // The adapter starts with its own empty list, and the history is added through
        // addMessages.
        mAdapter = new ChatMessageAdapter(this, new ArrayList<ReceivedMessageBodyBean>(), mTargetId, mTargetType);
        mAdapter.addMessages(messages);
        ((ListView) findViewById(R.id.chat_list)).setAdapter(mAdapter);
        // Marked read once the history is in the list.
        ChatListUtils.markAsRead(mTargetId, mTargetType);
    }

    /** 会话对象：{userId, name, type} */
    protected void initTarget() {
        mTargetId = getIntent().getStringExtra("userId");
        mTargetName = getIntent().getStringExtra("name");
        mTargetType = getIntent().getStringExtra("type");
    }

    private void sendText(String text) {
        // Whitespace-only input such as three spaces is dropped; any other text is sent untrimmed.
        if (TextUtils.isEmpty(text.trim())) {
            return;
        }
        ReceivedMessageBodyBean bean = ImMessageManager.getInstance().buildMessage(mTargetId, mTargetName, mTargetType, text);
        ImMessageManager.getInstance().sendMessage(bean);
        // Appended right after sendMessage without waiting for the outcome; onRefreshImList later
        // redraws its send state.
        addMessage(bean);
    }

    private void addMessage(ReceivedMessageBodyBean bean) {
        // Shared path for sent and received messages, so each one gets a time string before it is
        // shown.
        bean.setStrTime(CommonUtils.formatTime(bean.getTime()));
        mAdapter.addMessage(bean);
    }

    /**
     * Single, security and group message events all go through the one filter in onReceived.
     */
    @UIEventHandler(UIEventType.ReceivedSingleMsg)
    public void onReceivedSingleMsg(UIEvent event) {
        onReceived(event);
    }

    @UIEventHandler(UIEventType.ReceivedSecurityMsg)
    public void onReceivedSecurityMsg(UIEvent event) {
        onReceived(event);
    }

    @UIEventHandler(UIEventType.ReceivedGroupMsg)
    public void onReceivedGroupMsg(UIEvent event) {
        onReceived(event);
    }

    private void onReceived(UIEvent event) {
        // Both must match: a group message whose targetUserId equals a user chat's id is still
        // rejected, because the types differ.
        if (TextUtils.equals(mTargetId, event.getString("targetUserId"))
                && TextUtils.equals(mTargetType, event.getString("message_type"))) {
            addMessage((ReceivedMessageBodyBean) event.getData("message"));
        }
    }

    /** 发送结果已记在消息上，重画发送状态 */
    @UIEventHandler(UIEventType.RefreshImList)
    public void onRefreshImList(UIEvent event) {
        mAdapter.notifyDataSetChanged();
    }

    /** 消息中的指令链接：把指令作为文本发到本会话 */
    @UIEventHandler(UIEventType.CommandClick)
    public void onCommandClick(UIEvent event) {
        // Ignored unless this activity is at the top of ActivityStack, so a chat screen further
        // down the stack does not send the command.
        if (ActivityStack.getInstance().getTopActivity() == this) {
            sendText(((ReceivedMessageLinkBean) event.getData("message")).getText());
        }
    }

    @UIEventHandler(UIEventType.UIChatMessageFailIconClick)
    public void onResendClick(UIEvent event) {
        ReceivedMessageBodyBean bean = (ReceivedMessageBodyBean) event.getData("message");
        // The same bean is sent again, then the list is redrawn to show its new state.
        if (mAdapter.getMessages().contains(bean)) {
            ImMessageManager.getInstance().sendMessage(bean);
            mAdapter.notifyDataSetChanged();
        }
    }

    /** 长按消息：复制、删除 */
    @UIEventHandler(UIEventType.UIChatMessageBubbleLongClick)
    public void onBubbleLongClick(UIEvent event) {
        final ReceivedMessageBodyBean bean = (ReceivedMessageBodyBean) event.getData("message");
        if (!mAdapter.getMessages().contains(bean)) {
            return;
        }
        ListDialog dialog = new ListDialog(this);
        dialog.addItem(new ListDialog.Item(getString(R.string.copy_msg), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the body's msg text.
                ClipboardUtils.copy(ChatActivity.this, bean.getMessage().getMsg());
            }
        }));
        dialog.addItem(new ListDialog.Item(getString(R.string.chat_delete), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleted from the database by id before it is removed from the list, so it does
                // not come back when the chat is reopened.
                SnapDBManager.getInstance(ChatActivity.this).deleteMessage(bean.getId());
                mAdapter.removeMessage(bean);
            }
        }));
        dialog.init();
        dialog.show();
    }

    /** 长按他人头像：输入框中 @ 此人 */
    @UIEventHandler(UIEventType.UIChatAvatarLongClick)
    public void onAvatarLongClick(UIEvent event) {
        ReceivedMessageBodyBean bean = (ReceivedMessageBodyBean) event.getData("message");
        // Own messages are skipped; for others, a sender named X appends "@X " to the end of the
        // input.
        if (mAdapter.getMessages().contains(bean) && !ChatMessageUtils.isSelfSent(bean)) {
            mInput.append("@" + bean.getSenderName() + " ");
        }
    }

    /** 群二维码名片（群聊标题栏）：群名、成员数、头像取自服务器的群列表 */
    protected void openGroupQrCode(final String groupType) {
        // Fetches the whole group list and looks for mTargetId in it; the QR page opens only when
        // a matching group is found, and otherwise nothing happens.
        HttpUtils.get(UrlBuilder.getImUrl() + "mobile/im/groups", new JsonResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                JSONArray groups = response.optJSONArray("groups");
                for (int i = 0; groups != null && i < groups.length(); i++) {
                    JSONObject group = groups.optJSONObject(i);
                    if (TextUtils.equals(mTargetId, group.optString("id"))) {
                        GroupQRCodeVO vo = new GroupQRCodeVO();
                        vo.groupId = mTargetId;
                        vo.groupType = groupType;
                        vo.groupName = group.optString("name");
                        vo.avatarId = group.optString("avatar");
                        // Name, avatar id and member count are copied as strings, and optString
                        // turns missing fields into empty strings.
                        vo.groupMemberCount = group.optString("count");
                        Intent intent = new Intent(ChatActivity.this, QRCodeActivity.class);
                        intent.putExtra("QR_CODE_IS_PERSONAL", false);
                        intent.putExtra("QR_CODE_GROUP_INFO", vo);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Compares only the id: if another chat with a different id has since set OpenChatState,
        // its state is left in place.
        if (TextUtils.equals(OpenChatState.openChatId, mTargetId)) {
            OpenChatState.openChatId = null;
            OpenChatState.openChatType = null;
        }
        super.onDestroy();
    }
}
