package com.neusoft.snap.certify;

import android.os.Bundle;
import android.widget.TextView;

import com.neusoft.nmaf.base.NmafFragmentActivity;

/**
 * 认证
 */
public class WenLianCertifyActivity extends NmafFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("认证");
        TextView view = new TextView(this);
        view.setText(getTitle());
        setContentView(view);
    }
}
