/*
 * Static helpers shared by the disk test classes. openGroupDisk logs in, starts a
 * GroupFileActivity at the root of a group's disk and waits for the first listing. list, files and
 * names then read the folder rows through the ListView's header wrapper, and uploadList and
 * uploadStatus read the upload rows that a header holds. addEntry writes straight into the
 * backend's JSON data under its lock, Events records upload events, and tearDown unhooks every
 * screen and closes the database after each test.
 */
package com.neusoft.snap.disk;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.common.ActivityStack;
import com.neusoft.nmaf.common.Constants;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventHandler;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.activities.onlinedisk.GroupFileActivity;
import com.neusoft.snap.db.SnapDBManager;
import com.neusoft.snap.vo.FileVO;
import com.zalteto.fjwl.R;
import com.zalteto.fjwl.TestEnv;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Shared steps of the disk tests: opening a group's disk, reading its rows and header, stand-in data. */
final class DiskTestSupport {
    private DiskTestSupport() {
    }

    /** Ends a test: its screens stop receiving UI events (Robolectric does not destroy them), the database closes. */
    static void tearDown() {
        // Keeps taking the top of the ActivityStack until it is empty. Each screen is unregistered
        // first and then removed, and the removal is what lets the loop reach the next screen.
        for (Activity a; (a = ActivityStack.getInstance().getTopActivity()) != null; ) {
            UIEventManager.getInstance().unregister(a);
            ActivityStack.getInstance().remove(a);
        }
        SnapDBManager.getInstance(SnapApplication.getAppContext()).close();
    }

    /** Logs zhangsan (u1001) in and opens the root of a group's disk as the group chat would (with its creator). */
    static Activity openGroupDisk(String groupId) {
        TestEnv.login("zhangsan", "123456");
        // The creator id comes from the group's record in the backend. For a group id with no
        // record, the extra is put as null.
        JsonObject group = TestEnv.backend().find("groups", "id", groupId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupFileActivity.class)
                .putExtra(Constants.GROUP_ID, groupId).putExtra(Constants.CREATOR_ID, group == null ? null : group.get("creatorId").getAsString())
                .putExtra(Constants.MESSAGE_TYPE, "group").putExtra(Constants.PATH_ID, "0")
                .putExtra(Constants.DISK_TITLE, "群文件");
        Activity activity = TestEnv.start(intent);
        // The wait ends once the list has its adapter, so callers can read names at once.
        TestEnv.waitFor(() -> files(activity) != null);
        return activity;
    }

    static ListView list(Activity activity) {
        return (ListView) activity.findViewById(R.id.mListView);
    }

    /** The FileAdapter behind the folder list (null before the first load). */
    static BaseAdapter files(Activity activity) {
        ListAdapter adapter = list(activity).getAdapter();
        // The list has header views, so ListView wraps the adapter in a HeaderViewListAdapter. The
        // wrapped adapter is the one that holds the FileVO items.
        return adapter == null ? null : (BaseAdapter) ((HeaderViewListAdapter) adapter).getWrappedAdapter();
    }

    static List<String> names(Activity activity) {
        List<String> names = new ArrayList<>();
        // files is called again on each read, so the count and the items always come from the
        // list's current adapter.
        for (int i = 0; i < files(activity).getCount(); i++) {
            names.add(((FileVO) files(activity).getItem(i)).getName());
        }
        return names;
    }

    /** The upload rows of the list header. */
    static ListView uploadList(Activity activity) {
        ListView list = list(activity);
        // For positions below the header count, the ListView's adapter returns the header views
        // themselves. The first header containing the upload list is used, and null means no
        // header has one.
        for (int i = 0; i < list.getHeaderViewsCount(); i++) {
            View found = list.getAdapter().getView(i, null, list).findViewById(R.id.list_header_upload);
            if (found != null) {
                return (ListView) found;
            }
        }
        return null;
    }

    static String uploadStatus(Activity activity, int row) {
        ListView uploads = uploadList(activity);
        // An upload row shows its status in the date field.
        return ((TextView) uploads.getAdapter().getView(row, null, uploads).findViewById(R.id.tv_filedate)).getText().toString();
    }

    static String title(Activity activity, int id) {
        // The title text is taken as the second child of the title bar view.
        return ((TextView) ((ViewGroup) activity.findViewById(id)).getChildAt(1)).getText().toString();
    }

    /** The right-hand entry of a SnapTitleBar. */
    static View titleRight(Activity activity) {
        // The entry is found by position, as child 2 of the bar.
        return ((SnapTitleBar) activity.findViewById(R.id.title_bar)).getChildAt(2);
    }

    static File tempFile(String name, int size) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The file holds size zero bytes, so its length is exactly size. A file of the same
            // name is overwritten.
            out.write(new byte[size]);
        }
        return file;
    }

    /** Puts a folder or file straight into the stand-in's data. */
    static void addEntry(String disk, boolean dir, String id, String name, String owner) {
        JsonObject o = new JsonObject();
        // Every entry sits in the root "0" with size 100, type txt and the current time as its
        // upload time, and the owner is also recorded as its creator.
        for (String[] kv : new String[][]{{"id", id}, {"disk", disk}, {"parent", "0"}, {"name", name}, {"owner", owner},
                {"creator", owner}, {"creatorName", ""}, {"orderNumber", "1"}, {"publisherName", ""}, {"sizeInBytes", "100"},
                {"type", "txt"}, {"uploadTime", String.valueOf(System.currentTimeMillis())}, {"isImage", "0"}}) {
            o.addProperty(kv[0], kv[1]);
        }
        // The add runs while holding the backend object's lock, so it cannot interleave with other
        // code that locks the same object.
        synchronized (TestEnv.backend()) {
            // Folders and files go into separate arrays under "disk".
            TestEnv.backend().data.getAsJsonObject("disk").getAsJsonArray(dir ? "dirs" : "files").add(o);
        }
    }

    /** Logs the upload events as they arrive: "type" or "type:progress" (UploadMsg), "notice type" (UploadProgressNotice). */
    static class Events {
        /**
         * Entries are appended in arrival order, and the tests read the first, the last and the
         * middle entries.
         */
        final List<String> log = new ArrayList<>();

        Events() {
            // Registration happens in the constructor and is not undone here.
            UIEventManager.getInstance().register(this);
        }

        @UIEventHandler(UIEventType.UploadMsg)
        public void onUpload(UIEvent event) {
            Object progress = event.getData("uploadProgress");
            // An event without progress is logged as its type number alone, for example "3". With
            // progress 100 and type 2 it becomes "2:100".
            log.add(event.getInt("uploadMsgType") + (progress == null ? "" : ":" + progress));
        }

        @UIEventHandler(UIEventType.UploadProgressNotice)
        public void onProgress(UIEvent event) {
            log.add("notice " + event.getInt("type"));
        }
    }
}
