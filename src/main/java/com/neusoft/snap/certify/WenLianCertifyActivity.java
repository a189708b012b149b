/*
 * Certification screen that only shows a plain page titled "认证".
 */
package com.neusoft.snap.certify;

import android.os.Bundle;

import com.neusoft.nmaf.base.NmafFragmentActivity;

/**
 * 认证
 */
public class WenLianCertifyActivity extends NmafFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPlainPage("认证");
    }
}
