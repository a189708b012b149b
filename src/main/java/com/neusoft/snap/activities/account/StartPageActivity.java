/*
 * Records that the app has been launched by writing start=false into the private neusoft-start
 * preferences, then hands control to NavigationHelper.gotoNextPage.
 */
package com.neusoft.snap.activities.account;

import android.os.Bundle;

import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.helper.NavigationHelper;
import com.zalteto.fjwl.R;

/**
 * 首次启动页：记下已启动过（neusoft-start / start=false），进入下一页
 */
public class StartPageActivity extends NmafFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_page);
        // apply() writes the flag in the background, so navigation below does not wait for the
        // disk.
        getSharedPreferences("neusoft-start", 0).edit().putBoolean("start", false).apply();
        NavigationHelper.gotoNextPage(this);
        // Finishing here keeps Back from returning to the start page.
        finish();
    }
}
