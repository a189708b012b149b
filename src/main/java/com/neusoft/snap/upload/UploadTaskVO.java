/*
 * Upload task record whose request is kept as JSON text so it can be stored and re-sent later. The
 * seven-argument constructor builds a new task with a random upload id and turns a RequestParams
 * into that text. The nine-argument constructor takes stored values as they are, including the row
 * id. getRequestParams rebuilds a RequestParams from the text. Only file paths are kept, so the
 * files must still exist there when the request is rebuilt.
 */
package com.neusoft.snap.upload;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.neusoft.nmaf.network.http.RequestParams;

import java.io.File;
import java.io.Serializable;
import java.util.Map;
import java.util.UUID;

/**
 * 网盘上传任务（greenDAO 实体，表 UPLOAD_TASK_VO）；请求参数以 JSON 保存，文件参数记其路径
 */
public class UploadTaskVO implements Serializable {

    /**
     * Fixed value, so the serialized form is checked against this number rather than one computed
     * from the class shape.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Null until setId or the full constructor supplies it.
     */
    private Long id;
    /**
     * Random UUID for each new task; the adapter uses it as the key for rows and status text.
     */
    private String uploadId;
    private String targetId;
    private String msgType;
    private String url;
    /** {"params":{名:值}, "files":{名:路径}} */
    private String params;
    private String filePath;
    private String fileName;
    private String uploadPathID;

    public UploadTaskVO() {
    }

    /**
     * params must be non-null, since its text and file maps are read directly. For example, field
     * name=a and file file=/sdcard/x.jpg become
     * {"params":{"name":"a"},"files":{"file":"/sdcard/x.jpg"}}.
     */
    public UploadTaskVO(String targetId, String msgType, String url, RequestParams params, String filePath,
                        String fileName, String pathId) {
        // Generated on every construction, so two tasks for the same file get distinct ids.
        this.uploadId = UUID.randomUUID().toString();
        this.targetId = targetId;
        this.msgType = msgType;
        this.url = url;
        Gson gson = new Gson();
        JsonObject json = new JsonObject();
        json.add("params", gson.toJsonTree(params.getParams()));
        JsonObject files = new JsonObject();
        for (Map.Entry<String, File> e : params.getFiles().entrySet()) {
            // Only the absolute path goes into the text, never the file contents.
            files.addProperty(e.getKey(), e.getValue().getAbsolutePath());
        }
        json.add("files", files);
        this.params = json.toString();
        this.filePath = filePath;
        this.fileName = fileName;
        this.uploadPathID = pathId;
    }

    public UploadTaskVO(Long id, String uploadId, String targetId, String msgType, String url, String params,
                        String filePath, String fileName, String uploadPathID) {
        this.id = id;
        this.uploadId = uploadId;
        this.targetId = targetId;
        this.msgType = msgType;
        this.url = url;
        this.params = params;
        this.filePath = filePath;
        this.fileName = fileName;
        this.uploadPathID = uploadPathID;
    }

    /** 由保存的 JSON 重建请求参数 */
    public RequestParams getRequestParams() {
        RequestParams requestParams = new RequestParams();
        // Text written by the first constructor always has both keys. Text lacking either makes
        // getAsJsonObject return null, and the loop then throws.
        JsonObject json = new Gson().fromJson(params, JsonObject.class);
        for (Map.Entry<String, com.google.gson.JsonElement> e : json.getAsJsonObject("params").entrySet()) {
            requestParams.put(e.getKey(), e.getValue().getAsString());
        }
        for (Map.Entry<String, com.google.gson.JsonElement> e : json.getAsJsonObject("files").entrySet()) {
            // The (Object) cast keeps this call from binding to the String overload used for the
            // text fields above.
            requestParams.put(e.getKey(), (Object) new File(e.getValue().getAsString()));
        }
        return requestParams;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUploadId() {
        return uploadId;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getUrl() {
        return url;
    }

    public String getParams() {
        return params;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public String getUploadPathID() {
        return uploadPathID;
    }
}
