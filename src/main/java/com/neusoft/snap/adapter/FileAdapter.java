/*
 * Lists the files and folders of a shared online disk, for a group or a two-person conversation,
 * with name highlighting and a multi-select mode. getView binds each row and gives it a click that
 * calls onItemClick. In multi mode that click toggles the item in the selected list; otherwise a
 * folder opens GroupFileActivity one level down and a file opens FileDetailActivity. setMultiMode
 * clears the selection, callers read it through getSelected, and only rows that pass hasRight can
 * be checked.
 */
package com.neusoft.snap.adapter;

import android.content.Context;
import android.content.Intent;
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

import com.neusoft.nmaf.common.Constants;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.snap.activities.onlinedisk.GroupFileActivity;
import com.neusoft.snap.onlinedisk.detail.FileDetailActivity;
import com.neusoft.snap.onlinedisk.utils.FileIconUtils;
import com.neusoft.snap.utils.FileSizeUtil;
import com.neusoft.snap.vo.FileVO;
import com.zalteto.fjwl.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 网盘（群或两人共享）文件列表：文件夹进入下一级，文件打开详情；
 * 多选模式下，有操作权限（管理员、群创建者、上传者）的行可勾选
 */
public class FileAdapter extends BaseAdapter {
    private Context mContext;
    private List<FileVO> files;
    /**
     * These ids and the message type are not used for display; they are only forwarded to the next
     * folder level, so the child page keeps the same group or conversation scope.
     */
    private String msgType, firstUserId, otherUserId, groupId, creatorId;
    /**
     * Must be non-null, because hasRight calls contains on it for every row it checks.
     */
    private List<String> adminIds;
    private boolean canOperate;
    private String searchKeyword;
    private boolean multiMode;
    /**
     * Checked items, compared with FileVO equality through contains and remove.
     */
    private List<FileVO> selected = new ArrayList<>();

    public FileAdapter(Context context, List<FileVO> files, String msgType, String firstUserId, String otherUserId,
                       String groupId, String creatorId, List<String> adminIds, boolean canOperate) {
        this.mContext = context;
        this.files = files;
        this.msgType = msgType;
        this.firstUserId = firstUserId;
        this.otherUserId = otherUserId;
        this.groupId = groupId;
        this.creatorId = creatorId;
        this.adminIds = adminIds;
        this.canOperate = canOperate;
    }

    public void setSearchKeyword(String keyword) {
        searchKeyword = keyword;
    }

    /**
     * Switching mode in either direction empties the selection, so a new session never starts with
     * stale checks. This does not call notifyDataSetChanged, so the caller must refresh the list.
     */
    public void setMultiMode(boolean multiMode) {
        this.multiMode = multiMode;
        selected.clear();
    }

    /**
     * Returns the live list rather than a copy, so it keeps changing as rows are toggled.
     */
    public List<FileVO> getSelected() {
        return selected;
    }

    /** 当前用户能否操作（删除等）这一项 */
    public boolean hasRight(FileVO vo) {
        // canOperate gates everything: when it is false, nobody gets rights, not even an admin.
        // When it is true, an admin, the disk creator or the file's uploader (its owner) may
        // operate on the item.
        String me = UserProfileManager.getInstance().getCurrentUserId();
        return canOperate && (adminIds.contains(me) || TextUtils.equals(me, creatorId) || TextUtils.equals(me, vo.getOwner()));
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public Object getItem(int position) {
        return files.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so every visibility, text, icon and check state below is set on each
        // call; otherwise a reused row would keep the previous item's state.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_category, parent, false);
        }
        final FileVO vo = files.get(position);
        ImageView icon = (ImageView) convertView.findViewById(R.id.iv_fileimage);
        TextView folderName = (TextView) convertView.findViewById(R.id.tv_foldername);
        TextView fileName = (TextView) convertView.findViewById(R.id.tv_filename);
        TextView date = (TextView) convertView.findViewById(R.id.tv_filedate);
        TextView size = (TextView) convertView.findViewById(R.id.tv_filesize);
        ImageView check = (ImageView) convertView.findViewById(R.id.iv_filemore);
        boolean dir = vo.isDir();
        // A folder shows only its folder-name text, while a file shows its file name, date and
        // size.
        folderName.setVisibility(dir ? View.VISIBLE : View.GONE);
        fileName.setVisibility(dir ? View.GONE : View.VISIBLE);
        date.setVisibility(dir ? View.GONE : View.VISIBLE);
        size.setVisibility(dir ? View.GONE : View.VISIBLE);
        (dir ? folderName : fileName).setText(highlight(vo.getName()));
        if (dir) {
            icon.setImageResource(R.drawable.pan_dir_icon);
        } else {
            icon.setImageResource(FileIconUtils.getIconRes(vo.getType()));
            // The upload time arrives as a string of epoch milliseconds and is formatted as
            // year/month/day hour:minute. The size is a byte-count string that FileSizeUtil turns
            // into readable text.
            date.setText(new SimpleDateFormat("yyyy/MM/dd HH:mm").format(Long.parseLong(vo.getUploadTime())));
            size.setText(FileSizeUtil.formatSize(Long.parseLong(vo.getSizeInBytes())));
        }
        // INVISIBLE rather than GONE keeps the row layout the same width whether or not the
        // checkbox shows.
        check.setVisibility(multiMode && hasRight(vo) ? View.VISIBLE : View.INVISIBLE);
        check.setImageResource(selected.contains(vo) ? android.R.drawable.checkbox_on_background
                : android.R.drawable.checkbox_off_background);
        // Each bind attaches a new listener that captures this row's vo, so a recycled view opens
        // or toggles the item it currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(vo);
            }
        });
        return convertView;
    }

    private void onItemClick(FileVO vo) {
        if (multiMode) {
            // remove returns true when the item was already selected, which unchecks it; otherwise
            // the item is added. Rows without rights are ignored, and the redraw updates the
            // checkbox images.
            if (hasRight(vo) && !selected.remove(vo)) {
                selected.add(vo);
            }
            notifyDataSetChanged();
        } else if (vo.isDir()) {
            // Opens the subfolder with the same scope extras as this page, plus the folder id as
            // the path and its name as the title.
            Intent intent = new Intent(mContext, GroupFileActivity.class);
            intent.putExtra(Constants.CREATOR_ID, creatorId);
            intent.putExtra(Constants.FIRST_USER_ID, firstUserId);
            intent.putExtra(Constants.OTHER_USER_ID, otherUserId);
            intent.putExtra(Constants.GROUP_ID, groupId);
            intent.putExtra(Constants.MESSAGE_TYPE, msgType);
            intent.putExtra(Constants.CAN_OPERATE, canOperate);
            intent.putExtra(Constants.PATH_ID, vo.getId());
            intent.putExtra(Constants.DISK_TITLE, vo.getName());
            mContext.startActivity(intent);
        } else {
            FileDetailActivity.start("onlineDiskGroup", mContext, vo, null);
        }
    }

    /** 名称中的搜索关键字标红 */
    private CharSequence highlight(String name) {
        // Only the first, case-sensitive occurrence is coloured. Example: the keyword "an" in
        // "plan plan" colours characters 2 to 4 of the first word only. An empty keyword or no
        // match returns the plain name.
        int start = TextUtils.isEmpty(searchKeyword) ? -1 : name.indexOf(searchKeyword);
        if (start < 0) {
            return name;
        }
        SpannableString text = new SpannableString(name);
        text.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.wenlian_theme_color_red)),
                start, start + searchKeyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }
}
