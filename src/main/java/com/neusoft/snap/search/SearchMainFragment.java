/*
 * Shows the first results of one query across three categories: chat messages, users and groups.
 * When its view is created it binds the views and click listeners, then starts three separate
 * loads: two from SearchNetworkDataSource and one from GroupDataSource, with page 1 for the paged
 * ones. Each callback stores the full list and fills its section with at most three entries,
 * showing a more link only when there are more than three. Tapping a more link puts the stored
 * full list into searchResult and opens SearchByTypeActivity for that category, so the detail
 * screen starts from these results instead of searching again.
 */
package com.neusoft.snap.search;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalteto.fjwl.R;
import com.neusoft.libuicustom.SnapSearchMoreView;
import com.neusoft.nmaf.base.BaseFragment;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.snap.adapter.ContactSearchAdapter;
import com.neusoft.snap.adapter.MessageAdapter;
import com.neusoft.snap.search.group.GroupAdapter;
import com.neusoft.snap.search.group.GroupDataSource;
import com.neusoft.snap.search.group.GroupSearchCallbacks;
import com.neusoft.snap.utils.ChatMessageUtils;
import com.neusoft.snap.utils.ToastUtils;
import com.neusoft.snap.views.NoScrollListView;
import com.neusoft.snap.vo.ContactsInfoVO;
import com.neusoft.snap.vo.MessageVO;
import com.neusoft.snap.vo.TalkGroupVO;

import java.util.ArrayList;
import java.util.List;

public class SearchMainFragment extends BaseFragment {

    private TextView noDataText;
    private LinearLayout chatMsgLayout;
    private LinearLayout contactLayout;
    private LinearLayout groupLayout;

    private NoScrollListView chatMsgListView;
    private SnapSearchMoreView chatMsgMoreView;
    private MessageAdapter msgAdapter;

    private NoScrollListView contactListView;
    private SnapSearchMoreView contactMoreView;
    private ContactSearchAdapter userAdapter;

    private NoScrollListView groupListView;
    private SnapSearchMoreView groupMoreView;
    private GroupAdapter groupAdapter;

