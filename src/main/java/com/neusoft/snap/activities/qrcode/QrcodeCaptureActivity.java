/*
 * Reads a QR code from an image the user picks rather than from a camera. The button opens an
 * ACTION_GET_CONTENT image picker. onActivityResult decodes the chosen image into a bitmap and
 * passes it to ImageUtils.decodeQrCode. Decoded text goes back to the caller in the result extra
 * with RESULT_OK; any failure ends in a toast and the screen stays open.
 */
package com.neusoft.snap.activities.qrcode;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.google.zxing.Result;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.utils.ImageUtils;
import com.neusoft.snap.utils.ToastUtils;

import java.io.InputStream;

/**
 * 扫一扫。没有相机取景，只识别用户选取的图片中的二维码；识别成功后以 RESULT_OK 返回 extra result。
 */
public class QrcodeCaptureActivity extends NmafFragmentActivity {

    /**
     * Request code that identifies the picker's reply in onActivityResult.
     */
    private static final int REQUEST_PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("扫一扫");
        Button pickButton = new Button(this);
        pickButton.setText("从相册选取二维码");
        pickButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK_IMAGE);
            }
        });
        setContentView(pickButton);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, replies to other requests and replies without a URI return silently.
        if (requestCode != REQUEST_PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Result result = null;
        // Any exception while opening the stream, decoding the bitmap or reading the code leaves
        // result null, which the check below turns into a toast.
        try {
            InputStream in = getContentResolver().openInputStream(data.getData());
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            result = ImageUtils.decodeQrCode(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (result == null) {
            ToastUtils.show(this, "未识别到二维码");
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("result", result.getText()));
        finish();
    }
}
