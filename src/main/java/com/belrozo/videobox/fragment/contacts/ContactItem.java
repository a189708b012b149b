/*
 * Pairs a cached address-book contact with its address-book item, so that a contacts row can show
 * the contact's details and whether it was already added. Either field may be null.
 */
package com.belrozo.videobox.fragment.contacts;

import com.belrozo.videobox.ptapp.ABContactsCache;
import com.belrozo.videobox.view.IMAddrBookItem;

class ContactItem {
    private ABContactsCache.Contact contact;

    private IMAddrBookItem addrBookItem;

    public ABContactsCache.Contact getContact() {
        return contact;
    }

    public void setContact(ABContactsCache.Contact contact) {
        this.contact = contact;
    }

    public IMAddrBookItem getAddrBookItem() {
        return addrBookItem;
    }

    public void setAddrBookItem(IMAddrBookItem addrBookItem) {
        this.addrBookItem = addrBookItem;
    }
}
