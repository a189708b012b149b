/* Stand-in for the old WeChat SDK (com.tencent.mm.sdk): no WeChat app here; see openapi.WXAPIFactory. */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    /** Hands the request to "WeChat", which answers by starting <package>.wxapi.WXEntryActivity. */
    boolean sendReq(BaseReq req);

    /** Turns WeChat's answer intent into a response for the handler. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
