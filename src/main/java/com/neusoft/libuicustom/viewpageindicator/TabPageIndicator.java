/*
 * A horizontally scrolling row of text tabs bound to a ViewPager. setViewPager builds one TextView
 * per adapter page and listens for page changes. selectTab highlights the matching tab and scrolls
 * it to the center, whether the change came from a swipe or from a tab click through
 * setCurrentItem. setViewPager must be called, on a pager that already has an adapter, before
 * setCurrentItem.
 */
package com.neusoft.libuicustom.viewpageindicator;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 可横向滚动的标签栏，标签文字取自 ViewPager 适配器的 getPageTitle
 */
public class TabPageIndicator extends HorizontalScrollView {
    private final LinearLayout mTabLayout;
    private ViewPager mViewPager;

    /**
     * Keeps the tabs following swipes made directly on the pager.
     */
    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            selectTab(position);
        }
    };

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mTabLayout = new LinearLayout(context);
        // This single child holds all the tabs; its wrap-content width is what lets the scroll
        // view scroll.
        addView(mTabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager viewPager) {
        // Detaching from the old pager stops it from driving this indicator after a switch.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageListener);
        }
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(mPageListener);
        mTabLayout.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        // 12dp of side padding converted to pixels, e.g. 36 px at density 3.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            // Copied into a final variable so each click listener captures its own position.
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(15);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentItem(index);
                }
            });
            mTabLayout.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        selectTab(viewPager.getCurrentItem());
    }

    public void setCurrentItem(int item) {
        // Jumps without animation; the pager's page listener may call selectTab again, which gives
        // the same result.
        mViewPager.setCurrentItem(item, false);
        selectTab(item);
    }

    private void selectTab(int position) {
        for (int i = 0; i < mTabLayout.getChildCount(); i++) {
            TextView tab = (TextView) mTabLayout.getChildAt(i);
            tab.setSelected(i == position);
            // The selected tab is drawn in white, the others in translucent white.
            tab.setTextColor(i == position ? Color.WHITE : 0xB3FFFFFF);
        }
        // An out-of-range position gets null, so only the highlight loop runs.
        final View selected = mTabLayout.getChildAt(position);
        if (selected != null) {
            // Posted so the scroll uses tab positions and widths after layout has run.
            post(new Runnable() {
                @Override
                public void run() {
                    // Centers the tab: left 300 and width 100 in a 400-wide bar give scrollX 300 -
                    // 150 = 150.
                    smoothScrollTo(selected.getLeft() - (getWidth() - selected.getWidth()) / 2, 0);
                }
            });
        }
    }
}
