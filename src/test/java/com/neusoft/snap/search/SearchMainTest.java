/*
 * Drives the search screens against backend rows that SearchTestData adds before each test and
 * removes after it. A change of the search box's text alone starts a search, so each test sets the
 * text and then polls the list adapters with TestEnv.waitFor until the replies have arrived. The
 * main screen shows up to three rows per section, each with a "more" view. "More" opens
 * SearchByTypeActivity with the result already passed, and there a SearchTypeFragment refreshes
 * and pages its list through pulls on the swipe layout.
 */
package com.neusoft.snap.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.snap.activities.MainTabActivity;
import com.neusoft.snap.utils.AppSettings;
import com.zalteto.fjwl.R;
import com.zalteto.fjwl.TestEnv;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** SEARCH-1, SEARCH-2: the global search and one category with paging. */
@RunWith(RobolectricTestRunner.class)
public class SearchMainTest {

    @Before
    public void setUp() {
        SearchTestData.add();
        TestEnv.login("zhangsan", "123456");
    }

    @After
    public void tearDown() {
        // Removing only the flagged rows leaves the shared backend as the other test classes
        // expect it.
        SearchTestData.remove();
    }

    private static int rows(Activity a, int listId) {
        ListView list = (ListView) a.findViewById(listId);
        // Counts 0 while the list or its adapter does not exist yet, so polls can call it before
        // the first reply.
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    private static int shown(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    private static Activity searchFor(String q) {
        Activity a = TestEnv.start(new Intent(RuntimeEnvironment.getApplication(), SearchMainActivity.class));
        ((TextView) a.findViewById(R.id.search_editText)).setText(q);
        return a;
    }

    private static String title(Activity a, ListView list, int row) {
        // Builds a fresh row view with nothing to recycle, so the text is the adapter's current
        // binding for that position.
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.search_item_title)).getText().toString();
    }

