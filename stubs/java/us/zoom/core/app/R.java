/* Stand-in for the video-meeting SDK resource class us.zoom.core.app.R: each field is the app's own zm_* resource of the same name. */
package us.zoom.core.app;

public final class R {
    public static final class drawable {
        public static final int zm_filebadge_success = com.zalteto.fjwl.R.drawable.zm_filebadge_success;
        public static final int zm_filebadge_error = com.zalteto.fjwl.R.drawable.zm_filebadge_error;
        public static final int zm_filebadge_paused = com.zalteto.fjwl.R.drawable.zm_filebadge_paused;
    }
    public static final class id {
        public static final int avatarView = com.zalteto.fjwl.R.id.avatarView;
        public static final int imgStatus = com.zalteto.fjwl.R.id.imgStatus;
        public static final int progressBar1 = com.zalteto.fjwl.R.id.progressBar1;
        public static final int txtScreenName = com.zalteto.fjwl.R.id.txtScreenName;
        public static final int panelMessage = com.zalteto.fjwl.R.id.panelMessage;
        public static final int imgFileIcon = com.zalteto.fjwl.R.id.imgFileIcon;
        public static final int txtFileName = com.zalteto.fjwl.R.id.txtFileName;
        public static final int txtFileSize = com.zalteto.fjwl.R.id.txtFileSize;
        public static final int btnCancel = com.zalteto.fjwl.R.id.btnCancel;
        public static final int imgFileStatus = com.zalteto.fjwl.R.id.imgFileStatus;
        public static final int downloadPercent = com.zalteto.fjwl.R.id.downloadPercent;
        public static final int zm_mm_starred = com.zalteto.fjwl.R.id.zm_mm_starred;
        public static final int panelMsgLayout = com.zalteto.fjwl.R.id.panelMsgLayout;
        public static final int panelLoadMoreView = com.zalteto.fjwl.R.id.panelLoadMoreView;
    }
    public static final class layout {
        public static final int zm_mm_message_file_integration_from = com.zalteto.fjwl.R.layout.zm_mm_message_file_integration_from;
        public static final int zm_mm_message_file_from = com.zalteto.fjwl.R.layout.zm_mm_message_file_from;
        public static final int zm_list_load_more_footer = com.zalteto.fjwl.R.layout.zm_list_load_more_footer;
    }
    public static final class string {
        public static final int zm_file_size_mb = com.zalteto.fjwl.R.string.zm_file_size_mb;
        public static final int zm_file_size_kb = com.zalteto.fjwl.R.string.zm_file_size_kb;
        public static final int zm_file_size_bytes = com.zalteto.fjwl.R.string.zm_file_size_bytes;
        public static final int zm_ft_speed_mb = com.zalteto.fjwl.R.string.zm_ft_speed_mb;
        public static final int zm_ft_speed_kb = com.zalteto.fjwl.R.string.zm_ft_speed_kb;
        public static final int zm_ft_speed_bytes = com.zalteto.fjwl.R.string.zm_ft_speed_bytes;
        public static final int zm_ft_transfered_size_mb = com.zalteto.fjwl.R.string.zm_ft_transfered_size_mb;
        public static final int zm_ft_transfered_size_kb = com.zalteto.fjwl.R.string.zm_ft_transfered_size_kb;
        public static final int zm_ft_transfered_size_bytes = com.zalteto.fjwl.R.string.zm_ft_transfered_size_bytes;
        public static final int zm_mm_file_from_68764 = com.zalteto.fjwl.R.string.zm_mm_file_from_68764;
        public static final int zm_btn_share_dropbox = com.zalteto.fjwl.R.string.zm_btn_share_dropbox;
        public static final int zm_btn_share_one_drive = com.zalteto.fjwl.R.string.zm_btn_share_one_drive;
        public static final int zm_btn_share_google_drive = com.zalteto.fjwl.R.string.zm_btn_share_google_drive;
        public static final int zm_btn_share_box = com.zalteto.fjwl.R.string.zm_btn_share_box;
        public static final int zm_mm_open_in_browser_81340 = com.zalteto.fjwl.R.string.zm_mm_open_in_browser_81340;
        public static final int zm_ft_error_invalid_file = com.zalteto.fjwl.R.string.zm_ft_error_invalid_file;
        public static final int zm_ft_error_file_too_big = com.zalteto.fjwl.R.string.zm_ft_error_file_too_big;
        public static final int zm_ft_error_no_disk_space = com.zalteto.fjwl.R.string.zm_ft_error_no_disk_space;
        public static final int zm_ft_error_disk_io_error = com.zalteto.fjwl.R.string.zm_ft_error_disk_io_error;
        public static final int zm_ft_error_url_timeout = com.zalteto.fjwl.R.string.zm_ft_error_url_timeout;
        public static final int zm_ft_error_network_disconnected = com.zalteto.fjwl.R.string.zm_ft_error_network_disconnected;
        public static final int zm_ft_error_unknown = com.zalteto.fjwl.R.string.zm_ft_error_unknown;
    }
}
