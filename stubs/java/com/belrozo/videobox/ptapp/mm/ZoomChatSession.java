/* Stand-in for the video-meeting SDK's chat session (com.belrozo.videobox.ptapp.mm.ZoomChatSession): a group chat or a 1:1 chat. */
package com.belrozo.videobox.ptapp.mm;

public class ZoomChatSession {
    private final ZoomGroup mGroup;
    private final ZoomBuddy mBuddy;

    public ZoomChatSession(ZoomGroup group, ZoomBuddy buddy) {
        mGroup = group;
        mBuddy = buddy;
    }

    public boolean isGroup() {
        return mGroup != null;
    }

    public ZoomGroup getSessionGroup() {
        return mGroup;
    }

    public ZoomBuddy getSessionBuddy() {
        return mBuddy;
    }
}
