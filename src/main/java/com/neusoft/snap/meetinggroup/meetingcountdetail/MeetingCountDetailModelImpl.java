/*
 * Fetches count statistics for an organization over HTTP and reports the outcome through the
 * Callback. loadCountDetail checks connectivity first. It then sends the organization ID as
 * groupId and turns the JSON response into either a parsed item list or an error message. The
 * returned handle lets the caller cancel the request.
 */
package com.neusoft.snap.meetinggroup.meetingcountdetail;

import android.text.TextUtils;

import com.zalteto.fjwl.R;
import com.neusoft.nmaf.im.url.UrlBuilder;
import com.neusoft.nmaf.network.http.JsonResponseHandler;
import com.neusoft.nmaf.network.http.RequestHandle;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.utils.HttpUtils;
import com.neusoft.snap.utils.JsonUtils;
import com.neusoft.snap.utils.NetworkUtils;
import com.neusoft.snap.utils.ResourceUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Title: MeetingCountDetailModelImpl
 * @Package com.neusoft.snap.meetinggroup.meetingcountdetail
 * @Description: 党组织活动统计详情页模块层
 */
public class MeetingCountDetailModelImpl implements MeetingCountDetailModel {

    public MeetingCountDetailModelImpl() {
    }

    @Override
    public RequestHandle loadCountDetail(String pType, String teamId, final Callback callback) {
        RequestHandle request = null;
        // When offline, onError runs synchronously before returning, onStart and onFinish are not
        // called, and the method returns null, so callers must allow a null handle.
        if (!NetworkUtils.isNetworkAvailable()) {
            callback.onError(ResourceUtils.getString(R.string.network_error));
        } else {
            String url = "";
            // Only the "meeting" type maps to an endpoint here.
            if (TextUtils.equals("meeting", pType)) {
                url = UrlBuilder.getPartyConferenceCountUrl();
            }

            RequestParams mParams = new RequestParams();
            mParams.put("groupId", teamId);
            request = HttpUtils.request(url, mParams, new JsonResponseHandler() {

                @Override
                public void onStart() {
                    callback.onStart();
                }

                @Override
                public void onFinish() {
                    callback.onFinish();
                }

                @Override
                public void onSuccess(int statusCode, JSONObject response) {
                    // A missing "code" defaults to -1, so only an explicit 0 counts as success.
                    // For example, {"code":1,"msg":"x"} reaches onError with "x".
                    if (JsonUtils.getInt(response, "code", -1) == 0) {
                        List<MeetingCountDetailItemInfo> mList = null;
                        try {
                            // The "count" array is serialised again and mapped to item objects. A
                            // missing or non-array "count" throws JSONException, which leaves
                            // mList null and reports the generic request error.
                            mList = JsonUtils.toList(response.getJSONArray("count").toString(), MeetingCountDetailItemInfo.class);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (mList != null) {
                            callback.onSuccess(mList);
                        } else {
                            callback.onError(ResourceUtils.getString(R.string.request_error));
                        }
                    } else {
                        String errorMsg = JsonUtils.getString(response, "msg");
                        callback.onError(errorMsg);
                    }
                }

                @Override
                public void onFailure(Throwable e, String errorMsg) {
                    // The library's errorMsg is discarded, so the user always sees the generic
                    // request error.
                    callback.onError(ResourceUtils.getString(R.string.request_error));
                }
            });
        }

        return request;
    }

}
