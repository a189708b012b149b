/*
 * Checks three lists outside the group folder screen: FileListAdapter rows for local files, the
 * grid of a group's images with its image viewer, and the root of the user's own disk. The adapter
 * test builds row views directly, with no screen. The other two tests log in, start their activity
 * and wait for data from the backend of TestEnv.
 */
package com.neusoft.snap.disk;

import static com.neusoft.snap.disk.DiskTestSupport.files;
import static com.neusoft.snap.disk.DiskTestSupport.title;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.nmaf.common.Constants;
import com.neusoft.snap.activities.ImagePagerActivity;
import com.neusoft.snap.activities.onlinedisk.GroupImageActivity;
import com.neusoft.snap.activities.onlinedisk.OnlineDiskActivity;
import com.neusoft.snap.adapter.FileListAdapter;
import com.zalteto.fjwl.R;
import com.zalteto.fjwl.TestEnv;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Arrays;

/** DISK-11 (local file rows), DISK-12 (group image grid and viewer), the own disk (MINE-12's screen). */
@RunWith(RobolectricTestRunner.class)
public class DiskListsTest {

    @After
    public void tearDown() {
        DiskTestSupport.tearDown();
    }

    @Test
    public void localFileRowsShowFoldersByNameAndFilesWithSizeAndDate() throws Exception {
        // A folder and a 2048-byte file in the app's cache dir give one row of each kind.
        File folder = new File(RuntimeEnvironment.getApplication().getCacheDir(), "docs");
        folder.mkdirs();
        File file = DiskTestSupport.tempFile("a.txt", 2048);
        FileListAdapter adapter = new FileListAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(folder, file), true);
        ListView parent = new ListView(RuntimeEnvironment.getApplication());

        // A folder row shows its name in the folder field and hides the size.
        View dirRow = adapter.getView(0, null, parent);
        assertEquals("docs", ((TextView) dirRow.findViewById(R.id.tv_foldername)).getText().toString());
        assertEquals(View.VISIBLE, dirRow.findViewById(R.id.tv_foldername).getVisibility());
        assertEquals(View.GONE, dirRow.findViewById(R.id.tv_filesize).getVisibility());

        // The folder row is passed back as convertView, so the file row must reset the fields that
        // the folder row changed.
        View fileRow = adapter.getView(1, dirRow, parent);
        assertEquals(View.GONE, fileRow.findViewById(R.id.tv_foldername).getVisibility());
        assertEquals("a.txt", ((TextView) fileRow.findViewById(R.id.tv_filename)).getText().toString());
        // 2048 bytes are shown as 2KB.
        assertEquals("2KB", ((TextView) fileRow.findViewById(R.id.tv_filesize)).getText().toString());
        // The expected date is built from the file's last-modified time in the yyyy/MM/dd HH:mm
        // pattern, rather than written as fixed text.
        assertEquals(new SimpleDateFormat("yyyy/MM/dd HH:mm").format(file.lastModified()),
                ((TextView) fileRow.findViewById(R.id.tv_filedate)).getText().toString());
    }

    @Test
    public void groupImagesFillTheGridAndATapOpensTheViewerAtThatImage() throws Exception {
        TestEnv.login("zhangsan", "123456");
        Activity images = TestEnv.start(new Intent(RuntimeEnvironment.getApplication(), GroupImageActivity.class)
                .putExtra(Constants.GROUP_ID, "g1"));
        // The grid is the first child of the content area. Its adapter fills once the group's
        // single image arrives.
        GridView grid = (GridView) ((ViewGroup) images.findViewById(R.id.disk_content)).getChildAt(0);
        TestEnv.waitFor(() -> grid.getAdapter().getCount() == 1);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.gridview_item_image).performClick();

        Intent pager = shadowOf(images).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
        String url = TestEnv.backend().root() + "image/obtain/file2?tenantId=zalteto";
        // The viewer receives every image address in the grid, here just one, and the position of
        // the tapped image.
        assertArrayEquals(new String[]{url}, pager.getStringArrayExtra("image_urls"));
        assertEquals(0, pager.getIntExtra("position", -1));
        // The address is opened over HTTP to show that it is actually served, answering 200.
        assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
    }

    @Test
    public void ownDiskListsTheUsersOwnRoot() {
        TestEnv.login("lisi", "123456");
        Activity disk = TestEnv.start(new Intent(RuntimeEnvironment.getApplication(), OnlineDiskActivity.class)
                .putExtra(Constants.DISK_TYPE, "0").putExtra(Constants.DISK_TITLE, "云盘"));
        TestEnv.waitFor(() -> files(disk) != null);
        // The own disk is opened with type "0". Its title shows 0B used of 1.0G, and its root is
        // empty.
        assertEquals("云盘(0B/1.0G)", title(disk, R.id.title_bar));
        assertEquals(0, files(disk).getCount());
    }
}
