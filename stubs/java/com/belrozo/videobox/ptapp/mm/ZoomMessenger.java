/* Stand-in for the video-meeting SDK's chat engine (com.belrozo.videobox.ptapp.mm.ZoomMessenger): holds the own buddy,
 * buddies, chat sessions and starred messages a caller has put in, and answers lookups from them. */
package com.belrozo.videobox.ptapp.mm;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ZoomMessenger {
    private ZoomBuddy mMyself;
    private final Map<String, ZoomBuddy> mBuddies = new HashMap<>();
    private final Map<String, ZoomChatSession> mSessions = new HashMap<>();
    private final Set<String> mStarred = new HashSet<>();

    public void setMyself(ZoomBuddy myself) {
        mMyself = myself;
    }

    public void addBuddy(ZoomBuddy buddy) {
        mBuddies.put(buddy.getJid(), buddy);
    }

    public void addSession(String sessionId, ZoomChatSession session) {
        mSessions.put(sessionId, session);
    }

    public void starMessage(String sessionId, String messageId) {
        mStarred.add(sessionId + "/" + messageId);
    }

    public ZoomBuddy getMyself() {
        return mMyself;
    }

    public ZoomBuddy getBuddyWithJID(String jid) {
        return mBuddies.get(jid);
    }

    public ZoomChatSession getSessionById(String sessionId) {
        return mSessions.get(sessionId);
    }

    public boolean isStarMessage(String sessionId, String messageId) {
        return mStarred.contains(sessionId + "/" + messageId);
    }
}
