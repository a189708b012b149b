/*
 * Lists every official account from a search. start packs the account list and the keyword into
 * the intent. onCreate reads them back into an OfficialAccountSearchAdapter and attaches it to the
 * search list.
 */
package com.neusoft.snap.activities.officialAccounts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.snap.adapter.OfficialAccountSearchAdapter;
import com.neusoft.snap.vo.OfficialAccountsVO;
import com.zalteto.fjwl.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索到的全部公众号
 */
public class OfficialAccountSearchActivity extends NmafFragmentActivity {

    public static void start(Context context, List<OfficialAccountsVO> accounts, String keyword) {
        Intent intent = new Intent(context, OfficialAccountSearchActivity.class);
        // Copying into an ArrayList gives putExtra a Serializable list whatever List type the
        // caller passed, and the unchecked cast in onCreate relies on that.
        intent.putExtra("accounts", new ArrayList<>(accounts));
        intent.putExtra("keyword", keyword);
        context.startActivity(intent);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_list);
        initTitleBar(R.id.title_bar, "公众号");
        String keyword = getIntent().getStringExtra("keyword");
        OfficialAccountSearchAdapter adapter = new OfficialAccountSearchAdapter(this, keyword);
        // The cast holds when the screen is opened through start, which always stores an ArrayList
        // of OfficialAccountsVO; the keyword goes to both the constructor and setData.
        adapter.setData((List<OfficialAccountsVO>) getIntent().getSerializableExtra("accounts"), true, keyword);
        ((ListView) findViewById(R.id.search_list)).setAdapter(adapter);
    }
}
