/*
 * Lets the user tick several colleagues and hands the ticked records to the callback registered
 * with SelectionHelper.select. Colleagues come from mobile/im/colleagues, minus any ids in the
 * myExcludeUserIds extra. contacts keeps the remaining records in the same order as the displayed
 * names, so a checked row position indexes straight into it. Confirming passes the selection and
 * this activity to SelectionHelper.onSelected, which finishes the page if no callback is set and
 * otherwise leaves closing to the callback.
 */
package com.neusoft.snap.activities.im;

import android.app.Activity;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.url.UrlBuilder;
import com.neusoft.nmaf.network.http.JsonResponseHandler;
import com.neusoft.snap.reponse.ContactsResponse;
import com.neusoft.snap.utils.HttpUtils;
import com.neusoft.snap.utils.ResourceUtils;
import com.neusoft.snap.utils.ToastUtils;
import com.neusoft.snap.vo.ContactsInfoVO;
import com.neusoft.snap.vo.SelectBaseVO;
import com.zalteto.fjwl.R;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择人员：列出同事（去掉 myExcludeUserIds），确定后经 SelectionHelper 交回所选人员
 */
public class SelectMembersActivity extends NmafFragmentActivity {

    private SnapTitleBar titleBar;
    private ListView listView;
    /**
     * Only the colleagues that passed the exclusion filter, index-aligned with the adapter's
     * names.
     */
    private List<ContactsInfoVO> contacts = new ArrayList<ContactsInfoVO>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_members);
        titleBar = initTitleBar(R.id.select_members_titlebar, getIntent().getStringExtra("myTitle"));
        listView = (ListView) findViewById(R.id.select_members_list);
        // Multiple-choice mode makes getCheckedItemPositions track every ticked row.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        titleBar.setRightLayoutText(getString(R.string.select_members_ok));
        titleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirm();
            }
        });
        loadContacts();
    }

    private void loadContacts() {
        // Null when the caller passes no exclusions, and then every colleague is listed.
        final List<String> excludeIds = getIntent().getStringArrayListExtra("myExcludeUserIds");
        showLoading();
        HttpUtils.get(UrlBuilder.getImUrl() + "mobile/im/colleagues", new JsonResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                hideLoading();
                ContactsResponse contactsResponse = new ContactsResponse();
                contactsResponse.parseJson(response);
                List<String> names = new ArrayList<String>();
                for (ContactsInfoVO contact : contactsResponse.getContactsInfoVOs()) {
                    // Ids are compared with equals, so an exclusion list ["u1"] hides exactly the
                    // colleague whose id is u1.
                    if (excludeIds == null || !excludeIds.contains(contact.getUserId())) {
                        contacts.add(contact);
                        names.add(contact.getUserName());
                    }
                }
                // The adapter is created only once the data has arrived, from the filtered names.
                listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_multiple_choice, names));
            }

            @Override
            public void onFailure(Throwable error, String content) {
                hideLoading();
                ToastUtils.showToast(getActivity(), ResourceUtils.getString(R.string.request_error));
            }
        });
    }

    private void onConfirm() {
        List<SelectBaseVO> selected = new ArrayList<SelectBaseVO>();
        // Rows never ticked read false from get.
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < contacts.size(); i++) {
            // Loops over contacts so positions map back to records; before the response arrives
            // contacts is empty and the selection is empty.
            if (checked != null && checked.get(i)) {
                selected.add(contacts.get(i));
            }
        }
        List<Activity> activities = new ArrayList<Activity>();
        // This page is passed along so the callback, or the helper when there is none, can finish
        // it.
        activities.add(this);
        SelectionHelper.onSelected(selected, activities);
    }
}
