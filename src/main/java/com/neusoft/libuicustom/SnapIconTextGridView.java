/*
 * Four-column grid of icon-and-title tiles with an optional red count badge. Callers fill it
 * through setItems or clearData and must then call notifyDataSetChanged, since those calls only
 * change the backing list. Tiles are built in code and reused: each one keeps its icon, badge and
 * title views in its tag. Icons are either drawable resource ids or image URLs handed to the
 * ImageLoader the caller supplies. Clicks go to each Item's own listeners, filtered by its
 * clickable and checkable flags.
 */
package com.neusoft.libuicustom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 图标+文字的宫格：图标为图片地址（由 ImageLoader 加载）或 drawable 资源 id（Integer）
 */
public class SnapIconTextGridView extends GridView {
    /**
     * The adapter reads this list directly, so it must only change on the UI thread and be
     * followed by notifyDataSetChanged.
     */
    private final List<Item> mItems = new ArrayList<>();
    /**
     * Optional; without it, String icons are not loaded.
     */
    private ImageLoader mImageLoader;
    private final GridAdapter mAdapter = new GridAdapter();

    public SnapIconTextGridView(Context context) {
        this(context, null);
    }

    public SnapIconTextGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumColumns(4);
        setAdapter(mAdapter);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes mItems directly; this holds because the adapter reports
                // mItems.size() and keeps the same order.
                Item item = mItems.get(position);
                if (!item.clickable) {
                    return;
                }
                // The click listener runs before onSelect; neither step changes the item's
                // selected flag, so the listener must update it and refresh the grid.
                if (item.clickListener != null) {
                    item.clickListener.onItemClick(view, item);
                }
                if (item.checkable && item.listener != null) {
                    item.listener.onSelect(item);
                }
            }
        });
    }

    public void setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
    }

    public void clearData() {
        // Does not refresh the grid; call notifyDataSetChanged afterwards.
        mItems.clear();
    }

    public void setItems(List<Item> items) {
        // Copies the caller's list, so changing that list later does not affect the grid.
        mItems.clear();
        mItems.addAll(items);
    }

    /**
     * Exposed here so callers can refresh without reaching the private adapter.
     */
    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }

    private class GridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = parent.getContext();
            // Density cast to int, so every size below is a whole multiple of it; at density 3, 44
            // dp becomes 132 px.
            int dp = (int) context.getResources().getDisplayMetrics().density;
            // Builds the tile only when there is no recycled view; later binds reuse the views
            // stored in the tag.
            if (convertView == null) {
                LinearLayout tile = new LinearLayout(context);
                tile.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                tile.setOrientation(LinearLayout.VERTICAL);
                tile.setGravity(Gravity.CENTER_HORIZONTAL);
                tile.setPadding(0, 12 * dp, 0, 12 * dp);
                FrameLayout iconFrame = new FrameLayout(context);
                ImageView icon = new ImageView(context);
                icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
                iconFrame.addView(icon, new FrameLayout.LayoutParams(44 * dp, 44 * dp));
                TextView badge = new TextView(context);
                badge.setTextColor(Color.WHITE);
                badge.setTextSize(10);
                GradientDrawable dot = new GradientDrawable();
                dot.setColor(Color.RED);
                dot.setCornerRadius(8 * dp);
                badge.setBackground(dot);
                badge.setPadding(4 * dp, 0, 4 * dp, 0);
                iconFrame.addView(badge, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
                LinearLayout.LayoutParams wrap = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                tile.addView(iconFrame, wrap);
                TextView title = new TextView(context);
                title.setTextSize(13);
                title.setSingleLine(true);
                title.setPadding(0, 6 * dp, 0, 0);
                tile.addView(title, wrap);
                convertView = tile;
                // Tag order is fixed: 0 icon, 1 badge, 2 title; the reads below depend on it.
                convertView.setTag(new View[]{icon, badge, title});
            }
            View[] views = (View[]) convertView.getTag();
            ImageView icon = (ImageView) views[0];
            Item item = mItems.get(position);
            if (mImageLoader != null) {
                // Cancels any load still pending for a recycled ImageView so an image meant for an
                // earlier item cannot land on this one.
                mImageLoader.cancelLoad(icon);
            }
            // Integer means a resource id, String means a URL; any other type sets no image here.
            if (item.icon instanceof Integer) {
                icon.setImageResource((Integer) item.icon);
            } else if (item.icon instanceof String && mImageLoader != null) {
                mImageLoader.loadImage((String) item.icon, icon);
            }
            // Badge shows only for a count above zero; the text is still set for zero and negative
            // counts but stays hidden.
            views[1].setVisibility(item.badgeCount > 0 ? View.VISIBLE : View.GONE);
            ((TextView) views[1]).setText(String.valueOf(item.badgeCount));
            ((TextView) views[2]).setText(item.title);
            // Uses setSelected on the tile, so the selected look comes from any state-aware
            // background or text colours.
            convertView.setSelected(item.selected);
            return convertView;
        }
    }

    /** 宫格的一项；type 0 为“添加”格 */
    public static class Item {
        private Object data;
        private String title;
        private Object icon;
        private boolean selected;
        private boolean checkable;
        private int type = 1;
        private boolean removable;
        private int badgeCount;
        /**
         * Items start clickable; setting this false makes taps do nothing at all.
         */
        private boolean clickable = true;
        private ItemClickListener clickListener;
        private ItemListener listener;

        public Object getData() {
            return data;
        }

        public void setData(Object data) {
            this.data = data;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setIcon(Object icon) {
            this.icon = icon;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public void setCheckable(boolean checkable) {
            this.checkable = checkable;
        }

        public void setType(int type) {
            this.type = type;
        }

        public boolean isRemovable() {
            return removable;
        }

        public void setRemovable(boolean removable) {
            this.removable = removable;
        }

        public void setBadgeCount(int badgeCount) {
            this.badgeCount = badgeCount;
        }

        public void setClickable(boolean clickable) {
            this.clickable = clickable;
        }

        public void setClickListener(ItemClickListener clickListener) {
            this.clickListener = clickListener;
        }

        public void setListener(ItemListener listener) {
            this.listener = listener;
        }

        public interface ItemClickListener {
            void onItemClick(View v, Item item);
        }

        public interface ItemListener {
            void onSelect(Item item);
        }
    }

    /**
     * Caller-supplied image loading; cancelLoad must accept views that have no load pending, since
     * it is called on every bind.
     */
    public interface ImageLoader {
        void loadImage(String url, ImageView imageView);

        void cancelLoad(ImageView imageView);
    }
}
