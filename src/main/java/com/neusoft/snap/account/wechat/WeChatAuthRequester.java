/*
 * Implements WeChatAuthApi with two form requests to the IM server. Each reply is judged by its
 * code field, with 0 meaning success, and any transport failure becomes the localised
 * network_error text.
 */
package com.neusoft.snap.account.wechat;

import com.neusoft.nmaf.im.url.UrlBuilder;
import com.neusoft.nmaf.network.http.JsonResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.utils.HttpUtils;
import com.neusoft.snap.utils.JsonUtils;
import com.neusoft.snap.utils.ResourceUtils;
import com.zalteto.fjwl.R;

import org.json.JSONObject;

public class WeChatAuthRequester implements WeChatAuthApi {

    @Override
    public void loginWithCode(String code, final LoginCallback callback) {
        RequestParams params = new RequestParams();
        params.put("code", code);
        // Posts to the IM root plus mobile/wechat/login with the code as the only field.
        HttpUtils.request(UrlBuilder.getImUrl() + "mobile/wechat/login", params, new JsonResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                // Parsed before the code is checked, but used only when code is 0 and the bean is
                // not null.
                WeChatBindBean bean = JsonUtils.fromJson(String.valueOf(JsonUtils.getJSONObject(response, "result")),
                        WeChatBindBean.class);
                if (JsonUtils.getInt(response, "code", -1) == 0 && bean != null) {
                    callback.onSuccess(bean);
                } else {
                    // The server msg is passed on as the error text.
                    callback.onError(JsonUtils.getString(response, "msg"));
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // The throwable and body are dropped, so callers cannot tell failure kinds apart.
                callback.onError(ResourceUtils.getString(R.string.network_error));
            }
        });
    }

    @Override
    public void bindWithUnionId(String unionId, final BindCallback callback) {
        RequestParams params = new RequestParams();
        params.put("unionId", unionId);
        HttpUtils.request(UrlBuilder.getImUrl() + "mobile/wechat/bind", params, new JsonResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                // Binding looks only at code; the rest of the reply is ignored.
                if (JsonUtils.getInt(response, "code", -1) == 0) {
                    callback.onSuccess();
                } else {
                    callback.onError(JsonUtils.getString(response, "msg"));
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                callback.onError(ResourceUtils.getString(R.string.network_error));
            }
        });
    }
}
