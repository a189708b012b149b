/*
 * Tests uploads from a group disk. A file chosen in the image selector joins a queue that is
 * stored in the database and shown in an upload header, while a file from a local-file pick is
 * sent directly. Both routes are checked against the quota. Each test opens a disk, starts a
 * DiskTestSupport.Events recorder before picking, delivers the pick result through Robolectric,
 * then waits for the list, the stored tasks or the event log to reach the expected state.
 */
package com.neusoft.snap.disk;

import static com.neusoft.snap.disk.DiskTestSupport.files;
import static com.neusoft.snap.disk.DiskTestSupport.names;
import static com.neusoft.snap.disk.DiskTestSupport.openGroupDisk;
import static com.neusoft.snap.disk.DiskTestSupport.tempFile;
import static com.neusoft.snap.disk.DiskTestSupport.title;
import static com.neusoft.snap.disk.DiskTestSupport.titleRight;
import static com.neusoft.snap.disk.DiskTestSupport.uploadList;
import static com.neusoft.snap.disk.DiskTestSupport.uploadStatus;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.BaseAdapter;

import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.snap.db.SnapDBManager;
import com.yongchun.library.view.ImageSelectorActivity;
import com.zalteto.fjwl.R;
import com.zalteto.fjwl.TestEnv;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/** DISK-6 (background upload queue) and DISK-7 (direct upload with the quota check). */
@RunWith(RobolectricTestRunner.class)
public class DiskUploadTest {

    @After
    public void tearDown() {
        DiskTestSupport.tearDown();
    }

