/*
 * Shows two BloomFragment pages, positions 0 and 1, in a ViewPager under two radio tabs, with a
 * sliding indicator beneath them. onCreate must run initView, then initListener, then initData,
 * since the later steps use the views found first. Tapping a tab pages the pager, and paging
 * checks the matching tab. Every scroll step moves the indicator by half the scroll distance,
 * because each tab spans half the screen.
 */
package com.neusoft.snap.yxy.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.zalteto.fjwl.R;
import com.neusoft.androidlib.utils.ScreenUtils;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class BloomActivity extends NmafFragmentActivity {
    private SnapTitleBar titleBar;
    private RadioButton schoolButton;
    private RadioButton countyButton;
    private View indicatorView;
    /**
     * Translation that centres the indicator under the first tab: half the indicator's width,
     * which is itself a quarter of the screen.
     */
    private int indicatorOffset;
    private ViewPager mViewPager;

    public static void start(Context context) {
        Intent intent = new Intent(context, BloomActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bloom);
        initView();
        initListener();
        initData();
    }

    private void initData() {
        setupPager();
    }

    private void setupPager() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // FragmentPagerAdapter stores its fragments under the tag android:switcher:<pager
        // id>:<position>. After the activity is recreated, the manager already holds them and the
        // adapter reuses those instead of calling getItem. That is why they are looked up here and
        // only created when absent.
        BloomFragment schoolFragment = (BloomFragment) fragmentManager.findFragmentByTag("android:switcher:" + mViewPager.getId() + ":0");
        if (schoolFragment == null) {
            schoolFragment = new BloomFragment();
        }
        // Set on restored and new fragments alike, so both end up with their tab position.
        schoolFragment.setPosition(0);
        BloomFragment countyFragment = (BloomFragment) fragmentManager.findFragmentByTag("android:switcher:" + mViewPager.getId() + ":1");
        if (countyFragment == null) {
            countyFragment = new BloomFragment();
        }
        countyFragment.setPosition(1);
        final List<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(schoolFragment);
        fragments.add(countyFragment);
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(fragmentManager) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };
        mViewPager.setAdapter(adapter);
    }

    private void initListener() {
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        schoolButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(0);
            }
        });

        countyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(1);
            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Example on a 1080 px screen with the pager as wide as the screen: the offset is
                // 135, and on page 1 the translation is 135 + 1080 / 2 = 675. The 270 px indicator
                // then spans 675 to 945, centred at 810 under the second tab.
                int startOffset = indicatorOffset + (position * mViewPager.getWidth() + positionOffsetPixels) / 2;
                moveIndicator(startOffset);

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    schoolButton.setChecked(true);
                } else if (position == 1) {
                    countyButton.setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initView() {
        titleBar = (SnapTitleBar) findViewById(R.id.bloom_title_bar);
        schoolButton = (RadioButton) findViewById(R.id.bloom_school);
        countyButton = (RadioButton) findViewById(R.id.bloom_county);
        indicatorView = findViewById(R.id.bloom_indicator);
        mViewPager = (ViewPager) findViewById(R.id.bloom_view_pager);
        setupIndicator();
    }

    private void setupIndicator() {
        int screenWidth = ScreenUtils.getScreenWidth(this);
        // The cast requires the indicator's parent to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) indicatorView.getLayoutParams();
        params.width = screenWidth / 4;
        indicatorView.setLayoutParams(params);
        // Example: on a 1080 px screen the width is 270 and the offset 135, so the indicator spans
        // 135 to 405, centred at 270, the middle of the first half.
        indicatorOffset = params.width / 2;
        moveIndicator(indicatorOffset);
    }

    private void moveIndicator(int start) {
        indicatorView.setTranslationX(start);
    }
}
