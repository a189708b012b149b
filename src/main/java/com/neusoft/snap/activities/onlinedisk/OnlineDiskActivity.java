/*
 * Opens the current user's own disk by reusing the group-file screen. Before super.onCreate runs,
 * it rewrites the launching intent into a user-pair request whose two users are both the current
 * user. It also sets the start folder and the title.
 */
package com.neusoft.snap.activities.onlinedisk;

import android.content.Intent;
import android.os.Bundle;

import com.neusoft.nmaf.common.Constants;
import com.neusoft.nmaf.im.UserProfileManager;

/**
 * 我的云盘（DISK_TYPE "0"）：自己一人的网盘，即两人网盘的两方都是自己；
 * 打开 {DISK_TYPE, DISK_TITLE} 的根目录或 {ONLINE_DISK_FOLDER_ID, ONLINE_DISK_FOLDER_NAME} 的目录
 */
public class OnlineDiskActivity extends GroupFileActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are written into this same intent before super.onCreate, so they are present
        // whenever the inherited code reads it.
        Intent intent = getIntent();
        String me = UserProfileManager.getInstance().getCurrentUserId();
        intent.putExtra(Constants.MESSAGE_TYPE, "user");
        intent.putExtra(Constants.FIRST_USER_ID, me);
        intent.putExtra(Constants.OTHER_USER_ID, me);
        String folderId = intent.getStringExtra(Constants.ONLINE_DISK_FOLDER_ID);
        // Without ONLINE_DISK_FOLDER_ID the disk opens at the root, path "0".
        intent.putExtra(Constants.PATH_ID, folderId == null ? "0" : folderId);
        // An existing DISK_TITLE is kept; otherwise the folder name is used, which is null when
        // none was given.
        if (!intent.hasExtra(Constants.DISK_TITLE)) {
            intent.putExtra(Constants.DISK_TITLE, intent.getStringExtra(Constants.ONLINE_DISK_FOLDER_NAME));
        }
        super.onCreate(savedInstanceState);
    }
}
