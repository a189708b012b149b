/*
 * Lists nearby places by address, one per row, using the platform's single-line list item. The
 * list passed in backs the rows directly.
 */
package com.neusoft.snap.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.neusoft.snap.vo.PositionVO;

import java.util.List;

/**
 * 附近地点列表（发布动态时选择位置）
 */
public class PositionAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * This is the caller's own list, so changes the caller makes appear after
     * notifyDataSetChanged.
     */
    private List<PositionVO> mList;

    public PositionAdapter(Context context, List<PositionVO> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The root of simple_list_item_1 is itself a TextView, which is why the cast below
            // works without findViewById.
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(mList.get(position).getAddress());
        return convertView;
    }
}
