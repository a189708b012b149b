package com.neusoft.snap.vo;

/**
 * H5 页面请求下载的附件（gotoDownload 的参数）
 */
public class AttachDownloadVO {
}
