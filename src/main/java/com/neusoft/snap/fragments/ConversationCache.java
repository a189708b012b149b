/*
 * Holds the in-memory conversation map shared by every conversation page and renders it either as
 * the top-level list or as the contents of one summary entry. reload fills the map from the recent
 * chat table. refreshAdapter is the single refresh path: it adds or removes summary entries,
 * refreshes every page in shown, updates the tab badge and broadcasts an announcement refresh. A
 * static event receiver keeps the map in step with group exits and renames even when no page
 * exists. Pages stay in shown while their view is alive, and on tap they open either a nested
 * summary page or a chat.
 */
package com.neusoft.snap.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.nmaf.base.BaseFragment;
import com.neusoft.nmaf.common.CommonUtils;
import com.neusoft.nmaf.im.beans.ReceivedMessageBaseBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventHandler;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.utils.NavigationUtils;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.activities.MainTabActivity;
import com.neusoft.snap.db.SnapDBManager;
import com.neusoft.snap.search.SearchMainActivity;
import com.neusoft.snap.utils.ChatListUtils;
import com.neusoft.snap.utils.ChatMessageUtils;
import com.neusoft.snap.utils.DateUtils;
import com.neusoft.snap.utils.ResourceUtils;
import com.neusoft.snap.vo.RecentChatVO;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalteto.fjwl.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 会话 tab：内存中的会话列表（键为 id + 类型），按 ChatListUtils 排序显示，带未读数。
 * 公众号、待办（会议和普通微应用通知）和增强通知各收在一个汇总条目下，点开列出其中的会话
 */
public class ConversationCache extends BaseFragment {

