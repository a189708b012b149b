/*
 * Asks the server whether the current user may use a micro app or view a contact, and opens
 * micro-app pages. Both checks go through check, which sends one key-value parameter to a path
 * under the mobile API base URL and reports back through PermissionCallback.
 */
package com.neusoft.snap.aisearch;

import android.content.Context;

import com.neusoft.nmaf.im.url.UrlBuilder;
import com.neusoft.nmaf.network.http.JsonResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.utils.HttpUtils;
import com.neusoft.snap.utils.IntentUtils;

import org.json.JSONObject;

/**
 * 小助手卡片：向服务器校验当前用户能否使用微应用、查看联系人
 */
public class AiSearchHelper {

    public interface PermissionCallback {
        void onNetworkError();

        void onResult(boolean hasPermission);
    }

    public static void checkMicroAppPermission(String appId, PermissionCallback callback) {
        check("ai/permission/microapp", "appId", appId, callback);
    }

    public static void checkContactPermission(String userId, PermissionCallback callback) {
        check("ai/permission/contact", "userId", userId, callback);
    }

    /** 以登录身份打开微应用页面 */
    public static void startMicroApp(Context context, String url) {
        IntentUtils.openH5Url(context, url);
    }

    private static void check(String path, String key, String value, final PermissionCallback callback) {
        RequestParams params = new RequestParams();
        params.put(key, value);
        HttpUtils.request(UrlBuilder.getMobileApiUrl() + path, params, new JsonResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                // Access is granted only when code is 0 and hasPermission is true. A missing code
                // defaults to -1 and a missing flag to false, so a malformed reply reads as denied
                // rather than as an error.
                callback.onResult(response.optInt("code", -1) == 0 && response.optBoolean("hasPermission"));
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // Only a transport failure reaches onNetworkError; a server refusal arrives as
                // onResult(false).
                callback.onNetworkError();
            }
        });
    }
}
