/* Stand-in for the video-meeting SDK's chat group (com.belrozo.videobox.ptapp.mm.ZoomGroup). */
package com.belrozo.videobox.ptapp.mm;

public class ZoomGroup {
    private final String mGroupName;

    public ZoomGroup(String groupName) {
        mGroupName = groupName;
    }

    public String getGroupName() {
        return mGroupName;
    }
}
