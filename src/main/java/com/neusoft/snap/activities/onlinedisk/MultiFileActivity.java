/*
 * Multi-select delete for disk files. onCreate shows the FILE_LIST entries in a FileAdapter
 * switched to multi mode, passing through the caller's user, group, creator and admin ids. It
 * wires the title bar's delete action to deleteSelected. deleteSelected gathers the selected ids
 * and sends them as one comma-joined parameter to the delete endpoint, scoped by group or user
 * pair. On errcode "0" it broadcasts MultiDeleteFileSuccess and closes.
 */
package com.neusoft.snap.activities.onlinedisk;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.common.Constants;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.network.http.JsonResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.adapter.FileAdapter;
import com.neusoft.snap.utils.HttpUtils;
import com.neusoft.snap.utils.ToastUtils;
import com.neusoft.snap.vo.FileVO;
import com.zalteto.fjwl.R;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 网盘多选：勾选 FILE_LIST 中自己有权操作的项后删除，成功后广播 MultiDeleteFileSuccess
 */
public class MultiFileActivity extends NmafFragmentActivity {
    private FileAdapter fileAdapter;
    /**
     * Read once in onCreate; it picks the scope both for the adapter and for the delete request.
     */
    private String msgType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disk_page);
        msgType = getIntent().getStringExtra(Constants.MESSAGE_TYPE);
        SnapTitleBar titleBar = initTitleBar(R.id.title_bar, getIntent().getStringExtra(Constants.DISK_TITLE));
        titleBar.setRightLayoutText("删除");
        titleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteSelected();
            }
        });
        // Unchecked cast: the FILE_LIST extra must be a serialized ArrayList of FileVO.
        List<FileVO> files = (ArrayList<FileVO>) getIntent().getSerializableExtra(Constants.FILE_LIST);
        fileAdapter = new FileAdapter(this, files, msgType, getIntent().getStringExtra(Constants.FIRST_USER_ID),
                getIntent().getStringExtra(Constants.OTHER_USER_ID), getIntent().getStringExtra(Constants.GROUP_ID),
                getIntent().getStringExtra(Constants.CREATOR_ID), getIntent().getStringArrayListExtra(Constants.ADMIN_IDS), true);
        // Multi mode makes the adapter track selections, which deleteSelected reads back through
        // getSelected.
        fileAdapter.setMultiMode(true);
        ListView listView = new ListView(this);
        listView.setAdapter(fileAdapter);
        ((FrameLayout) findViewById(R.id.disk_content)).addView(listView);
    }

    private void deleteSelected() {
        List<String> ids = new ArrayList<>();
        for (FileVO vo : fileAdapter.getSelected()) {
            ids.add(vo.getId());
        }
        // With nothing selected, the user only gets a toast and no request goes out.
        if (ids.isEmpty()) {
            ToastUtils.showToast(this, "请选择文件");
            return;
        }
        RequestParams params = new RequestParams();
        // Selected ids 12 and 15 are sent as ids=12,15.
        params.put("ids", TextUtils.join(",", ids));
        // Any msgType other than "group", including null, uses the FIRST_USER_ID and OTHER_USER_ID
        // pair.
        if ("group".equals(msgType)) {
            params.put("groupId", getIntent().getStringExtra(Constants.GROUP_ID));
        } else {
            params.put("user1", getIntent().getStringExtra(Constants.FIRST_USER_ID));
            params.put("user2", getIntent().getStringExtra(Constants.OTHER_USER_ID));
        }
        HttpUtils.get("delete", params, new JsonResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                if ("0".equals(response.optString("errcode"))) {
                    // The event is sent before finish and is the only signal of the deletion; no
                    // result is set for the caller.
                    UIEventManager.getInstance().broadcast(new UIEvent(UIEventType.MultiDeleteFileSuccess));
                    finish();
                } else {
                    ToastUtils.showToast(MultiFileActivity.this, response.optString("errmsg"));
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // A network failure leaves the selection in place, so delete can be pressed again.
                ToastUtils.showToast(MultiFileActivity.this, getString(R.string.network_error));
            }
        });
    }
}