    @Test
    public void searchBoxOfTheConversationTabShowsThreePerSectionWithMore() {
        Activity main = TestEnv.start(new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class));
        main.findViewById(R.id.btn_conversation).performClick();
        main.findViewById(R.id.conversation_search).performClick();
        Activity a = TestEnv.next();
        assertTrue(a instanceof SearchMainActivity);
        ((TextView) a.findViewById(R.id.search_editText)).setText("检索");
        TestEnv.waitFor(() -> rows(a, R.id.search_chat_msg_listView) > 0 && rows(a, R.id.search_contact_listView) > 0
                && rows(a, R.id.search_group_listView) > 0);
        assertEquals(View.VISIBLE, shown(a, R.id.search_main_result_layout));
        for (int[] section : new int[][]{{R.id.search_chat_msg_layout, R.id.search_chat_msg_listView, R.id.search_more_chat_msg_view},
                {R.id.search_contact_layout, R.id.search_contact_listView, R.id.search_more_contact_view},
                {R.id.search_group_layout, R.id.search_group_listView, R.id.search_more_group_view}}) {
            assertEquals(View.VISIBLE, shown(a, section[0]));
            // Each section has more matches than it shows (4 messages, 13 contacts, 4 groups).
            // Each list is therefore cut to 3 and its "more" view is visible.
            assertEquals(3, rows(a, section[1]));
            assertEquals(View.VISIBLE, shown(a, section[2]));
        }
        // newest message first, sender's name; contacts in server order
        ListView messages = (ListView) a.findViewById(R.id.search_chat_msg_listView);
        // Message times grow with their index, so 检索消息4 is the newest and comes first, titled with
        // the sender's name.
        assertEquals("李四", title(a, messages, 0));
        assertEquals("检索消息4", ((TextView) messages.getAdapter().getView(0, null, messages)
                .findViewById(R.id.search_item_sub)).getText().toString());
        assertEquals("检索员01", title(a, (ListView) a.findViewById(R.id.search_contact_listView), 0));
        // The group title carries its member count: 检索群1 has two members, which gives "(2)".
        assertEquals("检索群1(2)", title(a, (ListView) a.findViewById(R.id.search_group_listView), 0));
    }

    @Test
    public void moreOpensTheCategoryWithThePassedResultThenRefreshesAndPages() {
        Activity a = searchFor("检索");
        TestEnv.waitFor(() -> rows(a, R.id.search_chat_msg_listView) > 0 && rows(a, R.id.search_contact_listView) > 0
                && rows(a, R.id.search_group_listView) > 0);
        // Each pair is a "more" view and the row count of the screen it opens. Messages and groups
        // show all 4, while contacts show only the first page of 10 of the 13.
        int[][] mores = {{R.id.search_more_chat_msg_view, 4}, {R.id.search_more_group_view, 4}, {R.id.search_more_contact_view, 10}};
        String[] titles = {"聊天记录", "群组", "联系人"};
        // The loop ends on the contacts screen, so type is that screen in all the steps below.
        Activity type = null;
        for (int i = 0; i < mores.length; i++) {
            a.findViewById(mores[i][0]).performClick();
            type = TestEnv.next();
            assertTrue(type instanceof SearchByTypeActivity);
            assertEquals(titles[i], ((TextView) ((ViewGroup) type.findViewById(R.id.title_bar)).getChildAt(1)).getText().toString());
            assertEquals(mores[i][1], rows(type, R.id.search_by_type_listview));
        }
        SearchTypeFragment users = (SearchTypeFragment) ((SearchByTypeActivity) type).getSupportFragmentManager()
                .findFragmentById(R.id.search_main_result_layout);
        View refresh = type.findViewById(R.id.swipe_refresh_layout);

        // pull down: page 1 again, replacing the list
        SearchTestData.contact("s01").addProperty("userName", "检索员01新");
        SearchTestData.pull(refresh, 50, 350);
        Activity t = type;
        TestEnv.waitFor(() -> "检索员01新".equals(title(t, users.mListView, 0)));
        // Still 10 rows: the refreshed page replaced the list instead of being added to it.
        assertEquals(10, rows(type, R.id.search_by_type_listview));

        // load more at the end of the list with the network down: the page is asked for again later
        users.mListView.setSelection(9);
        // Load more only starts once the list cannot scroll any further down.
        TestEnv.waitFor(() -> !users.mListView.canScrollVertically(1));
        // Port 1 on the local host refuses the request, so the load fails and page stays at 1. The
        // real root is put back before the next pull.
        AppSettings.getInstance().setServerRoot("http://127.0.0.1:1/");
        SearchTestData.pull(refresh, 350, 50);
        TestEnv.waitFor(() -> users.page == 1);
        AppSettings.getInstance().setServerRoot(TestEnv.backend().root());

        // load more: page 2 has 3, which is short, so paging stops
        SearchTestData.pull(refresh, 350, 50);
        // 10 + 3 = 13: the second page is appended to the first.
        TestEnv.waitFor(() -> rows(t, R.id.search_by_type_listview) == 13);
        SearchTestData.pull(refresh, 350, 50);
        TestEnv.waitFor(() -> true);
        // A page of 3 is shorter than 10, so the extra pull loads nothing and page stays at 2.
        assertEquals(2, users.page);
        assertEquals(13, rows(type, R.id.search_by_type_listview));
    }

    @Test
    public void emptyKeywordHidesResultsAndEmptySectionsStayHidden() {
        Activity a = searchFor("检索员13");
        // Only 检索员13 matches, giving one row and no "more" view. The message and group sections
        // have no match and stay hidden.
        TestEnv.waitFor(() -> rows(a, R.id.search_contact_listView) == 1);
        TestEnv.waitFor(() -> true);
        assertEquals(View.GONE, shown(a, R.id.search_more_contact_view));
        assertEquals(View.GONE, shown(a, R.id.search_chat_msg_layout));
        assertEquals(View.GONE, shown(a, R.id.search_group_layout));

        ((TextView) a.findViewById(R.id.search_editText)).setText("");
        assertEquals(View.GONE, shown(a, R.id.search_main_result_layout));
        assertEquals(View.GONE, shown(a, R.id.main_layout));

        // the category screen: an empty keyword sends nothing and hides the results
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchByTypeActivity.class)
                .putExtra("q", "").putExtra("search_type", "user");
        Activity type = TestEnv.start(intent);
        // With an empty q in the intent, the screen adds no result fragment.
        assertNull(((SearchByTypeActivity) type).getSupportFragmentManager().findFragmentById(R.id.search_main_result_layout));
        ((TextView) type.findViewById(R.id.search_editText)).setText("检索员1");
        // "检索员1" matches 检索员10 to 检索员13 but not 检索员01, which gives 4 rows.
        TestEnv.waitFor(() -> rows(type, R.id.search_by_type_listview) == 4);
        ((TextView) type.findViewById(R.id.search_editText)).setText("");
        assertEquals(View.GONE, shown(type, R.id.search_main_result_layout));
    }
}
