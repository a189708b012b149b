/*
 * Drives the post editor and the feed list that opens it, then checks what lands in the backend's
 * "feeds" and "imMessages" collections. The @Before method logs in and keeps the backend, so it is
 * set before stored() or mentions() read from it. A fake MediaStore provider feeds the image
 * dialog with chosen file paths. Views are found by their shown text, and the main looper is idled
 * after each click so posted work has run before the next assertion. Results from picker screens
 * are handed back to the editor with receiveResult, using the picker's own intent as the request.
 */
package com.neusoft.snap.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.neusoft.libuicustom.ConfirmDialog;
import com.neusoft.snap.activities.ImagePagerActivity;
import com.neusoft.snap.activities.feed.FeedListActivity;
import com.neusoft.snap.activities.feed.ReleaseTrendsActivity;
import com.neusoft.snap.utils.AppSettings;
import com.neusoft.snap.views.ImageSelectDialog;
import com.neusoft.snap.vo.FeedListVO;
import com.zalteto.fjwl.R;
import com.zalteto.fjwl.TestEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import backend.Backend;

/** The post editor (FEED-1..9, UTIL-3) and the feed list that starts it. */
@RunWith(RobolectricTestRunner.class)
public class ReleaseTrendsActivityTest {
    /**
     * Set again before each test; stored() and mentions() read posts and messages from it.
     */
    private Backend backend;

    @Before
    public void login() {
        backend = TestEnv.backend();
        TestEnv.login("zhangsan", "123456");
    }

    static File png(String name) throws Exception {
        // Files go into the app's cache dir, and reusing a name overwrites the earlier image.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // A blank 40x30 RGB image is enough for the editor to decode and show a thumbnail.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    /** The device's MediaStore, answering with these paths (newest first) as the images. */
    public static class Gallery extends ContentProvider {
        /**
         * Static because the provider instance is created by Robolectric, not by the test;
         * gallery() sets it before registering the provider.
         */
        static String[] paths = {};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Only the DATA column is offered, one row per path in array order, whatever
            // projection, selection or sort order is asked for.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String path : paths) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded; the write methods below change
            // nothing and report no rows.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    static void gallery(String... paths) {
        // An empty argument list gives an empty gallery, which the camera test uses.
        Gallery.paths = paths;
        // Registers a fresh provider under the MediaStore authority, so later queries see the
        // paths set just above.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
    }

    /** Picks these pictures in the editor's image dialog. */
    private static void pickPictures(ReleaseTrendsActivity editor, File... files) {
        String[] paths = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            paths[i] = files[i].getPath();
        }
        // The gallery must hold exactly these files before the dialog opens, because the grid
        // positions clicked below are taken to be these files in order.
        gallery(paths);
        click(editor, "图片");
        ImageSelectDialog dialog = (ImageSelectDialog) editor.getSupportFragmentManager().findFragmentByTag("change_photo");
        GridView grid = dialog.getView().findViewById(R.id.image_select_grid);
        // The grid fills asynchronously, so the test waits for its count to equal the number of
        // files instead of asserting at once.
        TestEnv.waitFor(() -> grid.getCount() == files.length);
        for (int i = 0; i < files.length; i++) {
            // Clicks positions 0 to n-1; with three files, positions 0, 1 and 2 select a, b and c
            // in that order.
            grid.performItemClick(null, i, i);
        }
        dialog.getView().findViewById(R.id.image_select_ok).performClick();
        // Lets the editor add the thumbnails for the confirmed selection before the caller
        // inspects them.
        idle();
    }

