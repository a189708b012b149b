/*
 * Drives the sign-in screen: a user name and password, gated by a slider captcha, go to the IM
 * manager's login. On success the app starts a sync, closes the database connection, goes home and
 * broadcasts a LoginSuc event. The userNameEmpty and passwordEmpty flags toggle the login button.
 * captchaPassed is set only by a successful captcha match and cleared by resetCaptcha. Credentials
 * can also arrive as the userName and passWord extras through launchWithCredentials, and then
 * doLogin runs without the captcha check.
 */
package com.neusoft.snap.activities.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalteto.fjwl.R;
import com.mcxtzhang.captchalib.SwipeCaptchaView;
import com.neusoft.libuicustom.SnapAlertDialog;
import com.neusoft.libuicustom.SnapColorButton;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.libuicustom.utils.WeChatLoginHelper;
import com.neusoft.nmaf.common.PageNavigator;
import com.neusoft.nmaf.common.StartupChecker;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.ImManager;
import com.neusoft.nmaf.im.ImService;
import com.neusoft.nmaf.im.ResultCallback;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventHandler;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.im.url.UrlBuilder;
import com.neusoft.nmaf.network.http.JsonResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.activities.register.RegisterActivity;
import com.neusoft.snap.db.SnapDBManager;
import com.neusoft.snap.utils.AppSettings;
import com.neusoft.snap.utils.CountDownHelper;
import com.neusoft.snap.utils.HttpUtils;
import com.neusoft.snap.utils.NetworkUtils;
import com.neusoft.snap.utils.ToastUtils;
import com.statusbar.util.StatusBarUtil;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录Activity页面
 */
public class LoginActivity extends NmafFragmentActivity {

    private EditText userNameInput, passwordInput;
    private TextView getCodeButton;
    private TextView wenLianRegister;
    private TextView forgetPsw;
    private CountDownHelper countDownHelper;
    private TextView swipeOkText,swipeTipText;
    private SeekBar mSeekBar;
    private ImageView wechatImage;
    private SnapColorButton loginButton;
    /**
     * Both start true because the inputs start empty; the login button is enabled only when both
     * are false, recomputed on every text change.
     */
    private boolean userNameEmpty = true;
    private boolean passwordEmpty = true;
    /**
     * Set true only in matchSuccess; resetCaptcha clears it, and doLogin refuses a captcha-checked
     * login while it is false.
     */
    private boolean captchaPassed;
    private SwipeCaptchaView swipeCaptchaView;
    /**
     * Background images for the swipe captcha; resetCaptcha picks one at random, index 0 to 5.
     */
    private static final int[] loginSwipePics = new int[]{
            R.drawable.login_swipe_pic_1,
            R.drawable.login_swipe_pic_2,
            R.drawable.login_swipe_pic_3,
            R.drawable.login_swipe_pic_4,
            R.drawable.login_swipe_pic_5,
            R.drawable.login_swipe_pic_6};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Resets the IM manager's login state before anything else on this page runs.
        ImManager.getInstance().resetLoginState();

        setContentView(R.layout.activity_login);
        initView();
        new StartupChecker(getActivity()).check(true);

        // Must follow initView, since resetCaptcha uses swipeCaptchaView, mSeekBar and the tip
        // texts that initView assigns.
        resetCaptcha();

