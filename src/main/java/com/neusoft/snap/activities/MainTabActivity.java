/*
 * Hosts the main screen: a bottom bar of five buttons whose fragments are created on demand. The
 * fragments are stacked hidden in one container and switched by hiding the previous one and
 * showing the new one in a single transaction. The tabs list fixes each tab's index by the order
 * it was added, and that index is what currentTab, position and the saved state refer to. onCreate
 * builds the home tab first and adds the conversation, contacts and settings tabs only for a
 * logged-in user. It then runs the startup tasks: session continue, pending PC login confirmation,
 * screen-lock check, wake-up intent and privacy dialog. UI events from UIEventManager hide or show
 * the bottom bar, and back needs a second press within 2000 ms to leave.
 */
package com.neusoft.snap.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalteto.fjwl.R;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.common.ActivityStack;
import com.neusoft.nmaf.helper.ActivityLoader;
import com.neusoft.nmaf.helper.NavigationHelper;
import com.neusoft.nmaf.im.ImManager;
import com.neusoft.nmaf.im.ImServiceManager;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventHandler;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.im.url.UrlBuilder;
import com.neusoft.nmaf.network.http.JsonResponseHandler;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.activities.account.LoginActivity;
import com.neusoft.snap.activities.qrcode.QrcodeLoginResultActivity;
import com.neusoft.snap.activities.webView.H5AppActivity;
import com.neusoft.snap.fragments.AddressListFragment;
import com.neusoft.snap.fragments.ConversationCache;
import com.neusoft.snap.fragments.HomeFragment;
import com.neusoft.snap.fragments.MineFragment;
import com.neusoft.snap.fragments.WenlianHomeFragment;
import com.neusoft.snap.receivers.SnapReceiver;
import com.neusoft.snap.security.screenlock.utils.ScreenLockUtils;
import com.neusoft.snap.utils.AppSettings;
import com.neusoft.snap.utils.ToastUtils;
import com.neusoft.snap.views.PrivacyPolicyDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class MainTabActivity extends NmafFragmentActivity implements View.OnClickListener {
    /**
     * Static, so it outlives the instance; setTabSelected points it at the fragment of the tab
     * just shown.
     */
    public static Fragment currentFragment;
    private HomeFragment homeFragment;
    private WenlianHomeFragment workFragment;
    private ConversationCache conversationFragment;
    private AddressListFragment addressListFragment;
    private MineFragment settingFragment;

    private List<TabHolder> tabs;
    /**
     * Index into tabs of the shown tab, -1 until the first selection; setTabSelected compares
     * against it to skip reselecting.
     */
    private int currentTab;
    /**
     * Static references to the tab label views, assigned in onCreate from the current layout.
     */
    public static TextView imTabText;
    public static TextView contactTabText;
    public TextView settingTabText;
    private ActivityLoader loader = null;
    private Button conversationButton, addressListButton, homeButton, workButton, settingButton;
    /**
     * Double-press-to-exit state. backPressedOnce is set by the first press and cleared by the
     * exit task 2000 ms later. exitTimerExpired stays false, so every first press schedules it.
     */
    private Boolean backPressedOnce = false;
    private Boolean exitTimerExpired = false;
    private Timer exitTimer;
    /**
     * Selected tab index kept for state saving; it starts at 0 and follows currentTab after each
     * successful selection.
     */
    private int position = 0;
    private View bottomTabBar;
    private SnapReceiver snapReceiver;
    String conferenceId;
    String conferenceType;
    private ImageView guideImage;
    private MainHandler wakeUpHandler;
    /**
     * Tap count of the guide overlay starting at 1; advanceGuide swaps the image on 1 and 2 and
     * hides the overlay on 3.
     */
    private Integer guideStep = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tab);

        imTabText = (TextView) findViewById(R.id.imTabTxt);
        contactTabText = (TextView) findViewById(R.id.contactTabTxt);
        settingTabText = (TextView) findViewById(R.id.settingTabTxt);
        // -1 means no tab is selected, so the first setTabSelected has nothing to hide.
        currentTab = -1;
        tabs = new ArrayList<TabHolder>();

        guideImage = (ImageView) findViewById(R.id.ivGuide);
        guideImage.setOnClickListener(this);
        // The guide shows while the "guide" preference is missing or true; advanceGuide writes
        // false after the third tap.
        if (shouldShowGuide()) {
            guideImage.setVisibility(View.VISIBLE);
        }

        // Fires the home button's click handler before any other tab exists, so a home tab added
        // by that handler takes index 0.
        findViewById(R.id.btn_home).performClick();

        if (!ImManager.isLoggedIn()) {
            // 用户没登录的情况下只显示文联主页和工作
        } else {
            conversationFragment = new ConversationCache();
            addressListFragment = new AddressListFragment();
            settingFragment = new MineFragment();

            // Each is added hidden and appended after whatever the home click added, so indexes
            // follow insertion order; the work tab gets its index only on its first click.
            addTab(tabs, R.id.btn_conversation, conversationFragment);
            addTab(tabs, R.id.btn_address_list, addressListFragment);
            addTab(tabs, R.id.btn_setting, settingFragment);
        }

        // 注册网络变化接收器
        registerConnectivityReceiver();

        conferenceId = getIntent().getStringExtra("conferenceId");
        conferenceType = getIntent().getStringExtra("conferenceType");
        if (conferenceId != null && !conferenceId.equals("")) {
            handleConferenceMsg(conferenceId, conferenceType);
        }

        // When the home click already selected index 0, position and currentTab match and this
        // call changes nothing.
        setTabSelected(position);

        conversationButton = (Button) findViewById(R.id.btn_conversation);
        addressListButton = (Button) findViewById(R.id.btn_address_list);
        homeButton = (Button) findViewById(R.id.btn_home);
        workButton = (Button) findViewById(R.id.btn_work);
        settingButton = (Button) findViewById(R.id.btn_setting);

        // Each button gets a state-dependent top icon, so setSelected in setTabSelected swaps it
        // to the tinted selected icon.
        setTabIcons(workButton, R.drawable.tabicon_service_normal, R.drawable.tabicon_service_selected);
        setTabIcons(settingButton, R.drawable.tabicon_settings_normal, R.drawable.tabicon_settings_selected);
        setTabIcons(homeButton, R.drawable.tabicon_wenyi_normal, R.drawable.tabicon_wenyi_selected);
        setTabIcons(conversationButton, R.drawable.tabicon_conversation_normal, R.drawable.tabicon_conversation_selected);
        setTabIcons(addressListButton, R.drawable.tabicon_contact_list_normal, R.drawable.tabicon_contact_list_selected);

        bottomTabBar = findViewById(R.id.main_bottom_tab);

        // One timer serves every back-press exit task; cancelExitTimer stops and drops it in
        // onDestroy.
        exitTimer = new Timer();

        loader = new ActivityLoader(getActivity());
        loader.setEnabled(true);

        // 登录态健全
        continueSession();

        // 设置初始化数据已经成功加载过
        AppSettings.getInstance().setInitDataLoaded(true);

        // 处理PC二次确认登录
        String barcode = AppSettings.getInstance().getPendingPcLoginBarcode();
        // A pending barcode stored in AppSettings opens the confirmation screen with type "pc"
        // once the main screen is created.
        if (!TextUtils.isEmpty(barcode)) {
            QrcodeLoginResultActivity.startConfirm(SnapApplication.getContext(), barcode, "pc");
        }

        NavigationHelper.initMain();
        checkScreenLock();

        // 处理唤醒Intent
        handleWakeUpIntent(this.getIntent());

        // Shown on every start until the confirm button stores the shown flag, since the dialog
        // can't be closed any other way.
        if (shouldShowPrivacyPolicy()) {
            showPrivacyPolicyDialog();
        }
    }

    /**
     * 检测锁屏时间是否有效
     */
    private void checkScreenLock() {
        // Either a timed-out lock or a pending one sets the inherited mFromBackground flag;
        // nothing here clears it.
        if (ScreenLockUtils.isScreenLockTimeout() || ScreenLockUtils.isScreenLockPending()) {
            // 需要重新锁屏
            mFromBackground = true;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // The reused activity reloads the home tab, and the passed intent, not getIntent(), is
        // checked for a wake-up request.
        if (null != homeFragment) {
            homeFragment.initData();
            homeFragment.refresh();
        }

        handleWakeUpIntent(intent);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // The saved index counts tabs in insertion order; if fewer tabs exist after recreation,
        // setTabSelected ignores it.
        position = savedInstanceState.getInt("position");
        setTabSelected(position);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @SuppressLint("MissingSuperCall")
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the tab index is written, under the key onRestoreInstanceState reads back.
        outState.putInt("position", position);
    }

    public void continueSession() {
        // Request to the IM server's session continue path; both callbacks only run the base
        // handler, so neither result changes this screen.
        ImManager.getHttpClient().sendRequest(UrlBuilder.getImUrl() + "mobile/session/continue", new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                super.onSuccess(statusCode, response);
                // Snap暂时不处理
            }

            @Override
            public void onFailure(Throwable e, String errorResponse) {
                super.onFailure(e, errorResponse);
                // Snap暂时不处理
            }
        });
    }

    // 双击退出提示框
    private TimerTask createExitTask() {
        // Runs on the Timer's background thread 2000 ms after a first back press and clears the
        // flag, so the next press again only shows the toast.
        return new TimerTask() {
            @Override
            public void run() {
                backPressedOnce = false;
            }
        };
    }

    private void cancelExitTimer() {
        Log.d("snap", "destory the timer of MainTabActivity");
        if (exitTimer != null) {
            // cancel stops further runs and purge drops queued tasks; the field is nulled because
            // a cancelled Timer can't schedule again.
            exitTimer.cancel();
            exitTimer.purge();
            exitTimer = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the home tab and the user profile each time the screen returns to the
        // foreground.
        if (null != homeFragment) {
            homeFragment.refresh();
        }

        UserProfileManager.getInstance().refreshUserInfo(null);

        // 处理增强消息
        handleUnreadEnhancedMsg();
    }

    /**
     * Pairs a bottom button id with its fragment; the holder's position in tabs is the tab index
     * used everywhere else.
     */
    private class TabHolder {
        private int tabId;
        private Button button;
        private Fragment fragment;

        int getTabId() {
            return tabId;
        }

        void setTabId(int tabId) {
            this.tabId = tabId;
        }

        Button getButton() {
            // The button is looked up on first use and then cached.
            if (button == null) {
                button = (Button) findViewById(tabId);
            }
            return button;
        }

        Fragment getFragment() {
            return fragment;
        }

        void setFragment(Fragment fragment) {
            this.fragment = fragment;
        }
    }

    @Override
    public void handleConferenceMsg(String conferenceId, String conferenceType) {
        // Repackages the two intent extras as a ConferenceMsg event so any registered UI handler
        // receives them.
        UIEvent event = new UIEvent();
        event.setType(UIEventType.ConferenceMsg);
        event.putData("conferenceId", conferenceId);
        event.putData("conferenceType", conferenceType);
        UIEventManager.getInstance().broadcast(event);
    }

    @Override
    public void onBackPressed() {
        // 双击退出
        if (!backPressedOnce) {
            // First press only arms the exit: a toast, then a task that clears the flag after 2000
            // ms.
            backPressedOnce = true;
            ToastUtils.showToast(this, getString(R.string.press_again_and_exit, getString(R.string.app_name)));
            if (!exitTimerExpired) {
                exitTimer.schedule(createExitTask(), 2000);
            }
        } else {
            // A second press inside the window runs the default back handling, releases the IM
            // service and sends the task to the background.
            super.onBackPressed();
            ImServiceManager.getInstance().release();
            moveTaskToBack(true);
        }
    }

    /**
     * 释放资源
     */
    @Override
    protected void onDestroy() {
        // The timer is cancelled before super so no exit task runs after destruction; the receiver
        // is unregistered only if one was created.
        cancelExitTimer();
        super.onDestroy();
        if (snapReceiver != null) {
            unregisterReceiver(snapReceiver);
        }
    }

    private void addTab(List<TabHolder> tabs, int tabId, Fragment fragment) {
        // Appends a holder and adds its fragment hidden to the shared container; callers guard
        // with a null check so each button is added once, since indexOfTab returns only the first
        // match.
        TabHolder tab = new TabHolder();
        tab.setTabId(tabId);
        tab.setFragment(fragment);

        tabs.add(tab);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.main_fragment_content, tab.getFragment());
        ft.hide(tab.getFragment());
        // commitAllowingStateLoss doesn't throw when called after state was saved, at the cost of
        // the change possibly not being restored.
        ft.commitAllowingStateLoss();
    }

    private int indexOfTab(int tabId) {
        // Linear search by button id; -1 when the tab hasn't been added, which setTabSelected
        // treats as invalid.
        int index = -1;
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i).getTabId() == tabId) {
                index = i;
                break;
            }
        }
        return index;
    }

    private boolean isValidTab(int index) {
        return index >= 0 && index < tabs.size();
    }

    private void setTabSelected(int index) {
        // Out-of-range indexes, including -1, and reselecting the current tab are ignored.
        if (isValidTab(index) && currentTab != index) {
            FragmentManager fm = getSupportFragmentManager();
            // Hiding the old fragment and showing the new one share one transaction, so the two
            // switches are committed together.
            FragmentTransaction ft = fm.beginTransaction();
            if (isValidTab(currentTab)) {
                TabHolder previousTab = tabs.get(currentTab);
                previousTab.getButton().setSelected(false);
                ft.hide(previousTab.getFragment());
            }

            // This local shadows the field, which is why the field is written through
            // this.currentTab below.
            TabHolder currentTab = tabs.get(index);
            currentTab.getButton().setSelected(true);
            ft.show(currentTab.getFragment());
            ft.commitAllowingStateLoss();
            // currentTab, position and the static currentFragment are updated together for each
            // successful selection.
            this.currentTab = index;
            this.position = index;
            currentFragment = currentTab.getFragment();
        }
    }

    public void onTabClicked(View view) {
        // Home and work tabs are created on first click for any user.
        if (view.getId() == R.id.btn_home) {
            if (homeFragment == null) {
                homeFragment = new HomeFragment();

                addTab(tabs, R.id.btn_home, homeFragment);
            }
            setTabSelected(indexOfTab(view.getId()));
        } else if (view.getId() == R.id.btn_work) {
            if (workFragment == null) {
                workFragment = new WenlianHomeFragment();

                addTab(tabs, R.id.btn_work, workFragment);
            }
            setTabSelected(indexOfTab(view.getId()));
        } else {
            // 其他tab须要判断有没有登录
            if (ImManager.isLoggedIn()) {
                if (view.getId() == R.id.btn_conversation) { // if login
                    if (conversationFragment == null) {
                        conversationFragment = new ConversationCache();

                        addTab(tabs, R.id.btn_conversation, conversationFragment);
                    }
                } else if (view.getId() == R.id.btn_address_list) {
                    if (addressListFragment == null) {
                        addressListFragment = new AddressListFragment();

                        addTab(tabs, R.id.btn_address_list, addressListFragment);
                    }
                } else if (view.getId() == R.id.btn_setting) {
                    if (settingFragment == null) {
                        settingFragment = new MineFragment();

                        addTab(tabs, R.id.btn_setting, settingFragment);
                    }
                }

                // A logged-in click on an id outside the three branches gives -1 here and is
                // ignored.
                setTabSelected(indexOfTab(view.getId()));
            } else {
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
            }
        }
    }

    @UIEventHandler(UIEventType.RefreshMicroBlog)
    public void showSettingRedPoint(UIEvent event) {
        settingTabText.setVisibility(View.INVISIBLE);
    }

    @UIEventHandler(UIEventType.DisMissMicroBlog)
    public void dismissSettingRedPoint(UIEvent event) {
        settingTabText.setVisibility(View.INVISIBLE);
    }


    @Override
    public void onClick(View v) {
        // Only the guide overlay registers this activity as its click listener.
        switch (v.getId()) {
            case R.id.ivGuide:
                advanceGuide();
                break;
            default:
                break;
        }
    }

    private void advanceGuide() {
        // Example: taps one and two show guide02 and guide03, the third writes guide=false and
        // hides the overlay; later taps fall to default because guideStep keeps counting.
        switch (guideStep) {
            case 1:
                guideImage.setImageResource(R.drawable.guide02);
                break;
            case 2:
                guideImage.setImageResource(R.drawable.guide03);
                break;
            case 3:
                // Same "neusoft-start" file that shouldShowGuide reads; SplashActivity reads its
                // "start" flag from this file too.
                SharedPreferences preferences = this.getSharedPreferences("neusoft-start", MODE_PRIVATE);
                preferences.edit().putBoolean("guide", false).apply();
                guideImage.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        guideStep++;
    }

    private boolean shouldShowGuide() {
        SharedPreferences preferences = this.getSharedPreferences("neusoft-start", MODE_PRIVATE);
        // Defaults to true, so a fresh install shows the guide.
        return preferences.getBoolean("guide", true);
    }

    /**
     * 处理唤醒Intent
     */
    private void handleWakeUpIntent(Intent intent) {
        // Only intents flagged wake_up_main_activity are handled; the whole extras bundle travels
        // in the message.
        if (intent.getBooleanExtra("wake_up_main_activity", false)) {
            // 是否已登录，分别处理
            if (null == wakeUpHandler) {
                // Created once and reused; it holds the activity weakly so a delayed message can't
                // keep it alive.
                wakeUpHandler = new MainHandler(getActivity());
            }

            Message message = new Message();
            message.setData(intent.getExtras());

            // what=1 opens the shared item and what=2 goes to login; both wait 300 ms before
            // MainHandler acts.
            if (ImManager.isLoggedIn()) {
                // 已登录
                message.what = 1;
                wakeUpHandler.sendMessageDelayed(message, 300);
            } else {
                // 未登陆，回当前界面之后跳转到登录界面
                message.what = 2;
                wakeUpHandler.sendMessageDelayed(message, 300);
            }
        }
    }

    /**
     * Runs the delayed wake-up actions on the main thread, dropping them if the activity is gone
     * or the bundle has no shareDataBean.
     */
    private static class MainHandler extends Handler {
        private WeakReference<Activity> activityRef;

        public MainHandler(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            int what = msg.what;
            ReceivedMessageBodyBean bodyBean = null;

            Bundle data = msg.getData();
            if (null != data) {
                bodyBean = (ReceivedMessageBodyBean) data.getSerializable("shareDataBean");
            }

            switch (what) {
                case 1:
                    // 已登录，userId为null
                    if (null != bodyBean && null != activityRef.get()) {
                        NavigationHelper.openShareDetail(activityRef.get(), null, null, bodyBean);
                    }
                    break;
                case 2:
                    // 未登陆，回当前界面之后跳转到登录界面
                    if (null != bodyBean && null != activityRef.get()) {
                        // The full bundle, not just the bean, is forwarded to gotoLogin.
                        NavigationHelper.gotoLogin(activityRef.get(), data);
                    }
                    break;
                default:
                    break;
            }
        }

    }

    private void registerConnectivityReceiver() {
        // Listens for connectivity changes and the SnapService destroy action; an exception is
        // only printed and the screen runs on.
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            intentFilter.addAction("com.neusoft.SnapService.Destory");
            snapReceiver = new SnapReceiver();
            registerReceiver(snapReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置TAB按钮图标，同时处理选中与未选中状态下的变化规则
     *
     * @param button 设置图标的按钮
     * @param normalIcon 未选中状态下的图标
     * @param selectedIcon 选中状态下的图标
     */
    private void setTabIcons(Button button, int normalIcon, int selectedIcon) {
        // Builds a selector: -state_selected matches only unselected buttons, so the plain icon
        // shows normally and the green-tinted icon when the button is selected.
        StateListDrawable stateListDrawable = new StateListDrawable();
        Drawable notSelectedDrawable = this.getResources().getDrawable(normalIcon);
        Drawable selectedDrawable = this.getResources().getDrawable(selectedIcon);
        DrawableCompat.setTintList(selectedDrawable, ContextCompat.getColorStateList(this,R.color
                .common_text_color_green));

        // add not selected item
        int[] intState = {-android.R.attr.state_selected};
        stateListDrawable.addState(intState, notSelectedDrawable);

        // add selected item
        intState = new int[]{android.R.attr.state_selected};
        stateListDrawable.addState(intState, selectedDrawable);

        // Placed as the top compound drawable at each drawable's own size.
        button.setCompoundDrawablesWithIntrinsicBounds(null, stateListDrawable, null, null);
    }

    /**
     * 是否显示隐私条例提示框
     *
     * @return true：表示为首次启动，需要显示
     */
    private boolean shouldShowPrivacyPolicy() {
        // True until the confirm button in showPrivacyPolicyDialog stores the shown flag.
        return !AppSettings.getInstance().isPrivacyPolicyShown();
    }

    /**
     * 显示隐私条例提示框
     */
    private void showPrivacyPolicyDialog() {
        // The app name fills the format placeholder of the policy text before the link range is
        // searched.
        String content = String.format(getString(R.string.privacy_policy_content), getString(R.string.app_name));
        SpannableStringBuilder span = new SpannableStringBuilder(content);
        final PrivacyPolicyDialog privacyDialog = new PrivacyPolicyDialog(getActivity());
        privacyDialog.setTitle(getString(R.string.privacy_policy_title));
        // Neither back nor an outside tap closes it, so confirming is the only way out.
        privacyDialog.setCancelable(false);
        privacyDialog.setCanceledOnTouchOutside(false);

        int startIndex = 0;
        int endIndex = 0;

        try {
            // The link runs from the first 《 to the last 》 with an exclusive end, so +1 keeps the
            // closing bracket: with 《 at 5 and 》 at 10 the span covers 5 to 11.
            startIndex = content.indexOf("《");
            endIndex = content.lastIndexOf("》") + 1;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 隐私条例超链接
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Opens the privacy URL from UrlBuilder in H5AppActivity.
                H5AppActivity.gotoActivity(MainTabActivity.this.getActivity(), UrlBuilder.getPrivacyUrl(), "");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Colours the link in the theme red and drops the default underline.
                ds.setColor(MainTabActivity.this.getResources().getColor(R.color.wenlian_theme_color_red));
                ds.setUnderlineText(false);
            }
        }, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        privacyDialog.setContent(span);
        privacyDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 已显示过，将变量置为true
                AppSettings.getInstance().setPrivacyPolicyShown(true);
                // Dismissed only after the flag is stored, so the dialog won't return on the next
                // start.
                privacyDialog.dismiss();
            }
        });
        privacyDialog.show();
    }

    @UIEventHandler(UIEventType.ShowCustomView)
    public void showCustomView(UIEvent event) {
        // Acts only when this activity is on top of ActivityStack, so the tab bar is hidden only
        // while this screen is in front.
        if (ActivityStack.getInstance().getTopActivity() == this) {
            if (null != bottomTabBar) {
                bottomTabBar.setVisibility(View.GONE);
            }
        }
    }

    @UIEventHandler(UIEventType.HideCustomView)
    public void hideCustomView(UIEvent event) {
        // The matching show, again only when this activity is on top.
        if (ActivityStack.getInstance().getTopActivity() == this) {
            if (null != bottomTabBar) {
                bottomTabBar.setVisibility(View.VISIBLE);
            }
        }
    }
}
