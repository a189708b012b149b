/*
 * Shows one category of search results (chat messages, users or groups) in a ListView. The data
 * comes either from a SearchResultBean passed in the arguments or from SearchNetworkDataSource and
 * GroupDataSource. onCreateView reads the arguments, builds the views and listeners, then shows
 * the passed result or loads the first page. The refresh and load-more listeners on the
 * SmartRefreshLayout call loadData with the page counter. User and group rows accumulate in the
 * users and groups lists, which showResult clears on refresh and appends to otherwise. The size of
 * each returned batch, compared with 10, decides which calls showResult makes on the refresh
 * layout.
 */
package com.neusoft.snap.search;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zalteto.fjwl.R;
import com.neusoft.nmaf.base.BaseFragment;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.snap.adapter.ContactSearchAdapter;
import com.neusoft.snap.adapter.MessageAdapter;
import com.neusoft.snap.search.group.GroupAdapter;
import com.neusoft.snap.search.group.GroupDataSource;
import com.neusoft.snap.search.group.GroupSearchCallbacks;
import com.neusoft.snap.utils.ChatMessageUtils;
import com.neusoft.snap.utils.ToastUtils;
import com.neusoft.snap.vo.ContactsInfoVO;
import com.neusoft.snap.vo.MessageVO;
import com.neusoft.snap.vo.TalkGroupVO;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.j;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

import java.util.ArrayList;
import java.util.List;

public class SearchTypeFragment extends BaseFragment {
    String query;
    String searchType;
    /**
     * Holds the result passed in, or the bean built by the last user or group load. After such a
     * load, its list holds only the latest batch, while users and groups hold the accumulated
     * rows.
     */
    private SearchResultBean searchResult;
    private ContactSearchAdapter userAdapter;
    private MessageAdapter msgAdapter;
    private GroupAdapter groupAdapter;
    SmartRefreshLayout refreshLayout;
    private View rootView;
    private Context mContext;
    ListView mListView;
    RecyclerView mRecyclerView;
    private TextView noDataText;

    /**
     * Rows accumulated across pages for the user and group categories.
     */
    private List<ContactsInfoVO> users = new ArrayList<>();
    private List<TalkGroupVO> groups = new ArrayList<>();
    List<ReceivedMessageBodyBean> msgList;


