/*
 * Base for search-result lists in which each row is an avatar, a title and a subtitle. A subclass
 * implements bind to fill the two texts and return an avatar URL. getView inflates or recycles the
 * row, calls bind, and then loads that URL with one default image used while loading, for an empty
 * URL and on failure. setData replaces the rows and the keyword together, and highlight colours
 * every case-insensitive match of that keyword.
 */
package com.neusoft.snap.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalteto.fjwl.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 搜索结果列表的公共部分：一行为头像、名称、说明，关键字高亮
 */
public abstract class SearchRowAdapter<T> extends BaseAdapter {
    protected final Context mContext;
    /**
     * Owned by the adapter; setData copies into it instead of keeping the caller's list.
     */
    protected final List<T> mList = new ArrayList<>();
    /**
     * Subclasses may set it directly. highlight reads it on every bind.
     */
    protected String mKeyword;
    private final DisplayImageOptions mOptions;

    protected SearchRowAdapter(Context context, int defaultAvatar) {
        mContext = context;
        mOptions = new DisplayImageOptions.Builder().showImageOnLoading(defaultAvatar)
                .showImageForEmptyUri(defaultAvatar).showImageOnFail(defaultAvatar).build();
    }

    /** 换成新的结果 */
    public void setData(List<T> list, String keyword) {
        // The list argument must not be mList itself, or the clear would empty it before addAll.
        mList.clear();
        mList.addAll(list);
        mKeyword = keyword;
        notifyDataSetChanged();
    }

    /** 填一行的文字，返回头像地址（为空时显示默认头像） */
    protected abstract String bind(T item, TextView title, TextView sub);

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_search_result, parent, false);
        }
        String avatarUrl = bind(getItem(position), (TextView) convertView.findViewById(R.id.search_item_title),
                (TextView) convertView.findViewById(R.id.search_item_sub));
        // Called even when the URL is null, so a recycled image view is reset to the default
        // avatar instead of showing the previous row's picture.
        ImageLoader.getInstance().displayImage(avatarUrl, (ImageView) convertView.findViewById(R.id.search_item_avatar), mOptions);
        return convertView;
    }

    /** 文字中的关键字（不分大小写）标成高亮色 */
    protected CharSequence highlight(String text) {
        if (text == null) {
            return "";
        }
        SpannableString span = new SpannableString(text);
        if (TextUtils.isEmpty(mKeyword)) {
            return span;
        }
        // Both strings are lower-cased with the same locale so that match indexes found in the
        // lower-cased text map onto the original text.
        String lower = text.toLowerCase(Locale.getDefault());
        String key = mKeyword.toLowerCase(Locale.getDefault());
        int color = ContextCompat.getColor(mContext, R.color.common_text_color_green);
        // Each search resumes after the end of the previous match, so matches never overlap.
        // Example: the key "aa" in "AAA" colours only characters 0 to 2.
        for (int i = lower.indexOf(key); i >= 0; i = lower.indexOf(key, i + key.length())) {
            span.setSpan(new ForegroundColorSpan(color), i, i + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }
}
