/*
 * Drives ImagePagerActivity under Robolectric with synthetic touch events and checks tap-to-close,
 * pinch zoom, the long-press menu and the chat-only original-image and secure-window behaviour.
 * Each test builds a launch intent, starts it through TestEnv and waits for the loading view to
 * disappear before touching the image. The intent is either a URL list with a start position, or
 * one chat image plus the message it came from. Gestures are MotionEvents dispatched straight to
 * the image view. The main looper is then advanced by a second so delayed gesture handling runs
 * before the assertions. The image loader singleton is rebuilt before every test, so no test sees
 * another's cached images.
 */
package com.neusoft.snap.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.neusoft.nmaf.im.url.UrlBuilder;
import com.neusoft.nmaf.utils.ImageUtils;
import com.neusoft.snap.activities.account.ContactDetailInfoActivity;
import com.neusoft.snap.db.SnapDBManager;
import com.neusoft.snap.utils.ChatMessageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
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
import java.time.Duration;

/** The large image viewer (ImageDetailFragment pages in ImagePagerActivity, UTIL-11, UTIL-13, UTIL-14). */
@RunWith(RobolectricTestRunner.class)
public class ImagePagerActivityTest {

    /** The image loader is a JVM-wide singleton: start it on this test's cache dir, as a new process would. */
    @Before
    public void freshImageLoader() {
        // Universal Image Loader ignores init on an already configured instance, so destroy must
        // come first or the earlier test's configuration and cache would stay in use.
        ImageLoader.getInstance().destroy();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
    }

