/*
 * Reuses the chat screen for a meeting group. initTarget reads the group id and name from the
 * launching intent and sets the target type to "groupMeeting". onCreate adds a "more" button to
 * the title bar. Each tap builds a menu with three entries: the group QR card, meeting statistics
 * and the group file disk. The last two pass mTargetId on, so initTarget must have filled it
 * before the menu is used.
 */
package com.neusoft.snap.meetinggroup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.neusoft.libuicustom.ListDialog;
import com.neusoft.nmaf.common.Constants;
import com.neusoft.snap.activities.im.ChatActivity;
import com.neusoft.snap.activities.onlinedisk.GroupFileActivity;
import com.neusoft.snap.meetinggroup.meetingcountdetail.MeetingCountDetailActivity;
import com.zalteto.fjwl.R;

/**
 * 会议群聊：{discussionGroupId, name, creatorId, team_group_avatar}；
 * 标题栏菜单：群二维码名片、会议统计、群文件
 */
public class MeetingGroupChatActivity extends ChatActivity {

    /**
     * Overrides how ChatActivity picks its target; if an extra is missing, getStringExtra returns
     * null for that id or name.
     */
    @Override
    protected void initTarget() {
        mTargetId = getIntent().getStringExtra("discussionGroupId");
        mTargetName = getIntent().getStringExtra("name");
        mTargetType = "groupMeeting";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar.setRightLayoutText(getString(R.string.chat_more));
        mTitleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on every tap, so the same dialog never gets its items
                // added twice.
                ListDialog dialog = new ListDialog(MeetingGroupChatActivity.this);
                dialog.addItem(new ListDialog.Item(getString(R.string.group_qr_code), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The QR card is opened with the same "groupMeeting" type that initTarget
                        // sets.
                        openGroupQrCode("groupMeeting");
                    }
                }));
                dialog.addItem(new ListDialog.Item(getString(R.string.chat_meeting_count), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MeetingGroupChatActivity.this, MeetingCountDetailActivity.class);
                        // Intent extras are looked up by exact string, so these keys must be kept
                        // exactly as spelled, including "count_detail_titile".
                        intent.putExtra("TEAM_TEAM_ID", mTargetId);
                        intent.putExtra("count_detail_titile", getString(R.string.chat_meeting_count));
                        intent.putExtra("GROUP_TYPE", "meeting");
                        startActivity(intent);
                    }
                }));
                dialog.addItem(new ListDialog.Item(getString(R.string.chat_group_file), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the group disk with MESSAGE_TYPE "group" and PATH_ID "0". The
                        // creator id is copied from this activity's own intent, not taken from
                        // mTargetId.
                        startActivity(new Intent(MeetingGroupChatActivity.this, GroupFileActivity.class)
                                .putExtra(Constants.GROUP_ID, mTargetId).putExtra(Constants.CREATOR_ID, getIntent().getStringExtra("creatorId"))
                                .putExtra(Constants.MESSAGE_TYPE, "group").putExtra(Constants.PATH_ID, "0")
                                .putExtra(Constants.DISK_TITLE, getString(R.string.chat_group_file)));
                    }
                }));
                // All three items are added before init() and show() run, in that order.
                dialog.init();
                dialog.show();
            }
        });
    }
}
