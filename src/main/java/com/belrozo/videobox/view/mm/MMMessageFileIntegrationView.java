/*
 * Renders one chat message that refers to a file from an outside storage integration: the sender's
 * avatar, the file's name and icon, its size or transfer progress, and a status badge.
 * Construction inflates the layout, looks up the child views and wires the clicks, so each click
 * passes the current messageItem to a listener from AbsMessageView. setMessageItem stores that
 * item. updateFileInfo then turns the transfer state into either a plain size line
 * (updateFileSize) or a progress line (updateTransferProgress), and the avatar and sender name are
 * resolved through the messenger. The messageItem field is the state shared by every click handler
 * and the size line, so clicks pass null until setMessageItem has run.
 */
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTAppProtos;
import com.belrozo.videobox.ptapp.ZoomLogEventTracking;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomMessage;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.view.AvatarView;
import com.belrozo.videobox.view.IMAddrBookItem;

import java.io.File;
import java.text.NumberFormat;

import us.zoom.androidlib.util.AndroidAppUtil;
import us.zoom.androidlib.util.StringUtil;
import us.zoom.core.app.R;

public class MMMessageFileIntegrationView extends AbsMessageView {
  protected AvatarView avatarView;
  protected View cancelButton;
  protected TextView screenNameView;
  /**
   * Item bound by setMessageItem. Every click handler reads it, and updateFileSize reads it to
   * choose the source label.
   */
  protected FileMessageItem messageItem;
  protected ImageView statusImage;
  protected View messagePanel;
  protected ImageView starredImage;
  protected ImageView fileIconImage;
  protected TextView fileNameView;
  protected TextView fileSizeView;
  protected ImageView fileStatusImage;
  protected ProgressBar downloadProgress;
  protected ProgressBar mProgressBar;

