/*
 * Shows one conference's details and offers either an edit action or a reopen action. start passes
 * the conference id as an Intent extra, and onCreate wires both buttons before calling loadData.
 * loadData reads that extra and fetches the detail. It then stores the result in detail for the
 * buttons to pass on, renders a multi-line summary, and uses the status to choose which button is
 * visible.
 */
package com.neusoft.snap.conference.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.snap.conference.ConferenceService;
import com.neusoft.snap.conference.ConferenceUtils;
import com.neusoft.snap.conference.reservation.ReserveConferenceActivity;
import com.neusoft.snap.utils.ToastUtils;
import com.zalteto.fjwl.R;

/**
 * 会议详情：未结束的会议可编辑，已结束的会议可再次召开
 */
public class ConferenceDetailInfoActivtiy extends NmafFragmentActivity {

    private TextView infoTv;
    private Button editBtn;
    private Button againBtn;
    /**
     * Set only by a successful load; both button handlers pass it on to the reservation screen.
     */
    private ConferenceDetailBean.DataBean detail;

    public static void start(Context context, String id) {
        Intent intent = new Intent(context, ConferenceDetailInfoActivtiy.class);
        // The key "id" must match the getStringExtra call in loadData.
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conference_detail);
        initTitleBar(R.id.conf_detail_titlebar, getString(R.string.conf_detail));
        infoTv = (TextView) findViewById(R.id.conf_detail_info);
        editBtn = (Button) findViewById(R.id.conf_detail_edit_btn);
        againBtn = (Button) findViewById(R.id.conf_detail_again_btn);
        editBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReserveConferenceActivity.startEdit(getActivity(), detail);
            }
        });
        againBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReserveConferenceActivity.startAgain(getActivity(), detail);
            }
        });
        loadData();
    }

    private void loadData() {
        showLoading();
        new ConferenceService().queryDetail(getIntent().getStringExtra("id"), new ConferenceService.DetailCallback() {
            @Override
            public void onSuccess(ConferenceDetailBean bean) {
                hideLoading();
                detail = bean.getData();
                StringBuilder members = new StringBuilder();
                // Each name is followed by a space and the result is trimmed afterwards, so
                // members A and B build "A B " and display as "A B".
                for (ConferenceDetailBean.DataBean.MembersBean member : detail.getMembers()) {
                    members.append(member.getName()).append(" ");
                }
                // One line per field, with the duration shown in minutes and the start time
                // formatted by ConferenceUtils.
                infoTv.setText("会议名称：" + detail.getConfName()
                        + "\n会议号码：" + detail.getConfNumber()
                        + "\n开始时间：" + ConferenceUtils.formatTime(detail.getStartTime())
                        + "\n持续时间：" + detail.getDuration() + " 分钟"
                        + "\n参会方数：" + detail.getConfParties()
                        + "\n参会人员：" + members.toString().trim());
                // 已结束（状态 "3"）的会议只能再次召开，其余可以编辑
                boolean ended = "3".equals(detail.getStatus());
                // The two visibilities are always opposite, so the user never sees both actions or
                // neither.
                editBtn.setVisibility(ended ? View.GONE : View.VISIBLE);
                againBtn.setVisibility(ended ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(String message) {
                hideLoading();
                // On failure the info text stays empty, detail stays unset, and both buttons keep
                // their previous visibility.
                ToastUtils.showToast(getActivity(), message);
            }
        });
    }
}
