/*
 * Shows a plain join-group page titled 申请加入群组 and passes it the group name, the group id and the
 * converted group type from the launching intent.
 */
package com.neusoft.snap.activities.im;

import android.os.Bundle;

import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.snap.utils.ChatMessageUtils;

/**
 * 申请加入群组：{groupId, GROUP_TYPE, groupName}
 */
public class ApplyGroupActivity extends NmafFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 二维码里的群类型代码（"1"/"3"/"4"）换成群类型名
        String groupType = ChatMessageUtils.mapGroupTypeCode(getIntent().getStringExtra("GROUP_TYPE"));
        showPlainPage("申请加入群组", getIntent().getStringExtra("groupName"), getIntent().getStringExtra("groupId"), groupType);
    }
}
