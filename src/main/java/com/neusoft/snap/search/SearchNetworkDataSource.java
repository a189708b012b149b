/*
 * Searches on the server through ImManager.sendRequest, sending the query as parameter q. Contact
 * results are turned into ContactsInfoVO one field at a time and passed to ContactsCallback as a
 * list or as an error message. Message results are mapped into MessageVO by JsonUtils.toList and
 * always reach onSuccess.
 */
package com.neusoft.snap.search;

import com.neusoft.nmaf.im.ImManager;
import com.neusoft.nmaf.im.url.UrlBuilder;
import com.neusoft.nmaf.network.http.JsonResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.utils.JsonUtils;
import com.neusoft.snap.utils.ResourceUtils;
import com.neusoft.snap.vo.ContactsInfoVO;
import com.neusoft.snap.vo.MessageVO;
import com.zalteto.fjwl.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务器搜索：联系人按页（每页 10 个），当前用户的聊天记录一次取全
 */
public class SearchNetworkDataSource implements SearchDataSource {

    @Override
    public void loadUsers(int page, String query, final ContactsCallback callback) {
        RequestParams params = new RequestParams();
        params.put("q", query);
        // UrlBuilder.formatUserSearchUrl puts the page number into the URL.
        ImManager.getInstance().sendRequest(UrlBuilder.formatUserSearchUrl(page), params, new JsonResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                JSONArray array = JsonUtils.getJsonArray(response, "users");
                // A response is accepted only when code is the string "0" and a users array is
                // present. Otherwise the server's msg goes to onError.
                if (!"0".equals(JsonUtils.getString(response, "code")) || array == null) {
                    callback.onError(JsonUtils.getString(response, "msg"));
                    return;
                }
                List<ContactsInfoVO> users = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject data = array.optJSONObject(i);
                    ContactsInfoVO user = new ContactsInfoVO();
                    // The server keys id, name, position and dept map to userId, userName, pos and
                    // deptInfos.
                    user.setUserId(JsonUtils.getString(data, "id"));
                    user.setUserName(JsonUtils.getString(data, "name"));
                    user.setPos(JsonUtils.getString(data, "position"));
                    user.setDeptInfos(JsonUtils.getString(data, "dept"));
                    users.add(user);
                }
                // An empty users array gives onSuccess with an empty list, not an error.
                callback.onSuccess(users);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // Transport failures report the generic network error string and drop the response
                // content.
                callback.onError(ResourceUtils.getString(R.string.nethaserr));
            }
        });
    }

    /** 请求失败时按没有找到处理（回调只有 onSuccess） */
    @Override
    public void loadMessages(String query, final MessageCallback callback) {
        RequestParams params = new RequestParams();
        params.put("q", query);
        ImManager.getInstance().sendRequest(UrlBuilder.getImUrl() + "mobile/message/search", params, new JsonResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                JSONArray array = JsonUtils.getJsonArray(response, "messages");
                // code is not checked here, unlike in loadUsers. A missing messages array gives an
                // empty list.
                callback.onSuccess(array == null ? new ArrayList<MessageVO>() : JsonUtils.toList(array.toString(), MessageVO.class));
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // A network failure also gives an empty list, so callers cannot tell it apart from
                // finding no matches.
                callback.onSuccess(new ArrayList<MessageVO>());
            }
        });
    }
}