    /**
     * Pages are 1-based. A refresh resets the page to 1, and loading more increments it before the
     * request and takes it back when the request fails.
     */
    int page = 1;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_search_by_type, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            query = bundle.getString("q");
            searchType = bundle.getString("search_type");
            searchResult = (SearchResultBean) bundle.getSerializable("search_result");
        }
        initView();
        initListener();
        // A passed result is shown without a request. page stays at 1, so the first load-more asks
        // for page 2.
        if (searchResult != null) {
            showResult(searchResult, false, false);
        } else {
            loadData(searchType, query, page, false, false);
        }
        return rootView;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored for the adapters and the layout manager. onAttach runs before onCreateView, so it
        // is set by the time initView uses it.
        mContext = context;
    }

    public static SearchTypeFragment newInstance(String query, String searchType, SearchResultBean searchResult) {

        Bundle args = new Bundle();
        args.putString("q", query);
        args.putString("search_type", searchType);
        args.putSerializable("search_result", searchResult);
        SearchTypeFragment fragment = new SearchTypeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * True for the five categories that use the ListView; for these, initView hides the
     * RecyclerView.
     */
    private boolean isListType() {
        if (searchType.equals("normal_msg")
                || searchType.equals("todo_msg")
                || searchType.equals("user")
                || searchType.equals("group")
                || searchType.equals("publicaccount"))
            return true;
        return false;
    }

    private void initView() {
        noDataText = (TextView) rootView.findViewById(R.id.no_data_text);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        refreshLayout.a(new MaterialHeader(getActivity()));
        refreshLayout.a(new ClassicsFooter(getActivity()));
        refreshLayout.ba(false);
        refreshLayout.R(1f);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.search_by_type_recyclerView);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        mListView = (ListView) rootView.findViewById(R.id.search_by_type_listview);
        if (isListType()) {
            mListView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
        //消息和待办不需要上拉下拉
        if (searchType.equals("normal_msg")
                || searchType.equals("todo_msg")) {
            refreshLayout.ba(false);
        }

        // Only user and group get an adapter here. The message adapter is built in showMsgList
        // when data arrives, and other types get none.
        if (searchType.equals("user")) {
            userAdapter = new ContactSearchAdapter(mContext, false);
            mListView.setAdapter(userAdapter);
        } else if (searchType.equals("group")) {
            groupAdapter = new GroupAdapter(mContext, false);
            mListView.setAdapter(groupAdapter);
        }
    }

    private void initListener() {
        refreshLayout.a(new com.scwang.smartrefresh.layout.c.d() {
            @Override
            public void a(@NonNull j refreshLayout) {
                // A refresh restarts from page 1 and is flagged as a refresh, so showResult clears
                // the accumulated rows before appending.
                page = 1;
                loadData(searchType, query, page, true, false);
            }
        });

        refreshLayout.a(new com.scwang.smartrefresh.layout.c.b() {
            @Override
            public void b(@NonNull j refreshLayout) {
                // The message branch does not use the page, so a load-more for normal_msg fetches
                // the same list again.
                page++;
                loadData(searchType, query, page, false, true);
            }
        });
    }


    private void loadData(String searchType, final String query, int page, final boolean isRefresh, final boolean isLoadMore) {
        // Hides the no-data text first, so an earlier empty state does not stay on screen while a
        // new request runs.
        noDataText.setVisibility(View.GONE);
        // An empty or null query makes no request. Only a refresh then calls EH; a load-more in
        // this case makes no call on the refresh layout.
        if (TextUtils.isEmpty(query)) {
            if (isRefresh) {
                refreshLayout.EH();
            }
        } else if (SearchTypeFragment.this.searchType.equals("normal_msg")) {
            SearchDataSource dataSource = new SearchNetworkDataSource();
            dataSource.loadMessages(query, new SearchDataSource.MessageCallback() {
                @Override
                public void onSuccess(List<MessageVO> messageVOS) {
                    if (isRefresh) {
                        refreshLayout.EH();
                    }
                    // The whole message list replaces the previous one. Passing true makes an
                    // empty result show the no-data text.
                    msgList = ChatMessageUtils.convertMessageVOs(messageVOS);
                    showMsgList(msgList, true);
                }
            });
        } else if (SearchTypeFragment.this.searchType.equals("user")) {
            SearchDataSource dataSource = new SearchNetworkDataSource();
            dataSource.loadUsers(page, SearchTypeFragment.this.query, new SearchDataSource.ContactsCallback() {
                @Override
                public void onSuccess(List<ContactsInfoVO> users) {
                    // A fresh load starts with no bean, so one is created here. setUsers replaces
                    // the bean's list with this page only, and showResult appends that page to
                    // users.
                    if (searchResult == null) {
                        searchResult = new SearchResultBean();
                    }
                    searchResult.setUsers(users);
                    showResult(searchResult, isRefresh, isLoadMore);
                    finishRefresh(isRefresh, isLoadMore);
                }

                @Override
                public void onError(String error) {
                    // A failed load-more asks for the same page next time.
                    if (isLoadMore) {
                        SearchTypeFragment.this.page--;
                    }
                    finishRefresh(isRefresh, isLoadMore);
                }
            });
        } else if (SearchTypeFragment.this.searchType.equals("group")) {
            GroupDataSource dataSource = new GroupDataSource();
            dataSource.loadGroups(page, query, new GroupSearchCallbacks.GroupCallback() {
                @Override
                public void onSuccess(List<TalkGroupVO> groups) {
                    // Same as the user branch: the bean's group list holds only this page, and
                    // showResult appends it to groups.
                    if (searchResult == null) {
                        searchResult = new SearchResultBean();
                    }
                    searchResult.setGroups(groups);
                    showResult(searchResult, isRefresh, isLoadMore);
                    finishRefresh(isRefresh, isLoadMore);
                }

                @Override
                public void onError(String error) {
                    // Shows the error text as a toast before the page is rolled back.
                    ToastUtils.showToast(getActivity(), error);
                    if (isLoadMore) {
                        SearchTypeFragment.this.page--;
                    }
                    finishRefresh(isRefresh, isLoadMore);
                }
            });
        }
    }

    /**
     * Calls at most one of EH or EI, and refresh takes precedence. An initial load, with both
     * flags false, calls neither.
     */
    private void finishRefresh(boolean isRefresh, boolean isLoadMore) {
        if (isRefresh) {
            refreshLayout.EH();
        } else if (isLoadMore) {
            refreshLayout.EI();
        }
    }

    private void showMsgList(List<ReceivedMessageBodyBean> messageVOS, boolean isRefresh) {
        // The no-data text appears only when isRefresh is true. showResult passes false, so an
        // empty message list handed in from the main screen leaves the text hidden.
        if (isRefresh && (messageVOS == null || messageVOS.isEmpty())) {
            noDataText.setVisibility(View.VISIBLE);
        }
        // A new MessageAdapter is set only for normal_msg with a non-empty list. A null or empty
        // result leaves any earlier adapter in place.
        if (messageVOS != null && !messageVOS.isEmpty() && TextUtils.equals(searchType, "normal_msg")) {
            msgAdapter = new MessageAdapter(hostContext, messageVOS, query);
            mListView.setAdapter(msgAdapter);
        }
    }

    //如果当前数据不满一页，就不可以上拉
    private void showResult(SearchResultBean searchResult, boolean isRefresh, boolean isLoadMore) {
        // Messages are shown whole with no paging state; only users and groups accumulate below.
        if (searchType.equals("normal_msg")) {
            showMsgList(searchResult.getMsgList(), false);
        } else {
            int currentDataSize = 0;
            int totalDataSize = 0;
            if (searchType.equals("user")) {
                // A refresh clears the rows before appending, while initial loads and load-more
                // only append.
                if (isRefresh) {
                    users.clear();
                }
                users.addAll(searchResult.getUsers());
                // currentDataSize counts only this batch and totalDataSize the accumulated rows.
                // For example, pages of 10 then 4 give current 4 and total 14.
                currentDataSize = searchResult.getUsers().size();
                totalDataSize = users.size();
                userAdapter.setData(users, query);
            } else if (searchType.equals("group")) {
                if (isRefresh) {
                    groups.clear();
                }
                groups.addAll(searchResult.getGroups());
                currentDataSize = searchResult.getGroups().size();
                totalDataSize = groups.size();
                groupAdapter.setData(groups, query);
            }
            // Zero accumulated rows shows the no-data text. Types other than user and group keep
            // both sizes at 0, so they also reach this branch.
            if (totalDataSize == 0) {
                noDataText.setVisibility(View.VISIBLE);
            }
            //返回的数据不满一页，就不开启上拉
            if (currentDataSize < 10) {
                refreshLayout.ba(false);
                refreshLayout.EJ();
            } else {
                refreshLayout.ba(true);
                refreshLayout.bf(false);
            }
        }
    }

}
