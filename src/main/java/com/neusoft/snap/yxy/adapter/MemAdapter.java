/*
 * Shows member search results in a RecyclerView in one of two modes. In person mode each row loads
 * the user's small avatar and shows the alumni name and speciality, and a tap opens the contact's
 * detail page. In team mode the row shows only the class name with the avatar hidden, and a tap
 * opens the team member page. The adapter itself is the click listener of every row, and it finds
 * the row's item through the tag that fillHolder sets.
 */
package com.neusoft.snap.yxy.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalteto.fjwl.R;
import com.neusoft.nmaf.im.url.UrlBuilder;
import com.neusoft.snap.activities.account.ContactDetailInfoActivity;
import com.neusoft.snap.activities.group.team.TeamGroupMemActivity;
import com.neusoft.snap.views.CircleImageView;
import com.neusoft.snap.yxy.datamodel.MemItemModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * 成员适配器
 */
public class MemAdapter extends RecyclerView.Adapter
        implements View.OnClickListener {
    /**
     * Read on every bind and every click. Setting it does not rebind, so it should be set before
     * items are shown.
     */
    private boolean teamMode;
    private Context context;
    private LayoutInflater mInflater;
    private List<MemItemModel> items;
    private DisplayImageOptions imageOptions;
    private ImageLoader imageLoader;

    public MemAdapter(Context context) {
        imageLoader = ImageLoader.getInstance();
        this.context = context;
        mInflater = LayoutInflater.from(context);
        imageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.icon_default_person_small)
                .showImageOnFail(R.drawable.icon_default_person_small)
                .cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    public void setTeamMode(boolean teamMode) {
        this.teamMode = teamMode;
    }

    /**
     * Keeps the caller's list itself, not a copy, so a caller that appends to that list and calls
     * again sees the new rows.
     */
    public void setItems(List<MemItemModel> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        fillHolder((MemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    /**
     * Every row uses one layout whatever the viewType. Inflating against the parent without
     * attaching gives the row the parent's layout params.
     */
    public MemViewHolder inflateHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_yxy_mem, parent, false);
        view.setOnClickListener(this);
        return new MemViewHolder(view);
    }

    public void fillHolder(MemViewHolder holder, int position) {
        MemItemModel memItemModel = items.get(position);
        // Team mode leaves specView untouched and hides the avatar instead of loading it.
        if (teamMode) {
            holder.nameView.setText(memItemModel.getName());
            holder.avatarView.setVisibility(View.GONE);
        } else {
            imageLoader.displayImage(UrlBuilder.getAvatarMobileSmallUrl(memItemModel.getUserId()),
                    holder.avatarView, imageOptions);
            holder.nameView.setText(memItemModel.getAlumniName());
            holder.specView.setText(memItemModel.getSpec());
        }
        // The tag is how onClick finds the model, so it must be set on every bind, including for
        // recycled rows.
        holder.itemView.setTag(memItemModel);
    }

    @Override
    public int getItemCount() {
        // Counts as an empty list when no items have been set yet.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onClick(View v) {
        MemItemModel memItemModel = (MemItemModel) v.getTag();
        if (memItemModel != null) {
            // Person mode passes the user id to the detail page. Team mode passes the class id and
            // name under the TEAM_ keys, with an empty creatorId.
            if (!teamMode) {
                Intent intent = new Intent(context, ContactDetailInfoActivity.class);
                intent.putExtra("userId", memItemModel.getUserId());
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(context, TeamGroupMemActivity.class);
                intent.putExtra("TEAM_TEAM_ID", memItemModel.getClassId());
                intent.putExtra("creatorId", "");
                intent.putExtra("TEAM_TEAM_NAME", memItemModel.getName());
                context.startActivity(intent);
            }
        }
    }

    /**
     * Mem item 内部类
     */
    class MemViewHolder extends RecyclerView.ViewHolder {
        CircleImageView avatarView;
        TextView nameView;
        TextView specView;

        public MemViewHolder(View itemView) {
            super(itemView);
            avatarView = (CircleImageView) itemView.findViewById(R.id.item_mem_avatar);
            nameView = (TextView) itemView.findViewById(R.id.item_mem_name);
            specView = (TextView) itemView.findViewById(R.id.item_mem_spec);
        }
    }
}
