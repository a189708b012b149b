/*
 * Shows a grid of images that Universal Image Loader fetches by id from the file server, scoped by
 * the current tenant. Tapping any cell starts ImagePagerActivity with the URLs of every image in
 * the list and the tapped index, so the pager opens on that image. The list passed in is kept by
 * reference, and a null list shows an empty grid.
 */
package com.neusoft.snap.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zalteto.fjwl.R;
import com.neusoft.nmaf.im.url.UrlBuilder;
import com.neusoft.snap.activities.ImagePagerActivity;
import com.neusoft.snap.activities.onlinedisk.GroupImageActivity;
import com.neusoft.snap.utils.AppSettings;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class GroupImageAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<GroupImageActivity.ImageVO> images;
    /**
     * Built once and shared by every cell. It shows a transparent stub while loading and a default
     * image for an empty URI or a failed load. It caches in memory and on disk, and downsamples by
     * powers of two. RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4.
     */
    private DisplayImageOptions displayOptions;

    public GroupImageAdapter(Context context, ArrayList<GroupImageActivity.ImageVO> images) {
        this.mContext = context;
        this.images = images;
        this.displayOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.tranparent)
                .showImageForEmptyUri(R.drawable.msg_image_default)
                .showImageOnFail(R.drawable.msg_image_default)
                .cacheInMemory().cacheOnDisc()
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public int getCount() {
        // A null list counts as zero cells, so getView is never asked for a position.
        return images == null ? 0 : images.size();
    }

    @Override
    public Object getItem(int i) {
        return images == null ? null : images.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        GroupImageHolder holder;
        if (view == null) {
            holder = new GroupImageHolder();
            // Passing the parent with attachToRoot false lets the grid's layout params apply
            // without adding the view twice.
            view = LayoutInflater.from(mContext).inflate(R.layout.item_gridview_group_image, viewGroup, false);
            holder.imageView = (ImageView) view.findViewById(R.id.gridview_item_image);
            view.setTag(holder);
        }else{
            holder = (GroupImageHolder) view.getTag();
        }

        if (images != null) {
            GroupImageActivity.ImageVO bean = images.get(position);
            if (holder.imageView != null) {
                // For id "abc" and tenant "t1" this gives the file base URL followed by
                // "image/obtain/abc?tenantId=t1".
                String imageUrl = UrlBuilder.getFileBaseUrl() + "image/obtain/" + bean.getId()
                        + "?tenantId=" + AppSettings.getInstance().getTenantId();
                ImageLoader.getInstance().displayImage(imageUrl, holder.imageView, displayOptions);

                // The listener is replaced on every bind, so a recycled cell opens the pager at
                // its current position rather than the one it held before.
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, ImagePagerActivity.class);
                        // image urls
                        List<String> imageUrls = new ArrayList<String>();
                        // URLs are rebuilt at click time in list order with the same pattern as
                        // above, so index i in the pager matches grid position i.
                        for (GroupImageActivity.ImageVO vo : images){
                            String url = UrlBuilder.getFileBaseUrl() + "image/obtain/" + vo.getId() + "?tenantId=" +
                                    AppSettings.getInstance().getTenantId();
                            imageUrls.add(url);
                        }
                        intent.putExtra("image_urls", imageUrls.toArray(new String[images.size()]));
                        // The index of the tapped cell within image_urls, used by the pager as its
                        // start page.
                        intent.putExtra("position", position);
                        mContext.startActivity(intent);
                    }
                });
            }
        }
        return view;
    }

    private class GroupImageHolder{
        ImageView imageView;
    }
}
