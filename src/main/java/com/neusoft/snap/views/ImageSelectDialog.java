/*
 * Builds its view in onCreateView and wires three paths that all end in the listener: the camera
 * button, the grid of paths from LocalImageFetcher, and the OK button. The grid and its adapter
 * share mImages and mSelected, and each change is followed by notifyDataSetChanged so the
 * selection borders redraw. onStart resizes the window, and onActivityResult acts only on
 * REQUEST_CAMERA.
 */
package com.neusoft.snap.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.lib.permission.core.PermissionRequest;
import com.lib.permission.core.Permissions;
import com.neusoft.snap.utils.AppSettings;
import com.neusoft.snap.utils.CameraFileUtils;
import com.neusoft.snap.utils.IntentUtils;
import com.neusoft.snap.utils.LocalImageFetcher;
import com.neusoft.snap.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalteto.fjwl.R;

import java.io.File;
import java.util.ArrayList;

/**
 * 选择图片：拍照（IntentUtils.takePhotoForResult，结果由宿主 onActivityResult 转来）或从最近图片中选，
 * 多选时最多 maxCount 张，点确定后逐张回调 onImagePicked
 */
public class ImageSelectDialog extends DialogFragment {
    /**
     * Request code passed to the camera intent and checked in onActivityResult; a forwarded result
     * with any other code is ignored.
     */
    private static final int REQUEST_CAMERA = 0x1101;
    /**
     * Read in onCreateView for OK visibility and on every grid tap, so set it before the view is
     * created.
     */
    private boolean mMultiSelect;
    private boolean mCropEnabled; // 裁剪：调用方均关闭，不提供
    private int mMaxCount = 9;
    /**
     * Must be set before the user can pick, because every pick path calls it directly.
     */
    private CameraFileUtils.OnImagePickedListener mListener;
    /**
     * Image file paths, replaced as a whole when LocalImageFetcher delivers its list.
     */
    private final ArrayList<String> mImages = new ArrayList<String>();
    /**
     * Selected paths in tap order; OK reports them in this order.
     */
    private final ArrayList<String> mSelected = new ArrayList<String>();
    private BaseAdapter mAdapter;

    public void setMultiSelect(boolean multiSelect) {
        mMultiSelect = multiSelect;
    }

    public void setCropEnabled(boolean cropEnabled) {
        mCropEnabled = cropEnabled;
    }

    public void setMaxCount(int maxCount) {
        mMaxCount = maxCount;
    }

    public void setOnImagePickedListener(CameraFileUtils.OnImagePickedListener listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.image_select_dialog, container, false);
        // A recreated view starts with nothing selected.
        mSelected.clear();
        root.findViewById(R.id.image_select_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionRequest.with(getActivity()).permissions(Permissions.CAMERA).request(new PermissionRequest.Callback() {
                    @Override
                    public void onGranted(int requestCode) {
                        // The photo goes into the app's external Pictures directory and is named
                        // by the current time, so each shot gets a new file.
                        File dir = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                        IntentUtils.takePhotoForResult(getActivity(), new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg"), REQUEST_CAMERA);
                    }

                    @Override
                    public void onDenied(int requestCode) {
                    }
                });
            }
        });
        View ok = root.findViewById(R.id.image_select_ok);
        // Hidden in single-select mode, where taps report at once.
        ok.setVisibility(mMultiSelect ? View.VISIBLE : View.GONE);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Iterating a copy keeps the loop valid if the listener changes mSelected while it
                // is being called.
                for (String path : new ArrayList<String>(mSelected)) {
                    mListener.onImagePicked(path);
                }
            }
        });
        GridView grid = root.findViewById(R.id.image_select_grid);
        mAdapter = new ImageAdapter();
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = mImages.get(position);
                if (!mMultiSelect) {
                    mListener.onImagePicked(path);
                } else if (!mSelected.remove(path)) {
                    // With mMaxCount 9 and nine selected, a tenth tap only shows the limit toast,
                    // formatted with the count.
                    if (mSelected.size() >= mMaxCount) {
                        ToastUtils.show(getActivity(), String.format(getString(R.string.team_group_discuss_pic_limit), mMaxCount));
                    } else {
                        mSelected.add(path);
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        });
        new LocalImageFetcher(getActivity()).loadImages(new LocalImageFetcher.ImagesCallback() {
            @Override
            public void onImagesLoaded(ArrayList<String> imageList) {
                mImages.clear();
                mImages.addAll(imageList);
                mAdapter.notifyDataSetChanged();
            }
        });
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Width fills the screen and height is two thirds of the screen height, so 1920 px gives
        // 1280.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDisplayMetrics().heightPixels * 2 / 3);
    }

    /** 宿主把拍照结果转过来：照片路径在拍照前已存入 AppSettings */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled shots and other request codes are ignored.
        if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK) {
            String path = AppSettings.getInstance().getCameraFilePath();
            // The path is reported only if the file exists, so a null path or a missing file is
            // dropped.
            if (path != null && new File(path).isFile()) {
                mListener.onImagePicked(path);
            }
        }
    }

    private class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public Object getItem(int position) {
            return mImages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled cells keep their size and padding; only the background and the image
            // change.
            ImageView view = (ImageView) convertView;
            if (view == null) {
                // Cells are a quarter of the grid width tall, so 1080 px gives 270; before layout
                // the width is 0, so 200 is used.
                int size = parent.getWidth() / 4;
                view = new ImageView(parent.getContext());
                view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size > 0 ? size : 200));
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The padding lets the background colour show as a frame around the image.
                view.setPadding(6, 6, 6, 6);
            }
            String path = mImages.get(position);
            // 选中的图片加主题色边框
            view.setBackgroundResource(mSelected.contains(path) ? R.color.wenlian_theme_color_red : android.R.color.transparent);
            ImageLoader.getInstance().displayImage("file://" + path, view);
            return view;
        }
    }
}