    private static ReleaseTrendsActivity editor(Intent intent) {
        // Null starts the editor with no extras; the group test passes its own intent carrying
        // groupId and groupName.
        return (ReleaseTrendsActivity) TestEnv.start(intent == null ? new Intent(RuntimeEnvironment.getApplication(), ReleaseTrendsActivity.class) : intent);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the view showing this text (the editor's tool buttons have no id). */
    private static void click(Activity activity, String text) {
        // Searches the whole window, so texts inside any layout are found; the assertion message
        // names the text when nothing matches.
        View view = find(activity.getWindow().getDecorView(), text);
        assertNotNull(text, view);
        view.performClick();
        idle();
    }

    private static View find(View view, String text) {
        // Depth first: a matching TextView is returned before its children are searched, and the
        // first match in child order wins.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // For a view that is not a ViewGroup the loop condition fails at once and null is
        // returned.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Title bar: child 0 = back, child 2 = the right button. */
    private static void titleBar(Activity activity, int child) {
        ((ViewGroup) activity.findViewById(activity instanceof ReleaseTrendsActivity ? R.id.title_bar : R.id.feed_title_bar)).getChildAt(child).performClick();
        // The click above uses the editor's bar for the editor and the feed list's bar for any
        // other activity; idling runs the click's posted work.
        idle();
    }

    private static EditText text(Activity editor) {
        return editor.findViewById(R.id.releasetrendsedittext);
    }

    /** Picks the row with this text in a list screen and hands its answer back to the editor. */
    private static void pick(ReleaseTrendsActivity editor, String row) {
        // TestEnv.next() gives the activity the editor has just started, which is the list picker
        // here.
        Activity picker = TestEnv.next();
        ListView list = picker.findViewById(R.id.feed_list);
        // Rows load asynchronously, so the test waits until the wanted text is present before
        // taking its index.
        TestEnv.waitFor(() -> rows(list).contains(row));
        int index = rows(list).indexOf(row);
        list.performItemClick(null, index, index);
        // Picking a row must set a result and finish the picker before the result is handed on.
        assertTrue(picker.isFinishing());
        // Hands the picker's result code and data to the editor's result handling by hand, with
        // the picker's intent as the request.
        shadowOf(editor).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getCount(); i++) {
            // Rows are compared by String.valueOf of each item, so a row matches when its item's
            // string equals the text given.
            rows.add(String.valueOf(list.getItemAtPosition(i)));
        }
        return rows;
    }

    /** The next intent the app started, past the permission requests. */
    private static Intent started() {
        idle();
        Intent intent;
        // Permission request intents come before the activity under test, so they are skipped;
        // null is returned once the queue is empty.
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction()));
        return intent;
    }

    private void publish(Activity editor) {
        // Child 2 is the publish button; a failed send leaves the editor open, so this wait ends
        // only after a successful publish.
        titleBar(editor, 2);
        TestEnv.waitFor(editor::isFinishing);
    }

    private JsonObject stored(String content) {
        // Looks a post up by its text, which is why each test publishes text of its own.
        return backend.find("feeds", "content", content);
    }

    @Test
    public void publishesFromTheFeedListWithPicturesScopeAndPlace() throws Exception {
        Activity list = TestEnv.start(new Intent(RuntimeEnvironment.getApplication(), FeedListActivity.class));
        ListView feeds = list.findViewById(R.id.feed_list);
        // At least two rows means the list has loaded before the new post is expected at its top.
        TestEnv.waitFor(() -> feeds.getCount() >= 2);
        titleBar(list, 2);
        ReleaseTrendsActivity editor = (ReleaseTrendsActivity) TestEnv.next();
        text(editor).setText("周末去看书法展");

        File b = png("b.png");
        // b is the middle of three pictures, so it is index 1 in the pager check below.
        pickPictures(editor, png("a.png"), b, png("c.png"));
        ViewGroup photos = editor.findViewById(R.id.exe_discuss_photo_layout);
        assertEquals(3, photos.getChildCount());
        photos.getChildAt(1).findViewById(R.id.team_send_img).performClick();
        Intent pager = started();
        assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
        assertEquals("file://" + b.getPath(), pager.getStringArrayExtra("image_urls")[1]);
        assertEquals(1, pager.getIntExtra("position", -1));
        // Deleting the first thumbnail leaves two, the image count later expected in the stored
        // post.
        photos.getChildAt(0).findViewById(R.id.team_send_dele).performClick();
        assertEquals(2, photos.getChildCount());

        editor.findViewById(R.id.setpublicbutton).performClick();
        pick(editor, "书法交流群");
        assertEquals("书法交流群", ((TextView) editor.findViewById(R.id.fasongweizhi)).getText().toString());

        // The fix sits next to 三坊七巷 (26.0856, 119.2978) and further from 福州站 (26.11, 119.31); the
        // list below is expected to hold only the nearer place.
        LocationClient.setFix(26.0855, 119.2977);
        GeoCoder.clearPlaces();
        GeoCoder.addPlace("福州站", 26.11, 119.31);
        GeoCoder.addPlace("三坊七巷", 26.0856, 119.2978);
        click(editor, "位置");
        // Locating asks for a runtime permission; the place list is read after it is granted.
        TestEnv.allowPermissions(editor);
        ListView places = ShadowDialog.getLatestDialog().findViewById(R.id.positionlistview);
        TestEnv.waitFor(() -> places.getCount() == 1);
        places.performItemClick(null, 0, 0);
        assertEquals("三坊七巷", ((TextView) editor.findViewById(R.id.releaseposition)).getText().toString());

        publish(editor);
        // The result code is compared as the literal -10, the same code passed to the feed list
        // below.
        assertEquals(-10, shadowOf(editor).getResultCode());
        JsonObject post = stored("周末去看书法展");
        // g1 is the scope id returned for the group picked by name above.
        assertEquals("g1", post.get("scopeId").getAsString());
        assertEquals("三坊七巷", post.get("positionDes").getAsString());
        assertEquals(2, post.getAsJsonArray("images").size());
        // Delivers the editor's result to the list, which must then show the new post first.
        shadowOf(list).receiveResult(editor.getIntent(), -10, shadowOf(editor).getResultIntent());
        assertEquals("周末去看书法展", ((FeedListVO) feeds.getItemAtPosition(0)).getContent());

        // read back from the server: FeedListReponse gives the pictures and the scope
        Activity again = TestEnv.start(new Intent(RuntimeEnvironment.getApplication(), FeedListActivity.class));
        ListView rows = again.findViewById(R.id.feed_list);
        TestEnv.waitFor(() -> rows.getCount() > 0);
        FeedListVO first = (FeedListVO) rows.getItemAtPosition(0);
        assertEquals("周末去看书法展", first.getContent());
        assertEquals("书法交流群", first.getScopeName());
        assertEquals(2, first.getImage().size());
    }

