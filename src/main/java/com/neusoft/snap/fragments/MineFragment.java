/*
 * Runs the "mine" home tab. The view shows the signed-in user's name, avatar and certification
 * text, plus rows that open profile, space, certification, scanner, cloud disk, collection,
 * settings, share and feedback screens. All rows send clicks to the fragment's own onClick, which
 * dispatches by view id. Cache size is computed on a background thread on the first resume, and
 * clearing deletes both cache directories in the background. onActivityResult refreshes the avatar
 * and routes QR scan results by text prefix. Annotated UI event handlers refresh the user info and
 * the certification text, and show the feed red dot.
 */
package com.neusoft.snap.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteto.fjwl.R;
import com.lib.permission.core.PermissionRequest;
import com.lib.permission.core.Permissions;
import com.neusoft.libuicustom.ConfirmDialog;
import com.neusoft.libuicustom.utils.DialogUtils;
import com.neusoft.nmaf.base.BaseFragment;
import com.neusoft.nmaf.common.Constants;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventHandler;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.im.url.UrlBuilder;
import com.neusoft.nmaf.utils.FileUtils;
import com.neusoft.nmaf.utils.NavigationUtils;
import com.neusoft.nmaf.utils.StringUtils;
import com.neusoft.snap.activities.account.CollectionActivity;
import com.neusoft.snap.activities.account.UserInfoActivity;
import com.neusoft.snap.activities.feed.FeedListActivity;
import com.neusoft.snap.activities.onlinedisk.OnlineDiskActivity;
import com.neusoft.snap.activities.qrcode.QrcodeCaptureActivity;
import com.neusoft.snap.activities.qrcode.QrcodeLoginResultActivity;
import com.neusoft.snap.activities.qrcode.QrcodeResultActivity;
import com.neusoft.snap.activities.webView.CommunityActivity;
import com.neusoft.snap.activities.webView.FeedbackActivity;
import com.neusoft.snap.activities.webView.H5AppActivity;
import com.neusoft.snap.certify.WenLianCertifyActivity;
import com.neusoft.snap.utils.AnalyticsTracker;
import com.neusoft.snap.utils.FileSizeUtil;
import com.neusoft.snap.utils.GroupMemberHelper;
import com.neusoft.snap.utils.IntentUtils;
import com.neusoft.snap.utils.NetworkUtils;
import com.neusoft.snap.utils.ToastUtils;
import com.neusoft.snap.views.CircleImageView;
import com.neusoft.snap.views.ShareDialogFragment;
import com.neusoft.snap.vo.PersonalInfoVO;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;

