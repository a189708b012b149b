/*
 * Home screen for one section, showing a grid of five fixed tiles, a banner carousel and a
 * rotating one-line notice. onCreate binds the views, starts the banner request, fills the grid
 * and then wires the tile clicks. Each onResume requests the notices again. A successful reply
 * starts noticeRunnable on the shared handler, which moves noticeIndex along and shows the next
 * title every 3 seconds. The banner cycle is started on resume and stopped on pause and destroy
 * only while bannerItems holds entries, and destroy also removes the notice runnable. A tile click
 * branches on that tile's webUrl key, opening either a native screen or a web page.
 */
package com.neusoft.snap.yxy.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.zalteto.fjwl.R;
import com.neusoft.androidlib.utils.DensityUtils;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.url.UrlBuilder;
import com.neusoft.nmaf.network.http.JsonResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.nmaf.common.ActivityLauncher;
import com.neusoft.snap.adapter.HomeAppAdapter;
import com.neusoft.snap.activities.webView.CommunityActivity;
import com.neusoft.snap.activities.webView.H5AppActivity;
import com.neusoft.snap.utils.HttpUtils;
import com.neusoft.snap.utils.JsonUtils;
import com.neusoft.snap.views.bannerview.BannerItem;
import com.neusoft.snap.views.bannerview.ImageCycleView;
import com.neusoft.snap.vo.HomeAppVO;
import com.neusoft.snap.yxy.datamodel.NotifyMsgItem;
import com.neusoft.snap.yxy.datamodel.NotifyMsgResp;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class YxyTaskActivity extends NmafFragmentActivity{

    private Context context;

    SnapTitleBar titleBar;
    private GridView gridView;

    private ImageCycleView bannerView;
    private View searchSwitcherLayout;
    private TextSwitcher searchSwitcher;
    /**
     * Index of the notice now shown; it is -1 until the first run of noticeRunnable moves it to 0.
     */
    private int noticeIndex = -1;
    /**
     * Replaced by each successful notice request and read by both the switcher's click handler and
     * noticeRunnable.
     */
    private List<NotifyMsgItem> notifyMsgItems;

    /**
     * Grid entries built from titles, webUrls and iconIds by index, so those three arrays must
     * stay the same length and in the same order.
     */
    private ArrayList<HomeAppVO> homeApps = new ArrayList<>();

    private Handler handler = new Handler();

    private List<BannerItem> bannerItems = new ArrayList<>();
    private String[] titles = {"研修", "铸梦", "绽放", "投稿", "课堂"};

    /**
     * Each entry is either a key matched in initListener or a full address that is opened as a web
     * page.
     */
    private String[] webUrls = {"yanxiu", "http://www.arts-portal.example/dream/index.html", "zhanfang", "tougao", "ketang"};
    private int[] iconIds = {R.drawable.yanxiu, R.drawable.zhumeng, R.drawable.zhanfang, R.drawable.tougao, R.drawable.ketang};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yxy_task);
        context = this;
        initView();
        initData();

        initListener();

    }

    /**
     * 初始化数据
     */
    private void initData() {

        loadBanner();

        // The list starts empty, so the tiles are built once per activity instance.
        if (homeApps == null || homeApps.isEmpty()) {
            homeApps = new ArrayList<>();
            for (int i = 0; i < titles.length; i++) {
                HomeAppVO homeAppVO = new HomeAppVO();
                homeAppVO.setTitle(titles[i]);
                homeAppVO.setSubTitle("");
                homeAppVO.setPicUrl("drawable://" + iconIds[i]);
                homeAppVO.setWebUrl(webUrls[i]);
                homeApps.add(homeAppVO);
            }
        }

        HomeAppAdapter homeAppAdapter = new HomeAppAdapter(context, homeApps);

        gridView.setAdapter(homeAppAdapter);

    }

    /**
     * 初始化控件
     */
    private void initView() {
        titleBar = (SnapTitleBar) findViewById(R.id.ttt);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        gridView = (GridView) findViewById(R.id.grid_view);
        bannerView = (ImageCycleView) findViewById(R.id.banner_view);
        searchSwitcherLayout = findViewById(R.id.task_search_switcher_layout);
        searchSwitcher = (TextSwitcher) findViewById(R.id.task_search_switcher);

        //设置文字切换样式
        searchSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView textView = new TextView(context);
                textView.setSingleLine(true);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                );
                params.gravity = Gravity.CENTER_VERTICAL;
                textView.setLayoutParams(params);

                int padding = DensityUtils.dip2px(context, 10.0F);
                textView.setPadding(padding, padding, padding, padding);
                // getDimension returns pixels, and setTextSize(float) takes sp, so the dimension
                // is converted back to sp here.
                float textSize = DensityUtils.px2sp(context,
                        context.getResources().getDimension(R.dimen.common_little_text_size));
                textView.setTextSize(textSize);
                textView.setTextColor(ContextCompat.getColor(context, R.color.common_text_color_black));
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (notifyMsgItems == null || notifyMsgItems.isEmpty()) {
                            return;
                        }
                        Intent intent = new Intent(context, H5AppActivity.class);
                        // Opens the notice that is currently shown, which is the one at
                        // noticeIndex.
                        intent.putExtra("H5_URL", notifyMsgItems.get(noticeIndex).getUrl());
                        startActivity(intent);
                    }
                });
                return textView;
            }
        });
    }

    /**
     * 加载轮播图
     */
    private void loadBanner() {
        // These parameters select the carousel group, topic and tenant.
        RequestParams params = new RequestParams();
        params.put("groupId", "yxy_microinfo");
        params.put("topicName", "研修首页轮播");
        params.put("tenantId", "yxy");

        HttpUtils.get(UrlBuilder.getCarouselUrl(), params, new JsonResponseHandler() {

            @Override
            public void onSuccess(JSONObject response) {

                try {
                    // Replaces bannerItems, which onResume, onPause and onDestroy check. If the
                    // data array is missing, a JSONException is thrown, caught below, and the
                    // banner is left unset.
                    bannerItems = JsonUtils.toList(response.getJSONArray("data")
                            .toString(), BannerItem.class);

                    if (bannerItems == null || bannerItems.isEmpty()) {
                        return;
                    }
                    // Banner images skip the memory and disk caches and decode as RGB_565, at 2
                    // bytes per pixel; displayImage uses these options instead of the ones the
                    // view passes in.
                    final DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().cacheInMemory(false)
                            .cacheOnDisc(false)
                            .bitmapConfig(Bitmap.Config.RGB_565)
                            .build();
                    bannerView.setImageResources(bannerItems, new ImageCycleView.ImageCycleViewListener() {

                        @Override
                        public void onImageClick(BannerItem item, int position, View imageView) {
                            // The item's type holds the link target; a blank value means the tap
                            // does nothing.
                            if (!"".equals(item.getType().trim())) {
                                Intent intent = new Intent(YxyTaskActivity.this, H5AppActivity.class);
                                intent.putExtra("H5_URL", item.getType());
                                startActivity(intent);
                            }
                        }

                        @Override
                        public void displayImage(String imageURL, ImageView imageView, DisplayImageOptions options) {
                            ImageLoader.getInstance().displayImage(imageURL, imageView, displayOptions);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
            }
        });
    }

    /**
     * 动态加载通知公告
     */
    private void loadNotice() {
        RequestParams params = new RequestParams();
        HttpUtils.post(UrlBuilder.getAlacQueryMessagesUrl(), params, new JsonResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                NotifyMsgResp notifyMsgResp = JsonUtils.fromJson(response.toString(), NotifyMsgResp.class);
                // The status is compared as the string "200"; a null parse or any other status
                // keeps the earlier notices.
                if (notifyMsgResp == null || !TextUtils.equals(notifyMsgResp.getStatus(), "200")) {
                    return;
                }
                notifyMsgItems = notifyMsgResp.getModel();

                if (notifyMsgItems == null || notifyMsgItems.isEmpty()) {
                    return;
                }
                searchSwitcherLayout.setVisibility(View.VISIBLE);
                // Removing the runnable first keeps a single rotation loop when notices reload on
                // each resume; the zero delay shows the first title at once.
                handler.removeCallbacks(noticeRunnable);
                handler.postDelayed(noticeRunnable, 0L);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
            }
        });
    }

    Runnable noticeRunnable = new Runnable() {
        @Override
        public void run() {
            if (notifyMsgItems == null || notifyMsgItems.isEmpty()) {
                return;
            }
            // Example: with 3 notices the index goes -1, 0, 1, 2, 0. The modulo also brings the
            // index back into range if a reload returns fewer items.
            noticeIndex = (noticeIndex + 1) % notifyMsgItems.size();
            searchSwitcher.setText(notifyMsgItems.get(noticeIndex).getName());
            // A single notice is shown once and not rescheduled.
            if (notifyMsgItems.size() >= 2) {
                handler.postDelayed(this, 3000);
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        loadNotice();
        // On the first resume the banner reply has not yet filled bannerItems, so the cycle is not
        // started here.
        if (bannerItems != null && !bannerItems.isEmpty()) {
            bannerView.startImageCycle();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (bannerItems != null && !bannerItems.isEmpty()) {
            bannerView.stopImageCycle();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the rotation so noticeRunnable no longer runs once the activity is destroyed.
        handler.removeCallbacks(noticeRunnable);
        if (bannerItems != null && !bannerItems.isEmpty()) {
            bannerView.stopImageCycle();
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, YxyTaskActivity.class);
        context.startActivity(intent);
    }

    private void initListener() {

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The position indexes homeApps, whose order matches titles, webUrls and iconIds.
                String webUrl = homeApps.get(position).getWebUrl();
                if (TextUtils.equals(webUrl, "yanxiu")) {
                    ResearchActivity.start(context);
                } else if (TextUtils.equals(webUrl, "zhumeng")) {
                    Intent intent = new Intent();
                    intent.putExtra("H5_URL", webUrls[1]);
                    intent.putExtra("snap_webview_clear_cache", true);
                    intent.putExtra("H5_COOKIECO_FLAG", true);
                    // The URL and flags travel in an intent with no target; openH5 picks the
                    // web page to open. The extras ask for a cleared web view cache and set the
                    // cookie flag.
                    ActivityLauncher.openH5(getActivity(), intent);
                } else if (TextUtils.equals(webUrl, "zhanfang")) {
                    BloomActivity.start(context);
                } else if (TextUtils.equals(webUrl, "tougao")) {
                    Intent intent = new Intent(context, H5AppActivity.class);
                    intent.putExtra("H5_URL", UrlBuilder.getContributeMobileUrl(UserProfileManager.getInstance().getCurrentUserId()));
                    startActivity(intent);
                } else if (TextUtils.equals(webUrl, "ketang")) {
                    Intent intent = new Intent(context, H5AppActivity.class);
                    intent.putExtra("H5_URL", "http://www.arts-portal.example/teachers/teachers_classroom.html");
                    startActivity(intent);
                } else if (TextUtils.equals(webUrl, "shequ")) {
                    Intent intent = new Intent(getActivity(), CommunityActivity.class);
                    intent.putExtra("H5_TITLE", "问答");
                    intent.putExtra("H5_COOKIEIM_FLAG", true);
                    startActivity(intent);
                } else {
                    // Any other value is opened as a web page from webUrls[position], with the
                    // same cache and cookie extras as the branch above.
                    Intent intent = new Intent();
                    intent.putExtra("H5_URL", webUrls[position]);
                    intent.putExtra("snap_webview_clear_cache", true);
                    intent.putExtra("H5_COOKIECO_FLAG", true);
                    ActivityLauncher.openH5(getActivity(), intent);
                }
            }
        });

    }
}
