/*
 * Contract for exchanging a WeChat authorisation code for account data and for binding a unionId,
 * each reporting through its own callback.
 */
package com.neusoft.snap.account.wechat;

/** 微信授权码换账号、绑定微信 */
public interface WeChatAuthApi {

    interface LoginCallback {
        void onSuccess(WeChatBindBean result);

        void onError(String errorMessage);
    }

    interface BindCallback {
        void onSuccess();

        void onError(String errorMessage);
    }

    void loginWithCode(String code, LoginCallback callback);

    void bindWithUnionId(String unionId, BindCallback callback);
}
