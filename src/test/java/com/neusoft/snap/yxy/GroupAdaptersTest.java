/*
 * Checks three adapters: the group rows of MainTabActivity's address tab, GroupRequestAdapter for
 * join requests, and PopupListAdapter. The accept test builds its rows from the backend's
 * yxy.groupApplies. ApplyListScreen, registered with UIEventManager, reloads those rows on
 * RefreshGroupApplyList. That test snapshots the backend first and puts back every key it changes.
 * The other tests feed the adapters hand-built lists.
 */
package com.neusoft.snap.yxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.neusoft.nmaf.im.OpenChatState;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventHandler;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.snap.activities.MainTabActivity;
import com.neusoft.snap.activities.im.TalkGroupChatActivity;
import com.neusoft.snap.adapter.GroupRequestAdapter;
import com.neusoft.snap.adapter.PopupListAdapter;
import com.neusoft.snap.reponse.ApplyGroupResponse;
import com.zalteto.fjwl.R;
import com.zalteto.fjwl.TestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import backend.Backend;

/** YXY-10 (group rows of the address tab), YXY-11 (accepting a join request), YXY-13 (popup list). */
@RunWith(RobolectricTestRunner.class)
public class GroupAdaptersTest {

    @Test
    public void groupRowOfTheAddressTabOpensItsChat() {
        TestEnv.login("zhangsan", "123456");
        Activity main = TestEnv.start(new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class));
        main.findViewById(R.id.btn_address_list).performClick();
        final LinearLayout groups = (LinearLayout) main.findViewById(R.id.address_group_container);
        // The address tab builds its group rows into a LinearLayout, and 4 rows means the list has
        // arrived.
        TestEnv.waitFor(() -> groups.getChildCount() == 4);
        View row = groups.getChildAt(1);
        assertEquals("宣传小组", ((TextView) row.findViewById(R.id.im_group_name)).getText().toString());
        // 宣传小组 is a team group, so its row shows the team icon.
        assertEquals(View.VISIBLE, row.findViewById(R.id.item_group_list_team_icon).getVisibility());

