/*
 * Builds the home screen as a swipeable set of tab pages, one page per tab. The tab list comes
 * from ImDataManager, or from the built-in title and URL arrays when that list is empty.
 * onCreateView looks up the views and then runs initData. initData builds one fragment per tab,
 * installs the pager adapter and binds the tab indicator. Page selection records the previous and
 * current positions. selectTab uses them to move the indicator back when the current tab is the
 * organisation or mailbox page. UI event handlers refresh the robot icon and the unread badge, and
 * hide or show the title bar and indicator for custom views.
 */
package com.neusoft.snap.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalteto.fjwl.R;
import com.neusoft.libuicustom.viewpageindicator.TabPageIndicator;
import com.neusoft.nmaf.base.BaseFragment;
import com.neusoft.nmaf.common.CommonUtils;
import com.neusoft.nmaf.im.ImDataManager;
import com.neusoft.nmaf.im.ImManager;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventHandler;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.snap.utils.ChatListUtils;
import com.neusoft.snap.views.UnScrollViewPager;
import com.neusoft.snap.vo.HomeTabVO;

import java.util.ArrayList;

public class HomeFragment extends BaseFragment {

    /**
     * tabTitles and tabUrls are parallel arrays: initData pairs tabTitles[i] with tabUrls[i], so
     * tabUrls needs at least as many entries as tabTitles (eight each here).
     */
    private String[] tabTitles = new String[] { "文艺新闻", "组织机构", "艺术名家", "名家讲坛", "视频直播", "艺术展厅", "文艺家信箱", "文艺人才库" };

    private String[] tabUrls = new String[] { "http://portal.example/fjmicroinfo/index/%E7%A6%8F%E5%BB%BA-%E6%96%87%E8%89%BA%E6%96%B0%E9%97%BB?groupId=fjwl_microinfo",
            "http://portal.example/fjzzjg/module/fjwlorg.html#/",
            "http://portal.example/fjmicroinfo/index/%E7%A6%8F%E5%BB%BA-%E8%89%BA%E6%9C%AF%E5%90%8D%E5%AE%B6?groupId=fjwl_microinfo",
            "http://portal.example/fjmicroinfo/index/%E7%A6%8F%E5%BB%BA-%E5%90%8D%E5%AE%B6%E8%AE%B2%E5%9D%9B?groupId=fjwl_microinfo",
            "http://portal.example/fjmicroinfo/index/%E7%A6%8F%E5%BB%BA-%E8%A7%86%E9%A2%91%E7%9B%B4%E6%92%AD?groupId=fjwl_microinfo",
            "http://portal.example/fjmicroinfo/index/%E7%A6%8F%E5%BB%BA-%E8%89%BA%E6%9C%AF%E5%B1%95%E5%8E%85?groupId=fjwl_microinfo",
            "http://portal.example/webim/module/mailbox.html#/publicMailList",
            "http://portal.example/fjmicroinfo/index/%E7%A6%8F%E5%BB%BA-%E6%96%87%E8%89%BA%E4%BA%BA%E6%89%8D%E5%BA%93?groupId=fjwl_microinfo"};

    private FragmentManager fragmentManager;

    /**
     * Order of this list defines page order; the same index is used for fragments, pager titles
     * and selectTab.
     */
    private ArrayList<HomeTabVO> tabs;
    /**
     * Rebuilt by createFragments with one entry per tab at the same index as tabs; the adapter
     * reads it directly for getItem and getCount.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();

    private UnScrollViewPager viewPager;
    private TabPageIndicator tabIndicator;
    private TextView unreadText;
    private ImageView irobotIcon;
    private View titleBar;
    private View rootView;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are looked up before initData because initData sets the pager adapter and binds
        // the indicator to the pager.
        View view = inflater.inflate(R.layout.fragment_home_fragment, container, false);
        viewPager = (UnScrollViewPager) view.findViewById(R.id.home_viewpager);
        titleBar = view.findViewById(R.id.fragment_home_title_bar);
        tabIndicator = (TabPageIndicator) view.findViewById(R.id.home_indicator);
        irobotIcon = (ImageView) view.findViewById(R.id.irobot);
        unreadText = (TextView) view.findViewById(R.id.home_fragment_unread_text);
        initData();
        initIrobot();
        rootView = view;
        return view;
    }

    private void initIrobot() {
        // Visibility follows the robot setting when this runs; eventOnLoginSuc calls it again
        // after login so it reflects the logged-in state.
        if (!ImManager.isRobotEnabled()) {
            irobotIcon.setVisibility(View.GONE);
        } else {
            irobotIcon.setVisibility(View.VISIBLE);
        }
        irobotIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtils.startChat(context, ImDataManager.getInstance().getAnnouncementAccountId(),"公告","public_account_1","",false);
            }
        });
    }

    /**
     * 前一位置
     */
    private int previousPosition = 0;
    /**
     * 当前位置
     */
    private int currentPosition = 0;