    private int mentions() {
        int n = 0;
        synchronized (backend) {
            // Reads the message list while holding the backend's lock.
            for (JsonElement e : backend.list("imMessages")) {
                JsonObject bean = e.getAsJsonObject().getAsJsonObject("bean");
                // Only messages to u1002 whose bean contains the mention phrase count; the tests
                // compare against a count taken before they run, so earlier messages do not
                // matter.
                n += "u1002".equals(bean.get("recipient").getAsString()) && bean.toString().contains("我在文艺圈中@了你") ? 1 : 0;
            }
        }
        return n;
    }

    @Test
    public void aMentionIsInsertedAndTheMentionedUserIsMessaged() {
        int before = mentions();
        ReleaseTrendsActivity editor = editor(null);
        click(editor, "@");
        pick(editor, "李四");
        // The picked name is inserted after @ with a trailing space.
        assertEquals("@李四 ", text(editor).getText().toString());
        text(editor).append("一起去吧");
        publish(editor);
        // The message is sent asynchronously, so the test waits for the count to rise by exactly
        // one.
        TestEnv.waitFor(() -> mentions() == before + 1);
    }

    @Test
    public void aMentionRemovedFromTheTextSendsNoMessage() throws Exception {
        int before = mentions();
        ReleaseTrendsActivity editor = editor(null);
        click(editor, "@");
        pick(editor, "李四");
        // setText replaces the whole text, so the mention is no longer in the post.
        text(editor).setText("不提别人了");
        publish(editor);
        // With no event to wait for when nothing should happen, the test sleeps briefly and drains
        // the looper before checking that the count is unchanged.
        Thread.sleep(300);
        idle();
        assertEquals(before, mentions());
    }

