/*
 * Logs in before every test, then opens MainTabActivity's mine tab and checks its header, the
 * screens its entries start, QR scan routing, and the cache size and clearing. showTab must run
 * first in each test, because it sets the main field that click, scan and the assertions read.
 * Every click idles the main looper so that posted work runs before the next started intent is
 * read from the activity shadow. scan makes a full round trip: it renders a QR image to a file,
 * returns it to the capture screen as a picked image, and relays the capture result back into the
 * main activity.
 */
package com.neusoft.snap.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.neusoft.nmaf.common.Constants;
import com.neusoft.nmaf.utils.FileUtils;
import com.neusoft.nmaf.utils.ImageUtils;
import com.neusoft.snap.activities.FragmentHostActivity;
import com.neusoft.snap.activities.MainTabActivity;
import com.neusoft.snap.activities.account.CollectionActivity;
import com.neusoft.snap.activities.account.ContactDetailInfoActivity;
import com.neusoft.snap.activities.account.UserInfoActivity;
import com.neusoft.snap.activities.im.ApplyGroupActivity;
import com.neusoft.snap.activities.onlinedisk.OnlineDiskActivity;
import com.neusoft.snap.activities.qrcode.QrcodeCaptureActivity;
import com.neusoft.snap.activities.qrcode.QrcodeLoginResultActivity;
import com.neusoft.snap.activities.qrcode.QrcodeResultActivity;
import com.neusoft.snap.activities.webView.CommunityActivity;
import com.neusoft.snap.activities.webView.FeedbackActivity;
import com.neusoft.snap.activities.webView.H5AppActivity;
import com.neusoft.snap.certify.WenLianCertifyActivity;
import com.zalteto.fjwl.R;
import com.zalteto.fjwl.TestEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The mine tab inside MainTabActivity after login (MINE-1..13). */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    /**
     * Set by showTab and null until then, so every helper that reads it needs showTab called
     * first.
     */
    private Activity main;

    @Before
    public void login() {
        // Runs before each test so the tab shows the logged-in account rather than a login prompt.
        TestEnv.login("zhangsan", "123456");
    }

    private void showTab() {
        main = TestEnv.start(new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class));
        // btn_setting switches the main activity to the mine tab; idling then lets the tab's
        // fragment attach and fill its views.
        main.findViewById(R.id.btn_setting).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent click(int id) {
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when the click started nothing; each call takes one intent off the queue,
        // so successive clicks read their own intents.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void headerShowsTheLoggedInUser() {
        showTab();
        assertEquals("张三", ((TextView) main.findViewById(R.id.tv_account)).getText().toString());
        assertEquals("文艺圈", ((TextView) main.findViewById(R.id.friendCircleName)).getText().toString());
        assertEquals("v 1.0", ((TextView) main.findViewById(R.id.tv_snap_version)).getText().toString());
    }

    @Test
    public void entriesOpenTheirScreens() {
        showTab();
        Intent intent = click(R.id.more_personal_home_layout);
        assertEquals(CommunityActivity.class.getName(), intent.getComponent().getClassName());
        // The personal-home entry passes the logged-in user's id, which is u1001 in the test data.
        assertEquals("u1001", intent.getStringExtra("id"));
        assertEquals(WenLianCertifyActivity.class.getName(), click(R.id.more_certify_layout).getComponent().getClassName());
        intent = click(R.id.setting);
        // Settings is hosted as a fragment: the intent names SettingFragment in an extra, and
        // starting the intent checks that the host can build it.
        assertEquals(SettingFragment.class.getName(), intent.getStringExtra(FragmentHostActivity.EXTRA_FRAGMENT));
        assertNotNull(TestEnv.start(intent));
        assertEquals(CollectionActivity.class.getName(), click(R.id.more_collection_layout).getComponent().getClassName());
        assertEquals(UserInfoActivity.class.getName(), click(R.id.acount_manage).getComponent().getClassName());
        assertEquals(H5AppActivity.class.getName(), click(R.id.as_snap).getComponent().getClassName());
        assertEquals(FeedbackActivity.class.getName(), click(R.id.more_feed_back).getComponent().getClassName());
        intent = click(R.id.more_file_layout);
        assertEquals(OnlineDiskActivity.class.getName(), intent.getComponent().getClassName());
        // The cloud-disk entry passes its disk type and title as string extras rather than
        // separate screens.
        assertEquals("0", intent.getStringExtra(Constants.DISK_TYPE));
        assertEquals("云盘", intent.getStringExtra(Constants.DISK_TITLE));
        main.findViewById(R.id.more_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Share opens a dialog fragment tagged share_dialog instead of an activity, so the
        // fragment manager is checked, not the started intents.
        assertNotNull(((MainTabActivity) main).getSupportFragmentManager().findFragmentByTag("share_dialog"));
    }

    /** Scans an image holding the given text through QrcodeCaptureActivity and hands its result back to the tab. */
    private Intent scan(String text) throws Exception {
        main.findViewById(R.id.more_scan_layout).performClick();
        TestEnv.allowPermissions(main);
        // Granting permissions puts the permission request among the started intents; that intent
        // has no component, so the loop below skips such intents until the capture screen's intent
        // appears.
        Intent captureIntent = shadowOf(main).getNextStartedActivity();
        while (captureIntent.getComponent() == null) { // the permission request
            captureIntent = shadowOf(main).getNextStartedActivity();
        }
        assertEquals(QrcodeCaptureActivity.class.getName(), captureIntent.getComponent().getClassName());
        Activity capture = TestEnv.start(captureIntent);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "qr.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Renders 300 by 300 pixels and saves as PNG at quality 100, so the decoder gets a
            // lossless image.
            ImageUtils.createQRCode(text, 300, 300).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ((android.view.ViewGroup) capture.findViewById(android.R.id.content)).getChildAt(0).performClick();
        // The click on the content view's first child starts an image pick; answering it with the
        // file's URI makes the capture screen decode the QR and finish with its result.
        shadowOf(capture).receiveResult(shadowOf(capture).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(file)));
        assertTrue(capture.isFinishing());
        // Hands the capture screen's result to the main activity under the original capture
        // intent, so the tab's result handler routes the decoded text.
        shadowOf(main).receiveResult(captureIntent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // Returns whatever the tab started for the decoded text, or null if it started nothing.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void scanRoutesEachKindOfText() throws Exception {
        showTab();
        // Text with the WEBIM prefix goes to the QR login result screen, with the raw text passed
        // on in qrCodeStr.
        Intent intent = scan("WEBIM,barcode42");
        assertEquals(QrcodeLoginResultActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("WEBIM,barcode42", intent.getStringExtra("qrCodeStr"));
        // A plain URL opens in the H5 container.
        assertEquals(H5AppActivity.class.getName(), scan("https://example.org/a").getComponent().getClassName());
        // For QRCard, the part after the comma is the user id whose contact detail opens.
        intent = scan("QRCard,u1002");
        assertEquals(ContactDetailInfoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("u1002", intent.getStringExtra("userId"));
        // For GroupQRCard, the part after the comma is JSON; its numeric groupType, 3, reaches
        // ApplyGroupActivity as the string "3".
        intent = scan("GroupQRCard,{\"groupId\":\"g1\",\"groupType\":3}");
        assertEquals(ApplyGroupActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("3", intent.getStringExtra("GROUP_TYPE"));
        // Other text is shown as is; its "scan again" opens the scanner once more.
        Intent resultIntent = scan("hello");
        assertEquals(QrcodeResultActivity.class.getName(), resultIntent.getComponent().getClassName());
        Activity result = TestEnv.start(resultIntent);
        ((android.view.ViewGroup) ((android.view.ViewGroup) result.findViewById(android.R.id.content)).getChildAt(0))
                .getChildAt(1).performClick();
        // The clicked view is the second child of the result screen's root; relaying its result
        // back makes the tab start the scanner again.
        shadowOf(main).receiveResult(resultIntent, shadowOf(result).getResultCode(), shadowOf(result).getResultIntent());
        assertEquals(QrcodeCaptureActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void clearCacheShowsItsSizeAndEmptiesTheCacheDirs() throws Exception {
        File cacheFile = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cached.bin");
        try (FileOutputStream out = new FileOutputStream(cacheFile)) {
            // 3000 zero bytes make the cache non-empty, so the size label cannot read 0B.
            out.write(new byte[3000]);
        }
        showTab();
        final TextView size = main.findViewById(R.id.cache_size);
        // The label is filled only after the tab has measured the cache, so the test waits for
        // text before comparing.
        TestEnv.waitFor(() -> size.getText().length() > 0);
        assertFalse("0B".equals(size.getText().toString()));
        main.findViewById(R.id.clear_cache).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        clickText(dialog.getWindow().getDecorView(), main.getString(R.string.clear_cache_2));
        // Confirming resets the label at once, while the files go later, hence the wait for the
        // file to disappear.
        assertEquals("0B", size.getText().toString());
        TestEnv.waitFor(() -> !cacheFile.exists());
    }

    /** Clicks the button showing the text (the dialog's title shows it too). */
    private static void clickText(View view, String text) {
        // Searches depth first and clicks every Button whose text matches, not just the first one;
        // non-Button views with the same text are ignored.
        if (view instanceof android.widget.Button && text.equals(((TextView) view).getText().toString())) {
            view.performClick();
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                clickText(((android.view.ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    @Test
    public void emptyCacheIsRefusedWithItsToast() {
        showTab();
        // Empties both cache dirs so the measured size is zero and the clear entry refuses with
        // the cache_null toast.
        FileUtils.deleteFiles(new File[]{main.getExternalCacheDir(), main.getCacheDir()});
        main.findViewById(R.id.clear_cache).performClick();
        assertEquals(main.getString(R.string.cache_null), ShadowToast.getTextOfLatestToast());
    }
}
