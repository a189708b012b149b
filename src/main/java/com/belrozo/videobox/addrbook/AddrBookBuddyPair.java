/*
 * Pairs one address-book item with one buddy group, storing both references exactly as passed,
 * null included.
 */
package com.belrozo.videobox.addrbook;

import com.belrozo.videobox.ptapp.mm.MMZoomBuddyGroup;
import com.belrozo.videobox.view.IMAddrBookItem;

/**
 * 联系人和所属小组的组合
 */
public class AddrBookBuddyPair {

    private IMAddrBookItem addrBookItem;

    private MMZoomBuddyGroup buddyGroup;

    public AddrBookBuddyPair(IMAddrBookItem item, MMZoomBuddyGroup buddyGroup) {
        this.addrBookItem = item;
        this.buddyGroup = buddyGroup;
    }
}
