/*
 * Backs the chat screen's message list. The adapter keeps a list of received-message beans and
 * turns each one into a numeric view type, based on its message kind and on whether the current
 * user sent it. It inflates the matching layout when no recycled row is available, then binds the
 * row's text, images and listeners. The list is the caller's own list, stored by reference, so
 * additions, removals and sorting here change it directly, and each change ends with
 * notifyDataSetChanged. Shared listener fields read the message from the tapped view's plain tag
 * or its R.id.tag_msg tag, then start an activity or broadcast a UIEvent. The conversation id, the
 * conversation kind and the current user id are fixed at construction and steer names, avatars,
 * layouts and file paths.
 */
package com.neusoft.snap.adapter;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteto.fjwl.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.neusoft.androidlib.utils.ClipboardUtils;
import com.neusoft.androidlib.utils.DensityUtils;
import com.neusoft.libuicustom.ListDialog;
import com.neusoft.nmaf.common.ActivityLauncher;
import com.neusoft.nmaf.common.FileTypeUtils;
import com.neusoft.nmaf.common.Constants;
import com.neusoft.nmaf.im.MessageLinkParser;
import com.neusoft.nmaf.utils.StringUtils;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.beans.ReceivedMessageBaseBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageFileBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageLinkBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageMsgJsonBean;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.im.url.UrlBuilder;
import com.neusoft.nmaf.network.http.EmptyResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.activities.ImagePagerActivity;
import com.neusoft.snap.activities.group.team.TeamDiscussDetailActivity;
import com.neusoft.snap.activities.im.ApplyGroupActivity;
import com.neusoft.snap.activities.im.ChatActivity;
import com.neusoft.snap.activities.im.VideoPlayerActivity;
import com.neusoft.snap.activities.map.LocationShowActivity;
import com.neusoft.snap.activities.officialAccounts.ArticleDetailActivity;
import com.neusoft.snap.activities.officialAccounts.OfficialAccountDetailActivity;
import com.neusoft.snap.activities.onlinedisk.OnlineDiskActivity;
import com.neusoft.snap.activities.onlinedisk.ShareFolderActivity;
import com.neusoft.snap.activities.webView.CommunityActivity;
import com.neusoft.snap.activities.webView.H5AppActivity;
import com.neusoft.snap.aisearch.AiSearchHelper;
import com.neusoft.snap.aisearch.contacts.MultipleContactsActivity;
import com.neusoft.snap.aisearch.multi.AIComplexActivity;
import com.neusoft.snap.aisearch.multi.MultiResultActivity;
import com.neusoft.snap.conference.conflist.ConferenceListActivity;
import com.neusoft.snap.conference.detail.ConferenceDetailInfoActivtiy;
import com.neusoft.snap.conference.reservation.ReserveConferenceActivity;
import com.neusoft.snap.conference.start.JoinConferenceActivity;
import com.neusoft.snap.db.SnapDBManager;
import com.neusoft.snap.onlinedisk.detail.FileDetailActivity;
import com.neusoft.snap.onlinedisk.detail.NetFileDetailActivity;
import com.neusoft.snap.onlinedisk.utils.FileIconUtils;
import com.neusoft.snap.storage.StorageUtils;
import com.neusoft.snap.utils.AppSettings;
import com.neusoft.snap.utils.ChatMessageUtils;
import com.neusoft.snap.utils.CommonUtils;
import com.neusoft.snap.utils.DateUtils;
import com.neusoft.snap.utils.FileDownloader;
import com.neusoft.snap.utils.FileSizeUtil;
import com.neusoft.snap.utils.GroupMemberHelper;
import com.neusoft.snap.utils.HttpUtils;
import com.neusoft.snap.utils.IntentUtils;
import com.neusoft.snap.utils.JsonUtils;
import com.neusoft.snap.utils.NetworkUtils;
import com.neusoft.snap.utils.ResourceUtils;
import com.neusoft.snap.utils.SpanUtils;
import com.neusoft.snap.utils.TokenUtils;
import com.neusoft.snap.utils.ToastUtils;
import com.neusoft.snap.views.BubbleImageView;
import com.neusoft.snap.views.CircleImageView;
import com.neusoft.snap.views.VoicePlayClickListener;
import com.neusoft.snap.vo.AddressInfoVO;
import com.neusoft.snap.vo.CardVO;
import com.neusoft.snap.vo.FileVO;
import com.neusoft.snap.vo.GroupCardVO;
import com.neusoft.snap.vo.OfficialAccountsMsgVO;
import com.neusoft.snap.yxy.view.YxyTaskActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.belrorix.emoji.EmojiconTextView;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天界面消息列表适配器
 */
public class ChatMessageAdapter extends BaseAdapter {
    /**
     * Relative REST path for voice downloads. The full URL is the file base URL, then this path,
     * then fileId and tenantId query parameters; it is built when a received voice row is bound.
     */
    private static final String DOWNLOAD_REST_URL = "mobile/file/voice/download";
    /**
     * Backing list for every row. The constructor replaces this empty list with the caller's list,
     * and all reads go through getMessages(), so position n in the ListView is index n here.
     */
    private List<ReceivedMessageBodyBean> messages = new ArrayList<ReceivedMessageBodyBean>();
    private Context mContext;
    private ImageLoader imageLoader;
    /**
     * Root folder for voice files. Each conversation gets a subfolder named after its target id,
     * and a voice file inside it is named "<fileId>.<ext>".
     */
    private String path = StorageUtils.getVoicePath();
    /**
     * Current user's id, read once in the constructor. Comparing a message's sender with it
     * decides between the sent and the received variant of most view types.
     */
    private String selfUserId = "";
    /**
     * Conversation id. It names the voice subfolder and is handed on to the image viewer, the
     * voice player and the file detail screen.
     */
    private String targetId = "";
    private LayoutInflater mInflater;
    private String downloadUrl = DOWNLOAD_REST_URL;
    /**
     * Voice bubble width bounds in pixels, 20% and 65% of the screen width. A bubble starts at the
     * minimum and grows with duration up to the maximum.
     */
    private int minVoiceWidth;
    private int maxVoiceWidth;
    /**
     * Image loader option sets, one per kind of picture shown in rows. Each names its own
     * placeholder drawables, so an empty, loading or failed image shows a picture that suits the
     * row.
     */
    private DisplayImageOptions personAvatarOptions;
    private DisplayImageOptions microAppImageOptions;
    private DisplayImageOptions locationImageOptions;
    private DisplayImageOptions sentVideoCoverOptions;
    private DisplayImageOptions receivedVideoCoverOptions;
    private DisplayImageOptions receivedImageOptions;
    private DisplayImageOptions sentImageOptions;
    private DisplayImageOptions officialBigImageOptions;
    private DisplayImageOptions officialSmallImageOptions;
    private DisplayImageOptions webUrlImageOptions;
    private DisplayImageOptions microAppIconOptions;
    private DisplayImageOptions contactImageOptions;
    /**
     * Used by the constructor to read the display width for the voice bubble bounds.
     */
    private WindowManager windowManager;
    /**
     * Scratch reference to the layout params of the voice bubble being bound; its width is
     * rewritten for each voice row that shows a duration.
     */
    private ViewGroup.LayoutParams layoutParams;
    /**
     * Conversation kind, such as "group", "teamGroup", "groupMeeting" or "micro_app_msg". It
     * decides whether nicknames show, which team screen opens, whether team blocks are filled and
     * whether micro app image options are built.
     */
    private String targetType;

