/*
 * Wraps a single buddy group, keeping the reference passed to the constructor unchanged.
 */
package com.belrozo.videobox.addrbook;

import com.belrozo.videobox.ptapp.mm.MMZoomBuddyGroup;

/**
 * 联系人小组的包装类
 */
public class BuddyGroupHolder {

    private MMZoomBuddyGroup buddyGroup;

    public BuddyGroupHolder(MMZoomBuddyGroup item) {
        buddyGroup = item;
    }
}
