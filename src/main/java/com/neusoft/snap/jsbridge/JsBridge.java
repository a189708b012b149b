/*
 * Object exposed to a WebView's JavaScript. The page calls the @JavascriptInterface methods, and
 * callJs or callJsWithJson send results back by running a named JavaScript function. Token
 * requests answer through snap_jsdk_sendToken. Location requests pass a GPS check, a permission
 * request and LocationUtils; the fix is then posted to the server and sent to send_loc_json.
 * Collection requests either save the item or prompt for login. Bridge methods run on a WebView
 * background thread, so view and dialog work is posted to the WebView.
 */
package com.neusoft.snap.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.zalteto.fjwl.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.neusoft.libuicustom.ConfirmDialog;
import com.neusoft.libuicustom.utils.DialogUtils;
import com.neusoft.nmaf.helper.NavigationHelper;
import com.neusoft.nmaf.helper.UrlHelper;
import com.neusoft.nmaf.im.ImManager;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.im.url.UrlBuilder;
import com.neusoft.nmaf.network.http.JsonResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.activities.account.LoginActivity;
import com.neusoft.snap.activities.webView.H5AppActivity;
import com.neusoft.snap.utils.HttpUtils;
import com.neusoft.snap.utils.LocationUtils;
import com.neusoft.snap.utils.ResourceUtils;
import com.neusoft.snap.utils.TokenUtils;
import com.neusoft.snap.utils.ToastUtils;
import com.neusoft.snap.vo.AttachDownloadVO;
import com.neusoft.snap.vo.LocationVO;
import com.lib.permission.core.PermissionRequest;
import com.lib.permission.core.Permissions;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * js-android桥接类
 *
 */
public class JsBridge {

    private Context context;
    private WebView mWebView;
    /**
     * Holds the last fix, shared between the location callbacks and sendLocation; it stays 0 until
     * a fix arrives and is reset to 0 on failure.
     */
    private double longitude = 0.00f;
    private double latitude = 0.00f;
    private LocationManager locationManager;

    /**
     * One dialog is created here and reused for every login prompt; its text and listeners are set
     * again on each use.
     */
    private ConfirmDialog confirmDialog;
    private Gson gson;

    public JsBridge(Context context, WebView webView) {
        this.context = context;
        this.mWebView = webView;
        confirmDialog = new ConfirmDialog(context);
        gson = new Gson();
    }

    @JavascriptInterface
    public void gotoDownload(String jsonStr) {
        if (!TextUtils.isEmpty(jsonStr) && gson.fromJson(jsonStr, AttachDownloadVO.class) != null) {
        }
    }

