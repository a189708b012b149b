package com.neusoft.libuicustom.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

/**
 * 微信分享网页：好友会话或朋友圈，结果回到 WXEntryActivity
 */
public class WeChatShareUtil {
    private static WeChatShareUtil instance;
    private final IWXAPI api;

    private WeChatShareUtil(Context context) {
        api = WXAPIFactory.createWXAPI(context.getApplicationContext(), WeChatLoginHelper.APP_ID, false);
        api.registerApp(WeChatLoginHelper.APP_ID);
    }

    public static synchronized WeChatShareUtil getInstance(Context context) {
        if (instance == null) {
            instance = new WeChatShareUtil(context);
        }
        return instance;
    }

    public void share(Activity activity, boolean toSession, ShareObj shareObj) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareObj.webpageUrl;
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = shareObj.title;
        message.description = shareObj.description;
        if (shareObj.thumbImgId != 0) {
            Bitmap thumb = BitmapFactory.decodeResource(activity.getResources(), shareObj.thumbImgId);
            if (thumb != null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                thumb.compress(Bitmap.CompressFormat.PNG, 100, out);
                message.thumbData = out.toByteArray();
            }
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        req.scene = toSession ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }
}
