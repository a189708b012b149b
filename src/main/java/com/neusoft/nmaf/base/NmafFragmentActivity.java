/*
 * Base activity for the app's pages. Its lifecycle keeps ActivityStack and UIEventManager in step
 * with the page. The page is pushed and registered on create, pushed again on every resume so the
 * resumed page is on top, and removed and unregistered on destroy. It also applies the theme
 * status bar color and offers helpers for a title bar whose back button closes the page and for a
 * plain text page. It keeps one reusable loading dialog with a cancelable choice, shows a
 * denied-permission dialog, and forwards permission results to PermissionRequest.
 */
package com.neusoft.nmaf.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.lib.permission.core.PermissionRequest;
import com.neusoft.libuicustom.LoadingDialog;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.libuicustom.utils.DialogUtils;
import com.neusoft.nmaf.common.ActivityStack;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.zalteto.fjwl.R;

import java.util.List;

/**
 * 所有页面的基类：登记界面事件处理方法、维护页面栈、加载框、权限回调和状态栏
 */
public class NmafFragmentActivity extends FragmentActivity {
    /** 从后台回到前台，需要重新锁屏 */
    protected boolean mFromBackground;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().push(this);
        UIEventManager.getInstance().register(this);
        setStatusBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // push moves a page that is already listed to the top, so the page in front is always
        // last.
        ActivityStack.getInstance().push(this);
    }

    @Override
    protected void onDestroy() {
        // Dismissing first keeps the dialog from outliving its window.
        hideLoading();
        UIEventManager.getInstance().unregister(this);
        ActivityStack.getInstance().remove(this);
        super.onDestroy();
    }

    public Activity getActivity() {
        return this;
    }

    /** 状态栏着色，子类可改写 */
    protected void setStatusBar() {
        // Called from onCreate right after super, before a subclass sets its content.
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.wenlian_theme_color_red));
    }

    /** 标题栏：设标题，左侧返回关闭本页 */
    protected SnapTitleBar initTitleBar(int titleBarId, String title) {
        // Needs the content view to be set first, and the id must name a SnapTitleBar.
        SnapTitleBar titleBar = (SnapTitleBar) findViewById(titleBarId);
        titleBar.setTitle(title);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        return titleBar;
    }

    /** 只作跳转目标的页面：标题，下面逐行显示附带的内容 */
    protected void showPlainPage(CharSequence title, Object... lines) {
        setTitle(title);
        CharSequence text = getTitle();
        for (Object line : lines) {
            text = text + "\n" + line;
        }
        TextView view = new TextView(this);
        view.setText(text);
        setContentView(view);
    }

    /**
     * Empty hook; pages that handle conference messages override it.
     */
    public void handleConferenceMsg(String conferenceId, String conferenceType) {
    }

    /** 通知各页面刷新未读的增强消息 */
    public void handleUnreadEnhancedMsg() {
        // The event is broadcast to every registered page, this one included.
        UIEventManager.getInstance().broadcast(new UIEvent(UIEventType.UpdateUnreadEnhancedMsg));
    }

    public void showPermissionDeniedDlg(String msg, boolean finishAfter) {
        DialogUtils.showPermissionDialog(this, msg, finishAfter);
    }

    public void showLoading() {
        showLoading(true);
    }

    public void showLoadingCanNotCelable() {
        showLoading(false);
    }

    private void showLoading(boolean cancelable) {
        // A finishing activity gets no new dialog.
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        // Applied on every call, so the latest caller's choice holds even while the dialog is
        // already showing.
        loadingDialog.setCancelable(cancelable);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void finishActivities(List<Activity> activities) {
        if (activities != null) {
            for (Activity activity : activities) {
                activity.finish();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the request code and grant results are passed on; the permission names are not.
        PermissionRequest.onRequestPermissionsResult(requestCode, grantResults);
    }
}
