/*
 * Shows scanned QR text as selectable text, with a button to return to scanning. That button
 * returns RESULT_OK with cmd=1 to the caller; leaving any other way sets no result here.
 */
package com.neusoft.snap.activities.qrcode;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neusoft.nmaf.base.NmafFragmentActivity;

/**
 * 扫描结果（无法识别的二维码内容原样显示）；“继续扫描”以 RESULT_OK + cmd=1 返回
 */
public class QrcodeResultActivity extends NmafFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("扫描结果");
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView textView = new TextView(this);
        textView.setText(getIntent().getStringExtra("qrCodeStr"));
        // Selectable so the user can copy the content.
        textView.setTextIsSelectable(true);
        layout.addView(textView);
        Button rescanButton = new Button(this);
        rescanButton.setText("继续扫描");
        rescanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cmd is stored as the int 1, so the caller must read it as an int extra.
                setResult(RESULT_OK, new Intent().putExtra("cmd", 1));
                finish();
            }
        });
        layout.addView(rescanButton);
        setContentView(layout);
    }
}