    // 网页链接点击，tag为链接地址
    private View.OnClickListener openH5Listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String url = (String) v.getTag();
            if (!TextUtils.isEmpty(url)) {
                Intent intent = new Intent(mContext, H5AppActivity.class);
                intent.putExtra("H5_URL", url);
                intent.putExtra("H5_TITLE", "");
                intent.putExtra("IS_FROM_IM", true);
                mContext.startActivity(intent);
            }
        }
    };

    // 公众号卡片及公众号文章卡片点击
    private View.OnClickListener articleCardClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ReceivedMessageFileBean fileBean = (ReceivedMessageFileBean) v.getTag();
            if (fileBean != null) {
                if (TextUtils.equals(fileBean.getFrom(), "public_account")) {
                    Intent intent = new Intent(mContext, OfficialAccountDetailActivity.class);
                    intent.putExtra("id", fileBean.getId());
                    mContext.startActivity(intent);
                } else if (TextUtils.equals(fileBean.getFrom(), "public_account_article")) {
                    OfficialAccountsMsgVO officialAccountsMsgVo = JsonUtils.fromJson(fileBean.getContent(),
                            OfficialAccountsMsgVO.class);
                    if (officialAccountsMsgVo != null) {
                        Intent intent = new Intent(mContext, ArticleDetailActivity.class);
                        intent.putExtra("OFFCIAL_ACCOUNT_ARTICLE", officialAccountsMsgVo);
                        intent.putExtra("H5_TITLE_FIX_FLAG", true);
                        mContext.startActivity(intent);
                    }
                }
            }
        }
    };

    // 群二维码名片点击
    private View.OnClickListener groupCardClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            GroupCardVO groupCardVO = (GroupCardVO) v.getTag();
            if (groupCardVO != null) {
                Intent intent = new Intent(mContext, ApplyGroupActivity.class);
                intent.putExtra("groupId", groupCardVO.groupId);
                intent.putExtra("GROUP_TYPE", String.valueOf(groupCardVO.groupType));
                intent.putExtra("groupName", groupCardVO.groupName);
                mContext.startActivity(intent);
            }
        }
    };

    // 名片点击
    private View.OnClickListener contactCardClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ReceivedMessageBodyBean bodyBean = (ReceivedMessageBodyBean) v.getTag();
            if (bodyBean != null) {
                CardVO cardVO = bodyBean.getMessage().getFmfb().getContact();
                if (cardVO != null) {
                    ActivityLauncher.Options chatoptions = new ActivityLauncher.Options();
                    chatoptions.setUserId(cardVO.getUserId());
                    ActivityLauncher.openUserInfo(mContext, chatoptions);
                }
            }
        }
    };

    // 视频点击
    private View.OnClickListener videoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ReceivedMessageBodyBean bodyBean = (ReceivedMessageBodyBean) v.getTag();
            if (bodyBean != null) {
                String videoId = bodyBean.getMessage().getFmfb().getId();
                String videoName = bodyBean.getMessage().getFmfb().getName();
                Intent intent = new Intent();
                intent.setClass(mContext, VideoPlayerActivity.class);
                intent.putExtra("video_id", videoId);
                intent.putExtra("video_name", videoName);
                mContext.startActivity(intent);
            }
        }
    };

    // 文本消息中链接点击：网址、电话、指令
    private View.OnClickListener linkClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final ReceivedMessageLinkBean linkBean = (ReceivedMessageLinkBean) v.getTag();
            if (linkBean != null) {
                if (TextUtils.equals(linkBean.getType(), "link_url")) {
                    Intent intent = new Intent(mContext, H5AppActivity.class);
                    intent.putExtra("H5_URL", linkBean.getText());
                    intent.putExtra("H5_TITLE", "");
                    intent.putExtra("IS_FROM_IM", true);
                    mContext.startActivity(intent);
                } else if (TextUtils.equals(linkBean.getType(), "link_phone")) {
                    // Each item label is a localized prefix followed by the number itself, so the
                    // user sees the number in both the copy choice and the call choice.
                    List<ListDialog.Item> items = new ArrayList<ListDialog.Item>();
                    items.add(new ListDialog.Item(ResourceUtils.getString(R.string.copy_msg) + linkBean.getText(),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // A failed clipboard copy is printed, and the dialog action
                                    // then has no effect.
                                    try {
                                        ClipboardUtils.copy(mContext, linkBean.getText());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }));
                    items.add(new ListDialog.Item(ResourceUtils.getString(R.string.msg_call) + linkBean.getText(),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    ActivityLauncher.callPhone(mContext, linkBean.getText());
                                }
                            }));
                    ListDialog dialog = new ListDialog(mContext);
                    for (ListDialog.Item item : items) {
                        dialog.addItem(item);
                    }
                    dialog.init();
                    dialog.show();
                } else if (TextUtils.equals(linkBean.getType(), "link_command")) {
                    UIEvent event = new UIEvent();
                    event.setType(UIEventType.CommandClick);
                    event.putData("message", linkBean);
                    UIEventManager.getInstance().broadcast(event);
                }
            }
        }
    };

    // 共享文件夹点击
    private View.OnClickListener folderClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ReceivedMessageBodyBean bodyBean = (ReceivedMessageBodyBean) v.getTag();
            if (bodyBean != null) {
                try {
                    Intent intent = new Intent(mContext, ShareFolderActivity.class);
                    intent.putExtra("shareId", bodyBean.getMessage().getFmfb().getshareId());
                    intent.putExtra("dirId", bodyBean.getMessage().getFmfb().getId());
                    intent.putExtra("dirName", bodyBean.getMessage().getFmfb().getName());
                    intent.putExtra("owner", bodyBean.getMessage().getFmfb().getOwner());
                    intent.putExtra("ownerName", bodyBean.getMessage().getFmfb().getOwnerName());
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    // 地理位置点击
    private View.OnClickListener locationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ReceivedMessageBodyBean bodyBean = (ReceivedMessageBodyBean) v.getTag();
            if (bodyBean != null) {
                String[] latlngStrings = StringUtils.split(bodyBean.getMessage().getFmfb().getLocation(), ",");
                if (latlngStrings.length == 2) {
                    try {
                        Intent intent = new Intent(mContext, LocationShowActivity.class);
                        intent.putExtra("latitude", StringUtils.toDouble(latlngStrings[0], 0.0));
                        intent.putExtra("longitude", StringUtils.toDouble(latlngStrings[1], 0.0));
                        AddressInfoVO addressInfoVo = JsonUtils.fromJson(bodyBean.getMessage().getFmfb().getInfo(),
                                AddressInfoVO.class);
                        if (addressInfoVo != null) {
                            intent.putExtra("address", addressInfoVo.getAddress());
                            intent.putExtra("name", addressInfoVo.getName());
                        }
                        mContext.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    // 团队会议、讨论消息点击
    private View.OnClickListener teamClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ReceivedMessageBodyBean bodyBean = (ReceivedMessageBodyBean) v.getTag();
            if (bodyBean != null) {
                Intent intent = new Intent();
                if (TextUtils.equals(targetType, "teamGroup")) {
                    intent.setClass(mContext, TeamDiscussDetailActivity.class);
                    if (TextUtils.equals(bodyBean.getMessage().getType(), "meeting")) {
                        // setComponent replaces the component set by setClass with the same class
                        // name under this app's package, so the target screen stays the same.
                        intent.setComponent(new ComponentName(mContext.getPackageName(),
                                "com.neusoft.snap.activities.group.team.TeamDiscussDetailActivity"));
                        intent.putExtra("TEAM_TYPE", false);
                    } else if (TextUtils.equals(bodyBean.getMessage().getType(), "discussion")) {
                        intent.setComponent(new ComponentName(mContext.getPackageName(),
                                "com.neusoft.snap.activities.group.team.TeamDiscussDetailActivity"));
                        intent.putExtra("TEAM_TYPE", true);
                    }
                    // The message id identifies the discussion or meeting, and the message's
                    // recipient is passed as the team id.
                    intent.putExtra("TEAM_DISCUSS_ID", bodyBean.getMessage().getId());
                    intent.putExtra("TEAM_TEAM_ID", bodyBean.getRecipient());
                    mContext.startActivity(intent);
                } else if (TextUtils.equals(targetType, "groupMeeting")) {
                    if (TextUtils.equals(bodyBean.getMessage().getType(), "meeting")) {
                        ConferenceDetailInfoActivtiy.start(mContext, bodyBean.getRecipient());
                    } else if (TextUtils.equals(bodyBean.getMessage().getType(), "discussion")) {
                        intent.setClass(mContext, TeamDiscussDetailActivity.class);
                        intent.setComponent(new ComponentName(mContext.getPackageName(),
                                "com.neusoft.snap.activities.group.team.TeamDiscussDetailActivity"));
                        intent.putExtra("TEAM_TYPE", true);
                        intent.putExtra("TEAM_DISCUSS_ID", bodyBean.getMessage().getId());
                        intent.putExtra("TEAM_TEAM_ID", bodyBean.getRecipient());
                        mContext.startActivity(intent);
                    }
                }
            }
        }
    };

    // 小助手在线投票消息点击
    private View.OnClickListener voteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                ReceivedMessageBodyBean bodyBean = (ReceivedMessageBodyBean) v.getTag();
                if (bodyBean != null) {
                    Intent intent = new Intent(mContext, H5AppActivity.class);
                    String redirectUri = bodyBean.getMessage().getMsgJson().redirectUri;
                    intent.putExtra("H5_URL", TextUtils.isEmpty(redirectUri)
                            ? bodyBean.getMessage().getMsgJson().redirectWebUri : redirectUri);
                    intent.putExtra("H5_TITLE", "");
                    intent.putExtra("H5_COOKIECO_FLAG", true);
                    mContext.startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    // 发送失败图标点击
    private View.OnClickListener resendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ReceivedMessageBodyBean bodyBean = (ReceivedMessageBodyBean) v.getTag(R.id.tag_msg);
            if (bodyBean != null) {
                UIEvent event = new UIEvent();
                event.setType(UIEventType.UIChatMessageFailIconClick);
                event.putData("message", bodyBean);
                UIEventManager.getInstance().broadcast(event);
            }
        }
    };

    // 消息气泡长按
    private View.OnLongClickListener bubbleLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            ReceivedMessageBodyBean bodyBean = (ReceivedMessageBodyBean) v.getTag(R.id.tag_msg);
            if (bodyBean != null) {
                UIEvent event = new UIEvent();
                event.setType(UIEventType.UIChatMessageBubbleLongClick);
                event.putData("message", bodyBean);
                UIEventManager.getInstance().broadcast(event);
                bodyBean.setLongClick(true);
            }
            return true;
        }
    };

    // 头像长按
    private View.OnLongClickListener avatarLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            ReceivedMessageBodyBean bodyBean = (ReceivedMessageBodyBean) v.getTag(R.id.tag_msg);
            if (bodyBean != null) {
                UIEvent event = new UIEvent();
                event.setType(UIEventType.UIChatAvatarLongClick);
                event.putData("message", bodyBean);
                UIEventManager.getInstance().broadcast(event);
            }
            return true;
        }
    };

    // 任务消息点击：标记已读并打开任务
    private View.OnClickListener taskClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                ReceivedMessageBodyBean bodyBean = (ReceivedMessageBodyBean) v.getTag(R.id.tag_msg);
                bodyBean.setReadState(1);
                String messageJson = JsonUtils.toJson(bodyBean);
                SnapDBManager.getInstance(SnapApplication.context).updateMessageContent(messageJson, bodyBean.getId());
                reportReadState(bodyBean.getId(), bodyBean.getRecipient());
                notifyDataSetChanged();
                IntentUtils.openTaskDetail(mContext, bodyBean.getMessage().getId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    // 公众号图文消息点击
    private View.OnClickListener officialAccountClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            OfficialAccountsMsgVO officialAccountsMsgVo = (OfficialAccountsMsgVO) v.getTag();
            if (officialAccountsMsgVo != null) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("OFFCIAL_ACCOUNT_ARTICLE", officialAccountsMsgVo);
                intent.putExtras(bundle);
                intent.putExtra("H5_TITLE_FIX_FLAG", true);
                intent.setClass(mContext, ArticleDetailActivity.class);
                mContext.startActivity(intent);
            }
        }
    };

    // AI 卡片点击
    private View.OnClickListener aiCardClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (CommonUtils.isFastClick()) {
                return;
            }
            ReceivedMessageBodyBean bodyBean = (ReceivedMessageBodyBean) v.getTag(R.id.tag_msg);
            if (bodyBean == null) {
                return;
            }
            ReceivedMessageFileBean fileBean = bodyBean.getMessage().getFmfb();
            String subType = bodyBean.getMessage().getSubType();
            if ("file".equals(subType)) {
                // A current user of type 1 cannot open a file whose "from" is "OhwyaaFile". Every
                // other combination goes on to the file detail screen.
                boolean isRestrictedUser = UserProfileManager.getInstance().getCurrentUser().getType() == 1;
                boolean isOhwyaaFile = TextUtils.equals("OhwyaaFile", fileBean.getFrom());
                if (isOhwyaaFile && isRestrictedUser) {
                    ToastUtils.show(SnapApplication.context, R.string.ai_ohwyaa_file_permission_denied);
                } else {
                    FileVO fileVO = new FileVO();
                    // An empty creation time is passed through unchanged. Otherwise the string is
                    // parsed as a Long and formatted by CommonUtils.
                    String createTime = fileBean.getCreateTime();
                    String uploadTime = !TextUtils.isEmpty(createTime)
                            ? CommonUtils.formatTime(Long.valueOf(createTime)) : createTime;
                    String creatorName = fileBean.getCreatorName();
                    // Falls back to the current user's name when the file has no creator name and
                    // a current user exists.
                    String description = TextUtils.isEmpty(creatorName)
                            && UserProfileManager.getInstance().getCurrentUser() != null
                            ? UserProfileManager.getInstance().getCurrentUser().getUserName() : creatorName;
                    // The source key given to FileDetailActivity depends only on whether the file
                    // is an "OhwyaaFile".
                    String fileFrom = isOhwyaaFile ? "ai_ohwyaa" : "onlineDiskGroup";
                    fileVO.setType(fileBean.getExt());
                    fileVO.setUploadTime(uploadTime);
                    fileVO.setName(fileBean.getName());
                    fileVO.setDescription(description);
                    fileVO.setSizeInBytes(fileBean.getSize().toString());
                    fileVO.setPreview(fileBean.getDownloadUrl());
                    fileVO.setId(fileBean.getId());
                    fileVO.setUid(fileBean.getuId());
                    FileDetailActivity.start(fileFrom, mContext, fileVO, null);
                }
            } else if (!NetworkUtils.isNetworkAvailable()) {
                showNetworkError();
            } else if ("contact".equals(subType)) {
                // Opening the profile waits for an asynchronous permission check. The contact's
                // small-avatar URL is passed to clearAvatarCache at once, without waiting for that
                // check.
                String userId = fileBean.getContact().getUserId();
                openContactCard(userId);
                GroupMemberHelper.clearAvatarCache(UrlBuilder.getAvatarMobileSmallUrl(fileBean.getContact().getUserId()));
            } else if ("contacts".equals(subType)) {
                // The contacts screen loads its list by message id. The title extra is added only
                // when the message text contains the localized expert keyword.
                String msgId = bodyBean.getId();
                Intent intent = new Intent(mContext, MultipleContactsActivity.class);
                intent.putExtra("msgId", msgId);
                if (bodyBean.getMessage().getMsg().contains(mContext.getString(R.string.ai_key_word_expert))) {
                    intent.putExtra("MULTI_CONTACT_TITLE", mContext.getString(R.string.ai_contacts_expert_title));
                }
                mContext.startActivity(intent);
            } else if ("microapp".equals(subType)) {
                // A micro app card's preview URL works as a route key. A fixed set of keys opens
                // built-in screens directly, and any other value goes through openMicroApp, which
                // checks permission first. An empty preview URL shows a tip and skips the avatar
                // cache clearing done after a route is taken.
                String previewUrl = bodyBean.getMessage().getFmfb().getPreviewUrl();
                if (!TextUtils.isEmpty(previewUrl)) {
                    String appId = fileBean.getId();
                    if (previewUrl.equals("shequ")) {
                        Intent intent = new Intent(mContext, CommunityActivity.class);
                        intent.putExtra("H5_TITLE", "\u95ee\u7b54\u793e\u533a");
                        intent.putExtra("H5_COOKIEIM_FLAG", true);
                        mContext.startActivity(intent);
                    } else if (previewUrl.equals("pan")) {
                        Intent intent = new Intent();
                        intent.putExtra(Constants.DISK_TYPE, "0");
                        intent.putExtra(Constants.DISK_TITLE, ResourceUtils.getString(R.string.my_online_disk));
                        intent.setClass(mContext, OnlineDiskActivity.class);
                        mContext.startActivity(intent);
                    } else if (previewUrl.equals("creategroup")) {
                        ActivityLauncher.createGroup(mContext, null, null);
                    } else if (previewUrl.equals("yxy")) {
                        YxyTaskActivity.start(mContext);
                    } else if (TextUtils.equals(previewUrl, "organization")) {
                        Intent intent = new Intent();
                        intent.putExtra("H5_URL", "http://library.example/mobilepage/index");
                        intent.putExtra("snap_webview_clear_cache", true);
                        intent.putExtra("H5_COOKIECO_FLAG", true);
                        ActivityLauncher.openH5(mContext, intent);
                    } else if (TextUtils.equals(previewUrl, "bizConfVideo/reserve")) {
                        mContext.startActivity(new Intent(mContext, ReserveConferenceActivity.class));
                    } else if (TextUtils.equals(previewUrl, "bizConfVideo/list")) {
                        mContext.startActivity(new Intent(mContext, ConferenceListActivity.class));
                    } else if (TextUtils.equals(previewUrl, "bizConfVideo/join")) {
                        mContext.startActivity(new Intent(mContext, JoinConferenceActivity.class));
                    } else {
                        openMicroApp(appId, previewUrl);
                    }
                    GroupMemberHelper.clearAvatarCache(UrlBuilder.getAvatarMobileSmallUrl(fileBean.getId()));
                } else {
                    ToastUtils.show(mContext, mContext.getString(R.string.ai_app_tips));
                }
            } else if ("Microinfo".equals(subType) || "OhwyaaArticle".equals(subType)) {
                // Opens the single article page with "&urlToken=" appended to the preview URL and
                // the file name as the title.
                H5AppActivity.gotoActivity(mContext, fileBean.getPreviewUrl() + "&urlToken=", fileBean.getName(), true);
            } else if ("Microinfos".equals(subType) || "OhwyaaArticles".equals(subType)) {
                // Both list sub types pass the same "Microinfos" key, so the result screen tells
                // them apart only through the message id it loads.
                MultiResultActivity.gotoActivity(mContext, "Microinfos", bodyBean.getId());
            } else if ("group".equals(subType)) {
                // A file bean "from" equal to "1" becomes the first boolean argument. The group's
                // id, name, creator name and avatar URL come from the same bean.
                ChatMessageUtils.openChatActivity(mContext, TextUtils.equals(fileBean.getFrom(), "1"), fileBean.getId(),
                        "group", fileBean.getName(), fileBean.getCreatorName(),
                        UrlBuilder.getAvatarDiscussionGroupUrl(fileBean.getId()), bodyBean.getExtraType());
            } else if ("groups".equals(subType)) {
                MultiResultActivity.gotoActivity(mContext, "groups", bodyBean.getId());
            } else if ("multiple".equals(subType)) {
                try {
                    // The user name comes from the message's langJson. A missing or malformed
                    // value throws JSONException, which is printed, and nothing opens.
                    String userName = new JSONObject(bodyBean.getMessage().getLangJson()).getString("userName");
                    AIComplexActivity.gotoActivity(mContext, bodyBean.getId(), userName);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Keeps the given list by reference, not as a copy. The option sets are built once here and
     * shared by every row; microAppImageOptions stays null unless the conversation kind is
     * "micro_app_msg". The current user is read here for its id, so a current user must exist when
     * the adapter is built.
     */
    public ChatMessageAdapter(Context mContext, List<ReceivedMessageBodyBean> messages, String targetId, String targetType) {
        this.imageLoader = ImageLoader.getInstance();
        this.mContext = mContext;
        setMessages(messages);
        this.targetId = targetId;
        this.targetType = targetType;
        if (TextUtils.equals("micro_app_msg", targetType)) {
            microAppImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                    .bitmapConfig(Bitmap.Config.RGB_565).preProcessor(new ScaleBitmapProcessor()).showImageOnLoading(R.drawable.micro_app_default_image)
                    .showImageOnFail(R.drawable.micro_app_default_image).build();
        }
        // Every option set caches in memory and on disk and decodes with RGB_565, two bytes per
        // pixel instead of four. Power-of-two sampling decodes a large picture at a half, a
        // quarter and so on of its size.
        personAvatarOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.icon_default_person_small)
                .showImageOnFail(R.drawable.icon_default_person_small).showImageOnLoading(R.drawable.icon_default_person_small).cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565).build();
        locationImageOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.msg_location_default)
                .showImageOnFail(R.drawable.msg_location_default).showImageOnLoading(R.drawable.msg_location_default).cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565).preProcessor(new ScaleBitmapProcessor()).build();
        receivedVideoCoverOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.msg_video_default).showImageOnFail(R.drawable.msg_video_default)
                .cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565)
                .preProcessor(new ScaleBitmapProcessor()).build();
        sentVideoCoverOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.msg_video_default).showImageOnFail(R.drawable.msg_video_default)
                .cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565)
                .preProcessor(new ScaleBitmapProcessor()).build();
        // Image bubbles differ from the other rows: they sample with IN_SAMPLE_INT and are drawn
        // through RoundedBitmapProcessor. Flag 1 cuts received pictures to the left bubble shape,
        // and flag 2 cuts sent ones to the right bubble.
        receivedImageOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.msg_image_default).showImageOnFail(R.drawable.msg_image_default)
                .cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapProcessor(1)).preProcessor(new ScaleBitmapProcessor()).build();
        sentImageOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.msg_image_default).showImageOnFail(R.drawable.msg_image_default)
                .cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapProcessor(2)).preProcessor(new ScaleBitmapProcessor()).build();
        officialBigImageOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.official_acount_msg_default_big)
                .showImageOnFail(R.drawable.official_acount_msg_default_big).showImageOnLoading(R.drawable.official_acount_msg_default_big).cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565).preProcessor(new ScaleBitmapProcessor()).build();
        // The small article thumbnail is decoded with no sampling before ScaleBitmapProcessor
        // resizes it.
        officialSmallImageOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.official_acount_msg_default_small)
                .showImageOnFail(R.drawable.official_acount_msg_default_small).showImageOnLoading(R.drawable.official_acount_msg_default_small).cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.NONE).bitmapConfig(Bitmap.Config.RGB_565).preProcessor(new ScaleBitmapProcessor()).build();
        webUrlImageOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.default_web_url).showImageOnFail(R.drawable.default_web_url)
                .showImageOnLoading(R.drawable.default_web_url).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        microAppIconOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.chat_ai_default_micro_app_icon)
                .showImageOnLoading(R.drawable.chat_ai_default_micro_app_icon).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        // Unlike the person avatar options, these set no failure image. The AI contact card's own
        // failure callback sets the default avatar instead.
        contactImageOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.icon_default_person_small)
                .showImageOnLoading(R.drawable.icon_default_person_small).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        // Fixed for the adapter's lifetime. If the signed-in user changes, a new adapter is needed
        // for the sent and received variants to follow.
        selfUserId = UserProfileManager.getInstance().getCurrentUser().getUserId();
        mInflater = LayoutInflater.from(mContext);
        windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        // On a 1080-pixel-wide screen the voice bubble ranges from 216 to 702 pixels.
        maxVoiceWidth = (int) (dm.widthPixels * 0.65f);
        minVoiceWidth = (int) (dm.widthPixels * 0.2f);
    }

    /**
     * 增加一条聊天信息到list
     * 
     * @param bean
     */
    public void addMessage(ReceivedMessageBodyBean bean) {
        ReceivedMessageFileBean fileBean = bean.getMessage().getFmfb();
        if ("file".equals(fileBean.getFrom())) {
            if (fileBean.getSecond().doubleValue() == 0) {
                // 时长为0的语音不显示
                return;
            }
        }
        List<ReceivedMessageBodyBean> messages = getMessages();
        if (messages != null) {
            // contains and indexOf rely on the bean's equals, so an equal message keeps its
            // position while its object is swapped for the new one.
            if (!messages.contains(bean)) {
                messages.add(bean);
            } else {
                messages.set(messages.indexOf(bean), bean);
            }
            ReceivedMessageBaseBean baseBean = bean.getMessage();
            // For an AI reply, the entry being answered is found by comparing the reply's inner
            // message id with each entry's own id. The local targetId holds that inner id and
            // shadows the conversation id field. An empty inner id skips the search.
            if (ChatMessageUtils.isAiMessage(bean)) {
                String targetId = baseBean.getId();
                if (!TextUtils.isEmpty(targetId)) {
                    for (ReceivedMessageBodyBean msgBean : messages) {
                        if (targetId.equals(msgBean.getId()) && !"question".equals(msgBean.getMessage().getType())) {
                            // 将第一条同 id 且非问询的消息标记为问询
                            msgBean.getMessage().setType("question");
                            break;
                        }
                    }
                }
            }
            // A null list makes the whole method a no-op. A dropped zero-duration voice message
            // also returns before any refresh.
            notifyDataSetChanged();
        }
    }

    /**
     * 批量增加聊天信息并排序
     * 
     * @param beans
     */
    public void addMessages(List<ReceivedMessageBodyBean> beans) {
        List<ReceivedMessageBodyBean> messages = getMessages();
        for (ReceivedMessageBodyBean receivedMessageBodyBean : beans) {
            ReceivedMessageFileBean fileBean = receivedMessageBodyBean.getMessage().getFmfb();
            if ("file".equals(fileBean.getFrom()) && fileBean.getSecond().doubleValue() == 0) {
                continue;
            }
            if (messages != null && !messages.contains(receivedMessageBodyBean)) {
                messages.add(receivedMessageBodyBean);
            }
        }
        Collections.sort(getMessages());
        notifyDataSetChanged();
    }

    /**
     * 从list中移出一条消息
     * 
     * @param bean
     */
    public void removeMessage(ReceivedMessageBodyBean bean) {
        // Removal matches by equals. A bean that is not in the list leaves the list unchanged but
        // still triggers a refresh.
        getMessages().remove(bean);
        notifyDataSetChanged();
    }

    /**
     * 从list中移出一条消息列表
     * 
     * @param beans
     */
    public void removeMessages(List<ReceivedMessageBodyBean> beans) {
        // Removes every entry equal to any bean in the given list, then refreshes once.
        getMessages().removeAll(beans);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return getMessages().size();
    }

    @Override
    public Object getItem(int position) {
        return getMessages().get(position);
    }

    /**
     * Reporting that not all items are enabled makes the ListView consult isEnabled per row, and
     * that returns false for every position. Taps therefore reach only the listeners set on views
     * inside each row.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // 当返回为false的时候， 不再回调Adapter的setOnItemClick方法
        return false;
    }

    /**
     * The id is just the position, so ids are not stable when messages are inserted or removed
     * above a row.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Classifies a row, and the first matching test wins. AI messages, system notices, public
     * account messages and micro app messages take precedence over any message type or file "from"
     * value. Most kinds come in pairs, one number for the current user's messages and one for
     * others; a sent image is 2 and a received one is 3. Contact and group QR cards share 15 and
     * 16, and web link and alert messages share 29 and 30, because they use the same layouts.
     */
    @Override
    public int getItemViewType(int position) {
        ReceivedMessageBodyBean bodyBean = getMessages().get(position);
        if (ChatMessageUtils.isAiMessage(bodyBean)) {
            return 32;
        } else if (ChatMessageUtils.isSystemNotice(bodyBean)) {
            return 8;
        } else if (ChatMessageUtils.isPublicAccountMessage(bodyBean) && bodyBean.getMessage().getOfficialAcountsBeanList() != null) {
            if (bodyBean.getMessage().getOfficialAcountsBeanList().size() == 1) {
                return 25;
            }
            return 26;
        } else if (ChatMessageUtils.isMicroAppMessage(bodyBean)) {
            return 31;
        } else if ("meeting".equals(bodyBean.getMessage().getType())) {
            if (bodyBean.getSender().equals(selfUserId)) {
                return 11;
            } else {
                return 12;
            }
        } else if ("discussion".equals(bodyBean.getMessage().getType())) {
            if (bodyBean.getSender().equals(selfUserId)) {
                return 13;
            } else {
                return 14;
            }
        } else if ("publishVoteApp".equals(bodyBean.getMessage().getType())) {
            // 小助手在线投票发布消息
            if (!bodyBean.getSender().equals(selfUserId)) {
                return 35;
            } else {
                return 34;
            }
        } else if ("url".equals(bodyBean.getMessage().getType())) {
            if (bodyBean.getSender().equals(selfUserId)) {
                return 29;
            } else {
                return 30;
            }
        } else if (ChatMessageUtils.isAlertMessage(bodyBean)) {
            if (!bodyBean.getSender().equals(selfUserId)) {
                return 30;
            } else {
                return 29;
            }
        } else if ("".equals(bodyBean.getMessage().getFmfb().getFrom())) {
            if (bodyBean.getSender().equals(selfUserId)) {
                return 1;
            } else {
                return 0;
            }
        } else if ("image".equals(bodyBean.getMessage().getFmfb().getFrom())) {
            if (bodyBean.getSender().equals(selfUserId)) {
                return 2;
            } else {
                return 3;
            }
        } else if ("file".equals(bodyBean.getMessage().getFmfb().getFrom())
                && bodyBean.getMessage().getFmfb().getSecond().doubleValue() != 0.0) {
            if (bodyBean.getSender().equals(selfUserId)) {
                return 6;
            } else {
                return 7;
            }
        } else if ("location".equals(bodyBean.getMessage().getFmfb().getFrom())) {
            if (bodyBean.getSender().equals(selfUserId)) {
                return 4;
            } else {
                return 5;
            }
        } else if ("contact".equals(bodyBean.getMessage().getFmfb().getFrom())) {
            if (bodyBean.getSender().equals(selfUserId)) {
                return 15;
            } else {
                return 16;
            }
        } else if ("GroupQRCard".equals(bodyBean.getMessage().getFmfb().getFrom())) {
            if (!bodyBean.getSender().equals(selfUserId)) {
                return 16;
            } else {
                return 15;
            }
        } else if ("video".equals(bodyBean.getMessage().getFmfb().getFrom())) {
            if (bodyBean.getSender().equals(selfUserId)) {
                return 17;
            } else {
                return 18;
            }
        } else if ("CloudFile".equals(bodyBean.getMessage().getFmfb().getFrom())) {
            if (bodyBean.getSender().equals(selfUserId)) {
                return 9;
            } else {
                return 10;
            }
        } else if ("folder".equals(bodyBean.getMessage().getFmfb().getFrom())) {
            // 在线硬盘文件夹
            if (bodyBean.getSender().equals(selfUserId)) {
                return 19;
            } else {
                return 20;
            }
        } else if ("public_account".equals(bodyBean.getMessage().getFmfb().getFrom())) {
            // 公众号卡片聊天信息
            if (bodyBean.getSender().equals(selfUserId)) {
                return 21;
            } else {
                return 22;
            }
        } else if ("public_account_article".equals(bodyBean.getMessage().getFmfb().getFrom())) {
            // 公众号文章卡片聊天信息
            if (bodyBean.getSender().equals(selfUserId)) {
                return 23;
            } else {
                return 24;
            }
        } else {
            // 不支持
            if (bodyBean.getSender().equals(selfUserId)) {
                return 27;
            } else {
                return 28;
            }
        }
    }

    /**
     * ListView needs every view type to be below this count. The largest number returned is 35, so
     * 38 covers it.
     */
    @Override
    public int getViewTypeCount() {
        return 38;
    }

    /**
     * Inflates the layout for a row when no recycled view exists. The tests follow the same kinds
     * as getItemViewType, and getItemViewType(position) picks between the received and sent layout
     * of each kind. Inflating with attachToRoot false applies the parent's layout params while
     * leaving attachment to the ListView. A null message yields null.
     */
    private View createItemView(ReceivedMessageBodyBean message, int position, ViewGroup parent) {
        if (message == null) {
            return null;
        }
        if (ChatMessageUtils.isAiMessage(message)) {
            return mInflater.inflate(R.layout.activity_chat_ai_reminder_layout, parent, false);
        }
        // 系统通知（无发送者或系统消息）按系统消息展示
        if (!ChatMessageUtils.isSystemNotice(message)) {
            if (ChatMessageUtils.isPublicAccountMessage(message)) {
                if (getItemViewType(position) == 25) {
                    return mInflater.inflate(R.layout.item_chat_official_accounts_msg_single, parent, false);
                } else {
                    return mInflater.inflate(R.layout.item_chat_official_accounts_msg_multi, parent, false);
                }
            } else if (ChatMessageUtils.isMicroAppMessage(message)) {
                return mInflater.inflate(R.layout.item_chat_micro_app_text_image, parent, false);
            } else if(ChatMessageUtils.isTaskMessage(message)){
                return mInflater.inflate(R.layout.item_chat_task, parent, false);
            } else if ("meeting".equals(message.getMessage().getType())) {
                if (getItemViewType(position) == 12) {
                    return mInflater.inflate(R.layout.item_chat_receive_meet, parent, false);
                } else {
                	return mInflater.inflate(R.layout.item_chat_send_meet, parent, false);
                }
            } else if ("discussion".equals(message.getMessage().getType())) {
                if (getItemViewType(position) == 14) {
                    return mInflater.inflate(R.layout.item_chat_receive_discuss, parent, false);
                } else {
                	return mInflater.inflate(R.layout.item_chat_send_discuss, parent, false);
                }
            } else if ("publishVoteApp".equals(message.getMessage().getType())) {
                // 小助手在线投票发布消息
                if (getItemViewType(position) == 35) {
                    return mInflater.inflate(R.layout.item_chat_receive_conf_microapp, parent, false);
                } else {
                    return mInflater.inflate(R.layout.item_chat_send_conf_microapp, parent, false);
                }
            } else if ("url".equals(message.getMessage().getType())) {
                if (getItemViewType(position) == 30) {
                    return mInflater.inflate(R.layout.item_chat_receive_web_url, parent, false);
                } else {
                    return mInflater.inflate(R.layout.item_chat_send_web_url, parent, false);
                }
            } else if (ChatMessageUtils.isAlertMessage(message)) {
                if (getItemViewType(position) == 30) {
                    return mInflater.inflate(R.layout.item_chat_receive_web_url, parent, false);
                } else {
                    return mInflater.inflate(R.layout.item_chat_send_web_url, parent, false);
                }
            } else if ("".equals(message.getMessage().getFmfb().getFrom()) ||
                    ("".equals(message.getMessage().getFmfb().getFrom()) && "question".equals(message.getMessage().getType()))) {
                if (getItemViewType(position) == 0) {
                    return mInflater.inflate(R.layout.item_chat_received_message, parent, false);
                } else {
                    return mInflater.inflate(R.layout.item_chat_sent_message, parent, false);
                }
            } else if ("image".equals(message.getMessage().getFmfb().getFrom())) {
                if (getItemViewType(position) == 3) {
                    return mInflater.inflate(R.layout.item_chat_received_image, parent, false);
                } else {
                    return mInflater.inflate(R.layout.item_chat_sent_image, parent, false);
                }
            } else if ("file".equals(message.getMessage().getFmfb().getFrom())
                    && message.getMessage().getFmfb().getSecond().doubleValue() != 0.0) {
                if (getItemViewType(position) == 7) {
                    return mInflater.inflate(R.layout.item_chat_received_voice, parent, false);
                } else {
                    return mInflater.inflate(R.layout.item_chat_sent_voice, parent, false);
                }
            } else if ("CloudFile".equals(message.getMessage().getFmfb().getFrom())) {
                if (getItemViewType(position) == 10) {
                    return mInflater.inflate(R.layout.item_chat_received_file, parent, false);
                } else {
                    return mInflater.inflate(R.layout.item_chat_sent_file, parent, false);
                }
            } else if ("location".equals(message.getMessage().getFmfb().getFrom())) {
                if (getItemViewType(position) == 5) {
                    return mInflater.inflate(R.layout.item_chat_received_location, parent, false);
                } else {
                    return mInflater.inflate(R.layout.item_chat_sent_location, parent, false);
                }
            } else if ("contact".equals(message.getMessage().getFmfb().getFrom()) ||
                    TextUtils.equals("GroupQRCard", message.getMessage().getFmfb().getFrom())) {
                if (getItemViewType(position) == 16) {
                    return mInflater.inflate(R.layout.item_chat_received_card, parent, false);
                } else {
                    return mInflater.inflate(R.layout.item_chat_send_card, parent, false);
                }
            } else if ("video".equals(message.getMessage().getFmfb().getFrom())) {
                if (getItemViewType(position) == 18) {
                    return mInflater.inflate(R.layout.item_chat_received_video, parent, false);
                } else {
                    return mInflater.inflate(R.layout.item_chat_sent_video, parent, false);
                }
            } else if ("folder".equals(message.getMessage().getFmfb().getFrom())) {
                if (getItemViewType(position) == 20) {
                    return mInflater.inflate(R.layout.item_chat_received_folder, parent, false);
                } else {
                    return mInflater.inflate(R.layout.item_chat_send_folder, parent, false);
                }
            } else if ("public_account".equals(message.getMessage().getFmfb().getFrom())) {
                // 公众号卡片
                if (getItemViewType(position) == 22) {
                    return mInflater.inflate(R.layout.item_chat_received_official_card, parent, false);
                } else {
                    return mInflater.inflate(R.layout.item_chat_send_official_card, parent, false);
                }
            } else if ("public_account_article".equals(message.getMessage().getFmfb().getFrom())) {
                // 公众号文章卡片
                if (getItemViewType(position) == 24) {
                    return mInflater.inflate(R.layout.item_chat_received_official_artical, parent, false);
                } else {
                    return mInflater.inflate(R.layout.item_chat_send_official_article, parent, false);
                }
            } else {

                if (getItemViewType(position) == 28) {
                    return mInflater.inflate(R.layout.item_chat_received_default_no_type, parent, false);
                } else {
                    return mInflater.inflate(R.layout.item_chat_send_default_no_type, parent, false);
                }
            }
        } else {
            // 系统消息
            return mInflater.inflate(R.layout.item_system_message, parent, false);
        }
    }

    /**
     * 名字是否需要隐藏
     * 
     * @param viewType 消息视图类型
     * @return
     */
    private boolean isNameHiddenType(int viewType) {
        return 1 == viewType || 2 == viewType || 6 == viewType || 9 == viewType || 11 == viewType || 13 == viewType
                || 15 == viewType || 17 == viewType || 4 == viewType || 19 == viewType || 21 == viewType
                || viewType == 23 || 29 == viewType || 34 == viewType;
    }

    /**
     * Returns the stored thumbnail path unchanged. getView hands it to the image loader as the URI
     * for image bubbles.
     */
    private String resolveThumbnailPath(ReceivedMessageFileBean fileBean) {
        return fileBean.getThumbnailPath();
    }

    /**
     * Binds one row. A recycled view keeps whatever an earlier bind left, so visibility, text and
     * tags are set on each call rather than taken from layout defaults. After the per-kind branch,
     * ordinary bubbles also get team, link, alert, vote and send-status handling, each guarded by
     * its own test.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ReceivedMessageBodyBean datas = getMessages().get(position);
        // ListView passes back only a view that was created for the same view type, so only a null
        // convertView needs inflating.
        if (convertView == null) {
        	convertView = createItemView(datas, position, parent);
        }

        // 消息时间显示
        TextView timeTextView = ViewUtils.find(convertView, R.id.tv_time);
        if (!ChatMessageUtils.isAiMessage(datas)) {
            // The time header shows on the first row and whenever more than five whole minutes
            // separate a message from the one above. The difference uses integer division: 5
            // minutes 59 seconds gives 5 and hides the header, while 6 minutes gives 6 and shows
            // it. AI rows skip this block.
            if (position > 0) {
                ReceivedMessageBodyBean preBodyBean = getMessages().get(position - 1);
                long minutes = (datas.getTime() - preBodyBean.getTime()) / (60 * 1000);
                if (minutes > 5) {
                    timeTextView.setVisibility(View.VISIBLE);
                    timeTextView.setText(datas.getStrTime());
                } else {
                    timeTextView.setVisibility(View.GONE);
                }
            } else {
                timeTextView.setVisibility(View.VISIBLE);
                timeTextView.setText(datas.getStrTime());
            }
        }
        // Public account rows hide the header whatever the gap, even though their branch below
        // still sets its text.
        if (ChatMessageUtils.isPublicAccountMessage(datas)) {
            // 公众号消息
            timeTextView.setVisibility(View.GONE);
        }
        // Type 8 rows show only the system text built by ChatMessageUtils; they get no avatar,
        // name or listeners.
        if (getItemViewType(position) == 8) {
            // 显示为系统消息
            TextView systemMsgView = ViewUtils.find(convertView, R.id.tv_sys_msg);
            systemMsgView.setText(ChatMessageUtils.getSystemMessageText(datas));
        }else if (ChatMessageUtils.isPublicAccountMessage(datas)) {
            // 公众号消息
            ((TextView) ViewUtils.find(convertView, R.id.tv_time)).setText(datas.getStrTime());
            if (getItemViewType(position) == 25) {
                // 公众号单图文消息
                TextView titleTv = ViewUtils.find(convertView, R.id.tv_official_msg_title);
                TextView contentTv = ViewUtils.find(convertView, R.id.tv_official_msg_content);
                TextView timeTv = ViewUtils.find(convertView, R.id.tv_official_msg_time);
                ImageView pictureIv = ViewUtils.find(convertView, R.id.iv_official_msg_picture);
                View clickLayout = ViewUtils.find(convertView, R.id.layout_official_account_msg);
                // The whole card opens the first article. The date shown comes from the article's
                // own time, not the message time.
                clickLayout.setTag(datas.getMessage().getOfficialAcountsBeanList().get(0));
                clickLayout.setOnClickListener(officialAccountClickListener);
                contentTv.setText(datas.getMessage().getOfficialAcountsBeanList().get(0).getBrief());
                titleTv.setText(datas.getMessage().getOfficialAcountsBeanList().get(0).getTitle());
                timeTv.setText(DateUtils.formatDate(datas.getMessage().getOfficialAcountsBeanList().get(0).getTime(),
                        "yyyy-MM-dd HH:mm:ss"));

                // 加载图片
                String imageUrl = UrlBuilder.getImageUrl(datas.getMessage().getOfficialAcountsBeanList().get(0).getAvatar());
                imageLoader.displayImage(imageUrl, pictureIv, officialBigImageOptions);
            } else if (getItemViewType(position) == 26) {
                // 公众号多图文消息
                LinearLayout llMsgLayout = ViewUtils.find(convertView, R.id.ll_officail_msg_multi);
                // A recycled container still holds the article rows of the message it showed
                // before, so it is emptied before rebuilding.
                llMsgLayout.removeAllViews();
                View rowView = null;
                // The first article uses the head layout and each later one the row layout. A
                // one-pixel divider follows every article except the last, so three articles give
                // head, divider, row, divider, row.
                for (int i = 0; i < datas.getMessage().getOfficialAcountsBeanList().size(); i++) {
                    if (i == 0) {
                        // 第一条图文
                        rowView = LayoutInflater.from(mContext).inflate(R.layout.item_chat_official_accounts_msg_multi_head, null);
                        llMsgLayout.addView(rowView);
                        View view = new View(mContext);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                        view.setBackgroundColor(mContext.getResources().getColor(R.color.item_line_color));
                        view.setLayoutParams(lp);
                        view.setPadding(10, 0, 10, 0);
                        llMsgLayout.addView(view);
                    } else {
                        if (i < datas.getMessage().getOfficialAcountsBeanList().size() - 1) {
                            rowView = LayoutInflater.from(mContext).inflate(R.layout.item_chat_official_accounts_msg_multi_row, null);
                            llMsgLayout.addView(rowView);
                            View view = new View(mContext);
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                            view.setPadding(10, 0, 10, 0);
                            view.setBackgroundColor(mContext.getResources().getColor(R.color.item_line_color));
                            view.setLayoutParams(lp);
                            llMsgLayout.addView(view);
                        } else {
                            rowView = LayoutInflater.from(mContext).inflate(R.layout.item_chat_official_accounts_msg_multi_row, null);
                            llMsgLayout.addView(rowView);
                        }
                    }
                    // Whichever of the big and small picture views the inflated layout contains
                    // gets the image with its matching options. Each row carries its own article
                    // as its plain tag.
                    if (rowView != null) {
                        TextView titleTv = (TextView) rowView.findViewById(R.id.tv_official_msg_title);
                        titleTv.setText(datas.getMessage().getOfficialAcountsBeanList().get(i).getTitle());
                        ImageView articlePicture = (ImageView) rowView.findViewById(R.id.iv_official_msg_picture);
                        ImageView articlePictureSmall = (ImageView) rowView.findViewById(R.id.iv_official_msg_picture_small);

                        // 加载图片
                        String imageUrl = UrlBuilder.getImageUrl(datas.getMessage().getOfficialAcountsBeanList().get(i).getAvatar());
                        if (articlePicture != null) {
                            imageLoader.displayImage(imageUrl, articlePicture, officialBigImageOptions);
                        }
                        if (articlePictureSmall != null) {
                            imageLoader.displayImage(imageUrl, articlePictureSmall, officialSmallImageOptions);
                        }
                        rowView.setTag(datas.getMessage().getOfficialAcountsBeanList().get(i));
                        rowView.setOnClickListener(officialAccountClickListener);
                    }
                }
            }
        } else if (ChatMessageUtils.isMicroAppMessage(datas)) {
            // 微应用消息
            LinearLayout msgLayout = ViewUtils.find(convertView, R.id.micro_app_msg_layout);
            // The long-press listener reads this keyed tag. The click listener set below captures
            // the URLs directly instead.
            msgLayout.setTag(R.id.tag_msg, datas);
            msgLayout.setOnLongClickListener(bubbleLongClickListener);
            CircleImageView avatar = ViewUtils.find(convertView, R.id.iv_avatar);
            // The sender's small avatar URL is built from the sender id on each bind.
            String url = UrlBuilder.getAvatarMobileSmallUrl(datas.getSender());
            imageLoader.displayImage(url, avatar, personAvatarOptions);
            TextView userView = ViewUtils.find(convertView, R.id.iv_name);
            userView.setText(datas.getSenderName());
            TextView titleView = ViewUtils.find(convertView, R.id.micro_app_msg_layout_title);
            titleView.setText(ChatMessageUtils.getMicroAppTitle(datas));
            ImageView imageView = ViewUtils.find(convertView, R.id.micro_app_msg_layout_image);
            String imageUrl = datas.getMessage().getAvatar();
            // 未读图标
            ImageView unreadIcon = ViewUtils.find(convertView, R.id.im_work_unread_icon);
            // A read state of 1 hides the unread dot; any other value shows it.
            if (datas.getReadState() == 1) {
                unreadIcon.setVisibility(View.INVISIBLE);
            } else {
                unreadIcon.setVisibility(View.VISIBLE);
            }
            // The picture is shown only when the message has an avatar URL, and hidden otherwise
            // so a recycled row drops the earlier picture.
            if (TextUtils.isEmpty(imageUrl)) {
                imageView.setVisibility(View.GONE);
            } else {
                imageView.setVisibility(View.VISIBLE);
                imageLoader.displayImage(imageUrl, imageView, microAppImageOptions);
            }
            TextView contentView = ViewUtils.find(convertView, R.id.micro_app_msg_layout_content);
            contentView.setText(ChatMessageUtils.getMicroAppMsgText(datas));
            TextView detailView = ViewUtils.find(convertView, R.id.micro_app_msg_layout_click_detail);
            final String msgUrl = datas.getMessage().getUrl();
            final String mobileUrl = datas.getMessage().getMobileUrl();
            final String redirectUrl = datas.getMessage().getRedirectUrl();
            final String mobileRedirectUrl = datas.getMessage().getMobileRedirectUrl();
            final String tokenType = datas.getMessage().getTokenType();
            // With no URL of any kind, the card shows no detail link and no unread dot and is
            // disabled. A disabled view does not deliver clicks, so a listener left from an
            // earlier bind does not fire.
            if (TextUtils.isEmpty(mobileUrl) && TextUtils.isEmpty(msgUrl) && TextUtils.isEmpty(mobileRedirectUrl) && TextUtils.isEmpty(redirectUrl)) {
                detailView.setVisibility(View.INVISIBLE);
                unreadIcon.setVisibility(View.INVISIBLE);
                msgLayout.setEnabled(false);
            } else {
                detailView.setVisibility(View.VISIBLE);
                msgLayout.setEnabled(true);
                msgLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The target URL prefers the mobile pair over the web pair. When the base
                        // equals its redirect, the base is used alone; otherwise the redirect is
                        // URL-encoded and appended. For base "B?r=" and redirect "a/b c" the
                        // result is "B?r=a%2Fb+c".
                        try {
                            String targetUrl = "";
                            if (!TextUtils.isEmpty(mobileUrl)) {
                                if (mobileUrl.equals(mobileRedirectUrl)) {
                                    targetUrl = mobileUrl;
                                } else {
                                    targetUrl = mobileUrl + URLEncoder.encode(mobileRedirectUrl, "UTF-8");
                                }
                            } else {
                                if (msgUrl.equals(redirectUrl)) {
                                    targetUrl = msgUrl;
                                } else {
                                    targetUrl = msgUrl + URLEncoder.encode(redirectUrl, "UTF-8");
                                }
                            }
                            if (!TextUtils.isEmpty(targetUrl)) {
                                // A token type of "1" fetches a token asynchronously and opens
                                // "<url>/<token>"; url "T" and token "k" give "T/k". A failed
                                // fetch shows the error text. Only the path without a token also
                                // sets H5_COOKIECO_FLAG. Both paths set H5_COOKIEIM_FLAG when the
                                // message's fun equals "IM".
                                if (TextUtils.equals("1", tokenType)) {
                                    // 需要token认证，获取token后拼接到地址后面
                                    final String tokenUrl = targetUrl;
                                    TokenUtils.getToken(new TokenUtils.TokenCallback() {

                                        @Override
                                        public void onStart() {}

                                        @Override
                                        public void onGetTokenSuccess(String token) {
                                            StringBuilder urlBuilder = new StringBuilder();
                                            urlBuilder.append(tokenUrl).append("/").append(token);
                                            Intent intent = new Intent(mContext, H5AppActivity.class);
                                            intent.putExtra("H5_URL", urlBuilder.toString());
                                            intent.putExtra("H5_TITLE", "");
                                            intent.putExtra("H5_COOKIEIM_FLAG",
                                                    TextUtils.equals(datas.getMessage().getFun(), "IM"));
                                            mContext.startActivity(intent);
                                        }

                                        @Override
                                        public void onGetTokenFailed(String errorMsg) {
                                            ToastUtils.show(SnapApplication.context, errorMsg);
                                        }
                                    });
                                } else {
                                    // 不需要token认证的直接进入H5
                                    Intent intent = new Intent(mContext, H5AppActivity.class);
                                    intent.putExtra("H5_URL", targetUrl);
                                    intent.putExtra("H5_TITLE", "");
                                    intent.putExtra("H5_COOKIEIM_FLAG",
                                            TextUtils.equals(datas.getMessage().getFun(), "IM"));
                                    intent.putExtra("H5_COOKIECO_FLAG", true);
                                    mContext.startActivity(intent);
                                }

                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

        }else if(ChatMessageUtils.isTaskMessage(datas)){
            // 任务消息
            LinearLayout msgLayout = ViewUtils.find(convertView, R.id.task_msg_layout);
            // As with micro app cards, the long-press listener reads this keyed tag, and so does
            // taskClickListener, set at the end of this branch.
            msgLayout.setTag(R.id.tag_msg, datas);
            msgLayout.setOnLongClickListener(bubbleLongClickListener);

            TextView itemNotice = ViewUtils.find(convertView, R.id.item_task_notice);

            TextView itemTitle = ViewUtils.find(convertView,R.id.task_msg_title);

            TextView itemContent = ViewUtils.find(convertView, R.id.task_msg_comment);

            TextView executor = ViewUtils.find(convertView, R.id.task_msg_executor);

            TextView msgDate = ViewUtils.find(convertView, R.id.task_msg_date);
            // 未读图标
            ImageView unreadIcon = ViewUtils.find(convertView, R.id.im_work_unread_icon);
            if (datas.getReadState() == 1) {
                unreadIcon.setVisibility(View.INVISIBLE);
            } else {
                unreadIcon.setVisibility(View.VISIBLE);
            }

            // The notice line comes from ChatMessageUtils. Title, executor, date and comment come
            // from msgJson and are skipped when it is null.
            itemNotice.setText(ChatMessageUtils.getTaskMsgText(datas));
            ReceivedMessageMsgJsonBean taskInfo = datas.getMessage().getMsgJson();
            if(taskInfo != null){
                itemTitle.setText(taskInfo.title);
                executor.setText(taskInfo.userName);
                // 时间
                msgDate.setText(DateUtils.formatDate(taskInfo.time, "yyyy-MM-dd"));
                // The comment view is hidden when empty, but its text is still set, so the view
                // does not keep an earlier message's comment.
                itemContent.setVisibility(TextUtils.isEmpty(taskInfo.comment) ? View.GONE : View.VISIBLE);
                itemContent.setText(taskInfo.comment);
            }
            msgLayout.setOnClickListener(taskClickListener);
        } else if (ChatMessageUtils.isAiMessage(datas)) {
            // AI result cards share one layout, and each sub type sets the avatar, title,
            // description and divider its own way. The divider is first made visible, and some sub
            // types then hide it again.
            ReceivedMessageFileBean fileVO = datas.getMessage().getFmfb();
            LinearLayout root = ViewUtils.find(convertView, R.id.ai_root_layout);
            final ImageView avatar = ViewUtils.find(convertView, R.id.ai_avatar);
            final TextView title = ViewUtils.find(convertView, R.id.ai_name);
            final TextView description = ViewUtils.find(convertView, R.id.ai_description);
            TextView reminder = ViewUtils.find(convertView, R.id.ai_reminder);
            reminder.setText(ChatMessageUtils.getAiMessageText(datas));
            View line = ViewUtils.find(convertView, R.id.ai_line);
            line.setVisibility(View.VISIBLE);
            String subType = datas.getMessage().getSubType();

            if ("file".equals(subType)) {
                // 文件
                final int iconRes = FileIconUtils.getIconRes(fileVO.getExt());
                final String iconCachedKey = "drawable" + iconRes;
                avatar.setTag(iconCachedKey);
                // Clears any background left on the recycled avatar.
                avatar.setBackgroundResource(0);
                // 使用临时的key缓存图片
                imageLoader.displayImage(iconCachedKey, avatar, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        // 视图复用时只处理当前tag对应的图片
                        if (imageUri.equals(avatar.getTag())) {
                            avatar.setImageResource(iconRes);
                        }
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if (imageUri.equals(avatar.getTag())) {
                            avatar.setImageBitmap(loadedImage);
                        }
                    }
                });
                title.setVisibility(View.VISIBLE);
                title.setText(fileVO.getName());
                description.setVisibility(View.GONE);
                line.setVisibility(View.INVISIBLE);
            } else if ("contact".equals(subType)) {
                // 联系人
                if (ChatActivity.isTestMode) {
                    avatar.setTag(null);
                    Glide.with(mContext).load(R.drawable.test_contact).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(avatar);
                } else {
                    // The avatar URL doubles as the tag. The contact options have no failure
                    // image, so the failure callback sets the default person icon itself.
                    final String iconKey = UrlBuilder.getAvatarMobileSmallUrl(fileVO.getContact().getUserId());
                    avatar.setTag(iconKey);
                    avatar.setBackgroundResource(0);
                    imageLoader.displayImage(iconKey, avatar, contactImageOptions, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            // 视图复用时只处理当前tag对应的图片
                            if (imageUri.equals(avatar.getTag())) {
                                avatar.setImageResource(R.drawable.icon_default_person_small);
                            }
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            if (imageUri.equals(avatar.getTag())) {
                                avatar.setImageBitmap(loadedImage);
                            }
                        }
                    });
                }
                description.setVisibility(View.VISIBLE);
                title.setVisibility(View.VISIBLE);
                description.setText(fileVO.getContact().getDepartName());
                title.setText(fileVO.getContact().getUserName());
            } else if ("contacts".equals(subType)) {
                if (ChatActivity.isTestMode) {
                    avatar.setTag(null);
                    Glide.with(mContext).load(R.drawable.test_contact).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(avatar);
                } else {
                    avatar.setTag("drawable" + R.drawable.chat_ai_multiple_contacts_icon);
                    avatar.setBackgroundResource(0);
                    imageLoader.displayImage("drawable" + R.drawable.chat_ai_multiple_contacts_icon, avatar, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            if (imageUri.equals(avatar.getTag())) {
                                avatar.setImageResource(R.drawable.chat_ai_multiple_contacts_icon);
                            }
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            if (imageUri.equals(avatar.getTag())) {
                                avatar.setImageBitmap(loadedImage);
                            }
                        }
                    });
                }
                title.setVisibility(View.VISIBLE);
                String titleString = fileVO.getContact().getUserName();
                title.setText(titleString);
                description.setVisibility(View.VISIBLE);
                String summary = ChatMessageUtils.getAiContactsSummary(datas);
                // The contact's name is colored at its first occurrence in the summary, and a
                // summary without it is shown plain. For the summary "ab and 2 more" and the name
                // "ab", characters 0 to 1 are colored.
                int titleStringLength = titleString.length();
                int start = summary.indexOf(titleString);
                if (start != -1) {
                    SpannableString ss = new SpannableString(summary);
                    ss.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.common_text_color_black)), start, start
                            + titleStringLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    description.setText(ss);
                } else {
                    description.setText(summary);
                }
            } else if ("microapp".equals(subType)) {
                // 微应用
                final String iconKey = UrlBuilder.getAvatarMobileSmallUrl(fileVO.getId());
                avatar.setBackgroundResource(0);
                avatar.setTag(iconKey);
                imageLoader.displayImage(iconKey, avatar, microAppIconOptions, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        if (imageUri.equals(avatar.getTag())) {
                            avatar.setImageResource(R.drawable.chat_ai_default_micro_app_icon);
                        }
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if (imageUri.equals(avatar.getTag())) {
                            avatar.setImageBitmap(loadedImage);
                        }
                    }
                });
                title.setVisibility(View.VISIBLE);
                title.setText(fileVO.getName());
                description.setVisibility(View.GONE);
                line.setVisibility(View.INVISIBLE);
            } else if ("Microinfo".equals(subType) || "OhwyaaArticle".equals(subType)) {
                // 单条微消息或文章
                if (ChatActivity.isTestMode) {
                    avatar.setTag(null);
                    Glide.with(mContext).load(R.drawable.webview_loading_en).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(avatar);
                } else {
                    avatar.setImageResource(R.drawable.chat_ai_ohwyaa_article_icon);
                }
                title.setText(fileVO.getName());
                // The description is a localized pattern filled with the creator name and the
                // creation time, parsed as a long and formatted as a date.
                description.setText(String.format(ResourceUtils.getString(R.string.ai_article_desc_message), fileVO.getCreatorName(),
                        DateUtils.formatDate(Long.parseLong(fileVO.getCreateTime()), "yyyy-MM-dd")));
                title.setVisibility(View.VISIBLE);
                description.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);
            } else if ("Microinfos".equals(subType) || "OhwyaaArticles".equals(subType)) {
                // 多条微消息或文章
                if (ChatActivity.isTestMode) {
                    avatar.setTag(null);
                    Glide.with(mContext).load(R.drawable.webview_loading_en).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(avatar);
                } else {
                    avatar.setImageResource(R.drawable.chat_ai_multiple_ohwyaa_icon);
                }
                try {
                    // List cards read userName and num from langJson. A missing key throws
                    // JSONException, which is printed and skips setting the texts. highlightName
                    // colors the user name inside the description.
                    JSONObject jo = new JSONObject(datas.getMessage().getLangJson());
                    String userName = jo.getString("userName");
                    int num = jo.getInt("num");
                    title.setText(userName + ResourceUtils.getString(R.string.ai_article));
                    description.setText(highlightName(String.format(ResourceUtils.getString(R.string.ai_multi_article_desc_message), num, userName),
                            userName));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                title.setVisibility(View.VISIBLE);
                description.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);
            } else if ("group".equals(subType)) {
                // 群组
                if (ChatActivity.isTestMode) {
                    avatar.setTag(null);
                    Glide.with(mContext).load(R.drawable.test_group).into(avatar);
                } else {
                    // Group avatars load through personAvatarOptions without a tag or callbacks,
                    // unlike the tag-checked loads of the other sub types.
                    imageLoader.displayImage(UrlBuilder.getAvatarDiscussionGroupUrl(fileVO.getId()), avatar, personAvatarOptions);
                }
                title.setText(fileVO.getName());
                title.setVisibility(View.VISIBLE);
                description.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
            } else if ("groups".equals(subType)) {
                // 群聊列表
                if (ChatActivity.isTestMode) {
                    avatar.setTag(null);
                    Glide.with(mContext).load(R.drawable.test_group).into(avatar);
                } else {
                    avatar.setImageResource(R.drawable.chat_ai_multiple_group_icon);
                }
                try {
                    JSONObject jo = new JSONObject(datas.getMessage().getLangJson());
                    String userName = jo.getString("userName");
                    int num = jo.getInt("num");
                    title.setText(userName + ResourceUtils.getString(R.string.ai_group));
                    description.setText(highlightName(String.format(ResourceUtils.getString(R.string.ai_group_desc_message), num, userName), userName));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                title.setVisibility(View.VISIBLE);
                description.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);
            } else if ("multiple".equals(subType)) {
                // 复合型卡片
                if (ChatActivity.isTestMode) {
                    avatar.setTag(null);
                    Glide.with(mContext).load(R.drawable.test_complex).into(avatar);
                } else {
                    avatar.setImageResource(R.drawable.chat_ai_multiple_type_icon);
                }
                try {
                    JSONObject jo = new JSONObject(datas.getMessage().getLangJson());
                    String userName = jo.getString("userName");
                    int num = jo.getInt("num");
                    title.setText(userName);
                    description
                            .setText(highlightName(String.format(ResourceUtils.getString(R.string.ai_multi_type_desc_message), num, userName), userName));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                title.setVisibility(View.VISIBLE);
                description.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);
            }

            // The card's message is stored in the keyed tag that aiCardClickListener reads.
            root.setTag(R.id.tag_msg, datas);

            root.setOnClickListener(aiCardClickListener);
        } else {
            // Ordinary chat bubbles: avatar and nickname, then the body for each file "from"
            // value. After that come the extra blocks for team, link, alert and vote messages and
            // the send status.
            CircleImageView avatarImageV = ViewUtils.find(convertView, R.id.iv_avatar);
            TextView usernameView = ViewUtils.find(convertView, R.id.iv_name);

            // 设置群消息的昵称
            if ((targetType.equals("group") || targetType.equals("teamGroup") || targetType
                    .equals("groupMeeting")) && !isNameHiddenType(getItemViewType(position))) {
                usernameView.setVisibility(View.VISIBLE);
                usernameView.setText(datas.getSenderName());
            } else {
                usernameView.setVisibility(View.GONE);
            }
            // A new listener per bind captures this row's message, so a recycled avatar opens the
            // profile of the message it now shows.
            avatarImageV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityLauncher.Options chatoptions = new ActivityLauncher.Options();
                    chatoptions.setFromChat(false);
                    chatoptions.setUserId(datas.getSender());
                    ActivityLauncher.openUserInfo(mContext, chatoptions);
                }
            });

            // Own rows use entry 1 of the current user's avatar list (entry 0 when it is the only
            // one); other rows use the sender's small avatar URL. The whole step is skipped when the
            // current user has no avatars.
            if (UserProfileManager.getInstance().getCurrentUser().getAvatars() != null &&
                    !UserProfileManager.getInstance().getCurrentUser().getAvatars().isEmpty()) {
                String url = UserProfileManager.getInstance().getCurrentUser().getAvatars()
                        .get(UserProfileManager.getInstance().getCurrentUser().getAvatars().size() > 1 ? 1 : 0);
                if (isNameHiddenType(getItemViewType(position))) {
                    if ((url != null) && (!"".equals(url))) {
                        imageLoader.displayImage(url, avatarImageV, personAvatarOptions);
                    } else {
                        avatarImageV.setImageResource(R.drawable.icon_default_person_small);
                    }
                } else {
                    String avatar = UrlBuilder.getAvatarMobileSmallUrl(datas.getSender());
                    imageLoader.displayImage(avatar, avatarImageV, personAvatarOptions);
                }
            }

            final ReceivedMessageFileBean fileBean = datas.getMessage().getFmfb();
            // Plain text bubbles. LinkMovementMethod is what lets the ClickableSpans from
            // buildLinkText receive taps, and a null span result shows an empty string. A
            // friend-accept message has its text replaced with a fixed welcome line.
            if ("".equals(fileBean.getFrom())) {
                EmojiconTextView tx = ViewUtils.find(convertView, R.id.tv_message);
                if (tx != null) {
                    SpannableString msg = buildLinkText(datas);
                    tx.setMovementMethod(LinkMovementMethod.getInstance());
                    tx.setText(msg == null ? "" : msg);

                    // 接受好友请求后的欢迎提示消息
                    if (ChatMessageUtils.isFriendAcceptMessage(datas)) {
                        tx.setText(ResourceUtils.getString(R.string.friend_welcome_msg));
                    }
                    tx.setOnLongClickListener(bubbleLongClickListener);
                    // The keyed tag is read both by the long-press listener and by LinkClickSpan
                    // when it checks the long-click flag.
                    tx.setTag(R.id.tag_msg, datas);
                    // Alert messages of levels 1 to 3 get white text, ten-pixel side padding and
                    // the level background. Every other text gets dark text on the left or right
                    // bubble, depending on who sent it.
                    if (TextUtils.equals("alertType", datas.getMessage().getType()) &&
                            (TextUtils.equals("1", datas.getMessage().getAlertType()) ||
                                    TextUtils.equals("2", datas.getMessage().getAlertType()) ||
                                    TextUtils.equals("3", datas.getMessage().getAlertType()))) {
                        tx.setTextColor(mContext.getResources().getColor(R.color.white));
                        String alertType = datas.getMessage().getAlertType();
                        tx.setPadding(10, 0, 10, 0);
                        setAlertBackground(tx, alertType);
                    } else {
                        if (ChatMessageUtils.isSelfSent(datas)) {
                            tx.setBackground(mContext.getResources().getDrawable(R.drawable.chat_right_qp));
                            tx.setTextColor(mContext.getResources().getColor(R.color.common_text_color_black));
                        } else {
                            tx.setBackground(mContext.getResources().getDrawable(R.drawable.chat_left_qp));
                            tx.setTextColor(mContext.getResources().getColor(R.color.common_text_color_black));
                        }
                    }
                }
            } else if ("image".equals(fileBean.getFrom())) {
                // The thumbnail is drawn through the sent or received options, which cut it to the
                // right or left bubble shape. A tap opens the full picture from its display path
                // in the image pager.
                final ImageView picture = ViewUtils.find(convertView, R.id.iv_picture);
                String thumbnailPath = resolveThumbnailPath(fileBean);
                if (datas.getSender().equals(selfUserId)) {
                    // 本人显示
                    imageLoader.displayImage(thumbnailPath, picture, sentImageOptions);
                } else {
                    // 他人显示
                    imageLoader.displayImage(thumbnailPath, picture, receivedImageOptions);
                }
                picture.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String image_url = ChatMessageUtils.getFileDisplayPath(fileBean);

                        Intent intent;
                        try {
                            intent = new Intent(mContext, ImagePagerActivity.class);
                            intent.putExtra("image_url", image_url);
                            intent.putExtra("image_from_chat", true);
                            intent.putExtra("targetId", targetId);
                            intent.putExtra("messageType", targetType);
                            mContext.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                picture.setOnLongClickListener(bubbleLongClickListener);
                picture.setTag(R.id.tag_msg, datas);
            } else if ("file".equals(fileBean.getFrom()) && fileBean.getSecond().doubleValue() != 0.0) {
                // Voice bubble width grows with duration: min + (max / 60) × seconds, capped at
                // max. With min 216 and max 702, 10 seconds gives 216 + 11.7 × 10 = 333 pixels,
                // and anything from 42 seconds up is capped at 702.
                LinearLayout layoutVoice = ViewUtils.find(convertView, R.id.layout_voice);
                try {
                    final ImageView iv_voice = ViewUtils.find(convertView, R.id.iv_voice);
                    TextView tvVoiceLen = ViewUtils.find(convertView, R.id.tv_voice_length);
                    ImageView ivUnRead = ViewUtils.find(convertView, R.id.iv_unread_flag);
                    tvVoiceLen.setVisibility(View.VISIBLE);

                    if (datas.getSender().equals(selfUserId)) {
                        // For sent voice, only message types 1 and -1 show the duration and resize
                        // the bubble. Otherwise the length label is invisible and the bubble keeps
                        // the width it already had.
                        if (datas.getMessageType().intValue() == 1 || datas.getMessageType().intValue() == -1) {
                            tvVoiceLen.setVisibility(View.VISIBLE);
                            int duration = FileSizeUtil.toSeconds(fileBean.getSecond());
                            layoutParams = layoutVoice.getLayoutParams();
                            layoutParams.width = (int) (minVoiceWidth + (maxVoiceWidth / 60f) * duration);
                            if (layoutParams.width > maxVoiceWidth) {
                                layoutParams.width = maxVoiceWidth;
                            }
                            tvVoiceLen.setText(FileSizeUtil.formatDuration(duration));
                        } else {
                            tvVoiceLen.setVisibility(View.INVISIBLE);
                        }
                        layoutVoice = ViewUtils.find(convertView, R.id.layout_voice);
                    } else {
                        // On received voice the unread flag is hidden regardless of state.
                        ivUnRead.setVisibility(View.INVISIBLE);
                        tvVoiceLen.setVisibility(View.VISIBLE);
                        int duration = FileSizeUtil.toSeconds(fileBean.getSecond());
                        layoutParams = layoutVoice.getLayoutParams();
                        layoutParams.width = (int) (minVoiceWidth + (maxVoiceWidth / 60f) * duration);
                        if (layoutParams.width > maxVoiceWidth) {
                            layoutParams.width = maxVoiceWidth;
                        }
                        tvVoiceLen.setText(FileSizeUtil.formatDuration(duration));

                        // A received voice file is downloaded in the background only when it is
                        // not cached yet and its "<id>.<ext>" name resolves inside the
                        // conversation's voice folder. The task gets the URL, the folder and the
                        // file name as its three arguments.
                        if (!isVoiceCached(targetId, fileBean)
                                && isInsideFolder(path + targetId + File.separator, fileBean.getId() + "." + fileBean.getExt())) {
                            final String savePath = path + targetId + File.separator;
                            String fileId = datas.getMessage().getFmfb().getId();
                            final String fileName = fileId + "." + datas.getMessage().getFmfb().getExt();
                            String url = UrlBuilder.getFileBaseUrl() + downloadUrl + "?fileId=" + fileId + "&tenantId="
                                    + AppSettings.getInstance().getTenantId();
                            /**
                             * 文件下载到本地
                             */
                            new AsyncTask<String, Void, Integer>() {
                                @Override
                                protected void onPreExecute() {
                                    super.onPreExecute();
                                }

                                @Override
                                protected Integer doInBackground(String... strings) {
                    	            return FileDownloader.download(strings[0], strings[1], strings[2]);
                                }

                                @Override
                                protected void onPostExecute(Integer errCode) {
                                    super.onPostExecute(errCode);
                                    if (errCode == 0) {
                                    }
                                }
                            }.execute(new String[]{url, savePath, fileName});
                        }
                    }
                    // 消息内容栏监听
                    layoutVoice
                            .setOnClickListener(new VoicePlayClickListener(mContext, ChatMessageAdapter.this, getMessages().get(position), iv_voice, targetId,
                                    getMessages()));
                    // 设置播放动画
                    if (VoicePlayClickListener.currentPlayer != null && VoicePlayClickListener.isPlaying
                            && VoicePlayClickListener.playingMessage.equals(getMessages().get(position))) {
                        if (datas.getSender().equals(selfUserId)) {
                            iv_voice.setImageResource(R.drawable.anim_chat_voice_right);
                        } else {
                            iv_voice.setImageResource(R.drawable.anim_chat_voice_left);
                        }
                        AnimationDrawable animation = (AnimationDrawable) iv_voice.getDrawable();
                        animation.start();
                    } else {
                        if (datas.getSender().equals(selfUserId)) {
                            iv_voice.setImageResource(R.drawable.voice_left3);
                        } else {
                            iv_voice.setImageResource(R.drawable.voice_right3);
                        }
                    }
                } catch (Exception e) {
                    Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
                }
                // These run outside the try, so the long press still works when binding threw part
                // way.
                layoutVoice.setOnLongClickListener(bubbleLongClickListener);
                layoutVoice.setTag(R.id.tag_msg, datas);

            } else if ("CloudFile".equals(fileBean.getFrom())) {
                final RelativeLayout layoutFile = ViewUtils.find(convertView, R.id.layout_file);
                TextView tvFileName = ViewUtils.find(convertView, R.id.iv_file_name);
                final TextView tvFileSize = ViewUtils.find(convertView, R.id.iv_file_size);

                tvFileName.setText(fileBean.getName());

                // Sizes above 1 MiB show as MB and sizes from 1024 bytes as KB, both with two
                // decimals; smaller sizes show as bytes. 1536 bytes shows "1.50KB", 500 shows
                // "500B", and exactly 1048576 shows "1024.00KB" because the MB test is strictly
                // greater than.
                long fileSize = fileBean.getSize();
                if (fileSize > 1024 * 1024) {
                    DecimalFormat df = new DecimalFormat("#.00");
                    float filesize = ((float) fileSize) / 1024 / 1024;
                    tvFileSize.setText(df.format(filesize) + "MB");
                } else if (fileSize >= 1024) {
                    DecimalFormat df = new DecimalFormat("#.00");
                    float filesize = fileSize / 1024f;
                    tvFileSize.setText(df.format(filesize) + "KB");
                } else {
                    tvFileSize.setText(fileSize + "B");
                }

                // Files with an image extension open in the image pager like image messages. Any
                // other file opens the net file detail screen with its ids, size and name plus the
                // conversation details.
                if (FileTypeUtils.isImage(fileBean.getExt())) {
                    layoutFile.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String image_url = ChatMessageUtils.getFileDisplayPath(fileBean);

                            Intent intent;
                            try {
                                intent = new Intent(mContext, ImagePagerActivity.class);
                                intent.putExtra("image_url", image_url);
                                intent.putExtra("image_from_chat", true);
                                intent.putExtra("targetId", targetId);
                                intent.putExtra("messageType", targetType);
                                mContext.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {

                    layoutFile.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NetFileDetailActivity.start(mContext, fileBean.getuId(), fileBean.getId(), fileBean.getSize().toString(), fileBean.getName(),
                                    targetType, selfUserId, targetId);
                        }
                    });
                }
                layoutFile.setTag(R.id.tag_msg, datas);
                layoutFile.setOnLongClickListener(bubbleLongClickListener);
            } else if (StringUtils.equals("folder", fileBean.getFrom())) {
                // 处理文件夹消息
                final RelativeLayout layoutFolder = ViewUtils.find(convertView, R.id.folder_layout);
                TextView tVfolderOperator = ViewUtils.find(convertView, R.id.folder_operator);
                TextView tvFolderName = ViewUtils.find(convertView, R.id.folder_name);
                tVfolderOperator.setText(String.format(mContext.getString(R.string.chat_share_dir), fileBean.getOwnerName()));
                tvFolderName.setText(fileBean.getName());

                // A view's plain tag and its keyed tags are separate slots. The plain tag for the
                // click listener and the R.id.tag_msg tag for the long press therefore coexist.
                layoutFolder.setTag(datas);
                layoutFolder.setOnClickListener(folderClickListener);
                layoutFolder.setOnLongClickListener(bubbleLongClickListener);
                layoutFolder.setTag(R.id.tag_msg, datas);
            } else if (StringUtils.equals("location", fileBean.getFrom())) {
                // 地理位置
                final TextView tvLocationName = ViewUtils.find(convertView, R.id.tv_location_name);
                final TextView tvLocationAddress = ViewUtils.find(convertView, R.id.tv_location_address);
                final ImageView iv_location = ViewUtils.find(convertView, R.id.iv_location);
                final RelativeLayout layout_location = ViewUtils.find(convertView, R.id.layout_location);

                String fmfbLocation = datas.getMessage().getFmfb().getLocation();
                String[] latlngStrings = StringUtils.split(fmfbLocation, ",");
                if (latlngStrings.length == 2) {
                    double latitude = StringUtils.toDouble(latlngStrings[0], 0);
                    double longitude = StringUtils.toDouble(latlngStrings[1], 0);
                    // The static map image is requested for the point at the location row's
                    // dimension sizes. A location that does not split into exactly two parts skips
                    // the map and the text updates.
                    String url = UrlBuilder.getStaticMapUrl(latitude, longitude, latitude, longitude,
                            mContext.getResources().getDimension(R.dimen.chat_type_location_height),
                            mContext.getResources().getDimension(R.dimen.chat_type_location_width));
                    imageLoader.displayImage(url, iv_location, locationImageOptions);
                    AddressInfoVO addressInfoVo = JsonUtils.fromJson(fileBean.getInfo(), AddressInfoVO.class);
                    if (addressInfoVo != null) {
                        tvLocationName.setText(addressInfoVo.getName());
                        tvLocationAddress.setText(addressInfoVo.getAddress());
                        // Without an address, the address line is hidden and the name may use two
                        // lines; otherwise the name is limited to one.
                        if (StringUtils.isEmpty(addressInfoVo.getAddress())) {
                            tvLocationAddress.setVisibility(View.GONE);
                            tvLocationName.setMaxLines(2);
                        } else {
                            tvLocationAddress.setVisibility(View.VISIBLE);
                            tvLocationName.setMaxLines(1);
                        }
                    }
                }
                layout_location.setTag(datas);
                layout_location.setOnClickListener(locationClickListener);
                layout_location.setOnLongClickListener(bubbleLongClickListener);
                layout_location.setTag(R.id.tag_msg, datas);
            } else if (StringUtils.equals("contact", fileBean.getFrom())) {
                // 处理名片信息
                final TextView name = ViewUtils.find(convertView, R.id.card_name);
                final TextView depart = ViewUtils.find(convertView, R.id.card_id);
                final CircleImageView icon = ViewUtils.find(convertView, R.id.card_icon);
                final LinearLayout layout = ViewUtils.find(convertView, R.id.card_layout);
                TextView tvTip = ViewUtils.find(convertView, R.id.card_tip);
                CardVO cardVO = fileBean.getContact();


                // A contact with no department shows the "position undefined" string. A message
                // without a contact skips the name, department and avatar updates but still gets
                // its listeners.
                if (cardVO != null) {
                    String departName = cardVO.getDepartName();
                    if (TextUtils.isEmpty(departName)){
                        depart.setText(mContext.getResources().getString(R.string.position_undefined));
                    }else{
                        depart.setText(departName);
                    }
                    name.setText(cardVO.getUserName());
                    imageLoader.displayImage(UrlBuilder.getAvatarMobileSmallUrl(cardVO.getUserId()), icon, personAvatarOptions);
                }

                layout.setTag(datas);
                layout.setOnClickListener(contactCardClickListener);
                tvTip.setText(mContext.getString(R.string.business_card));
                layout.setOnLongClickListener(bubbleLongClickListener);
                layout.setTag(R.id.tag_msg, datas);
            } else if (TextUtils.equals("GroupQRCard", fileBean.getFrom())) {
                // 处理群二维码名片信息
                GroupCardVO groupCardVO = JsonUtils.fromJson(fileBean.getInfo(), GroupCardVO.class);
                final TextView name = ViewUtils.find(convertView, R.id.card_name);
                final TextView depart = ViewUtils.find(convertView, R.id.card_id);
                final CircleImageView icon = ViewUtils.find(convertView, R.id.card_icon);
                final LinearLayout layout = ViewUtils.find(convertView, R.id.card_layout);
                TextView tvTip = ViewUtils.find(convertView, R.id.card_tip);

                // The click tag and listener are set only when the info JSON parses; the long
                // press works either way.
                if (groupCardVO != null) {
                    name.setText(groupCardVO.groupName);
                    depart.setText(String.format(mContext.getString(R.string.group_person), groupCardVO.groupCount));
                    imageLoader.displayImage(groupCardVO.groupCoverUrl, icon, personAvatarOptions);
                    layout.setTag(groupCardVO);
                    layout.setOnClickListener(groupCardClickListener);
                }
                tvTip.setText(mContext.getString(R.string.group_qr_code));
                layout.setOnLongClickListener(bubbleLongClickListener);
                layout.setTag(R.id.tag_msg, datas);
            } else if (StringUtils.equals("video", fileBean.getFrom())) {
                // 处理视频信息
                BubbleImageView videoCoverIv = ViewUtils.find(convertView, R.id.video_cover);
                RelativeLayout videoLayout = ViewUtils.find(convertView, R.id.layout_video);

                // 视频封面
                String imageRealPath = datas.getMessage().getFmfb().getVideoImageRealPath();
                String videoImageUrl;
                File file = new File(imageRealPath);

                // 加载本地视频封面
                if (!file.exists()) {
                    // 清空错误数据，重新加载网络图片
                    fileBean.setRealPath("");
                    videoImageUrl = datas.getMessage().getFmfb().getVideoImageUrl();
                } else {
                    videoImageUrl = ImageDownloader.Scheme.FILE.wrap(imageRealPath);
                }

                if (StringUtils.isNotEmpty(videoImageUrl)) {
                    if (datas.getSender().equals(selfUserId)) {
                        imageLoader.displayImage(videoImageUrl, videoCoverIv, sentVideoCoverOptions);
                    } else {
                        imageLoader.displayImage(videoImageUrl, videoCoverIv, receivedVideoCoverOptions);
                    }
                }
                videoLayout.setTag(datas);
                videoLayout.setOnClickListener(videoClickListener);
                videoLayout.setOnLongClickListener(bubbleLongClickListener);
                videoLayout.setTag(R.id.tag_msg, datas);
            } else if (TextUtils.equals("public_account", fileBean.getFrom())) {
                // 公众号卡片
                View officialCardLayout = ViewUtils.find(convertView, R.id.official_card_layout);
                final TextView tvName = ViewUtils.find(convertView, R.id.official_card_name);
                final CircleImageView imageHead = ViewUtils.find(convertView, R.id.official_card_icon);
                // 加载图片
                tvName.setText(fileBean.getName());
                // The account's avatar is the middle-size user avatar for the bean's uId. The
                // plain tag is the file bean that articleCardClickListener expects.
                String url = UrlBuilder.getUserMiddleAvatarUrl(fileBean.getuId());
                imageLoader.displayImage(url, imageHead, personAvatarOptions);
                officialCardLayout.setTag(fileBean);
                officialCardLayout.setOnClickListener(articleCardClickListener);
                officialCardLayout.setOnLongClickListener(bubbleLongClickListener);
                officialCardLayout.setTag(R.id.tag_msg, datas);
            } else if (TextUtils.equals("public_account_article", fileBean.getFrom())) {
                // 处理公众号文章卡片
                OfficialAccountsMsgVO officialAccountsMsgVo = JsonUtils.fromJson(fileBean.getContent(),
                        OfficialAccountsMsgVO.class);
                View officialCardLayout = ViewUtils.find(convertView, R.id.official_article_card_layout);
                final TextView tvName = ViewUtils.find(convertView, R.id.official_article_card_title);
                final TextView tvContent = ViewUtils.find(convertView, R.id.official_article_card_content);
                final CircleImageView imageHead = ViewUtils.find(convertView, R.id.official_article_card_icon);
                // 加载图片
                if (officialAccountsMsgVo != null) {
                    tvName.setText(officialAccountsMsgVo.getTitle());
                    tvContent.setText(officialAccountsMsgVo.getBrief());
                    String url = UrlBuilder.getImageUrl(officialAccountsMsgVo.getAvatar());
                    imageLoader.displayImage(url, imageHead, webUrlImageOptions);
                    officialCardLayout.setTag(fileBean);
                    officialCardLayout.setOnClickListener(articleCardClickListener);
                    officialCardLayout.setOnLongClickListener(bubbleLongClickListener);
                    officialCardLayout.setTag(R.id.tag_msg, datas);
                }

            } else {
                // 其他消息类型
                RelativeLayout typeNotSupportLayout = ViewUtils.find(convertView, R.id.type_not_support_layout);
                typeNotSupportLayout.setTag(R.id.tag_msg, datas);
                typeNotSupportLayout.setOnLongClickListener(bubbleLongClickListener);
            }
            // 团队群聊天增加团队内容
            if (isTeamGroupChat()) {
                RelativeLayout teamertLayout = ViewUtils.find(convertView, R.id.team_layout);
                if (teamertLayout != null) {
                    teamertLayout.setOnClickListener(teamClickListener);
                    teamertLayout.setTag(datas);
                    teamertLayout.setOnLongClickListener(bubbleLongClickListener);
                    teamertLayout.setTag(R.id.tag_msg, datas);
                }
                TextView tvTitle = ViewUtils.find(convertView, R.id.team_title);
                TextView tvContent = ViewUtils.find(convertView, R.id.team_content);
                TextView tvNames = ViewUtils.find(convertView, R.id.team_referUsers);
                ReceivedMessageMsgJsonBean msgJson = datas.getMessage().getMsgJson();
                if ("meeting".equals(datas.getMessage().getType())) {
                    tvTitle.setText(ChatMessageUtils.getMeetingMsgText(datas));
                    tvContent.setText(ChatMessageUtils.getMeetingTheme(datas));

                    ImageView iconView = ViewUtils.find(convertView, R.id.team_meet_icon);
                    // "update" and "cancel" operations have their own icons; any other operation
                    // uses the create icon.
                    iconView.setBackgroundResource(meetingIconRes(msgJson.operation));

                    tvNames.setText(buildMentions(msgJson.memberNames));
                } else if ("discussion".equals(datas.getMessage().getType())) {
                    tvTitle.setText(ChatMessageUtils.getDiscussionMsgText(datas));
                    tvContent.setText(SpanUtils.toEmojiSpan(
                            mContext, parseTextFromJson(msgJson.content)));
                }
            }

            // 网页链接消息
            if (TextUtils.equals("url", datas.getMessage().getType())) {
                ReceivedMessageMsgJsonBean msgJson = datas.getMessage().getMsgJson();
                View webUrlLayout = ViewUtils.find(convertView, R.id.web_url_layout);
                TextView webUrlTitle = ViewUtils.find(convertView, R.id.web_url_title);
                TextView webUrl = ViewUtils.find(convertView, R.id.web_url_url);
                TextView webUrlContent = ViewUtils.find(convertView, R.id.web_url_content);
                ImageView webUrlIcon = ViewUtils.find(convertView, R.id.web_url_icon);
                String msgJsonTitle = datas.getMessage().getMsg();
                webUrlTitle.setText(msgJson.title);
                webUrl.setText(msgJsonTitle);
                webUrlContent.setText(msgJson.description);
                imageLoader.displayImage(msgJson.avatar, webUrlIcon, webUrlImageOptions);
                webUrlLayout.setTag(msgJsonTitle);
                webUrlLayout.setOnClickListener(openH5Listener);
                webUrlLayout.setTag(R.id.tag_msg, datas);
                webUrlLayout.setOnLongClickListener(bubbleLongClickListener);
            }

            // 支持预警消息
            if (ChatMessageUtils.isAlertMessage(datas)) {
                View webUrlLayout = ViewUtils.find(convertView, R.id.web_url_layout);
                TextView webUrlTitle = ViewUtils.find(convertView, R.id.web_url_title);
                TextView webUrl = ViewUtils.find(convertView, R.id.web_url_url);
                TextView webUrlContent = ViewUtils.find(convertView, R.id.web_url_content);
                ImageView webUrlIcon = ViewUtils.find(convertView, R.id.web_url_icon);
                String urlString = datas.getMessage().getUrl();
                String title = datas.getMessage().getTitle();
                String msgJsonTitle = datas.getMessage().getMsg();
                webUrlTitle.setText(title);
                webUrl.setText(msgJsonTitle);
                webUrlContent.setVisibility(View.GONE);
                webUrlLayout.setTag(urlString);
                webUrlLayout.setOnClickListener(openH5Listener);
                webUrlLayout.setTag(R.id.tag_msg, datas);
                webUrlLayout.setOnLongClickListener(bubbleLongClickListener);
                if (TextUtils.equals("alertType", datas.getMessage().getType()) &&
                        !TextUtils.equals("0", datas.getMessage().getAlertType())) {
                    webUrlTitle.setTextColor(mContext.getResources().getColor(R.color.white));
                    webUrl.setTextColor(mContext.getResources().getColor(R.color.white));
                    String alertType = datas.getMessage().getAlertType();
                    // setAlertBackground changes the background only for the types "1", "2" and
                    // "3".
                    setAlertBackground(webUrlLayout, alertType);
                    webUrlIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.default_web_url_alert));
                } else {
                    webUrlTitle.setTextColor(mContext.getResources().getColor(R.color.common_text_color_black));
                    webUrl.setTextColor(mContext.getResources().getColor(R.color.common_gray_txt_color));
                    webUrlIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.default_web_url));

                    if (ChatMessageUtils.isSelfSent(datas)) {
                        webUrlLayout.setBackground(mContext.getResources().getDrawable(R.drawable.chat_right_qp));
                    } else {
                        webUrlLayout.setBackground(mContext.getResources().getDrawable(R.drawable.chat_left_qp));
                        // Padding is converted from dp so the gap scales with screen density.
                        int paddingInt = DensityUtils.dip2px(mContext, 10);
                        int paddingLeft = DensityUtils.dip2px(mContext, 15);
                        // 左侧气泡有尖角，左边多留空白
                        webUrlLayout.setPadding(paddingLeft, paddingInt, paddingInt, paddingInt);
                    }
                }
            }

            // 支持小助手在线投票发布消息样式
            if (TextUtils.equals("publishVoteApp", datas.getMessage().getType())) {
                // The vote block's listeners are set only when the layout contains it. The title
                // is the message text, the content comes from msgJson, and the icon comes from the
                // micro app avatar URL for its appId.
                RelativeLayout voteLayout = ViewUtils.find(convertView, R.id.conf_microapp_layout);
                if (voteLayout != null) {
                    voteLayout.setOnClickListener(voteClickListener);
                    voteLayout.setTag(datas);
                    voteLayout.setOnLongClickListener(bubbleLongClickListener);
                    voteLayout.setTag(R.id.tag_msg, datas);
                }
                TextView tvTitle = ViewUtils.find(convertView, R.id.conf_microapp_title);
                TextView tvContent = ViewUtils.find(convertView, R.id.conf_microapp_content);
                ImageView iconView = ViewUtils.find(convertView, R.id.conf_microapp_icon);
                ReceivedMessageMsgJsonBean msgJson = datas.getMessage().getMsgJson();
                tvTitle.setText(datas.getMessage().getMsg());
                tvContent.setText(msgJson.content);
                imageLoader.displayImage(UrlBuilder.getMicroAppAvatarUrl(msgJson.appId), iconView, webUrlImageOptions);
            }
            // Every ordinary bubble's avatar gets the keyed tag that avatarLongClickListener
            // reads.
            avatarImageV.setTag(R.id.tag_msg, datas);
            avatarImageV.setOnLongClickListener(avatarLongClickListener);

            // Send status applies only to the current user's messages. Local status 1 shows the
            // resend icon, 2 shows the progress bar, and anything else hides both. The null checks
            // cover layouts without these views, and the resend icon's keyed tag feeds
            // resendClickListener.
            if (ChatMessageUtils.isSelfSent(datas)) {
                ImageView failResendIv = ViewUtils.find(convertView, R.id.iv_fail_resend);
                ProgressBar sendingPb = ViewUtils.find(convertView, R.id.progress_load);
                if (datas.getLocalMsgStatus() == 1) {
                    if (failResendIv != null) {
                        failResendIv.setVisibility(View.VISIBLE);
                    }
                    if (sendingPb != null) {
                        sendingPb.setVisibility(View.GONE);
                    }
                } else if (datas.getLocalMsgStatus() == 2) {
                    if (failResendIv != null) {
                        failResendIv.setVisibility(View.GONE);
                    }
                    if (sendingPb != null) {
                        sendingPb.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (failResendIv != null) {
                        failResendIv.setVisibility(View.GONE);
                    }
                    if (sendingPb != null) {
                        sendingPb.setVisibility(View.GONE);
                    }
                }
                if (failResendIv != null) {
                    failResendIv.setTag(R.id.tag_msg, datas);
                    failResendIv.setOnClickListener(resendClickListener);
                }
            }
        }
        return convertView;
    }

    /**
     * Maps alert levels "1", "2" and "3" to their backgrounds. Any other level, or a null view,
     * leaves the background as it was.
     */
    private void setAlertBackground(View view, String alertType) {
        if (view != null) {
            if (TextUtils.equals("1", alertType)) {
                view.setBackground(mContext.getResources().getDrawable(R.drawable.bg_alert_msg_level1));
            } else if (TextUtils.equals("2", alertType)) {
                view.setBackground(mContext.getResources().getDrawable(R.drawable.bg_alert_msg_level2));
            } else if (TextUtils.equals("3", alertType)) {
                view.setBackground(mContext.getResources().getDrawable(R.drawable.bg_alert_msg_level3));
            }
        }
    }

    // 消息已读处理
    private void reportReadState(String chatRecordId, String recipient) {
        RequestParams params = new RequestParams();
        params.put("chatRecordId", chatRecordId);
        params.put("recipient", recipient);
        HttpUtils.post(UrlBuilder.getNewsRecordReadUrl(), params, new EmptyResponseHandler());
    }

    /**
     * 高亮文字特定文本
     * 
     * @param targetString 原始文本
     * @param name 高亮文本
     * @return
     */
    private SpannableString highlightName(String targetString, String name) {
        // Used by the AI list cards to color the user name inside a formatted description.
        SpannableString ss = new SpannableString(targetString);
        // nameLength holds the length of name and start holds its first index, so the colored
        // range is [start, start + nameLength). For "12 ab" with name "ab", start is 3 and
        // nameLength is 2, so characters 3..4 are colored. Only the first occurrence is marked, and
        // a string without the name comes back uncolored.
        int nameLength = name.length();
        int start = targetString.indexOf(name);
        if (start != -1) {
            ss.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.common_text_color_black)), start, nameLength + start,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

    /**
     * True for the two conversation kinds that fill team meeting and discussion blocks.
     */
    private boolean isTeamGroupChat() {
        return TextUtils.equals(targetType, "teamGroup") || TextUtils.equals(targetType, "groupMeeting");
    }

    /**
     * Returns the "text" value of a JSON object, or an empty string when content is empty, is not
     * valid JSON or lacks that key. For {"text":"hi"} the result is "hi".
     */
    private String parseTextFromJson(String content) {
        String text = "";
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject json = new JSONObject(content);
                text = json.getString("text");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return text;
    }

    private String buildMentions(String content) {
        StringBuilder mentionsBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(content)) {
            List<String> names = JsonUtils.toList(content, String.class);
            if (names != null && !names.isEmpty()) {
                for (String name : names) {
                    mentionsBuilder.append("@").append(name);
                }
            }
        }
        return mentionsBuilder.toString();
    }

    /**
     * "update" and "cancel" select their icons; any other operation, including null, selects the
     * create icon.
     */
    private int meetingIconRes(String operation) {
        if (TextUtils.equals("update", operation)) {
            return R.drawable.team_talk_group_meet_change;
        } else if (TextUtils.equals("cancel", operation)) {
            return R.drawable.team_talk_group_meet_cancle;
        } else {
            return R.drawable.team_talk_group_meet_create;
        }

    }

    /**
     * 判断语音消息是否已下载
     * 
     * @param chatTargetId conversation id
     * @param fmfb 音频信息bean
     * @return
     */
    private boolean isVoiceCached(final String chatTargetId, final ReceivedMessageFileBean fmfb) {
        // Checks that the conversation folder exists, then that "<id>.<ext>" exists inside it.
        // Both must exist for true.
        String savePath = path + chatTargetId + "/";
        if (!new File(savePath).exists()) {
            return false;
        } else {
            String fileName = fmfb.getId() + "." + fmfb.getExt();
            if (!new File(savePath + fileName).exists()) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Resolves both paths canonically and accepts the file only when its path starts with the
     * folder's path plus a separator. With the folder "/v/c/", the name "x.amr" gives "/v/c/x.amr"
     * and passes, while "../y" resolves to "/v/y" and fails. An IOException also yields false.
     */
    private boolean isInsideFolder(String folder, String fileName) {
        try {
            String base = new File(folder).getCanonicalPath();
            String target = new File(folder, fileName).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Returns the live list, not a copy. Callers that change it must call notifyDataSetChanged
     * themselves.
     */
    public List<ReceivedMessageBodyBean> getMessages() {
        return messages;
    }

    /**
     * Stores the reference as given, so the adapter and the caller share one list.
     */
    private void setMessages(List<ReceivedMessageBodyBean> messages) {
        this.messages = messages;
    }

    /**
     * Build link text from message content link and including link click stuff
     */
    private SpannableString buildLinkText(ReceivedMessageBodyBean receivedMessageBodyBean) {
        ReceivedMessageBaseBean messageBaseBean = receivedMessageBodyBean.getMessage();
        List<ReceivedMessageLinkBean> linkBeans = MessageLinkParser.getInstance()
                .parseLinks(messageBaseBean.getMsg());

        String content = messageBaseBean.getMsg().replaceAll("\\(snapbot\\)", "").replaceAll("-\\*-", "");
        // 添加表情符
        SpannableString spannableString = SpanUtils.toEmojiSpan(mContext,
                content);
        if (spannableString != null) {
            if (linkBeans != null && !linkBeans.isEmpty()) {
                for (ReceivedMessageLinkBean linkBean : linkBeans) {
                    linkBean.setMessageType(targetType);
                    linkBean.setSender(receivedMessageBodyBean.getSender());
                    linkBean.setSenderName(receivedMessageBodyBean.getSenderName());
                    if ((Integer.valueOf(linkBean.getStart()) + Integer.valueOf(linkBean
                            .getEnd())) <= spannableString.length()) {
                        // the span covers start .. start + end
                        LinkClickSpan clickSpan = new LinkClickSpan(linkClickListener, linkBean);
                        spannableString.setSpan(clickSpan, Integer.valueOf(linkBean.getStart()), Integer.valueOf(linkBean.getStart()) +
                                Integer.valueOf(linkBean.getEnd()), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                }
            }
            return spannableString;
        }
        return null;
    }

    /**
     * 链接点击处理，长按之后的点击不触发
     */
    private class LinkClickSpan extends ClickableSpan implements View.OnClickListener {
        /**
         * The listener shared by all link spans, and the link this span stands for.
         */
        private View.OnClickListener clickListener;
        private ReceivedMessageLinkBean linkBean;

        LinkClickSpan(View.OnClickListener clickListener, ReceivedMessageLinkBean linkBean) {
            super();
            this.clickListener = clickListener;
            this.linkBean = linkBean;
        }

        /**
         * bubbleLongClickListener sets the long-click flag on the message, and the next link tap
         * only clears it. Otherwise the widget's plain tag is overwritten with the link bean,
         * which is what linkClickListener reads.
         */
        @Override
        public void onClick(View widget) {
            ReceivedMessageBodyBean bodyBean = (ReceivedMessageBodyBean) widget.getTag(R.id.tag_msg);
            if (bodyBean != null && bodyBean.isLongClick()) {
                bodyBean.setLongClick(false);
            } else {
                widget.setTag(linkBean);
                clickListener.onClick(widget);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(ds.linkColor);
            // 去掉下划线
            ds.setUnderlineText(false);
        }
    }

    /**
     * Displays image bubbles in the shape of the chat bubble. Flag 1 uses the left bubble drawable
     * and flag 2 the right one.
     */
    private final class RoundedBitmapProcessor implements BitmapDisplayer {
        /**
         * Set by the constructor to 1 or 2 by the option sets built in the adapter's constructor.
         */
        int flag = -1;

        RoundedBitmapProcessor(int flag) {
            this.flag = flag;
        }

        @Override
        public void display(Bitmap bitmap, final ImageAware imageAware, LoadedFrom loadedFrom) {
            try {
                Bitmap filter = null;
                if (flag == 1) {
                    filter = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.chat_left_qp);
                } else if (flag == 2) {
                    filter = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.chat_right_qp);
                }
                // A transparent ARGB_8888 canvas the size of the picture gets the bubble
                // nine-patch stretched over it. The picture is then drawn with SRC_IN, which keeps
                // picture pixels only where the bubble is opaque. The result is set on the view,
                // and an OutOfMemoryError leaves the view without it.
                Bitmap conformBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(conformBitmap);

                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                NinePatch patch = new NinePatch(filter, filter.getNinePatchChunk(), null);
                patch.draw(canvas, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), null);
                canvas.drawBitmap(bitmap, 0, 0, paint);
                imageAware.setImageBitmap(conformBitmap);
                paint.setXfermode(null);
            } catch (OutOfMemoryError e) {
            }
        }
    }

    /**
     * Resizes a bitmap so that its diagonal equals half the screen width while its aspect ratio
     * stays the same. With ratio r, the width is r/√(r²+1) and the height 1/√(r²+1) of that half
     * width. A 400×300 bitmap on a 1080-pixel screen gives r ≈ 1.333 and √(r²+1) ≈ 1.667, so
     * 432×324. The adapter's context must be an Activity for the cast below.
     */
    private final class ScaleBitmapProcessor implements BitmapProcessor {
        @Override
        public Bitmap process(Bitmap bitmap) {
            Bitmap scaledBitmap;
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();

            // screenWidth / 2 is integer division, so for an odd width the half-pixel is dropped
            // before scaling.
            int screenWidth = ((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth();
            double ratio = (double) bitmapWidth / bitmapHeight;
            double ratioSquareRoot = Math.sqrt((ratio * ratio) + 1);
            double fixedWidth = ratio / ratioSquareRoot * (screenWidth / 2);
            double fixedHeight = 1 / ratioSquareRoot * (screenWidth / 2);

            double ratioX = fixedWidth / bitmapWidth;
            double ratioY = fixedHeight / bitmapHeight;

            Matrix matrix = new Matrix();
            matrix.postScale((float) ratioX, (float) ratioY);
            scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
            return scaledBitmap;
        }
    }

    /**
     * The permission check is asynchronous. A network error shows a toast, a grant starts the
     * micro app at the given URL, and a refusal shows a permission toast.
     */
    private void openMicroApp(final String appId, final String url) {
        AiSearchHelper.checkMicroAppPermission(appId, new AiSearchHelper.PermissionCallback() {
            @Override
            public void onNetworkError() {
                showNetworkError();
            }

            @Override
            public void onResult(boolean hasPermission) {
                if (hasPermission) {
                    AiSearchHelper.startMicroApp(mContext, url);
                } else {
                    ToastUtils.show(SnapApplication.context, R.string.ai_micro_app_permission_denied);
                }
            }
        });
    }

    /**
     * 校验权限后打开联系人信息
     */
    private void openContactCard(final String userId) {
        // Same flow as openMicroApp: the profile opens only when the asynchronous check grants
        // access.
        AiSearchHelper.checkContactPermission(userId, new AiSearchHelper.PermissionCallback() {
            @Override
            public void onNetworkError() {
                showNetworkError();
            }

            @Override
            public void onResult(boolean hasPermission) {
                if (hasPermission) {
                    ActivityLauncher.Options chatoptions = new ActivityLauncher.Options();
                    chatoptions.setUserId(userId);
                    ActivityLauncher.openUserInfo(mContext, chatoptions);
                } else {
                    ToastUtils.show(SnapApplication.context, R.string.ai_contact_permission_denied);
                }
            }
        });
    }

    /**
     * 显示网络异常
     */
    private void showNetworkError() {
        // Shows the shared network error text through the application context. The permission
        // callbacks and the offline path of the AI card all use it.
        ToastUtils.show(SnapApplication.context, R.string.network_error);
    }

}
