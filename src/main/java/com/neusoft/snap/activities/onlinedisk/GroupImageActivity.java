/*
 * Shows a group's disk images in a three-column grid. onCreate builds the grid over the images
 * list, then requests groupimages for the GROUP_ID and fills that same list from the response. The
 * adapter is given the list object itself, so adding to it and calling notifyDataSetChanged is how
 * new items reach the grid.
 */
package com.neusoft.snap.activities.onlinedisk;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.common.Constants;
import com.neusoft.nmaf.network.http.JsonResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.adapter.GroupImageAdapter;
import com.neusoft.snap.utils.HttpUtils;
import com.zalteto.fjwl.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 群图片：群网盘（GROUP_ID）里的图片排成网格，点击进入大图浏览
 */
public class GroupImageActivity extends NmafFragmentActivity {
    /**
     * Shared with the adapter: change its contents, never the list object, or the grid keeps
     * showing the old list.
     */
    private ArrayList<ImageVO> images = new ArrayList<>();
    private GroupImageAdapter adapter;

    /**
     * Holds only an id, set from each response entry's "id" field.
     */
    public static class ImageVO {
        private String id;

        public String getId() {
            return id;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disk_page);
        initTitleBar(R.id.title_bar, "群图片");
        GridView gridView = new GridView(this);
        gridView.setNumColumns(3);
        adapter = new GroupImageAdapter(this, images);
        gridView.setAdapter(adapter);
        ((FrameLayout) findViewById(R.id.disk_content)).addView(gridView);

        RequestParams params = new RequestParams();
        params.put("groupId", getIntent().getStringExtra(Constants.GROUP_ID));
        HttpUtils.get("groupimages", params, new JsonResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                JSONArray array = response.optJSONArray("images");
                // A missing images array skips the loop and leaves the grid empty. Each id is read
                // with optString, so an entry without one gets an empty string.
                for (int i = 0; array != null && i < array.length(); i++) {
                    ImageVO vo = new ImageVO();
                    vo.id = array.optJSONObject(i).optString("id");
                    images.add(vo);
                }
                // Called once after all entries are added, so the grid redraws a single time per
                // response.
                adapter.notifyDataSetChanged();
            }
        });
    }
}
