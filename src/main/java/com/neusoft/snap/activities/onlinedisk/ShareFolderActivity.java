/*
 * Shows a shared disk folder as a plain page titled with dirName and showing ownerName; the other
 * listed extras are not read here.
 */
package com.neusoft.snap.activities.onlinedisk;

import android.os.Bundle;

import com.neusoft.nmaf.base.NmafFragmentActivity;

/**
 * 共享的网盘文件夹：{shareId, dirId, dirName, owner, ownerName}
 */
public class ShareFolderActivity extends NmafFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPlainPage(getIntent().getStringExtra("dirName"), getIntent().getStringExtra("ownerName"));
    }
}
