/*
 * Hosts a single BloomFragment with position 2 in a frame layout under a title bar whose left
 * button closes the page. onCreate finds the title bar before attaching its listener, then adds
 * the fragment.
 */
package com.neusoft.snap.yxy.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.zalteto.fjwl.R;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;

/**
 * 研究页面
 */
public class ResearchActivity extends NmafFragmentActivity {
    private SnapTitleBar titleBar;

    public static void start(Context context) {
        Intent intent = new Intent(context, ResearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_research);
        initView();
        initListener();
        initData();
    }


    /**
     * 初始化页面
     */
    public void initView() {
        // Must run before initListener, which sets the click listener on this bar.
        titleBar = (SnapTitleBar) findViewById(R.id.research_title_bar);
    }


    /**
     * 设置监听器
     */
    public void initListener() {
        // 返回键返回前一页面
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 初始化数据
     */
    public void initData() {
        BloomFragment bloomFragment = new BloomFragment();
        // Position 2 sets this page apart from the two tabs of BloomActivity, which use 0 and 1.
        bloomFragment.setPosition(2);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.research_container_framelayout, bloomFragment);
        fragmentTransaction.commit();
    }
}
