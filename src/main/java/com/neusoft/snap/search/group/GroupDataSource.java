/*
 * Searches the user's groups on the server. loadGroups sends the query as q to the group search
 * URL with the page number appended. It converts the groups array into TalkGroupVO objects through
 * JsonUtils.toList. The result reaches GroupCallback as either a list or an error message.
 */
package com.neusoft.snap.search.group;

import com.neusoft.nmaf.im.ImManager;
import com.neusoft.nmaf.im.url.UrlBuilder;
import com.neusoft.nmaf.network.http.JsonResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.utils.JsonUtils;
import com.neusoft.snap.utils.ResourceUtils;
import com.neusoft.snap.vo.TalkGroupVO;
import com.zalteto.fjwl.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 按名称搜索当前用户的群组，每页 10 个，页码从 1 开始
 */
public class GroupDataSource {

    public void loadGroups(int page, String query, final GroupSearchCallbacks.GroupCallback callback) {
        RequestParams params = new RequestParams();
        params.put("q", query);
        // The page goes straight into the query string; for example, page 2 ends the URL with
        // "search?page=2".
        ImManager.getInstance().sendRequest(UrlBuilder.getImUrl() + "mobile/group/search?page=" + page, params, new JsonResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                JSONArray groups = JsonUtils.getJsonArray(response, "groups");
                // Only code "0" with a groups array present counts as success. Otherwise the
                // response's msg is passed to onError.
                if (!"0".equals(JsonUtils.getString(response, "code")) || groups == null) {
                    callback.onError(JsonUtils.getString(response, "msg"));
                    return;
                }
                callback.onSuccess(JsonUtils.toList(groups.toString(), TalkGroupVO.class));
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // Network failures report the generic network error string, not the server
                // content.
                callback.onError(ResourceUtils.getString(R.string.nethaserr));
            }
        });
    }
}
