/*
 * Runs one keyword search as parallel asynchronous requests for contacts, groups and, when
 * outer_type is 0, official accounts. Each section lists at most three hits and offers a "more"
 * entry that opens the full list in another screen. newInstance stores the keyword and type as
 * arguments. onCreateView reads them, then calls initView, initListener and search, in that order,
 * because the callbacks touch the views and adapters created in initView. Every callback
 * increments the shared requestCount, and successful ones also increment resultCount.
 * updateEmptyState waits until all expected requests have returned before deciding whether to show
 * the no-result view.
 */
package com.neusoft.snap.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalteto.fjwl.R;
import com.neusoft.nmaf.base.BaseFragment;
import com.neusoft.nmaf.common.CommonUtils;
import com.neusoft.nmaf.im.ImManager;
import com.neusoft.nmaf.im.url.UrlBuilder;
import com.neusoft.nmaf.network.http.JsonResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.adapter.ContactSearchAdapter;
import com.neusoft.snap.adapter.OfficialAccountSearchAdapter;
import com.neusoft.snap.activities.officialAccounts.OfficialAccountSearchActivity;
import com.neusoft.snap.activities.search.SearchContactActivity;
import com.neusoft.snap.search.group.GroupAdapter;
import com.neusoft.snap.search.group.GroupDataSource;
import com.neusoft.snap.search.group.GroupSearchCallbacks;
import com.neusoft.snap.search.group.SearchGroupActivity;
import com.neusoft.snap.utils.JsonUtils;
import com.neusoft.snap.utils.NetworkUtils;
import com.neusoft.snap.utils.ResourceUtils;
import com.neusoft.snap.utils.ToastUtils;
import com.neusoft.snap.views.NoScrollListView;
import com.neusoft.snap.vo.ContactsInfoVO;
import com.neusoft.snap.vo.OfficialAccountsVO;
import com.neusoft.snap.vo.TalkGroupVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultFragment extends BaseFragment implements View.OnClickListener {

    private TextView contactTitle, officialAccountTitle;
    private NoScrollListView contactListView, accountListView;

    private ContactSearchAdapter contactAdapter;
    private OfficialAccountSearchAdapter officialAccountAdapter;

    private RelativeLayout moreOfficialAccountLayout, moreContactLayout; //查看更多官方账号,查看更多联系人图
    private int outerType = 0; // 0: 搜索联系人、群组和官方账号; 1: 只搜索联系人和群组
    /**
     * Filled by searchOfficialAccounts and passed whole to the full-list screen.
     */
    private List<OfficialAccountsVO> officialAccounts = new ArrayList<>();
    private List<ContactsInfoVO> contacts = new ArrayList<>(); //搜索到的联系人结果
    /**
     * Never changed in this class, so every request asks for the same page.
     */
    private int pageIndex = 1;

    private String keyword;
    private TextView noResultView;//无结果提示

    private List<TalkGroupVO> groups = new ArrayList<>();//搜索到的所有群列表

    private View groupLayout;
    private ListView groupListView;

    private int requestCount = 0;//已返回的请求数量(所有请求返回后再判断无结果界面)
    private int resultCount = 0;//成功返回的请求数量


    /**
     * Clicking it opens SearchGroupActivity with the full group list.
     */
    private View moreGroupLayout;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Without arguments outerType stays 0 and keyword stays null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            outerType = bundle.getInt("outer_type");
            keyword = bundle.getString("q");
            officialAccounts = new ArrayList<>();
            contacts = new ArrayList<>();
        }
        // Stored in the rootView field, which initView uses for every lookup.
        rootView = inflater.inflate(R.layout.contacts_search, container, false);
        initView();
        initListener();
        search();
        return rootView;
    }

    /**
     * 搜索逻辑
     */
    public void search() {
        // Only this check shows a toast. When the network is off, no request is sent, the counters
        // stay at zero and the empty state is never evaluated.
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.show(context, ResourceUtils.getString(R.string.network_error));
            return;
        }
        searchContacts();
        searchGroups();
        if (outerType == 0) {
            searchOfficialAccounts();
        }
    }

    /**
     * 请求服务器搜索联系人
     */
    private void searchContacts() {
        if (!NetworkUtils.isNetworkAvailable()) {
            return;
        }
        RequestParams requestParams = new RequestParams();
        requestParams.put("q", keyword);
        // Builds the user search URL for page pageIndex.
        String urlStr = UrlBuilder.formatUserSearchUrl(pageIndex);

        ImManager.getInstance().sendRequest(urlStr, requestParams, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                super.onSuccess(statusCode, response);
                try {
                    String code = JsonUtils.getString(response, "code");
                    // Only code "0" is treated as success; the previous contacts are then replaced
                    // by the new results.
                    if ("0".equals(code)) {
                        contacts.clear();
                        JSONArray users = response.getJSONArray("users");
                        JSONObject data;
                        ContactsInfoVO contactsInfoVO;
                        for (int i = 0; i < users.length(); i++) {
                            contactsInfoVO = new ContactsInfoVO();
                            data = (JSONObject) users.get(i);
                            String userId = data.getString("id");
                            contactsInfoVO.setUserId(userId);
                            String userName = data.getString("name");
                            contactsInfoVO.setUserName(userName);
                            String userPos = JsonUtils.getString(data, "position");
                            contactsInfoVO.setPos(userPos);
                            String deptInfos = JsonUtils.getString(data, "dept");
                            contactsInfoVO.setDeptInfos(deptInfos);

                            // Sort letters are derived from the display name by CommonUtils.
                            String sortLetters = CommonUtils.getSortLetters(userName);
                            contactsInfoVO.setSortLetters(sortLetters);
                            contacts.add(contactsInfoVO);
                        }
                        // Counted both as returned and as successful before the empty-state check.
                        requestCount++;
                        resultCount++;

                        updateEmptyState(requestCount, resultCount);

                        if (contacts.size() == 0) { //隐藏联系人头
                            contactTitle.setVisibility(View.GONE);
                            moreContactLayout.setVisibility(View.GONE);
                        } else if (contacts.size() > 3) {
                            contactTitle.setVisibility(View.VISIBLE);
                            moreContactLayout.setVisibility(View.VISIBLE);
                            contactAdapter.setData(contacts.subList(0, 3), keyword);
                        } else {
                            contactTitle.setVisibility(View.VISIBLE);
                            moreContactLayout.setVisibility(View.GONE);
                            contactAdapter.setData(contacts, keyword);
                        }
                    } else {
                        // A non-zero code counts as returned but not as successful.
                        requestCount++;
                        updateEmptyState(requestCount, resultCount);
                    }
                } catch (JSONException e) {
                    // Parse errors are counted the same way as a non-zero code.
                    requestCount++;
                    updateEmptyState(requestCount, resultCount);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // Transport failure: the request counts as returned but not as successful.
                requestCount++;
                updateEmptyState(requestCount, resultCount);
            }
        });

    }

    private void searchGroups() {
        if (!NetworkUtils.isNetworkAvailable()) {
            return;
        }
        // Loads the first page of groups that match the keyword.
        GroupDataSource groupDataSource = new GroupDataSource();
        groupDataSource.loadGroups(1, keyword, new GroupSearchCallbacks.GroupCallback() {
            @Override
            public void onSuccess(List<TalkGroupVO> list) {
                // With no context or a null list, this callback returns before touching the
                // counters or views.
                if (context == null || list == null) {
                    return;
                }
                // A new adapter is created on each result and attached to the group list view
                // below.
                GroupAdapter groupAdapter = new GroupAdapter(context, false);
                // groups is assigned before updateEmptyState, so the emptiness check sees the new
                // list.
                groups = list;
                requestCount++;
                resultCount++;
                updateEmptyState(requestCount, resultCount);
                // Same three-item rule as contacts; the full list stays in groups for the more
                // screen.
                if (list.size() > 0) {
                    groupLayout.setVisibility(View.VISIBLE);
                    if (groups.size() > 3) {
                        groupAdapter.setData(list.subList(0, 3), keyword);
                        moreGroupLayout.setVisibility(View.VISIBLE);
                    } else {
                        groupAdapter.setData(list, keyword);
                        moreGroupLayout.setVisibility(View.GONE);
                    }
                    groupListView.setAdapter(groupAdapter);
                } else {
                    groupLayout.setVisibility(View.GONE);
                }

            }

            @Override
            public void onError(String errorMsg) {
                // A group error counts as returned but not as successful.
                requestCount++;
                updateEmptyState(requestCount, resultCount);
            }
        });
    }

    /**
     * 当所有请求都返回了的时候二次判断无结果界面的显示
     * 除非没有结果，否则无结果界面都要消失
     */
    private synchronized void updateEmptyState(int requestCount, int resultCount) {
        // The parameters shadow the fields of the same name. The expected number of requests is 3
        // when outerType is 0 and 2 when it is 1; any other outerType does nothing. Example with
        // outerType 1: contacts succeed with no hits (2 returned after groups, resultCount 1), and
        // groups fail. Both lists are empty and resultCount is 1, so the no-result view is shown.
        // If both requests fail, resultCount is 0, so the view is hidden and a search-failed toast
        // is shown instead.
        if (outerType == 0) {
            if (requestCount == 3 && contacts != null && officialAccounts != null && groups != null) {
                if (contacts.isEmpty() && officialAccounts.isEmpty() && groups.isEmpty()) {
                    if (resultCount == 0) {
                        noResultView.setVisibility(View.GONE);
                        if (context != null) {
                            ToastUtils.show(context, ResourceUtils.getString(R.string.search_failed));
                        }
                    } else {
                        noResultView.setVisibility(View.VISIBLE);
                    }
                } else {
                    noResultView.setVisibility(View.GONE);
                }
            }
        } else if (outerType == 1) {
            if(requestCount == 2 && contacts != null && groups != null) {
                if (contacts.isEmpty() && groups.isEmpty()) {
                    if (resultCount == 0) {
                        noResultView.setVisibility(View.GONE);
                        if (context != null) {
                            ToastUtils.show(context, ResourceUtils.getString(R.string.search_failed));
                        }
                    } else {
                        noResultView.setVisibility(View.VISIBLE);
                    }
                } else {
                    noResultView.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * 请求服务器搜索官方账号
     */
    private void searchOfficialAccounts() {
        if (!NetworkUtils.isNetworkAvailable()) {
            return;
        }
        RequestParams requestParams = new RequestParams();
        requestParams.put("q", keyword);
        String urlStr = UrlBuilder.getPubAccountSearchUrl(pageIndex);
        ImManager.getInstance().sendRequest(urlStr, requestParams, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                super.onSuccess(statusCode, response);
                // Cleared before parsing, so a failure code or parse error leaves the list empty.
                officialAccounts.clear();
                try {
                    String code = JsonUtils.getString(response, "code");
                    if ("0".equals(code)) {
                        JSONArray jsonArray = response.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            OfficialAccountsVO officialAccountsVO = new OfficialAccountsVO();
                            officialAccountsVO.setId(jsonObject.getString("id"));
                            officialAccountsVO.setType(jsonObject.getString("type"));
                            officialAccountsVO.setAvatar(jsonObject.getString("avatar"));
                            officialAccountsVO.setIntroduction(jsonObject.getString("introduction"));
                            officialAccountsVO.setName(jsonObject.getString("name"));
                            officialAccounts.add(officialAccountsVO);
                        }
                        // Unlike contacts, the adapter receives the whole list here; only the
                        // visibility of the more row depends on the size.
                        officialAccountAdapter.setData(officialAccounts, true, keyword);

                        requestCount++;
                        resultCount++;

                        updateEmptyState(requestCount, resultCount);

                        // Header and more row are toggled by result count: none hides both, more
                        // than three shows both, and one to three shows only the header.
                        if (officialAccounts.size() == 0) { // 隐藏官方账号头
                            officialAccountTitle.setVisibility(View.GONE);
                            moreOfficialAccountLayout.setVisibility(View.GONE); // 隐藏更多官方账号
                        } else if (officialAccounts.size() > 3) {
                            officialAccountTitle.setVisibility(View.VISIBLE);
                            moreOfficialAccountLayout.setVisibility(View.VISIBLE); // 显示更多官方账号
                        } else {
                            officialAccountTitle.setVisibility(View.VISIBLE);
                            moreOfficialAccountLayout.setVisibility(View.GONE);// 隐藏更多官方账号
                        }
                    } else {
                        requestCount++;
                        updateEmptyState(requestCount, resultCount);
                    }
                } catch (JSONException e) {
                    requestCount++;
                    updateEmptyState(requestCount, resultCount);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // A failed official-account request still counts toward the expected total.
                requestCount++;
                updateEmptyState(requestCount, resultCount);
            }
        });
    }

    private void initListener() {
        // The group more row gets its listener in initView instead.
        moreContactLayout.setOnClickListener(this);
        moreOfficialAccountLayout.setOnClickListener(this);
    }

    private void initView() {
        accountListView = (NoScrollListView) rootView.findViewById(R.id.accountListView);
        contactListView = (NoScrollListView) rootView.findViewById(R.id.contactListView);
        // Adapters are built with the keyword read from the arguments, so onCreateView must read
        // the arguments before calling initView.
        officialAccountAdapter = new OfficialAccountSearchAdapter(context, keyword);
        accountListView.setAdapter(officialAccountAdapter);
        contactAdapter = new ContactSearchAdapter(context, false);
        contactListView.setAdapter(contactAdapter);
        officialAccountTitle = (TextView) rootView.findViewById(R.id.tvOfficialAccount);
        contactTitle = (TextView) rootView.findViewById(R.id.tvContact);
        moreOfficialAccountLayout = (RelativeLayout) rootView.findViewById(R.id.moreOfficialAccount);
        moreContactLayout = (RelativeLayout) rootView.findViewById(R.id.moreContact);
        noResultView = (TextView) rootView.findViewById(R.id.search_no_result);

        groupLayout = rootView.findViewById(R.id.search_group_layout);
        groupListView = (ListView) rootView.findViewById(R.id.im_search_group_listview);
        moreGroupLayout = rootView.findViewById(R.id.im_search_more_group_rl);
        moreGroupLayout.setOnClickListener(this);
    }

    /**
     * pagerIndex is stored as outer_type: 0 searches all three sources, 1 searches only contacts
     * and groups.
     */
    public static SearchResultFragment newInstance(String keyword, int pagerIndex) {
        SearchResultFragment fragment = new SearchResultFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("outer_type", pagerIndex);
        bundle.putString("q", keyword);
        fragment.setArguments(bundle);
        return fragment;
    }

    private View rootView;

    @Override
    public void onClick(View v) {
        // Each more row opens a full-list screen with the keyword and the complete result list
        // kept by the matching search; contacts is an ArrayList, which is what allows the
        // Serializable cast.
        switch (v.getId()) {
            case R.id.moreContact: // 更多联系人
                Intent intent = new Intent(context, SearchContactActivity.class);
                intent.putExtra("searchStr", keyword);
                intent.putExtra("msg_list", (Serializable) contacts);
                context.startActivity(intent);
                break;
            case R.id.moreOfficialAccount: // 更多官方账号
                OfficialAccountSearchActivity.start(context, officialAccounts, keyword);
                break;
            case R.id.im_search_more_group_rl:
                SearchGroupActivity.start(context, keyword, groups);
                break;
        }
    }
}
