/*
 * Drives the group disk screens through their UI under Robolectric: opening the disk from a group
 * chat, stepping into a folder and then a file, live search, the time-sort toggle, and the exit
 * notice that closes the disk. Each test opens its screen either by hand or through
 * DiskTestSupport.openGroupDisk, waits for the first folder load, then clicks views and reads the
 * FileVO names from the adapter. The two private helpers find the SnapAlertDialog that was shown
 * and find a view by predicate inside a dialog's window. The shared tearDown runs after every test
 * so that screens from one test stop receiving UI events in the next.
 */
package com.neusoft.snap.disk;

import static com.neusoft.snap.disk.DiskTestSupport.files;
import static com.neusoft.snap.disk.DiskTestSupport.list;
import static com.neusoft.snap.disk.DiskTestSupport.names;
import static com.neusoft.snap.disk.DiskTestSupport.openGroupDisk;
import static com.neusoft.snap.disk.DiskTestSupport.title;
import static com.neusoft.snap.disk.DiskTestSupport.titleRight;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.neusoft.libuicustom.SnapAlertDialog;
import com.neusoft.nmaf.common.Constants;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.snap.activities.im.TalkGroupChatActivity;
import com.neusoft.snap.activities.onlinedisk.GroupFileActivity;
import com.neusoft.snap.onlinedisk.detail.FileDetailActivity;
import com.zalteto.fjwl.R;
import com.zalteto.fjwl.TestEnv;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.function.Predicate;

/** DISK-1 (browse), DISK-2 (search), DISK-3 (sort by time), DISK-9 (removed from the group). */
@RunWith(RobolectricTestRunner.class)
public class DiskBrowseTest {

    @After
    public void tearDown() {
        DiskTestSupport.tearDown();
    }

