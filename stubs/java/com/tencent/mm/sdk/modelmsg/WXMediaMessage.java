/* Stand-in for the old WeChat SDK (com.tencent.mm.sdk): no WeChat app here; see openapi.WXAPIFactory. */
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
    /**
     * Typed to the webpage object only, whereas the SDK's field takes any IMediaObject.
     */
    public WXWebpageObject mediaObject;
    public String title;
    public String description;
    public byte[] thumbData;

    public WXMediaMessage(WXWebpageObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
