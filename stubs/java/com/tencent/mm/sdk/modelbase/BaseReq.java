/* Stand-in for the old WeChat SDK (com.tencent.mm.sdk): no WeChat app here; see openapi.WXAPIFactory. */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;

    /** 1 = SendAuth, 2 = SendMessageToWX */
    public abstract int getType();
}