    @Test
    public void groupChatOpensItsDiskWithTheQuotaInTheTitleAndFoldersAndFilesOpen() {
        TestEnv.login("zhangsan", "123456");
        // The chat is opened with its group id, name and creator. The third child of its title bar
        // is the entry that starts the disk.
        Activity chat = TestEnv.start(new Intent(RuntimeEnvironment.getApplication(), TalkGroupChatActivity.class)
                .putExtra("discussionGroupId", "g1").putExtra("name", "书法交流群").putExtra("creatorId", "u1001"));
        ((ViewGroup) chat.findViewById(R.id.chat_title_bar)).getChildAt(2).performClick();
        Activity disk = TestEnv.next();
        // The adapter is null until the first listing arrives, so every read of names must wait
        // for it.
        TestEnv.waitFor(() -> files(disk) != null);
        // The title shows the used and total quota in brackets after the base title, here 80KB
        // used of 2.0G.
        assertEquals("群文件(80KB/2.0G)", title(disk, R.id.title_bar));
        assertEquals(Arrays.asList("会议纪要", "书法作品.png", "活动通知.docx"), names(disk));

        // Row 0 is the folder, because folders come first. Clicking the row view that getView
        // builds is what starts the sub-folder screen.
        files(disk).getView(0, null, list(disk)).performClick();
        // peek leaves the intent queued, unlike getNextStartedActivity, which is used for the file
        // detail below.
        Intent next = shadowOf(disk).peekNextStartedActivity();
        assertEquals("dir1", next.getStringExtra(Constants.PATH_ID));
        assertEquals("g1", next.getStringExtra(Constants.GROUP_ID));
        Activity folder = TestEnv.next();
        assertTrue(folder instanceof GroupFileActivity);
        TestEnv.waitFor(() -> files(folder) != null);
        assertEquals(Arrays.asList("三月例会纪要.docx"), names(folder));
        // The sub-folder keeps the disk's quota figures but puts its own folder name in front of
        // them.
        assertEquals("会议纪要(80KB/2.0G)", title(folder, R.id.title_bar));

        files(folder).getView(0, null, list(folder)).performClick();
        assertEquals(FileDetailActivity.class.getName(), shadowOf(folder).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void searchesTheWholeDiskOnEachEditAndClearingRestoresTheFolder() {
        Activity disk = openGroupDisk("g1");
        EditText search = (EditText) disk.findViewById(R.id.onlineDiskSearchEdt);
        // Each edit searches the whole disk, so a folder and a file from inside that folder come
        // back together.
        search.setText("纪要");
        TestEnv.waitFor(() -> names(disk).size() == 2);
        assertEquals(Arrays.asList("会议纪要", "三月例会纪要.docx"), names(disk));
        // During a search the list carries one header instead of two, and both the operate bar and
        // the title-bar entry are hidden.
        assertEquals(1, list(disk).getHeaderViewsCount());
        assertEquals(View.GONE, disk.findViewById(R.id.operate).getVisibility());
        assertEquals(View.GONE, titleRight(disk).getVisibility());

        search.setText("不存在的文件");
        TestEnv.waitFor(() -> names(disk).isEmpty());
        // An empty result also raises a toast.
        assertEquals("暂无要显示的数据", ShadowToast.getTextOfLatestToast());

        search.setText("");
        // There is no wait here, because clearing the box is expected to show the folder again at
        // once. The names are compared as sets, so only membership is checked, not order.
        assertEquals(new HashSet<>(Arrays.asList("会议纪要", "书法作品.png", "活动通知.docx")), new HashSet<>(names(disk)));
        assertEquals(2, list(disk).getHeaderViewsCount());
        assertEquals(View.VISIBLE, disk.findViewById(R.id.operate).getVisibility());
        assertEquals(View.VISIBLE, titleRight(disk).getVisibility());

        // the box is cleared before the reply comes: the reply does not replace the folder
        search.setText("纪要");
        search.setText("");
        // Calling waitFor on a clock condition gives a one-second pause in which a late search
        // reply would land. After it, the folder must still hold its three entries.
        final long end = System.currentTimeMillis() + 1000;
        TestEnv.waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(3, names(disk).size());
    }

    @Test
    public void sortButtonTogglesBetweenOldestAndNewestFirstWithFoldersOnTop() {
        Activity disk = openGroupDisk("g1");
        // The first click reverses the order of the two files while the folder stays on top. The
        // second click restores the opening order.
        disk.findViewById(R.id.iv_file_sort).performClick();
        assertEquals(Arrays.asList("会议纪要", "活动通知.docx", "书法作品.png"), names(disk));
        disk.findViewById(R.id.iv_file_sort).performClick();
        assertEquals(Arrays.asList("会议纪要", "书法作品.png", "活动通知.docx"), names(disk));
    }

    @Test
    public void exitNoticeOfThisGroupShowsTheReasonAndClosesTheDisk() {
        Activity disk = openGroupDisk("g1");
        // An exit notice for another group id must not raise a dialog.
        UIEvent other = new UIEvent(UIEventType.GroupExitMsg);
        other.putData("groupId", "mg1");
        other.putData("group_exit_reason_msg", "别的群");
        UIEventManager.getInstance().broadcast(other);
        assertEquals(null, alert());

        UIEvent exit = new UIEvent(UIEventType.GroupExitMsg);
        exit.putData("groupId", "g1");
        exit.putData("group_exit_reason_msg", "该群已被解散");
        UIEventManager.getInstance().broadcast(exit);
        // The notice for this group shows a SnapAlertDialog whose text is the reason carried in
        // the event.
        Dialog dialog = alert();
        assertTrue(dialog.isShowing());
        View root = dialog.getWindow().getDecorView();
        assertTrue(find(root, v -> v instanceof TextView && "该群已被解散".equals(((TextView) v).getText().toString())) != null);
        // The first visible button is pressed, and that alone must finish the disk screen.
        find(root, v -> v instanceof Button && v.getVisibility() == View.VISIBLE).performClick();
        assertTrue(disk.isFinishing());
    }

    /**
     * Returns the first SnapAlertDialog among all dialogs shown so far in the test, or null when
     * none was shown.
     */
    private static Dialog alert() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof SnapAlertDialog) {
                return d;
            }
        }
        return null;
    }

    /**
     * Searches depth-first in pre-order: the view itself is tested before its children, and the
     * first match in child order wins.
     */
    private static View find(View view, Predicate<View> match) {
        if (match.test(view)) {
            return view;
        }
        // The instanceof test in the loop condition keeps leaf views from being cast. For a leaf
        // the loop never runs and null is returned.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
