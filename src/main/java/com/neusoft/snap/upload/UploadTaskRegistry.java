/*
 * Process-wide map from upload id to task, iterated in the order entries were put.
 */
package com.neusoft.snap.upload;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * UploadManager 已接收（排队或上传中）的任务：上传 id → 任务
 */
public class UploadTaskRegistry {
    public static final Map<String, UploadTaskVO> taskMap = new LinkedHashMap<>();
}
