/*
 * Renders one row per item, each row showing a year tip and that year's sum. The type given at
 * construction fixes the tip: only "meeting" fills it from a formatted string with the item's
 * year, and any other type leaves it blank. The presenter fills the rows through setItems and
 * calls release when it is cancelled. After that the adapter shows no rows and ignores further
 * setItems calls.
 */
package com.neusoft.snap.meetinggroup.meetingcountdetail;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalteto.fjwl.R;
import com.neusoft.snap.adapter.ViewUtils;
import com.neusoft.snap.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Title: MeetingCountDetailAdapter
 * @Package com.neusoft.snap.meetinggroup.meetingcountdetail
 * @Description: 党组织活动统计详情Adapter
 */
public class MeetingCountDetailAdapter extends BaseAdapter {

    private Context mContext;
    private List<MeetingCountDetailItemInfo> items;
    private String mType;

    public MeetingCountDetailAdapter(Context pContext, String pType) {
        mContext = pContext;
        items = new ArrayList<>();
        mType = pType;
    }

    @Override
    public int getCount() {
        // After release() has nulled items, a list still bound to this adapter sees no rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View mView = convertView;
        // A recycled row is reused as is, and both texts are overwritten below for every position,
        // so no text from an earlier row remains.
        if (convertView == null) {
            mView = View.inflate(mContext, R.layout.adapter_meeting_count_detail_layout, null);
        }

        TextView tip = (TextView) ViewUtils.find(mView, R.id.meeting_count_detail_tip);
        String mYear = items.get(position).getYear();
        tip.setText(TextUtils.equals("meeting", mType) ? String.format(ResourceUtils.getString(R.string.meeting_count_detail_tip1), mYear) : "");

        TextView count = (TextView) ViewUtils.find(mView, R.id.meeting_count_detail_count);
        count.setText(items.get(position).getSum());

        return mView;
    }


    /**
     * @param pItems
     * @Title: setItems
     * @Description: 设置数据
     */
    public void setItems(List<MeetingCountDetailItemInfo> pItems) {
        // After release() items is null, so results that arrive late are dropped rather than
        // refilling a released adapter.
        if (items == null) {
            return;
        }
        // Replaces rather than appends, so a second load shows only the new list.
        items.clear();
        items.addAll(pItems);
        notifyDataSetChanged();
    }

    public void release() {
        if (items != null) {
            items.clear();
            items = null;
        }
        mContext = null;
    }
}
