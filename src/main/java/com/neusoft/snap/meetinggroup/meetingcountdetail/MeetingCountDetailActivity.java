/*
 * Shows one party organization's yearly activity counts in a list, with a title bar whose back
 * button closes the screen. onCreate inflates the layout, finds the views and attaches the back
 * handler, and only then reads the intent extras. That order matters because readIntentExtras sets
 * the title and starts loading, and loading ends up binding an adapter into the list view. The
 * presenter drives the screen through the view callbacks here: it binds its adapter, toggles the
 * loading indicator, shows toasts and asks to go back.
 */
package com.neusoft.snap.meetinggroup.meetingcountdetail;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.zalteto.fjwl.R;
import com.neusoft.androidlib.mvp.BasePresenter;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.base.SnapBaseMvpActivity;
import com.neusoft.snap.meetinggroup.view.MeetingCountDetailView;
import com.neusoft.snap.utils.ToastUtils;

/**
 * @Title: MeetingCountDetailActivity.java
 * @Package com.neusoft.snap.meetinggroup.meetingcountdetail
 * @Description: 党组织活动数量统计页
 */
public class MeetingCountDetailActivity extends SnapBaseMvpActivity implements MeetingCountDetailView {
    //党组织ID
    private String teamId;
    //标题
    private String countDetailTitle;
    //标题栏
    private SnapTitleBar titleBar;
    //列表
    private ListView listView;
    //类型
    private String mType;

    @Override
    public BasePresenter createPresenter() {
        // mPresenter always comes from newPresenter, so it is a MeetingCountDetailPresenter, which
        // the casts in this class rely on.
        return newPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting_count_detail_layout);

        initView();
        initListener();
        // Must follow initView, since it writes into titleBar and triggers a load that binds an
        // adapter to listView.
        readIntentExtras(savedInstanceState);
    }

    public void readIntentExtras(Bundle savedInstanceState) {
        teamId = getIntent().getStringExtra("TEAM_TEAM_ID");
        countDetailTitle = getIntent().getStringExtra("count_detail_titile");
        mType = getIntent().getStringExtra("GROUP_TYPE");
        // GROUP_TYPE picks the statistic; the presenter hands it to both the adapter and the
        // request.
        titleBar.setTitle(countDetailTitle);
        ((MeetingCountDetailPresenter) mPresenter).loadData(mType, teamId);
    }

    /**
     * @Title: initView
     * @Description: 初始化视图
     */
    public void initView() {
        mType = getIntent().getStringExtra("GROUP_TYPE");
        titleBar = (SnapTitleBar) findViewById(R.id.meeting_count_detail_title_bar);
        listView = (ListView) findViewById(R.id.meeting_count_detail_list);
    }

    /**
     * @Title 监听
     */
    public void initListener() {
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MeetingCountDetailPresenter) mPresenter).onBackClick();
            }
        });

    }

    public MeetingCountDetailPresenter newPresenter() {
        return new MeetingCountDetailPresenter();
    }

    @Override
    public void showLoadingState(boolean isPollRefresh) {
        // isPollRefresh is ignored, so every load shows the same indicator.
        showLoading();
    }

    @Override
    public void hideLoadingState(boolean isPollRefresh) {
        hideLoading();
    }

    @Override
    public void goBack() {
        back();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void showToast(String msg) {
        // The toast is shown on the application context rather than this activity.
        ToastUtils.show(SnapApplication.context, msg);
    }

    @Override
    public void bindAdapter(MeetingCountDetailAdapter adapter) {
        // The null check makes a call made before initView do nothing.
        if (listView != null) {
            listView.setAdapter(adapter);
        }
    }
}
