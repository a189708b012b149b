/*
 * Feeds a list of Blog items to a list view, one row each with the first picture, title, topics
 * and creation date. The position given to the constructor picks the row layout for the whole
 * adapter: 2 gets the research layout, and any other value gets the standard one. setBlogs copies
 * the given items into the adapter's own list and refreshes. getView inflates a row only when no
 * recycled view is offered, and otherwise reuses the holder stored in the view's tag.
 */
package com.neusoft.snap.yxy.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalteto.fjwl.R;
import com.neusoft.nmaf.utils.StringUtils;
import com.neusoft.snap.yxy.datamodel.Blog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

/**
 * 博客适配器
 */
public class BlogAdapter extends BaseAdapter {
    private Context mContext;
    private List<Blog> blogs;
    private DisplayImageOptions imageOptions;
    /**
     * Fixed at construction, so every row this adapter inflates uses the same layout and recycled
     * views always match it.
     */
    private int mPosition;

    public BlogAdapter(Context context, int position) {
        mContext = context;
        mPosition = position;
        blogs = new ArrayList<Blog>();
        imageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.official_acount_msg_default_big)
                .showImageOnFail(R.drawable.official_acount_msg_default_big)
                .showImageOnLoading(R.drawable.official_acount_msg_default_big)
                .cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

    }

    /**
     * Copies the elements rather than keeping the caller's list, so later changes to that list are
     * not seen until the next call. The argument must not be null, since addAll would throw.
     */
    public void setBlogs(List<Blog> blogs) {
        if (this.blogs != null) {
            this.blogs.clear();
            this.blogs.addAll(blogs);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return blogs.size();
    }

    @Override
    public Object getItem(int i) {
        return blogs.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final Blog blog = blogs.get(i);
        BlogViewHolder holder;
        if (view == null) {
            if (mPosition == 0 || mPosition == 1) {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_blog, null);
            } else if (mPosition == 2) {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_blog_research, null);
            } else {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_blog, null);
            }
            // The holder caches the four views so recycled rows skip findViewById. Both layouts
            // must define these ids, because a missing one comes back null and fails at setText
            // below.
            holder = new BlogViewHolder();
            holder.pictureView = (ImageView) view.findViewById(R.id.item_blog_picture_iv);
            holder.titleView = (TextView) view.findViewById(R.id.item_blog_title_tv);
            holder.topicView = (TextView) view.findViewById(R.id.item_blog_topic_tv);
            holder.timeView = (TextView) view.findViewById(R.id.item_blog_time_tv);
            view.setTag(holder);
        } else {
            holder = (BlogViewHolder) view.getTag();
        }
        // Only the first image URL is used; with a null or empty list an empty URL is passed
        // instead.
        List<String> pictureList = blog.getImgUrl();
        String picUrl = "";
        if (null != pictureList && pictureList.size() > 0) {
            picUrl = pictureList.get(0);
        }
        ImageLoader.getInstance().displayImage(picUrl, holder.pictureView, imageOptions);
        holder.titleView.setText(blog.getTitle());
        holder.topicView.setText(StringUtils.join(blog.getTopics(), " ", ""));
        holder.timeView.setText(com.neusoft.snap.utils.DateUtils.formatDate(blog.getCreateTime(), "dd/MM/yyyy"));
        return view;
    }

    /**
     * blog item 内部类
     */
    class BlogViewHolder {
        ImageView pictureView;
        TextView titleView;
        TextView topicView;
        TextView timeView;
    }
}