    /**
     * 调用JS方法，参数以字符串传入
     *
     * @param functionName JS方法名
     * @param data         参数
     */
    public void callJs(final String functionName, final String data) {
        // Posting keeps loadUrl on the UI thread. The data is wrapped in single quotes, so the
        // page gets a string: callJs("f", "{\"token\":\"t\"}") runs f('{"token":"t"}').
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl("javascript:" + functionName + "('" + data + "')");
            }
        });
    }

    /**
     * 调用JS方法，参数以JSON对象传入
     *
     * @param functionName JS方法名
     * @param json         参数
     */
    public void callJsWithJson(final String functionName, final JSONObject json) {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                // The JSON is inserted without quotes, so the function gets an object literal, for
                // example f({"a":1}). On KitKat and later, evaluateJavascript runs it without the
                // "javascript:" prefix; older versions use loadUrl with the prefix.
                final String call = "javascript:" + functionName + "(" + json + ")";
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                    mWebView.evaluateJavascript(call.substring("javascript:".length()), null);
                } else {
                    mWebView.loadUrl(call);
                }
            }
        });
    }

    /**
     * 开启相机
     */
    @JavascriptInterface
    public void openCamera() {
        // The camera is not opened here; a UIEvent is broadcast and whatever listens to
        // UIEventManager handles it.
        UIEvent uiEvent = new UIEvent();
        uiEvent.setType(UIEventType.OpenCamra);
        UIEventManager.getInstance().broadcast(uiEvent);
    }

    /**
     * 获取token
     */
    @JavascriptInterface
    public void snap_jsdk_getToken(final String data) {
        // Every path answers snap_jsdk_sendToken with {"token": ...}. A logged-in user gets a
        // fresh token; a failed fetch or a logged-out user gets an empty token.
        if (ImManager.isLoggedIn()) {
            //更新IMtoken，获取最新imtoken
            TokenUtils.getToken(new TokenUtils.TokenCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onGetTokenSuccess(final String token) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("token", token);
                    callJs("snap_jsdk_sendToken", jsonObject.toString());
                }

                @Override
                public void onGetTokenFailed(String msg) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("token", "");
                    callJs("snap_jsdk_sendToken", jsonObject.toString());
                }
            });
        } else {
            //未登录，token为空
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("token", "");
            callJs("snap_jsdk_sendToken", jsonObject.toString());
        }
    }

    @JavascriptInterface
    public void snap_jsdk_push(String data) {
        Intent intent = new Intent(context, H5AppActivity.class);
        String url = UrlHelper.extractUrl(data);
        intent.putExtra("H5_URL", url);
        // Urls under this portal address need a logged-in user. Logged in, the page opens with the
        // cookie flag set; otherwise only the login screen opens and the page is not shown.
        if (url.contains("http://portal.example/co/oapi")) {
            if (ImManager.isLoggedIn()) {
                intent.putExtra("H5_COOKIECO_FLAG", true);
            } else {
                context.startActivity(new Intent(context, LoginActivity.class));
                return;
            }
        }
        // Every pushed page opens with the title-fix flag off.
        intent.putExtra("H5_TITLE_FIX_FLAG", false);
        context.startActivity(intent);
    }

    @JavascriptInterface
    public void snap_jsdk_login(String data) {
        // The login callback is sent to the page at once, with empty data, before the login state
        // is checked.
        callJs("snap_jsdk_login_callback", "");

        // A logged-in user takes the same token path as snap_jsdk_getToken; otherwise the login
        // screen opens and no token is sent.
        if (ImManager.isLoggedIn()) {
            //更新IMtoken，获取最新imtoken
            TokenUtils.getToken(new TokenUtils.TokenCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onGetTokenSuccess(final String token) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("token", token);
                    callJs("snap_jsdk_sendToken", jsonObject.toString());
                }

                @Override
                public void onGetTokenFailed(String msg) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("token", "");
                    callJs("snap_jsdk_sendToken", jsonObject.toString());
                }
            });
        } else {
            if (context != null) NavigationHelper.gotoLogin(context, null);
        }
    }

    /**
     * 请求定位,定位完成之后发送给JS
     */
    @JavascriptInterface
    public void get_loc_bridge(String positionInfo) {
        // Posted to the WebView so that the permission request and toasts run on the UI thread.
        mWebView.post(new Runnable(){ public void run(){ requestLocation(); }});
    }

    private void requestLocation() {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // With the GPS provider off, only a toast appears and the page receives no send_loc_json
        // reply.
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            // The context must be an Activity for the permission request; a denial shows the
            // permission dialog and sends nothing to the page.
            PermissionRequest.with((Activity) context).permissions(Permissions.LOCATION).request(new PermissionRequest.Callback() {
                @Override
                public void onGranted(int requestCode) {
                    locatePosition();
                }

                @Override
                public void onDenied(int requestCode) {
                    DialogUtils.showPermissionDialog(context, ResourceUtils.getString(R.string.permission_location_des), false);
                }
            });
        } else {
            Toast.makeText(context, ResourceUtils.getString(R.string.open_gps_service), Toast.LENGTH_SHORT).show();
        }
    }

    private void locatePosition() {
        LocationUtils.startLocation(context, 1000, new LocationUtils.LocationCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onLocated(final LocationVO vo) {
                // The fix is stored in the fields first, because both the upload and sendLocation
                // read them from there.
                latitude = vo.getLatitude();
                longitude = vo.getLongitude();
                //上传位置信息到snap服务端
                RequestParams requestParams = new RequestParams();
                requestParams.put("longitude", String.valueOf(longitude));//经度
                requestParams.put("latitude", String.valueOf(latitude));//纬度
                requestParams.put("mobileType", "Android");//手机系统
                requestParams.put("userId", UserProfileManager.getInstance().getCurrentUserId());//用户ID
                // The upload uses a plain handler whose result is not checked, and the page is
                // told of success straight away without waiting for it.
                HttpUtils.request(UrlBuilder.getLocationCollectUrl(), requestParams, new JsonResponseHandler());
                //发送给JS
                sendLocation(ResourceUtils.getString(R.string.js_positioning_success), "0");
            }

            @Override
            public void onFailed() {
                // Resetting to zero makes a failed fix reach the page as latitude 0, longitude 0
                // with code "-1".
                latitude = 0f;
                longitude = 0f;
                sendLocation(ResourceUtils.getString(R.string.js_positioning_failed), "-1");
            }
        });
    }

    /**
     * Builds {"latitude","longitude","code","msg"}, where code is the string "0" on success and
     * "-1" on failure. org.json's put throws only for non-finite numbers; if it does, the fields
     * added so far are still sent.
     */
    private void sendLocation(String msg, String code) {
        JSONObject locationJson = new JSONObject();
        try {
            locationJson.put("latitude", latitude);//纬度
            locationJson.put("longitude", longitude);//经度
            locationJson.put("code", code);//状态码
            locationJson.put("msg", msg);//定位信息
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callJs("send_loc_json", locationJson.toString());
    }

    /**
     * 收藏
     */
    @JavascriptInterface
    public void snap_jsdk_collection(String data) {
        // Parsed on the bridge thread; null or empty data gives a null item, and a logged-in user
        // then sees nothing happen.
        final CollectionItem collectionItem = gson.fromJson(data, CollectionItem.class);
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                // Login state is checked on the UI thread, just before the item is saved or the
                // prompt is shown.
                if (ImManager.isLoggedIn()) {
                    if (collectionItem != null) {
                        collect(collectionItem.getId(), collectionItem.getType(), collectionItem.getTitle(), collectionItem.getUrl());
                    }
                } else {
                    confirmDialog.setContent("收藏需要登录，请登录？");
                    confirmDialog.setTitle(R.string.confirm_tip);
                    confirmDialog.show();
                    confirmDialog.setOkListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmDialog.dismiss();
                            context.startActivity(new Intent(context, LoginActivity.class));
                        }
                    });
                    confirmDialog.setCancelListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmDialog.dismiss();
                        }
                    });
                }
            }
        });
    }

    /**
     * Sends the same request as the Cordova plugin's collect: the url goes in the id parameter and
     * the title in extraParams.
     */
    private void collect(String itemId, String type, String title, String url) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("id", url);
        requestParams.put("type", type);
        requestParams.put("extraParams", title);
        HttpUtils.request(UrlBuilder.getCollectionSaveUrl(), requestParams, new JsonResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    // The server's msg field is shown; if it is missing, the exception is printed
                    // and no toast appears.
                    ToastUtils.showToast(context, response.getString("msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                ToastUtils.showToast(context, content);
            }
        });
    }
}
