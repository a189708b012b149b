/*
 * Shows a department spinner and a grid of micro-app tiles for the chosen department, filled from
 * the "microapp/list" endpoint. loadMicroApps parses the response into deptList and appListByDept,
 * picks a department, then calls buildGridItems and refreshViews; choosing a spinner entry runs
 * the same two calls. buildGridItems must run before refreshViews, because refreshViews copies the
 * shared gridItems list into the grid view. Reloads come from the first view setup, a pull on the
 * refresh layout and the ReturnFromH5Center UI event. Tapping a tile opens a native screen for a
 * few known redirect keys and an H5 page for anything else.
 */
package com.neusoft.snap.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteto.fjwl.R;
import com.neusoft.libuicustom.SnapIconTextGridView;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.BaseFragment;
import com.neusoft.nmaf.common.ActivityLauncher;
import com.neusoft.nmaf.common.Constants;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.url.UrlBuilder;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventHandler;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.network.http.JsonResponseHandler;
import com.neusoft.nmaf.utils.StringUtils;
import com.neusoft.snap.activities.onlinedisk.OnlineDiskActivity;
import com.neusoft.snap.activities.teleconfrence.TeleconfrenceActivity;
import com.neusoft.snap.activities.webView.CommunityActivity;
import com.neusoft.snap.activities.webView.FeedbackActivity;
import com.neusoft.snap.utils.HttpUtils;
import com.neusoft.snap.utils.ToastUtils;
import com.neusoft.snap.utils.JsonUtils;
import com.neusoft.snap.views.ptr.LoadMoreFooter;
import com.neusoft.snap.views.ptr.PtrFrameLayout;
import com.neusoft.snap.views.ptr.PtrHandler;
import com.neusoft.snap.views.ptr.PtrHelper;
import com.neusoft.snap.vo.DeptVO;
import com.neusoft.snap.vo.MicroAppVO;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment that keeps the department list, the per-department app lists and the current selection
 * as fields, shared by the network callback, the spinner listener and the tile click listeners.
 */
