/*
 * Requests an access token from the IM server and reports the outcome through TokenCallback,
 * storing a good token in AppSettings preferences first.
 */
package com.neusoft.snap.utils;

import com.neusoft.nmaf.im.url.UrlBuilder;
import com.neusoft.nmaf.network.http.JsonResponseHandler;
import com.neusoft.snap.SnapApplication;
import com.zalteto.fjwl.R;

import org.json.JSONObject;

/** 向服务端申请访问令牌 */
public class TokenUtils {

    public interface TokenCallback {
        void onStart();

        void onGetTokenSuccess(String token);

        void onGetTokenFailed(String msg);
    }

    public static void getToken(final TokenCallback callback) {
        HttpUtils.request(UrlBuilder.getImUrl() + "mobile/token", null, new JsonResponseHandler() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(JSONObject response) {
                // Only code 0 is success; a missing code reads as -1 and counts as failure, with
                // the server's msg passed on.
                if (JsonUtils.getInt(response, "code", -1) == 0) {
                    // It is saved under the key token before the callback, so the callback can
                    // already read it from preferences.
                    AppSettings.getInstance().getPrefs().edit()
                            .putString("token", JsonUtils.getString(response, "token")).apply();
                    callback.onGetTokenSuccess(JsonUtils.getString(response, "token"));
                } else {
                    callback.onGetTokenFailed(JsonUtils.getString(response, "msg"));
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // Transport failures ignore the error and report the network_error string.
                callback.onGetTokenFailed(SnapApplication.getAppContext().getString(R.string.network_error));
            }
        });
    }
}
