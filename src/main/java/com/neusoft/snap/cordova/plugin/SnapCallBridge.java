/*
 * Cordova plugin that takes messages from web pages and turns them into native share, collection
 * or page-push actions. Bridge access, navigation and request checks all use the host rule in
 * allowedHost. The CordovaArgs overload of execute handles fromHtmlAction by parsing the first
 * argument into a CordovaVO and dispatching on its selector, with UI work posted to the activity's
 * UI thread. Other actions go to CordovaPlugin. The share dialog is kept and reused across calls,
 * while the login prompt dialog is rebuilt each time.
 */
package com.neusoft.snap.cordova.plugin;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.zalteto.fjwl.R;
import com.neusoft.libuicustom.ConfirmDialog;
import com.neusoft.libuicustom.utils.ShareObj;
import com.neusoft.nmaf.im.ImManager;
import com.neusoft.nmaf.im.url.UrlBuilder;
import com.neusoft.nmaf.network.http.JsonResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.activities.account.LoginActivity;
import com.neusoft.snap.activities.webView.H5AppActivity;
import com.neusoft.snap.cordova.CordovaConstants;
import com.neusoft.snap.cordova.CordovaParamVO;
import com.neusoft.snap.cordova.CordovaVO;
import com.neusoft.snap.jsbridge.CollectionItem;
import com.neusoft.snap.utils.HttpUtils;
import com.neusoft.snap.utils.JsonUtils;
import com.neusoft.snap.utils.ToastUtils;
import com.neusoft.snap.views.ShareDialogFragment;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SnapCallBridge  extends CordovaPlugin {
    /**
     * Replaced on every not-logged-in collection request; the button listeners read this field, so
     * they dismiss the most recent dialog.
     */
    private ConfirmDialog confirmDialog;
    /**
     * Created on first share and reused, so later shares only swap in a new ShareObj.
     */
    private ShareDialogFragment shareDialog;

    /**
     * All three URL checks share one rule, so a page that may be loaded can also reach the bridge
     * and make requests.
     */
    @Override
    public Boolean shouldAllowBridgeAccess(String url) {
        return allowedHost(url);
    }

    @Override
    public Boolean shouldAllowNavigation(String url) {
        return allowedHost(url);
    }

    @Override
    public Boolean shouldAllowRequest(String url) {
        return allowedHost(url);
    }

    /** Pages on the host of the app's server root are allowed; any other url is left to Cordova's own allow-list. */
    private Boolean allowedHost(String url) {
        // Hosts are compared without regard to letter case, so a page host that differs from the
        // server root only in case still matches; a url with no host part gives null.
        String host = Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(UrlBuilder.getImUrl()).getHost()) ? Boolean.TRUE : null;
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        // Delegates to CordovaPlugin, whose default implementation passes the arguments down to
        // the CordovaArgs overload below.
        return super.execute(action, args, callbackContext);
    }

    @Override
    public boolean execute(String action, String rawArgs, CallbackContext callbackContext) throws JSONException {
        // The raw-string form likewise reaches the CordovaArgs overload through CordovaPlugin's
        // default chain.
        return super.execute(action, rawArgs, callbackContext);
    }

    @Override
    public boolean execute(String action, CordovaArgs args, CallbackContext callbackContext) throws JSONException {
        boolean result;
        // Only fromHtmlAction is handled here, and it always returns true, even for an unknown
        // selector. Cordova therefore never reports it as an invalid action.
        if (TextUtils.equals(CordovaConstants.fromHtmlAction, action)) {
            // The first argument must be a JSON object; if it is missing or of another type,
            // getJSONObject throws and the JSONException leaves execute.
            final CordovaVO cordovaVO = JsonUtils.fromJson(args.getJSONObject(0).toString(), CordovaVO.class);
            if (cordovaVO != null) {
                if (TextUtils.equals(cordovaVO.getSel(), CordovaConstants.shareAction)) {
                    // execute is not guaranteed to run on the UI thread, so dialog work is posted
                    // to the activity.
                    cordova.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (shareDialog == null) {
                                shareDialog = new ShareDialogFragment();
                            }
                            shareDialog.setMessageMode(false);
                            shareDialog.setShareObj(toShareObj(cordovaVO.getParameter()));
                            // If the dialog is already showing, only its ShareObj is replaced;
                            // showing it again would add the same fragment twice.
                            if (!shareDialog.isAdded()) {
                                // The cast requires the hosting activity to be a FragmentActivity.
                                shareDialog.show(((FragmentActivity) cordova.getActivity()).getSupportFragmentManager(), "cordova_share");
                            }
                        }
                    });
                } else if (TextUtils.equals(cordovaVO.getSel(), "snap_jsdk_collection")) {
                    cordova.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Login state is read when the runnable runs, not when the page
                            // called.
                            if (ImManager.isLoggedIn()) {
                                // A collection request without a parameter does nothing and gives
                                // the page no feedback.
                                if (cordovaVO.getParameter() != null) {
                                    CollectionItem item = toCollectionItem(cordovaVO.getParameter());
                                    collect(item.getId(), item.getType(), item.getTitle(), item.getUrl());
                                }
                            } else {
                                confirmDialog = new ConfirmDialog(cordova.getActivity());
                                confirmDialog.setContent("收藏需要登录，请登录？");
                                confirmDialog.setTitle(R.string.confirm_tip);
                                confirmDialog.show();
                                confirmDialog.setOkListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        confirmDialog.dismiss();
                                        // Choosing OK opens the login screen; the collection
                                        // request is not repeated after login.
                                        cordova.getActivity().startActivity(new Intent(cordova.getActivity(), LoginActivity.class));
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
            } else {
                // When the object does not parse into a CordovaVO, the selector is read from the
                // raw JSON. Only snap_jsdk_push is acted on, with its parameter string opened as
                // the url of an H5AppActivity.
                String selector = JsonUtils.getString(args.getJSONObject(0), CordovaConstants.selectorKey);
                if (TextUtils.equals(selector, "snap_jsdk_push")) {
                    String url = JsonUtils.getString(args.getJSONObject(0), CordovaConstants.parameterKey);
                    Intent intent = new Intent(cordova.getActivity(), H5AppActivity.class);
                    intent.putExtra("H5_URL", url);
                    cordova.getActivity().startActivity(intent);
                }
            }
            result = true;
        } else {
            // Other actions get CordovaPlugin's default handling.
            result = super.execute(action, args, callbackContext);
        }
        return result;
    }

    /**
     * The item's url, not itemId, is sent as the id parameter, and the title is sent as
     * extraParams.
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
                    // The server's msg field is shown; if it is missing, the JSONException is
                    // printed and no toast appears.
                    ToastUtils.showToast(cordova.getActivity(), response.getString("msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // On failure the raw response content is shown as the toast text.
                ToastUtils.showToast(cordova.getActivity(), content);
            }
        });
    }

    /**
     * Copies the page parameters into a CollectionItem, with articleId becoming the item id.
     */
    private CollectionItem toCollectionItem(CordovaParamVO cordovaParamVO) {
        CollectionItem item = new CollectionItem();
        item.id = cordovaParamVO.getArticleId();
        item.title = cordovaParamVO.getTitle();
        item.type = cordovaParamVO.getType();
        item.url = cordovaParamVO.getUrl();
        return item;
    }

    /**
     * Maps page parameters to a share object: brief becomes the description and avatar becomes the
     * thumbnail image url.
     */
    private ShareObj toShareObj(CordovaParamVO cordovaParamVO) {
        ShareObj shareObj = new ShareObj();
        shareObj.title = cordovaParamVO.getTitle();
        shareObj.description = cordovaParamVO.getBrief();
        shareObj.webpageUrl = cordovaParamVO.getUrl();
        shareObj.thumbImgUrl = cordovaParamVO.getAvatar();
        return shareObj;
    }
}