/**
 * 首页-我的
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {

	private CircleImageView accountImageView;
	private TextView accountNameView;
	private TextView friendCircleNameView;
	private TextView certifyStateView;
	private View fileLayout;
	private View collectionLayout;
	private View clearCacheLayout;
	private View asSnapLayout;
	private View settingLayout;
	private TextView snapVersionView;
	private View shareLayout;
	private View feedBackLayout;

	/**
	 * Built in bindUserInfo and reused by every later avatar refresh. RGB_565 and power-of-two
	 * sampling reduce bitmap memory.
	 */
	private DisplayImageOptions avatarOptions;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private RelativeLayout feedAppsLayout;
	private RelativeLayout accountManageLayout;
	private TextView cacheSizeView;
	/**
	 * Makes the cache size load only on the first onResume. Later resumes keep the existing text,
	 * which is set to "0B" after a clear.
	 */
	private boolean firstResume = true;
	/**
	 * Created once in findViews and reused; onClick checks isAdded before showing it again.
	 */
	private ShareDialogFragment shareDialog;
	private TextView redBlogView; // 动态小红点
	private View personalHomeLayout; // 个人空间
	private View certifyLayout; // 认证
	private View scanLayout; // 扫一扫

	/**
	 * Host activity captured in onAttach. It serves as the Context for intents, dialogs and
	 * runOnUiThread, and as the source of the cache directories.
	 */
	private Activity activity;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		// The cast throws ClassCastException if the fragment is attached to a non-Activity
		// context.
		activity = (Activity) context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// findViews must run before initListener and bindUserInfo, because both dereference the
		// fields it assigns.
		final View view = inflater.inflate(R.layout.fragment_mine,
				container, false);

		// 初始化View
		findViews(view);
		// 初始化监听
		initListener();
		// 填写个人信息
		bindUserInfo(view);

		return view;
	}

	/**
	 * 填写个人信息
	 */
	private void bindUserInfo(View rootView) {
		// 初始化头像图片参数
		avatarOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.icon_default_person_small).showImageOnFail(R.drawable.tranparent)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565).build();

		// 填写个人信息
		PersonalInfoVO personalInfo = UserProfileManager.getInstance().getCurrentUser();

		// With no current user, the name, avatar and certification views keep their layout
		// defaults.
		if (personalInfo != null) {
			accountNameView.setText(personalInfo.getUserName());

			String urlStr = UrlBuilder.getAvatarMobileLargeUrl(personalInfo.getUserId());
			imageLoader.displayImage(urlStr, accountImageView, avatarOptions);
			
			// The certification text is still set but stays hidden. Codes 0 and 3 give the same
			// text, and any other value leaves the text unchanged.
			certifyStateView.setVisibility(View.GONE);
			if (StringUtils.equals(personalInfo.getAuthentication(),"0")) {
				certifyStateView.setText("待认证");
			} else if (StringUtils.equals(personalInfo.getAuthentication(),"1")) {
				certifyStateView.setText("已认证");
			} else if (StringUtils.equals(personalInfo.getAuthentication(),"2")) {
				certifyStateView.setText("待审核");
			} else if (StringUtils.equals(personalInfo.getAuthentication(),"3")) {
				certifyStateView.setText("待认证");
			}
		}

		// 动态入口不显示
		feedAppsLayout.setVisibility(View.GONE);
			// 圈子名称
			friendCircleNameView.setText(UserProfileManager.getInstance().getFriendCircleName(activity));
			
			// 固定显示的圈子名称
			friendCircleNameView.setText("文艺圈");
			// 第一条横线显示
			rootView.findViewById(R.id.feed_view1).setVisibility(View.VISIBLE);

		// The "as snap" row is shown only when the profile manager reports the feature enabled.
		if (UserProfileManager.getInstance().isAsSnapEnabled()) {
			asSnapLayout.setVisibility(View.VISIBLE);
		} else {
			asSnapLayout.setVisibility(View.GONE);
		}

		// 缓存大小在onResume中异步获取
		cacheSizeView.setText("");

		// 版本
        snapVersionView.setText("v " + GroupMemberHelper.getVersionName(activity));
	}

	/**
	 * 控件初始化监听
	 */
	private void initListener() {
		// 个人空间
		personalHomeLayout.setOnClickListener(this);
		// 个人资料
		accountManageLayout.setOnClickListener(this);

		// Every row registered here is dispatched by id in onClick.
		certifyLayout.setOnClickListener(this);
		
		scanLayout.setOnClickListener(this);
		
		//云盘
		fileLayout.setOnClickListener(this);

		feedAppsLayout.setOnClickListener(this);

		collectionLayout.setOnClickListener(this);
		
		// 清理缓存
		clearCacheLayout.setOnClickListener(this);
		
		asSnapLayout.setOnClickListener(this);
		
		// 分享
		shareLayout.setOnClickListener(this);
		
		// 意见反馈
		feedBackLayout.setOnClickListener(this);
		
		// 设置
		settingLayout.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (firstResume) {
			// The directory walk runs off the main thread, and the result is posted back with
			// runOnUiThread. If the activity is gone when the size is ready, no update is made.
			new Thread(new Runnable() {
				@Override
				public void run() {
					final String cacheSize = getCacheSize();
					if (activity != null) {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								cacheSizeView.setText(cacheSize);
							}
						});
					}
				}
			}).start();
		}
		// Cleared on every resume, so the first-resume branch runs at most once per fragment
		// instance.
		firstResume = false;
	}
	
	/**
	 * 初始化View
	 */
	private void findViews(View rootView) {
		accountManageLayout = (RelativeLayout) rootView.findViewById(R.id.acount_manage);
		accountImageView = (CircleImageView) rootView.findViewById(R.id.acount_img);
		accountNameView = (TextView) rootView.findViewById(R.id.tv_account);
		personalHomeLayout = rootView.findViewById(R.id.more_personal_home_layout);
		certifyLayout = rootView.findViewById(R.id.more_certify_layout);
		certifyStateView = (TextView) rootView.findViewById(R.id.more_certify_state);
		scanLayout = rootView.findViewById(R.id.more_scan_layout);
		fileLayout=rootView.findViewById(R.id.more_file_layout);
		feedAppsLayout = (RelativeLayout) rootView.findViewById(R.id.feed_apps);
		friendCircleNameView = (TextView) rootView.findViewById(R.id.friendCircleName);
		collectionLayout = rootView.findViewById(R.id.more_collection_layout);
		clearCacheLayout = rootView.findViewById(R.id.clear_cache);
		cacheSizeView = (TextView) rootView.findViewById(R.id.cache_size);
		asSnapLayout = rootView.findViewById(R.id.as_snap);
        snapVersionView = (TextView) rootView.findViewById(R.id.tv_snap_version);
		shareLayout = rootView.findViewById(R.id.more_share);
		feedBackLayout = rootView.findViewById(R.id.more_feed_back);
		settingLayout = rootView.findViewById(R.id.setting);
		// The share dialog is built and put in message mode here, before any share click can use
		// it.
		shareDialog = new ShareDialogFragment();
		shareDialog.setMessageMode(true);
		redBlogView = (TextView) rootView.findViewById(R.id.redBlogTextView);
	}

	/**
	 * 点击事件监听方法
	 */
	@Override
	public void onClick(View v) {
		// The handler compares view ids against the row ids registered in initListener.
		int id = v.getId();
		
		// 清理缓存
		if (id == R.id.clear_cache) {
			// Each getCacheSize call walks both cache directories on the calling thread. The "0B"
			// comparison depends on the text format returned by FileSizeUtil.formatSize.
			if ("0B".equals(getCacheSize())) {
				Toast.makeText(activity, R.string.cache_null, Toast.LENGTH_SHORT).show();
			} else {
				showClearCacheDialog(getCacheSize());
			}
		}
		// 个人空间
		else if (id == R.id.more_personal_home_layout) {
			// Without a network the space screen is not opened and a toast is shown instead.
			if (!NetworkUtils.isNetworkAvailable()) {
				ToastUtils.showToast(mContext,
						getString(R.string.network_error));
				return;
			} else {
				Intent intent = new Intent(activity, CommunityActivity.class);
				// The activity is opened in knowledge-home mode for the current user's id.
				intent.putExtra("isKnowledgeHome", true);
				intent.putExtra("id", UserProfileManager.getInstance().getCurrentUserId());
				startActivity(intent);
			}
		}
		// 认证
		else if (id == R.id.more_certify_layout) {
			startActivity(new Intent(activity, WenLianCertifyActivity.class));
		}
		// 设置
		else if (id == R.id.setting) {
			NavigationUtils.startFragment(activity, SettingFragment.class, null);
		}
		// 动态
		else if (id == R.id.feed_apps) {
			Intent intent = new Intent();
			intent.setClass(activity, FeedListActivity.class);
			// The red dot is hidden locally, and a DisMissMicroBlog event is broadcast so other
			// listeners can clear theirs, before the feed list opens.
			redBlogView.setVisibility(View.INVISIBLE);
			
			// 发送消息
			UIEvent event = new UIEvent();
			event.setType(UIEventType.DisMissMicroBlog);
			UIEventManager.getInstance().broadcast(event);
			
			startActivity(intent);
		}
		// 收藏
		else if (id == R.id.more_collection_layout) {
			startActivity(new Intent(activity, CollectionActivity.class));
		}
		// 名片
		else if (id == R.id.acount_manage) {
			// Request code 0. When the profile screen returns result code -8, onActivityResult
			// reloads the avatar.
			startActivityForResult(new Intent().setClass(activity, UserInfoActivity.class), 0);
		}
		// 作为圈圈
		else if (id == R.id.as_snap) {
			Intent intent = new Intent();
			intent.setClass(activity, H5AppActivity.class);
			// Opens a fixed static page inside the in-app H5 activity.
			intent.putExtra("H5_URL","http://portal.example/snap-manager/rest/staticpage/getView?id=303dedaa-6af6-42bb-8a49-b3c1dfdd124b");
			startActivity(intent);
		}
		// 分享
		else if (id == R.id.more_share) {
			// The isAdded guard keeps a second click from adding the same dialog fragment twice
			// while it is showing.
			if(!shareDialog.isAdded()){
				// The host is cast to FragmentActivity to reach the support fragment manager.
				shareDialog.show(((FragmentActivity) activity).getSupportFragmentManager(), "share_dialog");
			}
		}
		// 意见反馈
		else if (id == R.id.more_feed_back) {
			startActivity(new Intent(activity, FeedbackActivity.class));
			AnalyticsTracker.eventCustom("FEEDBACK");
		}
		// 扫一扫
		else if (id == R.id.more_scan_layout) {
			
			// 相机权限判定
	        PermissionRequest.with(MineFragment.this.getActivity())
	                .permissions(Permissions.CAMERA)
	                .request(new PermissionRequest.Callback() {
	                    // The scanner starts only after the camera permission is granted, with
	                    // request code 10, which onActivityResult matches.
	                    @Override
	                    public void onGranted(int permissionsCode) {
	                        Intent intent = new Intent(mContext, QrcodeCaptureActivity.class);
	                        startActivityForResult(intent, 10);
	                    }
	                    @Override
	                    public void onDenied(int permissionsCode) {
	                    	// On denial, an explanation dialog with the camera permission text is
	                    	// shown instead of the scanner.
	                    	DialogUtils.showPermissionDialog(mContext, getString(R.string.permission_camera_des), false);
	                    }
	                });
		}
		//云盘
		else if (id==R.id.more_file_layout){
			Intent intent = new Intent();
			// The cloud disk screen opens with disk type "0" and the app's cloud-disk name as its
			// title.
			intent.putExtra(Constants.DISK_TYPE,"0");
			intent.putExtra(Constants.DISK_TITLE,getString(R.string.appname_pan));
			intent.setClass(activity, OnlineDiskActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The -8 check runs before any request code check. It reloads the avatar from the first
		// URL in the current user's avatar list.
		if (resultCode == -8 && UserProfileManager.getInstance().getCurrentUser().getAvatars() != null) {
			String avatarUrl = UserProfileManager.getInstance().getCurrentUser().getAvatars().get(0);
			imageLoader.displayImage(avatarUrl,accountImageView,avatarOptions);

		} else if (requestCode == 10) {
			if (resultCode == Activity.RESULT_OK) {
				// Scanned text is routed by prefix, in order: "WEBIM" goes to the login result
				// screen, an http or https URL (any case) opens in the browser helper, and
				// "QRCard" or "GroupQRCard" goes to IntentUtils. Anything else opens the generic
				// result screen under code 11.
				String text = data.getStringExtra("result");
				if(StringUtils.startsWith(text, "WEBIM")){
					Intent webIntent = new Intent(activity, QrcodeLoginResultActivity.class);
					webIntent.putExtra("qrCodeStr", text);
					startActivity(webIntent);
				}else
				if(StringUtils.startsWith(text, "WEBIM,http")){
					Intent webIntent = new Intent(activity, QrcodeLoginResultActivity.class);
					webIntent.putExtra("qrCodeStr", text);
					startActivity(webIntent);
				}else
				if( StringUtils.startsWithIgnoreCase(text, "http://") || StringUtils.startsWithIgnoreCase(text, "https://")){
					NavigationUtils.openUrl(activity, text);
				}else if(StringUtils.startsWith(text, "QRCard") || StringUtils.startsWith(text, "GroupQRCard")){
					IntentUtils.handleQrCodeScan(mContext, text);
				}else
				{
					Intent intent = new Intent(activity, QrcodeResultActivity.class);
					intent.putExtra("qrCodeStr", text);
					startActivityForResult(intent, 11);
				}
            }
        }else if(requestCode == 11){
            if(resultCode == Activity.RESULT_OK){
                if (data != null){
                    // A missing cmd defaults to -1. Only cmd 1 reopens the scanner with code 10,
                    // which allows repeated scans.
                    int cmd = data.getIntExtra("cmd", -1);
                    if(cmd == 1){
                    	Intent intent = new Intent(activity, QrcodeCaptureActivity.class);
                    	startActivityForResult(intent, 10);

                    }
                }
            }
        }

	}

	/**
	 * 获取缓存目录
	 */
	private File[] getCacheDirs() {
		// Returns the external then the internal cache directory. If there is no activity or the
		// lookup throws, an empty array is returned, so size and delete calls see no directories.
		File[] cacheDirs;
		if (activity != null) {
			try {
				cacheDirs = new File[] { activity.getExternalCacheDir(), activity.getCacheDir() };
			} catch (Exception e) {
				e.printStackTrace();
				cacheDirs = new File[] {};
			}
		} else {
			cacheDirs = new File[] {};
		}
		return cacheDirs;
	}

	/**
	 * 获取缓存大小
	 */
	private String getCacheSize() {
		// Sums the bytes under both cache directories and formats them for display. Because it
		// walks the file tree, it runs on whichever thread calls it.
		long fileSize = FileUtils.getTotalSize(getCacheDirs());
		return FileSizeUtil.formatSize(fileSize);
	}

	/**
	 * 清空缓存
	 */
	private void clearCache() {
		// Deletion runs on its own thread with no completion callback, so the caller cannot know
		// when it has finished.
		new Thread(new Runnable() {
			@Override
			public void run() {
				FileUtils.deleteFiles(getCacheDirs());
			}
		}).start();
	}

	/**
	 * 弹出清空缓存对话框
	 */
	public void showClearCacheDialog(String cacheSize) {
		final ConfirmDialog dialog = new ConfirmDialog(activity);
		// The string resource is formatted with the size text and parsed as HTML, so markup in the
		// resource is rendered in the dialog.
		Spanned content = Html.fromHtml(getResources().getString(R.string.confirm_clear_cache, cacheSize));
		dialog.setContent(content);
		dialog.setTitle(R.string.clear_cache_2);
		dialog.setConfirmText(getResources().getString(R.string.clear_cache_2));
		dialog.setOkListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				clearCache();
				// The label is set to "0B" at once, without waiting for the background delete to
				// finish.
				cacheSizeView.setText("0B");
			}
		});
		dialog.show();
	}

	/**
	 * 初始化后台传送过来的更新用户头像事件
	 */
	@UIEventHandler(UIEventType.UpdateUserInfoMsg)
	public void eventOnUpdateUserInfo(UIEvent event) {
		// The null checks let the event arrive before onCreateView has bound the views. The name
		// and the avatar URL are both re-read from the profile manager, not from the event.
		if (accountNameView != null)
			accountNameView.setText(UserProfileManager.getInstance().getCurrentUser().getUserName());

		if (accountImageView != null) {
			final String urlStr = UrlBuilder.getAvatarMobileLargeUrl(UserProfileManager.getInstance().getCurrentUserId());
			imageLoader.displayImage(urlStr,accountImageView,avatarOptions);
		}
	}
	
	/**
     * 初始化后台传送过来的认证消息
     */
    @UIEventHandler(UIEventType.WenLianAuthStateMsg)
    public void updateWenLianAuthState(final UIEvent event) {
    	// The update is posted to the UI thread, so the view change runs on the main thread
    	// whichever thread broadcast the event.
    	if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(certifyStateView != null){
						// The state code is read from the event under this key and mapped to text
						// with the same rules as bindUserInfo.
						final String authenState = event.getString("WEN_LIAN_AUTHEN_STATE");
						
						certifyStateView.setVisibility(View.GONE);
						if (StringUtils.equals(authenState,"0")) {
							certifyStateView.setText("待认证");
						} else if (StringUtils.equals(authenState,"1")) {
							certifyStateView.setText("已认证");
						} else if (StringUtils.equals(authenState,"2")){
							certifyStateView.setText("待审核");
						} else if (StringUtils.equals(authenState,"3")){
							certifyStateView.setText("待认证");
						}
					}
				}
			});
		}
    }
	
    /**
     * 显示红点
     */
    @UIEventHandler(UIEventType.RefreshMicroBlog)
    public void showSettingRedPoint(UIEvent event) {
        // Shows the feed red dot; clicking the feed row hides it again.
        redBlogView.setVisibility(View.VISIBLE);
    }
}
