/*
 * Screen where the user types a conference number and an optional password, chooses whether the
 * camera and microphone start on, and joins. The join button checks the number and asks the
 * conference service to join. On success it sets up BizVideoService from the two toggle flags and,
 * if the SDK is not yet authorized, authorizes it first. It then either starts the meeting as host
 * or joins as a participant. The two toggle flags are the only state shared between the switch
 * handlers and the join flow.
 */
package com.neusoft.snap.conference.start;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zalteto.fjwl.R;
import com.neusoft.libuicustom.SnapSwitchButton;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.snap.conference.ConferenceService;
import com.neusoft.snap.conference.ConferenceUtils;
import com.neusoft.snap.conference.JoinService;
import com.neusoft.snap.utils.ToastUtils;

import meeting.confcloud.cn.bizaudiosdk.BizVideoService;

/**
 * 加入会议
 */
public class JoinConferenceActivity extends NmafFragmentActivity {

    /**
     * 标题栏
     */
    private SnapTitleBar titleBar;

    /**
     * 会议号码编辑框
     */
    private EditText numberEdit;

    /**
     * 会议密码编辑框
     */
    private EditText passwordEdit;

    /**
     * 摄像头开关视图
     */
    private SnapSwitchButton cameraSwitch;

    /**
     * 是否开启摄像头
     */
    private boolean cameraOpen = true;

    /**
     * 摄像头布局
     */
    private View cameraLayout;

    /**
     * 麦克风开关视图
     */
    private SnapSwitchButton microphoneSwitch;

    /**
     * 是否开启麦克风
     */
    private boolean microphoneOpen = false;

    /**
     * 加入会议按钮
     */
    private Button joinButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up views, and initView must run before
        // initListener, which would otherwise attach listeners to null fields.
        setContentView(R.layout.activity_join_conference);
        initView();
        initListener();
        initData();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        titleBar = (SnapTitleBar) findViewById(R.id.join_conf_titlebar);
        numberEdit = (EditText) findViewById(R.id.join_conf_number_edit);
        passwordEdit = (EditText) findViewById(R.id.join_conf_password_edit);
        cameraSwitch = (SnapSwitchButton) findViewById(R.id.join_conf_camera);
        cameraLayout = findViewById(R.id.join_conf_camera_layout);
        microphoneSwitch = (SnapSwitchButton) findViewById(R.id.join_conf_microphone);
        joinButton = (Button) findViewById(R.id.join_conf_btn);
    }

    /**
     * 监听
     */
    private void initListener() {
        /**
         * 返回
         */
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        /**
         * 加入会议
         */
        joinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                joinConference();
            }
        });

        /**
         * 摄像头状态改变
         */
        cameraSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped first and then pushed to the view, so the switch always
                // mirrors the value the join flow will read.
                cameraOpen = !cameraOpen;
                cameraSwitch.setSwitchOpen(cameraOpen);
            }
        });

        /**
         * 麦克风状态改变
         */
        microphoneSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                microphoneOpen = !microphoneOpen;
                microphoneSwitch.setSwitchOpen(microphoneOpen);
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
    }

    /**
     * 加入会议
     */
    private void joinConference() {
        //会议号码
        final String number = numberEdit.getText().toString().trim();
        //当前用户名
        final String userName = UserProfileManager.getInstance().getCurrentUser().getUserName();
        //会议密码
        final String password = passwordEdit.getText().toString().trim();
        // Only the number is required; trim makes a whitespace-only entry count as empty. An empty
        // password is allowed and later selects the password-less joinMeeting call.
        if (TextUtils.isEmpty(number)) {
            ToastUtils.showToast(getActivity(), "请输入会议号码");
            return;
        }
        JoinService confService = new ConferenceService();
        // The loading indicator shown here is hidden in both the success and failure callbacks of
        // the join request.
        showLoading();
        confService.joinConference(number, password, new JoinService.JoinCallback() {
            @Override
            public void onSuccess(final StartConfResultBean result) {
                hideLoading();
                final BizVideoService mBizVideoService = BizVideoService.getInstance(getActivity());
                // Both flags are negated for the SDK: camera on (cameraOpen true) gives
                // close-camera false, and microphone off (microphoneOpen false) gives mute-on-join
                // true.
                mBizVideoService.setMeetingSettingCloseCamera(!cameraOpen);
                mBizVideoService.setMuteMyMicrophoneWhenJoinMeeting(!microphoneOpen);
                final String userId = UserProfileManager.getInstance().getCurrentUserId();
                // When the SDK is not authorized, the same host-or-participant choice runs inside
                // the authorization callback; otherwise it runs directly in the else branch.
                if (!mBizVideoService.isAutoSuccess()) {
                    ConferenceUtils.authVideoSdk(getActivity(), new ConferenceUtils.ActionCallback() {
                        @Override
                        public void onSuccess() {
                            try {
                                // If the current user created the conference, the host start URL
                                // from the join result is opened instead of joining by number.
                                if (TextUtils.equals(userId, result.getData().getCreatorId())) {
                                    mBizVideoService.startMeetingUrl(getActivity(), result.getData().getResvData().getProtocolHostStartUrl());
                                } else if (TextUtils.isEmpty(password)) {
                                    mBizVideoService.joinMeeting(userName, number, "", "");
                                } else {
                                    mBizVideoService.joinMeeting(userName, number, password, "", "");
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                ToastUtils.showToast(getActivity(), getString(R.string.request_error));
                            }
                        }

                        @Override
                        public void onFailure(String msg) {
                            // Loading was already hidden when the join succeeded, so an
                            // authorization failure only shows its message.
                            ToastUtils.showToast(getActivity(), msg);
                        }
                    });
                } else {
                    // Same decision as in the authorization callback: host start URL for the
                    // creator, otherwise join with or without the password.
                    try {
                        if (TextUtils.equals(userId, result.getData().getCreatorId())) {
                            mBizVideoService.startMeetingUrl(getActivity(), result.getData().getResvData().getProtocolHostStartUrl());
                        } else if (TextUtils.isEmpty(password)) {
                            mBizVideoService.joinMeeting(userName, number, "", "");
                        } else {
                            mBizVideoService.joinMeeting(userName, number, password, "", "");
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        ToastUtils.showToast(getActivity(), getString(R.string.request_error));
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                // A failed join request hides the loading indicator and shows the service's
                // message; the SDK is not touched.
                hideLoading();
                ToastUtils.showToast(getActivity(), msg);
            }
        });
    }
}
