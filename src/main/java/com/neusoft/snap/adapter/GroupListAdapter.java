/*
 * Lists chat groups from ReceivedMessageBodyBean items, showing name, member count, avatar and a
 * badge for team groups (type "3") and meeting groups ("groupMeeting"). Those two types use their
 * own avatar when one is set. Other groups use the discussion-group avatar looked up by id.
 * Tapping a row clears its new-message counter, records the chat in OpenChatState, starts the
 * matching chat activity and redraws the list. Rows come from an internal list that setDatas
 * refills by copying.
 */
package com.neusoft.snap.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalteto.fjwl.R;
import com.neusoft.nmaf.im.OpenChatState;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.im.url.UrlBuilder;
import com.neusoft.nmaf.utils.GroupTypeUtils;
import com.neusoft.nmaf.utils.StringUtils;
import com.neusoft.snap.activities.im.TalkGroupChatActivity;
import com.neusoft.snap.meetinggroup.MeetingGroupChatActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

/**
 * 群组列表adapter
 *
 */
public class GroupListAdapter extends BaseAdapter {

    /**
     * Owned by the adapter. setDatas copies into it, and getDatas hands out this same list, so
     * edits made through it change the rows.
     */
    private List<ReceivedMessageBodyBean> datas = new ArrayList<ReceivedMessageBodyBean>();

    private LayoutInflater mInflater;

    private Context context;

    ImageLoader imageLoader;

    private  DisplayImageOptions options;

    public GroupListAdapter(Context context) {
        super();
        this.imageLoader = ImageLoader.getInstance();
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        // The default group icon fills the view while loading, for an empty URI and on failure, so
        // a row never shows a blank avatar.
        this.options = new DisplayImageOptions.Builder().showStubImage(R.drawable.icon_default_group)
                .showImageForEmptyUri(R.drawable.icon_default_group)
                .showImageOnFail(R.drawable.icon_default_group)
                .cacheInMemory().cacheOnDisc().imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public int getCount() {
        return getDatas().size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Read before the row is recycled and declared final so the click listener below keeps
        // this row's bean.
        final ReceivedMessageBodyBean data = getDatas().get(position);
        GroupListHolder holder;
        if (convertView == null) {
            holder = new GroupListHolder();
            convertView = mInflater.inflate(R.layout.im_group_item,
                    parent, false);
            holder.groupNameText = (TextView) convertView
                    .findViewById(R.id.im_group_name);
            holder.memberCountText = (TextView) convertView
                    .findViewById(R.id.member_count);
            holder.unreadText = (TextView) convertView
                    .findViewById(R.id.group_unread_count);
            holder.groupImage = (ImageView) convertView
                    .findViewById(R.id.im_group_img);

            holder.teamIcon=(ImageView) convertView
                    .findViewById(R.id.item_group_list_team_icon);
            convertView.setTag(holder);
        } else {
            holder = (GroupListHolder) convertView.getTag();
        }
        // TextUtils.equals is null-safe, so a null type falls through to hiding the badge.
        if (TextUtils.equals("3", data.getType())) {
            holder.teamIcon.setVisibility(View.VISIBLE);
            // The badge is drawn as the view's background, not its image source. Team groups
            // choose between the rotation-chart icon and the plain team icon by extra type.
            if (GroupTypeUtils.isRotationChart(data.getExtraType())) {
                holder.teamIcon.setBackgroundResource(R.drawable.icon_group_rotationchart);
            }else {
                holder.teamIcon.setBackgroundResource(R.drawable.team_icon_im_list_item);
            }
        }else if(TextUtils.equals("groupMeeting", data.getType())){
            holder.teamIcon.setVisibility(View.VISIBLE);
            holder.teamIcon.setBackgroundResource(R.drawable.meeting_group_icon);
        }else {
            holder.teamIcon.setVisibility(View.GONE);
        }

        holder.groupNameText.setText(data.getName());
        // The member count is placed into the count_person format string from resources.
        String detail = context.getString(R.string.count_person, data.getCount());
        holder.memberCountText.setText(detail);
        // The unread count view is hidden on every bind. The new-message counter is not shown in
        // this list.
        holder.unreadText.setVisibility(View.INVISIBLE);
        final String url;
        // For example, a team group with avatar "a1" loads getAvatarMobileSmallUrl("a1"). The same
        // group with an empty avatar, or any ordinary group, loads getAvatarDiscussionGroupUrl
        // with the group id.
        if(StringUtils.equals(data.getType(), "3")
                || TextUtils.equals("groupMeeting", data.getType())){
            if(StringUtils.isNotEmpty(data.getAvatar())){
                url = UrlBuilder.getAvatarMobileSmallUrl(data.getAvatar());
            }else{
                url =UrlBuilder.getAvatarDiscussionGroupUrl(data.getId());
            }
        }else{
            url =UrlBuilder.getAvatarDiscussionGroupUrl(data.getId());
        }
        imageLoader.displayImage(url,
                holder.groupImage, options);
        // Set on the whole row and replaced on every bind, so a recycled row opens the group it
        // currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String chatType;
                // The counter is cleared on the bean itself, and the notifyDataSetChanged call at
                // the end redraws rows from the updated beans.
                data.setNewMsgCtr(0);
                Intent intent = new Intent();
                // getType() is called directly here, so the type must be non-null when the row is
                // tapped. "3" opens a team group and "groupMeeting" the meeting group; "1" and any
                // other type open an ordinary group chat and record chat type "group".
                if (data.getType().equals("1")) {
                    chatType = "group";
                    intent.setClass(context, TalkGroupChatActivity.class);
                } else if (data.getType().equals("3")) {
                    chatType = "teamGroup";
                    intent.setClass(context, TalkGroupChatActivity.class);
                    intent.putExtra("team_group_flag", true);
                    intent.putExtra("team_group_avatar",data.getAvatar());
                    intent.putExtra("group_extra_type", data.getExtraType());
                }else if("groupMeeting".equals(data.getType())){
                    chatType = "groupMeeting";
                    intent.setClass(context, MeetingGroupChatActivity.class);
                    intent.putExtra("team_group_avatar", data.getAvatar());
                }else{
                    chatType = "group";
                    intent.setClass(context, TalkGroupChatActivity.class);
                }
                // Every group type receives the group id, name and creator id under the same keys.
                intent.putExtra("discussionGroupId", data.getId());
                intent.putExtra("name", data.getName());
                intent.putExtra("creatorId", data.getCreatorId());
                // The static open-chat id and type are set before the activity starts, so any code
                // reading them sees the chat being opened.
                OpenChatState.openChatId = data.getId();
                OpenChatState.openChatType = chatType;
                context.startActivity(intent);
                GroupListAdapter.this.notifyDataSetChanged();
            }
        });
        return convertView;
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public List<ReceivedMessageBodyBean> getDatas() {
        return datas;
    }

    /**
     * Clears and then copies, so the adapter never shares the caller's list. A null argument
     * leaves it empty. It does not notify, so the caller must call notifyDataSetChanged
     * afterwards.
     */
    public void setDatas(List<ReceivedMessageBodyBean> datas) {
        this.datas.clear();
        if (datas != null) {
            this.datas.addAll(datas);
        }
    }

    /**
     * Caches one row's child views so recycled rows skip the lookups.
     */
    private final class GroupListHolder {
        TextView groupNameText;
        TextView memberCountText;
        TextView unreadText;
        ImageView groupImage;
        ImageView teamIcon;
    }
}
