/*
 * Holds the chat tests' shared state and view helpers. openChat resets the conversation cache and
 * the open-chat id, logs in zhangsan and starts the chat through CommonUtils.startChat. bean
 * builds messages from JSON text, adapter, list and row reach the screen's ListView, and click,
 * clickInDialog and nextIntent tap views and drain the main looper. tearDown has to run after each
 * test so the next openChat gets fresh database files.
 */
package com.neusoft.snap.chat;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.nmaf.common.CommonUtils;
import com.neusoft.nmaf.im.OpenChatState;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.activities.im.ChatActivity;
import com.neusoft.snap.adapter.ChatMessageAdapter;
import com.neusoft.snap.db.SnapDBManager;
import com.neusoft.snap.fragments.ConversationCache;
import com.neusoft.snap.utils.JsonUtils;
import com.zalteto.fjwl.R;
import com.zalteto.fjwl.TestEnv;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.UUID;

/** Shared steps of the chat tests: zhangsan (u1001) opens a chat; message beans as the server sends them. */
final class ChatSupport {
    /**
     * zhangsan's user id; beans sent from ME build the sent rows and beans from PEER build the
     * received rows.
     */
    static final String ME = "u1001";
    static final String PEER = "u1002";

    private ChatSupport() {
    }

    /** Logs in as zhangsan and opens the chat with the peer the way the conversation list does. */
    static ChatActivity openChat(String type) {
        // Cached messages and the open-chat id are static, so they are cleared so that nothing
        // from an earlier test leaks into the new screen.
        ConversationCache.getMessageMap().clear();
        OpenChatState.openChatId = null;
        TestEnv.login("zhangsan", "123456");
        CommonUtils.startChat(RuntimeEnvironment.getApplication(), PEER, "李四", type, "", false);
        // TestEnv.next returns the activity that startChat launched, which is expected to be a
        // ChatActivity.
        return (ChatActivity) TestEnv.next();
    }

    /** Each test gets fresh database files. */
    static void tearDown() {
        SnapDBManager.getInstance(SnapApplication.getAppContext()).close();
    }

    /**
     * A message of the peer's 1:1 chat; {@code message} is the JSON of its "message" part, where ' may stand
     * for " and ` for \" (JSON text inside a JSON string).
     */
    static ReceivedMessageBodyBean bean(String sender, String message) {
        // ' is replaced before `, so '{`name`:`N`}' becomes "{\"name\":\"N\"}", a JSON string that
        // holds JSON.
        message = message.replace('\'', '"').replace("`", "\\\"");
        // The recipient is always the other side of the pair: ME gets PEER, and any other sender,
        // such as "u1003" or "acc", gets ME.
        String recipient = ME.equals(sender) ? PEER : ME;
        // A random UUID keeps ids distinct between beans, and time is the current clock, so beans
        // made in a row may share a millisecond.
        return JsonUtils.fromJson("{\"id\":\"" + UUID.randomUUID() + "\",\"type\":\"user\",\"sender\":\"" + sender
                + "\",\"senderName\":\"n" + sender + "\",\"recipient\":\"" + recipient + "\",\"time\":"
                + System.currentTimeMillis() + ",\"message\":" + message + "}", ReceivedMessageBodyBean.class);
    }

    static ChatMessageAdapter adapter(ChatActivity activity) {
        return (ChatMessageAdapter) list(activity).getAdapter();
    }

    static ListView list(ChatActivity activity) {
        return (ListView) activity.findViewById(R.id.chat_list);
    }

    /** Adds the bean to the screen's adapter and draws its row. */
    static View row(ChatActivity activity, ReceivedMessageBodyBean bean) {
        ChatMessageAdapter adapter = adapter(activity);
        adapter.addMessage(bean);
        // The position comes from indexOf, since addMessage may place the bean by its time rather
        // than at the end.
        return adapter.getView(adapter.getMessages().indexOf(bean), null, list(activity));
    }

    /** Clicks the view showing the text (or its nearest clickable parent), as a tap would. */
    static void click(View root, String text) {
        View view = find(root, text);
        // Labels are often plain TextViews inside a clickable container, so the loop climbs
        // parents until it finds one with a click listener.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Idling runs the work the click posted, such as showing dialogs or starting activities.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The latest dialog's view showing the text, tapped. */
    static void clickInDialog(String text) {
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    private static View find(View view, String text) {
        // Only an exact match on the whole text counts.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // Depth-first over the children in order, so the first matching view in layout order wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The intent of the next activity the app started, after running the main looper. */
    static Intent nextIntent() {
        // Idling first lets posted starts be recorded; getNextStartedActivity removes the intent
        // from the queue, unlike peekNextStartedActivity.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
