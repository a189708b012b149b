/*
 * Robolectric test for the contacts list adapter. It builds rows from contact items that pair an
 * address-book contact with an IM address-book entry. It then checks what each row shows and that
 * the add button reports its item through the callback given to the constructor.
 */
package com.belrozo.videobox.fragment.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.TextView;

import com.belrozo.videobox.ptapp.ABContactsCache;
import com.belrozo.videobox.view.IMAddrBookItem;
import com.zalteto.fjwl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContactsAdapterTest {

    @Test
    public void rowsShowAddOrAddedAndReportAddClicks() {
        List<ContactItem> clicked = new ArrayList<>();
        // The callback gets the ContactItem of a row whose add button was tapped; here it is
        // collected into a list.
        ContactsAdapter adapter = new ContactsAdapter(RuntimeEnvironment.getApplication(), clicked::add);
        ContactItem known = item("李四", "+8613800000002", true);
        ContactItem stranger = item("王五", "+8613800000003", false);
        adapter.setData(Arrays.asList(known, stranger));
        assertEquals(2, adapter.getCount());
        // A position past the end returns null instead of throwing.
        assertNull(adapter.getItemAt(2));

        View added = adapter.getView(0, null, null);
        assertEquals("李四", ((TextView) added.findViewById(R.id.txtContactName)).getText().toString());
        // For a contact the user already has, the add button is hidden and the added label is
        // shown.
        assertEquals(View.GONE, added.findViewById(R.id.btnAdd).getVisibility());
        assertEquals(View.VISIBLE, added.findViewById(R.id.txtAdded).getVisibility());

        View row = adapter.getView(1, null, null);
        assertEquals("+8613800000003", ((TextView) row.findViewById(R.id.txtContactNumber)).getText().toString());
        // For a stranger the added label is hidden; tapping add passes that exact item to the
        // callback.
        assertEquals(View.GONE, row.findViewById(R.id.txtAdded).getVisibility());
        row.findViewById(R.id.btnAdd).performClick();
        assertEquals(1, clicked.size());
        assertSame(stranger, clicked.get(0));

        // a row without a phone contact is drawn empty and has no sort key
        ContactItem empty = new ContactItem();
        adapter.setData(Arrays.asList(known, empty));
        // Must not throw even though the item has no contact or address-book entry.
        adapter.getView(1, null, null);
        assertNull(adapter.getItemSortKey(empty));
    }

    /**
     * Builds an item whose shown name and number come from the contact. The myContact flag on the
     * address-book entry decides between the add button and the added label.
     */
    private static ContactItem item(String name, String number, boolean myContact) {
        ABContactsCache.Contact contact = new ABContactsCache.Contact();
        contact.displayName = name;
        contact.normalizedNumber = number;
        IMAddrBookItem addr = new IMAddrBookItem();
        addr.myContact = myContact;
        ContactItem item = new ContactItem();
        item.setContact(contact);
        item.setAddrBookItem(addr);
        return item;
    }
}
