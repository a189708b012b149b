/*
 * Keeps the signed-in user's profile in memory, mirrored as JSON in shared preferences, and
 * fetches the profile, server config and token over HTTP. restore loads the saved copy at startup,
 * and every later change goes through setCurrentUser, which updates both copies; applyProfile and
 * setLoggedIn(false) both use it. The auto_login flag is stored separately and read back as a new
 * LastLoginInfo each time. Config getters read what ImDataManager holds, which syncConfigInfo
 * refreshes, and network results reach callers through ResultCallback after the matching UI event.
 */
package com.neusoft.nmaf.im;

import android.content.Context;

import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.im.url.UrlBuilder;
import com.neusoft.nmaf.network.http.JsonResponseHandler;
import com.neusoft.snap.reponse.PersonalInfoResponse;
import com.neusoft.snap.utils.AppSettings;
import com.neusoft.snap.utils.HttpUtils;
import com.neusoft.snap.utils.JsonUtils;
import com.neusoft.snap.utils.TokenUtils;
import com.neusoft.snap.views.bannerview.BannerItem;
import com.neusoft.snap.vo.PersonalInfoVO;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 当前用户资料、最近一次登录信息、配置同步和令牌
 */
public class UserProfileManager {
    private static final UserProfileManager instance = new UserProfileManager();
    /**
     * Starts as an empty profile so the getters work before restore is called.
     */
    private PersonalInfoVO currentUser = new PersonalInfoVO();

    public static UserProfileManager getInstance() {
        return instance;
    }

    /** 最近一次登录：登录成功后为自动登录，注销或重置后取消 */
    public static class LastLoginInfo {
        private final boolean autoLogin;

        LastLoginInfo(boolean autoLogin) {
            this.autoLogin = autoLogin;
        }

        public boolean isAutoLogin() {
            return autoLogin;
        }
    }

    /** 应用启动时从本地恢复当前用户 */
    public synchronized void restore() {
        // A missing key reads as an empty string; whenever parsing yields null the profile falls
        // back to an empty one, so restore never leaves it null.
        PersonalInfoVO saved = JsonUtils.fromJson(AppSettings.getInstance().getPrefs().getString("current_user", ""),
                PersonalInfoVO.class);
        currentUser = saved == null ? new PersonalInfoVO() : saved;
    }

    public synchronized PersonalInfoVO getCurrentUser() {
        return currentUser;
    }

    synchronized void setCurrentUser(PersonalInfoVO user) {
        // Memory and preference are updated in one locked call; apply writes to disk
        // asynchronously.
        currentUser = user;
        AppSettings.getInstance().getPrefs().edit().putString("current_user", JsonUtils.toJson(user)).apply();
    }

    /** 登录成功（自动登录）或退出 */
    void setLoggedIn(boolean loggedIn) {
        // Logging out clears the flag and replaces the stored profile with an empty one; logging
        // in touches only the flag, and the profile comes from applyProfile.
        AppSettings.getInstance().getPrefs().edit().putBoolean("auto_login", loggedIn).apply();
        if (!loggedIn) {
            setCurrentUser(new PersonalInfoVO());
        }
    }

    public LastLoginInfo getLastLoginInfo() {
        // Read fresh on every call; false when the flag was never written.
        return new LastLoginInfo(AppSettings.getInstance().getPrefs().getBoolean("auto_login", false));
    }

    public String getCurrentUserId() {
        return getCurrentUser().getUserId();
    }

    public String getFriendCircleName(Context context) {
        return ImDataManager.getInstance().getConfig().optString("friendCircleName", "");
    }

    public boolean isAsSnapEnabled() {
        return ImDataManager.getInstance().getConfig().optBoolean("asSnapEnabled", false);
    }

    public ArrayList<BannerItem> getBannerList() {
        // Banners are stored as a JSON array string; a missing key parses as [] and gives an empty
        // list.
        return new ArrayList<BannerItem>(JsonUtils.toList(
                ImDataManager.getInstance().getConfig().optString("banners", "[]"), BannerItem.class));
    }

    /** 把 {"code":0,"result":{...}} 中的资料设为当前用户 */
    PersonalInfoVO applyProfile(JSONObject response) {
        PersonalInfoVO user = JsonUtils.fromJson(String.valueOf(JsonUtils.getJSONObject(response, "result")),
                PersonalInfoVO.class);
        // A null parse leaves the current user unchanged and is returned as is, which
        // refreshUserInfo treats as failure.
        if (user != null) {
            // 资料项由 PersonalInfoResponse 解析；认证状态、type、hasOuters 取自上面的整体解析
            PersonalInfoResponse.jsonToPersonalInfo(response, user);
            setCurrentUser(user);
        }
        return user;
    }

    /** 重新获取当前用户资料，成功后广播 UpdateUserInfoMsg */
    public void refreshUserInfo(final ResultCallback callback) {
        HttpUtils.request(UrlBuilder.getImUrl() + "mobile/user/info", null, new JsonResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                // Success needs code 0 and a parsable profile; any other reply goes to onError
                // with the server code, or -1 when it has none.
                if (JsonUtils.getInt(response, "code", -1) == 0 && applyProfile(response) != null) {
                    // The event carries no data; receivers read the new profile through
                    // getCurrentUser.
                    UIEventManager.getInstance().broadcast(new UIEvent(UIEventType.UpdateUserInfoMsg));
                    if (callback != null) {
                        callback.onSuccess(getCurrentUser());
                    }
                } else if (callback != null) {
                    callback.onError(JsonUtils.getInt(response, "code", -1), JsonUtils.getString(response, "msg"));
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                if (callback != null) {
                    // Transport failures use code -1, with the raw response content as the
                    // message.
                    callback.onError(-1, content);
                }
            }
        });
    }

    /** 同步服务端配置，成功后广播 GetConfigInfoSuccess */
    public void syncConfigInfo(final ResultCallback callback) {
        HttpUtils.get(UrlBuilder.getImUrl() + "mobile/config", new JsonResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                JSONObject config = JsonUtils.getJSONObject(response, "result");
                if (JsonUtils.getInt(response, "code", -1) == 0 && config != null) {
                    // Saved before the event is broadcast, because the config getters above read
                    // from ImDataManager.
                    ImDataManager.getInstance().saveConfig(config);
                    UIEventManager.getInstance().broadcast(new UIEvent(UIEventType.GetConfigInfoSuccess));
                    if (callback != null) {
                        callback.onSuccess(config);
                    }
                } else if (callback != null) {
                    callback.onError(JsonUtils.getInt(response, "code", -1), JsonUtils.getString(response, "msg"));
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                if (callback != null) {
                    callback.onError(-1, content);
                }
            }
        });
    }

    public String getToken() {
        // Empty string when no token has been stored.
        return AppSettings.getInstance().getPrefs().getString("token", "");
    }

    /** 申请访问令牌（保存在本地） */
    public void ensureToken(final ResultCallback callback) {
        // Only relays TokenUtils results to the callback; nothing here writes the token preference
        // that getToken reads.
        TokenUtils.getToken(new TokenUtils.TokenCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onGetTokenSuccess(String token) {
                if (callback != null) {
                    callback.onSuccess(token);
                }
            }

            @Override
            public void onGetTokenFailed(String msg) {
                if (callback != null) {
                    callback.onError(-1, msg);
                }
            }
        });
    }
}
