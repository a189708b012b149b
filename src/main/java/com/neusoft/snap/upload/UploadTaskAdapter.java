/*
 * Shows upload tasks as list rows, reusing the folder-item layout with the folder name hidden and
 * a tinted upload icon. The task list handed to the constructor is the row data itself. addTask
 * and removeTask change that list. updateStatus fills a map of status text keyed by upload id, and
 * getView reads that map when it binds each row. Every change calls notifyDataSetChanged so the
 * list redraws.
 */
package com.neusoft.snap.upload;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.snap.utils.FileSizeUtil;
import com.zalteto.fjwl.R;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 网盘列表头部的上传任务：文件名、大小和状态（等待、进度、失败原因）
 */
public class UploadTaskAdapter extends BaseAdapter {
    private Activity mActivity;
    /**
     * This is the caller's own list, held by reference, so adding or removing here changes it for
     * the caller too, and the reverse.
     */
    private List<UploadTaskVO> tasks;
    /** 上传 id → 状态文字 */
    private Map<String, String> statusMap = new HashMap<>();

    public UploadTaskAdapter(Activity activity, List<UploadTaskVO> tasks) {
        this.mActivity = activity;
        this.tasks = tasks;
    }

    public void addTask(UploadTaskVO task) {
        // A task whose upload id is already listed is ignored, so repeated add calls never produce
        // a second row.
        if (indexOf(task.getUploadId()) < 0) {
            tasks.add(task);
            notifyDataSetChanged();
        }
    }

    /** status 2 上传中（progress 百分比），4 失败（msg 原因） */
    public void updateStatus(int status, String uploadId, int progress, String msg) {
        // Any status other than 2 gives the failure text. For example, status 2 with progress 40
        // gives "上传中 40%", and status 4 with a null msg gives "上传失败 " with only a trailing space.
        // An id that is not listed still gets a map entry.
        statusMap.put(uploadId, status == 2 ? "上传中 " + progress + "%" : "上传失败 " + (msg == null ? "" : msg));
        notifyDataSetChanged();
    }

    public void removeTask(String uploadId) {
        int index = indexOf(uploadId);
        if (index >= 0) {
            tasks.remove(index);
            // The status text is dropped along with the row, so a task re-added with the same id
            // shows as waiting again.
            statusMap.remove(uploadId);
            notifyDataSetChanged();
        }
    }

    /**
     * Linear scan that returns -1 when the id is absent. TextUtils.equals also matches two null
     * ids.
     */
    private int indexOf(String uploadId) {
        for (int i = 0; i < tasks.size(); i++) {
            if (TextUtils.equals(tasks.get(i).getUploadId(), uploadId)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        return tasks.size();
    }

    @Override
    public Object getItem(int position) {
        return tasks.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when an earlier task is removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The icon and tint are set only when a row is inflated. Recycled rows keep them, and only
        // the three texts are rebound for each position.
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_category, parent, false);
            convertView.findViewById(R.id.tv_foldername).setVisibility(View.GONE);
            ImageView icon = (ImageView) convertView.findViewById(R.id.iv_fileimage);
            icon.setImageResource(R.drawable.pan_upload);
            // pan_upload 是白色的（标题栏用），行底也是白色：着色后才看得见
            icon.setColorFilter(ContextCompat.getColor(mActivity, R.color.common_text_color_green));
        }
        UploadTaskVO task = tasks.get(position);
        // With no entry yet, the row shows the waiting text.
        String status = statusMap.get(task.getUploadId());
        ((TextView) convertView.findViewById(R.id.tv_filename)).setText(task.getFileName());
        ((TextView) convertView.findViewById(R.id.tv_filedate)).setText(status == null ? "等待上传" : status);
        ((TextView) convertView.findViewById(R.id.tv_filesize)).setText(FileSizeUtil.formatSize(new File(task.getFilePath()).length()));
        return convertView;
    }
}
