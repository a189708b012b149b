/* Stand-in for the video-meeting SDK's address-book entry (com.belrozo.videobox.view.IMAddrBookItem): a buddy with its
 * contact state; the stand-in has no contact photos. */
package com.belrozo.videobox.view;

import android.content.Context;
import android.graphics.Bitmap;

import com.belrozo.videobox.ptapp.mm.ZoomBuddy;

public class IMAddrBookItem {
    public String jid;
    public String screenName;
    public String phoneNumber;
    public boolean myContact;
    public boolean pending;

    public static IMAddrBookItem fromZoomBuddy(ZoomBuddy buddy) {
        IMAddrBookItem item = new IMAddrBookItem();
        item.jid = buddy.getJid();
        item.screenName = buddy.getScreenName();
        item.phoneNumber = buddy.getPhoneNumber();
        return item;
    }

    public Bitmap getAvatarBitmap(Context context) {
        return null;
    }

    public boolean isMyContact() {
        return myContact;
    }

    public boolean isPending() {
        return pending;
    }
}
