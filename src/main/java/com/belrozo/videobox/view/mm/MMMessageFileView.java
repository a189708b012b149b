/*
 * Row view for an ordinary file message. initView inflates the layout, finds the child views and
 * wires clicks to the listeners held by AbsMessageView. setMessageItem then fills the row from a
 * FileMessageItem: star flag from the messenger, file name, icon and size, and a progress bar,
 * cancel button and status badge chosen from the transfer state. Subclasses may change the layout
 * and bubble background by overriding inflateLayout and getMesageBackgroudDrawable.
 */
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.format.Formatter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomMessage;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.view.AvatarView;

import java.io.File;

import us.zoom.androidlib.util.AndroidAppUtil;
import us.zoom.core.app.R;

/**
 * 普通文件消息行（非云存储文件）：文件名、大小、传输进度，点击交给 AbsMessageView 的监听器
 */
public class MMMessageFileView extends AbsMessageView {
    protected FileMessageItem messageItem;
    protected TextView screenNameView;
    protected AvatarView avatarView;
    protected View messagePanel;
    protected View cancelButton;
    protected ImageView starredImage;
    protected ImageView fileIconImage;
    protected ImageView fileStatusImage;
    protected TextView fileNameView;
    protected TextView fileSizeView;
    protected ProgressBar downloadProgress;

    public MMMessageFileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MMMessageFileView(Context context) {
        super(context);
        initView();
    }

    /**
     * inflateLayout must run before the lookups, because findViewById searches the children it
     * adds; a subclass layout must keep every id used here or later calls will hit null views.
     */
    protected void initView() {
        inflateLayout();
        avatarView = (AvatarView) findViewById(R.id.avatarView);
        screenNameView = (TextView) findViewById(R.id.txtScreenName);
        messagePanel = findViewById(R.id.panelMessage);
        cancelButton = findViewById(R.id.btnCancel);
        starredImage = (ImageView) findViewById(R.id.zm_mm_starred);
        fileIconImage = (ImageView) findViewById(R.id.imgFileIcon);
        fileStatusImage = (ImageView) findViewById(R.id.imgFileStatus);
        fileNameView = (TextView) findViewById(R.id.txtFileName);
        fileSizeView = (TextView) findViewById(R.id.txtFileSize);
        downloadProgress = (ProgressBar) findViewById(R.id.downloadPercent);
        // The click handlers read messageItem when they fire, not when they are set, so they
        // always report the item most recently bound.
        messagePanel.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (getOnClickMessageListener() != null) {
                    getOnClickMessageListener().onClickMessage(messageItem);
                }
            }
        });
        messagePanel.setOnLongClickListener(new OnLongClickListener() {
            public boolean onLongClick(View v) {
                // Short-circuit: with no listener the long press is not consumed and returns
                // false.
                return getOnShowContextMenuListener() != null && getOnShowContextMenuListener().onShowContextMenu(messageItem);
            }
        });
        avatarView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (getOnClickAvatarListener() != null) {
                    getOnClickAvatarListener().onClickAvatar(messageItem);
                }
            }
        });
        cancelButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (getOnClickCancelListenter() != null) {
                    getOnClickCancelListenter().onClickCancel(messageItem);
                }
            }
        });
    }

    /**
     * Attaches the layout straight to this view, which becomes its root.
     */
    protected void inflateLayout() {
        inflate(getContext(), R.layout.zm_mm_message_file_from, this);
    }

    /**
     * The base returns null, which clears the panel background; subclasses override this to supply
     * a bubble.
     */
    protected Drawable getMesageBackgroudDrawable() {
        return null;
    }

    @Override
    public void setMessageItem(FileMessageItem messageItem) {
        this.messageItem = messageItem;
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        // No messenger, or hideStarView set, always hides the star whatever the message's starred
        // state.
        boolean starred = messenger != null && !messageItem.hideStarView
                && messenger.isStarMessage(messageItem.sessionId, messageItem.messageId);
        starredImage.setVisibility(starred ? VISIBLE : GONE);

        ZoomMessage.FileInfo info = messageItem.fileInfo;
        // A missing fileInfo shows an empty name and a size of 0, and the file icon is looked up
        // with a null name.
        String name = info != null ? info.name : null;
        long size = info != null ? info.size : 0;
        fileNameView.setText(name);
        fileIconImage.setImageResource(AndroidAppUtil.getFileIconResource(name));
        fileSizeView.setText(Formatter.formatShortFileSize(getContext(), size));

        // 传输中/失败/暂停显示进度和取消按钮，完成且本地文件存在时显示成功标记
        ZoomMessage.FileTransferInfo transfer = messageItem.transferInfo;
        // With no transfer record the state is 0, which matches no branch: the progress bar and
        // cancel button are hidden and the badge is cleared.
        int state = transfer != null ? transfer.state : 0;
        boolean active = state == 1 || state == 10 || state == 2 || state == 11 || state == 3 || state == 12;
        downloadProgress.setVisibility(active ? VISIBLE : GONE);
        // Percentage of size already transferred; 500 of 2000 bytes gives 100*500/2000 = 25. The
        // size > 0 test keeps a zero size from being used as a divisor.
        downloadProgress.setProgress(active && size > 0 ? (int) (100 * transfer.transferredSize / size) : 0);
        cancelButton.setVisibility(active ? VISIBLE : GONE);
        // States 2/11 get the error badge and 3/12 the paused badge; both are also in the active
        // set, so progress and cancel stay visible.
        if (state == 2 || state == 11) {
            fileStatusImage.setImageResource(R.drawable.zm_filebadge_error);
        } else if (state == 3 || state == 12) {
            fileStatusImage.setImageResource(R.drawable.zm_filebadge_paused);
        } else if ((state == 4 || state == 13) && messageItem.localFilePath != null && new File(messageItem.localFilePath).exists()) {
            fileStatusImage.setImageResource(R.drawable.zm_filebadge_success);
        } else {
            fileStatusImage.setImageDrawable(null);
        }

        messagePanel.setBackground(getMesageBackgroudDrawable());
        avatarView.setName(messageItem.fromScreenName);
        avatarView.setBgColorSeedString(messageItem.fromJid);
        // INVISIBLE rather than GONE keeps the avatar's space, so hidden-sender rows stay aligned
        // with the others.
        avatarView.setVisibility(messageItem.hideSenderInfo ? INVISIBLE : VISIBLE);
        // 群聊中收到的消息才显示发送者名字
        boolean showName = !messageItem.hideSenderInfo && messageItem.isIncomingMessage() && messageItem.isGroupSession;
        screenNameView.setText(messageItem.fromScreenName);
        screenNameView.setVisibility(showName ? VISIBLE : GONE);
    }
}
