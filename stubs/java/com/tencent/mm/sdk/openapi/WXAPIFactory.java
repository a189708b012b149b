/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk). There is no WeChat app: sendReq answers at once as
 * the WeChat app would after the user agrees, by starting <package>.wxapi.WXEntryActivity with an answer
 * intent (extra "wx_token_key" as WXEntryActivity expects). An auth request is answered with a one-time code
 * "wxcode_<account>_<random>", where <account> is the WeChat account signed in on this device (system
 * property "wechat.account", default "wx_zhangsan"); the backend stand-in exchanges it. A share is answered ERR_OK.
 */
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import java.util.UUID;

public class WXAPIFactory {

    /**
     * checkSignature is ignored, and appId only rides along in the answer intent.
     */
    public static IWXAPI createWXAPI(final Context context, final String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                // Always true, with nothing registered, whereas the SDK registers the app with the
                // WeChat app.
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                Intent answer = new Intent();
                answer.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity");
                answer.putExtra("wx_token_key", appId);
                answer.putExtra("wx_resp_type", req.getType());
                answer.putExtra("wx_transaction", req.transaction);
                answer.putExtra("wx_err_code", BaseResp.ErrCode.ERR_OK);
                if (req instanceof SendAuth.Req) {
                    answer.putExtra("wx_auth_code", "wxcode_" + System.getProperty("wechat.account", "wx_zhangsan")
                            + "_" + UUID.randomUUID().toString().substring(0, 8));
                    answer.putExtra("wx_auth_state", ((SendAuth.Req) req).state);
                }
                if (!(context instanceof Activity)) {
                    answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(answer);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                // Any intent that carries wx_resp_type is accepted; the token extra is never read.
                if (intent == null || !intent.hasExtra("wx_resp_type")) {
                    return false;
                }
                BaseResp resp;
                if (intent.getIntExtra("wx_resp_type", 0) == 1) {
                    SendAuth.Resp auth = new SendAuth.Resp();
                    auth.code = intent.getStringExtra("wx_auth_code");
                    auth.state = intent.getStringExtra("wx_auth_state");
                    resp = auth;
                } else {
                    resp = new SendMessageToWX.Resp();
                }
                resp.errCode = intent.getIntExtra("wx_err_code", BaseResp.ErrCode.ERR_OK);
                resp.transaction = intent.getStringExtra("wx_transaction");
                handler.onResp(resp);
                return true;
            }
        };
    }
}
