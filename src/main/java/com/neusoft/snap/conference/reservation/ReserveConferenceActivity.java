/*
 * Lets the user book a new conference call, edit an existing one, or book again from a past one,
 * with the mode chosen from intent extras read in initData. onCreate runs initData, initView and
 * initListener in that order: the first reads the mode flags and the conference detail, the second
 * fills the fields for that mode, and the third wires up the widgets. The member list is held in
 * members and redrawn as a tile grid by setMembers, which builds the tiles on a worker thread and
 * posts them to the UI thread. Start time, duration and mode feed updateMaxParties, whose async
 * answer sets maxParties. submitEdit or submitReserve checks against that limit before sending the
 * form through ConferenceService, and on success opens the conference list and finishes.
 */
package com.neusoft.snap.conference.reservation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalteto.fjwl.R;
import com.neusoft.libuicustom.SnapIconTextGridView;
import com.neusoft.libuicustom.SnapSwitchButton;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.url.UrlBuilder;
import com.neusoft.snap.activities.group.team.TeamMeetingTimeActivity;
import com.neusoft.snap.activities.im.SelectMembersActivity;
import com.neusoft.snap.activities.im.SelectMembersCallback;
import com.neusoft.snap.activities.im.SelectionHelper;
import com.neusoft.snap.conference.ConferenceUtils;
import com.neusoft.snap.conference.ConferenceService;
import com.neusoft.snap.conference.JoinService;
import com.neusoft.snap.conference.conflist.ConferenceListActivity;
import com.neusoft.snap.conference.detail.ConferenceDetailBean;
import com.neusoft.snap.utils.DateUtils;
import com.neusoft.snap.utils.ToastUtils;
import com.neusoft.snap.vo.ContactsInfoVO;
import com.neusoft.snap.vo.SelectBaseVO;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/*************************************************************************************
 * 预约会议
 *     包含编辑模式，新预约模式
 *************************************************************************************/
public class ReserveConferenceActivity extends NmafFragmentActivity {

    /**
     * Passed to startActivityForResult when the time picker opens and matched again in
     * onActivityResult; only this request code is handled there.
     */
    private static int requestCodeStartTime = 4;//开始时间请求码

    private SnapTitleBar titleBar;
    private SnapIconTextGridView gridView;
    private EditText nameEdit;
    private TextView remainPartiesTv;
    private EditText partiesEdit;
    private EditText hourEdit;
    private EditText minuteEdit;
    private EditText passwordEdit;
    private TextView startTimeTv;
    private Button saveBtn;
    private View retainLayout;
    private SnapSwitchButton retainSwitch;

    final int requestCode = 100;
    /**
     * Built in initData and used by the grid's image loader for avatar tiles, so initData must run
     * before initView.
     */
    private DisplayImageOptions imageOptions;
    /**
     * The current invited members, read and replaced on the UI thread; setMembers assigns whatever
     * list it is given, so callers go through getMembers rather than keeping their own reference.
     */
    private List<ContactsInfoVO> members = new ArrayList<>();
    /**
     * Created on first use by updateMaxParties, submitEdit or submitReserve; each of them checks
     * for null first.
     */
    private JoinService conferenceService;

    /**
     * Zero means no start time is known yet, and updateMaxParties skips its query until one is
     * set. Edit mode takes it from the detail in initData, the other modes set it in initView, and
     * a time picker result replaces it.
     */
    private long mStartTime = 0;//毫秒
    /**
     * Flipped by the retain switch and sent with both the edit and the reserve request; in edit
     * and again modes it starts from the detail's retain field, where "1" means on.
     */
    private boolean isRetain = false;//会议组是否保留

    private boolean isEditMode = false;//编辑模式标志
    private boolean isAgainMode = false;//再次预约模式
    /**
     * Deserialized from the "confInfo" extra and null for a plain new booking; when it is missing,
     * initView falls back to the new-booking layout even if a mode flag is set.
     */
    private ConferenceDetailBean.DataBean conferenceDetail;

    /**
     * The last answer from queryMaxParties; zero, either before any answer arrives or after an
     * error, turns off the limit check in both submit methods.
     */
    private int maxParties = 0;//当前最大可用方数

