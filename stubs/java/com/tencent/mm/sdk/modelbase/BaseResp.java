/* Stand-in for the old WeChat SDK (com.tencent.mm.sdk): no WeChat app here; see openapi.WXAPIFactory. */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;
    public String transaction;

    /**
     * Only three codes here; the SDK also defines ERR_COMM, ERR_SENT_FAILED and ERR_UNSUPPORT.
     */
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }

    /** 1 = SendAuth, 2 = SendMessageToWX */
    public abstract int getType();
}
