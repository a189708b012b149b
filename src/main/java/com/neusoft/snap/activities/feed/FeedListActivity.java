/*
 * Shows the microblog feed as a two-line list and lets the user publish a post. The list is loaded
 * once from microblog/feed/list. The title bar's right button starts ReleaseTrendsActivity for a
 * result, and a reply with result code -10 and a feedListVO extra is inserted at the top without
 * reloading. feeds is the adapter's backing list, so every change to it is followed by
 * notifyDataSetChanged.
 */
package com.neusoft.snap.activities.feed;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.url.UrlBuilder;
import com.neusoft.nmaf.network.http.JsonResponseHandler;
import com.neusoft.snap.reponse.FeedListReponse;
import com.neusoft.snap.utils.HttpUtils;
import com.neusoft.snap.utils.ToastUtils;
import com.neusoft.snap.vo.FeedListVO;
import com.zalteto.fjwl.R;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 动态列表：标题栏右侧发布动态，发布成功（结果 -10，feedListVO）后插到列表最前
 */
public class FeedListActivity extends NmafFragmentActivity {
    /**
     * Request code that onActivityResult matches to recognise the reply from the publish screen.
     */
    private static final int REQUEST_RELEASE = 1;
    private final ArrayList<FeedListVO> feeds = new ArrayList<FeedListVO>();
    private ArrayAdapter<FeedListVO> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feed_list_activity);
        SnapTitleBar titleBar = initTitleBar(R.id.feed_title_bar, getString(R.string.feed_list_title));
        titleBar.setRightLayoutText(getString(R.string.feed_publish));
        titleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(FeedListActivity.this, ReleaseTrendsActivity.class), REQUEST_RELEASE);
            }
        });
        // simple_list_item_2 has text1 and text2; naming text1 lets the superclass bind toString()
        // there first, and getView then overwrites both lines.
        adapter = new ArrayAdapter<FeedListVO>(this, android.R.layout.simple_list_item_2, android.R.id.text1, feeds) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                FeedListVO vo = getItem(position);
                ((TextView) view.findViewById(android.R.id.text1)).setText(vo.getUserName() + "  " + vo.getCreateTime());
                // The place line is added only when present: content "hi" with place "Park" gives
                // "hi", a line break, then "Park"; an empty or null place adds nothing.
                String place = TextUtils.isEmpty(vo.getPositionDes()) ? "" : "\n" + vo.getPositionDes();
                ((TextView) view.findViewById(android.R.id.text2)).setText(vo.getContent() + place);
                return view;
            }
        };
        ((ListView) findViewById(R.id.feed_list)).setAdapter(adapter);
        // On failure only a toast appears, and the list keeps whatever it already holds, such as
        // posts inserted after publishing.
        HttpUtils.get(UrlBuilder.getMobileApiUrl() + "microblog/feed/list", new JsonResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                FeedListReponse feedListReponse = new FeedListReponse();
                feedListReponse.parseJson(response);
                feeds.addAll(feedListReponse.getFeedList());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                ToastUtils.show(getActivity(), getString(R.string.request_error));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the publish request with result code -10 counts; RESULT_OK, cancel and a null data
        // intent are all ignored.
        if (requestCode == REQUEST_RELEASE && resultCode == -10 && data != null) {
            // Index 0 puts the new post at the top; the cast expects the extra to be a FeedListVO.
            feeds.add(0, (FeedListVO) data.getSerializableExtra("feedListVO"));
            adapter.notifyDataSetChanged();
        }
    }
}
