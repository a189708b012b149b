/*
 * Builds the home screen: a banner carousel, a grid of app tiles and a pull-to-refresh frame.
 * onCreateView finds the views first and only then fills the banner and tile data and attaches
 * listeners, because both of those steps use the view fields. A tapped tile is routed by the code
 * in its webUrl: the conference screens need a login, the community tile first fetches a token
 * over HTTP before opening the web view, and any other value opens the web view with the tile's
 * URL. A config-info UI event ends a pending refresh and reloads the banners, and also the tiles
 * when no user is logged in.
 */
package com.neusoft.snap.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalteto.fjwl.R;
import com.neusoft.libuicustom.SnapIconTextGridView;
import com.neusoft.nmaf.base.BaseFragment;
import com.neusoft.nmaf.im.ImManager;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventHandler;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.im.url.UrlBuilder;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.nmaf.network.http.JsonResponseHandler;
import com.neusoft.snap.activities.account.LoginActivity;
import com.neusoft.snap.activities.webView.H5AppActivity;
import com.neusoft.snap.adapter.HomeAppAdapter;
import com.neusoft.snap.conference.conflist.ConferenceListActivity;
import com.neusoft.snap.conference.reservation.ReserveConferenceActivity;
import com.neusoft.snap.conference.start.JoinConferenceActivity;
import com.neusoft.snap.utils.HttpUtils;
import com.neusoft.snap.utils.SignUtil;
import com.neusoft.snap.views.bannerview.BannerItem;
import com.neusoft.snap.views.bannerview.ImageCycleView;
import com.neusoft.snap.views.ptr.LoadMoreFooter;
import com.neusoft.snap.views.ptr.PtrFrameLayout;
import com.neusoft.snap.views.ptr.PtrHandler;
import com.neusoft.snap.views.ptr.PtrHelper;
import com.neusoft.snap.vo.DeptVO;
import com.neusoft.snap.vo.HomeAppVO;
import com.neusoft.snap.vo.MicroAppVO;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class WenlianHomeFragment extends BaseFragment {
	
	/**
	 * Built once when the class loads, from the REST base URL; the token request and the community
	 * page URL share this prefix.
	 */
	private static final String baseUrl = UrlBuilder.getRestBaseUrl();
	private static final String tokenUrl = baseUrl + "rest/user/app/token";
	private static final String URL_COMMUNITY_HOME = baseUrl + "home/index";
	
    private ImageCycleView bannerView;
    private LinearLayout taskLayout;
    private TextView noDataText;
    private GridView appGridView;
    private ScrollView homeScrollView;
    
    
    private Map<String, List<SnapIconTextGridView.Item>> iconItemMap = new HashMap<String, List<SnapIconTextGridView.Item>>();
    private List<String> tagList = new ArrayList<String>();
    private Map<String, ArrayList<MicroAppVO>> microAppMap = new HashMap<String, ArrayList<MicroAppVO>>();
    
    private ArrayList<DeptVO> deptList = new ArrayList<DeptVO>();
    private DeptVO dept = new DeptVO();
    
    private boolean initialized = false;
    
    /**
     * Replaced on each loadBanners call; onPause and onDestroy stop the carousel only while this
     * list is non-null and non-empty.
     */
    private ArrayList<BannerItem> bannerList = new ArrayList<>();
    
    
	/**
	 * Holds the grid tiles in adapter order; the click listener looks a tile up by grid position,
	 * so this list must be the one handed to the adapter.
	 */
	private ArrayList<HomeAppVO> homeAppList = new ArrayList<>();

	/**
	 * appTitles, appSubTitles, appWebUrls and appIcons are parallel arrays read at the same index;
	 * loadHomeApps loops over appTitles.length (8), so each other array needs at least 8 entries.
	 * For example, index 3 gives a web view title of "文艺资源" + "数据库".
	 */
	private String appTitles[] = {"组织机构", "会员信息", "文艺人才库", "文艺资源", "文艺志愿服务", "预约会议", "加入会议", "会议列表"};

	private String appSubTitles[] = {"", "", "", "数据库", "", "", "",""};
	
	/**
	 * Entries that start with "bizConfVideo/" are route codes matched in the click listener, not
	 * pages to load; the other entries are opened in the web view as they stand.
	 */
	private String appWebUrls[] = {"https://www.province-portal.example/subpage/swlgk/swlld/wap.html",
			"https://www.province-portal.example/e/wap/list.php?classid=354&style=0&bclassid=3", "http://zy.province-portal.example/wyrc/wxys/",
			"http://zy.province-portal.example/wyrc/wxxwzyk/",
			"http://cloud.heritage-net.example/microinfo/index/%E7%A6%8F%E5%BB%BA-%E6%96%87%E8%89%BA%E5%BF%97%E6%84%BF%E8%80%85?groupId=fjwl_microinfo",
			"bizConfVideo/reserve",
			"bizConfVideo/join",
			"bizConfVideo/list",
			};
	private int appIcons[] = {R.drawable.x_5, R.drawable.x_4, R.drawable.x_1,
			R.drawable.x_3, R.drawable.x_2, R.drawable.reserve_conf, R.drawable.join_conf,R.drawable.conf_list };
	
	/**
	 * Parallel to bannerTitles: the fallback loop runs over bannerImages.length (5), so
	 * bannerTitles needs at least 5 entries.
	 */
	private int[] bannerImages = {R.drawable.wenlian_banner01, R.drawable.wenlian_banner02, 
			 R.drawable.wenlian_banner03, R.drawable.wenlian_banner04, R.drawable.wenlian_banner05};
	
	private String[] bannerTitles = {"中国文联领导看望历史题材美术工程创作者", "铸梦中国 展现辉煌新成就 迎接中国文联第十次全国代表大会召开", 
			"中国文联第十次全国代表大会今年11月下旬在北京召开", "国庆67周年“祝福祖国” 天安门迎最美时刻", 
			"让“创意”成为写作的一种习惯"};
	
	private PtrFrameLayout ptrFrameLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wenlian_home, container, false);
        initViews(view);
        initData();
        initListener();
        return view;
    }

    public void initViews(View view) {
    	bannerView = (ImageCycleView) view.findViewById(R.id.banner_view);
    	
    	// The LoadMoreFooter is set as the header and also registered as a UI handler, so it gets
    	// the frame's pull-state callbacks and can draw them.
    	ptrFrameLayout = (PtrFrameLayout) view.findViewById(R.id.fragment_rotate_header_with_text_view_frame);
        LoadMoreFooter footer = new LoadMoreFooter(mContext);
        ptrFrameLayout.setHeaderView(footer);
        ptrFrameLayout.addPtrUIHandler(footer);
        
        taskLayout = (LinearLayout) view.findViewById(R.id.wenlian_layout_task);
        appGridView = (GridView) view.findViewById(R.id.noScrollGridView);
        homeScrollView = (ScrollView) view.findViewById(R.id.homeScrollView);
        noDataText = (TextView) view.findViewById(R.id.no_data_text);
    }

    private void initListener() {
    	
    	appGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	// The position indexes homeAppList directly, which works because loadHomeApps
            	// builds the adapter from this same list.
            	HomeAppVO vo = homeAppList.get(position);
            	 String webUrl = vo.getWebUrl();
					// The codes are checked in this order; a webUrl that matches none of them
					// falls through to the final web view branch.
					if (TextUtils.equals(webUrl,"shequ")) {
                        if (ImManager.isLoggedIn()) {
                        	openKnowledgeCommunity();
						} else {
							Intent intent = new Intent(mContext, LoginActivity.class);
							startActivity(intent);
						}
					}
					else if(webUrl.equals("yxy")){
						Intent intent = new Intent(mContext, LoginActivity.class);
						startActivity(intent);
					} else if (TextUtils.equals(webUrl,"bizConfVideo/reserve")) {
                        if (ImManager.isLoggedIn()) {
							Intent intent = new Intent(mContext, ReserveConferenceActivity.class);
							startActivity(intent);
						} else {
							Intent intent = new Intent(mContext, LoginActivity.class);
							startActivity(intent);
						}
					} else if (TextUtils.equals(webUrl,"bizConfVideo/list")) {
                        if (ImManager.isLoggedIn()) {
							Intent intent = new Intent(mContext, ConferenceListActivity.class);
							startActivity(intent);
						} else {
							Intent intent = new Intent(mContext, LoginActivity.class);
							startActivity(intent);
						}
					} else if (TextUtils.equals(webUrl,"bizConfVideo/join")) {
                        if (ImManager.isLoggedIn()) {
                        	Intent intent = new Intent(mContext, JoinConferenceActivity.class);
							startActivity(intent);
						} else {
							Intent intent = new Intent(mContext, LoginActivity.class);
							startActivity(intent);
						}
					}
					else {
						Intent intent = new Intent(mContext, H5AppActivity.class);
						intent.putExtra("H5_TITLE_FIX_FLAG", true);
						// The fixed title joins title and subtitle with no separator; most
						// subtitles are empty, so the title alone is shown.
						intent.putExtra("H5_TITLE", vo.getTitle() + vo.getSubTitle());

						// The "organization" code is swapped for a fixed page URL instead of being
						// loaded as it stands.
						if(TextUtils.equals(vo.getWebUrl(),"organization"))
						{
							intent.putExtra("H5_URL", "http://thinktank.heritage-net.example/mobilepage/index");
						}else{
							intent.putExtra("H5_URL", vo.getWebUrl());
						}

						startActivity(intent);

					}
            }
        });
    	
    	// 刷新在最顶部
    	ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

			}

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the content can no longer scroll up, that is,
                // when it is at the top.
                return PtrHelper.checkContentCanBePulledDown(frame, content, header);
            }

          });
    }
    
	/**
	 * 跳转到知识社区
	 */
	private void openKnowledgeCommunity() {
		// The request is signed with SignUtil.sign over the user id followed by the key, so the
		// server can check the id against the same key.
		String userId = UserProfileManager.getInstance().getCurrentUser()
				.getUserId();
		String userName = UserProfileManager.getInstance().getCurrentUser()
				.getUserName();
		String key = "SIGN_SECRET_PLACEHOLDER";
		String str = userId + key;
		String sign = SignUtil.sign(str);
		// UTF-8 is a charset every Java platform must support, so this catch is not expected to
		// run; if it did, the name would be sent unencoded.
		try {
			userName = URLEncoder.encode(userName, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		params.put("userName", userName);
		params.put("groupId", "GROUP_ID_PLACEHOLDER");
		params.put("sign", sign);
		// showLoading runs in onStart, and hideLoading runs in both onSuccess and onFailure, so
		// the indicator is cleared whichever way the request ends.
		HttpUtils.request(tokenUrl, params, new JsonResponseHandler() {

			@Override
			public void onStart() {
				showLoading();
			}

			@Override
			@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
			public void onSuccess(int statusCode, JSONObject response) {
				hideLoading();
				try {
					// Only code 0 opens the community page; any other code, or a missing "code" or
					// "token" key caught below, leaves the user on this screen after the loading
					// indicator closes.
					if (response.getInt("code") == 0) {
						String token = response.getString("token");
						// The token goes in a query parameter; for example, a token "abc" gives
						// URL_COMMUNITY_HOME + "?urlToken=abc".
						String url = URL_COMMUNITY_HOME + "?urlToken=" + token;
						Intent knowledgeHomeIntent = new Intent(mContext,
								H5AppActivity.class);
						knowledgeHomeIntent.putExtra("H5_URL", url);
						knowledgeHomeIntent.putExtra("H5_TITLE_FIX_FLAG", true);
						knowledgeHomeIntent.putExtra("H5_TITLE", "知识社区");
						knowledgeHomeIntent.putExtra("IS_FROM_HOME", true);
						startActivity(knowledgeHomeIntent);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable e, String errorMsg) {
				hideLoading();
			}
		});
	}
    
    private void initData() {
        // Banners are loaded before the tiles, and both run after initViews, because they write
        // into bannerView, appGridView and homeScrollView.
        loadBanners();
        loadHomeApps();
    }

    

    private void loadHomeApps() {
    	// The list is built only when it is null or empty, so later calls reuse the same tiles,
    	// while a new adapter is still created and set each time.
    	if (homeAppList == null || homeAppList.isEmpty()) {
    		homeAppList = new ArrayList<>();
    		
    		for (int index = 0; index < appTitles.length; index++) {
    			HomeAppVO vo = new HomeAppVO();
    			vo.setTitle(appTitles[index]);
    			vo.setSubTitle(appSubTitles[index]);
    			vo.setPicUrl("drawable://" + appIcons[index]);
    			vo.setWebUrl(appWebUrls[index]);
    			homeAppList.add(vo);	
    		}
    	}
    	
    	HomeAppAdapter adapter = new HomeAppAdapter(mContext, homeAppList);
    	appGridView.setAdapter(adapter);
    	
    	// The scroll view is shown only once the grid has its adapter.
    	homeScrollView.setVisibility(View.VISIBLE);
    }

    private void loadBanners() {
        // Banners held by UserProfileManager are used first; the built-in images and titles are
        // used only when it returns null or an empty list.
        bannerList = UserProfileManager.getInstance().getBannerList();

		if (bannerList == null || bannerList.isEmpty()) {
			bannerList = new ArrayList<>();
			for (int index = 0; index < bannerImages.length; index++) {
				BannerItem banner = new BannerItem();
				banner.setImageResId(bannerImages[index]);
				banner.setContent(bannerTitles[index]);
				bannerList.add(banner);
			}
		}
        // bannerListener is passed here; field initializers run before onCreateView, so it is
        // already assigned when this runs.
        bannerView.setImageResources(bannerList, bannerListener);
    }

    /**
     * 轮播图监听器
     */
    private ImageCycleView.ImageCycleViewListener bannerListener = new ImageCycleView.ImageCycleViewListener() {
    	
    	// Images are cached in memory and on disk and decoded as RGB_565, which uses 2 bytes per
    	// pixel instead of 4. These options are always used, and the options argument passed to
    	// displayImage is not.
    	final DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    	
        @Override
        public void displayImage(String imageURL, ImageView imageView, DisplayImageOptions options) {
            ImageLoader.getInstance().displayImage(imageURL, imageView, displayOptions);
        }

        @Override
        public void onImageClick(BannerItem bannerInfo, int position, View v) {
            // A banner opens the web view only when its URL is not empty; its content text becomes
            // the title.
            if (!bannerInfo.getUrl().isEmpty()) {
            	Intent intent = new Intent(mContext, H5AppActivity.class);
            	intent.putExtra("H5_TITLE_FIX_FLAG", true);
            	intent.putExtra("H5_TITLE", bannerInfo.getContent());
            	intent.putExtra("H5_URL", bannerInfo.getUrl());
            	startActivity(intent);
            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // The carousel is stopped on pause only when banners were set; onDestroy makes the same
        // check.
        if (bannerList != null && bannerList.size() > 0) {
            bannerView.stopImageCycle();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bannerList != null && bannerList.size() > 0) {
            bannerView.stopImageCycle();
        }
    }
    
	/**
	 * Invoked for GetConfigInfoSuccess events: it ends any pull-to-refresh in progress and reloads
	 * the banners, which may have changed in UserProfileManager. When logged out it also rebuilds
	 * the grid adapter, keeping the existing tiles, and hides the task layout.
	 */
	@UIEventHandler(UIEventType.GetConfigInfoSuccess)
	public void eventOnGetConfigInfoSuccess(UIEvent event) {
		ptrFrameLayout.refreshComplete();
		loadBanners();
		
		if (!ImManager.isLoggedIn()) {
			loadHomeApps();
			if (taskLayout != null) {
				taskLayout.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * LoginSuc events reach this handler, but it changes nothing on the screen.
	 */
	@UIEventHandler(UIEventType.LoginSuc)
	public void eventOnLoginSuc(UIEvent event) {
	}
}
