/* Stand-in for the video-meeting SDK resource class us.zoom.resources.R: each field is the app's own zm_* resource of the same name. */
package us.zoom.resources;

public final class R {
    public static final class color {
        public static final int zm_msg_template_action_danger_btn_text_color = com.zalteto.fjwl.R.color.zm_msg_template_action_danger_btn_text_color;
        public static final int zm_msg_template_action_primary_btn_text_color = com.zalteto.fjwl.R.color.zm_msg_template_action_primary_btn_text_color;
        public static final int zm_msg_template_action_normal_btn_text_color = com.zalteto.fjwl.R.color.zm_msg_template_action_normal_btn_text_color;
    }
    public static final class drawable {
        public static final int zm_msg_template_action_btn_danger_bg = com.zalteto.fjwl.R.drawable.zm_msg_template_action_btn_danger_bg;
        public static final int zm_msg_template_action_btn_primary_bg = com.zalteto.fjwl.R.drawable.zm_msg_template_action_btn_primary_bg;
        public static final int zm_msg_template_action_btn_normal_bg = com.zalteto.fjwl.R.drawable.zm_msg_template_action_btn_normal_bg;
        public static final int zm_uploading_percent = com.zalteto.fjwl.R.drawable.zm_uploading_percent;
        public static final int zm_downloading_percent_ondark = com.zalteto.fjwl.R.drawable.zm_downloading_percent_ondark;
        public static final int zm_mm_msg_state_fail = com.zalteto.fjwl.R.drawable.zm_mm_msg_state_fail;
    }
    public static final class id {
        public static final int txtContactName = com.zalteto.fjwl.R.id.txtContactName;
        public static final int txtContactNumber = com.zalteto.fjwl.R.id.txtContactNumber;
        public static final int btnAdd = com.zalteto.fjwl.R.id.btnAdd;
        public static final int txtAdded = com.zalteto.fjwl.R.id.txtAdded;
        public static final int zm_starred_message_list_item_title_linear = com.zalteto.fjwl.R.id.zm_starred_message_list_item_title_linear;
        public static final int zm_starred_message_list_item_contact_linear = com.zalteto.fjwl.R.id.zm_starred_message_list_item_contact_linear;
        public static final int zm_starred_message_list_item_contact_name = com.zalteto.fjwl.R.id.zm_starred_message_list_item_contact_name;
        public static final int zm_starred_message_list_item_group_linear = com.zalteto.fjwl.R.id.zm_starred_message_list_item_group_linear;
        public static final int zm_starred_message_list_item_group_contact = com.zalteto.fjwl.R.id.zm_starred_message_list_item_group_contact;
        public static final int zm_starred_message_list_item_group_name = com.zalteto.fjwl.R.id.zm_starred_message_list_item_group_name;
        public static final int zm_starred_message_list_item_time = com.zalteto.fjwl.R.id.zm_starred_message_list_item_time;
    }
    public static final class layout {
        public static final int zm_item_contacts_in_zoom = com.zalteto.fjwl.R.layout.zm_item_contacts_in_zoom;
        public static final int zm_mm_message_file_from = com.zalteto.fjwl.R.layout.zm_mm_message_file_from;
        public static final int zm_mm_message_file_integration_from = com.zalteto.fjwl.R.layout.zm_mm_message_file_integration_from;
        public static final int zm_mm_message_file_integration_to = com.zalteto.fjwl.R.layout.zm_mm_message_file_integration_to;
    }
    public static final class string {
        public static final int zm_lbl_content_you = com.zalteto.fjwl.R.string.zm_lbl_content_you;
    }
}