    /**
     * 切换Tab
     */
    public void selectTab() {
        // Reads the tab at currentPosition, which onPageSelected keeps up to date. Example: the
        // user is on tab 0 and selects tab 1, the organisation page, so previous=0 and current=1;
        // selectTab then sets the indicator back to 0. Any exception, such as an index beyond
        // tabs, is printed and ignored.
        try {
            HomeTabVO vo = tabs.get(currentPosition);
            if (vo == null || vo.url == null) {
                tabIndicator.setCurrentItem(currentPosition);
                return;
            }
            boolean skipPrevious = vo.url.contains("fjwlorg.html") || vo.url.contains("mailbox.html");
            // 组织机构和文艺家信箱页面跳回前一位置
            if (skipPrevious) {
                tabIndicator.setCurrentItem(previousPosition);
                return;
            }
            tabIndicator.setCurrentItem(currentPosition);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Public entry point for callers; it only re-applies the tab selection.
     */
    public void refresh() { selectTab(); }

    public void initData() {
        tabs = ImDataManager.getInstance().getHomeTabs();
        // Falls back to the built-in arrays when the data manager has no tabs, either null or
        // empty.
        if (tabs == null || tabs.isEmpty()){
            tabs = new ArrayList<>();
            for (int i = 0; i < tabTitles.length; i++) {
                HomeTabVO vo = new HomeTabVO();
                vo.title = tabTitles[i];
                vo.url = tabUrls[i];
                tabs.add(vo);            }
        }
        // createFragments() rebuilds the list with one entry per tab in the same order as tabs.
        // getPageTitle() and getItem() share the same position.
        fragmentManager = getActivity().getSupportFragmentManager();
        createFragments();
        // The adapter returns the prebuilt fragment instances rather than creating new ones; its
        // count equals fragments.size().
        viewPager.setAdapter(new FragmentStatePagerAdapter(fragmentManager) {
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                return super.instantiateItem(container, position);
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Uses the same position as getItem, so tabs and fragments must stay the same
                // length and order.
                return tabs.get(position).title;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                super.destroyItem(container, position, object);
                fragments.get(position).onDestroy();
            }
        });
        // Removes page listeners left by an earlier initData call before new ones are added, so
        // handlers do not stack up.
        viewPager.clearOnPageChangeListeners();
        tabIndicator.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Saves the old position before overwriting it; selectTab uses previousPosition to
                // step back.
                previousPosition = currentPosition;
                currentPosition = position;
                Fragment fragment = fragments.get(position);
                if (fragment instanceof HybridWebFragment) {
                    HybridWebFragment webFragment = (HybridWebFragment) fragment;
                    // createFragments set the selected index to the fragment's own tab index, so
                    // the check below holds while tab order is unchanged.
                    webFragment.setPosition(position);

                    // 只有选中的页面与其索引一致时才加载数据
                    if (position == webFragment.getSelectedIndex()) {
                        webFragment.initData();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void createFragments() {
        fragments.clear();
        int size = tabs.size();
        for (int i = 0; i < size; i++) {
            HomeTabVO vo = tabs.get(i);
            // A tab whose URL is "work" becomes a TaskFragment only while tasks are enabled;
            // otherwise it is loaded like any other URL in a web fragment.
            if (TextUtils.equals(vo.url, "work") && ImManager.isTaskEnabled()) {
                // task
                fragments.add(new TaskFragment());
            } else {
                HybridWebFragment hybridWebFragment = new HybridWebFragment();
                hybridWebFragment.setUrl(vo.url);
                hybridWebFragment.setTitle(vo.title);
                hybridWebFragment.setSelectedIndex(i);
                fragments.add(hybridWebFragment);
            }
        }
    }

    @UIEventHandler(value = UIEventType.LoginSuc)
    public void eventOnLoginSuc(UIEvent event) {
        initIrobot();
    }

    @UIEventHandler(value = UIEventType.RefreshAnnouncementUnread)
    public void eventOnRefreshAnnouncementUnread(UIEvent event) {
        // Recounts the unread total each time the announcement-unread event arrives.
        updateUnread(ChatListUtils.getSelfUnreadCount());
    }

    private void updateUnread(int number) {
        // The null check covers events that arrive before onCreateView. Zero hides the badge; any
        // other count is shown as text, for example 5 becomes "5".
        if (unreadText != null) {
            if (number == 0) {
                unreadText.setVisibility(View.GONE);
            } else {
                unreadText.setVisibility(View.VISIBLE);
                unreadText.setText(number + "");
            }
        }
    }

    @UIEventHandler(value = UIEventType.ShowCustomView)
    public void showCustomView(UIEvent event) {
            // Hides the indicator and title bar while a custom view is shown; hideCustomView
            // restores both.
            tabIndicator.setVisibility(View.GONE);
            titleBar.setVisibility(View.GONE);
    }

    @UIEventHandler(value = UIEventType.HideCustomView)
    public void hideCustomView(UIEvent event) {
            tabIndicator.setVisibility(View.VISIBLE);
            titleBar.setVisibility(View.VISIBLE);
    }
}
