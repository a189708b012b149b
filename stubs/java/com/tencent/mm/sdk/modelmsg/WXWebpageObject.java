/* Stand-in for the old WeChat SDK (com.tencent.mm.sdk): no WeChat app here; see openapi.WXAPIFactory. */
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject {
    public String webpageUrl;
}
