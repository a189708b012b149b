/*
 * Uploads local images in one multipart request and reports through UploadCallback; every path
 * must be a regular file before anything is sent, and the reply's images array becomes ImageVO
 * objects.
 */
package com.neusoft.nmaf.upload;

import android.app.Activity;

import com.neusoft.nmaf.im.url.UrlBuilder;
import com.neusoft.nmaf.network.http.JsonResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.utils.HttpUtils;
import com.neusoft.snap.utils.JsonUtils;
import com.neusoft.snap.utils.ToastUtils;
import com.neusoft.snap.vo.ImageVO;
import com.zalteto.fjwl.R;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

/**
 * 动态图片上传：所有图片一次 multipart 上传，返回每张图片的 ImageVO（顺序同 paths）
 */
public class ImageUploader {

    public interface UploadCallback {
        void onStart();

        /** 有图片文件不存在或上传失败，参数为未上传的路径 */
        void onUploadFailed(ArrayList<String> notUploaded);

        void onUploadSuccess(ArrayList<ImageVO> list);

        void onError(String msg);
    }

    public static void upload(final Activity activity, final ArrayList<String> paths, final UploadCallback callback) {
        RequestParams params = new RequestParams();
        ArrayList<String> missing = new ArrayList<String>();
        // Each file gets a key carrying its index, so paths a and b go up as mfiles0 and mfiles1.
        for (int i = 0; i < paths.size(); i++) {
            File file = new File(paths.get(i));
            if (file.isFile()) {
                // The Object cast picks the overload that skips the existence check, which isFile
                // has already done.
                params.put("mfiles" + i, (Object) file);
            } else {
                missing.add(paths.get(i));
            }
        }
        // Nothing is sent when any path is missing, and onStart is never called in that case.
        if (!missing.isEmpty()) {
            callback.onUploadFailed(missing);
            return;
        }
        HttpUtils.upload(UrlBuilder.getMobileApiUrl() + "image/upload", params, new JsonResponseHandler() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(JSONObject response) {
                JSONObject result = response.optJSONObject("result");
                // Success needs code 0 and a result object; otherwise the server msg is passed on,
                // or the request_error string when msg is absent.
                if (response.optInt("code", -1) != 0 || result == null) {
                    callback.onError(response.optString("msg", activity.getString(R.string.request_error)));
                    return;
                }
                callback.onUploadSuccess(new ArrayList<ImageVO>(
                        JsonUtils.toList(String.valueOf(result.optJSONArray("images")), ImageVO.class)));
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // A transport failure shows a toast and returns the caller's whole list as not
                // uploaded.
                ToastUtils.show(activity, activity.getString(R.string.network_error));
                callback.onUploadFailed(paths);
            }
        });
    }
}
