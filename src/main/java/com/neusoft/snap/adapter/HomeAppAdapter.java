/*
 * Fills the home screen's app grid from HomeAppVO items, each showing an icon loaded from its
 * picture URL and a one-line label built from title and subtitle. The caller's list is kept by
 * reference. Each cell is given layout params that fill the column width and wrap its height.
 * Label color depends on whether the item's web URL is "work", while the background is always
 * white.
 */
package com.neusoft.snap.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalteto.fjwl.R;
import com.neusoft.nmaf.utils.StringUtils;
import com.neusoft.snap.vo.HomeAppVO;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页APP应用栏Adapter
 */
public class HomeAppAdapter extends BaseAdapter{
	
	private Context context;
	/**
	 * The empty list is replaced by the constructor's argument, so a null argument makes getCount
	 * fail.
	 */
	private List<HomeAppVO> items = new ArrayList<HomeAppVO>();
    private ImageLoader imageLoader;
    private DisplayImageOptions  options;

	public HomeAppAdapter(Context context, List<HomeAppVO> items){
		this.context = context;
		this.items = items;
		
		imageLoader = ImageLoader.getInstance();
        // With no stub image set, home_icon_four shows only for an empty URL or a failed load.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.home_icon_four)
                .showImageOnFail(R.drawable.home_icon_four)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .build();
	}
	
	@Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item shares id 0. BaseAdapter reports unstable ids by default, so the grid does
        // not rely on ids to tell items apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
    	HomeAppHolder holder;
        if (convertView == null) {
        	holder = new HomeAppHolder();
            // Inflating with a null parent drops the root's layout params from the XML, which is
            // why explicit AbsListView params are set below.
            convertView = View.inflate(context, R.layout.item_home_gridview, null);

            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            holder.iconView = (ImageView) convertView.findViewById(R.id.iv_app_icon);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_app_name);

            ViewGroup.LayoutParams params = holder.iconView.getLayoutParams();
            holder.iconView.setLayoutParams(params);
            holder.container = (RelativeLayout) convertView.findViewById(R.id.rl_app);
            convertView.setTag(holder);
            convertView.setLayoutParams(lp);
        }else{
        	holder = (HomeAppHolder) convertView.getTag();
        }
        HomeAppVO item = items.get(position);
        
        imageLoader.displayImage(item.getPicUrl(), holder.iconView,options);
        // With title "Mail" and subtitle "Box" this builds "Mail\nBox", which the next step turns
        // into "MailBox". An empty title gives the subtitle alone.
        String appText = "";
        if(StringUtils.isNotEmpty(item.getTitle())){
        	appText = item.getTitle() + "\n" + item.getSubTitle();
        }else{
        	appText = item.getSubTitle();
        }
        //设置名称
        holder.nameText.setText(appText.replace("\n", ""));

        //webUrl为work时使用黑色字体
        if(StringUtils.equals(item.getWebUrl(), "work")){
        	// Both branches set text color and background, so a recycled cell never keeps the
        	// previous item's color. Only the text color differs.
        	holder.container.setBackgroundColor(context.getResources().getColor(R.color.white));
        	holder.nameText.setTextColor(context.getResources().getColor(R.color.black));
        }else{
        	holder.nameText.setTextColor(context.getResources().getColor(R.color.user_info_text_color));
            holder.container.setBackgroundColor(context.getResources().getColor(R.color.white));
        }

        return convertView;
    }

    static class HomeAppHolder{
        ImageView iconView;
        TextView nameText;
        RelativeLayout container;
    }
}