    private View mContentView;
    private String query;
    private int index = 0;
    /**
     * Full lists from the latest loads. The previews show only sublists of these, while the more
     * links pass the full lists on.
     */
    private List<ReceivedMessageBodyBean> msgList = new ArrayList<>();
    private List<TalkGroupVO> groups = new ArrayList<>();
    private List<ContactsInfoVO> users = new ArrayList<>();
    /**
     * One bean is reused by all three more links, so after several taps it can still hold lists
     * set by earlier taps. SearchTypeFragment reads only the list for the category it is given.
     */
    private SearchResultBean searchResult = new SearchResultBean();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_search_main, container, false);
        bindViews(mContentView);
        initListener();
        // Loads start here, so every newly created view, including each new fragment from
        // SearchMainActivity, searches again.
        loadSearchData();
        return mContentView;
    }

    private void bindViews(View rootView) {
        noDataText = (TextView) rootView.findViewById(R.id.no_data_text);

        chatMsgLayout = (LinearLayout) rootView.findViewById(R.id.search_chat_msg_layout);
        chatMsgListView = (NoScrollListView) rootView.findViewById(R.id.search_chat_msg_listView);
        chatMsgMoreView = (SnapSearchMoreView) rootView.findViewById(R.id.search_more_chat_msg_view);

        contactLayout = (LinearLayout) rootView.findViewById(R.id.search_contact_layout);
        contactListView = (NoScrollListView) rootView.findViewById(R.id.search_contact_listView);
        contactMoreView = (SnapSearchMoreView) rootView.findViewById(R.id.search_more_contact_view);
        // Users and groups each reuse one adapter whose data is swapped on success; messages get a
        // new adapter for each result in showMsgPreview.
        userAdapter = new ContactSearchAdapter(hostContext, false);
        contactListView.setAdapter(userAdapter);


        groupLayout = (LinearLayout) rootView.findViewById(R.id.search_group_layout);
        groupListView = (NoScrollListView) rootView.findViewById(R.id.search_group_listView);
        groupMoreView = (SnapSearchMoreView) rootView.findViewById(R.id.search_more_group_view);
        groupAdapter = new GroupAdapter(hostContext, false);
        groupListView.setAdapter(groupAdapter);

    }

    private void initListener() {
        chatMsgMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The full message list is handed on, not the three-item preview.
                searchResult.setMsgList(msgList);
                SearchByTypeActivity.launch(getActivity(), SearchMainFragment.this.query, "normal_msg", searchResult);
            }
        });
        contactMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchResult.setUsers(users);
                SearchByTypeActivity.launch(getActivity(), SearchMainFragment.this.query, "user", searchResult);
            }
        });
        groupMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchResult.setGroups(groups);
                SearchByTypeActivity.launch(getActivity(), SearchMainFragment.this.query, "group", searchResult);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The query comes from the arguments written by newInstance. onCreate runs before
        // onCreateView, so the query is set before loadSearchData uses it.
        query = getArguments().getString("q");
    }

    public static SearchMainFragment newInstance(String query) {
        Bundle args = new Bundle();
        args.putString("q", query);
        SearchMainFragment fragment = new SearchMainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void hideMainLayout() {
        // Hides the whole results area. SearchMainActivity calls this when the search box is
        // cleared.
        mContentView.findViewById(R.id.main_layout).setVisibility(View.GONE);
    }

    private void loadSearchData() {
        SearchDataSource dataSource = new SearchNetworkDataSource();
        // Each callback touches only its own list and section, so the order in which the three
        // loads report does not matter.
        dataSource.loadMessages(query, new SearchDataSource.MessageCallback() {
            @Override
            public void onSuccess(List<MessageVO> messageVOS) {
                // Messages arrive as MessageVO and are converted to ReceivedMessageBodyBean, the
                // type that MessageAdapter and SearchResultBean hold.
                msgList = ChatMessageUtils.convertMessageVOs(messageVOS);
                showMsgPreview();
            }
        });
        dataSource.loadUsers(1, query, new SearchDataSource.ContactsCallback() {
            @Override
            public void onSuccess(List<ContactsInfoVO> users) {
                showUsers(users);
            }

            @Override
            public void onError(String error) {

            }
        });

        GroupDataSource groupDataSource = new GroupDataSource();
        groupDataSource.loadGroups(1, query, new GroupSearchCallbacks.GroupCallback() {
            @Override
            public void onSuccess(List<TalkGroupVO> groups) {
                showGroups(groups);
            }

            @Override
            public void onError(String error) {
                // A group load failure shows the error text as a toast and leaves the group
                // section as it was.
                ToastUtils.showToast(getActivity(), error);
            }
        });
    }

    private void showMsgPreview() {
        // A null or empty list leaves the message section untouched.
        if (msgList != null && !msgList.isEmpty()) {
            chatMsgLayout.setVisibility(View.VISIBLE);
            // For example, 5 messages show the first 3 plus the more link, while exactly 3 show
            // all three and hide the link.
            chatMsgMoreView.setVisibility(msgList.size() > 3 ? View.VISIBLE : View.GONE);
            // The adapter is built with the full list, then narrowed to the first three through
            // setData when there are more than three.
            msgAdapter = new MessageAdapter(hostContext, msgList, query);
            if (msgList.size() > 3) {
                msgAdapter.setData(msgList.subList(0, 3), query);
            }
            chatMsgListView.setAdapter(msgAdapter);
        }
    }

    private void showUsers(List<ContactsInfoVO> users) {
        // The full list is kept for the more link, and an empty result hides the whole contact
        // section.
        this.users = users;
        contactLayout.setVisibility(users.isEmpty() ? View.GONE : View.VISIBLE);
        if (!users.isEmpty()) {
            contactMoreView.setVisibility(users.size() > 3 ? View.VISIBLE : View.GONE);
            // subList is a view of the stored list, so the adapter shows the first three items of
            // this.users.
            userAdapter.setData(users.size() > 3 ? users.subList(0, 3) : users, query);
        }
    }

    private void showGroups(List<TalkGroupVO> groups) {
        // Follows the same rule as showUsers: the full list is kept, the first three are shown,
        // and the more link appears only above three.
        this.groups = groups;
        groupLayout.setVisibility(groups.isEmpty() ? View.GONE : View.VISIBLE);
        if (!groups.isEmpty()) {
            groupMoreView.setVisibility(groups.size() > 3 ? View.VISIBLE : View.GONE);
            groupAdapter.setData(groups.size() > 3 ? groups.subList(0, 3) : groups, query);
        }
    }


}