        // Credentials passed when this page was not running yet log in as onNewIntent does.
        String extraName = getIntent().getStringExtra("userName");
        String extraPassword = getIntent().getStringExtra("passWord");
        if (!TextUtils.isEmpty(extraName) && !TextUtils.isEmpty(extraPassword)) {
            // Passing false skips the captcha check, because no one has dragged the slider yet.
            doLogin(extraName, extraPassword, false);
        }
    }

    /**
     * 重新生成验证码
     */
    private void resetCaptcha() {
        // Clearing the flag first means that after a failed match or failed login the user must
        // solve a new puzzle before the next manual login.
        captchaPassed = false;
        // nextInt with the array length yields 0 to 5, so every result is a valid index into
        // loginSwipePics.
        int randomPicIndex = new Random().nextInt(loginSwipePics.length);
        swipeCaptchaView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), loginSwipePics[randomPicIndex]));
        // The new puzzle is built only after the new image has been set on the view.
        swipeCaptchaView.createCaptcha();

        // Rewinds the slider and restores the pre-drag UI (slider and tip shown, success text
        // hidden), undoing what matchSuccess hid; the captcha view itself is shown again on the
        // next drag start.
        mSeekBar.setProgress(0);
        mSeekBar.setVisibility(View.VISIBLE);
        swipeTipText.setVisibility(View.VISIBLE);
        swipeOkText.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newer intent instead of the one that
        // created the page.
        setIntent(intent);
        if (intent != null) {
            String extraName = intent.getStringExtra("userName");
            String extraPassword = intent.getStringExtra("passWord");
            if (!TextUtils.isEmpty(extraName) && !TextUtils.isEmpty(extraPassword)) {
                doLogin(extraName, extraPassword, false);
            }
        }
    }

    /**
     * 初始化页面控件
     */
    public void initView() {
        SnapTitleBar loginTitleBar = (SnapTitleBar) findViewById(R.id.login_title_bar);
        userNameInput = (EditText) findViewById(R.id.loginusername);
        passwordInput = (EditText) findViewById(R.id.loginpassword);
        getCodeButton = (TextView) findViewById(R.id.getCodeBtn);
        wenLianRegister = (TextView) findViewById(R.id.login_registe);
        forgetPsw = (TextView) findViewById(R.id.login_forget_pwd);
        loginButton = (SnapColorButton) findViewById(R.id.loginBtn);
        // A 60-second countdown ticking once per second on the get-code button, started by that
        // button's click just before the SMS request.
        countDownHelper = new CountDownHelper(this, getCodeButton,
                60 * 1000,
                1000,
                R.color.white,
                R.color.white);

        loginTitleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title bar's back action goes to the home page and closes login, the same as
                // onBackPressed.
                PageNavigator.goHome(getActivity());
                finish();
            }
        });

        // 获取验证码
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty number only shows a toast, so neither the countdown nor the request
                // starts.
                if (userNameInput != null && TextUtils.isEmpty(userNameInput.getText())) {
                    ToastUtils.show(LoginActivity.this, "请输入手机号");
                } else {
                    // The countdown starts before the request is sent and keeps running even if
                    // the request fails.
                    countDownHelper.start();
                    requestSmsCode();
                }
            }
        });

        userNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each watcher updates only its own flag and then recomputes from both; for
                // example, name "a" with an empty password keeps the button disabled.
                userNameEmpty = TextUtils.isEmpty(charSequence);
                loginButton.setEnabled(!userNameEmpty && !passwordEmpty);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                passwordEmpty = TextUtils.isEmpty(charSequence);
                loginButton.setEnabled(!userNameEmpty && !passwordEmpty);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // 注册
        wenLianRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Registration and password reset open the same activity; the IS_REGISTE extra
                // picks the mode, true here and false for forgot password.
                Intent intent = new Intent(LoginActivity.this, WenLianRegisteActivity.class);
                intent.putExtra("IS_REGISTE", true);
                startActivity(intent);
            }
        });

        // 忘记密码
        forgetPsw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, WenLianRegisteActivity.class);
                intent.putExtra("IS_REGISTE", false);
                startActivity(intent);
            }
        });

        swipeCaptchaView = (SwipeCaptchaView) findViewById(R.id.login_swipe_view);
        mSeekBar = (SeekBar) findViewById(R.id.login_seek_bar);
        swipeOkText = (TextView) findViewById(R.id.login_swipe_ok_tv);
        swipeTipText = (TextView) findViewById(R.id.login_swipe_tip);
        // On a match the puzzle and slider are hidden and captchaPassed becomes true; a miss
        // builds a fresh puzzle through resetCaptcha.
        swipeCaptchaView.setOnCaptchaMatchCallback(new SwipeCaptchaView.OnCaptchaMatchCallback() {
            @Override
            public void matchSuccess(SwipeCaptchaView swipeCaptchaView) {
                LoginActivity.this.swipeCaptchaView.setVisibility(View.GONE);
                mSeekBar.setVisibility(View.GONE);
                swipeOkText.setVisibility(View.VISIBLE);
                captchaPassed = true;
            }

            @Override
            public void matchFailed(SwipeCaptchaView swipeCaptchaView) {
                resetCaptcha();
            }
        });
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The slider position is fed straight to the puzzle piece, so the seek bar's max
                // must equal the view's swipe range.
                swipeCaptchaView.setCurrentSwipeValue(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The max is set on every drag start, taking whatever range the captcha view
                // reports then; the puzzle is revealed and the tip hidden.
                mSeekBar.setMax(swipeCaptchaView.getMaxSwipeValue());
                swipeCaptchaView.setVisibility(View.VISIBLE);
                swipeTipText.setVisibility(View.GONE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Releasing the slider starts matching, which answers through matchSuccess or
                // matchFailed.
                swipeCaptchaView.matchCaptcha();
            }
        });

        wechatImage = (ImageView) findViewById(R.id.login_wechat_img);
        wechatImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records "login" as the login origin in settings before the third-party login
                // starts.
                AppSettings.getInstance().setLoginFrom("login");
                WeChatLoginHelper.getInstance(getActivity()).login(getActivity());
            }
        });
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTranslucent(this);
    }

    // 请求验证码
    private void requestSmsCode() {
        // Sends the typed number with fixed type and tenant fields; the loading indicator is shown
        // on start and hidden on both success and failure.
        RequestParams params = new RequestParams();
        params.put("mobile", userNameInput.getText());
        params.put("type", "findpwd");
        params.put("tenantId", "zalteto");

        HttpUtils.post(UrlBuilder.getRegisterSmsCodeUrl(), params, new JsonResponseHandler() {

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                hideLoading();
                try {
                    // Any code other than "0" is shown as the server's msg; code "0" shows
                    // nothing, leaving the countdown as the only feedback. A missing key throws
                    // JSONException, which is only printed.
                    if (!TextUtils.equals(jsonObject.getString("code"), "0")) {
                        ToastUtils.show(LoginActivity.this, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                hideLoading();
                ToastUtils.show(LoginActivity.this, getString(R.string.network_error));
            }
        });
    }

    /**
     * 获取登录用户名
     * @return
     */
    private String getUserName() {
        return userNameInput.getText().toString();
    }

    /**
     * 获取登录密码
     * @return
     */
    private String getPassword() {
        return passwordInput.getText().toString();
    }

    /**
     * Takes a View, the signature of a layout onClick handler; it re-enables the button and sends
     * the current field text to doLogin with the captcha check on.
     */
    public void login(View view) {
        findViewById(R.id.loginBtn).setEnabled(true);
        doLogin(getUserName(), getPassword(), true);
    }

    /**
     * Sends the SMS request directly, without the empty-number check or the countdown that the
     * get-code button's listener applies.
     */
    public void getCode(View view) {
        requestSmsCode();
    }

    public void register(View view) {
        Intent intent = new Intent();
        intent.setClass(this, RegisterActivity.class);
        startActivity(intent);
    }

    /**
     * 登录校验
     *
     * @param username 用户名
     * @param password 密码
     * @param checkCaptcha 是否校验滑动验证码
     */
    public void doLogin(final String username, String password, boolean checkCaptcha) {
        // Checks run in order (empty fields, captcha, network), and each failure returns with the
        // button re-enabled before any loading dialog appears.
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            ToastUtils.show(getActivity(), getString(R.string.login_no_name));
            loginButton.setEnabled(true);
            return;
        }

        // checkCaptcha is false for credentials taken from an intent, so only the manual path
        // needs a solved puzzle.
        if (checkCaptcha && !captchaPassed) {
            ToastUtils.show(getActivity(), getString(R.string.login_captcha_oa));
            loginButton.setEnabled(true);
            return;
        }

        // 检查网络连接
        if (!NetworkUtils.isNetworkAvailable()) {
            showErrorDialog(getResources().getString(R.string.network_error));
            findViewById(R.id.loginBtn).setEnabled(true);
            return;
        }

        // This loading dialog cannot be cancelled and stays up until onSuccess or onError hides
        // it.
        showLoadingCanNotCelable();
        ImManager.getInstance().login(username, password, new ResultCallback() {
            @Override
            public void onSuccess(Object object) {
                findViewById(R.id.loginBtn).setEnabled(true);

                // Both sync callbacks are empty, so the result is ignored and navigation does not
                // wait for it.
                ImService.getInstance().syncAfterLogin(new ResultCallback() {
                    @Override
                    public void onSuccess(Object object) {
                    }

                    @Override
                    public void onError(int code, String msg) {
                    }
                });

                ImManager.getInstance().onLoginSuccess(getActivity());

                // 登录成功后关闭当前数据库连接
                SnapDBManager.getInstance(SnapApplication.getInstance()).close();

                PageNavigator.goHome(getActivity());

                // 发送登录成功事件
                UIEvent uiEvent = new UIEvent();
                uiEvent.setType(UIEventType.LoginSuc);
                UIEventManager.getInstance().broadcast(uiEvent);

                // Loading is hidden and the page finished only after the home page has been
                // started and LoginSuc broadcast.
                hideLoading();
                finish();
            }

            @Override
            public void onError(int code, final String msg) {
                // Every login error discards the solved puzzle, so a retry needs a new swipe.
                resetCaptcha();
                findViewById(R.id.loginBtn).setEnabled(true);
                // The dialog and the loading hide run on the UI thread and are skipped if the
                // activity is already finishing.
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (!isFinishing()) {
                            showErrorDialog(msg);
                            hideLoading();
                        }
                    }
                });
            }
        });
    }

    /**
     * A non-cancelable alert whose only exit is its OK button, which dismisses it.
     */
    public void showErrorDialog(String errorMsg) {
        final SnapAlertDialog dialog = new SnapAlertDialog(getActivity());
        dialog.setCancelable(false);
        dialog.setContent(errorMsg);
        dialog.setOkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Registered for GetConfigInfoSuccess, but the body is empty, so the event has no effect here.
     */
    @UIEventHandler(UIEventType.GetConfigInfoSuccess)
    public void eventOnGetConfigInfoSuccess(UIEvent uiEvent) {
        // 获取配置成功
    }

    @Override
    public void onBackPressed() {
        // Back goes to the home page and closes login rather than returning to whatever started
        // it.
        PageNavigator.goHome(getActivity());
        finish();
    }

    /**
     * 启动登录页面
     *
     * @param context        上下文对象
     * @param account        用户名
     * @param base64Password 密码
     */
    public static void launchWithCredentials(Context context, String account, String base64Password) {
        // Does nothing when the context is null or either value is empty, the same emptiness test
        // onCreate and onNewIntent apply before logging in.
        if (context == null || TextUtils.isEmpty(account) || TextUtils.isEmpty(base64Password)) {
            return;
        }

        // The keys userName and passWord must match those read in onCreate and onNewIntent; the
        // password value is passed through exactly as given.
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("userName", account);
        intent.putExtra("passWord", base64Password);
        context.startActivity(intent);
    }
}
