/*
 * Intent extra keys and fixed values shared between pages for groups, users, messages, the online
 * disk and sorting, plus the upload size limit. Each key's string must match the one the receiving
 * page reads with, so changing a value here changes it on both sides only where both use the
 * constant. The limit works out to 100 × 1024 × 1024 = 104,857,600 bytes, computed as a long.
 */
package com.neusoft.nmaf.common;

/** 页面间传参的键和取值 */
public class Constants {
    public static final String CREATOR_ID = "creatorId";
    public static final String ADMIN_IDS = "adminIds";
    public static final String FIRST_USER_ID = "firstUserId";
    public static final String OTHER_USER_ID = "otherUserId";
    public static final String GROUP_ID = "groupId";
    public static final String MESSAGE_TYPE = "messageType";
    public static final String CAN_OPERATE = "canOperate";
    public static final String PATH_ID = "pathId";
    public static final String DISK_TITLE = "DISK_TITLE";
    public static final String DISK_TYPE = "DISK_TYPE";
    public static final String FILE_LIST = "fileList";
    public static final String ONLINE_DISK_FOLDER_ID = "ONLINE_DISK_FOLDER_ID";
    public static final String ONLINE_DISK_FOLDER_NAME = "ONLINE_DISK_FOLDER_NAME";
    /** 网盘类型："0" 我的网盘，"1" 群组网盘 */
    public static final String DISK_TYPE_GROUP = "1";
    public static final String SORT_TIME_ASC = "time_asc";
    public static final String SORT_TIME_DESC = "time_desc";
    /** 单个上传文件上限 100MB */
    public static final long MAX_UPLOAD_FILE_SIZE = 100L * 1024 * 1024;
}
