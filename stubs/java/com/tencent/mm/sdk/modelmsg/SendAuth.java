/* Stand-in for the old WeChat SDK (com.tencent.mm.sdk): no WeChat app here; see openapi.WXAPIFactory. */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class SendAuth {

    public static class Req extends BaseReq {
        public String scope;
        public String state;

        @Override
        public int getType() {
            return 1;
        }
    }

    public static class Resp extends BaseResp {
        /** one-time authorisation code, exchanged by the app's server for the WeChat account */
        public String code;
        public String state;

        @Override
        public int getType() {
            return 1;
        }
    }
}
