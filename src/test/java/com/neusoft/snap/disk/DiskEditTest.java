/*
 * Covers the editing paths of a disk: multi-select deletion, creating a folder, and reloading the
 * list after file operations or a pull-down. Entries are written straight into the backend's data
 * with DiskTestSupport.addEntry. An action or a broadcast UI event must then make the open screen
 * load again, and each test ends by waiting until the new names appear. A pair of users has a disk
 * keyed "u:" plus both user ids, while group disks are keyed "g:" plus the group id.
 */
package com.neusoft.snap.disk;

import static com.neusoft.snap.disk.DiskTestSupport.addEntry;
import static com.neusoft.snap.disk.DiskTestSupport.files;
import static com.neusoft.snap.disk.DiskTestSupport.names;
import static com.neusoft.snap.disk.DiskTestSupport.openGroupDisk;
import static com.neusoft.snap.disk.DiskTestSupport.titleRight;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.neusoft.nmaf.common.Constants;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.snap.activities.onlinedisk.CreateFolderActivity;
import com.neusoft.snap.activities.onlinedisk.GroupFileActivity;
import com.neusoft.snap.activities.onlinedisk.MultiFileActivity;
import com.zalteto.fjwl.R;
import com.zalteto.fjwl.TestEnv;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/** DISK-4 (multi-select), DISK-5 (create a folder), DISK-8 (reload after file operations) and pull to refresh. */
@RunWith(RobolectricTestRunner.class)
public class DiskEditTest {

    @After
    public void tearDown() {
        DiskTestSupport.tearDown();
    }

    @Test
    public void multiSelectOpensTheListWhereOwnFilesAreDeleted() {
        // Adds two root files to group mg3. One is owned by u1001, the user whose login
        // openGroupDisk performs, and the other by a different user.
        addEntry("g:mg3", false, "m1", "我的笔记.txt", "u1001");
        addEntry("g:mg3", false, "m2", "他人文件.txt", "u1002");
        Activity disk = openGroupDisk("mg3");
        disk.findViewById(R.id.iv_file_multi).performClick();
        Intent intent = shadowOf(disk).peekNextStartedActivity();
        assertEquals(MultiFileActivity.class.getName(), intent.getComponent().getClassName());
        // The multi-select screen receives every entry of the current folder, together with the
        // disk's title, type, path, message type and group.
        assertEquals(2, ((ArrayList<?>) intent.getSerializableExtra(Constants.FILE_LIST)).size());
        assertEquals("群文件", intent.getStringExtra(Constants.DISK_TITLE));
        assertEquals(Constants.DISK_TYPE_GROUP, intent.getStringExtra(Constants.DISK_TYPE));
        assertEquals("0", intent.getStringExtra(Constants.PATH_ID));
        assertEquals("group", intent.getStringExtra(Constants.MESSAGE_TYPE));
        assertEquals("mg3", intent.getStringExtra(Constants.GROUP_ID));

        Activity multi = TestEnv.next();
        ListView rows = (ListView) ((ViewGroup) multi.findViewById(R.id.disk_content)).getChildAt(0);
        View others = rows.getAdapter().getView(0, null, rows);
        View own = rows.getAdapter().getView(1, null, rows);
        // Only the row of the logged-in user's own file shows the more icon.
        assertEquals(View.INVISIBLE, others.findViewById(R.id.iv_filemore).getVisibility());
        assertEquals(View.VISIBLE, own.findViewById(R.id.iv_filemore).getVisibility());
        titleRight(multi).performClick();
        // Confirming with nothing selected is refused with a toast.
        assertEquals("请选择文件", ShadowToast.getTextOfLatestToast());

        own.performClick();
        titleRight(multi).performClick();
        // Deleting the selected file closes the multi-select screen, and the disk reloads without
        // that file.
        TestEnv.waitFor(() -> multi.isFinishing() && names(disk).equals(Arrays.asList("他人文件.txt")));
    }

    @Test
    public void createdFolderShowsAfterTheReloadAndADuplicateIsRefused() {
        Activity disk = openGroupDisk("mg1");
        // The create screen receives the group and the current path, which is the root "0".
        disk.findViewById(R.id.iv_file_create).performClick();
        Intent intent = shadowOf(disk).peekNextStartedActivity();
        assertEquals(CreateFolderActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("mg1", intent.getStringExtra(Constants.GROUP_ID));
        assertEquals("0", intent.getStringExtra(Constants.PATH_ID));
        Activity create = TestEnv.next();
        ((EditText) ((ViewGroup) create.findViewById(R.id.disk_content)).getChildAt(0)).setText("活动照片");
        // The name field is the first child of the content area, and the title-bar entry submits
        // it.
        titleRight(create).performClick();
        // The disk shows the new folder only after it reloads.
        TestEnv.waitFor(() -> create.isFinishing() && names(disk).contains("活动照片"));

        // The same intent starts a second create screen. The same name is now refused with a
        // toast, and that screen stays open.
        Activity again = TestEnv.start(intent);
        ((EditText) ((ViewGroup) again.findViewById(R.id.disk_content)).getChildAt(0)).setText("活动照片");
        titleRight(again).performClick();
        TestEnv.waitFor(() -> "文件夹已存在".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!again.isFinishing());
    }

    @Test
    public void eachFileOperationEventReloadsThePairsDisk() {
        TestEnv.login("zhangsan", "123456");
        // The pair disk is opened with message type "user" and the two user ids in place of a
        // group id.
        Activity disk = TestEnv.start(new Intent(RuntimeEnvironment.getApplication(), GroupFileActivity.class)
                .putExtra(Constants.MESSAGE_TYPE, "user").putExtra(Constants.FIRST_USER_ID, "u1001")
                .putExtra(Constants.OTHER_USER_ID, "u1002").putExtra(Constants.PATH_ID, "0")
                .putExtra(Constants.DISK_TITLE, "共享文件"));
        TestEnv.waitFor(() -> files(disk) != null);
        UIEventType[] events = {UIEventType.RenameFileSuccess, UIEventType.DeleteFileSuccess,
                UIEventType.PanMoveSuccess, UIEventType.MultiDeleteFileSuccess};
        // Each round first adds a new folder and then broadcasts one event. The wait passes only
        // if that particular event made the screen fetch the list again.
        for (UIEventType type : events) {
            // The name embeds the event type, so each round looks for an entry that no earlier
            // reload could have loaded.
            String name = "目录" + type;
            addEntry("u:u1001,u1002", true, name, name, "u1002");
            UIEventManager.getInstance().broadcast(new UIEvent(type));
            TestEnv.waitFor(() -> names(disk).contains(name));
        }

        addEntry("u:u1001,u1002", true, "pulled", "下拉后出现", "u1002");
        ListView list = (ListView) disk.findViewById(R.id.mListView);
        // The drag starts 5 pixels below the top of the first row after the headers.
        float y = list.getChildAt(list.getHeaderViewsCount()).getTop() + 5; // the pull starts on the first row
        // A down, moves to 300 and 600 pixels below the start, and an up at the lowest point form
        // the pull-down gesture that starts a refresh.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_MOVE, 600}, {MotionEvent.ACTION_UP, 600}}) {
            // Every event uses down time 0, event time 10 and x 10. Only the action and the y
            // offset change.
            list.dispatchTouchEvent(MotionEvent.obtain(0, 10, e[0], 10, y + e[1], 0));
        }
        TestEnv.waitFor(() -> names(disk).contains("下拉后出现"));
    }
}
