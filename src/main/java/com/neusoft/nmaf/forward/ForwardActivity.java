/*
 * Lets the user pick a conversation to forward a message to. It walks the cached conversations in
 * top-flag order, keeps user and group conversations that are not system notifications, and shows
 * their names in a plain list. Tapping a row forwards the message from the intent extra through
 * ForwardHelper, closing the page on success and staying open on failure.
 */
package com.neusoft.nmaf.forward;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.ResultCallback;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.snap.fragments.ConversationCache;
import com.neusoft.snap.utils.ChatListUtils;
import com.neusoft.snap.utils.ChatMessageUtils;
import com.neusoft.snap.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 转发目标选择：列出与用户、群的会话，选中后发送
 */
public class ForwardActivity extends NmafFragmentActivity {

    /**
     * Key under which ForwardHelper.startForward stores the message to forward; it is read back
     * with getSerializableExtra when a row is tapped.
     */
    static final String EXTRA_MESSAGE = "forward_message";

    /**
     * Filled in the same order as the adapter's name list, so a clicked list position indexes
     * straight into this list.
     */
    private final List<ReceivedMessageBodyBean> mTargets = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择会话");
        List<String> names = new ArrayList<>();
        for (Map.Entry<String, ReceivedMessageBodyBean> entry : ChatListUtils.getSortedByTopFlag(ConversationCache.getMessageMap())) {
            ReceivedMessageBodyBean bean = entry.getValue();
            String type = bean.getType();
            // 工作、会议、邮件和任务通知的发送方不是转发目标
            boolean systemSender = ChatMessageUtils.isWorkMessage(bean) || ChatMessageUtils.isMeetingMessage(bean)
                    || ChatMessageUtils.isMailMessage(bean) || ChatMessageUtils.isTaskMessage(bean);
            // Only these four conversation types become targets; any other type is skipped, and so
            // is a system sender of any type.
            if (!systemSender && ("user".equals(type) || "group".equals(type) || "teamGroup".equals(type) || "groupMeeting".equals(type))) {
                mTargets.add(bean);
                names.add(bean.getName());
            }
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ReceivedMessageBodyBean target = mTargets.get(position);
                ForwardHelper.forward((ReceivedMessageBodyBean) getIntent().getSerializableExtra(EXTRA_MESSAGE),
                        target.getUserId(), target.getName(), target.getType(), new ResultCallback() {
                            @Override
                            public void onSuccess(Object result) {
                                ToastUtils.show(ForwardActivity.this, "已发送");
                                // Because the page closes only on success, the list stays up after
                                // a failure and another row can be tried.
                                finish();
                            }

                            @Override
                            public void onError(int code, String msg) {
                                ToastUtils.show(ForwardActivity.this, "发送失败");
                            }
                        });
            }
        });
        setContentView(listView);
    }
}
