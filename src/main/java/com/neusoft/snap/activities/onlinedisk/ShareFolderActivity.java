package com.neusoft.snap.activities.onlinedisk;

import android.os.Bundle;
import android.widget.TextView;

import com.neusoft.nmaf.base.NmafFragmentActivity;

/**
 * 共享的网盘文件夹：{shareId, dirId, dirName, owner, ownerName}
 */
public class ShareFolderActivity extends NmafFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("dirName"));
        TextView view = new TextView(this);
        view.setText(getTitle() + "\n" + getIntent().getStringExtra("ownerName"));
        setContentView(view);
    }
}