    SnapIconTextGridView.Item.ItemClickListener removeMemberClickListener = new SnapIconTextGridView.Item.ItemClickListener() {
        @Override
        public void onItemClick(View v, SnapIconTextGridView.Item item) {
            String userId = ((ContactsInfoVO) item.getData()).getUserId();
            if (!TextUtils.equals(UserProfileManager.getInstance().getCurrentUserId(), userId)) {
                removeMember(userId);
                setMembers(getMembers());
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reserve_conference);
        // initData must come first because initView reads the mode flags, conferenceDetail and
        // imageOptions that it sets; initListener comes last because it needs the views found in
        // initView.
        initData();
        initView();
        initListener();
    }

    private void initView() {
        titleBar = (SnapTitleBar) findViewById(R.id.reserve_conf_titlebar);
        gridView = (SnapIconTextGridView) findViewById(R.id.reserve_conf_gridview);
        // Hands avatar loading to Universal Image Loader with the shared options, and lets the
        // grid cancel a pending load when it reuses an ImageView.
        gridView.setImageLoader(new SnapIconTextGridView.ImageLoader() {
            @Override
            public void loadImage(String url, ImageView imageView) {
                ImageLoader.getInstance().displayImage(url, imageView, imageOptions);
            }

            @Override
            public void cancelLoad(ImageView imageView) {
                ImageLoader.getInstance().cancelDisplayTask(imageView);
            }
        });
        nameEdit = (EditText) findViewById(R.id.reserve_conf_name_edit);
        remainPartiesTv = (TextView) findViewById(R.id.reserve_conf_remain_parties_tv);
        partiesEdit = (EditText) findViewById(R.id.reserve_conf_name_parties_edit);
        // On every layout pass the remaining-parties label gets a left margin equal to the parties
        // field's left edge, so the label lines up under the field; any failure, such as layout
        // params that are not LinearLayout ones, is printed and ignored.
        partiesEdit.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                try {
                    int leftOffset = partiesEdit.getLeft();
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) remainPartiesTv.getLayoutParams();
                    layoutParams.leftMargin = leftOffset;
                    remainPartiesTv.setLayoutParams(layoutParams);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        hourEdit = (EditText) findViewById(R.id.reserve_conf_duration_hour_edit);
        minuteEdit = (EditText) findViewById(R.id.reserve_conf_duration_minute_edit);
        passwordEdit = (EditText) findViewById(R.id.reserve_conf_name_password_edit);
        startTimeTv = (TextView) findViewById(R.id.reserve_conf_name_starttime);
        saveBtn = (Button) findViewById(R.id.reserve_conf_save_btn);
        retainLayout = findViewById(R.id.reserve_conf_retain_layout);
        retainSwitch = (SnapSwitchButton) findViewById(R.id.reserve_conf_retain_meetinggroup);

        // Edit mode fills the fields from the detail. These setText calls run before initListener
        // adds the text watchers, so they do not trigger updateMaxParties, which is why it is
        // called directly once start time and duration are in place.
        if (isEditMode && conferenceDetail != null) {
            titleBar.setTitle(getString(R.string.edit_conference));
            nameEdit.setText(conferenceDetail.getConfName());
            partiesEdit.setText(String.valueOf(conferenceDetail.getConfParties()));
            int duration = conferenceDetail.getDuration();
            // Duration is in minutes and is split after taking it modulo one day; for example, 90
            // minutes gives 90 % 1440 / 60 = 1 hour and 90 % 1440 % 60 = 30 minutes.
            hourEdit.setText(String.valueOf(duration % 1440 / 60));
            minuteEdit.setText(String.valueOf(duration % 1440 % 60));
            startTimeTv.setText(ConferenceUtils.formatTime(conferenceDetail.getStartTime()));
            updateMaxParties();
            passwordEdit.setText(conferenceDetail.getConfPassword());
            isRetain = TextUtils.equals("1", conferenceDetail.getRetain());
            retainSwitch.setSwitchOpen(isRetain);
            // The retain row is shown only while retain is off, so a conference that already keeps
            // its group hides the switch.
            if (isRetain) {
                retainLayout.setVisibility(View.GONE);
            } else {
                retainLayout.setVisibility(View.VISIBLE);
            }
            setMembers(convertToContacts(conferenceDetail));

            // The matching limits on parties and duration for this status are added in
            // initListener and checked again in submitEdit.
            if ("2".equals(conferenceDetail.getStatus())) {//正在召开的会议，不能编辑名称、开始时间、密码
                nameEdit.setEnabled(false);
                startTimeTv.setEnabled(false);
                passwordEdit.setEnabled(false);
            }
        } else if (isAgainMode && conferenceDetail != null) {
            // Again mode copies the name, retain flag and parties from the detail, but not the
            // duration or password; it always hides the retain row and starts five minutes from
            // now, like a new booking.
            titleBar.setTitle(getString(R.string.conf_again));
            nameEdit.setText(conferenceDetail.getConfName());
            isRetain = TextUtils.equals("1", conferenceDetail.getRetain());
            retainSwitch.setSwitchOpen(isRetain);
            retainLayout.setVisibility(View.GONE);
            partiesEdit.setText(String.valueOf(conferenceDetail.getConfParties()));

            mStartTime = System.currentTimeMillis() + 5 * 60 * 1000;//默认时间从现在时刻5分钟
            startTimeTv.setText(DateUtils.formatDate(mStartTime, "yyyy-MM-dd HH:mm"));
            updateMaxParties();
            setMembers(convertToContacts(conferenceDetail));
        } else {
            /*新预约*/
            setMembers(getMembers());
            // New booking: the grid was already drawn just above with the requester tile and the
            // current members, so only the start time, the maximum query and the title remain to
            // be set.
            mStartTime = System.currentTimeMillis() + 5 * 60 * 1000;//默认时间从现在时刻5分钟
            startTimeTv.setText(DateUtils.formatDate(mStartTime, "yyyy-MM-dd HH:mm"));
            updateMaxParties();
            titleBar.setTitle(getString(R.string.reserve_conference));
        }
    }

    /**
     * Copies only the user id and name of each detail member into a new contact; a null or empty
     * member list gives an empty list, never null.
     */
    public List<ContactsInfoVO> convertToContacts(ConferenceDetailBean.DataBean detail) {
        List<ContactsInfoVO> contactsInfoVOs = new ArrayList<>();
        List<ConferenceDetailBean.DataBean.MembersBean> members = detail.getMembers();
        if (members != null && members.size() > 0) {
            for (ConferenceDetailBean.DataBean.MembersBean memberBean : members) {
                ContactsInfoVO contactsInfoVO = new ContactsInfoVO();
                contactsInfoVO.setUserId(memberBean.getUserId());
                contactsInfoVO.setUserName(memberBean.getName());
                contactsInfoVOs.add(contactsInfoVO);
            }
        }
        return contactsInfoVOs;
    }

    private void initListener() {
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReserveConferenceActivity.this.finish();
            }
        });

        //保存
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Again mode also goes through submitReserve, which tells it apart by isAgainMode.
                if (isEditMode) {
                    submitEdit();
                } else {
                    submitReserve();
                }
            }
        });

        //开始时间
        startTimeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before the picker opens; the chosen time comes back
                // through onActivityResult under requestCodeStartTime.
                hideKeyboard();
                Intent intent = new Intent();
                intent.setClass(getActivity(), TeamMeetingTimeActivity.class);
                startActivityForResult(intent, requestCodeStartTime);
            }
        });

        retainSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The switch's visual state is set from isRetain after the flip, so the field and
                // the widget stay in step.
                isRetain = !isRetain;
                retainSwitch.setSwitchOpen(isRetain);
            }
        });

        //持续时间改变后重新查询可用的最大方数
        hourEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text is left alone so the user can clear the field while typing. Text that
                // is not a number is replaced by "1" with a toast, and negative values also become
                // "1"; each setText re-enters this watcher with the new text, which then calls
                // updateMaxParties.
                if (!TextUtils.isEmpty(s.toString())) {
                    int value;
                    try {
                        value = Integer.parseInt(s.toString());
                    } catch (NumberFormatException e) {
                        ToastUtils.showToast(getActivity(), "请输入合适的小时数");
                        hourEdit.setText("1");
                        e.printStackTrace();
                        return;
                    }
                    if (value < 0) {
                        hourEdit.setText("1");
                    } else {
                        updateMaxParties();
                    }
                }
            }
        });

        minuteEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())) {
                    // Values from 0 to 59 refresh the maximum parties. A value of 60 or more shows
                    // a toast and resets to "0", so typing 75 leaves 0 minutes, and negative
                    // values also reset to "0"; each reset re-enters this watcher, which then
                    // refreshes the maximum.
                    if (Long.parseLong(s.toString()) < 0) {
                        minuteEdit.setText("0");
                    } else if (Long.parseLong(s.toString()) >= 60) {
                        ToastUtils.showToast(getActivity(), "分钟数不能大于60");
                        minuteEdit.setText("0");
                    } else {
                        updateMaxParties();
                    }
                }
            }
        });

        // Only when editing a conference whose status is "2": these listeners roll back any
        // decrease when a field loses focus, and submitEdit checks the same limits again before
        // sending.
        if (isEditMode && conferenceDetail != null && TextUtils.equals("2", conferenceDetail.getStatus())) {
            //对正在召开的会议，会议参会人数以及持续时间只能增加，不能减少

            partiesEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Acts only when focus is lost; an entry below the original parties count is
                    // reset to the original, and text that is not a number is ignored here.
                    if (!hasFocus) {
                        try {
                            String value = partiesEdit.getText().toString().trim();
                            if (!TextUtils.isEmpty(value)) {
                                int parties = Integer.parseInt(value);
                                int originParties = conferenceDetail.getConfParties();
                                if (parties < originParties) {
                                    ToastUtils.showToast(getActivity(), "正在召开的会议，会议参会人数可以增加不能减少");
                                    partiesEdit.setText(String.valueOf(originParties));
                                }
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

            hourEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // The check waits until focus has left both duration fields, so moving from
                    // hours to minutes partway through an edit does not reset a half-typed
                    // duration.
                    if (!hasFocus && !minuteEdit.hasFocus()) {
                        adjustDuration();
                    }
                }
            });

            minuteEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus && !hourEdit.hasFocus()) {
                        adjustDuration();
                    }
                }
            });
        }
    }

    /**
     * 对正在召开的会议，会议持续时间只能增加，不能减少
     */
    private void adjustDuration() {
        // Does nothing unless both fields hold text. For example, an original of 90 minutes and an
        // entry of 1 hour 15 gives 75, which is below 90, so the fields are reset to 1 and 30;
        // those setText calls also fire the text watchers and refresh the maximum parties.
        String hourStr = hourEdit.getText().toString().trim();
        String minuteStr = minuteEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(hourStr) && !TextUtils.isEmpty(minuteStr)) {
            int hour = Integer.parseInt(hourStr);
            int minute = Integer.parseInt(minuteStr);
            int totalMinute = hour * 60 + minute;
            int originTotalMinute = conferenceDetail.getDuration();
            if (totalMinute < originTotalMinute) {
                ToastUtils.showToast(getActivity(), "正在召开的会议，会议持续时间可以增加不能减少");
                hourEdit.setText(String.valueOf(originTotalMinute % 1440 / 60));
                minuteEdit.setText(String.valueOf(originTotalMinute % 1440 % 60));
            }
        }
    }

    /*************************************************************************************
     * FUNCTION:隐藏键盘
     *************************************************************************************/
    private void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            // Uses the decor view's window token so the keyboard closes whichever field has focus;
            // a flags value of 0 adds no extra hide conditions.
            inputMethodManager.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /*************************************************************************************
     * FUNCTION:提交编辑
     *************************************************************************************/
    private void submitEdit() {
        String name = nameEdit.getText().toString().trim();
        String partiesStr = partiesEdit.getText().toString().trim();
        String hourString = hourEdit.getText().toString().trim();
        String minuteString = minuteEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        String startTimeStr = startTimeTv.getText().toString().trim();

        // The checks run in the order parties, hours, minutes, members, and only the first failure
        // is shown.
        if (TextUtils.isEmpty(partiesStr)) {
            ToastUtils.showToast(getActivity(), "请输入参会人数");
        } else if (TextUtils.isEmpty(hourString)) {
            ToastUtils.showToast(getActivity(), "请输入小时时间");
        } else if (TextUtils.isEmpty(minuteString)) {
            ToastUtils.showToast(getActivity(), "请输入分钟时间");
        } else if (getMembers().size() == 0) {
            ToastUtils.showToast(getActivity(), "请选择参会人员");
        } else {
            int parties = Integer.parseInt(partiesStr);//1方只有开会者一人，2方以上包含开会者以及被选择人
            int minutes = Integer.parseInt(hourString) * 60 + Integer.parseInt(minuteString);

            // For a status "2" conference the request is stopped, and the field reset, if parties
            // or total minutes fall below the original; parties are checked first, so each tap
            // shows at most one of these messages.
            if (TextUtils.equals("2", conferenceDetail.getStatus())) {//对正在召开的会议，会议参会人数以及持续时间只能增加，不能减少
                if (parties < conferenceDetail.getConfParties()) {
                    ToastUtils.showToast(getActivity(), "正在召开的会议，会议参会人数可以增加不能减少");
                    partiesEdit.setText(String.valueOf(conferenceDetail.getConfParties()));
                    return;
                } else {
                    int originTotalMinute = conferenceDetail.getDuration();
                    if (minutes < originTotalMinute) {
                        ToastUtils.showToast(getActivity(), "正在召开的会议，会议持续时间可以增加不能减少");
                        hourEdit.setText(String.valueOf(originTotalMinute % 1440 / 60));
                        minuteEdit.setText(String.valueOf(originTotalMinute % 1440 % 60));
                        return;
                    }
                }
            }

            // A zero maxParties means the limit is unknown, and that check is skipped. In edit
            // mode, members are compared with parties directly, without the extra host seat that
            // new bookings add; for example, 3 parties with 4 members is refused.
            if (maxParties != 0 && parties > maxParties) {
                ToastUtils.showToast(getActivity(), "输入参会人员数量超出当前最多可用方数");
                return;
            } else if (getMembers().size() > parties) {
                ToastUtils.showToast(getActivity(), "所选参会人员数量超出参会人数");
                return;
            }

            if (conferenceService == null) {
                conferenceService = new ConferenceService();
            }

            // Joins the member ids with commas and no trailing comma, so members A, B and C give
            // "A,B,C"; the last element exists because an empty member list was refused above.
            StringBuilder userIds = new StringBuilder();
            for (int i = 0; i < getMembers().size() - 1; i++) {
                userIds.append(getMembers().get(i).getUserId() + ",");
            }
            userIds.append(getMembers().get(getMembers().size() - 1).getUserId());
            /*
             * 调用编辑会议服务器接口
             * 1、返回成功，弹出编辑成功，跳转到会议列表页面。
             * 2、返回失败，弹出失败信息。
             */
            showLoading();
            // The edit call sends the conference id and its current status along with the form
            // values and mStartTime, which in edit mode starts from the detail unless the picker
            // changed it.
            int confId = conferenceDetail.getConfId();
            String status = conferenceDetail.getStatus();
            conferenceService.editConference(status,confId,name, password, mStartTime, minutes, parties, userIds.toString(), isRetain, new JoinService.ReserveCallback() {
                @Override
                public void onSuccess() {
                    // On success the conference list opens and this screen finishes; on failure
                    // the callback's message is shown and the form stays open for another try.
                    hideLoading();
                    ToastUtils.showToast(getActivity(), "编辑成功");
                    //跳转到会议列表页面
                    startActivity(new Intent(getActivity(), ConferenceListActivity.class));
                    finish();
                }

                @Override
                public void onFailure(String message) {
                    hideLoading();
                    ToastUtils.showToast(getActivity(), message);
                }
            });
        }
    }

    /*************************************************************************************
     * FUNCTION:更新参加会议的最大方数
     *************************************************************************************/
    private void updateMaxParties() {
        // The label is reset first, so no stale number shows while the query runs; after an error
        // the label keeps no number and maxParties is set to 0.
        remainPartiesTv.setText("当前最大方数为 ");
        String hourStr = hourEdit.getText().toString().trim();
        String minuteStr = minuteEdit.getText().toString().trim();
        // Queries only once a start time and both duration fields are present; the duration is in
        // minutes, so 1 hour and 30 gives 90.
        if (mStartTime > 0 && !TextUtils.isEmpty(hourStr) && !TextUtils.isEmpty(minuteStr)) {
            long duration = Long.parseLong(hourStr) * 60 + Long.parseLong(minuteStr);
            if (conferenceService == null) {
                conferenceService = new ConferenceService();
            }

            // In edit mode the conference's own number is sent as the exclude argument; the other
            // modes send an empty string.
            String exclude = (isEditMode && conferenceDetail != null) ? conferenceDetail.getConfNumber() : "";
            conferenceService.queryMaxParties(mStartTime, duration, exclude, new JoinService.CountCallback() {
                @Override
                public void onResult(int remainCount) {
                    // The result is stored for the check at submit time and shown in the label.
                    maxParties = remainCount;
                    remainPartiesTv.setText("当前最大方数为 " + remainCount);
                }

                @Override
                public void onError(String errorMsg) {
                    maxParties = 0;
                }
            });
        }
    }

    /*************************************************************************************
     * FUNCTION:提交新预约
     *************************************************************************************/
    private void submitReserve() {
        String name = nameEdit.getText().toString().trim();
        String partiesStr = partiesEdit.getText().toString().trim();
        String hourString = hourEdit.getText().toString().trim();
        String minuteString = minuteEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        String startTimeStr = startTimeTv.getText().toString().trim();

        // The checks run in a fixed order and only the first failure is shown. The past-start
        // check compares mStartTime with the clock at the moment of the tap, so a default start
        // five minutes ahead fails if the form stays open longer than that.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToast(getActivity(), "请输入会议名称");
        } else if (TextUtils.isEmpty(startTimeStr)) {
            ToastUtils.showToast(getActivity(), "请输入开始时间");
        } else if (TextUtils.isEmpty(hourString)) {
            ToastUtils.showToast(getActivity(), "请输入小时时间");
        } else if (TextUtils.isEmpty(minuteString)) {
            ToastUtils.showToast(getActivity(), "请输入分钟时间");
        } else if (System.currentTimeMillis() > mStartTime) {
            ToastUtils.showToast(getActivity(), "开始时间不能早于当前时间");
        } else if (TextUtils.isEmpty(partiesStr)) {
            ToastUtils.showToast(getActivity(), "请输入参会人数");
        } else if (getMembers().size() == 0) {
            ToastUtils.showToast(getActivity(), "请选择参会人员");
        } else {
            int parties = Integer.parseInt(partiesStr);//1方只有开会者一人，2方以上包含开会者以及被选择人
            int minutes = Integer.parseInt(hourString) * 60 + Integer.parseInt(minuteString);

            // As in edit mode, a zero maxParties skips the limit. A new booking counts the host on
            // top of the chosen members, so 2 members need at least 3 parties; again mode compares
            // the member count alone.
            if (maxParties != 0 && parties > maxParties) {
                ToastUtils.showToast(getActivity(), "输入参会人员数量超出当前最多可用方数");
                return;
            } else {
                if (isAgainMode) {
                    if (getMembers().size() > parties) {
                        ToastUtils.showToast(getActivity(), "所选参会人员数量超出参会人数");
                        return;
                    }
                } else {
                    if (getMembers().size() + 1 > parties) {
                        ToastUtils.showToast(getActivity(), "所选参会人员数量超出参会人数");
                        return;
                    }
                }
            }

            if (conferenceService == null) {
                conferenceService = new ConferenceService();
            }

            // Every member id gets a trailing comma and the current user's id ends the list, so
            // members A and B give "A,B," followed by the current user's id.
            StringBuilder userIds = new StringBuilder();
            for (int i = 0; i < getMembers().size(); i++) {
                userIds.append(getMembers().get(i).getUserId() + ",");
            }
            userIds.append(UserProfileManager.getInstance().getCurrentUserId());

            /*
             * 调用预约会议服务器接口
             * 1、返回成功，弹出预约成功，跳转到会议列表页面。
             * 2、返回失败，弹出失败信息。
             */
            showLoading();

            // The success text is final because the anonymous callback reads it; conferenceId
            // stays 0 for a new booking and takes the detail's id in again mode when a detail is
            // present.
            final String successMessage;
            //默认是新预约
            int conferenceId = 0;

            if (isAgainMode) {
                successMessage = "再次召开会议成功";
                if (conferenceDetail != null) {
                    conferenceId = conferenceDetail.getConfId();
                }
            } else {
                successMessage = "预约成功";
            }
            // isAgainMode and conferenceId are passed to reserveConference along with the form
            // values; the callback then follows the same success and failure path as editing.
            conferenceService.reserveConference(isAgainMode, conferenceId, name, password, mStartTime, minutes, parties, userIds.toString(), isRetain, new JoinService.ReserveSuccessCallback() {
                @Override
                public void onSuccess(ReserveConferenceBean bean) {
                    hideLoading();
                    ToastUtils.showToast(getActivity(), successMessage);
                    //跳转到会议列表页面
                    startActivity(new Intent(getActivity(), ConferenceListActivity.class));
                    finish();
                }

                @Override
                public void onFailure(String message) {
                    hideLoading();
                    ToastUtils.showToast(getActivity(), message);
                }
            });
        }
    }

    private void initData() {
        // Avatar tiles show the default person icon while loading, on failure and for empty URLs;
        // images are cached in memory and on disk and decoded as RGB_565 with power-of-two
        // downsampling.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.icon_default_person_small)
                .showImageOnLoading(R.drawable.icon_default_person_small)
                .showImageOnFail(R.drawable.icon_default_person_small)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // The extra keys match those written by startEdit and startAgain; with no extras both
        // flags are false and the screen is a new booking.
        isEditMode = getIntent().getBooleanExtra("confEditFlag", false);
        isAgainMode = getIntent().getBooleanExtra("confAgainFlag", false);
        conferenceDetail = (ConferenceDetailBean.DataBean) getIntent().getSerializableExtra("confInfo");
        if (isEditMode && conferenceDetail != null) {
            // Only edit mode keeps the original start time; again mode picks a fresh one in
            // initView.
            mStartTime = conferenceDetail.getStartTime();
        }
    }

    public void setMembers(List<ContactsInfoVO> list) {
        // members takes the passed list itself, so setMembers(getMembers()) keeps the same list
        // and only redraws the grid.
        members = list;
        // The worker reads its own copy, so later changes to members on the UI thread don't
        // reach it.
        final List<ContactsInfoVO> shown = new ArrayList<ContactsInfoVO>(list);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<SnapIconTextGridView.Item> items = new ArrayList<SnapIconTextGridView.Item>();

                // New bookings put a fixed requester tile first, selected and not uncheckable,
                // because that mode counts and sends the current user separately from members.
                if (!(isEditMode || isAgainMode)) {
                    SnapIconTextGridView.Item itemOfRequester = new SnapIconTextGridView.Item();
                    itemOfRequester.setTitle(UserProfileManager.getInstance().getCurrentUser().getUserName());
                    itemOfRequester.setIcon(UrlBuilder.getAvatarMobileMiddleUrl(UserProfileManager.getInstance().getCurrentUserId()));
                    itemOfRequester.setSelected(true);
                    itemOfRequester.setCheckable(false);
                    items.add(itemOfRequester);
                }

                for (int i = 0; i < shown.size(); i++) {
                    ContactsInfoVO user = shown.get(i);
                    SnapIconTextGridView.Item item = new SnapIconTextGridView.Item();
                    items.add(item);
                    // In edit and again modes, a tile is shown selected only when its user matches
                    // the detail's user id.
                    if ((isEditMode || isAgainMode) && conferenceDetail != null) {
                        item.setSelected(TextUtils.equals(user.getUserId(), conferenceDetail.getUserId()));
                    }
                    // The current user's tile cannot be unchecked; every other tile, when its
                    // onSelect callback fires, removes that member and redraws the grid through
                    // setMembers.
                    if (TextUtils.equals(user.getUserId(), UserProfileManager.getInstance().getCurrentUserId())) {
                        item.setCheckable(false);
                    } else {
                        item.setCheckable(true);
                        item.setListener(new SnapIconTextGridView.Item.ItemListener() {
                            @Override
                            public void onSelect(SnapIconTextGridView.Item item) {
                                String userId = ((ContactsInfoVO)item.getData()).getUserId();
                                if(!TextUtils.equals(UserProfileManager.getInstance().getCurrentUserId(), userId)) {
                                    removeMember(userId);
                                    setMembers(getMembers());
                                }
                            }
                        });
                    }
                    item.setData(user);
                    item.setIcon(UrlBuilder.getAvatarMobileMiddleUrl(user.getUserId()));
                    item.setTitle(user.getUserName());
                }

                // The last tile, of type 0 with an add icon and an empty title, opens member
                // selection.
                SnapIconTextGridView.Item item = new SnapIconTextGridView.Item();
                item.setTitle("");
                item.setIcon(new Integer(R.drawable.icon_add_conf_member));
                item.setType(0);
                item.setClickListener(new SnapIconTextGridView.Item.ItemClickListener() {
                    @Override
                    public void onItemClick(View v, SnapIconTextGridView.Item item) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), SelectMembersActivity.class);
                        intent.putExtra("myTitle", getString(R.string.title_add_tele_conference_member));
                        // The existing member ids plus the current user's id are sent as
                        // myExcludeUserIds.
                        List<ContactsInfoVO> members = getMembers();
                        List<String> userIds = new ArrayList<String>();
                        if(members != null){
                            for(ContactsInfoVO member : members){
                                userIds.add(member.getUserId());
                            }
                        }
                        if(!userIds.contains(UserProfileManager.getInstance().getCurrentUser().getUserId())) {
                            userIds.add(UserProfileManager.getInstance().getCurrentUser().getUserId());
                        }
                        intent.putStringArrayListExtra("myExcludeUserIds", (ArrayList<String>) userIds);
                        // The callback is registered with SelectionHelper before the activity
                        // starts; on selection the chosen entries are appended to members, the
                        // grid is redrawn and the selection activities are closed.
                        SelectionHelper.select(new SelectMembersCallback() {
                            @Override
                            public void onSelected(List<SelectBaseVO> selectedBases, List<Activity> activities) {
                                addMembers((List) selectedBases);
                                setMembers(getMembers());
                                finishActivities(activities);
                            }
                        });
                        startActivity(intent);
                    }
                });
                items.add(item);

                // Grid changes have to happen on the UI thread, so the built tiles are handed over
                // there; the grid is cleared, given the new tiles and told to refresh.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        gridView.clearData();
                        gridView.setItems(items);
                        gridView.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    private void addMembers(List<ContactsInfoVO> members) {
        // Recreates the list if it is null; entries are appended as given, with no duplicate
        // check.
        if (this.members == null) {
            this.members = new ArrayList<>();
        }
        this.members.addAll(members);
    }

    /**
     * Never returns null: a missing list is replaced with an empty one, which also becomes
     * members.
     */
    private List<ContactsInfoVO> getMembers() {
        if (members == null) {
            members = new ArrayList<ContactsInfoVO>();
        }
        return members;
    }

    private void removeMember(String userId) {
        // Uses the iterator's remove so entries can be dropped during the walk; every entry with
        // the matching id is removed, not only the first.
        if (members != null) {
            Iterator<ContactsInfoVO> iterator = members.iterator();
            while (iterator.hasNext()) {
                if (TextUtils.equals(userId, iterator.next().getUserId())) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * 跳转到编辑会议页面
     */
    public static void startEdit(Context context, ConferenceDetailBean.DataBean conferenceDetail) {
        // Does nothing when the context or the detail is null; otherwise it opens this screen in
        // edit mode with the detail under "confInfo".
        if (context != null && conferenceDetail != null) {
            Intent intent = new Intent(context, ReserveConferenceActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("confInfo", conferenceDetail);
            bundle.putBoolean("confEditFlag", true);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    /**
     * 跳转到再次预约会议页面
     */
    public static void startAgain(Context context, ConferenceDetailBean.DataBean conferenceDetail) {
        // Works like startEdit but sets the again flag, so the screen prefills from the detail and
        // saves as a new booking through submitReserve.
        if (context != null && conferenceDetail != null) {
            Intent intent = new Intent(context, ReserveConferenceActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("confInfo", conferenceDetail);
            bundle.putBoolean("confAgainFlag", true);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful start-time pick is handled; the time arrives as a string of
        // milliseconds under "result_from_edit". A null intent or an unparsable value is caught
        // and printed, which leaves the previous start time, label and maximum unchanged.
        if (RESULT_OK == resultCode && requestCodeStartTime == requestCode) {
            try {
                mStartTime = Long.parseLong(data.getStringExtra("result_from_edit"));
                startTimeTv.setText(DateUtils.formatDate(mStartTime, "yyyy-MM-dd HH:mm"));
                updateMaxParties();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 跳转到预约会议页面
     */
    public static void start(Context context) {
        // Opens a plain new booking with no extras; a null context is ignored.
        if (context != null) {
            context.startActivity(new Intent(context, ReserveConferenceActivity.class));
        }
    }
}