    @Test
    public void theFlagPanelSetsThePostType() {
        ReleaseTrendsActivity editor = editor(null);
        ViewGroup panel = editor.findViewById(R.id.saygoodpopwin);
        View icon = editor.findViewById(R.id.releasetrendsflag);
        click(editor, "标记");
        assertEquals(View.VISIBLE, panel.getVisibility());
        // The first tap on the third flag hides the panel and shows the flag icon, the second
        // clears it, and the third selects it again for the publish below.
        panel.getChildAt(2).performClick();
        assertEquals(View.INVISIBLE, panel.getVisibility());
        assertEquals(View.VISIBLE, icon.getVisibility());
        panel.getChildAt(2).performClick();
        assertEquals(View.GONE, icon.getVisibility());
        panel.getChildAt(2).performClick();

        // With a flag chosen the picture button only toasts, and no image dialog fragment is
        // added.
        click(editor, "图片");
        assertEquals("已选择标记，不能再插入图片", ShadowToast.getTextOfLatestToast());
        assertNull(editor.getSupportFragmentManager().findFragmentByTag("change_photo"));

        text(editor).setText("这幅字值得一颗星");
        publish(editor);
        JsonObject post = stored("这幅字值得一颗星");
        assertEquals("Microblog_Published_Commend", post.get("feedType").getAsString());
        // The third flag in the panel is stored as commendType p3.
        assertEquals("p3", post.get("commendType").getAsString());
    }

