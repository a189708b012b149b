/*
 * Confirms a login on another device from the phone. The barcode and type come either from a
 * scanned "WEBIM,<barcode>" string in qrCodeStr, which forces type webim, or from the extras set
 * by startConfirm. The screen shows a hint chosen by type plus confirm and cancel buttons. Confirm
 * posts both values to mobile/qrcode/login through ImManager, and only code "0" closes the screen
 * with a success toast.
 */
package com.neusoft.snap.activities.qrcode;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.ImManager;
import com.neusoft.nmaf.im.url.UrlBuilder;
import com.neusoft.nmaf.network.http.JsonResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.utils.JsonUtils;
import com.neusoft.snap.utils.ToastUtils;

import org.json.JSONObject;

/**
 * 扫码登录确认：扫描到的 "WEBIM,<barcode>"（extra qrCodeStr），或待确认的电脑端登录（startConfirm）
 */
public class QrcodeLoginResultActivity extends NmafFragmentActivity {

    /**
     * Set once in onCreate and sent unchanged by confirmLogin.
     */
    private String barcode;
    private String type;

    public static void startConfirm(Context context, String barcode, String type) {
        Intent intent = new Intent(context, QrcodeLoginResultActivity.class);
        intent.putExtra("barcode", barcode);
        intent.putExtra("type", type);
        // NEW_TASK lets a context that is not an activity start this screen, as Android requires
        // for such starts.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String qrCodeStr = getIntent().getStringExtra("qrCodeStr");
        // qrCodeStr takes priority over the barcode and type extras. Everything after the first
        // comma becomes the barcode: "WEBIM,ab,c" gives "ab,c", and a string without a comma is
        // used whole because indexOf returns -1.
        if (qrCodeStr != null) {
            // "WEBIM," 之后的内容即登录码
            barcode = qrCodeStr.substring(qrCodeStr.indexOf(',') + 1);
            type = "webim";
        } else {
            barcode = getIntent().getStringExtra("barcode");
            type = getIntent().getStringExtra("type");
        }
        setTitle("登录确认");
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView hintView = new TextView(this);
        // Only type "pc" shows the desktop hint; "webim", any other value and null show the web
        // hint.
        hintView.setText("pc".equals(type) ? "确认在电脑上登录" : "确认登录网页版");
        layout.addView(hintView);
        Button confirmButton = new Button(this);
        confirmButton.setText("确认登录");
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmLogin();
            }
        });
        layout.addView(confirmButton);
        Button cancelButton = new Button(this);
        cancelButton.setText("取消");
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        layout.addView(cancelButton);
        setContentView(layout);
    }

    private void confirmLogin() {
        RequestParams params = new RequestParams();
        params.put("barcode", barcode);
        params.put("type", type);
        ImManager.getInstance().sendRequest(UrlBuilder.getImUrl() + "mobile/qrcode/login", params, new JsonResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                // Success is judged only by the code field equal to "0"; any other code keeps the
                // screen open and shows msg.
                if ("0".equals(JsonUtils.getString(response, "code"))) {
                    ToastUtils.show(QrcodeLoginResultActivity.this, "登录成功");
                    finish();
                } else {
                    ToastUtils.show(QrcodeLoginResultActivity.this, JsonUtils.getString(response, "msg"));
                }
            }

            @Override
            public void onFailure(Throwable throwable, String message) {
                // A network failure keeps the screen open, so confirm can be pressed again.
                ToastUtils.show(QrcodeLoginResultActivity.this, "登录确认失败");
            }
        });
    }
}
