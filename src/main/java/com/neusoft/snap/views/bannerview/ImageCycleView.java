/*
 * Stacks a ViewPager and a bottom title bar in a FrameLayout. setImageResources installs the items
 * and an adapter that builds one ImageView per page. A main-thread Runnable advances the page
 * every CYCLE_DELAY until stopImageCycle removes it. Image loading and clicks go to
 * ImageCycleViewListener, and the title follows the selected page.
 */
package com.neusoft.snap.views.bannerview;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动轮播的广告图：每张图下方显示其标题，点击回调 onImageClick
 */
public class ImageCycleView extends FrameLayout {
    /**
     * Milliseconds between automatic page advances.
     */
    private static final long CYCLE_DELAY = 3000;

    private ViewPager mViewPager;
    private TextView mTitleView;
    private List<BannerItem> mItems = new ArrayList<>();
    private ImageCycleViewListener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mCycleTask = new Runnable() {
        @Override
        public void run() {
            if (mItems.size() > 1) {
                // Wraps from the last page to the first, so with 3 items page 2 goes to 0.
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mItems.size());
            }
            // Reposts even when there is nothing to advance, so the cycle keeps running until
            // stopImageCycle.
            mHandler.postDelayed(this, CYCLE_DELAY);
        }
    };

    public ImageCycleView(Context context) {
        this(context, null);
    }

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mTitleView = new TextView(context);
        mTitleView.setTextColor(Color.WHITE);
        // Half-transparent black behind the white title text.
        mTitleView.setBackgroundColor(0x80000000);
        mTitleView.setSingleLine(true);
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        mTitleView.setPadding(16, 8, 16, 8);
        addView(mTitleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Reads from mItems, so the position must lie within the list the adapter was
                // built from.
                mTitleView.setText(mItems.get(position).getContent());
            }
        });
    }

    public void setImageResources(List<BannerItem> items, ImageCycleViewListener listener) {
        // Stored by reference; the adapter reads this list directly.
        mItems = items;
        mListener = listener;
        mViewPager.setAdapter(new BannerAdapter());
        // Sets the first title directly; an empty list leaves it blank.
        mTitleView.setText(items.isEmpty() ? "" : items.get(0).getContent());
        startImageCycle();
    }

    public void startImageCycle() {
        // Removing the task first keeps at most one post pending, so repeated starts do not speed
        // up the cycle.
        stopImageCycle();
        mHandler.postDelayed(mCycleTask, CYCLE_DELAY);
    }

    public void stopImageCycle() {
        mHandler.removeCallbacks(mCycleTask);
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final BannerItem item = mItems.get(position);
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // An empty URL falls back to the resource id.
            if (TextUtils.isEmpty(item.getImageUrl())) {
                imageView.setImageResource(item.getImageResId());
            } else if (mListener != null) {
                mListener.displayImage(item.getImageUrl(), imageView, null);
            }
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // Passes the adapter position captured when the page was built.
                        mListener.onImageClick(item, position, v);
                    }
                }
            });
            container.addView(imageView);
            // The ImageView itself is the page key, which isViewFromObject matches by identity and
            // destroyItem removes.
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * displayImage lets the caller choose how URLs load; this class always passes null options.
     */
    public interface ImageCycleViewListener {
        void displayImage(String imageURL, ImageView imageView, DisplayImageOptions options);

        void onImageClick(BannerItem item, int position, View imageView);
    }
}
