/*
 * Restarts the IM service on any broadcast it receives, but only when a user is logged in, the
 * network is available and the service is not already running. Otherwise it does nothing.
 */
package com.neusoft.snap.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.neusoft.nmaf.im.ImManager;
import com.neusoft.nmaf.im.ImService;
import com.neusoft.snap.utils.NetworkUtils;

/**
 * 网络恢复或 IM 服务被销毁（com.neusoft.SnapService.Destory）时，已登录用户重新开始接收消息
 */
public class SnapReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ImManager.isLoggedIn() && NetworkUtils.isNetworkAvailable() && !ImService.getInstance().isRunning()) {
            ImService.getInstance().start();
        }
    }
}
