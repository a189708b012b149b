/*
 * Binds a list of strings to single-TextView rows for a popup list. Each new row is given a
 * minimum width from a dimension resource. A null list shows no rows and getItem returns null.
 */
package com.neusoft.snap.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalteto.fjwl.R;

import java.util.ArrayList;

public class PopupListAdapter extends BaseAdapter{

	private ArrayList<String> items;
	private Context mContext;
	
	public PopupListAdapter(ArrayList<String> items, Context context) {
		this.items = items;
		this.mContext = context;
	}
	
    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as its id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
    	PopupItemHolder holder;
        if (convertView == null) {
        	holder = new PopupItemHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_listpopupwindow, parent, false);
            //设置弹出的popwindow的最小宽度
            convertView.setMinimumWidth(mContext.getResources().getDimensionPixelSize(R.dimen.width_context_meeting_row));
            // The minimum width is applied only when a row is inflated. Recycled rows already
            // carry it.
            holder.textView = (TextView) convertView.findViewById(R.id.itemTextView);
            
            convertView.setTag(holder);
        }else{
        	holder = (PopupItemHolder) convertView.getTag();
        }
        // The list and text view are checked again here, so a null list or a layout without
        // itemTextView leaves the row blank instead of throwing.
        if(items != null){
	        String text = items.get(position);
	        if(holder.textView != null){
	        	holder.textView.setText(text);
	        }
        }
        return convertView;
    }

    private class PopupItemHolder{
    	TextView textView;
    }
}
