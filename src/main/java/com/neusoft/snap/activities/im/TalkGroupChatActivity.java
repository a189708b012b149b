/*
 * Chat screen for a group or a team discussion group, built on ChatActivity. initTarget reads the
 * target id, name and type from the launching intent. onCreate adds two title-bar actions: a
 * QR-code card and a group-file entry. Both click handlers read mTargetId and mTargetType, which
 * initTarget sets.
 */
package com.neusoft.snap.activities.im;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.neusoft.nmaf.common.Constants;
import com.neusoft.snap.activities.onlinedisk.GroupFileActivity;
import com.zalteto.fjwl.R;

/**
 * 群聊、团队讨论组：{discussionGroupId, name, creatorId, team_group_flag, group_extra_type, team_group_avatar}；
 * 标题栏右侧打开群二维码名片，旁边的“群文件”打开群网盘
 */
public class TalkGroupChatActivity extends ChatActivity {

    @Override
    protected void initTarget() {
        mTargetId = getIntent().getStringExtra("discussionGroupId");
        mTargetName = getIntent().getStringExtra("name");
        // Only a true team_group_flag gives "teamGroup"; a missing extra defaults to false and
        // yields "group".
        mTargetType = getIntent().getBooleanExtra("team_group_flag", false) ? "teamGroup" : "group";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar.setRightLayoutText(getString(R.string.group_qr_code));
        mTitleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Team groups pass "3" to openGroupQrCode and plain groups pass "1".
                openGroupQrCode("teamGroup".equals(mTargetType) ? "3" : "1");
            }
        });
        // 群文件：打开群网盘的根目录
        TextView fileEntry = new TextView(this);
        fileEntry.setText("群文件");
        fileEntry.setTextColor(Color.WHITE);
        fileEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the group disk at its root (PATH_ID "0", MESSAGE_TYPE "group"), forwarding
                // the creatorId extra from this screen's own intent.
                startActivity(new Intent(TalkGroupChatActivity.this, GroupFileActivity.class)
                        .putExtra(Constants.GROUP_ID, mTargetId).putExtra(Constants.CREATOR_ID, getIntent().getStringExtra("creatorId"))
                        .putExtra(Constants.MESSAGE_TYPE, "group").putExtra(Constants.PATH_ID, "0")
                        .putExtra(Constants.DISK_TITLE, "群文件"));
            }
        });
        // The index getChildCount() - 1 puts the entry just before the title bar's current last
        // child, e.g. index 2 when there are three children.
        mTitleBar.addView(fileEntry, mTitleBar.getChildCount() - 1);
    }
}
