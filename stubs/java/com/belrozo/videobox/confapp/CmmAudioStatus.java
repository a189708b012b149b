/* Stand-in for the video-meeting SDK's attendee audio state (com.belrozo.videobox.confapp.CmmAudioStatus). */
package com.belrozo.videobox.confapp;

public class CmmAudioStatus {
    private final long mAudiotype;

    public CmmAudioStatus(long audiotype) {
        mAudiotype = audiotype;
    }

    public long getAudiotype() {
        return mAudiotype;
    }
}
