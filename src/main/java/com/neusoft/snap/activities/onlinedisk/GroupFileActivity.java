/*
 * Shows one folder of a group's or a two-person chat's online disk. loadFileList fetches the
 * folder listing, quota and admin ids, fills displayedFiles and allFiles, and hands them to a
 * FileAdapter on a pull-to-refresh list. Typing in the search box replaces the list with server
 * search results and hides the upload header and operation bar; clearing the box restores
 * allFiles. Files picked in the image selector become queued background UploadTaskVOs, while
 * request codes 1 and 2 upload one file directly with progress in the title bar. UI event handlers
 * update the upload rows and reload the listing after create, rename, delete, move or finished
 * uploads.
 */
package com.neusoft.snap.activities.onlinedisk;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteto.fjwl.R;
import com.neusoft.libuicustom.LoadingDialog;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.common.Constants;
import com.neusoft.nmaf.utils.StringUtils;
import com.neusoft.nmaf.common.UriHelper;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventHandler;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.im.url.UrlBuilder;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.adapter.FileAdapter;
import com.neusoft.snap.db.SnapDBManager;
import com.neusoft.snap.reponse.CategoryResponse;
import com.neusoft.snap.upload.UploadManager;
import com.neusoft.snap.upload.UploadTaskAdapter;
import com.neusoft.snap.upload.UploadTaskRegistry;
import com.neusoft.snap.upload.UploadTaskVO;
import com.neusoft.snap.utils.AnalyticsTracker;
import com.neusoft.snap.utils.FileSizeUtil;
import com.neusoft.snap.utils.HttpUtils;
import com.neusoft.snap.utils.JsonUtils;
import com.neusoft.snap.utils.NetworkUtils;
import com.neusoft.snap.utils.ToastUtils;
import com.neusoft.snap.views.NoScrollListView;
import com.neusoft.snap.views.PullToRefreshListViewGai;
import com.neusoft.snap.views.SearchEditText;
import com.neusoft.snap.vo.FileVO;
import com.yongchun.library.view.ImageSelectorActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * sortType, sizeLimit, usedSize, diskTitle, sortLayout, sortIcon, multiButton, createButton and
 * rotateAnimation are used here without being declared, so they come from BaseFileListActivtiy
 * along with the two time comparators.
 */
public class GroupFileActivity extends BaseFileListActivtiy {
    private FileAdapter fileAdapter;
    private String listApiName = "filelist";
    private String uploadFileUrl = "simpleupload";
    /**
     * Defaults to "0", but onCreate overwrites it with the PATH_ID extra, which is null when that
     * extra is absent; every list request, upload and upload-task lookup is keyed by it.
     */
    private String currentPathId = "0";
    // 当前目录的完整文件列表，清空搜索后用于恢复显示
    private ArrayList<FileVO> allFiles = new ArrayList<>();
    /**
     * Static, so one in-flight direct upload is visible to every instance of this activity; set in
     * uploadFile's onStart and cleared on cancel, success or failure.
     */
    private static boolean isUploading = false;
    private View mHeaderView;
    private CategoryResponse categoryResponse;
    private Dialog loadingDialog = null;
    private LinearLayout operateLayout;
    /**
     * Refilled from the "admins" array of each successful list and search response, and passed to
     * every FileAdapter built here and to the multi-select screen.
     */
    private List<String> adminIds = new ArrayList<>();
    private SearchEditText searchEditText;
    SnapTitleBar titleBar = null;
    private String searchApiName = "search";
    private String searchKeyword = "";
    /**
     * The list the FileAdapter renders. It is refilled in place with clear and addAll, so the
     * adapter keeps seeing the same object and only needs notifyDataSetChanged.
     */
    private ArrayList<FileVO> displayedFiles = new ArrayList<>();
    /**
     * Given to UploadTaskAdapter in initView. loadUploadTasks later reassigns this field to the
     * database result and feeds each task to the adapter through addTask rather than through this
     * list.
     */
    private List<UploadTaskVO> uploadTasks = new ArrayList<>();

    private NoScrollListView uploadListView;
    private UploadTaskAdapter uploadAdapter;
    private PullToRefreshListViewGai fileListView;
    /**
     * Rebuilt by each request method, so it only holds the parameters of the most recent call.
     */
    private RequestParams requestParams;
    private Context mContext;