    /**
     * Keyed by id followed by type, so the same id under two types counts as two conversations. A
     * summary entry is keyed by its type written twice.
     */
    private static final ConcurrentHashMap<String, ReceivedMessageBodyBean> messageMap = new ConcurrentHashMap<>();
    /** 参数：汇总条目的类型，只列出它所含的会话 */
    private static final String ARG_SUMMARY = "summary_type";
    /**
     * Title of the nested summary page, taken from the summary entry's name.
     */
    private static final String ARG_TITLE = "summary_title";
    /** 没有头像地址（如安全会话）或载入失败时显示默认头像 */
    private static final DisplayImageOptions AVATAR_OPTIONS = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.icon_default_person_small).showImageForEmptyUri(R.drawable.icon_default_person_small)
            .showImageOnFail(R.drawable.icon_default_person_small).build();
    /** 显示中的会话页 */
    private static final List<ConversationCache> shown = new ArrayList<>();

    /** 会话页未创建时也要处理的事件（事件总线只弱引用接收者，这里保持引用） */
    private static final Object eventReceiver = new Object() {
        @UIEventHandler(UIEventType.GroupExitMsg)
        public void onGroupExit(UIEvent event) {
            // Uses the same id + type key as the map, so only the conversation stored under that
            // group type is removed.
            messageMap.remove(event.getString("groupId") + event.getString("GROUP_TYPE"));
            refreshAdapter();
        }

        @UIEventHandler(UIEventType.GroupNameChangeMsg)
        public void onGroupNameChange(UIEvent event) {
            for (ReceivedMessageBodyBean bean : messageMap.values()) {
                // Renames every cached conversation whose user id is the group id, whatever its
                // type.
                if (TextUtils.equals(bean.getUserId(), event.getString("groupId"))) {
                    bean.setName(event.getString("group_new_name"));
                }
            }
            refreshAdapter();
        }

        @UIEventHandler(UIEventType.RefreshImList)
        public void onRefresh(UIEvent event) {
            refreshAdapter();
        }
    };

    static {
        // Registered once when the class loads, before any page exists, so group changes are
        // applied even while the tab is not shown.
        UIEventManager.getInstance().register(eventReceiver);
    }

    private final List<ReceivedMessageBodyBean> mItems = new ArrayList<>();
    private ConversationAdapter mAdapter;
    private TextView mEmptyView;
    /**
     * Null on the top-level page; otherwise the summary type that this page lists.
     */
    private String mSummaryType;

    /**
     * Returns the live map, not a copy. Pages only pick up changes to it through refreshAdapter.
     */
    public static ConcurrentHashMap<String, ReceivedMessageBodyBean> getMessageMap() {
        return messageMap;
    }

    /** 由数据库的最近会话表重建列表 */
    public static void reload() {
        List<ReceivedMessageBodyBean> list = new ArrayList<>();
        // Reads the recent chats of whichever user is logged in now, because getInstance follows
        // the current user.
        for (RecentChatVO recentChat : SnapDBManager.getInstance(SnapApplication.getAppContext()).getRecentChats()) {
            list.add(ChatMessageUtils.toMessageBody(recentChat));
        }
        // Merged into the existing map by key through cacheBeansByKey.
        ChatMessageUtils.cacheBeansByKey(messageMap, list);
        refreshAdapter();
    }

    /** 刷新汇总条目、列表、底部 tab 的未读总数和首页的公告未读数 */
    public static void refreshAdapter() {
        // Summary entries are settled before any page refreshes, so the sorted lists already
        // include or exclude them.
        updateSummary(ChatMessageUtils.getAnnouncementType(), R.string.conversation_announcement, R.drawable.conv_icon_public_account);
        updateSummary(ChatMessageUtils.getToDoType(), R.string.conversation_todo, R.drawable.conv_icon_task);
        updateSummary(ChatMessageUtils.getEnhancedType(), R.string.conversation_enhanced, R.drawable.conv_icon_work);
        // Iterates over a copy, so a page added or removed during a refresh cannot break the loop.
        for (ConversationCache page : new ArrayList<>(shown)) {
            page.refresh();
        }
        TextView badge = MainTabActivity.imTabText;
        if (badge != null) {
            int count = ChatListUtils.getTotalNewMsgCount(messageMap);
            // Counts above 99 show as "99+". A count of zero hides the badge but keeps its space,
            // because INVISIBLE is used.
            badge.setText(count > 99 ? "99+" : String.valueOf(count));
            badge.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
        }
        UIEventManager.getInstance().broadcast(new UIEvent(UIEventType.RefreshAnnouncementUnread));
    }

    /** 汇总条目（键为类型 + 类型）在它有所含的会话时才在列表中；摘要和未读数由 ChatListUtils 排序时算出 */
    private static void updateSummary(String type, int name, int avatar) {
        // An empty summary is removed. An existing summary is left in place, so the text and count
        // ChatListUtils computed for it are not reset.
        if (membersOf(type).isEmpty()) {
            messageMap.remove(type + type);
        } else if (!messageMap.containsKey(type + type)) {
            ReceivedMessageBodyBean summary = new ReceivedMessageBodyBean();
            summary.setUserId(type);
            summary.setType(type);
            summary.setName(ResourceUtils.getString(name));
            // The drawable resource id is stored as a decimal string. The adapter treats an
            // all-digit avatar as a local resource and loads it that way.
            summary.setAvatar(String.valueOf(avatar));
            // An empty message object is set so the adapter can call getMessage().getType() on a
            // summary without a null check.
            summary.setMessage(new ReceivedMessageBaseBean());
            messageMap.put(type + type, summary);
        }
    }

    /** 汇总条目所含的会话 */
    private static ConcurrentHashMap<String, ReceivedMessageBodyBean> membersOf(String summaryType) {
        if (ChatMessageUtils.getAnnouncementType().equals(summaryType)) {
            return ChatListUtils.filterSpecialMessages(messageMap);
        }
        if (ChatMessageUtils.getToDoType().equals(summaryType)) {
            return ChatListUtils.filterPlainMessages(messageMap);
        }
        // Any type that is neither the announcement type nor the to-do type is treated as the
        // enhanced notification summary.
        return ChatListUtils.filterFlaggedMessages(messageMap);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_conversation, container, false);
        mEmptyView = (TextView) view.findViewById(R.id.conversation_empty);
        // Only nested summary pages opened from openConversation carry arguments.
        mSummaryType = getArguments() == null ? null : getArguments().getString(ARG_SUMMARY);
        if (mSummaryType != null) {
            ((TextView) view.findViewById(R.id.conversation_title)).setText(getArguments().getString(ARG_TITLE));
            // Search is hidden on summary pages, which list only their own conversations.
            view.findViewById(R.id.conversation_search).setVisibility(View.GONE);
        }
        ListView listView = (ListView) view.findViewById(R.id.conversation_list);
        mAdapter = new ConversationAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openConversation(mItems.get(position));
            }
        });
        view.findViewById(R.id.conversation_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, SearchMainActivity.class));
            }
        });
        // Registering before refreshAdapter means that first call fills this page too.
        shown.add(this);
        refreshAdapter();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Removing the page here stops refreshAdapter from updating a list whose view is gone.
        shown.remove(this);
        super.onDestroyView();
    }

    private void refresh() {
        mItems.clear();
        // The top-level page sorts the whole map, summaries included. A summary page sorts only
        // its members, using getSortedByTopFlag.
        for (Map.Entry<String, ReceivedMessageBodyBean> entry : mSummaryType == null ? ChatListUtils.getSortedMessages(messageMap)
                : ChatListUtils.getSortedByTopFlag(membersOf(mSummaryType))) {
            mItems.add(entry.getValue());
        }
        mAdapter.notifyDataSetChanged();
        mEmptyView.setVisibility(mItems.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** 汇总条目列出它所含的会话；其它标为已读并打开会话：群会话进群聊界面，其它进单聊界面 */
    private void openConversation(ReceivedMessageBodyBean bean) {
        String type = bean.getType();
        // A summary entry is recognised by identity with the map's type + type entry, and only on
        // the top-level page. A conversation listed inside a summary page therefore always opens
        // as a chat.
        if (mSummaryType == null && bean == messageMap.get(type + type)) {
            Bundle args = new Bundle();
            args.putString(ARG_SUMMARY, type);
            args.putString(ARG_TITLE, bean.getName());
            NavigationUtils.startFragment(getActivity(), ConversationCache.class, args);
            return;
        }
        // Read state is cleared for this id and type before the chat screen opens.
        ChatListUtils.markAsRead(bean.getUserId(), type);
        if (TextUtils.equals("group", type) || TextUtils.equals("teamGroup", type) || TextUtils.equals("groupMeeting", type)) {
            // Group types open the group chat screen. "teamGroup" is passed on as "3", while the
            // other group types pass their own name.
            ChatMessageUtils.openChatActivity(mContext, true, bean.getUserId(), TextUtils.equals("teamGroup", type) ? "3" : type,
                    bean.getName(), bean.getCreatorId(), bean.getAvatar(), bean.getExtraType());
        } else {
            // Every other type goes to the one-to-one chat, with an empty extra argument.
            CommonUtils.startChat(mContext, bean.getUserId(), bean.getName(), type, "", false);
        }
    }

    private class ConversationAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_conversation, parent, false);
            }
            // Rows with a time of zero or less show no timestamp. Messages of type "system" take
            // their text from getSystemMessageText instead of getMessageDisplayText.
            ReceivedMessageBodyBean bean = mItems.get(position);
            ((TextView) convertView.findViewById(R.id.conversation_name)).setText(bean.getName());
            ((TextView) convertView.findViewById(R.id.conversation_msg)).setText("system".equals(bean.getMessage().getType())
                    ? ChatMessageUtils.getSystemMessageText(bean) : ChatMessageUtils.getMessageDisplayText(bean));
            ((TextView) convertView.findViewById(R.id.conversation_time)).setText(
                    bean.getTime() > 0 ? DateUtils.formatDate(bean.getTime(), "MM-dd HH:mm") : "");
            TextView unread = (TextView) convertView.findViewById(R.id.conversation_unread);
            unread.setText(String.valueOf(bean.getNewMsgCtr()));
            // The count is always set on the view but shown only when it is above zero.
            unread.setVisibility(bean.getNewMsgCtr() > 0 ? View.VISIBLE : View.GONE);
            ImageView avatar = (ImageView) convertView.findViewById(R.id.conversation_avatar);
            // An all-digit avatar is a drawable id, as stored by updateSummary. Anything else,
            // including null, goes through ImageLoader, whose options show the default image for
            // an empty or failed URI.
            if (bean.getAvatar() != null && bean.getAvatar().matches("\\d+")) {
                // 工作、会议、邮件、任务通知和公众号动态：本地图片
                avatar.setImageResource(Integer.parseInt(bean.getAvatar()));
            } else {
                ImageLoader.getInstance().displayImage(ChatMessageUtils.getAvatarUrl(bean), avatar, AVATAR_OPTIONS);
            }
            return convertView;
        }
    }
}
