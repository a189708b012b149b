/*
 * Defines what the meeting statistics page must provide: loading states for normal or pull
 * refresh, toasts, going back, binding its adapter and access to the Activity.
 */
package com.neusoft.snap.meetinggroup.view;

import android.app.Activity;

import com.neusoft.snap.meetinggroup.meetingcountdetail.MeetingCountDetailAdapter;

/**
 * 党组织活动统计详情页的 View 接口
 */
public interface MeetingCountDetailView {

    void showLoadingState(boolean isPollRefresh);

    void hideLoadingState(boolean isPollRefresh);

    void goBack();

    Activity getActivity();

    void showToast(String msg);

    void bindAdapter(MeetingCountDetailAdapter adapter);
}
