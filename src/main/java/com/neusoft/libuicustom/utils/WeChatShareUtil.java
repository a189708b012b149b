/*
 * Shares a web page link to a WeChat chat or to the Moments timeline. share() picks a thumbnail: a
 * bundled drawable resource, an image downloaded through ImageLoader, or none. send() then builds
 * the page message and hands it to the single IWXAPI instance held by the singleton. With a remote
 * thumbnail the message goes out later from the loader callback, so share() may return before
 * anything is sent.
 */
package com.neusoft.libuicustom.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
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
        // The application context keeps the long-lived singleton from holding on to an activity.
        api = WXAPIFactory.createWXAPI(context.getApplicationContext(), WeChatLoginHelper.APP_ID, false);
        api.registerApp(WeChatLoginHelper.APP_ID);
    }

    public static synchronized WeChatShareUtil getInstance(Context context) {
        if (instance == null) {
            instance = new WeChatShareUtil(context);
        }
        return instance;
    }

    public void share(Activity activity, final boolean toSession, final ShareObj shareObj) {
        // A resource id takes priority; the URL is used only when the id is 0.
        if (shareObj.thumbImgId == 0 && !TextUtils.isEmpty(shareObj.thumbImgUrl)) {
            // 网页图片作缩略图：载入后发送，载入失败则不带缩略图
            ImageLoader.getInstance().loadImage(shareObj.thumbImgUrl, new ImageSize(150, 150), new SimpleImageLoadingListener() {
                // The image is loaded at a 150 by 150 target size. Only the complete and failed
                // callbacks are handled, so a cancelled load sends nothing.
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    send(toSession, shareObj, loadedImage);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    send(toSession, shareObj, null);
                }
            });
            return;
        }
        // Decodes the resource synchronously on the calling thread; id 0 means no thumbnail.
        send(toSession, shareObj, shareObj.thumbImgId == 0 ? null
                : BitmapFactory.decodeResource(activity.getResources(), shareObj.thumbImgId));
    }

    private void send(boolean toSession, ShareObj shareObj, Bitmap thumb) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareObj.webpageUrl;
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = shareObj.title;
        message.description = shareObj.description;
        if (thumb != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The thumbnail bytes are PNG, for which the quality value 100 has no effect.
            thumb.compress(Bitmap.CompressFormat.PNG, 100, out);
            message.thumbData = out.toByteArray();
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The time suffix gives each request its own transaction tag.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        // True targets a chat session, false the Moments timeline.
        req.scene = toSession ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }
}
