/*
 * Lists group join applications, showing an avatar, a title naming the applicant, the group name
 * with a type suffix, and either an accept button or a status label. The adapter is also the
 * accept button's click listener; each button's tag carries its application id. Accepting posts
 * that id with status "1" to the group-apply update URL while a loading dialog shows. On success
 * code "0" it broadcasts RefreshGroupApplyList. The adapter never changes its own list; new data
 * arrives only through setApplyList.
 */
package com.neusoft.snap.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.zalteto.fjwl.R;
import com.neusoft.libuicustom.LoadingDialog;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.im.url.UrlBuilder;
import com.neusoft.nmaf.network.http.JsonResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.nmaf.utils.StringUtils;
import com.neusoft.snap.reponse.ApplyGroupResponse;
import com.neusoft.snap.utils.HttpUtils;
import com.neusoft.snap.utils.NetworkUtils;
import com.neusoft.snap.utils.ToastUtils;
import com.neusoft.snap.views.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupRequestAdapter extends BaseAdapter implements View.OnClickListener{

    private ArrayList<ApplyGroupResponse> applyList;

    private LayoutInflater mInflater;

    private DisplayImageOptions options;

    private Context context;

    private ImageLoader imageLoader;

    /**
     * Read once at construction. It decides whether a row shows the group's avatar or the
     * applicant's.
     */
    private String currentUserId;

    /**
     * One dialog is shared by every accept request this adapter sends.
     */
    private LoadingDialog loadingDialog;

    public GroupRequestAdapter(Context context) {
        this.imageLoader = ImageLoader.getInstance();
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.contact_group)
                .showImageOnFail(R.drawable.contact_group)
                .cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        this.currentUserId = UserProfileManager.getInstance().getCurrentUserId();
        loadingDialog = new LoadingDialog(context);
    }

    /**
     * Keeps the caller's list by reference and redraws right away.
     */
    public void setApplyList(ArrayList<ApplyGroupResponse> applyList) {
        this.applyList = applyList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView is never reached before setApplyList is called.
        return applyList == null ? 0 : applyList.size();
    }

    @Override
    public Object getItem(int position) {
        return applyList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupRequestHolder holder;
        if (convertView == null) {
            holder = new GroupRequestHolder();
            convertView = mInflater.inflate(R.layout.item_group_request, parent, false);
            // The click listener is registered only when a row is inflated. Recycled rows keep it,
            // and the button's tag tells which application is meant.
            initViews(convertView, holder);
            convertView.setTag(holder);
        } else {
            holder = (GroupRequestHolder) convertView.getTag();
        }
        ApplyGroupResponse response = applyList.get(position);
        bindItem(holder, response);
        return convertView;
    }

    private void bindItem(GroupRequestHolder holder, ApplyGroupResponse response) {
        // If the current user applied to a group whose type matches none of the branches below,
        // this stays empty. The loader then shows the contact_group image set for an empty URI.
        String imageUrl = "";
        // When the current user is the applicant, the row shows the group's avatar. Otherwise it
        // shows the applicant's avatar, using applyUserId as the avatar key.
        if (TextUtils.equals(response.applyUserId, currentUserId)) {
            if ("group".equals(response.groupType)) {
                imageUrl = UrlBuilder.getAvatarDiscussionGroupUrl(response.groupId);
            }else if("teamGroup".equals(response.groupType) || "groupMeeting".equals(response.groupType)){
                if(StringUtils.isEmpty(response.avatar)){
                    imageUrl = UrlBuilder.getAvatarDiscussionGroupUrl(response.groupId);
                }else {
                    imageUrl = UrlBuilder.getAvatarMobileSmallUrl(response.avatar);
                }
            }
        } else {
            imageUrl = UrlBuilder.getAvatarMobileSmallUrl(response.applyUserId);
        }

        imageLoader.displayImage(imageUrl,
                holder.headImage, options);
        // The applicant's name is placed into the group_apply_in format string.
        String title = String.format(context.getString(R.string.group_apply_in),
                response.applyUserName);
        holder.titleText.setText(title);
        String groupName=response.groupName;
        // For example, group name "Ops" with type teamGroup shows "Ops" followed by the
        // team_group_name string. Plain groups show the name unchanged.
        if ("teamGroup".equals(response.groupType)) {
            groupName=response.groupName+ context.getString(R.string.team_group_name);
        }else  if ("groupMeeting".equals(response.groupType)) {
            groupName=response.groupName+ context.getString(R.string.meeting_group_name);
        }
        holder.groupNameText.setText(groupName);
        // Status "0" shows the accept button. "1" and "4" show group_agree, "2" group_refuse and
        // "3" group_wait, all in gray. "5" shows group_has_refuse in red. Any other value,
        // including null, leaves both views as the recycled row had them.
        if (TextUtils.equals(response.status, "0")) {
            holder.addButton.setVisibility(View.VISIBLE);
            holder.statusText.setVisibility(View.GONE);
        } else if (TextUtils.equals(response.status, "1")) {
            // INVISIBLE hides the button but keeps its space in the layout.
            holder.addButton.setVisibility(View.INVISIBLE);
            holder.statusText.setVisibility(View.VISIBLE);
            holder.statusText.setTextColor(ContextCompat.getColor(context, R.color.text_gray));
            holder.statusText.setText(context.getString(R.string.group_agree));
        } else if (TextUtils.equals(response.status, "2")) {
            holder.addButton.setVisibility(View.INVISIBLE);
            holder.statusText.setVisibility(View.VISIBLE);
            holder.statusText.setText(R.string.group_refuse);
            holder.statusText.setTextColor(ContextCompat.getColor(context, R.color.text_gray));
        } else if (TextUtils.equals(response.status, "3")) {
            holder.addButton.setVisibility(View.INVISIBLE);
            holder.statusText.setVisibility(View.VISIBLE);
            holder.statusText.setTextColor(ContextCompat.getColor(context, R.color.text_gray));
            holder.statusText.setText(R.string.group_wait);
        } else if (TextUtils.equals(response.status, "4")) {
            holder.addButton.setVisibility(View.INVISIBLE);
            holder.statusText.setVisibility(View.VISIBLE);
            holder.statusText.setTextColor(ContextCompat.getColor(context, R.color.text_gray));
            holder.statusText.setText(R.string.group_agree);
        } else if (TextUtils.equals(response.status, "5")) {
            holder.addButton.setVisibility(View.INVISIBLE);
            holder.statusText.setVisibility(View.VISIBLE);
            holder.statusText.setTextColor(ContextCompat.getColor(context, R.color.group_request_refused_red_color));
            holder.statusText.setText(R.string.group_has_refuse);
        }
        // Set after every bind so a recycled button always carries the id of the row it now shows.
        holder.addButton.setTag(response.applyId);
    }

    private void initViews(View convertView, GroupRequestHolder holder) {
        holder.headImage = (CircleImageView) convertView.findViewById(R.id.item_group_request_head);
        holder.titleText = (TextView) convertView.findViewById(R.id.item_group_request_title);
        holder.groupNameText = (TextView) convertView.findViewById(R.id.item_group_request_group_name);
        holder.addButton = (Button) convertView.findViewById(R.id.item_group_request_add);
        holder.statusText = (TextView) convertView.findViewById(R.id.item_group_request_status);
        holder.addButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Without a network, a toast is shown and no request is sent.
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.show(context, context.getString(R.string.network_error));
            return;
        }
        switch (v.getId()) {
            case R.id.item_group_request_add:
                // The tag set in bindItem. An empty or null id sends nothing.
                String applyId = (String) v.getTag();
                if (!TextUtils.isEmpty(applyId)) {
                    acceptApply(applyId);
                }
                break;
        }
    }

    private void acceptApply(final String applyId) {
        RequestParams params = new RequestParams();
        params.put("applyId", applyId);
        // Status "1" is the same code that bindItem shows as agreed. The message is sent empty.
        params.put("status", "1");
        params.put("message", "");
        HttpUtils.request(UrlBuilder.getGroupApplyUpdateUrl(), params, new JsonResponseHandler() {

            @Override
            public void onStart() {
                // Both onSuccess and onFailure dismiss this dialog, so it closes on either
                // outcome.
                loadingDialog.show();
            }

            @Override
            public void onSuccess(JSONObject response) {
                loadingDialog.dismiss();
                try {
                    // The server's msg is shown whatever the code is. If msg or code is missing,
                    // getString throws, the exception is caught, and no refresh is broadcast.
                    ToastUtils.show(context, response.getString("msg"));
                    if (TextUtils.equals("0", response.getString("code"))) {
                        UIEvent event = new UIEvent();
                        event.setType(UIEventType.RefreshGroupApplyList);
                        // The list is not changed here. The row updates only when a listener for
                        // this event reloads the applications and calls setApplyList.
                        UIEventManager.getInstance().broadcast(event);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // A failed request only closes the dialog, and the user gets no message.
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Caches one row's child views so recycled rows skip the lookups.
     */
    static class GroupRequestHolder {

        CircleImageView headImage;

        TextView titleText;

        TextView groupNameText;

        Button addButton;

        TextView statusText;
    }
}
