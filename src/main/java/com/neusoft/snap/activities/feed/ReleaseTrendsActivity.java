package com.neusoft.snap.activities.feed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteto.fjwl.R;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.neusoft.libuicustom.ConfirmDialog;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.libuicustom.SnapWrapLayout;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.ImMessageManager;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.im.url.UrlBuilder;
import com.neusoft.nmaf.network.http.JsonResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.nmaf.upload.ImageUploader;
import com.neusoft.snap.adapter.PositionAdapter;
import com.neusoft.snap.activities.ImagePagerActivity;
import com.neusoft.snap.activities.contact.ContactsActivity;
import com.neusoft.snap.utils.ApiRequest;
import com.neusoft.snap.utils.HttpUtils;
import com.neusoft.snap.utils.ToastUtils;
import com.neusoft.snap.utils.AnalyticsTracker;
import com.neusoft.snap.utils.CameraFileUtils;
import com.neusoft.snap.utils.NetworkUtils;
import com.neusoft.snap.utils.LocationFailedDialog;
import com.neusoft.snap.utils.text.TextInsertUtils;
import com.neusoft.snap.views.ImageSelectDialog;
import com.neusoft.snap.vo.FeedListVO;
import com.neusoft.snap.vo.ImageVO;
import com.neusoft.snap.vo.PositionVO;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布动态界面
 *
 */
