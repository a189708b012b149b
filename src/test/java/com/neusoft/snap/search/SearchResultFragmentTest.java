/*
 * Hosts SearchResultFragment alone in a plain FragmentActivity and checks its preview lists
 * against the SearchTestData rows. It also checks that the "more" buttons open the full search
 * screens with their counts. A last test covers how TalkGroupVO maps types to chat targets and
 * keeps its fields through a Parcel. The preview tests poll row counts with TestEnv.waitFor until
 * the replies are shown.
 */
package com.neusoft.snap.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Parcel;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.neusoft.nmaf.im.url.UrlBuilder;
import com.neusoft.snap.activities.officialAccounts.OfficialAccountSearchActivity;
import com.neusoft.snap.activities.search.SearchContactActivity;
import com.neusoft.snap.fragments.SearchResultFragment;
import com.neusoft.snap.search.group.SearchGroupActivity;
import com.neusoft.snap.vo.TalkGroupVO;
import com.zalteto.fjwl.R;
import com.zalteto.fjwl.TestEnv;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** SEARCH-3, SEARCH-4: the older combined preview (in a plain activity: nothing in the app creates it); SEARCH-5. */
@RunWith(RobolectricTestRunner.class)
public class SearchResultFragmentTest {

    @Before
    public void setUp() {
        SearchTestData.add();
        TestEnv.login("zhangsan", "123456");
    }

    @After
    public void tearDown() {
        SearchTestData.remove();
    }

    private static FragmentActivity host(String keyword, int pagerIndex) {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment at once, so its views can be found as soon as host returns.
        a.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, SearchResultFragment.newInstance(keyword, pagerIndex)).commitNow();
        return a;
    }

    private static int rows(Activity a, int listId) {
        // Has no null check on the list, so every id passed in must be in the fragment's layout or
        // this call throws.
        ListView list = (ListView) a.findViewById(listId);
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    @Test
    public void previewShowsThreeContactsAndGroupsAllAccountsAndOpensTheMoreScreens() {
        FragmentActivity a = host("检索", 0);
        TestEnv.waitFor(() -> rows(a, R.id.contactListView) > 0 && rows(a, R.id.im_search_group_listview) > 0
                && rows(a, R.id.accountListView) > 0);
        // Contacts and groups are cut to 3 (of 13 and of 4), while all 4 official accounts are
        // listed.
        assertEquals(3, rows(a, R.id.contactListView));
        assertEquals(3, rows(a, R.id.im_search_group_listview));
        assertEquals(4, rows(a, R.id.accountListView));
        for (int id : new int[]{R.id.tvContact, R.id.moreContact, R.id.search_group_layout, R.id.im_search_more_group_rl,
                R.id.tvOfficialAccount, R.id.moreOfficialAccount}) {
            assertEquals(View.VISIBLE, a.findViewById(id).getVisibility());
        }
        assertEquals(View.GONE, a.findViewById(R.id.search_no_result).getVisibility());

        // Each row names a "more" view, the screen it must open and that screen's row count.
        // Contacts show 10, the first page of 13, while accounts and groups show all 4.
        Object[][] mores = {{R.id.moreContact, SearchContactActivity.class, 10}, {R.id.moreOfficialAccount,
                OfficialAccountSearchActivity.class, 4}, {R.id.im_search_more_group_rl, SearchGroupActivity.class, 4}};
        for (Object[] more : mores) {
            a.findViewById((Integer) more[0]).performClick();
            Activity screen = TestEnv.next();
            assertEquals(more[1], screen.getClass());
            assertEquals(more[2], rows(screen, R.id.search_list));
        }
    }

    @Test
    public void contactsAndGroupsOnlyShowNoResultWhenBothRepliesAreEmpty() {
        // Uses pager index 1 with a keyword that matches nothing. The no-result view appears, the
        // account list stays empty and its title stays hidden.
        FragmentActivity a = host("没有这个人", 1);
        TestEnv.waitFor(() -> a.findViewById(R.id.search_no_result).getVisibility() == View.VISIBLE);
        assertEquals(0, rows(a, R.id.accountListView));
        assertEquals(View.GONE, a.findViewById(R.id.tvOfficialAccount).getVisibility());
    }

    @Test
    public void talkGroupTargetsFollowTheTypeAndSurviveAParcel() {
        TalkGroupVO group = new TalkGroupVO();
        group.setId("tg1");
        group.setName("宣传小组");
        group.setCount(2);
        group.setSearchMatchMems(Arrays.asList("李四"));
        // Each pair is a type and the target type it maps to; "1" and a null type both give
        // "group".
        String[][] types = {{"3", "teamGroup"}, {"groupMeeting", "groupMeeting"}, {"1", "group"}, {null, "group"}};
        for (String[] t : types) {
            group.setType(t[0]);
            assertEquals(t[1], group.getTargetType());
        }
        assertEquals(UrlBuilder.getAvatarDiscussionGroupUrl("tg1"), group.getAvatarUrl());

        Parcel parcel = Parcel.obtain();
        group.writeToParcel(parcel, 0);
        // Reading starts at the current position, so the position must go back to 0 after writing.
        parcel.setDataPosition(0);
        TalkGroupVO copy = TalkGroupVO.CREATOR.createFromParcel(parcel);
        // The copy must equal the original and keep its name, count and matched members.
        assertEquals(group, copy);
        assertEquals("宣传小组", copy.getTargetName());
        assertEquals(Integer.valueOf(2), copy.getCount());
        assertTrue(copy.getSearchMatchMems().contains("李四"));
    }
}