        row.performClick();
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(TalkGroupChatActivity.class.getName(), chat.getComponent().getClassName());
        // The click opens the group chat with its id, name, creator and team flag.
        assertEquals("tg1", chat.getStringExtra("discussionGroupId"));
        assertEquals("宣传小组", chat.getStringExtra("name"));
        assertEquals("u1002", chat.getStringExtra("creatorId"));
        assertTrue(chat.getBooleanExtra("team_group_flag", false));
        // Opening the chat also records its id and type "teamGroup" in OpenChatState's static
        // fields.
        assertEquals("tg1", OpenChatState.openChatId);
        assertEquals("teamGroup", OpenChatState.openChatType);
    }

    /** The rows of the stand-in's stored requests, as the (missing) request screen would list them. */
    private static ArrayList<ApplyGroupResponse> storedRequests(Backend backend) {
        // Gson maps the stored JSON array straight onto ApplyGroupResponse objects.
        JsonArray stored = backend.data.getAsJsonObject("yxy").getAsJsonArray("groupApplies");
        // Arrays.asList is fixed-size, so the rows are copied into an ArrayList for the adapter.
        return new ArrayList<>(Arrays.asList(new Gson().fromJson(stored, ApplyGroupResponse[].class)));
    }

    private static TextView status(View row) {
        return (TextView) row.findViewById(R.id.item_group_request_status);
    }

    /** Reloads the rows on RefreshGroupApplyList, as a request screen would. */
    public static class ApplyListScreen {
        GroupRequestAdapter adapter;
        Backend backend;

        @UIEventHandler(UIEventType.RefreshGroupApplyList)
        public void onRefresh(UIEvent event) {
            // Reads the requests again from the backend, so each row shows the status the server
            // stored.
            adapter.setApplyList(storedRequests(backend));
        }
    }

    @Test
    public void acceptingARequestAddsTheMemberAndUpdatesTheRow() {
        TestEnv.login("zhangsan", "123456");
        Backend backend = TestEnv.backend();
        // A deep copy keeps the data as it was, since accepting changes the requests, the group's
        // members and the inbox.
        JsonObject saved = backend.data.deepCopy();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final ApplyListScreen screen = new ApplyListScreen();
        screen.backend = backend;
        screen.adapter = new GroupRequestAdapter(activity);
        screen.adapter.setApplyList(storedRequests(backend));
        ListView parent = new ListView(activity);
        // Row 0 is a pending request with its add button, and row 1 is already accepted.
        View row = screen.adapter.getView(0, null, parent);
        assertEquals("李四 申请加入", ((TextView) row.findViewById(R.id.item_group_request_title)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.item_group_request_add).getVisibility());
        assertEquals("已同意", status(screen.adapter.getView(1, null, parent)).getText().toString());

        UIEventManager.getInstance().register(screen);
        try {
            row.findViewById(R.id.item_group_request_add).performClick();
            // Status "1" only appears once the refresh event reloads the list from the backend, so
            // this waits for the whole path.
            TestEnv.waitFor(() -> "1".equals(((ApplyGroupResponse) screen.adapter.getItem(0)).status));
            assertEquals("已同意", ShadowToast.getTextOfLatestToast());
            // Passing the old row as convertView lets the adapter rebind it with the new status.
            row = screen.adapter.getView(0, row, parent);
            // Once the request is accepted, the add button is INVISIBLE and the status reads 已同意.
            assertEquals(View.INVISIBLE, row.findViewById(R.id.item_group_request_add).getVisibility());
            assertEquals("已同意", status(row).getText().toString());
            // The requester u1002 is now a member of group g1 in the backend.
            assertTrue(backend.find("groups", "id", "g1").getAsJsonArray("members").toString().contains("u1002"));
        } finally {
            // Unregisters even when an assertion fails, so no later event reaches this screen.
            UIEventManager.getInstance().unregister(screen);
            // Puts back each key from the snapshot, or removes the key if it did not exist before.
            for (String key : new String[] {"yxy", "groups", "imInbox"}) {
                if (saved.has(key)) {
                    backend.data.add(key, saved.get(key));
                } else {
                    backend.data.remove(key);
                }
            }
        }
    }

    @Test
    public void requestRowsShowEachStatus() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GroupRequestAdapter adapter = new GroupRequestAdapter(activity);
        ArrayList<ApplyGroupResponse> list = new ArrayList<>();
        // Statuses "2" to "5" show 已拒绝, 等待验证, 已同意 and 已被拒绝 in that order. A teamGroup name gets
        // the （团队群） suffix.
        for (int i = 2; i <= 5; i++) {
            ApplyGroupResponse r = new ApplyGroupResponse();
            r.status = String.valueOf(i);
            r.groupType = "teamGroup";
            r.groupName = "宣传小组";
            list.add(r);
        }
        adapter.setApplyList(list);
        ViewGroup parent = new ListView(activity);
        String[] texts = {"已拒绝", "等待验证", "已同意", "已被拒绝"};
        for (int i = 0; i < 4; i++) {
            View row = adapter.getView(i, null, parent);
            assertEquals(texts[i], status(row).getText().toString());
            assertEquals("宣传小组（团队群）", ((TextView) row.findViewById(R.id.item_group_request_group_name)).getText().toString());
        }
        // Only status "5", the last row, is checked for the refused red colour.
        assertEquals(activity.getResources().getColor(R.color.group_request_refused_red_color),
                status(adapter.getView(3, null, parent)).getCurrentTextColor());
    }

    @Test
    public void popupListShowsOneRowPerString() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A null list gives 0 rows rather than failing.
        PopupListAdapter adapter = new PopupListAdapter(new ArrayList<>(Arrays.asList("转发", "删除")), activity);
        assertEquals(2, adapter.getCount());
        View row = adapter.getView(1, null, new ListView(activity));
        assertEquals("删除", ((TextView) row.findViewById(R.id.itemTextView)).getText().toString());
        assertEquals(0, new PopupListAdapter(null, activity).getCount());
    }
}
