/*
 * Opens the main tab's work page after login and drives its micro-app grid: reading tile titles,
 * clicking tiles by title, switching department in the spinner and pulling the grid to refresh.
 * Titles come from views built by the adapter, with each tile's last child as its label. A click
 * looks up the title's position and fires an item click at that position. Tests that change the
 * shared backend's department records undo the change in finally, so later tests see the original
 * two departments.
 */
package com.neusoft.snap.fragments;

import static com.neusoft.snap.fragments.HomeTests.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.neusoft.nmaf.common.Constants;
import com.neusoft.nmaf.im.url.UrlBuilder;
import com.neusoft.snap.activities.MainTabActivity;
import com.neusoft.snap.activities.im.SelectMembersActivity;
import com.neusoft.snap.activities.onlinedisk.OnlineDiskActivity;
import com.neusoft.snap.activities.teleconfrence.TeleconfrenceActivity;
import com.neusoft.snap.activities.webView.CommunityActivity;
import com.neusoft.snap.activities.webView.FeedbackActivity;
import com.neusoft.snap.activities.webView.H5AppActivity;
import com.zalteto.fjwl.R;
import com.zalteto.fjwl.TestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/** HOME-9..11: the micro-app workbench of the "work" home tab. */
@RunWith(RobolectricTestRunner.class)
public class TaskFragmentTest {

    private View openWorkbench() {
        HomeTests.login();
        MainTabActivity main = HomeTests.main();
        // Page 1 of the home pager holds the task grid; its tiles load later, so the helper waits
        // until the grid has some.
        View task = HomeTests.page(main, 1).getView();
        TestEnv.waitFor(() -> grid(task).getCount() > 0);
        // Drops intents started while loading, so click reads only the one its own tap started.
        HomeTests.clearStarted();
        return task;
    }

    private static GridView grid(View task) {
        return (GridView) task.findViewById(R.id.gridview_tasks);
    }

    private static List<String> titles(View task) {
        List<String> out = new ArrayList<>();
        GridView grid = grid(task);
        for (int i = 0; i < grid.getCount(); i++) {
            // Builds each tile from the adapter rather than from the grid's children, so every
            // position is read whether or not the grid has a child view for it.
            ViewGroup tile = (ViewGroup) grid.getAdapter().getView(i, null, grid);
            out.add(((TextView) tile.getChildAt(tile.getChildCount() - 1)).getText().toString());
        }
        return out;
    }

    private static Intent click(View task, String title) {
        GridView grid = grid(task);
        // The title must be in the grid, since indexOf gives -1 for a missing title.
        int position = titles(task).indexOf(title);
        // A fresh view is passed, and the position doubles as the item id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        return nextStarted();
    }

    private static void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void workbenchShowsTheUsersDepartmentsAndTheirApps() {
        View task = openWorkbench();
        Spinner spinner = (Spinner) task.findViewById(R.id.spinner);
        // Two spinner entries, one for each department (d1 and d2) that lists the user as a member
        // in the test backend.
        assertEquals(2, spinner.getCount());
        // The first department's apps come first, followed by the add and manage tiles.
        assertEquals("[知识社区, 网盘, 语音会议, 视频会议, 发起群聊, 意见反馈, 通知公告, 添加应用, 管理应用]", titles(task).toString());

        Intent notice = click(task, "通知公告");
        assertOpens(H5AppActivity.class, notice);
        // The notice page URL carries the user id and app id as query parameters.
        assertEquals("http://portal.example/oa/notice?userId=u1001&appId=app_notice", notice.getStringExtra("H5_URL"));
    }

    @Test
    public void appKeywordsOpenTheirScreens() {
        View task = openWorkbench();
        assertOpens(CommunityActivity.class, click(task, "知识社区"));
        Intent disk = click(task, "网盘");
        assertOpens(OnlineDiskActivity.class, disk);
        assertEquals("0", disk.getStringExtra(Constants.ONLINE_DISK_FOLDER_ID));
        assertEquals("我的文件", disk.getStringExtra(Constants.ONLINE_DISK_FOLDER_NAME));
        assertEquals("voice", click(task, "语音会议").getStringExtra("type"));
        Intent video = click(task, "视频会议");
        assertOpens(TeleconfrenceActivity.class, video);
        assertEquals("video", video.getStringExtra("type"));
        assertOpens(SelectMembersActivity.class, click(task, "发起群聊"));
        assertOpens(FeedbackActivity.class, click(task, "意见反馈"));

        Intent admin = click(task, "管理应用");
        // The admin centre URL names the user and the selected department's root, which is d1 for
        // the first spinner entry.
        assertEquals(UrlBuilder.getImUrl() + "webim/mobile/appcenter?username=u1001&rootid=d1", admin.getStringExtra("H5_URL"));
        assertEquals("应用中心(管理员)", admin.getStringExtra("H5_TITLE"));
    }