    @Test
    public void theScopePickerOffersOpenAndTheUsersGroups() {
        ReleaseTrendsActivity editor = editor(null);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.setpublicbutton).getVisibility());
        editor.findViewById(R.id.setpublicbutton).performClick();
        Activity picker = TestEnv.next();
        ListView list = picker.findViewById(R.id.feed_list);
        // More than one row means the groups have loaded after the fixed first row.
        TestEnv.waitFor(() -> list.getCount() > 1);
        List<String> rows = rows(list);
        assertEquals("公开", rows.get(0));
        assertTrue(rows.containsAll(Arrays.asList("书法交流群", "宣传小组")));
        // Only some of the user's groups are offered; 编辑小组 must be absent.
        assertFalse(rows.contains("编辑小组"));
        // The open scope is the preselected row.
        assertEquals(0, list.getCheckedItemPosition());
        list.performItemClick(null, 0, 0);
        shadowOf(editor).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("公开", ((TextView) editor.findViewById(R.id.fasongweizhi)).getText().toString());
        text(editor).setText("大家好");
        publish(editor);
        assertEquals("open", stored("大家好").get("scopeId").getAsString());
    }

    @Test
    public void inAGroupTheScopeIsTheGroup() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReleaseTrendsActivity.class);
        intent.putExtra("groupId", "tg1");
        intent.putExtra("groupName", "宣传小组");
        ReleaseTrendsActivity editor = editor(intent);
        // With groupId and groupName extras, the scope can't be changed: the button is gone, the
        // name is shown and the id becomes scopeId.
        assertEquals(View.GONE, editor.findViewById(R.id.setpublicbutton).getVisibility());
        assertEquals("宣传小组", ((TextView) editor.findViewById(R.id.setpublictextview)).getText().toString());
        text(editor).setText("小组通知");
        publish(editor);
        assertEquals("tg1", stored("小组通知").get("scopeId").getAsString());
    }

    @Test
    public void aFailedSendCanBeRetried() throws Exception {
        ReleaseTrendsActivity editor = editor(null);
        text(editor).setText("再试一次");
        pickPictures(editor, png("r.png"));
        // the picked group has been dissolved meanwhile: the server refuses the scope
        editor.findViewById(R.id.setpublicbutton).performClick();
        // No picker is driven here; its request intent is taken from the queue and a result is
        // made up for it.
        Intent request = started();
        // The positionflag value is an id the server refuses, so the publish below fails.
        shadowOf(editor).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("positionflag", "gone").putExtra("positionName", "已解散"));
        titleBar(editor, 2);
        // A failure is reported by toast and leaves the editor open for another try.
        TestEnv.waitFor(() -> "发布失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(editor.isFinishing());
        // the loading shown for the publish is gone
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // This view reopens the scope picker, and this time the open scope is returned.
        editor.findViewById(R.id.fasongposition).performClick();
        request = started();
        shadowOf(editor).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("positionflag", "open"));
        publish(editor);
        // The picture picked before the failed attempt is still attached and is stored once.
        assertEquals(1, stored("再试一次").getAsJsonArray("images").size());
    }

    @Test
    public void anEmptyPostIsRefused() {
        // The count taken before shows that the refused post stored nothing.
        int before = backend.list("feeds").size();
        ReleaseTrendsActivity editor = editor(null);
        titleBar(editor, 2);
        TestEnv.waitFor(() -> "发布失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(editor.isFinishing());
        assertEquals(before, backend.list("feeds").size());
    }

    @Test
    public void topicsAndTheLimitOf140Characters() {
        ReleaseTrendsActivity editor = editor(null);
        TextView count = editor.findViewById(R.id.releasetrendssize);
        // The counter shows characters left out of 140.
        assertEquals("140", count.getText().toString());
        click(editor, "#话题");
        // The topic button inserts a pair of # marks with the cursor between them, using two
        // characters: 140 - 2 = 138.
        assertEquals("##", text(editor).getText().toString());
        assertEquals(1, text(editor).getSelectionStart());
        assertEquals("138", count.getText().toString());

        // 139 characters leave 1, fewer than the 2 a topic needs, so the button below must change
        // neither text nor counter.
        char[] full = new char[139];
        Arrays.fill(full, '字');
        text(editor).setText(new String(full));
        assertEquals("1", count.getText().toString());
        click(editor, "#话题");
        assertEquals(new String(full), text(editor).getText().toString());
        assertEquals("1", count.getText().toString());
    }

    @Test
    public void leavingAsksFirstWhenThereIsContent() throws Exception {
        ReleaseTrendsActivity empty = editor(null);
        // An empty editor closes at once and reports RESULT_CANCELED.
        empty.onBackPressed();
        assertTrue(empty.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(empty).getResultCode());

        ReleaseTrendsActivity withPicture = editor(null);
        pickPictures(withPicture, png("d.png"));
        // With a picture attached, back asks first: the editor stays open behind a confirm dialog.
        titleBar(withPicture, 0);
        assertFalse(withPicture.isFinishing());
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof ConfirmDialog && confirm.isShowing());
        // The confirm button is found by the platform's OK string, so it matches whatever locale
        // the test runs in.
        find(confirm.getWindow().getDecorView(), confirm.getContext().getString(android.R.string.ok)).performClick();
        assertTrue(withPicture.isFinishing());
    }

    @Test
    public void anInvalidFixShowsTheLocationTip() {
        // With no fix set, locating fails, which brings up both the GPS tip and the failure toast.
        LocationClient.clearFix();
        // Built through a controller so the test can later pause, stop and destroy the screen.
        ActivityController<ReleaseTrendsActivity> screen = Robolectric.buildActivity(ReleaseTrendsActivity.class).setup();
        ReleaseTrendsActivity editor = screen.get();
        click(editor, "位置");
        TestEnv.allowPermissions(editor);
        idle();
        AlertDialog tip = (AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请打开GPS定位服务", shadowOf(tip).getMessage().toString());
        assertEquals("定位失败，请检查网络", ShadowToast.getTextOfLatestToast());
        // Confirming the tip closes it, and the progress bar must then be invisible.
        tip.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(tip.isShowing());
        assertEquals(View.INVISIBLE, editor.findViewById(R.id.progress_bar).getVisibility());

        // leaving the screen stops locating: no more fixes (90 s apart) come to it
        int toasts = ShadowToast.shownToastCount();
        screen.pause().stop().destroy();
        // Waiting 91 s passes one full 90 s interval; an unchanged toast count shows that no fix
        // came after the screen was destroyed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(91));
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void aPhotoFromTheCameraIsAdded() throws Exception {
        ReleaseTrendsActivity editor = editor(null);
        // An empty gallery, so the one picture added must come from the camera.
        gallery();
        click(editor, "图片");
        ImageSelectDialog dialog = (ImageSelectDialog) editor.getSupportFragmentManager().findFragmentByTag("change_photo");
        dialog.getView().findViewById(R.id.image_select_camera).performClick();
        TestEnv.allowPermissions(editor);
        Intent camera = started();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The capture intent must carry an output URI for the photo.
        assertNotNull(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        File photo = new File(AppSettings.getInstance().getCameraFilePath());
        // Writes a JPEG to the path the app keeps for camera captures, before the result is
        // delivered.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        // RESULT_OK with no data: the editor must pick up the photo from its stored path.
        shadowOf(editor).receiveResult(camera, Activity.RESULT_OK, null);
        idle();
        assertEquals(1, ((ViewGroup) editor.findViewById(R.id.exe_discuss_photo_layout)).getChildCount());
        // After a capture the image dialog is gone as well.
        assertNull(editor.getSupportFragmentManager().findFragmentByTag("change_photo"));
    }
}
