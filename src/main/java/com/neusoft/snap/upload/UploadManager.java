/*
 * Runs uploads one at a time. addTask registers a task in UploadTaskRegistry and queues it. next
 * starts the head of the queue only when nothing is running. The handler's onFinish clears running
 * and starts the following task. init must be called before addTask, because queue starts as null.
 */
package com.neusoft.snap.upload;

import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.network.http.JsonResponseHandler;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.db.SnapDBManager;
import com.neusoft.snap.utils.HttpUtils;

import org.json.JSONObject;

import java.util.LinkedList;

/**
 * 网盘后台上传队列：逐个 multipart 上传，以 UploadMsg 事件报告
 * 2 进度、3 完成（删除本地记录）、4 失败、5 队列有变化；已接收的上传 id 不再重复加入
 */
public class UploadManager {
    private static LinkedList<UploadTaskVO> queue;
    /**
     * The task currently uploading, or null when idle; next uses it as the only guard against
     * parallel uploads.
     */
    private static UploadTaskVO running;

    public static void init() {
        if (queue == null) {
            queue = new LinkedList<>();
        }
    }

    public static void addTask(UploadTaskVO task) {
        if (UploadTaskRegistry.taskMap.containsKey(task.getUploadId())) {
            return;
        }
        // The task is registered before it is queued, so a second add with the same id returns
        // early.
        UploadTaskRegistry.taskMap.put(task.getUploadId(), task);
        queue.add(task);
        broadcast(5, null, null, null);
        next();
    }

    private static void next() {
        if (running != null || queue.isEmpty()) {
            return;
        }
        // Polling and marking the task as running in one statement keeps later calls to next from
        // starting a second upload.
        final UploadTaskVO task = running = queue.poll();
        final String id = task.getUploadId();
        HttpUtils.upload(task.getUrl(), task.getRequestParams(), new JsonResponseHandler() {
            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                // The percentage is computed with long values; for example, 512 of 2048 bytes
                // gives 25. Math.max stops a zero total from causing a division by zero.
                broadcast(2, id, (int) (bytesWritten * 100 / Math.max(totalSize, 1)), null);
            }

            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                if ("0".equals(response.optString("errcode"))) {
                    // Only errcode "0" removes the stored task from the database, so failed tasks
                    // keep their record.
                    SnapDBManager.getInstance(SnapApplication.getAppContext()).deleteUploadTask(id);
                    broadcast(3, id, null, null);
                } else {
                    broadcast(4, id, null, response.optString("errmsg"));
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                broadcast(4, id, null, "上传失败");
            }

            @Override
            public void onFinish() {
                // The queue moves on only here, whether the upload succeeded or failed.
                running = null;
                next();
            }
        });
    }

    private static void broadcast(int type, String uploadId, Integer progress, String msg) {
        UIEvent event = new UIEvent(UIEventType.UploadMsg);
        event.putData("uploadMsgType", type);
        event.putData("uploadId", uploadId);
        event.putData("uploadProgress", progress);
        event.putData("uploadMsg", msg);
        UIEventManager.getInstance().broadcast(event);
    }
}
