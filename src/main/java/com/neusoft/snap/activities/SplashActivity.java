/*
 * Opening screen that requests storage and then phone-state permission, then resets the init flag
 * and starts config sync and token fetch. After 1000 ms it leaves for the start page on first
 * launch, or for NavigationHelper.gotoNextPage otherwise. SplashHandler carries the choice as
 * message 100, 200 or 300 and finishes the activity after navigating. MainTabActivity sets the
 * init flag back to true once it is created.
 */
package com.neusoft.snap.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zalteto.fjwl.R;
import com.lib.permission.core.PermissionRequest;
import com.lib.permission.core.Permissions;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.helper.NavigationHelper;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.snap.activities.account.StartPageActivity;
import com.neusoft.snap.utils.AppSettings;

import java.lang.ref.WeakReference;

public class SplashActivity extends NmafFragmentActivity {
    /**
     * Holds the activity weakly, so a pending delayed message can't keep it alive; 100 and 300
     * both go to gotoNextPage, 200 to StartPageActivity.
     */
    static class SplashHandler extends Handler {
        WeakReference<Activity> activityRef;

        public SplashHandler(Activity activity) {
            activityRef = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Activity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case 100:
                        NavigationHelper.gotoNextPage(activity);
                        activity.finish();
                        break;
                    case 200:
                        Intent intent = new Intent(activity, StartPageActivity.class);
                        activity.startActivity(intent);
                        activity.finish();
                        break;
                    case 300:
                        NavigationHelper.gotoNextPage(activity);
                        activity.finish();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private SplashHandler splashHandler = new SplashHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Drops the window background before super, so only the layout's own background is drawn.
        getWindow().setBackgroundDrawable(null);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_page);
        requestPermissions();
    }

    @Override
    protected void setStatusBar() {
        // 不修改状态栏
    }

    /**
     * 申请权限
     */
    private void requestPermissions() {
        // initData is reached only when both nested onGranted callbacks run, and the phone-state request
        // is issued from inside the first one. Either onDenied callback shows the denied dialog instead.
        PermissionRequest.with(getActivity()).permissions(Permissions.STORAGE).request(new PermissionRequest.Callback() {
            @Override
            public void onGranted(int requestCode) {
                PermissionRequest.with(SplashActivity.this.getActivity()).permissions("android.permission.READ_PHONE_STATE").request(new PermissionRequest.Callback() {
                    @Override
                    public void onGranted(int requestCode) {
                        initData();
                    }

                    @Override
                    public void onDenied(int requestCode) {
                        showPermissionDeniedDlg(getString(R.string.permission_phone_status_des), true);
                    }
                });

            }

            @Override
            public void onDenied(int requestCode) {
                showPermissionDeniedDlg(getString(R.string.permission_storage_des), true);
            }
        });
    }

    private void initData() {
        // 重置参数设置成未初始化
        AppSettings.getInstance().setInitDataLoaded(false);
        // 同步配置信息
        UserProfileManager.getInstance().syncConfigInfo(null);
        // 请求Token
        UserProfileManager.getInstance().ensureToken(null);
        // 首次启动，展示引导页
        if (isFirstLaunch()) {
            // First launch waits 1000 ms, then shows the start page; this file only reads the
            // start flag and never writes it.
            splashHandler.sendEmptyMessageDelayed(200, 1000);
        } else {
            // 自动登录
            if (UserProfileManager.getInstance().getLastLoginInfo().isAutoLogin()) {
                // Auto-login refreshes the profile first; message 300 here and 100 for non-auto
                // login both end in gotoNextPage.
                UserProfileManager.getInstance().refreshUserInfo(null);
                splashHandler.sendEmptyMessageDelayed(300, 1000);
            } else {
                // 非自动登录
                splashHandler.sendEmptyMessageDelayed(100, 1000);
            }
        }
    }

    /**
     * 首次启动处理方式
     *
     * @return true，首次启动；false，非首次启动
     */
    private boolean isFirstLaunch() {
        SharedPreferences preferences = this.getSharedPreferences("neusoft-start", MODE_PRIVATE);
        // Defaults to true, so a missing key counts as a first launch.
        return preferences.getBoolean("start", true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending navigation messages so a destroyed splash never starts the next screen.
        splashHandler.removeCallbacksAndMessages(null);
    }

}
