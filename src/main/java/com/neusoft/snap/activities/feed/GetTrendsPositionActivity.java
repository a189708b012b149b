/*
 * Lets the user choose where a new post is visible: a fixed public entry with id open comes first,
 * followed by the groups returned from mobile/im/groups. Three parallel lists hold id, display
 * name and type for each entry, and are filled only through addScope so their indices stay
 * aligned. The adapter shows the names, and a click returns the three values at that position.
 * checkCurrent marks the caller's current scope, once at creation and again after the groups load,
 * so that a group scope can also be checked.
 */
package com.neusoft.snap.activities.feed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.url.UrlBuilder;
import com.neusoft.nmaf.network.http.JsonResponseHandler;
import com.neusoft.snap.utils.HttpUtils;
import com.neusoft.snap.utils.ToastUtils;
import com.zalteto.fjwl.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 选择动态的发布范围：公开或自己所在的群组。收到当前范围 positionFlag，
 * 返回 positionflag（范围 id，公开为 "open"）、positionName、scopeType
 */
public class GetTrendsPositionActivity extends NmafFragmentActivity {
    /**
     * Scope ids, index-aligned with names and types; the public entry's id is open.
     */
    private final ArrayList<String> ids = new ArrayList<String>();
    private final ArrayList<String> names = new ArrayList<String>();
    /**
     * Group type per entry, and an empty string for the public entry.
     */
    private final ArrayList<String> types = new ArrayList<String>();
    private ListView listView;
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feed_list_activity);
        initTitleBar(R.id.feed_title_bar, getString(R.string.feed_scope_title));
        // Added before the adapter exists, so the public entry is always row 0, even if the group
        // request fails.
        addScope("open", getString(R.string.publicall), "");
        listView = findViewById(R.id.feed_list);
        // Single-choice mode lets setItemChecked mark exactly one row.
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, names);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra("positionflag", ids.get(position));
                data.putExtra("positionName", names.get(position));
                data.putExtra("scopeType", types.get(position));
                setResult(RESULT_OK, data);
                finish();
            }
        });
        checkCurrent();
        HttpUtils.get(UrlBuilder.getImUrl() + "mobile/im/groups", new JsonResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                // optJSONArray returns null when the key is missing, so the loop tests groups
                // first and then adds nothing.
                JSONArray groups = response.optJSONArray("groups");
                for (int i = 0; groups != null && i < groups.length(); i++) {
                    JSONObject group = groups.optJSONObject(i);
                    // optString gives an empty string for absent fields, so a group without a type
                    // returns "" as scopeType.
                    addScope(group.optString("id"), group.optString("name"), group.optString("type"));
                }
                adapter.notifyDataSetChanged();
                // Repeated because the caller's scope may be a group that was not yet listed on
                // the first call.
                checkCurrent();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                ToastUtils.show(getActivity(), getString(R.string.request_error));
            }
        });
    }

    /**
     * Only writer of the three lists, which keeps their sizes equal.
     */
    private void addScope(String id, String name, String type) {
        ids.add(id);
        names.add(name);
        types.add(type);
    }

    /** 勾选当前范围，未选过时为公开 */
    private void checkCurrent() {
        String current = getIntent().getStringExtra("positionFlag");
        // A null flag falls back to open, so no extra checks row 0; a flag that matches no id
        // leaves every row as it was.
        int index = ids.indexOf(current == null ? "open" : current);
        if (index >= 0) {
            listView.setItemChecked(index, true);
        }
    }
}
