/* Stand-in for the video-meeting SDK's meeting attendee (com.belrozo.videobox.confapp.CmmUser). */
package com.belrozo.videobox.confapp;

public class CmmUser {
    private final CmmAudioStatus mAudioStatus;

    public CmmUser(CmmAudioStatus audioStatus) {
        mAudioStatus = audioStatus;
    }

    public CmmAudioStatus getAudioStatusObj() {
        return mAudioStatus;
    }
}
