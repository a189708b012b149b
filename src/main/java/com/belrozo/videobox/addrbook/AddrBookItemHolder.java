/*
 * Wraps a single address-book item, keeping the reference passed to the constructor unchanged.
 */
package com.belrozo.videobox.addrbook;

import com.belrozo.videobox.view.IMAddrBookItem;

/**
 * 联系人的包装类
 */
public class AddrBookItemHolder {

    private IMAddrBookItem addrBookItem;

    public AddrBookItemHolder(IMAddrBookItem item) {
        this.addrBookItem = item;
    }
}
