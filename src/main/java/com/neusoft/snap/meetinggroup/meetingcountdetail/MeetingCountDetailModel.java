package com.neusoft.snap.meetinggroup.meetingcountdetail;

import com.neusoft.nmaf.network.http.RequestHandle;

import java.util.List;

/**
 * @Title: MeetingCountDetailModel
 * @Package com.neusoft.snap.meetinggroup.meetingcountdetail
 * @Description: 党组织活动统计详情页模块层
 */
public interface MeetingCountDetailModel {

    /**
     * Results arrive through these methods. The offline path calls only onError, so an implementer
     * must not rely on onFinish always following.
     */
    interface Callback {

        void onStart();

        void onFinish();

        void onError(String errorMsg);

        void onSuccess(List<MeetingCountDetailItemInfo> items);
    }


    /**
     * @Title loadCountDetail
     * @param pType 类型
     * @param teamId 组织ID
     * @param callback 回调接口
     * @return RequestHandle 返回类型
     * @Description: 加载党建统计数据
     */
    RequestHandle loadCountDetail(String pType, String teamId, Callback callback);

}
