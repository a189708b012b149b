/*
 * Drives LoginActivity. The test instance itself is registered as a UIEvent handler, so a LoginSuc
 * event lands in loginEvent. setUp builds and resumes the activity and keeps its controller, so
 * newIntent can reach the same instance. Helpers fill the credential fields, move the slider
 * captcha through its own listener, and read the puzzle target gapX by reflection. tearDown
 * unregisters the test and clears the wechat.account property, which picks the account the WeChat
 * flow returns: wx_nobody yields unionId union_wx_nobody.
 */
package com.neusoft.snap.activities.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.neusoft.nmaf.im.ImManager;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventHandler;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.snap.account.ThirdPartLoginActivity;
import com.neusoft.snap.activities.MainTabActivity;
import com.neusoft.snap.activities.register.RegisterActivity;
import com.zalteto.fjwl.R;
import com.zalteto.fjwl.TestEnv;
import com.zalteto.fjwl.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** LOGIN-1..7: the login screen; LOGIN-5 through the WeChat stand-in and WXEntryActivity. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * Kept so later steps can deliver a new intent to this same LoginActivity instance.
     */
    private ActivityController<LoginActivity> controller;
    private LoginActivity login;
    /**
     * Stays null until LoginSuc is posted.
     */
    private UIEvent loginEvent;

    @UIEventHandler(UIEventType.LoginSuc)
    public void onLoginSuc(UIEvent e) {
        loginEvent = e;
    }

    @Before
    public void setUp() {
        TestEnv.backend();
        // Registered before the activity is built, so events from the whole login are caught.
        UIEventManager.getInstance().register(this);
        controller = Robolectric.buildActivity(LoginActivity.class).setup();
        login = controller.get();
        // Runs work the activity posted during setup before a test begins.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        UIEventManager.getInstance().unregister(this);
        // Clearing the property keeps an unbound-account choice from leaking into the next test.
        System.clearProperty("wechat.account");
    }

    private static Intent next() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String target(Intent intent) {
        return intent.getComponent().getClassName();
    }

    private void type(String user, String password) {
        ((EditText) login.findViewById(R.id.loginusername)).setText(user);
        ((EditText) login.findViewById(R.id.loginpassword)).setText(password);
    }

    /** Drags the slider to x and lets go. */
    private void swipeTo(int x) {
        // Start tracking, set the progress, stop tracking: the listener sees a drag begin and end
        // at x, as it would from a finger.
        SeekBar bar = login.findViewById(R.id.login_seek_bar);
        SeekBar.OnSeekBarChangeListener l = shadowOf(bar).getOnSeekBarChangeListener();
        l.onStartTrackingTouch(bar);
        bar.setProgress(x);
        l.onStopTrackingTouch(bar);
    }

    private int gap() {
        // gapX is the puzzle's target position; swiping exactly to it solves the captcha.
        return (Integer) ReflectionHelpers.getField(login.findViewById(R.id.login_swipe_view), "gapX");
    }

    @Test
    public void passwordLoginWithSolvedCaptchaGoesHome() {
        type("zhangsan", "123456");
        assertTrue(login.findViewById(R.id.loginBtn).isEnabled());
        // Swiping onto the target shows the success label; the login then finishes asynchronously,
        // so the test waits for finishing before checking the session, avatars, auto-login flag,
        // LoginSuc event and the MainTabActivity launch.
        swipeTo(gap());
        assertEquals(android.view.View.VISIBLE, login.findViewById(R.id.login_swipe_ok_tv).getVisibility());
        login.findViewById(R.id.loginBtn).performClick();
        TestEnv.waitFor(() -> login.isFinishing());
        assertTrue(ImManager.isLoggedIn());
        assertEquals("u1001", UserProfileManager.getInstance().getCurrentUserId());
        assertEquals("u1001", UserProfileManager.getInstance().getCurrentUser().getUserId());
        assertTrue(UserProfileManager.getInstance().getCurrentUser().getAvatars().size() >= 2);
        assertTrue(UserProfileManager.getInstance().getLastLoginInfo().isAutoLogin());
        assertEquals(UIEventType.LoginSuc, loginEvent.getType());
        assertEquals(MainTabActivity.class.getName(), target(next()));
    }

    @Test
    public void wrongPasswordIsRefusedInTheAlertDialog() {
        type("zhangsan", "wrong");
        swipeTo(gap());
        login.findViewById(R.id.loginBtn).performClick();
        TestEnv.waitFor(() -> ShadowDialog.getLatestDialog() instanceof com.neusoft.libuicustom.SnapAlertDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("用户名或密码错误", ((TextView) ReflectionHelpers.getField(dialog, "contentView")).getText().toString());
        assertFalse(ImManager.isLoggedIn());
        // A refused login also resets captchaPassed, so a retry needs a new swipe.
        assertFalse((Boolean) ReflectionHelpers.getField(login, "captchaPassed"));
        assertFalse(login.isFinishing());
    }

    @Test
    public void emptyFieldsAndUnsolvedCaptchaAreRefusedBeforeAnyRequest() {
        // Validation runs before any request: an empty name gives login_no_name, and filled fields
        // without a solved captcha give login_captcha_oa.
        login.doLogin("", "123456", true);
        assertEquals(login.getString(R.string.login_no_name), ShadowToast.getTextOfLatestToast());
        type("zhangsan", "123456");
        login.findViewById(R.id.loginBtn).performClick();
        assertEquals(login.getString(R.string.login_captcha_oa), ShadowToast.getTextOfLatestToast());
        assertFalse(ImManager.isLoggedIn());
    }

    @Test
    public void captchaOffTargetFailsAndMakesANewPuzzle() {
        // The target is read before the failed swipe, which replaces the puzzle. It is above 0, so
        // a swipe to 0 misses; the slider then returns to 0 and the success label is hidden.
        int gap = gap();
        swipeTo(0);
        assertTrue(gap > 0);
        assertFalse((Boolean) ReflectionHelpers.getField(login, "captchaPassed"));
        assertEquals(0, ((SeekBar) login.findViewById(R.id.login_seek_bar)).getProgress());
        assertEquals(android.view.View.INVISIBLE, login.findViewById(R.id.login_swipe_ok_tv).getVisibility());
        type("zhangsan", "123456");
        login.findViewById(R.id.loginBtn).performClick();
        assertEquals(login.getString(R.string.login_captcha_oa), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void smsCodeStartsTheCountdownAndShowsTheServerMessage() {
        TextView getCode = login.findViewById(R.id.getCodeBtn);
        // With no number the toast asks for one and the button stays enabled. With a number it
        // disables at once, the server's reply appears as a toast, and the label shows a countdown
        // ending in "s".
        getCode.performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        assertTrue(getCode.isEnabled());
        ((EditText) login.findViewById(R.id.loginusername)).setText("13900000000");
        getCode.performClick();
        assertFalse(getCode.isEnabled());
        TestEnv.waitFor(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(getCode.getText().toString().endsWith("s"));
    }

    @Test
    public void registerAndForgotPasswordOpenTheirScreens() {
        login.findViewById(R.id.login_registe).performClick();
        Intent register = next();
        assertEquals(WenLianRegisteActivity.class.getName(), target(register));
        assertTrue(register.getBooleanExtra("IS_REGISTE", false));
        login.findViewById(R.id.login_forget_pwd).performClick();
        Intent forgot = next();
        assertFalse(forgot.getBooleanExtra("IS_REGISTE", true));
        // The forgot-password intent is started to check its title bar text.
        Activity page = TestEnv.start(forgot);
        assertEquals("找回密码", ((TextView) ReflectionHelpers.getField(page.findViewById(R.id.plain_title_bar),
                "titleView")).getText().toString());
        // The handler is called directly with a null view and must still open RegisterActivity.
        login.register(null);
        assertEquals(RegisterActivity.class.getName(), target(next()));
    }

    @Test
    public void weChatLoginOfABoundAccountLogsIn() {
        // Tapping WeChat starts WXEntryActivity. It finishes after launching LoginActivity with
        // the bound userName, and delivering that intent to the existing instance completes the
        // login.
        login.findViewById(R.id.login_wechat_img).performClick();
        Intent answer = next();
        assertEquals(WXEntryActivity.class.getName(), target(answer));
        Activity entry = TestEnv.start(answer);
        TestEnv.waitFor(entry::isFinishing);
        Intent credentials = next();
        assertEquals(LoginActivity.class.getName(), target(credentials));
        assertEquals("zhangsan", credentials.getStringExtra("userName"));
        controller.newIntent(credentials);
        TestEnv.waitFor(() -> login.isFinishing());
        assertTrue(ImManager.isLoggedIn());
        assertEquals("u1001", UserProfileManager.getInstance().getCurrentUserId());
    }

    @Test
    public void weChatCredentialsLogInAlsoWhenTheLoginScreenStartsWithThem() {
        login.findViewById(R.id.login_wechat_img).performClick();
        Activity entry = TestEnv.start(next());
        TestEnv.waitFor(entry::isFinishing);
        // The same credentials intent also logs in when it starts a fresh LoginActivity instead of
        // arriving as a new intent.
        Activity fresh = TestEnv.start(next());
        TestEnv.waitFor(fresh::isFinishing);
        assertTrue(ImManager.isLoggedIn());
    }

    @Test
    public void weChatLoginOfAnUnboundAccountOpensThirdPartyLogin() {
        System.setProperty("wechat.account", "wx_nobody");
        login.findViewById(R.id.login_wechat_img).performClick();
        Activity entry = TestEnv.start(next());
        TestEnv.waitFor(entry::isFinishing);
        Intent third = next();
        assertEquals(ThirdPartLoginActivity.class.getName(), target(third));
        assertEquals("union_wx_nobody", third.getStringExtra("unionId"));
        assertFalse(ImManager.isLoggedIn());
    }

    @Test
    public void leavingGoesHome() {
        // Back finishes the login screen and opens the main screen.
        login.onBackPressed();
        assertTrue(login.isFinishing());
        assertEquals(MainTabActivity.class.getName(), target(next()));
    }

    @Test
    public void openingTheLoginScreenResetsTheLoginState() {
        TestEnv.login("zhangsan", "123456");
        assertTrue(ImManager.isLoggedIn());
        // Merely building a new LoginActivity logs out and clears the current user id.
        Robolectric.buildActivity(LoginActivity.class).setup();
        assertFalse(ImManager.isLoggedIn());
        assertNull(UserProfileManager.getInstance().getCurrentUserId());
    }
}