public class TaskFragment extends BaseFragment implements View.OnClickListener {
    public View mView;
    private PtrFrameLayout refreshLayout;
    private Spinner mSpinner;
    private DeptAdapter deptAdapter;
    /**
     * The same list instance is handed to DeptAdapter, so clearing and refilling it in onSuccess
     * changes the spinner entries as soon as notifyDataSetChanged runs.
     */
    private ArrayList<DeptVO> deptList = new ArrayList<>();
    /**
     * Keyed by department id; cleared and refilled on every response whose code is "0", and read
     * by buildGridItems.
     */
    private Map<String, ArrayList<MicroAppVO>> appListByDept = new HashMap<String, ArrayList<MicroAppVO>>();
    private boolean selectedDeptAdmin = false;
    /**
     * Starts as an empty DeptVO so that onSuccess can call getDeptId on it before any department
     * has been chosen.
     */
    private DeptVO selectedDept = new DeptVO();
    /**
     * Decides what a pull refresh does: after a success the current department stays selected,
     * after a failure the first department is selected again.
     */
    private boolean loadSucceeded = false;
    SnapIconTextGridView gridView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_task,
                container, false);
        initViews(mView);
        return mView;
    }

    private String selectedDeptId;
    /**
     * Wires the title bar, spinner, pull layout and grid image loading, then starts the first load
     * with a loading indicator and with the first department forced as selection.
     */
    private void initViews(View view) {
        SnapTitleBar snapTitleBar = (SnapTitleBar) mView.findViewById(R.id.title_bar);

        snapTitleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });

        mSpinner = (Spinner) mView.findViewById(R.id.spinner);

        UserProfileManager.getInstance().getCurrentUser().getType();
        UserProfileManager.getInstance().getCurrentUser().isHasOuters();

        deptAdapter = new DeptAdapter(getActivity(), deptList);
        // 设置适配器，将数据加载到 spinner
        mSpinner.setAdapter(deptAdapter);


        // 使用 OnItemSelectedListener 事件监听器，当用户选择下拉框的项时，得到被选择的值
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.d("wm_task", position + "");
                selectedDeptId = deptList.get(position).getDeptId();
                selectedDeptAdmin = deptList.get(position).isAdmin();
                // selectedDept is set before the grid is rebuilt, so the add and manage tiles read
                // this department when tapped.
                selectedDept = deptList.get(position);
                buildGridItems(selectedDept);
                refreshViews(false);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        refreshLayout = (PtrFrameLayout) mView.findViewById(R.id.fragment_rotate_header_with_text_view_frame);

        // The footer view is used as the pull header and also registered as a UI handler so it can
        // follow the pull states.
        final LoadMoreFooter footer = new LoadMoreFooter(getActivity());
        refreshLayout.setHeaderView(footer);
        refreshLayout.addPtrUIHandler(footer);

        refreshLayout.setResistance(1.7f);
        refreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        refreshLayout.setDurationToClose(200);
        refreshLayout.setDurationToCloseHeader(500);
        refreshLayout.disableWhenHorizontalMove();
        refreshLayout.setPullToRefresh(false);
        refreshLayout.setKeepHeaderWhenRefresh(true);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Both branches skip the loading indicator; only the selection rule differs, as
                // described on loadSucceeded.
                if (loadSucceeded) {
                    loadMicroApps(false, true);
                } else {
                    loadMicroApps(true, true);
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh can start only when the grid content is scrolled to its top and can be
                // pulled down.
                return PtrHelper.checkContentCanBePulledDown(frame, content, header);
            }
        });

        gridView = (SnapIconTextGridView) mView.findViewById(R.id.gridview_tasks);
        // The grid delegates icon loading to Universal Image Loader; cancelDisplayTask stops a
        // pending load for an image view that is being reused.
        gridView.setImageLoader(new SnapIconTextGridView.ImageLoader() {
            @Override
            public void loadImage(String url, ImageView iv_item_icon) {
                ImageLoader.getInstance().displayImage(url, iv_item_icon);
            }

            @Override
            public void cancelLoad(ImageView iv_item_icon) {
                ImageLoader.getInstance().cancelDisplayTask(iv_item_icon);
            }
        });

        // isRefresh false shows the loading indicator; refreshSelection true selects the first
        // department once data arrives.
        loadMicroApps(true, false);
    }

    /**
     * Shared between buildGridItems, which fills it, and refreshViews and refreshGridView, which
     * copy it into the grid on the UI thread.
     */
    private final List<SnapIconTextGridView.Item> gridItems = new ArrayList<>();

    /**
     * For a non-null department, drops every removable tile, then adds one tile per app in server
     * order, then "添加应用" if personal apps are allowed, then "管理应用" if the user is admin. For
     * example, a department with 3 apps, personal true and admin true ends with 5 tiles. A null
     * department leaves gridItems unchanged.
     */
    private void buildGridItems(DeptVO deptVO) {

        if (deptVO != null) {
            String deptId = deptVO.getDeptId();
            boolean admin = deptVO.isAdmin();
            boolean personalMicroApp = deptVO.isPersonalMicroApp();
            ArrayList<MicroAppVO> microAppList = appListByDept.get(deptId);
            // 清空GirdView
            for(int i = gridItems.size() - 1; i>=0; i--){
                if(gridItems.get(i).isRemovable()){
                    gridItems.remove(i);
                }
            }
            // Each listener captures its own final microApp, so a tap reads that app's redirect
            // URI and not the last one in the loop.
            for (final MicroAppVO microApp : microAppList) {
                SnapIconTextGridView.Item gridItem = new SnapIconTextGridView.Item();
                gridItem.setRemovable(true);
                gridItem.setTitle(microApp.getName());
                gridItem.setIcon(microApp.getLogoUrl());
                gridItem.setBadgeCount(0);
                gridItem.setClickable(true);
                gridItem.setClickListener(new SnapIconTextGridView.Item.ItemClickListener() {
                    @Override
                    public void onItemClick(View v, SnapIconTextGridView.Item item) {
                        // Only the exact keys below open native screens; any other value, such as
                        // a full web address, goes to the H5 branch. For example "pan" opens the
                        // online disk at folder id "0" with title "我的文件".
                        String uri = microApp.getRedirectUri();
                        if (uri.equals("shequ")) {
                            Intent intent = new Intent(getActivity(), CommunityActivity.class);
                            startActivity(intent);
                        } else if (uri.equals("pan")) {
                            Intent it = new Intent();
                            it.putExtra(Constants.ONLINE_DISK_FOLDER_ID, "0");
                            it.putExtra(Constants.ONLINE_DISK_FOLDER_NAME, "我的文件");
                            it.setClass(getActivity(), OnlineDiskActivity.class);
                            startActivity(it);
                        } else if (uri.equals("audio-conference")) {
                            Intent audioConferenceIntent = new Intent();
                            // Audio and video conference open the same activity and differ only in
                            // the "type" extra, "voice" or "video".
                            audioConferenceIntent.putExtra("type", "voice");
                            audioConferenceIntent.setClass(getActivity(), TeleconfrenceActivity.class);
                            startActivity(audioConferenceIntent);
                        } else if (uri.equals("video-conference")) {
                            Intent videoConferenceIntent = new Intent();
                            videoConferenceIntent.putExtra("type", "video");
                            videoConferenceIntent.setClass(getActivity(), TeleconfrenceActivity.class);
                            startActivity(videoConferenceIntent);
                        } else if (uri.equals("creategroup")) {
                            ActivityLauncher.createGroup(getActivity(), null, null);
                        } else if (uri.equals("feedback")) {
                            Intent intent = new Intent(getActivity(), FeedbackActivity.class);
                            startActivity(intent);
                        } else {
                            Intent it = new Intent();
                            it.putExtra("H5_URL", microApp.getRedirectUri());
                            ActivityLauncher.openH5(getActivity(),it);
                        }
                    }
                });
                gridItems.add(gridItem);
            }

            // 个人应用管理，判断有无个人应用管理权限
            if (personalMicroApp) {
                SnapIconTextGridView.Item gridItem = new SnapIconTextGridView.Item();
                gridItem.setTitle("添加应用");
                gridItem.setIcon(R.drawable.micro_app_add);
                gridItem.setRemovable(true);
                gridItem.setBadgeCount(0);
                gridItem.setClickable(true);
                gridItem.setClickListener(new SnapIconTextGridView.Item.ItemClickListener() {
                    @Override
                    public void onItemClick(View v, SnapIconTextGridView.Item item) {
                        // The department id is read from selectedDept when the tile is tapped, not
                        // when it is built; every path that builds the grid sets selectedDept to
                        // that department first.
                        String url = UrlBuilder.getImUrl() + "webim/mobile/personal/appcenter?username="
                                + UserProfileManager.getInstance().getCurrentUserId() + "&rootid="
                                + selectedDept.getDeptId().toString();
                        Intent intent = new Intent();
                        intent.putExtra("H5_URL", url);
                        // The personal page leaves its title free to change, while the admin page
                        // below gets a fixed title.
                        intent.putExtra("H5_TITLE_FIX_FLAG", false);
                        intent.putExtra("H5_RETURN_REFRESH_FLAG", true);
                        intent.putExtra("H5_COOKIEIM_FLAG", true);
                        ActivityLauncher.openH5(getActivity(), intent);
                    }
                });
                gridItems.add(gridItem);
            }

            // 判断有无管理权限
            if (admin) {
                SnapIconTextGridView.Item gridItem = new SnapIconTextGridView.Item();
                gridItem.setTitle("管理应用");
                gridItem.setIcon(R.drawable.micro_app_add);
                gridItem.setRemovable(true);
                gridItem.setBadgeCount(0);
                gridItem.setClickable(true);
                gridItem.setClickListener(new SnapIconTextGridView.Item.ItemClickListener() {
                    @Override
                    public void onItemClick(View v, SnapIconTextGridView.Item item) {
                        String url = UrlBuilder.getImUrl() + "webim/mobile/appcenter?username="
                                + UserProfileManager.getInstance().getCurrentUserId() + "&rootid="
                                + selectedDept.getDeptId().toString();
                        Intent intent = new Intent();
                        intent.putExtra("H5_URL", url);
                        intent.putExtra("H5_TITLE", "应用中心(管理员)");
                        intent.putExtra("H5_TITLE_FIX_FLAG", true);
                        intent.putExtra("H5_RETURN_REFRESH_FLAG", true);
                        intent.putExtra("H5_COOKIEIM_FLAG", true);
                        ActivityLauncher.openH5(getActivity(), intent);
                    }
                });
                gridItems.add(gridItem);
            }
        }
    }

    /**
     * refreshSelection true forces the first department to be shown; isRefresh true means a pull
     * started the call, so no loading indicator is shown or hidden. Exceptions from sending the
     * request are printed only; anything thrown outside that inner block is rethrown as a
     * RuntimeException.
     */
    private void loadMicroApps(final boolean refreshSelection,final boolean isRefresh) {
        try {
            String urlString = UrlBuilder.getMobileApiUrl() + "microapp/list";
            if(!isRefresh)
                showLoading();
            try {
                HttpUtils.getInstance().sendRequest(getContext(), urlString, null, new JsonResponseHandler() {

                    @Override
                    public void onFailure(Throwable error, String error_msg) {
                        super.onFailure(error, error_msg);
                        loadSucceeded = false;
                        refreshGridView();
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(),"网络获取失败",Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onSuccess(int code, JSONObject resultObject) {
                        // Set before the body is checked, so a response whose code is not "0"
                        // still counts as a success for the next pull refresh.
                        loadSucceeded = true;
                        super.onSuccess(code, resultObject);
                        Log.d("snap_im_test", resultObject + "");
                        try {
                            if (StringUtils.equals(
                                    JsonUtils.getString(resultObject, "code"), "0")) {
                                // Both collections are emptied before parsing so departments
                                // dropped on the server disappear from the spinner.
                                deptList.clear();
                                appListByDept.clear();
                                String userId = UserProfileManager.getInstance().getCurrentUserId();

                                JSONArray array = resultObject
                                        .getJSONArray("result");
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject object = array.getJSONObject(i);
                                    String deptId = JsonUtils.getString(object, "orgId");
                                    String deptName = JsonUtils.getString(object, "orgName");
                                    boolean isAdmin = JsonUtils.getBoolean(object, "admin", false);
                                    boolean isPersonalMicroApp = JsonUtils.getBoolean(object, "personal", false);
                                    DeptVO deptVO = new DeptVO(deptId, deptName);
                                    deptVO.setIsAdmin(isAdmin);
                                    deptVO.setIsPersonalMicroApp(isPersonalMicroApp);

                                    // Swapping in the freshly built object with the same id lets
                                    // the contains check below find the selected department when
                                    // it is still listed.
                                    if (StringUtils.equals(selectedDept.getDeptId(), deptId)) {
                                        selectedDept = deptVO;
                                    }

                                    deptList.add(deptVO);

                                    JSONArray appListArray = JsonUtils.getJsonArray(object, "appList");
                                    ArrayList<MicroAppVO> microAppVOList = new ArrayList<MicroAppVO>();
                                    JSONObject appObject;
                                    String	appName;
                                    String  appId;
                                    String	introduction;
                                    String	logo;
                                    String 	logoUrl;
                                    String	redirectUri;
                                    if (appListArray != null) {
                                        for (int j = 0; j < appListArray.length(); j++) {
                                            appObject = appListArray.getJSONObject(j);
                                            appId = JsonUtils.getString(appObject, "appId");
                                            appName= JsonUtils.getString(appObject, "name");
                                            introduction = JsonUtils.getString(appObject, "introduction");
                                            logo = JsonUtils.getString(appObject, "logo");
                                            // The icon address comes from the app id alone, for
                                            // example app id "a1" gives the file base URL followed
                                            // by "avatar/user/a1/middle".
                                            logoUrl = UrlBuilder.getFileBaseUrl() + "avatar/user/" + appId + "/middle";
                                            // Placeholders are filled per user and app: with user
                                            // "u7" and app "a1", "x?u={USERID}&t={TOKEN}" becomes
                                            // "x?u=u7&t=a1".
                                            redirectUri = JsonUtils.getString(appObject, "redirectUri").replace("{USERID}", userId).replace("{TOKEN}", appId);
                                            MicroAppVO microAppVO = new MicroAppVO(appId, appName, introduction, logoUrl, redirectUri);
                                            microAppVOList.add(microAppVO);
                                        }
                                    }

                                    // A department without an "appList" still gets an empty list,
                                    // so buildGridItems finds an entry for it. If two departments
                                    // share an id, the later app list replaces the earlier one
                                    // while both stay in deptList.
                                    appListByDept.put(deptId, microAppVOList);
                                }

                                // With an empty result nothing is rebuilt and the grid keeps
                                // its old items.
                                if(deptList.size() > 0){
                                    // refreshSelection true, or a selected department that is no
                                    // longer listed, means the first department is shown and the
                                    // spinner is moved back to position 0. Otherwise the grid is
                                    // rebuilt for the selected department without moving the
                                    // spinner.
                                    if (refreshSelection || !deptList.contains(selectedDept)) {
                                        selectedDept = deptList.get(0);
                                        buildGridItems(deptList.get(0));
                                        refreshViews(true);
                                    } else {
                                        // Only this log call reads selectedDeptId, which the
                                        // spinner listener sets.
                                        Log.e("wm_task", selectedDeptId + "");
                                        buildGridItems(selectedDept);
                                        refreshViews(false);
                                    }
                                }
                            } else {
                                ToastUtils.show(getActivity(), R.string.getdataunsuccess);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Hiding is paired with the showLoading call above, which happens only
                        // when isRefresh is false.
                        if (!isRefresh) {
                            hideLoading();
                        }
                        // Closes the pull header for every load, including loads that were not
                        // started by a pull.
                        refreshLayout.refreshComplete();
                    }
                });
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Redraws only the grid from gridItems on the UI thread, leaving the spinner and its selection
     * unchanged; it does nothing when the fragment has no activity.
     */
    private void refreshGridView() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    gridView.clearData();
                    gridView.setItems(gridItems);
                    gridView.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * The adapter is always told the shared list changed; resetSelection then selects the first
     * entry. The grid is always refilled from gridItems.
     */
    private void refreshViews(final boolean resetSelection) {
        // Without an activity there is no UI thread to post to, so neither the spinner nor the
        // grid is updated.
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                deptAdapter.notifyDataSetChanged();
                if (resetSelection) {
                    mSpinner.setSelection(0);
                }

                // The old items are cleared before the shared list is set, so the grid shows
                // exactly what gridItems holds now.
                gridView.clearData();
                gridView.setItems(gridItems);
                gridView.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Registered as the fragment's click handler; it only shows a fixed toast.
        ToastUtils.show(getActivity(), "任务模块正在努力开发中。。。");
    }

    @UIEventHandler(UIEventType.ReturnFromH5Center)
    public void eventOnReturnFromH5CenterMsg(UIEvent event) {
        loadMicroApps(false, false);
    }

    /**
     * Spinner adapter over the fragment's deptList; item ids are positions, so they change when
     * the list is refilled.
     */
    class DeptAdapter extends BaseAdapter{
        private Context mContext;
        private List<DeptVO> mList;

        public DeptAdapter(Context context, List<DeptVO> list) {
            mContext = context;
            mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated only when no view is offered for reuse; recycled rows keep
            // their TextView in a ViewHolder tag, so findViewById runs once per row view.
            if(convertView == null){
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_spinner_dropdown, null);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_organizationName);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            // Each row shows the department name only.
            holder.nameView.setText(mList.get(position).getDeptName());
            return convertView;
        }
        class ViewHolder{
            TextView nameView;
        }
    }
}
