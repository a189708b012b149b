/*
 * Shows the favorites page by passing only the title 我的收藏 to the base activity's showPlainPage,
 * with no content of its own.
 */
package com.neusoft.snap.activities.account;

import android.os.Bundle;

import com.neusoft.nmaf.base.NmafFragmentActivity;

/**
 * 我的收藏
 */
public class CollectionActivity extends NmafFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPlainPage("我的收藏");
    }
}
