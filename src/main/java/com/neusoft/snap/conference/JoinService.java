/*
 * Declares the conference operations the screens call: reserve or reopen, edit, check the
 * remaining capacity for a time slot, and join by number. Every method returns void and hands its
 * outcome to a nested callback interface, so callers act inside the callback rather than on a
 * return value.
 */
package com.neusoft.snap.conference;

import com.neusoft.snap.conference.reservation.ReserveConferenceBean;
import com.neusoft.snap.conference.start.StartConfResultBean;

/**
 * 视频会议服务：预约、编辑、查询可用方数、加入会议
 */
public interface JoinService {

    /**
     * 预约会议；again 为 true 时再次召开 confId 对应的会议
     */
    void reserveConference(boolean again, int confId, String name, String password, long startTime, int minutes,
                           int parties, String userIds, boolean retain, ReserveSuccessCallback callback);

    /**
     * Takes the same fields as a reservation plus a status string. Its callback carries no result
     * bean, only success or a failure message.
     */
    void editConference(String status, int confId, String name, String password, long startTime, int minutes,
                        int parties, String userIds, boolean retain, ReserveCallback callback);

    /**
     * 查询该时段可用的最大方数；exclude 为编辑中会议的会议号
     */
    void queryMaxParties(long startTime, long duration, String exclude, CountCallback callback);

    /**
     * Joins by conference number, a string, rather than by the int confId that reserve and edit
     * use.
     */
    void joinConference(String number, String password, JoinCallback callback);

    interface ReserveSuccessCallback {
        void onSuccess(ReserveConferenceBean bean);

        void onFailure(String message);
    }

    interface ReserveCallback {
        void onSuccess();

        void onFailure(String message);
    }

    interface CountCallback {
        void onResult(int remainCount);

        void onError(String errorMsg);
    }

    interface JoinCallback {
        void onSuccess(StartConfResultBean result);

        void onFailure(String msg);
    }
}
