/*
 * Static entry points for moving between the splash, main, login and share pages, plus the
 * offline-message sync started when the main page is created.
 */
package com.neusoft.nmaf.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.neusoft.nmaf.forward.ForwardHelper;
import com.neusoft.nmaf.im.ImManager;
import com.neusoft.nmaf.im.ImService;
import com.neusoft.nmaf.im.ResultCallback;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.snap.activities.MainTabActivity;
import com.neusoft.snap.activities.account.LoginActivity;

/** 启动后的页面跳转 */
public class NavigationHelper {

    /** 主页创建时：自动登录的用户补收离线消息 */
    public static void initMain() {
        // Only sessions with the auto-login flag are synced. Both callbacks are empty, so a failed
        // sync is ignored here.
        if (ImManager.isLoggedIn()) {
            ImService.getInstance().syncAfterLogin(new ResultCallback() {
                @Override
                public void onSuccess(Object result) {
                }

                @Override
                public void onError(int code, String msg) {
                }
            });
        }
    }

    /** 闪屏之后进入主页（未登录也可浏览首页和工作） */
    public static void gotoNextPage(Activity activity) {
        activity.startActivity(new Intent(activity, MainTabActivity.class));
    }

    public static void gotoLogin(Context context, Bundle extras) {
        Intent intent = new Intent(context, LoginActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-activity
        // context such as the application.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** 打开外部分享进来的内容：选择会话转发 */
    public static void openShareDetail(Activity activity, String userId, String userName, ReceivedMessageBodyBean bean) {
        // With a user id the content is sent at once; without one the conversation picker opens.
        ForwardHelper.startForward(activity, userId, userName, bean);
    }
}
