/*
 * Opens ShareDialogFragment over an H5AppActivity built by HomeTests, clicks its buttons and reads
 * each started intent with nextStarted. Message mode shows the SMS button and hides forward, QQ,
 * Weibo and wenyi. The other mode sends to WeChat, or for forward asks for a login.
 * WeChatShareUtil's static instance is cleared before and after every test.
 */
package com.neusoft.snap.views;

import static com.neusoft.snap.fragments.HomeTests.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.neusoft.libuicustom.utils.WeChatShareUtil;
import com.neusoft.snap.activities.account.LoginActivity;
import com.neusoft.snap.activities.webView.H5AppActivity;
import com.neusoft.snap.fragments.HomeTests;
import com.zalteto.fjwl.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** HOME-24..30: the share dialog's buttons. */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogFragmentTest {

    /** WeChatShareUtil keeps the first application it saw; each test has its own. */
    @Before
    @After
    public void forgetWeChatApi() {
        ReflectionHelpers.setStaticField(WeChatShareUtil.class, "instance", null);
    }

    private static ShareDialogFragment show(boolean messageMode) {
        H5AppActivity host = HomeTests.h5("http://portal.example/page");
        ShareDialogFragment share = new ShareDialogFragment();
        share.setMessageMode(messageMode);
        share.show(host.getSupportFragmentManager(), "share");
        // Running the main looper lets the show transaction finish, so getDialog returns a dialog
        // with views.
        shadowOf(Looper.getMainLooper()).idle();
        // Intents started while the host opened are dropped, so nextStarted sees only what a
        // button starts.
        HomeTests.clearStarted();
        return share;
    }

    private static int visibility(Dialog dialog, int id) {
        return dialog.findViewById(id).getVisibility();
    }

    @Test
    public void messageModeSharesBySmsWithTheFixedText() {
        ShareDialogFragment share = show(true);
        Dialog dialog = share.getDialog();
        assertEquals(View.VISIBLE, visibility(dialog, R.id.share_dialog_message));
        assertEquals(View.GONE, visibility(dialog, R.id.share_dialog_forward));
        assertEquals(View.GONE, visibility(dialog, R.id.share_dialog_qq));
        assertEquals(View.GONE, visibility(dialog, R.id.share_dialog_weibo));
        assertEquals(View.GONE, visibility(dialog, R.id.share_dialog_wenyi));
        dialog.findViewById(R.id.share_dialog_message).performClick();
        Intent sms = nextStarted();
        // SENDTO with "smsto:" and no number leaves the recipient to the user, and the text goes
        // in sms_body.
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:", sms.getDataString());
        assertEquals("示例应用\n网上文联 会员之家 智慧文艺\nhttp://share.example/index.html", sms.getStringExtra("sms_body"));
        // Each button closes the dialog after it acts.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void wechatChatAndMomentsSendAWebpageToWeChat() {
        for (int button : new int[]{R.id.share_dialog_wechat, R.id.share_dialog_friend}) {
            // A new dialog is shown for each button, since the first click closed the previous
            // one.
            ShareDialogFragment share = show(false);
            Dialog dialog = share.getDialog();
            dialog.findViewById(button).performClick();
            // the WeChat stand-in answers through WXEntryActivity as the WeChat app would
            Intent answer = nextStarted();
            assertEquals("com.zalteto.fjwl.wxapi.WXEntryActivity", answer.getComponent().getClassName());
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void forwardingIntoAChatNeedsLogin() {
        ShareDialogFragment share = show(false);
        share.getDialog().findViewById(R.id.share_dialog_forward).performClick();
        // No login was made in this test, so forward opens LoginActivity.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
