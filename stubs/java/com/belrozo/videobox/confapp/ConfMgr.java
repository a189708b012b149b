/* Stand-in for the video-meeting SDK's in-meeting manager (com.belrozo.videobox.confapp.ConfMgr): the current user and
 * the annotation engine a caller has set; null outside a meeting. */
package com.belrozo.videobox.confapp;

import com.belrozo.annotate.ZoomAnnotate;

public class ConfMgr {
    private static final ConfMgr sInstance = new ConfMgr();

    private CmmUser mMyself;
    private ZoomAnnotate mAnnotate;

    public static ConfMgr getInstance() {
        return sInstance;
    }

    public void setMyself(CmmUser myself) {
        mMyself = myself;
    }

    public CmmUser getMyself() {
        return mMyself;
    }

    public ZoomAnnotate getZoomAnnotateMgr() {
        return mAnnotate;
    }
}
