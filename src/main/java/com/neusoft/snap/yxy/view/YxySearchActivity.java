/*
 * Searches members of one kind by name and lists the results page by page. The SEARCH_TYPE extra
 * picks the kind and is turned into a one-letter type code; the class kind also switches the
 * adapter to team mode. Typing a non-empty text, or pressing Enter or Search, starts over at page
 * 1 and replaces the list, while pulling up at the end loads the next page and appends it.
 * pageIndex, keyword and results are shared between the listeners and the response handler, which
 * rolls pageIndex back when a request fails.
 */
package com.neusoft.snap.yxy.view;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;

import com.zalteto.fjwl.R;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.url.UrlBuilder;
import com.neusoft.nmaf.network.http.JsonResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.utils.HttpUtils;
import com.neusoft.snap.utils.ToastUtils;
import com.neusoft.snap.utils.GroupMemberHelper;
import com.neusoft.snap.utils.NetworkUtils;
import com.neusoft.snap.utils.JsonUtils;
import com.neusoft.snap.views.SearchEditText;
import com.neusoft.snap.views.ptr.PtrClassicFrameLayout;
import com.neusoft.snap.views.ptr.PtrDefaultHandler;
import com.neusoft.snap.views.ptr.PtrFrameLayout;
import com.neusoft.snap.yxy.adapter.MemAdapter;
import com.neusoft.snap.yxy.datamodel.MemItemModel;
import com.neusoft.snap.yxy.datamodel.MemResponse;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 综合搜索
 */
public class YxySearchActivity extends NmafFragmentActivity {
    private SnapTitleBar titleBar;
    private SearchEditText searchEdit;
    private PtrClassicFrameLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * The 1-based number of the last page requested. It is incremented before a load-more and
     * decremented when that request fails.
     */
    private int pageIndex;
    /**
     * The adapter holds this same list, so appending to it adds rows. A fresh search swaps in the
     * list from the response instead.
     */
    private List<MemItemModel> results = new ArrayList<>();
    private MemAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Holds the SEARCH_TYPE extra at first, then its type code. A value matching none of the three
     * labels is sent unchanged.
     */
    private String searchType;
    /**
     * The last non-empty text typed, null until then. searchMembers does nothing for a null
     * keyword, so Enter on an empty box sends nothing.
     */
    private String keyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yxy_search);
        initView();
        initListener();
        initData();
    }

    private void initData() {
        adapter = new MemAdapter(this);
        recyclerView.setAdapter(adapter);
        // The labels map to S, T and C. Only C, the class search, switches the adapter to team
        // mode, and this happens here before any results are bound.
        searchType = getIntent().getStringExtra("SEARCH_TYPE");
        if (TextUtils.equals(searchType, "校友")) {
            searchType = "S";
        } else if (TextUtils.equals(searchType, "导师")) {
            searchType = "T";
        } else if (TextUtils.equals(searchType, "班级")) {
            searchType = "C";
            adapter.setTeamMode(true);
        }
    }

    private void initListener() {
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int
                    after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int
                    count) {
                // Every keystroke checks the network first; when offline, a toast is shown and no
                // request goes out.
                if (!NetworkUtils.isNetworkAvailable()) {
                    ToastUtils.showToast(YxySearchActivity.this, getString(R.string.network_error));
                } else {
                    // Clearing the box sends no request and leaves keyword and the shown results
                    // as they were.
                    if (!TextUtils.isEmpty(s.toString())) {
                        keyword = s.toString();
                        pageIndex = 1;
                        searchMembers(keyword, pageIndex, false);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        searchEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_ENTER) {
                    GroupMemberHelper.hideKeyboard(YxySearchActivity.this, view);
                    pageIndex = 1;
                    searchMembers(keyword, pageIndex, false);
                }
                // Returning false leaves the key event to the edit text's own handling as well.
                return false;
            }
        });
        final com.neusoft.snap.views.ptr.LoadMoreFooter footer = new com.neusoft.snap.views.ptr.LoadMoreFooter(getActivity());
        refreshLayout.setFooterView(footer);
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onLoadMore(PtrFrameLayout frame) {
                // Asks for the page after the last one and appends it to the current results.
                pageIndex += 1;
                searchMembers(keyword, pageIndex, true);
            }

            @Override
            public void onRefresh(PtrFrameLayout frame) {

            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View
                    header) {
                // Checks the recycler view rather than the content view passed in, so load-more
                // follows the list's own scroll position.
                return super.checkCanDoLoadMore(frame, recyclerView, header);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-down refresh is disabled; the list only grows through load-more.
                return false;
            }
        });

    }

    private void initView() {
        titleBar = (SnapTitleBar) findViewById(R.id.yxy_search_title_bar);
        searchEdit = (SearchEditText) findViewById(R.id.yxy_search_edit);
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.yxy_search_ptr_layout);
        recyclerView = (RecyclerView) findViewById(R.id.yxy_search_recycler);
        recyclerView.setLayoutManager(layoutManager = new LinearLayoutManager(this));
    }

    private void searchMembers(String keyword, final int page, final boolean
            append) {
        if (keyword != null) {
            try {
                RequestParams requestParams = new RequestParams();
                // The keyword is URL-encoded as UTF-8 before it goes into the params. Every Java
                // platform supports UTF-8, so the catch below only satisfies the checked
                // exception.
                requestParams.put("name", URLEncoder.encode(keyword, "utf-8"));
                requestParams.put("type", searchType);
                requestParams.put("curPage", page);
                // Ten members per page, with curPage counting from 1.
                requestParams.put("pageSize", 10);
                HttpUtils.request(UrlBuilder.getAlacQueryAllByTypeUrl(),
                        requestParams, new JsonResponseHandler() {
                            @Override
                            public void onStart() {
                                super.onStart();
                            }

                            @Override
                            public void onSuccess(JSONObject response) {
                                // Ends the footer's loading state whatever the response holds.
                                refreshLayout.refreshComplete();
                                MemResponse resp = JsonUtils.fromJson(response.toString(), MemResponse.class);
                                if (resp != null && TextUtils.equals(resp.getStatus(), "200")) {
                                    List<MemItemModel> data =
                                            resp.getModel().getCurPageData();
                                    // A null page keeps the earlier results, but the adapter is
                                    // still refreshed.
                                    if (data != null) {
                                        if (append) {
                                            results.addAll(data);
                                        } else {
                                            results = data;
                                        }
                                    }
                                    adapter.setItems(results);
                                    // Uses the field, not the page argument. One second after a
                                    // later page arrives, the list scrolls so that the item two
                                    // below the first visible one comes to the top, e.g. from row
                                    // 7 to row 9.
                                    if (pageIndex > 1) {
                                        titleBar.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                layoutManager.scrollToPositionWithOffset(layoutManager.findFirstVisibleItemPosition() + 2, 0);
                                            }
                                        }, 1000);
                                    }
                                } else {
                                    // A response without status 200 undoes this request's page
                                    // step, as a failure does below. For example, a load-more that
                                    // moved from page 2 to 3 goes back to 2, so the next load-more
                                    // asks for page 3 again.
                                    pageIndex--;
                                }
                            }

                            @Override
                            public void onFailure(Throwable error, String
                                    content) {
                                refreshLayout.refreshComplete();
                                pageIndex--;
                                ToastUtils.showToast(YxySearchActivity.this, getString(R.string.nethaserr));
                            }
                        });
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

}