    private String creatorId;
    private String firstUserId;
    private String otherUserId;
    private String groupId;
    private String msgType;

    /**
     * When false, the title bar's right layout, which opens the image selector, is hidden in
     * initView.
     */
    private boolean canOperate = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_disk);

        // The extras are read before initView because initView uses diskTitle and canOperate, and
        // loadFileList needs msgType, groupId and the user ids to build its request.
        creatorId = getIntent().getStringExtra(Constants.CREATOR_ID);
        firstUserId = getIntent().getStringExtra(Constants.FIRST_USER_ID);
        otherUserId = getIntent().getStringExtra(Constants.OTHER_USER_ID);
        groupId = getIntent().getStringExtra(Constants.GROUP_ID);
        msgType = getIntent().getStringExtra(Constants.MESSAGE_TYPE);
        canOperate = getIntent().getBooleanExtra(Constants.CAN_OPERATE, true);

        currentPathId = getIntent().getStringExtra(Constants.PATH_ID);
        diskTitle = getIntent().getStringExtra(Constants.DISK_TITLE);

        initView();
        initListeners();
        // The first load shows the loading dialog and builds a fresh adapter; pull-to-refresh
        // later reloads without the dialog.
        loadFileList(listApiName, currentPathId, true);
    }

    private void initView() {
        operateLayout = (LinearLayout) findViewById(R.id.operate);
        titleBar = (SnapTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(diskTitle);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageSelectorActivity.a(getActivity(),9,1,false,false,true,false);
                AnalyticsTracker.eventCustom("UPLOAD_FILE");
            }
        });
        if (!canOperate) {
            titleBar.hideRightLayout();
        }
        searchEditText = (SearchEditText) findViewById(R.id.onlineDiskSearchEdt);
        mContext = this;
        loadingDialog = new LoadingDialog(this);
        fileListView = (PullToRefreshListViewGai) findViewById(R.id.mListView);
        fileListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        sortLayout = (LinearLayout) findViewById(R.id.iv_file_sort);
        sortIcon = (ImageView) findViewById(R.id.file_sort_icon);
        multiButton = (TextView) findViewById(R.id.iv_file_multi);
        createButton = (TextView) findViewById(R.id.iv_file_create);
        // The rotation plays on each sort tap; its listener in initListeners swaps the arrow icon
        // only when it ends.
        rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_rotate);
        LinearInterpolator li = new LinearInterpolator();
        rotateAnimation.setInterpolator(li);
        // Inflated against fileListView with attachToRoot false so it gets list layout params,
        // then added as a header. The search watcher removes it while a keyword is present and
        // adds it back when the box is cleared.
        mHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.header_online_disk, fileListView, false);

        uploadListView = (NoScrollListView) mHeaderView.findViewById(R.id.list_header_upload);
        // Header rows show the upload tasks for this folder; eventOnUploadMsg adds, updates and
        // removes them by upload id.
        uploadAdapter = new UploadTaskAdapter(getActivity(), uploadTasks);
        uploadListView.setAdapter(uploadAdapter);
        fileListView.addHeaderView(mHeaderView);
    }

    private void initListeners() {
        fileListView.setOnRefreshListener(new PullToRefreshListViewGai.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // showLoading false keeps the existing adapter and makes onFinish call
                // onRefreshComplete to close the pull indicator.
                loadFileList(listApiName, currentPathId, false);
            }
        });
        createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CreateFolderActivity.class);
                intent.putExtra(Constants.PATH_ID, currentPathId);
                intent.putExtra(Constants.DISK_TYPE, Constants.DISK_TYPE_GROUP);
                intent.putExtra(Constants.MESSAGE_TYPE, msgType);
                intent.putExtra(Constants.GROUP_ID, groupId);
                intent.putExtra(Constants.FIRST_USER_ID, firstUserId);
                intent.putExtra(Constants.OTHER_USER_ID, otherUserId);
                startActivity(intent);
            }
        });
        sortLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortIcon.startAnimation(rotateAnimation);
                // Toggles between the two time orders; any other sortType value is left unchanged,
                // and sortFileList then sorts nothing but still refreshes the adapter.
                if (sortType.equals(Constants.SORT_TIME_ASC)) {
                    sortType = Constants.SORT_TIME_DESC;
                } else if (sortType.equals(Constants.SORT_TIME_DESC)) {
                    sortType = Constants.SORT_TIME_ASC;
                }
                sortFileList();
            }
        });
        multiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Multi-select opens only when rows are shown. adminIds is copied into an
                // ArrayList because putStringArrayListExtra requires that type.
                if (displayedFiles.size() != 0) {
                    Intent intentMulti = new Intent(GroupFileActivity.this, MultiFileActivity.class);
                    intentMulti.putExtra(Constants.FILE_LIST, displayedFiles);
                    intentMulti.putExtra(Constants.DISK_TITLE, diskTitle);
                    intentMulti.putExtra(Constants.DISK_TYPE, Constants.DISK_TYPE_GROUP);
                    intentMulti.putExtra(Constants.PATH_ID, currentPathId);
                    intentMulti.putExtra(Constants.MESSAGE_TYPE, msgType);
                    intentMulti.putExtra(Constants.GROUP_ID, groupId);
                    intentMulti.putExtra(Constants.FIRST_USER_ID, firstUserId);
                    intentMulti.putExtra(Constants.OTHER_USER_ID, otherUserId);
                    intentMulti.putExtra(Constants.CREATOR_ID, creatorId);
                    intentMulti.putStringArrayListExtra(Constants.ADMIN_IDS, new ArrayList<>(adminIds));
                    startActivity(intentMulti);
                }
            }
        });
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // clearAnimation resets the rotated icon before its background is switched to the
                // arrow for the new order.
                sortIcon.clearAnimation();
                if (sortType.equals(Constants.SORT_TIME_ASC)) {
                    sortIcon.setBackgroundResource(R.drawable.time_sort_up_arrow);
                } else if (sortType.equals(Constants.SORT_TIME_DESC)) {
                    sortIcon.setBackgroundResource(R.drawable.time_sort_down_arrow);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, so each keystroke with a non-empty keyword sends a search
                // request with the loading dialog shown.
                searchKeyword = s.toString();
                if (!TextUtils.isEmpty(searchKeyword)) {
                    // While searching, the upload header, the upload button and the operation bar
                    // are hidden, so only search results are on screen.
                    fileListView.removeHeaderView(mHeaderView);

                    titleBar.hideRightLayout();
                    operateLayout.setVisibility(View.GONE);

                    searchFiles(searchApiName, true, searchKeyword);
                } else {
                    if (mHeaderView != null) {
                        fileListView.addHeaderView(mHeaderView);
                    }

                    titleBar.showRightLayout();
                    operateLayout.setVisibility(View.VISIBLE);

                    // allFiles holds the folder's last listing in server order, because
                    // loadFileList copies it before sorting.
                    displayedFiles.clear();
                    displayedFiles.addAll(allFiles);
                    // fileAdapter can still be null here if no list or search reply has succeeded
                    // yet.
                    if (fileAdapter == null) {
                        fileAdapter = new FileAdapter(mContext, displayedFiles, msgType, firstUserId, otherUserId, groupId, creatorId, adminIds, canOperate);
                        fileListView.setAdapter(fileAdapter);
                    } else {
                        // Leaves multi-select mode and the search highlight so the restored list
                        // shows plain rows.
                        fileAdapter.setMultiMode(false);
                        fileAdapter.setSearchKeyword(searchKeyword);
                        fileAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @UIEventHandler(UIEventType.GroupExitMsg)
    public void eventOnGroupExit(UIEvent uiEvent) {
        // Only events for this activity's own group open the dialog; other groups' exit messages
        // are ignored.
        String reason = (String) uiEvent.getData("group_exit_reason_msg");
        String group = (String) uiEvent.getData("groupId");
        if (TextUtils.equals(group, groupId)) {
            showGroupChangeInfoDialog(reason);
        }
    }

    private void sortFileList() {
        // Nothing to sort before the first successful load or when the folder is empty.
        if (displayedFiles.size() == 0 || fileAdapter == null) {
            return;
        }
        // 排序
        if (sortType.equals(Constants.SORT_TIME_ASC)) {
            Collections.sort(displayedFiles, new BaseFileListActivtiy.TimeAscComparator());
        } else if (sortType.equals(Constants.SORT_TIME_DESC)) {
            Collections.sort(displayedFiles, new BaseFileListActivtiy.TimeDescComparator());
        }

        fileAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled pickers are ignored.
        if (resultCode == RESULT_OK) {
            String filePath = "";
            switch (requestCode) {
                // 图片选择器返回的文件，逐个加入后台上传队列
                case ImageSelectorActivity.REQUEST_IMAGE:
                    if (data == null) {
                        return;
                    }
                    // A missing or empty list of picked paths ends handling without queuing
                    // anything.
                    ArrayList<String> outputList = (ArrayList<String>) data.getSerializableExtra("outputList");
                    if (outputList == null || outputList.size() <= 0) {
                        return;
                    }
                    // Each non-empty path becomes its own background task with its own
                    // RequestParams; empty entries are skipped.
                    for(String imagePath:outputList){
                        if (!TextUtils.isEmpty(imagePath)){
                            filePath = imagePath;
                            RequestParams simpleUploadParams;
                            simpleUploadParams = new RequestParams();
                            File file = new File(filePath);
                            simpleUploadParams.put("pathId", currentPathId);
                            try {
                                simpleUploadParams.put("mfiles", file);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }

                            if (msgType.equals("group")) {
                                simpleUploadParams.put("groupId", groupId);
                            } else {
                                simpleUploadParams.put("user1", firstUserId);
                                simpleUploadParams.put("user2", otherUserId);
                            }

                            // Tasks are keyed by the other user's id for "user" chats and by
                            // groupId for any other msgType; loadUploadTasks uses the same rule to
                            // find them again.
                            String targetId = otherUserId;
                            if (!TextUtils.equals("user", msgType)) {
                                targetId = groupId;
                            }

                            UploadTaskVO uploadTask = new UploadTaskVO(targetId, msgType, UrlBuilder.getUploadSimpleUrl(),
                                    simpleUploadParams, filePath, file.getName(), currentPathId);

                            // 初始化UploadManager
                            UploadManager.init();
                            // The task is also saved to the database so loadUploadTasks can
                            // re-queue it and show it the next time this folder is listed.
                            UploadManager.addTask(uploadTask);
                            SnapDBManager.getInstance(SnapApplication.getAppContext()).saveUploadTask(uploadTask);

                            final UIEvent msgUIevent = new UIEvent();
                            msgUIevent.setType(UIEventType.UploadMsg);
                            // Type 6 is picked up by eventOnUploadMsg, which adds the task to the
                            // header only if its upload path is the current folder.
                            msgUIevent.putData("uploadMsgType", 6);
                            msgUIevent.putData("uploadJob", uploadTask);
                            UIEventManager.getInstance().broadcast(msgUIevent);
                        }
                    }
                    break;

                case 1:
                    if (data != null) {
                        filePath = data.getStringExtra("filePath");
                        if (StringUtils.isEmpty(filePath)) {
                            Toast.makeText(this, "找不到文件", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // A pick arriving while a direct upload is running is dropped without a
                        // message.
                        if (!isUploading) {
                            File file = new File(filePath);
                            // sizeLimit of -1 disables the quota check. Example: sizeLimit
                            // 1,073,741,824 and usedSize 1,000,000,000 leave 73,741,824 bytes, so
                            // an 80,000,000-byte file is rejected.
                            if (file.length() > sizeLimit - usedSize && sizeLimit != -1) {
                                ToastUtils.showToast(GroupFileActivity.this, getResources().getString(R.string.pan_out_of_limit));
                                return;
                            }

                            // The per-file cap is checked after the quota, so a file over both
                            // limits shows the quota message.
                            if (file.length() > Constants.MAX_UPLOAD_FILE_SIZE) {
                                ToastUtils.showToast(GroupFileActivity.this, getResources().getString(R.string.pan_file_size_out_of_limit_cannot_upload));
                                return;
                            }
                            uploadFile(uploadFileUrl, currentPathId, new File(filePath));
                        }
                    }
                    break;
                case 2:
                    if (data != null) {
                        // The returned content Uri is resolved to a file path by UriHelper; an
                        // empty result shows a toast and uploads nothing.
                        Uri uri = data.getData();
                        filePath = UriHelper.getPath(uri);
                        if (StringUtils.isEmpty(filePath)) {
                            Toast.makeText(this, "找不到图片", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        File file = new File(filePath);
                        if (file.length() > sizeLimit - usedSize && sizeLimit != -1) {
                            ToastUtils.showToast(GroupFileActivity.this, getResources().getString(R.string.pan_out_of_limit));
                            return;
                        }

                        if (file.length() > Constants.MAX_UPLOAD_FILE_SIZE) {
                            ToastUtils.showToast(GroupFileActivity.this, getResources().getString(R.string.pan_file_size_out_of_limit_cannot_upload));
                            return;
                        }
                        uploadFile(uploadFileUrl, currentPathId, new File(filePath));
                    }
                    break;
            }
        }
    }

    /**
     * The currentPathId parameter shadows the field; the reload after a successful upload uses the
     * field explicitly.
     */
    private void uploadFile(String apiName, String currentPathId, File file) {
        // Offline, only a toast is shown and the upload state is not touched.
        if (!NetworkUtils.isNetworkAvailable()) {
            Toast.makeText(mContext, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            return;
        }
        requestParams = new RequestParams();
        requestParams.put("pathId", currentPathId);
        requestParams.put("flag", "wyy");
        try {
            requestParams.put("mfiles", file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // Group folders are addressed by groupId; any other msgType sends the two user ids
        // instead.
        if (msgType.equals("group")) {
            requestParams.put("groupId", groupId);
        } else {
            requestParams.put("user1", firstUserId);
            requestParams.put("user2", otherUserId);
        }

        // One event object is reused for all callbacks of this upload: type 2 with progressMsg
        // during progress, then type 3 in onFinish, which still carries the last progressMsg.
        final UIEvent eventProgressNotice = new UIEvent();
        eventProgressNotice.setType(UIEventType.UploadProgressNotice);

        HttpUtils.upload(apiName, requestParams, new com.neusoft.nmaf.network.http.JsonResponseHandler() {
            @Override
            public void onStart() {
                isUploading = true;
                // The right layout shows a cancel label while the upload runs; onCancel, onSuccess
                // and onFailure restore the upload icon.
                titleBar.setRightLayoutText("取消");
            }

            @Override
            public void onCancel() {
                isUploading = false;
                titleBar.setTitle(diskTitle);
                titleBar.setRightLayoutText("");
                titleBar.setRightLayoutDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.pan_upload, null));
                ToastUtils.showToast(GroupFileActivity.this, "取消成功");
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);

                // Example: 512 of 2048 bytes gives (512 * 1.0 / 2048) * 100 = 25, shown as
                // "上传25%". With both values 0 the division yields NaN, and the int cast turns that
                // into 0.
                if (bytesWritten <= totalSize) {
                    int progress = (int) ((bytesWritten * 1.0 / totalSize) * 100);
                    titleBar.setTitle("上传" + String.valueOf(progress) + "%");
                    eventProgressNotice.putData("type", 2);
                    eventProgressNotice.putData("progressMsg", "上传" + String.valueOf(progress) + "%");
                    UIEventManager.getInstance().broadcast(eventProgressNotice);
                }
            }

            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                super.onSuccess(statusCode, response);
                try {
                    // getString throws if errcode or errmsg is absent, so the JSONException skips
                    // the title reset and isUploading stays true.
                    String errcode = response.getString("errcode");
                    String errmsg = response.getString("errmsg");

                    isUploading = false;
                    titleBar.setTitle(diskTitle);
                    titleBar.setRightLayoutText("");
                    titleBar.setRightLayoutDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.pan_upload, null));
                    titleBar.setRightLayoutEnabled(true);

                    if ("0".equals(errcode)) {
                        Toast.makeText(mContext, "文件上传保存成功", Toast.LENGTH_SHORT).show();
                        // Reloads the folder by the field value with the loading dialog, so the
                        // new file appears in a fresh adapter, and then notifies other screens
                        // through UpdateTeamMainMsg.
                        loadFileList(listApiName, GroupFileActivity.this.currentPathId, true);

                        final UIEvent evt = new UIEvent();
                        evt.setType(UIEventType.UpdateTeamMainMsg);
                        UIEventManager.getInstance().broadcast(evt);

                    } else {
                        Toast.makeText(mContext, errmsg, Toast.LENGTH_SHORT).show();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable throwable, String content) {
                Log.i("tag", content);
                isUploading = false;
                titleBar.setTitle(diskTitle);
                titleBar.setRightLayoutText("");
                titleBar.setRightLayoutDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.pan_upload, null));
                titleBar.setRightLayoutEnabled(true);

                Toast.makeText(mContext, "上传文件失败", Toast.LENGTH_SHORT).show();
                Log.e("wm_upload", "/" + throwable);
            }

            @Override
            public void onFinish() {
                eventProgressNotice.putData("type", 3);
                UIEventManager.getInstance().broadcast(eventProgressNotice);
            }
        });
    }

    /**
     * The request carries only the keyword and the group or user ids, with no folder id.
     */
    private void searchFiles(String apiName, final boolean showLoading, final String keyword) {

        if (!NetworkUtils.isNetworkAvailable()) {
            // showLoading false means a pull-to-refresh started this call, so the refresh
            // indicator must be closed here.
            if (!showLoading) {
                fileListView.onRefreshComplete();
            }
            Toast.makeText(mContext, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            return;
        }

        requestParams = new RequestParams();
        requestParams.put("k", keyword);
        if (msgType.equals("group")) {
            requestParams.put("groupId", groupId);
        } else {
            requestParams.put("user1", firstUserId);
            requestParams.put("user2", otherUserId);
        }

        HttpUtils.get(apiName, requestParams, new com.neusoft.nmaf.network.http.JsonResponseHandler() {
            @Override
            public void onStart() {
                if (showLoading) {
                    loadingDialog.show();
                }
            }

            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                super.onSuccess(statusCode, response);
                // A reply for a keyword that is no longer in the box is dropped.
                if (!TextUtils.equals(keyword, searchKeyword)) {
                    return;
                }
                try {
                    String errcode = response.getString("errcode");
                    String errmsg = response.getString("errmsg");
                    // The reply must carry errcode, errmsg and admins; if any is missing,
                    // getString throws and the whole reply is dropped. admins is refilled before
                    // errcode is checked, so it updates even on an error reply.
                    String admins = response.getString("admins");
                    adminIds.clear();
                    if (!TextUtils.isEmpty(admins)) {
                        JSONArray jsonArray = new JSONArray(admins);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            adminIds.add(jsonArray.get(i).toString());
                        }
                    }

                    if ("0".equals(errcode)) {

                        categoryResponse = new CategoryResponse();
                        categoryResponse.parseJson(response);
                        displayedFiles.clear();
                        displayedFiles.addAll(categoryResponse.getmFileVOs());

                        // Results use FileVO's natural order, not the current time sort; the sort
                        // button re-sorts them in place.
                        Collections.sort(displayedFiles);

                        if (fileAdapter == null) {
                            fileAdapter = new FileAdapter(mContext, displayedFiles, msgType, firstUserId, otherUserId, groupId, creatorId, adminIds, canOperate);
                            // The keyword is passed to the adapter so matching rows can be
                            // highlighted; clearing the search resets it to the empty string.
                            fileAdapter.setSearchKeyword(keyword);
                            fileListView.setAdapter(fileAdapter);
                        } else {
                            fileAdapter.setSearchKeyword(keyword);
                            fileAdapter.notifyDataSetChanged();
                        }

                        if (displayedFiles == null || displayedFiles.size() == 0) {
                            ToastUtils.showToast(GroupFileActivity.this, "暂无要显示的数据");
                        }

                    } else {
                        ToastUtils.showToast(GroupFileActivity.this, errmsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                Toast.makeText(mContext, "获取失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                // Runs even when onSuccess dropped a stale reply, so the dialog never stays open.
                loadingDialog.dismiss();
                if (!showLoading) {
                    fileListView.onRefreshComplete();
                }
            }
        });
    }

    public void loadUploadTasks() {
        // Same key rule as in onActivityResult: the other user's id for "user" chats, otherwise
        // groupId.
        String targetId = otherUserId;
        if (!TextUtils.equals("user", msgType)) {
            targetId = groupId;
        }

        // Only tasks stored for this target, chat type and current folder are returned.
        uploadTasks = SnapDBManager.getInstance(SnapApplication.getAppContext()).getUploadTasks(targetId, msgType, currentPathId);

        // initView creates uploadAdapter, so a call made before it returns here without adding
        // anything.
        if (uploadTasks == null || uploadAdapter == null) {
            return;
        }

        // Each stored task is handed to UploadManager, after init, and added to the header rows on
        // every call, including every list reload.
        for (UploadTaskVO uploadTaskVO : uploadTasks) {
            UploadManager.init();
            UploadManager.addTask(uploadTaskVO);
            uploadAdapter.addTask(uploadTaskVO);
        }
    }

    private void loadFileList(String apiName, String pathId, final boolean showLoading) {

        // Runs before the network check, so stored uploads for the folder are listed even when
        // offline.
        loadUploadTasks();

        if (!NetworkUtils.isNetworkAvailable()) {
            if (!showLoading) {
                fileListView.onRefreshComplete();
            }
            Toast.makeText(mContext, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            return;
        }

        requestParams = new RequestParams();
        // The folder id is sent as parentId, and the reply lists that folder's children.
        requestParams.put("parentId", pathId);
        if (msgType.equals("group")) {
            requestParams.put("groupId", groupId);
        } else {
            requestParams.put("user1", firstUserId);
            requestParams.put("user2", otherUserId);
        }
        HttpUtils.get(apiName, requestParams, new com.neusoft.nmaf.network.http.JsonResponseHandler() {
            @Override
            public void onStart() {
                if (showLoading) {
                    loadingDialog.show();
                }
            }

            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                super.onSuccess(statusCode, response);
                try {
                    String errcode = response.getString("errcode");
                    String errmsg = response.getString("errmsg");
                    String admins = response.getString("admins");
                    adminIds.clear();
                    if (!TextUtils.isEmpty(admins)) {
                        JSONArray jsonArray = new JSONArray(admins);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            adminIds.add(jsonArray.get(i).toString());
                        }
                    }

                    if ("0".equals(errcode)) {
                        // The quota values are refreshed on every successful listing and are used
                        // by the size checks in onActivityResult.
                        sizeLimit = JsonUtils.getLong(response, "sizeLimit");
                        usedSize = JsonUtils.getLong(response, "totalUsed");
                        DecimalFormat df = new DecimalFormat("###0.0");
                        // The limit is shown in GiB with one decimal: 5,368,709,120 bytes / 1024 /
                        // 1024 / 1024 = 5.0, giving "5.0G".
                        String sizeStr = df.format(sizeLimit / 1024f / 1024f / 1024f) + "G";
                        titleBar.setTitle(diskTitle + "(" + FileSizeUtil.formatSize(usedSize) + "/" + sizeStr + ")");

                        categoryResponse = new CategoryResponse();
                        categoryResponse.parseJson(response);
                        displayedFiles.clear();
                        displayedFiles.addAll(categoryResponse.getmFileVOs());

                        // Copied before the sort below, so allFiles keeps the server's order for
                        // restoring after a search.
                        allFiles.clear();
                        allFiles.addAll(displayedFiles);

                        Collections.sort(displayedFiles);

                        // Loads with the dialog always build a new adapter and so start outside
                        // multi-select mode. A pull-to-refresh reuses the adapter and leaves
                        // multi-select mode explicitly.
                        if (showLoading) {
                            fileAdapter = new FileAdapter(mContext, displayedFiles, msgType, firstUserId, otherUserId, groupId, creatorId, adminIds, canOperate);
                            fileListView.setAdapter(fileAdapter);
                        } else if (fileAdapter == null) {
                            fileAdapter = new FileAdapter(mContext, displayedFiles, msgType, firstUserId, otherUserId, groupId, creatorId, adminIds, canOperate);
                            fileListView.setAdapter(fileAdapter);
                            fileAdapter.notifyDataSetChanged();
                        } else {
                            fileAdapter.setMultiMode(false);
                            fileAdapter.notifyDataSetChanged();
                        }
                    } else {
                        ToastUtils.showToast(GroupFileActivity.this, errmsg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                Toast.makeText(mContext, "获取失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                loadingDialog.dismiss();
                // Only the pull-to-refresh path has an indicator to close.
                if (!showLoading) {
                    fileListView.onRefreshComplete();
                }
            }
        });
    }

    /**
     * Each change event below reloads the current folder with the loading dialog, which rebuilds
     * the adapter.
     */
    @UIEventHandler(UIEventType.CreateFolderSuccess)
    public void eventOnCreateFolderSuccess(UIEvent uiEvent) {
        Log.e("wm_pan", "CreateFolderSuccess");
        loadFileList(listApiName, currentPathId, true);
    }

    @UIEventHandler(UIEventType.RenameFileSuccess)
    public void eventOnRenameFileSuccess(UIEvent uiEvent) {
        Log.e("wm_pan", "RenameFolderSuccess");
        loadFileList(listApiName, currentPathId, true);
    }

    @UIEventHandler(UIEventType.DeleteFileSuccess)
    public void eventOnDeleteFileSuccess(UIEvent uiEvent) {
        loadFileList(listApiName, currentPathId, true);
    }

    @UIEventHandler(UIEventType.PanMoveSuccess)
    public void eventOnPanMoveSuccess(UIEvent uiEvent) {
        Log.e("wm_pan", "MoveSuccess");
        loadFileList(listApiName, currentPathId, true);
    }

    @UIEventHandler(UIEventType.MultiDeleteFileSuccess)
    public void eventOnMultiDeleteFileSuccess(UIEvent uiEvent) {
        Log.e("wm_pan", "MultiDeleteFileSuccess");
        loadFileList(listApiName, currentPathId, true);
    }

    @UIEventHandler(UIEventType.UploadMsg)
    public void eventOnUploadMsg(UIEvent event) {
        // Codes handled: 6 adds a task row for the current folder, 2 updates progress, 4 marks a
        // failure with its message, 3 removes a finished task and reloads the folder, 5 redraws
        // the rows.
        int uploadMsgType = event.getInt("uploadMsgType");

        // 6: 新增任务, 2: 进度, 4: 失败, 3: 完成, 5: 刷新列表
        if (uploadMsgType == 6) {
            UploadTaskVO uploadTask = (UploadTaskVO) event.getData("uploadJob");

            if (uploadTask != null && uploadAdapter != null) {
                if (TextUtils.equals(currentPathId, uploadTask.getUploadPathID())) {
                    uploadAdapter.addTask(uploadTask);
                }
            }
        } else if (uploadMsgType == 2) {
            String uploadId = (String) event.getData("uploadId");
            // Unboxing the Integer; this event must carry uploadProgress.
            int uploadProgress = (Integer) event.getData("uploadProgress");

            if (uploadAdapter != null) {
                uploadAdapter.updateStatus(2, uploadId, uploadProgress, "");
            }
        } else if (uploadMsgType == 4) {
            String uploadId = (String) event.getData("uploadId");
            String uploadMsg = (String) event.getData("uploadMsg");

            if (uploadId != null && uploadAdapter != null) {
                uploadAdapter.updateStatus(4, uploadId, 0, uploadMsg);
            }
        } else if (uploadMsgType == 3) {
            String uploadId = (String) event.getData("uploadId");

            if (uploadAdapter != null) {
                uploadAdapter.removeTask(uploadId);
            }
            // The finished task is removed from the shared registry by upload id before the folder
            // is reloaded, so the uploaded file then shows in the list.
            UploadTaskRegistry.taskMap.remove(uploadId);
            loadFileList(listApiName, currentPathId, true);
        } else if (uploadMsgType == 5) {
            if (uploadAdapter != null) {
                uploadAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Receives UploadProgressNotice events, the type that uploadFile broadcasts with type 2 and
     * then type 3; the title-bar progress is already set inside uploadFile's own callbacks.
     */
    @UIEventHandler(UIEventType.UploadProgressNotice)
    public void eventOnUploadProgress(UIEvent event) {
    }
}
