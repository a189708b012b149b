/*
 * Lists every group from a search. start puts the keyword and the group list into the intent.
 * onCreate reads both back into a GroupAdapter on the search_list ListView, so rows can highlight
 * the keyword.
 */
package com.neusoft.snap.search.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.snap.vo.TalkGroupVO;
import com.zalteto.fjwl.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索到的全部群组
 */
public class SearchGroupActivity extends NmafFragmentActivity {

    public static void start(Context context, String keyword, List<TalkGroupVO> groups) {
        Intent intent = new Intent(context, SearchGroupActivity.class);
        intent.putExtra("keyword", keyword);
        // The list is copied into an ArrayList because this putExtra takes a Serializable, and an
        // arbitrary List may not be one.
        intent.putExtra("groups", new ArrayList<>(groups));
        context.startActivity(intent);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_list);
        initTitleBar(R.id.title_bar, getString(R.string.search_group));
        GroupAdapter adapter = new GroupAdapter(this, false);
        // The unchecked cast depends on start having stored an ArrayList of TalkGroupVO under
        // "groups".
        adapter.setData((List<TalkGroupVO>) getIntent().getSerializableExtra("groups"), getIntent().getStringExtra("keyword"));
        ((ListView) findViewById(R.id.search_list)).setAdapter(adapter);
    }
}