    /** Picks the files in the image selector opened from the title bar. */
    private static void pick(Activity disk, File... picked) {
        // The title-bar entry starts the image selector for a result. Its request intent is
        // fetched so the result can be delivered against it.
        titleRight(disk).performClick();
        ShadowActivity.IntentForResult request = shadowOf(disk).getNextStartedActivityForResult();
        assertEquals(ImageSelectorActivity.class.getName(), request.intent.getComponent().getClassName());
        ArrayList<String> paths = new ArrayList<>();
        for (File f : picked) {
            paths.add(f.getPath());
        }
        // The picked paths are returned under "outputList".
        shadowOf(disk).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("outputList", paths));
    }

    private static int storedTasks(String targetId) {
        // Counts the stored tasks of one target, using the group type and the root path "0".
        return SnapDBManager.getInstance(RuntimeEnvironment.getApplication()).getUploadTasks(targetId, "group", "0").size();
    }

    @Test
    public void queuedUploadIsStoredReportsProgressAndListsTheFileWhenDone() throws Exception {
        Activity disk = openGroupDisk("gUp");
        DiskTestSupport.Events events = new DiskTestSupport.Events();
        // The picked file is 64 KB, that is 64 * 1024 = 65536 bytes.
        pick(disk, tempFile("queued.jpg", 64 * 1024));
        // Right after the pick, the file appears as one waiting row in the header and as one
        // stored task.
        assertEquals(1, uploadList(disk).getAdapter().getCount());
        assertEquals("等待上传", uploadStatus(disk, 0));
        assertEquals(1, storedTasks("gUp"));

        // Once the file is listed, both its upload row and its stored task are gone.
        TestEnv.waitFor(() -> names(disk).contains("queued.jpg"));
        assertEquals(0, uploadList(disk).getAdapter().getCount());
        assertEquals(0, storedTasks("gUp"));
        // The log starts with types 5 and 6 and ends with progress 100 followed by type 3.
        assertEquals(Arrays.asList("5", "6"), events.log.subList(0, 2));
        assertEquals("2:100", events.log.get(events.log.size() - 2));
        assertEquals("3", events.log.get(events.log.size() - 1));
        int last = 0;
        // Every entry between the first two and the last must be type 2 with progress that never
        // goes down. substring(2) drops the "2:" prefix before parsing.
        for (String e : events.log.subList(2, events.log.size() - 1)) {
            int progress = Integer.parseInt(e.substring(2));
            assertTrue(e.startsWith("2:") && progress >= last);
            last = progress;
        }
    }

    @Test
    public void uploadRefusedByTheQuotaStaysAsAFailedRowAndIsNotQueuedAgainOnReload() throws Exception {
        Activity disk = openGroupDisk("tg1");
        DiskTestSupport.Events events = new DiskTestSupport.Events();
        pick(disk, tempFile("too-big.png", 4096));
        // Type 4 is the failure event. The row then shows the failure text with the quota reason,
        // and the task stays stored.
        TestEnv.waitFor(() -> events.log.contains("4"));
        assertEquals("上传失败 云盘空间不足", uploadStatus(disk, 0));
        assertEquals(1, storedTasks("tg1"));

        // The current adapter is kept so the reload can be detected, since a reload installs a new
        // adapter object, compared here by identity.
        BaseAdapter before = files(disk);
        UIEventManager.getInstance().broadcast(new UIEvent(UIEventType.RenameFileSuccess));
        TestEnv.waitFor(() -> files(disk) != before);
        assertEquals(1, uploadList(disk).getAdapter().getCount());
        // After the reload the failed row is still there, but type 4 was logged only once, so the
        // task was not sent again.
        assertEquals(1, Collections.frequency(events.log, "4"));
        assertEquals(Arrays.asList("宣传方案.pdf"), names(disk));
    }

    @Test
    public void directUploadReportsProgressThenReloadsTheFolder() throws Exception {
        Activity disk = openGroupDisk("gDirect");
        DiskTestSupport.Events events = new DiskTestSupport.Events();
        // This pick uses the action "pick.local.file" with request code 1, and its result carries
        // the path in "filePath".
        disk.startActivityForResult(new Intent("pick.local.file"), 1);
        ShadowActivity.IntentForResult request = shadowOf(disk).getNextStartedActivityForResult();
        File file = tempFile("report.doc", 2048);
        shadowOf(disk).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("filePath", file.getPath()));

        TestEnv.waitFor(() -> names(disk).contains("report.doc"));
        assertEquals("文件上传保存成功", ShadowToast.getTextOfLatestToast());
        // The direct upload sends progress notices, type 2 first and type 3 last.
        assertEquals("notice 2", events.log.get(0));
        assertEquals("notice 3", events.log.get(events.log.size() - 1));
        // The title's used figure now counts the 2048-byte file as 2KB of 1.0G.
        assertEquals("群文件(2KB/1.0G)", title(disk, R.id.title_bar));
    }

    @Test
    public void directUploadOverTheQuotaIsRefusedBeforeSending() throws Exception {
        Activity disk = openGroupDisk("tg1");
        DiskTestSupport.Events events = new DiskTestSupport.Events();
        // Group tg1 refuses this 4096-byte file on both pick routes.
        File file = tempFile("plan.pdf", 4096);
        disk.startActivityForResult(new Intent("pick.local.file"), 1);
        shadowOf(disk).receiveResult(shadowOf(disk).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("filePath", file.getPath()));
        assertEquals(disk.getString(R.string.pan_out_of_limit), ShadowToast.getTextOfLatestToast());

        // Clearing the toasts makes the second assertion depend only on the second pick.
        ShadowToast.reset();
        // Request code 2 returns the file as a data Uri instead of a "filePath" extra.
        disk.startActivityForResult(new Intent("pick.local.file"), 2);
        shadowOf(disk).receiveResult(shadowOf(disk).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(file)));
        assertEquals(disk.getString(R.string.pan_out_of_limit), ShadowToast.getTextOfLatestToast());
        TestEnv.waitFor(() -> true);
        // The log is checked after one waitFor pass, and an empty log means no upload event was
        // raised at all.
        assertTrue(events.log.isEmpty());
    }
}