    /**
     * The URL array goes under "image_urls" and the pager starts on page 0. The method returns
     * only after that page has loaded, so callers can rely on the image view's size and matrix.
     */
    private static Activity open(String... urls) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePagerActivity.class);
        intent.putExtra("image_urls", urls);
        intent.putExtra("position", 0);
        return loaded(TestEnv.start(intent));
    }

    /** Waits until the page's image has loaded. */
    private static Activity loaded(Activity activity) {
        // The null check is needed because the loading view may not be in the hierarchy yet right
        // after start. Waiting for GONE means the page has finished loading its bitmap.
        TestEnv.waitFor(() -> activity.findViewById(R.id.loading) != null
                && activity.findViewById(R.id.loading).getVisibility() == View.GONE);
        return activity;
    }

    /**
     * Sends one single-pointer event whose down time and event time are both "now". A DOWN with no
     * following UP leaves the gesture open, which is how the long-press tests hold the finger.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * Matrix.getValues fills nine floats in row-major order, and MSCALE_X is the horizontal zoom
     * factor: an unzoomed image reports its fit scale, and doubling the zoom doubles this value.
     */
    private static float scale(ImageView image) {
        float[] values = new float[9];
        image.getImageMatrix().getValues(values);
        return values[Matrix.MSCALE_X];
    }

    @Test
    public void tapClosesTheViewer() {
        Activity activity = open(UrlBuilder.getAvatarMobileLargeUrl("u1001"));
        View image = activity.findViewById(R.id.image);
        // Down and up at the centre with no movement form a tap; the one-second idle lets delayed
        // tap handling run before isFinishing is checked.
        touch(image, MotionEvent.ACTION_DOWN, image.getWidth() / 2f, image.getHeight() / 2f);
        touch(image, MotionEvent.ACTION_UP, image.getWidth() / 2f, image.getHeight() / 2f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pinchZoomsTheImage() {
        TestEnv.backend();
        ImageView image = open(UrlBuilder.getAvatarMobileLargeUrl("u1001")).findViewById(R.id.image);
        float before = scale(image);
        float cx = image.getWidth() / 2f;
        float cy = image.getHeight() / 2f;
        // Pointer ids 0 and 1 are fixed once, and the coordinates are rewritten on every step of
        // the loop below.
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
        }
        long t = SystemClock.uptimeMillis();
        // The first finger goes down alone at cx - 20. The second joins through
        // ACTION_POINTER_DOWN at step 0.
        touch(image, MotionEvent.ACTION_DOWN, cx - 20, cy);
        // Worked spread: at step 0 the fingers are at cx - 20 and cx + 20, 40 px apart. Each step
        // moves each finger 30 px outward, so step 5 puts them at cx - 170 and cx + 170, 340 px
        // apart, 8.5 times the start. The assertion only needs more than 1.5 times the scale.
        for (int step = 0; step <= 5; step++) {
            coords[0].x = cx - 20 - step * 30;
            coords[1].x = cx + 20 + step * 30;
            coords[0].y = coords[1].y = cy;
            // Step 0 encodes pointer index 1 in the index bits of ACTION_POINTER_DOWN to announce
            // the second finger. Later steps are plain ACTION_MOVE, 20 ms apart.
            int action = step == 0 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT)
                    : MotionEvent.ACTION_MOVE;
            // After the action come pointer count 2 and the two arrays, then meta state, button
            // state, x/y precision 1, device id, edge flags, source and flags, all 0.
            image.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 20, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        // No ACTION_UP is sent, so the scale is read while both fingers are still down.
        assertTrue(scale(image) > before * 1.5f);
    }

    @Test
    public void longPressOffersSaveAndScansAQrCodeInTheImage() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "card.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            ImageUtils.createQRCode("QRCard,u1002", 300, 300).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity activity = open("file://" + file.getAbsolutePath());
        View image = activity.findViewById(R.id.image);
        touch(image, MotionEvent.ACTION_DOWN, image.getWidth() / 2f, image.getHeight() / 2f);
        // A DOWN held for a second of looper time with no UP counts as a long press, which opens
        // the operations dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // For a plain URL-list launch the forward entry is hidden while QR, save and share stay
        // available.
        assertEquals(View.GONE, dialog.findViewById(R.id.image_operate_forward).getVisibility());
        dialog.findViewById(R.id.image_operate_qrcode).performClick();
        Intent contact = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContactDetailInfoActivity.class.getName(), contact.getComponent().getClassName());
        assertEquals("u1002", contact.getStringExtra("userId"));

        // ACTION_UP at (0, 0) closes the previous held gesture; each further menu action needs its
        // own fresh long press.
        touch(image, MotionEvent.ACTION_UP, 0, 0);
        touch(image, MotionEvent.ACTION_DOWN, image.getWidth() / 2f, image.getHeight() / 2f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ShadowDialog.getLatestDialog().findViewById(R.id.image_operate_save).performClick();
        // Saving completes asynchronously, so the test polls the latest toast. Only its fixed
        // prefix is compared.
        TestEnv.waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("图片已保存至"));

        touch(image, MotionEvent.ACTION_UP, 0, 0);
        touch(image, MotionEvent.ACTION_DOWN, image.getWidth() / 2f, image.getHeight() / 2f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ShadowDialog.getLatestDialog().findViewById(R.id.image_operate_share).performClick();
        // Share starts a chooser that wraps the ACTION_SEND intent in EXTRA_INTENT. Its stream
        // must be a content URI rather than a file path.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("content", ((android.net.Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
    }

    /** Stores a received image message of lisi in the chat with him and opens it as the chat does. */
    private static Activity openChatImage(String messageType) {
        // The login comes first because the message is stored for the logged-in account and the
        // viewer looks it up by targetId and messageType.
        TestEnv.login("zhangsan", "123456");
        String url = UrlBuilder.getFileBaseUrl() + "image/obtain/pic1?tenantId=t";
        // Message m1 goes from u1002 to u1001, with realPath set to the thumbnail URL and
        // haveOriginal set to 1, so the viewer offers the original image.
        String json = "{\"id\":\"m1\",\"type\":\"" + messageType + "\",\"sender\":\"u1002\",\"recipient\":\"u1001\",\"time\":1,"
                + "\"message\":{\"type\":\"file\",\"fmfb\":{\"from\":\"image\",\"realPath\":\"" + url + "\",\"haveOriginal\":1}}}";
        SnapDBManager.getInstance(RuntimeEnvironment.getApplication()).saveMessage(1,
                ChatMessageUtils.resolveConversationId("u1002", messageType), "m1", 1, json);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePagerActivity.class);
        // A chat launch passes one "image_url" and sets image_from_chat, plus the target and
        // message type that locate the stored message.
        intent.putExtra("image_url", url);
        intent.putExtra("image_from_chat", true);
        intent.putExtra("targetId", "u1002");
        intent.putExtra("messageType", messageType);
        return loaded(TestEnv.start(intent));
    }

    @Test
    public void originalImageIsLoadedAndRecorded() {
        Activity activity = openChatImage("user");
        // A plain "user" chat leaves FLAG_SECURE clear, so screenshots stay allowed.
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);
        View original = activity.findViewById(R.id.large_img_original);
        assertEquals(View.VISIBLE, original.getVisibility());
        // Clicking the original-image button hides it and sets the stored message's record state
        // to 1. The download itself is confirmed by the disk-cache file for the original URL of
        // pic1.
        original.performClick();
        assertEquals(View.GONE, original.getVisibility());
        String conversation = ChatMessageUtils.resolveConversationId("u1002", "user");
        assertEquals(1, SnapDBManager.getInstance(activity).getMessages(conversation, "user").get(0).getRecordState());
        TestEnv.waitFor(() -> ImageLoader.getInstance().getDiskCache().get(UrlBuilder.getOriginalImageUrl("pic1")).exists());

        // sharing from the long-press menu then sends the original on screen, not the thumbnail
        loaded(activity);
        View image = activity.findViewById(R.id.image);
        touch(image, MotionEvent.ACTION_DOWN, image.getWidth() / 2f, image.getHeight() / 2f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ShadowDialog.getLatestDialog().findViewById(R.id.image_operate_share).performClick();
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Only file names are compared: the shared URI's last segment must be the disk-cache file
        // of the original image, not of the thumbnail.
        assertEquals(ImageLoader.getInstance().getDiskCache().get(UrlBuilder.getOriginalImageUrl("pic1")).getName(),
                ((android.net.Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());
    }

    @Test
    public void securityChatImageIsSecureWithoutLongPressMenu() {
        Activity activity = openChatImage("security");
        // A "security" chat sets FLAG_SECURE on the window, which blocks screenshots and
        // non-secure screen capture.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        View image = activity.findViewById(R.id.image);
        // The dialog captured before the long press must still be the latest one afterwards, which
        // proves no operations menu opened.
        Dialog before = ShadowDialog.getLatestDialog();
        touch(image, MotionEvent.ACTION_DOWN, image.getWidth() / 2f, image.getHeight() / 2f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(before, ShadowDialog.getLatestDialog());
    }
}
