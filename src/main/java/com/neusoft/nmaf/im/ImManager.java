/*
 * Handles IM login and logout over HTTP and reads feature switches from the saved server config.
 * Login posts the account and password; on code 0 it applies the profile and marks the user logged
 * in, and any other outcome reports the server's code and message. Logged-in state comes from the
 * last login info's auto-login flag, which isRobotEnabled also requires.
 */
package com.neusoft.nmaf.im;

import android.app.Activity;

import com.neusoft.nmaf.im.url.UrlBuilder;
import com.neusoft.nmaf.network.http.EmptyResponseHandler;
import com.neusoft.nmaf.network.http.JsonResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.utils.HttpUtils;
import com.neusoft.snap.utils.JsonUtils;
import com.neusoft.snap.vo.PersonalInfoVO;
import com.zalteto.fjwl.R;

import org.json.JSONObject;

/**
 * IM 登录与会话：登录后服务端设置会话 cookie，之后的请求都带上它
 */
public class ImManager {
    private static final ImManager instance = new ImManager();

    public static ImManager getInstance() {
        return instance;
    }

    public static boolean isLoggedIn() {
        return UserProfileManager.getInstance().getLastLoginInfo().isAutoLogin();
    }

    /** 智能助手入口：登录后按配置开关 */
    public static boolean isRobotEnabled() {
        return isLoggedIn() && ImDataManager.getInstance().getConfig().optBoolean("robotEnabled", false);
    }

    public static boolean isTaskEnabled() {
        return ImDataManager.getInstance().getConfig().optBoolean("taskEnabled", false);
    }

    /** 携带登录会话的 HTTP 客户端 */
    public static ImManager getHttpClient() {
        // Gives back the same singleton as getInstance; its sendRequest overloads pass straight to
        // HttpUtils.request.
        return instance;
    }

    public void sendRequest(String url, JsonResponseHandler handler) {
        HttpUtils.request(url, null, handler);
    }

    public void sendRequest(String url, RequestParams params, JsonResponseHandler handler) {
        HttpUtils.request(url, params, handler);
    }

    /**
     * callback must not be null, since every outcome calls it.
     */
    public void login(String userName, String password, final ResultCallback callback) {
        RequestParams params = new RequestParams();
        params.put("account", userName);
        params.put("password", password);
        HttpUtils.request(UrlBuilder.getImUrl() + "mobile/login", params, new JsonResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                int code = JsonUtils.getInt(response, "code", -1);
                // Code 0 with a profile that applyProfile does not turn into a user still fails,
                // and is reported as code 0 with the server's msg.
                PersonalInfoVO user = code == 0 ? UserProfileManager.getInstance().applyProfile(response) : null;
                if (user != null) {
                    UserProfileManager.getInstance().setLoggedIn(true);
                    callback.onSuccess(user);
                } else {
                    callback.onError(code, JsonUtils.getString(response, "msg"));
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // Transport failures always report -1 with the localized network-error text, not
                // the raw response.
                callback.onError(-1, SnapApplication.getAppContext().getString(R.string.network_error));
            }
        });
    }

    /** 登录成功后：按新会话重新同步配置和令牌 */
    public void onLoginSuccess(Activity activity) {
        UserProfileManager.getInstance().syncConfigInfo(null);
        UserProfileManager.getInstance().ensureToken(null);
    }

    /** 清除登录状态（服务端会话一并注销） */
    public void resetLoginState() {
        // isLoggedIn is read before setLoggedIn(false) runs, so the logout request goes out only
        // for a session that was active.
        if (isLoggedIn()) {
            HttpUtils.request(UrlBuilder.getImUrl() + "mobile/logout", null, new EmptyResponseHandler());
        }
        UserProfileManager.getInstance().setLoggedIn(false);
    }
}