  public MMMessageFileIntegrationView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView();
  }

  public MMMessageFileIntegrationView(Context context) {
    super(context);
    initView();
  }

  /**
   * inflateLayout must run first because every findViewById below needs the inflated children.
   * Each listener is attached only when its view was found.
   */
  protected void initView() {
    inflateLayout();
    this.avatarView = (AvatarView) findViewById(R.id.avatarView);
    this.statusImage = (ImageView) findViewById(R.id.imgStatus);
    this.mProgressBar = (ProgressBar) findViewById(R.id.progressBar1);
    this.screenNameView = (TextView) findViewById(R.id.txtScreenName);
    this.messagePanel = findViewById(R.id.panelMessage);
    this.fileIconImage = (ImageView) findViewById(R.id.imgFileIcon);
    this.fileNameView = (TextView) findViewById(R.id.txtFileName);
    this.fileSizeView = (TextView) findViewById(R.id.txtFileSize);
    this.cancelButton = findViewById(R.id.btnCancel);
    this.fileStatusImage = (ImageView) findViewById(R.id.imgFileStatus);
    this.downloadProgress = (ProgressBar) findViewById(R.id.downloadPercent);
    this.starredImage = (ImageView) findViewById(R.id.zm_mm_starred);
    // Starts with the status image hidden (GONE) and set to resource 0 until a caller changes it.
    setStatusImage(false, 0);
    if (this.messagePanel != null) {
      // Returns the listener's answer, so the long press counts as handled only when a listener
      // exists and accepts it.
      this.messagePanel.setOnLongClickListener(new OnLongClickListener() {
        public boolean onLongClick(View v) {
          OnShowContextMenuListener l = MMMessageFileIntegrationView.this.getOnShowContextMenuListener();
          if (l == null) {
            return false;
          }
          return l.onShowContextMenu(MMMessageFileIntegrationView.this.messageItem);
        }
      });
      this.messagePanel.setOnClickListener(new OnClickListener() {
        public void onClick(View v) {
          OnClickMessageListener l = MMMessageFileIntegrationView.this.getOnClickMessageListener();
          if (l != null) {
            l.onClickMessage(MMMessageFileIntegrationView.this.messageItem);
          }
        }
      });
    }
    if (this.statusImage != null) {
      this.statusImage.setOnClickListener(new OnClickListener() {
        public void onClick(View v) {
          OnClickStatusImageListener l = MMMessageFileIntegrationView.this.getOnClickStatusImageListener();
          if (l != null) {
            l.onClickStatusImage(MMMessageFileIntegrationView.this.messageItem);
          }
        }
      });
    }
    if (this.avatarView != null) {
      this.avatarView.setOnClickListener(new OnClickListener() {
        public void onClick(View v) {
          OnClickAvatarListener l = MMMessageFileIntegrationView.this.getOnClickAvatarListener();
          if (l != null) {
            l.onClickAvatar(MMMessageFileIntegrationView.this.messageItem);
          }
        }
      });
      this.avatarView.setOnLongClickListener(new OnLongClickListener() {
        public boolean onLongClick(View v) {
          OnLongClickAvatarListener l = MMMessageFileIntegrationView.this.getOnLongClickAvatarListener();
          return l == null ? false : l.onLongClickAvatar(MMMessageFileIntegrationView.this.messageItem);
        }
      });
    }
    if (this.cancelButton != null) {
      this.cancelButton.setOnClickListener(new OnClickListener() {
        public void onClick(View v) {
          OnClickCancelListener l = MMMessageFileIntegrationView.this.getOnClickCancelListenter();
          if (l != null) {
            l.onClickCancel(MMMessageFileIntegrationView.this.messageItem);
          }
          // The tracking event is logged even when no cancel listener is set. It needs the
          // messenger, the bound item and its session to all exist, and it records whether the
          // session is a group.
          ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
          if (zoomMessenger != null && MMMessageFileIntegrationView.this.messageItem != null) {
            ZoomChatSession session = zoomMessenger.getSessionById(MMMessageFileIntegrationView.this.messageItem.sessionId);
            if (session != null) {
              ZoomLogEventTracking.eventTrackCancelDownload(session.isGroup());
            }
          }
        }
      });
    }
  }

  /**
   * Overriding this changes which layout initView searches for its child views.
   */
  protected void inflateLayout() {
    inflate(getContext(), R.layout.zm_mm_message_file_integration_from, this);
  }

  public void setAvatar(String uri) {
    if (this.avatarView != null) {
      this.avatarView.setAvatar(uri);
    }
  }

  /**
   * Returning null means updateMessageBackground clears the message panel's background. An
   * override can supply one.
   */
  protected Drawable getMesageBackgroudDrawable() {
    return null;
  }

  public void setAvatar(Bitmap avatarBitmap) {
    if (this.avatarView != null) {
      this.avatarView.setAvatar(avatarBitmap);
    }
  }

  /**
   * A hidden image is GONE, so it takes no space.
   */
  public void setStatusImage(boolean visible, int resourceId) {
    if (this.statusImage != null) {
      this.statusImage.setVisibility(visible ? View.VISIBLE : View.GONE);
      this.statusImage.setImageResource(resourceId);
    }
  }

  public void setScreenName(String screenName) {
    if (screenName != null && this.screenNameView != null) {
      this.screenNameView.setText(screenName);
    }
  }

  /**
   * Takes name and size from the integration info, and speed, transferred bytes, error and state
   * from the transfer info. Each value defaults to null or zero when its source is null, so a null
   * transferInfo leaves state at 0 and only the size is shown.
   */
  private void updateFileInfo(PTAppProtos.FileIntegrationInfo fileIntegrationInfo, ZoomMessage.FileInfo fileInfo, String localPath, ZoomMessage.FileTransferInfo transferInfo) {
    int state = 0;
    boolean fileExist = localPath != null ? new File(localPath).exists() : false;
    String filename = null;
    long fileSize = 0;
    long speed = 0;
    long processedSize = 0;
    int errorCode = 0;
    if (fileIntegrationInfo != null) {
      filename = fileIntegrationInfo.getFileName();
      fileSize = fileIntegrationInfo.getFileSize();
    }
    if (transferInfo != null) {
      speed = transferInfo.bitsPerSecond;
      processedSize = transferInfo.transferredSize;
      errorCode = transferInfo.prevError;
      state = transferInfo.state;
      // a finished transfer whose local file is gone is shown as not downloaded
      if (!fileExist && (state == 13 || state == 4)) {
        state = 0;
      }
    }
    if (!(this.fileNameView == null || filename == null)) {
      this.fileNameView.setText(filename);
    }
    if (this.fileIconImage != null) {
      // Runs even when filename is null, which leaves the icon choice to getFileIconResource.
      this.fileIconImage.setImageResource(AndroidAppUtil.getFileIconResource(filename));
    }
    // States 1 and 10 show running progress with speed. States 2 and 11 show paused progress with
    // the transfer's error, and 3 and 12 show paused progress without one. States 4 and 13 show
    // the size, with a success badge only if the local file exists. Any other state, including 0,
    // shows the size alone.
    switch (state) {
      default:
        updateFileSize(fileSize, false);
        break;
      case 1:
      case 10:
        updateTransferProgress(processedSize, fileSize, speed, false, 0);
        break;
      case 2:
      case 11:
        updateTransferProgress(processedSize, fileSize, speed, true, errorCode);
        break;
      case 3:
      case 12:
        updateTransferProgress(processedSize, fileSize, speed, true, 0);
        break;
      case 4:
      case 13:
        updateFileSize(fileSize, fileExist);
        break;
    }
  }

  /**
   * Hides the progress bar and the cancel button, and a negative size leaves the text as it was.
   * Example: 2,621,440 bytes is above 1,048,576, so it becomes 2621440 / 1048576 = 2.5 in the MB
   * string. Exactly 1024 bytes is not above 1024, so it stays in the bytes string.
   */
  private void updateFileSize(long fileSize, boolean downloaded) {
    if (this.downloadProgress != null) {
      this.downloadProgress.setVisibility(View.GONE);
    }
    if (this.fileSizeView != null && fileSize >= 0) {
      String fileSizeString;
      if (fileSize > 1048576) {
        fileSizeString = formatFileSize(fileSize / 1048576.0d, R.string.zm_file_size_mb);
      } else if (fileSize > 1024) {
        fileSizeString = formatFileSize(fileSize / 1024.0d, R.string.zm_file_size_kb);
      } else {
        fileSizeString = formatFileSize(fileSize, R.string.zm_file_size_bytes);
      }
      // The label stays empty, and is not appended, when no item or integration is bound. Types 1
      // to 4 each name their own service through zm_mm_file_from_68764, and any other type gets
      // the open-in-browser text.
      String fileSource = "";
      if (!(this.messageItem == null || this.messageItem.fileIntegration == null)) {
        int fileIntegrationType = this.messageItem.fileIntegration.getType();
        if (fileIntegrationType == 1) {
          fileSource = getContext().getResources().getString(R.string.zm_mm_file_from_68764, new Object[]{getContext().getResources().getString(R.string.zm_btn_share_dropbox)});
        } else if (fileIntegrationType == 2) {
          fileSource = getContext().getResources().getString(R.string.zm_mm_file_from_68764, new Object[]{getContext().getResources().getString(R.string.zm_btn_share_one_drive)});
        } else if (fileIntegrationType == 3) {
          fileSource = getContext().getResources().getString(R.string.zm_mm_file_from_68764, new Object[]{getContext().getResources().getString(R.string.zm_btn_share_google_drive)});
        } else if (fileIntegrationType == 4) {
          fileSource = getContext().getResources().getString(R.string.zm_mm_file_from_68764, new Object[]{getContext().getResources().getString(R.string.zm_btn_share_box)});
        } else {
          fileSource = getContext().getResources().getString(R.string.zm_mm_open_in_browser_81340);
        }
      }
      if (!StringUtil.isEmptyOrNull(fileSource)) {
        fileSizeString = fileSizeString + " " + fileSource;
      }
      this.fileSizeView.setText(fileSizeString);
    }
    this.cancelButton.setVisibility(View.GONE);
    // The success badge appears only when downloaded is true. Otherwise any earlier badge is
    // cleared.
    if (downloaded) {
      if (this.fileStatusImage != null) {
        this.fileStatusImage.setImageResource(R.drawable.zm_filebadge_success);
      }
    } else if (this.fileStatusImage != null) {
      this.fileStatusImage.setImageDrawable(null);
    }
  }

  /**
   * Shows the progress bar, the size line and the cancel button, then picks the badge, with error
   * taking priority over paused and paused over running. The percentage is computed in long before
   * the int cast: 512 of 2048 gives 100 * 512 / 2048 = 25. A size of zero or less shows 0 instead
   * of dividing.
   */
  private void updateTransferProgress(long processedSize, long fileSize, long speed, boolean paused, int errorCode) {
    if (this.downloadProgress != null) {
      this.downloadProgress.setVisibility(View.VISIBLE);
      if (fileSize > 0) {
        this.downloadProgress.setProgress((int) ((100 * processedSize) / fileSize));
      } else {
        this.downloadProgress.setProgress(0);
      }
    }
    // With an error, the text built here would be replaced below, so it is skipped. A running
    // transfer appends the speed in parentheses, and a paused one does not.
    if (errorCode == 0 && this.fileSizeView != null && fileSize >= 0) {
      String msg;
      // The unit follows the total size, and the processed amount uses the same unit: 524,288 of
      // 2,097,152 bytes shows as 0.5 and 2 in the MB string.
      if (fileSize > 1048576) {
        msg = formatTransferSize(fileSize / 1048576.0d, processedSize / 1048576.0d, R.string.zm_ft_transfered_size_mb);
      } else if (fileSize > 1024) {
        msg = formatTransferSize(fileSize / 1024.0d, processedSize / 1024.0d, R.string.zm_ft_transfered_size_kb);
      } else {
        msg = formatTransferSize(fileSize, processedSize, R.string.zm_ft_transfered_size_bytes);
      }
      if (paused) {
        this.fileSizeView.setText(msg);
      } else {
        this.fileSizeView.setText(msg + " (" + formatSpeed(speed) + ")");
      }
    }
    if (this.cancelButton.getVisibility() != View.VISIBLE) {
      this.cancelButton.setVisibility(View.VISIBLE);
    }
    if (errorCode != 0) {
      if (this.fileStatusImage != null) {
        this.fileStatusImage.setImageResource(R.drawable.zm_filebadge_error);
      }
      if (this.fileSizeView != null) {
        // The error text replaces whatever the size line showed.
        this.fileSizeView.setText(getErrorText(errorCode));
      }
    } else if (paused) {
      if (this.fileStatusImage != null) {
        this.fileStatusImage.setImageResource(R.drawable.zm_filebadge_paused);
      }
    } else if (this.fileStatusImage != null) {
      this.fileStatusImage.setImageDrawable(null);
    }
  }

  /**
   * The resource receives the processed amount first and the total second. Each is formatted for
   * the default locale with at most one decimal place.
   */
  private String formatTransferSize(double fileSize, double processedSize, int resId) {
    NumberFormat nb = NumberFormat.getNumberInstance();
    nb.setMaximumFractionDigits(1);
    return getResources().getString(resId, new Object[]{nb.format(processedSize), nb.format(fileSize)});
  }

  private String formatFileSize(double fileSize, int resId) {
    NumberFormat nb = NumberFormat.getNumberInstance();
    nb.setMaximumFractionDigits(1);
    return getResources().getString(resId, new Object[]{nb.format(fileSize)});
  }

  /**
   * Uses the same strictly-greater thresholds as the size lines: 1536 is above 1024 and prints 1.5
   * in the KB string, while 1024 itself stays in the bytes string.
   */
  private String formatSpeed(long speed) {
    String msg;
    NumberFormat nb = NumberFormat.getNumberInstance();
    nb.setMaximumFractionDigits(1);
    if (speed > 1048576) {
      msg = getResources().getString(R.string.zm_ft_speed_mb, new Object[]{nb.format(speed / 1048576.0d)});
    } else if (speed > 1024) {
      msg = getResources().getString(R.string.zm_ft_speed_kb, new Object[]{nb.format(speed / 1024.0d)});
    } else {
      msg = getResources().getString(R.string.zm_ft_speed_bytes, new Object[]{nb.format((double) speed)});
    }
    return msg;
  }

  /**
   * Codes 20 through 25 each get their own message, and any other code gets the unknown-error
   * text.
   */
  private String getErrorText(int errorCode) {
    String msg;
    switch (errorCode) {
      case 20:
        msg = getResources().getString(R.string.zm_ft_error_invalid_file);
        break;
      case 21:
        msg = getResources().getString(R.string.zm_ft_error_file_too_big);
        break;
      case 22:
        msg = getResources().getString(R.string.zm_ft_error_no_disk_space);
        break;
      case 23:
        msg = getResources().getString(R.string.zm_ft_error_disk_io_error);
        break;
      case 24:
        msg = getResources().getString(R.string.zm_ft_error_url_timeout);
        break;
      case 25:
        msg = getResources().getString(R.string.zm_ft_error_network_disconnected);
        break;
      default:
        msg = getResources().getString(R.string.zm_ft_error_unknown);
        break;
    }
    return msg;
  }

  /**
   * setBackground exists only from API 16 (JELLY_BEAN), so older releases use
   * setBackgroundDrawable for the same effect.
   */
  private void updateMessageBackground() {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
      this.messagePanel.setBackgroundDrawable(getMesageBackgroudDrawable());
    } else {
      this.messagePanel.setBackground(getMesageBackgroudDrawable());
    }
  }

  /**
   * messageItem is dereferenced directly, so it must be non-null. The star shows only when it is
   * not hidden and the messenger reports the message as starred. With no messenger, the star's
   * visibility is left unchanged.
   */
  @Override
  public void setMessageItem(FileMessageItem messageItem) {
    this.messageItem = messageItem;
    ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
    if (messenger != null) {
      if (!messageItem.hideStarView && messenger.isStarMessage(messageItem.sessionId, messageItem.messageId)) {
        this.starredImage.setVisibility(View.VISIBLE);
      } else {
        this.starredImage.setVisibility(View.GONE);
      }
    }
    if (this.avatarView != null) {
      this.avatarView.setName(messageItem.fromScreenName);
      this.avatarView.setBgColorSeedString(messageItem.fromJid);
    }
    updateFileInfo(messageItem.fileIntegration, messageItem.fileInfo, messageItem.localFilePath, messageItem.transferInfo);
    updateMessageBackground();
    // Hiding sender info keeps the avatar's space (INVISIBLE) but sets the top padding to 0.
    // Otherwise the top padding is set equal to the bottom padding.
    LinearLayout panelMsgLayout = (LinearLayout) findViewById(R.id.panelMsgLayout);
    if (messageItem.hideSenderInfo) {
      this.avatarView.setVisibility(View.INVISIBLE);
      if (this.screenNameView != null) {
        this.screenNameView.setVisibility(View.GONE);
      }
      panelMsgLayout.setPadding(panelMsgLayout.getPaddingLeft(), 0, panelMsgLayout.getPaddingRight(), panelMsgLayout.getPaddingBottom());
      return;
    }
    panelMsgLayout.setPadding(panelMsgLayout.getPaddingLeft(), panelMsgLayout.getPaddingBottom(), panelMsgLayout.getPaddingRight(), panelMsgLayout.getPaddingBottom());
    this.avatarView.setVisibility(View.VISIBLE);
    // The sender name is shown only for incoming messages in group sessions.
    if (this.screenNameView == null || !messageItem.isIncomingMessage() || !messageItem.isGroupSession) {
      if (this.screenNameView != null) {
        this.screenNameView.setVisibility(View.GONE);
      }
    } else {
      setScreenName(this.messageItem.fromScreenName);
      if (this.screenNameView != null) {
        this.screenNameView.setVisibility(View.VISIBLE);
      }
    }
    // Skipped when the view is drawn by a layout editor (isInEditMode).
    if (!isInEditMode()) {
      String jid = messageItem.fromJid;
      if (messenger != null) {
        ZoomBuddy buddy = null;
        String phoneNumber = null;
        ZoomBuddy myself = messenger.getMyself();
        // For the signed-in user's own message, the buddy comes from getMyself and no phone number
        // is set, so the address-book fallback below never builds an item for it. Any other
        // sender, including a null jid, is looked up by JID.
        if (myself == null || jid == null || !jid.equals(myself.getJid())) {
          buddy = messenger.getBuddyWithJID(jid);
          if (buddy != null) {
            phoneNumber = buddy.getPhoneNumber();
          }
        } else {
          phoneNumber = null;
          buddy = myself;
        }
        String cachedPath = buddy != null ? buddy.getLocalPicturePath() : null;
        boolean cachedAvatarLoaded = false;
        // A cached picture path is used only if it is non-empty and names an existing regular
        // file.
        if (!(StringUtil.isEmptyOrNull(cachedPath) || !new File(cachedPath).exists() || !new File(cachedPath).isFile())) {
          setAvatar(cachedPath);
          cachedAvatarLoaded = true;
        }
        if (!cachedAvatarLoaded) {
          // The address-book item is built once and stored on messageItem, so later binds of the
          // same item reuse it. Building it requires a phone number. Without any item, the avatar
          // is reset with a null uri.
          if (messageItem.addrBookItem == null && phoneNumber != null && buddy != null) {
            messageItem.addrBookItem = IMAddrBookItem.fromZoomBuddy(buddy);
          }
          if (messageItem.addrBookItem != null) {
            setAvatar(messageItem.addrBookItem.getAvatarBitmap(getContext()));
          } else {
            setAvatar((String) null);
          }
        }
      }
    }
  }
}
