/*
 * Checks the WeChat entry activity on three paths: a share result that shows a toast and closes,
 * an auth answer while a bind is pending that links the WeChat account to the logged-in user in
 * the backend data, and a launch without extras that just finishes. answer() takes the intent
 * produced by the WeChat call, checks that it targets WXEntryActivity and starts it.
 */
package com.zalteto.fjwl.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.neusoft.libuicustom.utils.ShareObj;
import com.neusoft.libuicustom.utils.WeChatShareUtil;
import com.neusoft.snap.account.wechat.WeChatSession;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zalteto.fjwl.TestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** UTIL-15 (share result) and UTIL-16 (bind WeChat to the account) through WXEntryActivity. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    /**
     * Idling first lets the start posted by the WeChat call be recorded before it is read.
     */
    private static Activity answer() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), intent.getComponent().getClassName());
        return TestEnv.start(intent);
    }

    @Test
    public void shareResultIsToasted() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ShareObj obj = new ShareObj();
        obj.title = "t";
        obj.webpageUrl = "http://share.example/index.html";
        // Reset clears the share util's singleton before each test, so this instance is bound to
        // this test's Application and its answer reaches it.
        WeChatShareUtil.getInstance(host).share(host, true, obj);
        Activity entry = answer();
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
    }

    @Test
    public void bindPendingBindsTheWeChatAccountToTheUser() {
        Backend b = TestEnv.backend();
        TestEnv.login("lisi", "123456");
        // The account property is set only around sendReq and cleared before the entry activity
        // starts, so it cannot leak into other tests.
        System.setProperty("wechat.account", "wx_lisi");
        WeChatSession.setBindPending(true);
        WXAPIFactory.createWXAPI(RuntimeEnvironment.getApplication(), "YOUR_WECHAT_APP_ID", false)
                .sendReq(new SendAuth.Req());
        System.clearProperty("wechat.account");
        Activity entry = answer();
        // Binding waits on a request to the backend, so the activity finishes only after its
        // answer; the toast is read after that.
        TestEnv.waitFor(entry::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        // Looks up the binding row by its union id in the backend's data to check which user it
        // was attached to.
        assertEquals("u1002", b.find("wechatBindings", "unionId", "union_wx_lisi").get("userId").getAsString());
        // Clears the pending-bind flag and session so later tests do not take an auth answer as a
        // bind.
        WeChatSession.clear();
    }

    @Test
    public void launchWithoutTheTokenExtraJustCloses() {
        // Without the expected extras, the activity is already finishing once setup() returns.
        assertTrue(TestEnv.start(new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)).isFinishing());
    }
}
