package com.neusoft.snap.activities.im;

import android.os.Bundle;
import android.view.View;

import com.zalteto.fjwl.R;

/**
 * 群聊、团队讨论组：{discussionGroupId, name, creatorId, team_group_flag, group_extra_type, team_group_avatar}；
 * 标题栏右侧打开群二维码名片
 */
public class TalkGroupChatActivity extends ChatActivity {

    @Override
    protected void initTarget() {
        mTargetId = getIntent().getStringExtra("discussionGroupId");
        mTargetName = getIntent().getStringExtra("name");
        mTargetType = getIntent().getBooleanExtra("team_group_flag", false) ? "teamGroup" : "group";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar.setRightLayoutText(getString(R.string.group_qr_code));
        mTitleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGroupQrCode("teamGroup".equals(mTargetType) ? "3" : "1");
            }
        });
    }
}
