/*
 * Client for the video-conference server endpoints: reserving, editing, joining, querying
 * capacity, and fetching detail and lists. Each call builds RequestParams, sends them through
 * request to a path under the mobile API base URL, and wraps the caller's callback in a
 * ConfHandler. ConfHandler judges success by the code field, so every callback gets either parsed
 * data or one message: the server's msg, or the generic request_error text on transport failure.
 * Reserve and edit share confParams and differ only in the again or status field.
 */
package com.neusoft.snap.conference;

import com.neusoft.nmaf.im.url.UrlBuilder;
import com.neusoft.nmaf.network.http.JsonResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.conference.detail.ConferenceDetailBean;
import com.neusoft.snap.conference.reservation.ReserveConferenceBean;
import com.neusoft.snap.conference.start.StartConfResultBean;
import com.neusoft.snap.utils.HttpUtils;
import com.neusoft.snap.utils.JsonUtils;
import com.neusoft.snap.utils.ResourceUtils;
import com.zalteto.fjwl.R;

import org.json.JSONObject;

import java.util.List;

/**
 * 视频会议服务器接口
 */
public class ConferenceService implements JoinService {

    /**
     * Callback types for the endpoints that are not declared by JoinService.
     */
    public interface DetailCallback {
        void onSuccess(ConferenceDetailBean bean);

        void onFailure(String message);
    }

    public interface ListCallback {
        void onSuccess(List<ConferenceDetailBean.DataBean> list);

        void onFailure(String message);
    }

    @Override
    public void reserveConference(boolean again, int confId, String name, String password, long startTime, int minutes,
                                  int parties, String userIds, boolean retain, final ReserveSuccessCallback callback) {
        RequestParams params = confParams(confId, name, password, startTime, minutes, parties, userIds, retain);
        // Sent as the string "true" or "false".
        params.put("again", String.valueOf(again));
        request("conference/reserve", params, new ConfHandler() {
            @Override
            void onResult(JSONObject response) {
                // The whole response is parsed, not only its data field, so the bean must mirror
                // the top-level JSON.
                callback.onSuccess(JsonUtils.fromJson(response.toString(), ReserveConferenceBean.class));
            }

            @Override
            void onError(String msg) {
                callback.onFailure(msg);
            }
        });
    }

    @Override
    public void editConference(String status, int confId, String name, String password, long startTime, int minutes,
                               int parties, String userIds, boolean retain, final ReserveCallback callback) {
        RequestParams params = confParams(confId, name, password, startTime, minutes, parties, userIds, retain);
        params.put("status", status);
        request("conference/edit", params, new ConfHandler() {
            @Override
            void onResult(JSONObject response) {
                // The edit response body is ignored; only the success or failure outcome is
                // reported.
                callback.onSuccess();
            }

            @Override
            void onError(String msg) {
                callback.onFailure(msg);
            }
        });
    }

    @Override
    public void queryMaxParties(long startTime, long duration, String exclude, final CountCallback callback) {
        RequestParams params = new RequestParams();
        // Both times are sent as decimal strings in whatever unit the caller uses; exclude is
        // passed unchanged.
        params.put("startTime", String.valueOf(startTime));
        params.put("duration", String.valueOf(duration));
        params.put("exclude", exclude);
        request("conference/maxParties", params, new ConfHandler() {
            @Override
            void onResult(JSONObject response) {
                // 0 is given as the default value for the data field.
                callback.onResult(JsonUtils.getInt(response, "data", 0));
            }

            @Override
            void onError(String msg) {
                callback.onError(msg);
            }
        });
    }

    @Override
    public void joinConference(String number, String password, final JoinCallback callback) {
        RequestParams params = new RequestParams();
        params.put("number", number);
        params.put("password", password);
        request("conference/join", params, new ConfHandler() {
            @Override
            void onResult(JSONObject response) {
                // As with reserve, the whole response is mapped onto StartConfResultBean.
                callback.onSuccess(JsonUtils.fromJson(response.toString(), StartConfResultBean.class));
            }

            @Override
            void onError(String msg) {
                callback.onFailure(msg);
            }
        });
    }

    /**
     * 会议详情，id 为会议 ID 或会议组 ID
     */
    public void queryDetail(String id, final DetailCallback callback) {
        RequestParams params = new RequestParams();
        // The same confId key is sent whether the id is a conference id or a conference-group id.
        params.put("confId", id);
        request("conference/detail", params, new ConfHandler() {
            @Override
            void onResult(JSONObject response) {
                callback.onSuccess(JsonUtils.fromJson(response.toString(), ConferenceDetailBean.class));
            }

            @Override
            void onError(String msg) {
                callback.onFailure(msg);
            }
        });
    }

    /**
     * 当前用户创建或参加的会议
     */
    public void queryList(final ListCallback callback) {
        request("conference/list", new RequestParams(), new ConfHandler() {
            @Override
            void onResult(JSONObject response) {
                // Only the data array is converted, with each element becoming a DataBean.
                callback.onSuccess(JsonUtils.toList(JsonUtils.getJsonArray(response, "data").toString(), ConferenceDetailBean.DataBean.class));
            }

            @Override
            void onError(String msg) {
                callback.onFailure(msg);
            }
        });
    }

    private RequestParams confParams(int confId, String name, String password, long startTime, int minutes,
                                     int parties, String userIds, boolean retain) {
        RequestParams params = new RequestParams();
        // confId, duration and confParties are put as ints, while startTime goes as a string and
        // retain as "1" or "0".
        params.put("confId", confId);
        params.put("confName", name);
        params.put("confPassword", password);
        params.put("startTime", String.valueOf(startTime));
        // Here duration is in minutes, taken from the minutes argument.
        params.put("duration", minutes);
        params.put("confParties", parties);
        params.put("userIds", userIds);
        params.put("retain", retain ? "1" : "0");
        return params;
    }

    private void request(String path, RequestParams params, ConfHandler handler) {
        HttpUtils.request(UrlBuilder.getMobileApiUrl() + path, params, handler);
    }

    /**
     * code 为 0 时成功，否则返回服务器的 msg
     */
    private abstract static class ConfHandler extends JsonResponseHandler {
        @Override
        public void onSuccess(JSONObject response) {
            // A missing code defaults to -1 and counts as a failure, which then reports the
            // response's msg field.
            if (JsonUtils.getInt(response, "code", -1) == 0) {
                onResult(response);
            } else {
                onError(JsonUtils.getString(response, "msg"));
            }
        }

        @Override
        public void onFailure(Throwable e, String errorMsg) {
            // Transport errors drop the throwable and the error text and report one localized
            // message instead.
            onError(ResourceUtils.getString(R.string.request_error));
        }

        abstract void onResult(JSONObject response);

        abstract void onError(String msg);
    }
}
