/*
 * Starts WeChat authorization with the user info scope, marking a pending login in WeChatSession
 * before the request goes out.
 */
package com.neusoft.libuicustom.utils;

import android.app.Activity;

import com.neusoft.snap.account.wechat.WeChatSession;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信登录：发出授权请求，结果回到 WXEntryActivity
 */
public class WeChatLoginHelper {
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private static WeChatLoginHelper instance;

    /**
     * Lazily creates one shared helper; the activity argument plays no part in creating it.
     */
    public static synchronized WeChatLoginHelper getInstance(Activity activity) {
        if (instance == null) {
            instance = new WeChatLoginHelper();
        }
        return instance;
    }

    public void login(Activity activity) {
        // A fresh API object is created and registered on every login.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, APP_ID, false);
        api.registerApp(APP_ID);
        // Set before sendReq, so the flag is already in place when a result comes back.
        WeChatSession.setLoginPending(true);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "login";
        api.sendReq(req);
    }
}
