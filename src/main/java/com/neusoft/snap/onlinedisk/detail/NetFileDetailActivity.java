/*
 * Shows a chat disk file by name and size, and opens it when asked. onCreate builds the layout in
 * code. The file is kept in the app's external "download" directory, inside a subfolder named
 * after fileId. The Open button reuses that local copy if it exists. Otherwise it downloads the
 * file on an AsyncTask and then passes the local file to IntentUtils.openFile.
 */
package com.neusoft.snap.onlinedisk.detail;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.url.UrlBuilder;
import com.neusoft.snap.utils.AppSettings;
import com.neusoft.snap.utils.FileDownloader;
import com.neusoft.snap.utils.FileSizeUtil;
import com.neusoft.snap.utils.IntentUtils;
import com.neusoft.snap.utils.ToastUtils;

import java.io.File;

/**
 * 聊天中的网盘文件：名称、大小；“打开”先下载到本地，再交给其他应用打开
 */
public class NetFileDetailActivity extends NmafFragmentActivity {

    /**
     * name becomes both the screen title and the local file name. fileId selects the folder and
     * the download.
     */
    public static void start(Context context, String uId, String fileId, String size, String name, String targetType,
                             String selfUserId, String targetId) {
        Intent intent = new Intent(context, NetFileDetailActivity.class);
        intent.putExtra("fileId", fileId);
        intent.putExtra("size", size);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String fileId = getIntent().getStringExtra("fileId");
        setTitle(getIntent().getStringExtra("name"));
        // The local path is download/<fileId>/<name>. Using a folder per id keeps two files with
        // the same name apart.
        final File file = new File(new File(getExternalFilesDir("download"), fileId), getTitle().toString());
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(this);
        // size must be a decimal byte count; Long.parseLong throws on null or non-numeric text.
        text.setText(getTitle() + "\n" + FileSizeUtil.formatSize(Long.parseLong(getIntent().getStringExtra("size"))));
        layout.addView(text);
        Button open = new Button(this);
        open.setText("打开");
        open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If a local file already exists, it is opened directly and no request is made.
                if (file.exists()) {
                    IntentUtils.openFile(NetFileDetailActivity.this, file);
                    return;
                }
                // The URL is built from the file server base, the fileId and the tenant id from
                // AppSettings.
                String url = UrlBuilder.getFileBaseUrl() + "mobile/file/download?fileId=" + fileId + "&tenantId="
                        + AppSettings.getInstance().getTenantId();
                // The download runs off the main thread. onPostExecute runs on the UI thread,
                // where it opens the file or shows a toast.
                new AsyncTask<String, Void, Integer>() {
                    @Override
                    protected Integer doInBackground(String... strings) {
                        return FileDownloader.download(strings[0], file.getParent(), file.getName());
                    }

                    @Override
                    protected void onPostExecute(Integer errCode) {
                        // Only a result of 0 from FileDownloader counts as success; any other code
                        // shows "download failed".
                        if (errCode == 0) {
                            IntentUtils.openFile(NetFileDetailActivity.this, file);
                        } else {
                            ToastUtils.show(NetFileDetailActivity.this, "下载失败");
                        }
                    }
                }.execute(url);
            }
        });
        layout.addView(open);
        setContentView(layout);
    }
}