    @Test
    public void addingAnAppInTheAppCentreRefreshesTheChosenDepartmentOnReturn() throws Exception {
        View task = openWorkbench();
        Spinner spinner = (Spinner) task.findViewById(R.id.spinner);
        // Selecting the second entry reloads the grid with d2's apps, and that list has no manage
        // tile.
        spinner.setSelection(1);
        TestEnv.waitFor(() -> titles(task).toString().equals("[通知公告, 网盘, 添加应用]"));

        Intent intent = click(task, "添加应用");
        String url = intent.getStringExtra("H5_URL");
        assertEquals(UrlBuilder.getImUrl() + "webim/mobile/personal/appcenter?username=u1001&rootid=d2", url);
        H5AppActivity centre = (H5AppActivity) TestEnv.start(intent);
        // Starting the container sets a session cookie for the page URL, which the direct request
        // below reuses.
        String cookie = CookieManager.getInstance().getCookie(url);
        assertTrue(cookie, cookie.contains("SNAPSESSION="));
        JsonObject d2 = TestEnv.backend().find("microAppDepts", "orgId", "d2");
        try {
            // the page's "添加" link, sent with the cookie the container gave the page
            HttpURLConnection add = (HttpURLConnection) new URL(UrlBuilder.getImUrl()
                    + "webim/mobile/appcenter/add?rootid=d2&appId=app_library&admin=false").openConnection();
            add.setRequestProperty("Cookie", cookie);
            // The add request is sent with the page's cookie; a 200 response means the backend
            // recorded app_library for d2.
            assertEquals(200, add.getResponseCode());

            // Finishing the container returns to the tab, which reloads the chosen department; the
            // spinner must stay on d2, and the new tile comes before the add tile.
            centre.finish();
            TestEnv.waitFor(() -> titles(task).contains("文艺资源"));
            assertEquals(1, spinner.getSelectedItemPosition());
            assertEquals("[通知公告, 网盘, 文艺资源, 添加应用]", titles(task).toString());
        } finally {
            // Removes the userApps entry the add created, so d2 keeps only its original apps for
            // later tests.
            d2.remove("userApps");
        }
    }

    @Test
    public void pullingTheGridDownReloadsIt() {
        View task = openWorkbench();
        Spinner spinner = (Spinner) task.findViewById(R.id.spinner);
        spinner.setSelection(1);
        TestEnv.waitFor(() -> titles(task).toString().equals("[通知公告, 网盘, 添加应用]"));
        // Adds an app to d1 and, below, takes the user out of d2, so a reload shows both a new
        // tile and a one-entry spinner.
        JsonArray apps = TestEnv.backend().find("microAppDepts", "orgId", "d1").getAsJsonArray("apps");
        apps.add("app_library");
        JsonArray members = TestEnv.backend().find("microAppDepts", "orgId", "d2").getAsJsonArray("members");
        members.remove(new JsonPrimitive("u1001"));
        try {
            View frame = task.findViewById(R.id.fragment_rotate_header_with_text_view_frame);
            long t = SystemClock.uptimeMillis();
            // A press at y=20, moves in 40-pixel steps up to y=420 and a release there make a
            // 400-pixel downward drag on the refresh frame.
            frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
            for (int y = 40; y <= 420; y += 40) {
                frame.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
            }
            frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 420, 0));
            // After the reload only d1 remains, so the spinner falls back to position 0 and d1's
            // grid shows the added app.
            TestEnv.waitFor(() -> titles(task).contains("文艺资源"));
            assertEquals(1, spinner.getCount());
            assertEquals(0, spinner.getSelectedItemPosition());
        } finally {
            // Removes the last element, which is the app added above, and puts the user back into
            // d2.
            apps.remove(apps.size() - 1);
            members.add("u1001");
        }
    }
}
