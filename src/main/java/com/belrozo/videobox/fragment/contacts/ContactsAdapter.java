/*
 * Feeds a quick-search list with ContactItem rows and reports taps on each row's add button.
 * setData copies the items into the adapter's own list, and getCount, getItem and the row binder
 * read that list. Each row shows a name and number, and its add button is replaced by an "added"
 * marker once the contact is known or pending.
 */
package com.belrozo.videobox.fragment.contacts;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.widget.QuickSearchListView;
import us.zoom.resources.R;

class ContactsAdapter extends QuickSearchListView.QuickSearchListDataAdapter implements View.OnClickListener {

    private static final String TAG = ContactsAdapter.class.getSimpleName();

    private List<ContactItem> items = new ArrayList<>();

    private Context mContext;
    private OnAddClickListener listener;

    public ContactsAdapter(Context mContext, OnAddClickListener listener) {
        this.listener = listener;
        this.mContext = mContext;
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /** Sort key used by the quick search list to group and index items; null without a contact. */
    @Override
    public String getItemSortKey(Object item) {
        return (item instanceof ContactItem && ((ContactItem) item).getContact() != null)
                ? ((ContactItem) item).getContact().sortKey : null;
    }

    /**
     * The list is cleared first, so null empties the adapter instead of keeping old rows. Elements
     * are copied into the adapter's own list, so later changes to the caller's list are not seen.
     */
    public void setData(List<ContactItem> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * A position at or past the end returns null instead of throwing. bindView relies on this to
     * skip binding.
     */
    public ContactItem getItemAt(int position) {
        if (items.size() <= position) {
            return null;
        }

        return items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindView(position, convertView, parent);
    }

    private View bindView(int position, View convertView, ViewGroup parent) {
        ContactItem itemAt = getItemAt(position);
        if (itemAt != null) {
            // A new row layout is inflated unless the given view is tagged "ContactItem". Only a
            // view with that tag is reused as it is.
            if (convertView == null || !"ContactItem".equals(convertView.getTag())) {
                convertView = View.inflate(mContext, R.layout.zm_item_contacts_in_zoom, null);
            }
            TextView txtContactName = (TextView) convertView.findViewById(R.id.txtContactName);
            TextView txtContactNumber = (TextView) convertView.findViewById(R.id.txtContactNumber);
            Button btnAdd = (Button) convertView.findViewById(R.id.btnAdd);
            View btnAdded = convertView.findViewById(R.id.txtAdded);
            // A row with no contact keeps whatever text and button state the view already has.
            if (itemAt.getContact() != null) {
                txtContactName.setText(itemAt.getContact().displayName);
                txtContactNumber.setText(itemAt.getContact().normalizedNumber);
                // For example, a pending address-book item hides the button and shows the marker,
                // while a null one shows the button.
                if (itemAt.getAddrBookItem() != null && (itemAt.getAddrBookItem().isMyContact() || itemAt.getAddrBookItem().isPending())) {
                    btnAdd.setVisibility(View.GONE);
                    btnAdded.setVisibility(View.VISIBLE);
                } else {
                    btnAdd.setVisibility(View.VISIBLE);
                    btnAdded.setVisibility(View.GONE);
                }
                btnAdd.setOnClickListener(this);
                // The tag carries the row's item to onClick, because this adapter is the single
                // listener for every row's button.
                btnAdd.setTag(itemAt);
            }
        }
        return convertView;
    }

    public interface OnAddClickListener {
        void onAddClick(ContactItem item);
    }

    @Override
    public void onClick(View view) {
        // Only the add button is handled. Its tag is the ContactItem set in bindView, and a tap is
        // ignored when no listener was given.
        if (view.getId() == R.id.btnAdd) {
            ContactItem item = (ContactItem) view.getTag();
            if (listener != null) {
                listener.onAddClick(item);
            }
        }
    }

}
