/*
 * Names the kinds of UI events the app raises, such as received messages, group changes, file
 * operations and chat clicks; the constants carry no data and are kept in alphabetical order, and
 * inserting one shifts the ordinals of those after it.
 */
package com.neusoft.nmaf.im.ui.event;

public enum UIEventType {
    CommandClick, ConferenceMsg, CreateFolderSuccess, DeleteFileSuccess, DisMissMicroBlog, GetConfigInfoSuccess,
    GroupCreatorChangeChangeMsg, GroupExitMsg, GroupMemChangeMsg, GroupNameChangeMsg, HideCustomView, LoginSuc,
    MeetingGroupAdminChanged, MeetingGroupAdminUpload, MeetingGroupUserBanned, MultiDeleteFileSuccess, OpenCamra,
    PanMoveSuccess, ReceivedGroupMsg, ReceivedSecurityMsg, ReceivedSingleMsg, RefreshAnnouncementUnread,
    RefreshGroupApplyList, RefreshImList, RefreshMicroBlog, RenameFileSuccess, ReturnFromH5Center, ShowCustomView,
    UIChatAvatarLongClick, UIChatMessageBubbleLongClick, UIChatMessageFailIconClick, UpdateTeamMainMsg,
    UpdateUnreadEnhancedMsg, UpdateUserInfoMsg, UploadMsg, UploadProgressNotice, WenLianAuthStateMsg
}
