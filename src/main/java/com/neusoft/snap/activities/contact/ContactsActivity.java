/*
 * Lets the user pick one colleague and returns that person's id and name to the caller with
 * RESULT_OK. Colleagues are fetched from mobile/im/colleagues and parsed with ContactsResponse
 * into two parallel lists: contacts holds the full records, names holds the display strings the
 * adapter shows. A click on row n reads contacts.get(n), so both lists must keep the same order
 * and length.
 */
package com.neusoft.snap.activities.contact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.url.UrlBuilder;
import com.neusoft.nmaf.network.http.JsonResponseHandler;
import com.neusoft.snap.reponse.ContactsResponse;
import com.neusoft.snap.utils.HttpUtils;
import com.neusoft.snap.utils.ToastUtils;
import com.neusoft.snap.vo.ContactsInfoVO;
import com.zalteto.fjwl.R;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择一位同事，返回 id、name
 */
public class ContactsActivity extends NmafFragmentActivity {
    /**
     * Full records, index-aligned with names; the click handler maps a row position straight into
     * this list.
     */
    private final List<ContactsInfoVO> contacts = new ArrayList<ContactsInfoVO>();
    /**
     * Backing list of the adapter; it is filled in place and followed by notifyDataSetChanged, so
     * this same instance must stay the adapter's list.
     */
    private final List<String> names = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feed_list_activity);
        initTitleBar(R.id.feed_title_bar, getString(R.string.feed_contacts_title));
        ListView listView = findViewById(R.id.feed_list);
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra("id", contacts.get(position).getUserId());
                data.putExtra("name", contacts.get(position).getUserName());
                // Returns extras id and name; leaving with Back instead keeps Android's default
                // canceled result.
                setResult(RESULT_OK, data);
                finish();
            }
        });
        // The indicator is hidden in both callbacks, so each request outcome ends the loading
        // state.
        showLoading();
        HttpUtils.get(UrlBuilder.getImUrl() + "mobile/im/colleagues", new JsonResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                hideLoading();
                ContactsResponse contactsResponse = new ContactsResponse();
                contactsResponse.parseJson(response);
                for (ContactsInfoVO contact : contactsResponse.getContactsInfoVOs()) {
                    contacts.add(contact);
                    names.add(contact.getUserName());
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                hideLoading();
                // On failure the list stays empty and the page stays open; the user can only leave
                // with Back.
                ToastUtils.show(getActivity(), getString(R.string.request_error));
            }
        });
    }
}
