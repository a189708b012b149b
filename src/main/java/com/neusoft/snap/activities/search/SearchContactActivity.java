/*
 * Lists all contacts from a search. The msg_list extra and the searchStr keyword go into a
 * ContactSearchAdapter that backs the search list.
 */
package com.neusoft.snap.activities.search;

import android.os.Bundle;
import android.widget.ListView;

import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.snap.adapter.ContactSearchAdapter;
import com.neusoft.snap.vo.ContactsInfoVO;
import com.zalteto.fjwl.R;

import java.util.List;

/**
 * 搜索到的全部联系人：{searchStr, msg_list}
 */
public class SearchContactActivity extends NmafFragmentActivity {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_list);
        initTitleBar(R.id.title_bar, getString(R.string.search_contact));
        ContactSearchAdapter adapter = new ContactSearchAdapter(this, false);
        // Unchecked cast: msg_list must be a serialized List of ContactsInfoVO; the keyword is
        // handed over for the adapter's use.
        adapter.setData((List<ContactsInfoVO>) getIntent().getSerializableExtra("msg_list"), getIntent().getStringExtra("searchStr"));
        ((ListView) findViewById(R.id.search_list)).setAdapter(adapter);
    }
}
