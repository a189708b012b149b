/*
 * Turns a list of File objects into rows built from item_category and reuses each row through a
 * holder stored in the view's tag. Directories show their icon and the folder-name field only.
 * Regular files show the file icon, name, formatted size and last-modified time. The caller's list
 * is kept by reference, so later changes to it appear after the caller notifies the adapter.
 */
package com.neusoft.snap.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalteto.fjwl.R;
import com.neusoft.snap.utils.FileSizeUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 文件列表适配器 item_category.xml
 */
public class FileListAdapter extends BaseAdapter {

	/**
	 * Held by reference from the constructor and indexed by getCount, getItem and getView, so it
	 * must not be null.
	 */
	private List<File> files = null;
	// 显示详情
	private boolean showDetails = true;
	private Context context;

	public FileListAdapter(Context context, List<File> files,
			boolean showDetails) {
		super();
		this.context = context;
		this.files = files;
		this.showDetails = showDetails;
	}


	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		return files.get(position);
	}

	@Override
	public int getCount() {
		return files.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new row is inflated and its child views are looked up once. A recycled row takes back
		// the holder saved in its tag, so findViewById is not run again on every bind.
		final FileItemHolder holder;

		if (null == convertView) {
			holder = new FileItemHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_category, null);

			holder.iconView = (ImageView) convertView
					.findViewById(R.id.iv_fileimage);
			holder.folderNameText = (TextView) convertView
					.findViewById(R.id.tv_foldername);
			holder.fileNameText = (TextView) convertView
					.findViewById(R.id.tv_filename);
			holder.dateText = (TextView) convertView
					.findViewById(R.id.tv_filedate);
			holder.sizeText = (TextView) convertView
					.findViewById(R.id.tv_filesize);
			holder.moreIcon = (ImageView) convertView
					.findViewById(R.id.iv_filemore);
			
			convertView.setTag(holder);
		} else {
			holder = (FileItemHolder) convertView.getTag();
		}

		File bean = files.get(position);

		// A null entry returns the row without rebinding, so a recycled row keeps whatever it last
		// showed.
		if (bean == null)
			return convertView;

		holder.folderNameText.setText(bean.getName());
		holder.fileNameText.setText(bean.getName());

		// lastModified() gives milliseconds since the epoch. This pattern formats them in the
		// device's default time zone as year/month/day hours:minutes on a 24-hour clock.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
		holder.dateText.setText(dateFormat.format(bean.lastModified()));

		String name = bean.getName();
		holder.fileNameText.setText(name);

		// A path that is neither a directory nor a file, such as one that no longer exists, enters
		// neither branch. Its icon and visibilities stay as the recycled row left them.
		if (bean.isDirectory()) {
			holder.iconView.setImageResource(R.drawable.pan_dir_icon);
			holder.folderNameText.setVisibility(View.VISIBLE);
			holder.fileNameText.setVisibility(View.GONE);
			holder.sizeText.setVisibility(View.GONE);
			holder.dateText.setVisibility(View.GONE);
			// INVISIBLE hides the more button but keeps its space in the layout, unlike GONE.
			holder.moreIcon.setVisibility(View.INVISIBLE);
		}
		if (bean.isFile()) {
			holder.iconView.setImageResource(R.drawable.pan_file_icon);

			holder.folderNameText.setVisibility(View.GONE);
			holder.fileNameText.setVisibility(View.VISIBLE);
			holder.sizeText.setVisibility(View.VISIBLE);
			holder.dateText.setVisibility(View.VISIBLE);
			holder.moreIcon.setVisibility(View.INVISIBLE);

			RelativeLayout.LayoutParams psparams = (android.widget.RelativeLayout.LayoutParams) holder.fileNameText
					.getLayoutParams();
			holder.fileNameText.setLayoutParams(psparams);

			long size = bean.length();
			// length() is in bytes and is turned into display text by the shared size formatter.
			String sizeStr = FileSizeUtil.formatSize(size);
			holder.sizeText.setText(sizeStr);

			int indexPos = name.indexOf('.');
			if (indexPos > -1 && indexPos < name.length() - 1) {
			}
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
			holder.dateText.setText(sdf.format(bean.lastModified()));
		}
		
		return convertView;
	}

	/**
	 * Caches one row's child views so recycled rows skip the lookups.
	 */
	private final class FileItemHolder {
		ImageView iconView;// 文件图片
		TextView folderNameText;// 文件夹名称
		TextView fileNameText;// 文件名称
		TextView sizeText;// 文件大小
		TextView dateText;// 文件时间
		ImageView moreIcon;// 更多列表按钮
	}
}
