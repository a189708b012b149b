/*
 * Shows an incoming integration file message and, for starred items, a header giving where it was
 * posted, who sent it and when. initView extends the base lookup with the header views, and
 * setMessageItem chains the base binding with setStarredMessage, which either fills the header or
 * hides it. Names and session data come from the shared messenger singleton; if it, the signed-in
 * user or the session cannot be found, the method returns early with the header shown but not
 * refreshed.
 */
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.BuddyNameUtil;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomGroup;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import us.zoom.androidlib.util.StringUtil;
import us.zoom.androidlib.util.TimeUtil;
import us.zoom.resources.R;

public class MMMessageFileIntegrationFromView extends MMMessageFileIntegrationView {
    
    /**
     * Header views bound in initView; null until that runs.
     */
    private LinearLayout titleLayout;
    private LinearLayout contactLayout;
    private TextView contactNameView;
    private LinearLayout groupLayout;
    private TextView groupContactView;
    private TextView groupNameView;
    private TextView timeView;

    @SuppressWarnings("unused")
    public MMMessageFileIntegrationFromView(Context context, AttributeSet attrs) {
        super(context,attrs);
    }
    
    @SuppressWarnings("unused")
    public MMMessageFileIntegrationFromView(Context context) {
        super(context);
    }
    
    @Override
    protected void inflateLayout() {
        inflate(getContext(), R.layout.zm_mm_message_file_integration_from, this);
    }

    /**
     * Only the boolean flag changes between the two branches; color comes from the item and the
     * remaining arguments are all zero.
     */
    @Override
    protected Drawable getMesageBackgroudDrawable() {
        // starred messages of type 11 are drawn without the bubble arrow
        if (messageItem != null && messageItem.isStarred && messageItem.messageType == 11) {
            return new FileBackgroundDrawable(getContext(), 0, messageItem.backgroundColor, false, 0, 0, 0, 0);
        } else {
            return new FileBackgroundDrawable(getContext(), 0, messageItem.backgroundColor, true, 0, 0, 0, 0);
        }
    }
    
    @Override
    protected void initView() {
        // Must run first so the inherited views, such as screenNameView, exist before this class
        // adds its header lookups.
        super.initView();

        titleLayout = (LinearLayout) findViewById(R.id.zm_starred_message_list_item_title_linear);
        contactLayout = (LinearLayout) findViewById(R.id.zm_starred_message_list_item_contact_linear);
        contactNameView = (TextView) findViewById(R.id.zm_starred_message_list_item_contact_name);
        groupLayout = (LinearLayout) findViewById(R.id.zm_starred_message_list_item_group_linear);
        groupContactView = (TextView) findViewById(R.id.zm_starred_message_list_item_group_contact);
        groupNameView = (TextView) findViewById(R.id.zm_starred_message_list_item_group_name);
        timeView = (TextView) findViewById(R.id.zm_starred_message_list_item_time);
    }

    public void setStarredMessage(FileMessageItem messageItem) {
        if (messageItem.isStarred) {
            titleLayout.setVisibility(VISIBLE);
            // The header carries the sender, so the inline sender line is hidden while the header
            // is shown.
            screenNameView.setVisibility(GONE);

            ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
            if (zoomMessenger == null) {
                return;
            }
            ZoomBuddy myself = zoomMessenger.getMyself();
            if (myself == null) {
                return;
            }

            // The session is looked up by the item's session id; without it neither the
            // conversation name nor the time is filled.
            ZoomChatSession session = zoomMessenger.getSessionById(messageItem.sessionId);
            if (session == null) {
                return;
            }

            // Group items show the group block and the group's name; one-to-one items show the
            // contact block instead.
            if (messageItem.isGroupSession) {
                contactLayout.setVisibility(GONE);
                groupLayout.setVisibility(VISIBLE);

                ZoomGroup zoomGroup = session.getSessionGroup();
                if (zoomGroup != null) {
                    groupNameView.setText(zoomGroup.getGroupName());
                }
            } else {
                contactLayout.setVisibility(VISIBLE);
                groupLayout.setVisibility(GONE);

                ZoomBuddy buddy = session.getSessionBuddy();
                if (buddy != null) {
                    groupNameView.setText(BuddyNameUtil.getMyDisplayName(buddy));
                } else if (TextUtils.equals(messageItem.sessionId, myself.getJid())) {
                    groupNameView.setText(BuddyNameUtil.getMyDisplayName(myself));
                }
            }

            timeView.setText(TimeUtil.formatDateTime(getContext(), (messageItem.timestamp)));

            String name;
            // Messages from the user's own JID get the localized "you" label instead of a screen
            // name.
            if (StringUtil.isSameString(myself.getJid(), messageItem.fromJid)) {
                name = getContext().getString(R.string.zm_lbl_content_you);
            } else {
                name = messageItem.fromScreenName;
            }

            // Both name fields receive the sender text, as only one of the two blocks is visible
            // at a time.
            groupContactView.setText(name);
            contactNameView.setText(name);
        } else {
            titleLayout.setVisibility(GONE);
        }
    }

    @Override
    public void setMessageItem(FileMessageItem messageItem) {
        super.setMessageItem(messageItem);
        // Applied after the base binding, so the header state reflects the item just bound.
        setStarredMessage(messageItem);
    }
}
