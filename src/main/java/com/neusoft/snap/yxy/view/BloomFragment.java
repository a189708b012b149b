/*
 * Shows a paged list of blogs for one of three bloom sections, loaded from the server with
 * pull-to-refresh and load-more. setPosition has to be called before the view is created, because
 * it fixes the bloomId sent in every request and the position handed to BlogAdapter. onCreateView
 * binds the views, wires the list click and pull handler, then fetches page 1. Refresh and
 * load-more both go back through initData, where page and isLoadingMore tell the response handler
 * whether to replace or append to blogs. The result is then handed to the adapter, and tapping a
 * row opens that blog's web page in H5AppActivity.
 */
package com.neusoft.snap.yxy.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalteto.fjwl.R;
import com.neusoft.nmaf.base.BaseFragment;
import com.neusoft.nmaf.im.url.UrlBuilder;
import com.neusoft.nmaf.network.http.JsonResponseHandler;
import com.neusoft.snap.activities.webView.H5AppActivity;
import com.neusoft.snap.utils.HttpUtils;
import com.neusoft.snap.utils.JsonUtils;
import com.neusoft.snap.views.ptr.LoadMoreFooter;
import com.neusoft.snap.views.ptr.PtrClassicFrameLayout;
import com.neusoft.snap.views.ptr.PtrDefaultHandler;
import com.neusoft.snap.views.ptr.PtrFrameLayout;
import com.neusoft.snap.views.ptr.PtrHelper;
import com.neusoft.snap.yxy.adapter.BlogAdapter;
import com.neusoft.snap.yxy.datamodel.Blog;
import com.neusoft.snap.yxy.datamodel.BlogData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BloomFragment extends BaseFragment {

    private PtrClassicFrameLayout ptrLayout;
    private ListView mListView;

    private Activity mActivity;

    /**
     * One-based page number sent with each request; raised before a load-more and lowered again
     * when that load-more fails.
     */
    private int page = 1;
    /**
     * Index set by setPosition; it picks the section ID and is passed to BlogAdapter when the view
     * is built.
     */
    private int mPosition;
    /**
     * 绽放页的ID
     */
    private String bloomId;

    private BlogAdapter blogAdapter;

    /**
     * 已加载的博客列表
     */
    private List<Blog> blogs = new ArrayList<>();

    /**
     * 是否还有更多
     */
    private boolean hasMore = false;

    /**
     * True when the pending request is a load-more, so its result is appended instead of replacing
     * the list; it stays set after success until the next refresh clears it.
     */
    private boolean isLoadingMore = false;

    /** 设置位置并计算对应的绽放页ID */
    public void setPosition(int position) {
        this.mPosition = position;
        bloomId = getBloomId(mPosition);
    }

    /**
     * 根据index获取到绽放页的bloomId
     */
    public String getBloomId(int index){
        // Any index other than 0, 1 or 2 leaves this empty, and the empty ID is still used in the
        // list request.
        String bloomId = "";
        switch (index) {
            case 0:
                bloomId = "bd7267e8-fc50-498c-9b37-106b34c7ca57";
                break;
            case 1:
                bloomId = "33f29acc-6ccf-4dfa-876b-810bf2dcc617";
                break;
            case 2:
                bloomId = "3183a4cf-9bea-4162-ab75-3bfdac01e74d";
                break;
        }
        return bloomId;
    }

    @Override
    public void onAttach(Activity activity) {
        // Saved as the context for the adapter and for the intent started on a row click.
        mActivity = activity;
        super.onAttach(activity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_bloom, container, false);

        // The order matters: the views and adapter must exist before the listeners refer to them
        // and before the response handler touches blogAdapter and ptrLayout.
        bindViews(v);
        initListener();
        initData();

        return v;
    }

    /**
     * 绑定控件
     */
    public void bindViews(View v){
        ptrLayout = (PtrClassicFrameLayout) v.findViewById(R.id.fragment_bloom_ptr_layout);
        mListView = (ListView) v.findViewById(R.id.fragment_bloom_listview);

        setupPtrHeaders();
        // mPosition is read here, so a setPosition call made after the view is created does not
        // reach the adapter.
        blogAdapter = new BlogAdapter(mActivity, mPosition);
        mListView.setAdapter(blogAdapter);
    }

    /**
     * 初始化监听器
     */
    public void initListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The click position indexes blogs directly; the adapter receives this same list
                // after each successful load.
                Blog blog = blogs.get(position);
                if (blog == null) {
                    return;
                }

                String url = UrlBuilder.getBlogUrl(blog.getBlogId());
                Intent intent = new Intent(mActivity, H5AppActivity.class);
                intent.putExtra("H5_URL", url);
                startActivity(intent);
            }
        });

        ptrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onLoadMore(PtrFrameLayout frame) {
                page++;
                isLoadingMore = true;
                initData();
            }

            @Override
            public void onRefresh(PtrFrameLayout frame) {
                // A refresh restarts from page 1 and clears hasMore. Its response replaces the
                // current list.
                page = 1;
                isLoadingMore = false;
                hasMore = false;
                initData();
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                // Load-more is offered only when the default check passes for the list view, not
                // the content passed in, and the last page came back full.
                return super.checkCanDoLoadMore(frame, mListView, footer) && hasMore;
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrHelper.checkContentCanBePulledDown(frame, content, header);
            }
        });
    }

    /**
     * 初始化数据
     */
    public void initData(){
        // Each call fetches page `page` for bloomId. The handler's onFinish then closes the pull
        // indicator.
        HttpUtils.get(UrlBuilder.getYxyBlogListUrl(bloomId, page), new JsonResponseHandler() {

            /**
             * 请求成功之后的调用
             * @param response  返回的JSONObject对象
             */
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);

                // A missing code reads as -1 and counts as a failure, like any other non-zero
                // code.
                int code = JsonUtils.getInt(response, "code", -1);
                if (code != 0){
                    // A failed load-more asks for the same page next time.
                    if (isLoadingMore) {
                        // Example: a load-more raises page from 2 to 3; a reply with code 1 sets
                        // it back to 2.
                        page--;
                    }
                    return;
                }

                JSONObject data = JsonUtils.getJSONObject(response, "data");
                // Missing data, a failed parse or a null list all return here and leave blogs and
                // hasMore unchanged.
                if (data == null){
                    return;
                }

                BlogData blogData = JsonUtils.fromJson(data.toString(), BlogData.class);
                if (blogData == null){
                    return;
                }

                List<Blog> newBlogs = blogData.getBlogList();
                if (newBlogs == null){
                    return;
                }

                // A page of 10 or more entries is taken to mean more exist; a shorter one ends
                // load-more.
                hasMore = newBlogs.size() >= 10;

                // A first load or a refresh replaces the list; a load-more appends. Full pages 1,
                // 2 and 3 give 30 entries.
                if(!isLoadingMore) {
                    blogs.clear();
                }
                blogs.addAll(newBlogs);
                blogAdapter.setBlogs(blogs);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                if (isLoadingMore) {
                    page--;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after success or failure alike, so the pull header or footer is always
                // released.
                ptrLayout.refreshComplete();
            }
        });
    }

    private void setupPtrHeaders() {
        ptrLayout.setLastUpdateTimeRelateObject(this);

        // The header is a LoadMoreFooter registered as a UI handler so it follows the pull states;
        // the footer below is only set as the view.
        LoadMoreFooter header = new LoadMoreFooter(getActivity());
        ptrLayout.setHeaderView(header);
        ptrLayout.addPtrUIHandler(header);

        // 设置加载更多
        LoadMoreFooter footer = new LoadMoreFooter(getActivity());
        ptrLayout.setFooterView(footer);
    }

}
