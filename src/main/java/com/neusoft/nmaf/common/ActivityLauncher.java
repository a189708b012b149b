/*
 * Static entry points that build intents for common pages (contact details, dialer, member
 * selection, web container) and start them through one helper. That helper adds
 * FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, because Android requires it when
 * starting an activity from such a context.
 */
package com.neusoft.nmaf.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.neusoft.snap.activities.account.ContactDetailInfoActivity;
import com.neusoft.snap.activities.im.SelectMembersActivity;
import com.neusoft.snap.activities.webView.H5AppActivity;

import java.util.ArrayList;

/** 常用页面的启动入口 */
public class ActivityLauncher {

    /**
     * Fields that are never set default to a null userId and fromChat false.
     */
    public static class Options {
        String userId;
        boolean fromChat;

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setFromChat(boolean fromChat) {
            this.fromChat = fromChat;
        }
    }

    public static void openUserInfo(Context context, Options options) {
        Intent intent = new Intent(context, ContactDetailInfoActivity.class);
        intent.putExtra("userId", options.userId);
        intent.putExtra("fromChat", options.fromChat);
        start(context, intent);
    }

    public static void callPhone(Context context, String phone) {
        // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
        start(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    /** 发起群聊：先选成员 */
    public static void createGroup(Context context, ArrayList selectedIds, ArrayList excludeIds) {
        Intent intent = new Intent(context, SelectMembersActivity.class);
        intent.putExtra("myTitle", "发起群聊");
        // A null exclusion list becomes an empty one, so the extra is always present.
        intent.putStringArrayListExtra("myExcludeUserIds", excludeIds == null ? new ArrayList<String>() : excludeIds);
        start(context, intent);
    }

    /** 打开网页容器，intent 中已放好 H5_URL、H5_TITLE 等参数 */
    public static void openH5(Context context, Intent intent) {
        // Replaces any component already set on the caller's intent; its extras are kept.
        intent.setClass(context, H5AppActivity.class);
        start(context, intent);
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
