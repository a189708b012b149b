/*
 * Sits between the view and the model: it creates one adapter, binds it to the view, runs the
 * count request and pushes the results into the adapter. It keeps the in-flight request handle and
 * the adapter as shared state, and cancel clears both. The callbacks check that state, so
 * responses arriving after teardown change nothing. loadData starts the work, and cancel stops the
 * request and releases the adapter.
 */
package com.neusoft.snap.meetinggroup.meetingcountdetail;

import com.zalteto.fjwl.R;
import com.neusoft.androidlib.mvp.BasePresenter;
import com.neusoft.nmaf.network.http.RequestHandle;
import com.neusoft.snap.meetinggroup.view.MeetingCountDetailView;
import com.neusoft.snap.utils.NetworkUtils;
import com.neusoft.snap.utils.ResourceUtils;

import java.util.List;

/**
 * @Title: MeetingCountDetailPresenter
 * @Package com.neusoft.snap.meetinggroup.meetingcountdetail
 * @Description: 党组织活动统计详情Presenter
 */
public class MeetingCountDetailPresenter extends BasePresenter<MeetingCountDetailView> {
    private RequestHandle request;
    private MeetingCountDetailModel model;
    private MeetingCountDetailAdapter adapter;

    public MeetingCountDetailPresenter() {
        super();
        model = new MeetingCountDetailModelImpl();
    }

    @Override
    public void cancel() {
        // The handle is cleared only when it was still active.
        if (request != null && !request.isCancelled()) {
            request.cancel(true);
            request = null;
        }
        if (adapter != null) {
            // release empties the adapter and drops its context. Nulling the field means a later
            // loadData builds and binds a fresh adapter.
            adapter.release();
            adapter = null;
        }
    }


    /**
     * @Title: onBackClick
     * @Description: 退出活动
     */
    public void onBackClick() {
        getView().goBack();
    }

    /**
     * @param pType
     * @param teamId
     * @Title: loadData
     * @Description: 加载数据
     */
    public void loadData(String pType, String teamId) {
        // When offline, only a toast is shown: no adapter is created and any earlier request is
        // left as it is.
        if (!NetworkUtils.isNetworkAvailable()) {
            getView().showToast(ResourceUtils.getString(R.string.network_error));
        } else {
            // The adapter is built once, with the first call's pType. Later loads with another
            // type reuse it and keep its original tip behaviour.
            if (adapter == null) {
                adapter = new MeetingCountDetailAdapter(getView().getActivity(), pType);
                getView().bindAdapter(adapter);
            }

            if (model != null) {
                // The handle is kept so cancel() can stop it. A second load cancels the first.
                if (request != null && !request.isCancelled()) {
                    request.cancel(true);
                }
                // May be null when the model finds no network, which the null checks in cancel and
                // above allow for.
                request = model.loadCountDetail(pType, teamId, new MeetingCountDetailModel.Callback() {
                    @Override
                    public void onStart() {
                        if (isViewAttached() && getView() != null) {
                            getView().showLoadingState(false);
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (isViewAttached() && getView() != null) {
                            getView().hideLoadingState(false);
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        // Hides the loading state here as well, because an offline error from the
                        // model arrives without onStart or onFinish.
                        if (isViewAttached() && getView() != null) {
                            getView().hideLoadingState(false);
                            getView().showToast(msg);
                        }
                    }

                    @Override
                    public void onSuccess(List<MeetingCountDetailItemInfo> items) {
                        // Checks the adapter rather than the view, because cancel may have
                        // released and nulled the adapter before the response arrived.
                        if (isViewAttached() && adapter != null) {
                            adapter.setItems(items);
                        }
                    }

                });
            }
        }
    }
}
