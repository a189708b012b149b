/*
 * Builds the contacts tab: a header showing the user's groups and a sorted colleague list below
 * it. onCreateView sets up both adapters and starts two independent HTTP loads. The group load
 * renders adapter views directly into the header layout, and the colleague load replaces, sorts
 * and redisplays mContacts. Group exit or rename events repeat only the group load. Tapping a
 * colleague opens a one-to-one chat.
 */
package com.neusoft.snap.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.nmaf.base.BaseFragment;
import com.neusoft.nmaf.common.CommonUtils;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventHandler;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.im.url.UrlBuilder;
import com.neusoft.nmaf.network.http.JsonResponseHandler;
import com.neusoft.snap.adapter.GroupListAdapter;
import com.neusoft.snap.reponse.ContactsResponse;
import com.neusoft.snap.utils.HttpUtils;
import com.neusoft.snap.utils.JsonUtils;
import com.neusoft.snap.vo.ContactsInfoVO;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalteto.fjwl.R;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 通讯录 tab：我所在的群组，和按拼音首字母分组的同事；点同事打开单聊，点群组打开群聊
 */
public class AddressListFragment extends BaseFragment {

    /**
     * Backing list of the colleague adapter. It is cleared and refilled in place, so the adapter
     * always reads the same list object.
     */
    private final List<ContactsInfoVO> mContacts = new ArrayList<>();
    private ContactsAdapter mContactsAdapter;
    private GroupListAdapter mGroupAdapter;
    private LinearLayout mGroupContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_address_list, container, false);
        ListView listView = (ListView) view.findViewById(R.id.address_list);
        View header = inflater.inflate(R.layout.header_address_list, listView, false);
        mGroupContainer = (LinearLayout) header.findViewById(R.id.address_group_container);
        // The header is added before setAdapter and marked not selectable, so tapping it does not
        // reach the item click handler.
        listView.addHeaderView(header, null, false);
        mGroupAdapter = new GroupListAdapter(mContext);
        mContactsAdapter = new ContactsAdapter();
        listView.setAdapter(mContactsAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads through the parent rather than mContacts because positions include the
                // header row, which shifts every colleague by one; position 1 is mContacts index
                // 0.
                ContactsInfoVO contact = (ContactsInfoVO) parent.getItemAtPosition(position);
                CommonUtils.startChat(mContext, contact.getUserId(), contact.getUserName(), "user", "", false);
            }
        });
        loadGroups();
        loadContacts();
        return view;
    }

    /** 群组变化后重新取群列表 */
    @UIEventHandler(UIEventType.GroupExitMsg)
    public void onGroupExit(UIEvent event) {
        loadGroups();
    }

    @UIEventHandler(UIEventType.GroupNameChangeMsg)
    public void onGroupNameChange(UIEvent event) {
        loadGroups();
    }

    private void loadGroups() {
        HttpUtils.get(UrlBuilder.getImUrl() + "mobile/im/groups", new JsonResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                // A missing groups field is treated as an empty array, which gives an empty group
                // list.
                List<ReceivedMessageBodyBean> groups = JsonUtils.toList(response.optString("groups", "[]"),
                        ReceivedMessageBodyBean.class);
                mGroupAdapter.setDatas(groups);
                // Old group views are removed first, so a reload after an exit or rename does not
                // append duplicates.
                mGroupContainer.removeAllViews();
                for (int i = 0; i < mGroupAdapter.getCount(); i++) {
                    // Groups are not a scrolling list. Each group view is created without a
                    // recycled view and added to the header, so all of them stay in memory.
                    mGroupContainer.addView(mGroupAdapter.getView(i, null, mGroupContainer));
                }
            }
        });
    }

    private void loadContacts() {
        HttpUtils.get(UrlBuilder.getImUrl() + "mobile/im/colleagues", new JsonResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                ContactsResponse contactsResponse = new ContactsResponse();
                contactsResponse.parseJson(response);
                mContacts.clear();
                mContacts.addAll(contactsResponse.getContactsInfoVOs());
                // 按首字母排，"#" 在最后
                Collections.sort(mContacts, new Comparator<ContactsInfoVO>() {
                    @Override
                    public int compare(ContactsInfoVO a, ContactsInfoVO b) {
                        // Mapping "#" to "{" moves it after all letters, since '{' follows both
                        // 'Z' and 'z' in character order; letters A, #, B therefore sort as A, B,
                        // #.
                        String x = "#".equals(a.getSortLetters()) ? "{" : a.getSortLetters();
                        String y = "#".equals(b.getSortLetters()) ? "{" : b.getSortLetters();
                        // Within the same letter, user names are compared with String.compareTo,
                        // which orders by character code rather than by locale.
                        return x.equals(y) ? a.getUserName().compareTo(b.getUserName()) : x.compareTo(y);
                    }
                });
                // Notified only after the sort, so the letter logic in getView sees rows already
                // grouped.
                mContactsAdapter.notifyDataSetChanged();
            }
        });
    }

    private class ContactsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mContacts.size();
        }

        @Override
        public Object getItem(int position) {
            return mContacts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact, parent, false);
            }
            ContactsInfoVO contact = mContacts.get(position);
            TextView letter = (TextView) convertView.findViewById(R.id.contact_letter);
            letter.setText(contact.getSortLetters());
            // 每组第一行显示字母
            boolean first = position == 0 || !contact.getSortLetters().equals(mContacts.get(position - 1).getSortLetters());
            letter.setVisibility(first ? View.VISIBLE : View.GONE);
            ((TextView) convertView.findViewById(R.id.contact_name)).setText(contact.getUserName());
            ((TextView) convertView.findViewById(R.id.contact_pos)).setText(contact.getPos());
            ImageView avatar = (ImageView) convertView.findViewById(R.id.contact_avatar);
            // The default image is set first so that a recycled row does not show the previous
            // contact's avatar while the new one loads.
            avatar.setImageResource(R.drawable.icon_default_person_small);
            ImageLoader.getInstance().displayImage(contact.getAvatarUrl(), avatar);
            return convertView;
        }
    }
}
