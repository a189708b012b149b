/*
 * Helpers for video conferencing: formatting times, signing the current user into the
 * BizVideoService SDK, and prompting from the top activity to open a meeting page. authVideoSdk
 * turns the SDK's boolean result into ActionCallback success or failure. showMeetingOpenDialog
 * needs no caller context because it takes the top activity from ActivityStack.
 */
package com.neusoft.snap.conference;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.neusoft.libuicustom.ConfirmDialog;
import com.neusoft.nmaf.common.ActivityStack;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.snap.activities.webView.H5AppActivity;
import com.neusoft.snap.utils.DateUtils;

import meeting.confcloud.cn.bizaudiosdk.BizVideoService;

public class ConferenceUtils {

    public interface ActionCallback {
        void onSuccess();

        void onFailure(String msg);
    }

    public static String formatTime(long time) {
        return DateUtils.formatDate(time, "yyyy-MM-dd HH:mm");
    }

    /**
     * 以当前用户登录视频会议 SDK
     */
    public static void authVideoSdk(Context context, final ActionCallback callback) {
        // Signs in with the current user's id and name, so getCurrentUser must be non-null when
        // this is called.
        BizVideoService.getInstance(context).authSdk(UserProfileManager.getInstance().getCurrentUserId(),
                UserProfileManager.getInstance().getCurrentUser().getUserName(), new BizVideoService.AuthListener() {
                    @Override
                    public void onResult(boolean success, String message) {
                        if (success) {
                            callback.onSuccess();
                        } else {
                            callback.onFailure(message);
                        }
                    }
                });
    }

    /**
     * 在当前页面上弹出会议提示，确认后打开会议页面
     */
    public static void showMeetingOpenDialog(String message, final String url) {
        final Activity activity = ActivityStack.getInstance().getTopActivity();
        // With no top activity, or one that is finishing, the prompt is dropped silently and
        // nothing opens.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setContent(message);
        dialog.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the meeting page starts, so it does not stay
                // attached to the activity it covered.
                dialog.dismiss();
                Intent intent = new Intent(activity, H5AppActivity.class);
                // The meeting URL is passed with an empty title and H5_COOKIECO_FLAG set to true.
                intent.putExtra("H5_URL", url);
                intent.putExtra("H5_TITLE", "");
                intent.putExtra("H5_COOKIECO_FLAG", true);
                activity.startActivity(intent);
            }
        });
        dialog.show();
    }
}
