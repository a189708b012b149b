/*
 * Creates a folder in the online disk. onCreate puts a single-line name field into the disk page
 * and wires the title bar's confirm action to createFolder. createFolder sends the parent id from
 * PATH_ID and the trimmed name to the mkdir endpoint, scoped to a group or to a pair of users by
 * MESSAGE_TYPE. On errcode "0" it broadcasts CreateFolderSuccess and closes; other answers and
 * network failures stay on screen with a toast.
 */
package com.neusoft.snap.activities.onlinedisk;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.common.Constants;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.network.http.JsonResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.utils.HttpUtils;
import com.neusoft.snap.utils.ToastUtils;
import com.zalteto.fjwl.R;

import org.json.JSONObject;

/**
 * 在网盘当前目录（PATH_ID）下新建文件夹，成功后广播 CreateFolderSuccess
 */
public class CreateFolderActivity extends NmafFragmentActivity {
    /**
     * Read only when the confirm action fires.
     */
    private EditText nameEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disk_page);
        SnapTitleBar titleBar = initTitleBar(R.id.title_bar, "新建文件夹");
        titleBar.setRightLayoutText("确定");
        titleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createFolder();
            }
        });
        nameEdit = new EditText(this);
        nameEdit.setHint("文件夹名称");
        nameEdit.setSingleLine(true);
        ((FrameLayout) findViewById(R.id.disk_content)).addView(nameEdit, FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
    }

    private void createFolder() {
        RequestParams params = new RequestParams();
        params.put("parentId", getIntent().getStringExtra(Constants.PATH_ID));
        // An all-blank entry trims to an empty string, which is still sent; any rejection comes
        // back as errmsg and is toasted.
        params.put("name", nameEdit.getText().toString().trim());
        // Any MESSAGE_TYPE other than "group", including none, takes the two-user branch with
        // FIRST_USER_ID and OTHER_USER_ID.
        if ("group".equals(getIntent().getStringExtra(Constants.MESSAGE_TYPE))) {
            params.put("groupId", getIntent().getStringExtra(Constants.GROUP_ID));
        } else {
            params.put("user1", getIntent().getStringExtra(Constants.FIRST_USER_ID));
            params.put("user2", getIntent().getStringExtra(Constants.OTHER_USER_ID));
        }
        HttpUtils.get("mkdir", params, new JsonResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                if ("0".equals(response.optString("errcode"))) {
                    // The event is sent before finish, and it is the only signal other screens
                    // get; nothing is returned through setResult.
                    UIEventManager.getInstance().broadcast(new UIEvent(UIEventType.CreateFolderSuccess));
                    finish();
                } else {
                    ToastUtils.showToast(CreateFolderActivity.this, response.optString("errmsg"));
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // A network failure keeps the screen and the typed name, so the user can confirm
                // again.
                ToastUtils.showToast(CreateFolderActivity.this, getString(R.string.network_error));
            }
        });
    }
}
