/*
 * Shows the user's conferences as a plain text list and opens the detail screen for the tapped
 * one. onCreate wires the list and starts loadData. The success callback of loadData swaps in the
 * fetched list and builds one text row per conference, so a row's index is also the index into
 * conferences that the click handler reads.
 */
package com.neusoft.snap.conference.conflist;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.snap.conference.ConferenceService;
import com.neusoft.snap.conference.ConferenceUtils;
import com.neusoft.snap.conference.detail.ConferenceDetailBean;
import com.neusoft.snap.conference.detail.ConferenceDetailInfoActivtiy;
import com.neusoft.snap.utils.ToastUtils;
import com.zalteto.fjwl.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的会议列表，点击进入会议详情
 */
public class ConferenceListActivity extends NmafFragmentActivity {

    private ListView listView;
    /**
     * Replaced wholesale on each successful load and kept in the same order as the rows, which is
     * what lets a row position index it directly.
     */
    private List<ConferenceDetailBean.DataBean> conferences = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conference_list);
        initTitleBar(R.id.conf_list_titlebar, getString(R.string.conf_list));
        listView = (ListView) findViewById(R.id.conf_list_listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The detail screen takes the id as a string, so the int confId is converted here.
                ConferenceDetailInfoActivtiy.start(getActivity(), String.valueOf(conferences.get(position).getConfId()));
            }
        });
        loadData();
    }

    private void loadData() {
        showLoading();
        new ConferenceService().queryList(new ConferenceService.ListCallback() {
            @Override
            public void onSuccess(List<ConferenceDetailBean.DataBean> list) {
                hideLoading();
                conferences = list;
                List<String> rows = new ArrayList<>();
                for (ConferenceDetailBean.DataBean conference : list) {
                    // Each row is the conference name, a line break, then the start time formatted
                    // by ConferenceUtils.
                    rows.add(conference.getConfName() + "\n" + ConferenceUtils.formatTime(conference.getStartTime()));
                }
                // A new adapter is built on every load instead of updating the old one, because
                // the rows list is rebuilt from scratch each time.
                listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows));
            }

            @Override
            public void onFailure(String message) {
                hideLoading();
                ToastUtils.showToast(getActivity(), message);
            }
        });
    }
}
