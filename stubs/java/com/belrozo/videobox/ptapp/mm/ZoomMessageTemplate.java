/* Stand-in for the video-meeting SDK's message-template service (com.belrozo.videobox.ptapp.mm.ZoomMessageTemplate):
 * answers from a setting which card types it supports, each up to a version. */
package com.belrozo.videobox.ptapp.mm;

import java.util.HashMap;
import java.util.Map;

public class ZoomMessageTemplate {
    private final Map<String, Integer> mSupported = new HashMap<>();

    public void setSupported(String type, int maxVersion) {
        mSupported.put(type, maxVersion);
    }

    public boolean isSupportItem(String type, int version) {
        Integer max = mSupported.get(type);
        return max != null && version <= max;
    }
}