public class ReleaseTrendsActivity extends NmafFragmentActivity implements
        OnGetGeoCoderResultListener, CameraFileUtils.OnImagePickedListener {
    private ImageLoader photoLoader;
    private ImageView imagePreview;
    private LinearLayout topicPanel;
    private LinearLayout changeImagePanel;
    private EditText contentEdit;
    private TextView countText;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    // dialog
    private ImageSelectDialog mSeleImgDialog; // 选择图片dialog


    private ImageView addPicButton;
    private SnapWrapLayout photoLayout;
    /**
     * Absolute file paths of the pictures picked for this post, in display order; addImage
     * appends, a thumbnail's delete button removes its path, and uploadImages sends the whole
     * list.
     */
    private ArrayList<String> selectedImagePaths = new ArrayList<String>();
    /**
     * Server ids from the image-registration requests, one per successful response; send clears it
     * so each attempt starts from zero, and publishFeed joins it into imgList.
     */
    private ArrayList<String> uploadedImageIds = new ArrayList<String>();
    private SnapTitleBar titleBar;
    private Button publicButton; //发布范围按钮
    private LinearLayout publicPositionLayout; //选中发布范围时显示，包括"公开"、范围名字
    private TextView publicScopeText; //显示发布范围名称
    /**
     * Scope id returned by GetTrendsPositionActivity under "positionflag"; while null, publishFeed
     * sends "open". It is also passed back to the picker as the current choice.
     */
    private String positionFlag; //发布范围标识（id等）

    private Animation panelShowAnim; // 插入图片面板进入动画
    private Animation panelHideAnim; // 插入图片面板重置动画
    private Animation panelCloseAnim; // 插入图片面板退出动画

    private int imageHeight;
    private int imageWidth;
    /**
     * Set by changeImage; the next exit or back press clears it and only hides the change panel
     * instead of leaving.
     */
    private boolean changingImage = false; // 是否处于更换图片状态

    private File imageFile = null; // 图片文件

    private LatLng latLng;
    private LocationClient locationClient;
    /**
     * True until a location fix or reverse-geocode result arrives; while true, startLocate builds
     * a new GeoCoder and LocationClient, afterwards it only restarts the existing client.
     */
    private boolean needLocate = true;
    private Dialog positionDialog;
    private RelativeLayout progressBar;
    private RelativeLayout dialogProgress;

    private LinearLayout sayGoodPanel;
    /**
     * Current marker: normal (0), questionFlag (1) or one of goodFlag to soundFlag (2 to 6); it
     * indexes feedTypes directly and flagIconRes after subtracting one.
     */
    private int flag = 0;
    private final int normal = 0;
    private final int questionFlag = 1;
    private final int goodFlag = 2;
    private final int starFlag = 3;
    private final int cupFlag = 4;
    private final int moneyFlag = 5;
    private final int soundFlag = 6;
    /**
     * Request code for the scope picker. It has the same value as positionRequestCode, so the two
     * can't be told apart in onActivityResult.
     */
    private final int publicRequestCode = 7;
    /**
     * Icons in flag order starting at questionFlag, so the index is flag - 1: questionFlag 1 gives
     * inputask, soundFlag 6 gives popsound.
     */
    private int[] flagIconRes = new int[] { R.drawable.inputask, R.drawable.popgood, R.drawable.popstar,
            R.drawable.popcup, R.drawable.popmoney, R.drawable.popsound };

    private final int positionRequestCode = 7;
    private GeoCoder geoCoder = null;
    private PoiSearch poiSearch = null;
    private String positionDesc;
    private double longitude;
    private double latitude;
    private PositionAdapter positionAdapter;
    /**
     * Nearby places shown by the position dialog; filled by onGetReverseGeoCodeResult and read by
     * row index when a place is tapped.
     */
    private List<PositionVO> list = new ArrayList<PositionVO>();
    private ListView positionListView;
    private TextView positionText;
    private ImageView flagIcon; // 标记图片
    /**
     * When the launching intent carries it, it wins over any picked scope as scopeId and the scope
     * button is hidden.
     */
    private String groupId = null; // 在小组中发布动态
    private String scopeType = ""; // 范围类型
    private String scopeName; // 范围名称
    //contact
    private final int mentionRequestCode = 8;
    /**
     * Contact picked through atSomebody; LimitTextWatcher resets both fields to empty when the
     * text no longer holds mentionName, so a deleted mention sends no chat message.
     */
    private String mentionId;
    private String mentionName;

    /**
     * Indexed by flag: entries 0 and 1 are endpoint paths used directly; for flags 2 to 6 the
     * entry is sent as commendLogo and entry 7 is the endpoint, e.g. goodFlag 2 gives "p1",
     * cupFlag 4 gives "p2".
     */
    private final String[] feedTypes = {"microblog/ordinary/publish", "microblog/question/publish", "p1",
            "p3", "p2", "p5", "p4", "microblog/commend/publish"};

    //地位标识
    private boolean hasPosition = false;

    /**
     * Registered with the LocationClient when startLocate creates one.
     */
    private LocationReceiver locationReceiver = new LocationReceiver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.release_trends_activity);

        init();
    }

    /**
     * Binds views and listeners; it must run after setContentView because every lookup reads the
     * inflated layout.
     */
    public void init() {
        photoLayout = findViewById(R.id.exe_discuss_photo_layout);
        addPicButton = findViewById(R.id.comment_add_pic_btn);
        //获取其他activity传递过来的值
        Intent intent = getIntent();
        // A groupId extra switches to group mode: the group name and eye icon are shown and the
        // scope button is hidden, since the group fixes the scope.
        if(intent.hasExtra("groupId")) {
            groupId = intent.getStringExtra("groupId");
            TextView setPublicTextView = findViewById(R.id.setpublictextview);
            setPublicTextView.setVisibility(View.VISIBLE);
            String groupName = intent.getStringExtra("groupName");
            setPublicTextView.setText(groupName);
            TextView eye = findViewById(R.id.feedeye);
            eye.setVisibility(View.VISIBLE);
            Button setPublicBtn = findViewById(R.id.setpublicbutton);
            setPublicBtn.setVisibility(View.GONE);
        }


        flagIcon = findViewById(R.id.releasetrendsflag);
        sayGoodPanel = findViewById(R.id.saygoodpopwin);

        contentEdit = findViewById(R.id.releasetrendsedittext);
        contentEdit.clearFocus();
        countText = findViewById(R.id.releasetrendssize);
        // Caps the text at 140 characters and shows the remaining count; constructing it also
        // resets the mention fields to empty strings.
        contentEdit.addTextChangedListener(new LimitTextWatcher(contentEdit, 140, countText));

        imagePreview = findViewById(R.id.releasetrendsimage); // 图像预览
        topicPanel = findViewById(R.id.releasetrendspanel);
        changeImagePanel = findViewById(R.id.releasetrendspanelchange); // 图像重置面板
        panelShowAnim = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
        panelHideAnim = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
        panelCloseAnim = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
        //定位时显示的进度条
        progressBar = findViewById(R.id.progress_bar);
        publicPositionLayout = findViewById(R.id.fasongposition);
        publicScopeText = findViewById(R.id.fasongweizhi);
        publicButton = findViewById(R.id.setpublicbutton);

        //标题栏
        titleBar = findViewById(R.id.title_bar);
       titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exit(v);
            }
        });

        titleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send(v);
            }
        });
        // Single picks come back through onImagePicked because this activity is the listener;
        // cropping is off and several pictures may be chosen at once.
        mSeleImgDialog = new ImageSelectDialog();
        mSeleImgDialog.setMultiSelect(true);
        mSeleImgDialog.setOnImagePickedListener(this);
        mSeleImgDialog.setCropEnabled(false);
        // 提醒安装SD卡
        String state = Environment.getExternalStorageState();
        // Only a warning; the screen stays usable without mounted external storage.
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            ToastUtils.show(this, getResources().getString(R.string.sdcardfail));
        }
        // 图片大小设置
        imageHeight = (int) getResources().getDimension(R.dimen.release_tends_image_height);
        imageWidth = (int) getResources().getDimension(R.dimen.release_tends_image_width);


    }
    /**
     * 发送动态
     *
     * @param view
     */
    public void send(View view) {
        // Clearing first matters because registration responses append here and publishFeed fires
        // when the size equals the uploaded count; ids left from an earlier attempt would throw
        // that count off.
        uploadedImageIds.clear();
        uploadImages();
    }


    private void uploadImages() {
        // With no pictures the upload stage is skipped and publishFeed runs at once with an empty
        // list, so imgList is sent empty.
        if (selectedImagePaths != null && !selectedImagePaths.isEmpty()) {
            ImageUploader.upload(getActivity(), selectedImagePaths, new ImageUploader.UploadCallback() {
                        @Override
                        public void onStart() {
                            showLoading();
                        }

                        @Override
                        public void onUploadFailed(ArrayList<String> notUploadedPaths) {
                            hideLoading();
                        }

                        @Override
                        public void onUploadSuccess(ArrayList<ImageVO> list) {
                            // Each uploaded image is registered with its own request; all of them
                            // must answer successfully before publishFeed runs.
                            for (ImageVO imageVO : list) {
                                uploadImage(imageVO, list);
                            }
                        }

                        private void uploadImage(ImageVO imageVO, final ArrayList<ImageVO> list) {
                            RequestParams params = new RequestParams();
                            params.put("imgId", imageVO.getImageId());
                            params.put("imgName", imageVO.getImgName());
                            params.put("imgType", imageVO.getImgType());
                            HttpUtils.request(UrlBuilder.getPersaveImgUrl(), params, new JsonResponseHandler() {
                                @Override
                                public void onStart() {
                                    showLoading();
                                }

                                @Override
                                public void onSuccess(JSONObject response) {
                                    hideLoading();
                                    try {
                                        String imageId = response.getString("id");
                                        uploadedImageIds.add(imageId);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        ToastUtils.show(ReleaseTrendsActivity.this, getString(R.string.sendunsuccess));
                                    }
                                    // Publishing waits for the last registration: with three
                                    // images, the third success brings the count to 3 and triggers
                                    // publishFeed.
                                    if (uploadedImageIds.size() == list.size()) {
                                        publishFeed(list);
                                    }
                                    Log.d("yuq333i",uploadedImageIds.toString());
                                }

                                @Override
                                public void onFailure(Throwable throwable, String errorResponse) {
                                    hideLoading();
                                    ToastUtils.show(ReleaseTrendsActivity.this, getString(R.string.network_error));
                                }
                            });
                        }

                        @Override
                        public void onError(String msg) {
                            hideLoading();
                            ToastUtils.show(ReleaseTrendsActivity.this, msg);
                        }
                    }
            );
        } else {
            // 没有图片时直接发布
            publishFeed(new ArrayList<ImageVO>());
        }
    }

    /**
     * 添加图片
     */
    public void addPic(View v){
        hideKeyboard();
        // Nine is the cap; the picker is told how many remain, e.g. 4 already picked gives
        // setMaxCount(5).
        if (selectedImagePaths.size() >= 9) {
            ToastUtils.show(this, String.format(getString(R.string.team_group_discuss_pic_limit), 9));
        } else if (!mSeleImgDialog.isAdded()) {
            mSeleImgDialog.setMaxCount(9 - selectedImagePaths.size());
            mSeleImgDialog.show(getSupportFragmentManager(), "change_photo");
        }
    }

    /**
     * Appends the path and a thumbnail view; the click and delete listeners capture imagePath, so
     * they still find the right entry after other thumbnails are removed.
     */
    private void addImage(final String imagePath) {
        selectedImagePaths.add(imagePath);
        photoLayout.setVisibility(View.VISIBLE);
        final View imageItem = LayoutInflater.from(this).inflate(R.layout.discuss_img_layout, photoLayout, false);
        ImageView img = imageItem.findViewById(R.id.team_send_img);
        ImageView imageDeleteView = imageItem.findViewById(R.id.team_send_dele);
        photoLayout.addView(imageItem);
        imageLoader.displayImage("file://" + imagePath, img);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ReleaseTrendsActivity.this, ImagePagerActivity.class);
                intent.putExtra("image_urls", toUrlArray(selectedImagePaths));
                // indexOf looks the path up at click time, so the pager opens on this picture's
                // current position even after earlier ones were deleted.
                intent.putExtra("position", selectedImagePaths.indexOf(imagePath));
                startActivity(intent);
            }
        });

        imageDeleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the path and its view together so selectedImagePaths and photoLayout
                // stay in step; the layout is hidden once empty.
                selectedImagePaths.remove(imagePath);
                photoLayout.removeView(imageItem);
                if (photoLayout.getChildCount() == 0) {
                    photoLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 发布动态
     * @param list
     */

    public void publishFeed(ArrayList<ImageVO> list) {
        String feedType;
        ApiRequest apiRequest = new ApiRequest();
        // Flags 2 to 6 post to the commend endpoint with their code as commendLogo, e.g. starFlag
        // 3 uses feedTypes[7] with commendLogo "p3"; flags 0 and 1 use their own endpoint.
        if (flag > 1) {
            feedType = feedTypes[7];
            apiRequest.addParam("commendLogo", feedTypes[flag]);
        } else {
            feedType = feedTypes[flag];
        }
        apiRequest.url(UrlBuilder.getMobileApiUrl()).append(feedType);

        final String content = contentEdit.getText().toString();
        apiRequest.addParam("content", content);
        // Scope precedence: group id from the intent, then the picked scope, then "open".
        String scopeId = (groupId == null ? (positionFlag == null ? "open" : positionFlag) : groupId);
        apiRequest.addParam("scopeId", scopeId);
        // Place fields are sent only after a row of the position dialog was tapped and not cleared
        // since.
        if (hasPosition) {
            apiRequest.addParam("positionDes", positionDesc);
            apiRequest.addParam("longitude", String.valueOf(longitude));
            apiRequest.addParam("latitude", String.valueOf(latitude));
        }
        // Ids are joined with a trailing comma: ids a and b give "a,b,".
        StringBuffer sb = new StringBuffer();
        for(String id:uploadedImageIds){
            sb.append(id+",");
        }
        apiRequest.addParam("imgList", sb.toString());
        apiRequest.send(new JsonResponseHandler() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                try {
                    int code = response.getInt("code");
                    // Code 0 means success; any other code re-enables editing through etClick so
                    // the user can retry.
                    if (code == 0) {
                        ToastUtils.show(ReleaseTrendsActivity.this,
                                getResources().getString(R.string.sendsuccess));
                        hideKeyboard();
                        if (groupId != null) {
                            setResult(1);
                            finish();
                        }
                        // The new post is rebuilt locally from the response ids and the input,
                        // with zero comments and supports, and handed back as the result with code
                        // -10.
                        FeedListVO feedListVO = new FeedListVO();
                        String feedId = response.getJSONObject("result").getString("feedId");
                        String resourceId = response.getJSONObject("result").getString("resourceId");
                        feedListVO.setFeedId(feedId);
                        feedListVO.setResourceId(resourceId);
                        feedListVO.setContent(content);
                        feedListVO.setCreateTime(getString(R.string.ganggang));
                        feedListVO.setCommentAmount("0");
                        feedListVO.setSupportAmount("0");
                        // 判断发布范围
                        String scopeId = (groupId == null ? (positionFlag == null ? "open" : positionFlag) : groupId);
                        feedListVO.setScopeId(scopeId);
                        feedListVO.setScopeName(scopeName);
                        feedListVO.setScopeType(scopeType);
                        feedListVO.setUserAvatarUrl(getSharedPreferences("neusoft-photo", MODE_PRIVATE).getString("small", null));
                        feedListVO.setUserId(UserProfileManager.getInstance().getCurrentUser().getUserId());
                        feedListVO.setUserName(UserProfileManager.getInstance().getCurrentUser().getUserName());
                        // Flag 1 sets a feed type instead; flags 2 to 6 store their code as
                        // commend type, and normal stores an empty one.
                        if (flag > 1) {
                            feedListVO.setCommendType(feedTypes[flag]);
                        } else if (flag == 1) {
                            feedListVO.setFeedType("Microblog_Published_Question");
                        } else {
                            feedListVO.setCommendType("");
                        }
                        if (hasPosition) {
                            feedListVO.setPositionDes(positionDesc);
                            feedListVO.setLongitude(String.valueOf(longitude));
                            feedListVO.setLatitude(String.valueOf(latitude));
                        }
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("feedListVO", feedListVO);
                        intent.putExtras(bundle);
                        setResult(-10, intent);
                        reportSendStat();
                        // A chat message goes out only while mentionId is non-empty, that is, the
                        // mentioned name was still in the text.
                        if (!TextUtils.isEmpty(mentionId)) {
                            ReceivedMessageBodyBean bean = ImMessageManager.getInstance().buildMessage(mentionId,
                                    mentionName, "user", "我在文艺圈中@了你");
                            ImMessageManager.getInstance().sendMessage(bean);
                            UIEvent uiEvent = new UIEvent(UIEventType.RefreshImList);
                            UIEventManager.getInstance().broadcast(uiEvent);
                        }
                        finish();
                    } else {
                        etClick(null);
                        Toast.makeText(ReleaseTrendsActivity.this,
                                getResources().getString(R.string.sendunsuccess), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String response) {
                Log.e("发布失败", response);
                Toast.makeText(ReleaseTrendsActivity.this,
                        getResources().getString(R.string.sendunsuccess), Toast.LENGTH_SHORT).show();
                if (progressBar != null) {
                    progressBar.setVisibility(View.INVISIBLE);
                }
                // Restores the edit field and keyboard after a failed request.
                etClick(null);
            }

            @Override
            public void onFinish() {
                // Runs after success and failure alike, so the loading indicator is always taken
                // down here.
                Log.e("发布动态", "onFinish");
                hideLoading();
                if (progressBar != null) {
                    progressBar.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * 消息分类统计
     */
    private void reportSendStat() {
        // Only question, good and normal posts are counted, each under its own fixed label; the
        // other markers send no event.
        if (flag == questionFlag) {
            AnalyticsTracker.trackEvent("MEDIA_CIRCLE_SEND_MESSAGE_COUNT", "messageType",
                    "\u63d0\u95ee");
        } else if (flag == goodFlag) {
            AnalyticsTracker.trackEvent("MEDIA_CIRCLE_SEND_MESSAGE_COUNT", "messageType", "\u8d5e");
        } else if (flag == normal) {
            AnalyticsTracker.trackEvent("MEDIA_CIRCLE_SEND_MESSAGE_COUNT", "messageType", "\u52a8\u6001");
        }
    }

    /*
	 * 插入图片
	 */
    public void showBigImage(View v) {
        // Hides the marker panel and keyboard, then shows the change-image panel only if it is not
        // already up, so the fade-in is not replayed.
        sayGoodPanel.setVisibility(View.INVISIBLE);
        hideKeyboard();
        if (!changeImagePanel.isShown()) {
            changeImagePanel.setVisibility(View.VISIBLE);
            changeImagePanel.startAnimation(panelShowAnim);
        }
    }



    /**
     * 输入位置
     */
    public void inputPosition(View v) {
        // Location permission is asked first; on grant the dialog is shown before locating starts,
        // so its spinner covers the wait.
        com.lib.permission.core.PermissionRequest.with(getActivity()).permissions(com.lib.permission.core.Permissions.LOCATION)
                .request(new com.lib.permission.core.PermissionRequest.Callback() {
                    @Override
                    public void onGranted(int requestCode) {
                        sayGoodPanel.setVisibility(View.INVISIBLE);
                        showDialog();
                        startLocate();
                    }

                    @Override
                    public void onDenied(int requestCode) {
                        showPermissionDeniedDlg(getString(R.string.permission_location_des), false);
                    }
                });

    }

    /**
     * 设置发布范围
     *
     * @param v
     */
    public void setPublic(View v) {
        sayGoodPanel.setVisibility(View.INVISIBLE);
        hideKeyboard();
        Intent intent = new Intent();
        // The current scope is passed so the picker can mark it; the answer comes back under
        // publicRequestCode.
        intent.putExtra("positionFlag", positionFlag);
        intent.setClass(this, GetTrendsPositionActivity.class);
        startActivityForResult(intent, publicRequestCode);
    }

    public void inputPhoto(View v) {
        sayGoodPanel.setVisibility(View.INVISIBLE);
        // Pictures and markers exclude each other here: with a marker set the picker does not
        // open.
        if (flag != 0) {
            Toast.makeText(this, getString(R.string.photocannotinput), Toast.LENGTH_SHORT).show();
        } else {
            hideKeyboard();
            if (selectedImagePaths.size() >= 9) {
                ToastUtils.show(this, String.format(getString(R.string.team_group_discuss_pic_limit), 9));
            } else if (!mSeleImgDialog.isAdded()) {
                mSeleImgDialog.setMaxCount(9 - selectedImagePaths.size());
                mSeleImgDialog.show(getSupportFragmentManager(), "change_photo");
            }
        }
    }

    /**
     * @somebody
     *
     * @param v
     */
    public void atSomebody(View v) {
        hideKeyboard();
        sayGoodPanel.setVisibility(View.INVISIBLE);

        Intent intent = new Intent();
        intent.setClass(ReleaseTrendsActivity.this, ContactsActivity.class);
        // The contact comes back under mentionRequestCode with extras "id" and "name".
        startActivityForResult(intent, mentionRequestCode);
    }

    /**
     * 输入话题
     *
     * @param v
     */
    public void inputTopic(View v) {
        // Closes the marker panel before inserting a topic at the cursor through TextInsertUtils.
        sayGoodPanel.setVisibility(View.INVISIBLE);
        // 插入话题
        TextInsertUtils.insert(contentEdit, 1, null);
    }

    public void sayGood(View v) {
        // Toggles the marker panel; picking a marker through selectFlag hides it again.
        if (sayGoodPanel.isShown()) {
            sayGoodPanel.setVisibility(View.INVISIBLE);
        } else {
            sayGoodPanel.setVisibility(View.VISIBLE);
        }
    }

    public void askClick(View v) {
        selectFlag(questionFlag);
    }

    public void goodClick(View v) {
        selectFlag(goodFlag);
    }

    public void starClick(View v) {
        selectFlag(starFlag);
    }

    public void cupClick(View v) {
        selectFlag(cupFlag);
    }

    public void moneyClick(View v) {
        selectFlag(moneyFlag);
    }

    public void soundClick(View v) {
        selectFlag(soundFlag);
    }

    /**
     * 选中标记类别
     *
     * @param newFlag
     */
    public void selectFlag(int newFlag) {
        sayGoodPanel.setVisibility(View.INVISIBLE);
        // Tapping the active marker again switches back to normal and hides the icon.
        if (newFlag == flag) {
            flag = normal;
            flagIcon.setBackgroundDrawable(null);
            flagIcon.setVisibility(View.GONE);
        } else {
            flag = newFlag;
            // Any marker clears the image preview, in line with inputPhoto refusing pictures while
            // a marker is set.
            if (flag != normal) {
                showImage(null);
                imageFile = null;
                imagePreview.setVisibility(View.INVISIBLE);
            }
            // newFlag must be 1 to 6 here. The click handlers only pass questionFlag to
            // soundFlag.
            flagIcon.setBackgroundResource(flagIconRes[newFlag - 1]);
            flagIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 处理拍照或者摄像后照片
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent imageReturnedIntent) {
        // Only RESULT_OK is handled here; other results, and OK results with unknown request
        // codes, fall through to the picker dialog.
        if (Activity.RESULT_OK == resultCode) {
            // Request code 66 carries a list of picked paths under "outputList"; each is added and
            // the picker is closed.
            if (requestCode == 66 && imageReturnedIntent != null) {
                ArrayList<String> images = (ArrayList) imageReturnedIntent.getSerializableExtra("outputList");
                if (images != null && images.size() > 0) {
                    for (String image : images) {
                        addImage(image);
                    }
                }
                mSeleImgDialog.dismissAllowingStateLoss();

                return;
            }
            // 选择范围时触发修改title操作
            if (publicRequestCode == requestCode) {
                // A missing "positionflag" leaves the previous scope untouched.
                if (imageReturnedIntent.getStringExtra("positionflag") != null) {
                    publicButton.setVisibility(View.GONE);
                    publicPositionLayout.setVisibility(View.VISIBLE);
                    positionFlag = imageReturnedIntent.getStringExtra("positionflag");
                    // "open" means public with no scope type; otherwise the name and type come
                    // from the extras, keeping the previous name when none is sent and using an
                    // empty type when none is sent.
                    if (positionFlag.equals("open")) {
                        publicScopeText.setText(getResources().getString(R.string.publicall));
                        scopeType = "";
                    } else {
                        String name = imageReturnedIntent.getStringExtra("positionName");
                        scopeType = imageReturnedIntent.getStringExtra("scopeType");
                        scopeType = (scopeType == null ? "" : scopeType);
                        scopeName = (name == null ? scopeName : name);
                        publicScopeText.setText(scopeName);
                    }
                }
                return;
            }
            if (mentionRequestCode == requestCode) {
                mentionId = imageReturnedIntent.getStringExtra("id");
                mentionName = imageReturnedIntent.getStringExtra("name");

                // The picked name is inserted into the text; LimitTextWatcher later drops the
                // mention if that name disappears from it.
                TextInsertUtils.insert(contentEdit, 0, mentionName);
                return;
            }
        }


        // Everything not handled above goes to the picker dialog, which may have started the
        // camera or gallery itself.
        mSeleImgDialog.onActivityResult(requestCode, resultCode, imageReturnedIntent);
    }

    /**
     * Loads the image into imagePreview and makes it visible; callers that pass null hide the
     * preview right after.
     */
    private void showImage(Uri imageUri) {
        if (photoLoader == null)
            photoLoader = ImageLoader.getInstance();
        photoLoader.displayImage(imageUri == null ? "" : imageUri.toString(), imagePreview);
        imagePreview.setVisibility(View.VISIBLE);
    }

    public void exit(View v) {
        // Each call closes one layer in turn: the image-change state, the picker dialog, the
        // change panel; only then does it leave, at once if nothing was entered, otherwise after
        // confirmDiscard.
        if (changingImage) {
            changingImage = false;
            changeImagePanel.setVisibility(View.GONE);
            changeImagePanel.startAnimation(panelHideAnim);
        } else if (mSeleImgDialog.isVisible()) {
            mSeleImgDialog.dismissAllowingStateLoss();
        } else if (changeImagePanel.isShown()) {
            changeImagePanel.setVisibility(View.GONE);
            changeImagePanel.startAnimation(panelCloseAnim);
        } else {
            if (isEmpty()) {
                hideKeyboard();
                setResult(RESULT_CANCELED);
                finish();
            } else {
                confirmDiscard();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Same layering as exit, with the page progress bar hidden first.
        progressBar.setVisibility(View.INVISIBLE);
        if (changingImage) {
            changingImage = false;
            changeImagePanel.setVisibility(View.GONE);
            changeImagePanel.startAnimation(panelHideAnim);
        } else if (mSeleImgDialog.isVisible()) {
            mSeleImgDialog.dismissAllowingStateLoss();
        } else if (changeImagePanel.isShown()) {
            changeImagePanel.setVisibility(View.GONE);
            changeImagePanel.startAnimation(panelCloseAnim);
        } else {
            if (isEmpty()) {
                setResult(RESULT_CANCELED);
                hideKeyboard();
                finish();
            } else {
                hideKeyboard();
                confirmDiscard();
            }
        }
    }

    /**
     * 开始输入文字
     * @param v
     */
    public void etClick(View v) {
        // Also the recovery path after a failed send: hides the progress bar, re-enables the edit
        // field, forces the keyboard up and closes any picker or panel.
        if (progressBar != null) {
            progressBar.setVisibility(View.INVISIBLE);
        }

        contentEdit.setEnabled(true);
        sayGoodPanel.setVisibility(View.INVISIBLE);
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(contentEdit, InputMethodManager.SHOW_FORCED);
        if (mSeleImgDialog.isVisible()) {
            mSeleImgDialog.dismissAllowingStateLoss();
        } else if (changeImagePanel.isShown()) {
            changeImagePanel.setVisibility(View.GONE);
            changeImagePanel.startAnimation(panelHideAnim);
        }
    }

    /**
     * 关闭软键盘
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Hides through the window's decor token and then the edit field's token, covering
            // whichever view holds input focus.
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            imm.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back with the picker still showing closes it; otherwise the soft keyboard state
        // is toggled with HIDE_NOT_ALWAYS.
        if (mSeleImgDialog.isVisible()) {
            mSeleImgDialog.dismissAllowingStateLoss();
        } else {
            InputMethodManager inputManager = (InputMethodManager) this
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.toggleSoftInput(0,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 限制字数并且计算字数
     *
     */
    public class LimitTextWatcher implements TextWatcher {
        private EditText editText = null;
        private int maxLength = -1;
        private TextView countView = null;
        /**
         * start and end bound the characters inserted by the edit that went over the limit; -1
         * means no trim is pending.
         */
        private boolean withinLimit = true;
        private int start = -1;
        private int end = -1;




        /**
         * updateCount(null) reads the current text for the initial count and, since null counts as
         * empty, resets the mention fields.
         */
        public LimitTextWatcher(EditText editText, int maxLength, TextView countView) {
            this.editText = editText;
            this.maxLength = maxLength;
            this.countView = countView;
            updateCount(null);
        }

        public void updateCount(Editable s) {
            if (editText != null && countView != null) {
                // contains("") is always true, so once reset the fields stay empty until a new
                // contact is picked; they are cleared when the text empties or no longer holds the
                // name.
                if (TextUtils.isEmpty(s)||!s.toString().contains(mentionName)) {
                    mentionId = "";
                    mentionName = "";
                }
                // -1 shows the plain length; a limit shows what is left, e.g. limit 140 with 38
                // characters typed shows 102.
                if (-1 == maxLength) {
                    countView.setText(String.valueOf((s == null) ? editText.getEditableText().toString().length() : s.toString().length()));
                } else {
                    countView.setText(String.valueOf((s == null) ? maxLength - editText.getEditableText().toString().length() : maxLength-s.toString().length()));
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Records the just-inserted range when the text is over the limit: at 138 characters,
            // pasting 5 at index 10 gives length 143, start 10 and end 14.
            if (s.length() > maxLength) {
                withinLimit = false;
                this.start = start;
                this.end = start + count - 1;
            } else {
                withinLimit = true;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!withinLimit) {
                if (-1 != start && -1 != end) {
                    // Deletes the whole inserted range (delete's end is exclusive, hence end + 1),
                    // bringing the example back to 138 characters, then puts the cursor where the
                    // insertion began; setText fires the watcher again, which updates the count.
                    s.delete(start, end + 1);
                    editText.setText(s);
                    editText.setSelection(start);
                    start = -1;
                    end = -1;
                    withinLimit = true;
                }
            } else {
                updateCount(s);
            }
        }
    }

    @Override
    public void onImagePicked(String imagePath) {
        // Adds the single picked file and closes the picker.
        addImage(imagePath);
        mSeleImgDialog.dismissAllowingStateLoss();

    }


    /**
     * 删除图片
     */
    public void clearImage(View v) {
        // Resets the single preview image and hides the change panel.
        showImage(null);
        imageFile = null;
        imagePreview.setVisibility(View.INVISIBLE);
        changeImagePanel.setVisibility(View.GONE);
        changeImagePanel.startAnimation(panelHideAnim);
    }

    /**
     * 修改图片
     */
    public void changeImage(View v) {
        // Enters the image-change state so the next exit or back press only leaves that state.
        changingImage = true;
        changeImagePanel.setVisibility(View.GONE);
        changeImagePanel.startAnimation(panelCloseAnim);
    }

    /**
     * 提醒确认放弃本次编辑
     */
    public void confirmDiscard() {
        // A new dialog is built on each call; OK closes the keyboard and finishes without setting
        // a result.
        final ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setContent(getString(R.string.confirm_cancle_announcement));
        confirmDialog.setTitle(R.string.confirm_tip);
        confirmDialog.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                confirmDialog.dismiss();
                finish();
            }
        });
        if (!confirmDialog.isShowing())
            confirmDialog.show();
    }
    /**
     * 是否未输入任何内容
     */
    public boolean isEmpty() {
        // Text, the single imageFile, the selected pictures and a chosen position count as content.
        return "".equals(contentEdit.getText().toString().trim()) && imageFile == null && !hasPosition
                && selectedImagePaths.isEmpty();
    }

    /**
     * 关闭输入面板
     */
    public void closePanel(View v) {
        // Closes at most one panel per call, the topic panel first.
        if (topicPanel.isShown()) {
            topicPanel.setVisibility(View.GONE);
            topicPanel.startAnimation(panelHideAnim);
        } else if (changeImagePanel.isShown()) {
            changeImagePanel.setVisibility(View.GONE);
            changeImagePanel.startAnimation(panelCloseAnim);
        }
    }

    /**
     * 开始定位
     */
    public void startLocate() {
        // Requires network; with none only a toast is shown and the already open dialog stays up.
        if (!NetworkUtils.isNetworkAvailable()) {
            Toast.makeText(this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        } else {
            try {
                // The first call builds the geocoder and client with GPS on, bd09ll coordinates
                // and a repeat interval of 1000 * 90 = 90,000 ms; later calls reuse them.
                if (needLocate) {
                    geoCoder = GeoCoder.newInstance();
                    geoCoder.setOnGetGeoCodeResultListener(this);
                    locationClient = new LocationClient(this);
                    locationClient.registerLocationListener(locationReceiver);
                    LocationClientOption option = new LocationClientOption();
                    option.setOpenGps(true);
                    option.setCoorType("bd09ll");
                    option.setScanSpan(1000 * 90);
                    locationClient.setLocOption(option);
                    locationClient.requestLocation();
                }
                // start runs on every call, so reopening the dialog locates again with the
                // existing client.
                locationClient.start();

            } catch (Exception e) {
                // Any failure closes the dialog and the page progress bar.
                Toast.makeText(this, getString(R.string.neterrtogetposition), Toast.LENGTH_SHORT).show();
                if (positionDialog != null)
                    positionDialog.dismiss();
                progressBar.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Only reverse geocoding is requested, so forward results are ignored.
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        // No result: report the error and close the dialog and spinner.
        if (reverseGeoCodeResult == null) {
            Toast.makeText(ReleaseTrendsActivity.this, getString(R.string.neterrtogetposition), Toast.LENGTH_SHORT).show();
            if (positionDialog != null) {
                positionDialog.dismiss();
            }
            progressBar.setVisibility(View.GONE);
        } else {
            // Marks locating as done so the next startLocate reuses the client.
            needLocate = false;
            if (list == null) {
                list = new ArrayList<PositionVO>();
            } else {
                // The list is refilled in place; it is the same object handed to the
                // PositionAdapter in showDialog.
                list.clear();
            }
            List<PoiInfo> poiList = reverseGeoCodeResult.getPoiList();
            if (poiList == null) {
                Toast.makeText(ReleaseTrendsActivity.this, getString(R.string.neterrtogetposition), Toast.LENGTH_SHORT).show();
                if (positionDialog != null)
                    positionDialog.dismiss();
                progressBar.setVisibility(View.GONE);
            } else {
                for (int i = 0; i < poiList.size(); i++) {
                    PoiInfo info = poiList.get(i);
                    // Places without info or coordinates are skipped, since a tapped row must
                    // supply latitude and longitude.
                    if (info == null) {
                        continue;
                    }
                    LatLng location = info.location;
                    if (location == null) {
                        continue;
                    }
                    PositionVO positionVO = new PositionVO();
                    positionVO.setAddress(info.name);
                    positionVO.setLatitude(location.latitude);
                    positionVO.setLongitude(location.longitude);
                    list.add(positionVO);
                }
                // No usable place: show the error and close the dialog.
                if (list.size() == 0) {
                    Toast.makeText(ReleaseTrendsActivity.this, getString(R.string.neterrtogetposition), Toast.LENGTH_SHORT).show();
                    if (positionDialog != null)
                        positionDialog.dismiss();
                    progressBar.setVisibility(View.GONE);
                }
                // Stops the periodic location updates once places are in hand.
                if (locationClient != null)
                    locationClient.stop();
                if (positionAdapter != null)
                    positionAdapter.notifyDataSetChanged();
                // Hides the dialog spinner and the page spinner now that the list is filled.
                if (dialogProgress != null)
                    dialogProgress.setVisibility(View.INVISIBLE);
                if (progressBar != null)
                    progressBar.setVisibility(View.INVISIBLE);
            }
        }
    }
    /**
     * 百度定位回调
     */
    private class LocationReceiver implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null fix only shows an error; the dialog stays open with its spinner.
            if (location == null) {
                Toast.makeText(ReleaseTrendsActivity.this, getString(R.string.neterrtogetposition), Toast.LENGTH_SHORT).show();
            } else {
                needLocate = false;
                // The fix becomes a reverse-geocode request whose answer arrives in
                // onGetReverseGeoCodeResult.
                latLng = new LatLng(location.getLatitude(), location.getLongitude());
                ReverseGeoCodeOption option = new ReverseGeoCodeOption().location(latLng);
                geoCoder.reverseGeoCode(option);
                //定位结果无效时的处理
                if(location.getLatitude() == Double.MIN_VALUE || location.getLongitude() == Double.MIN_VALUE){
                    LocationFailedDialog.show(ReleaseTrendsActivity.this, new LocationFailedDialog.Callback() {
                        @Override
                        public void onClose() {
                            positionDialog.dismiss();
                        }
                    });

                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the location and search objects before the activity goes; super.onDestroy runs
        // last.
        if (poiSearch != null)
            poiSearch.destroy();
        if (locationClient != null)
            locationClient.stop();
        if (geoCoder != null)
            geoCoder.destroy();
        if (imagePreview != null) {
            Drawable d = imagePreview.getDrawable();
            // Recycles the preview bitmap only if it is a live BitmapDrawable bitmap, so a second
            // recycle is never attempted.
            if (d != null && d instanceof BitmapDrawable) {
                Bitmap b = ((BitmapDrawable) d).getBitmap();
                if (b != null && !b.isRecycled())
                    b.recycle();
            }
        }
        super.onDestroy();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    public void showDialog() {
        // positionText is bound here on each call; the row handler and clearPosition write to it.
        positionText = findViewById(R.id.releaseposition);
        //获取地理位置
        positionDialog = new Dialog(this, R.style.TipDialog);
        positionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        positionDialog.setContentView(R.layout.selection_dialog);
        positionDialog.setCanceledOnTouchOutside(false);
        dialogProgress = positionDialog.findViewById(R.id.progress_barr);
        dialogProgress.setVisibility(View.VISIBLE);
        TextView cancel = positionDialog.findViewById(R.id.cancel_btn);
        TextView title = positionDialog.findViewById(R.id.selecttitle);
        title.setText(getString(R.string.chooseposition));
        positionListView = positionDialog.findViewById(R.id.positionlistview);
        // The adapter wraps the shared list that the reverse-geocode callback refills.
        positionAdapter = new PositionAdapter(this, list);
        positionListView.setAdapter(positionAdapter);
        positionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position here is the clicked row. The chosen place is what publishFeed sends
                // while hasPosition is true.
                hasPosition = true;
                PositionVO positionVO = list.get(position);
                latitude = positionVO.getLatitude();
                longitude = positionVO.getLongitude();
                positionDesc = positionVO.getAddress();
                positionText.setText(positionDesc);
                positionDialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                positionDialog.dismiss();
            }
        });
        positionDialog.show();
        // Any dismissal, whether by cancel, a pick or an error, hides the page spinner and brings
        // back the keyboard through etClick.
        positionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                progressBar.setVisibility(View.INVISIBLE);
                etClick(null);
            }
        });
        // The page spinner shows while locating and is hidden by the dismiss listener or the
        // geocode callback.
        if (progressBar!=null){
            progressBar.setVisibility(View.VISIBLE);
        }
    }


    private String[] toUrlArray(ArrayList<String> urls) {
        // Returns null for no paths; otherwise each path gets the same file-scheme prefix addImage
        // uses for thumbnails, so the pager can load local files.
        if (urls == null || urls.isEmpty()) {
            return null;
        } else {
            String[] array = new String[urls.size()];
            for (int i = 0, size = urls.size(); i < size; i++) {
                array[i] = "file://" + urls.get(i);
            }
            return array;
        }
    }

    public void clearPosition(View view){
        // With hasPosition false, publishFeed omits the place fields and isEmpty no longer counts
        // a place as content.
        hasPosition = false;
        positionText.setText("");
    }
}
