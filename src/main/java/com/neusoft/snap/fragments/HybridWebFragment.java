/*
 * Hosts one home-screen tab as a web page, shown either in an embedded Cordova web view or by
 * launching H5AppActivity, depending on what mUrl holds. The caller sets the URL, title, position
 * and selected index before the view is created. onCreate parses the Cordova config and builds the
 * Cordova interface. onCreateView binds the views, and for position 0 it calls initData, which
 * picks one of four routes. loadUrl builds the web view lazily on first use. The lifecycle, menu,
 * configuration and permission callbacks are then passed on to appView while it exists.
 */
package com.neusoft.snap.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.zalteto.fjwl.R;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.BaseFragment;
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
import com.neusoft.snap.jsbridge.JsBridge;
import com.neusoft.snap.utils.HttpUtils;
import com.neusoft.snap.utils.SignUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewEngine;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.PluginEntry;
import org.apache.cordova.PluginManager;
import org.apache.cordova.engine.SystemWebChromeClient;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页H5
 */
public class HybridWebFragment extends BaseFragment {
    /**
     * Read once when the class loads; both endpoints below are built from it.
     */
    private static final String baseUrl = UrlBuilder.getRestBaseUrl();

    /**
     * Endpoint that openCommunity posts the signed user parameters to in order to get a token.
     */
    private static final String tokenUrl = baseUrl + "rest/user/app/token";//token
    /**
     * Community home page; the token returned by tokenUrl is appended to it as the urlToken query
     * parameter.
     */
    private static final String URL_COMMUNITY_HOME = baseUrl + "home/index";

    SnapTitleBar titleBar;

    /**
     * Null until the first loadUrl and reset to null in onDestroy, so every lifecycle method
     * checks it before use.
     */
    protected CordovaWebView appView;
    private SystemWebView mSystemWebView;
    /**
     * Built in onCreate; onSaveInstanceState and onRequestPermissionsResult use it without a null
     * check and so rely on onCreate having run.
     */
    protected CordovaInterfaceImpl cordovaInterface;
    protected CordovaPreferences preferences;
    protected String launchUrl;
    protected ArrayList<PluginEntry> pluginEntries;
    /**
     * Re-read from the KeepRunning preference on every loadUrl, then passed to handleResume and,
     * together with a pending activity result, to handlePause.
     */
    protected boolean keepRunning = true;

    private FrameLayout mWebViewContainer;

    protected WebSettings mWebSettings;

    /**
     * initData acts only when this matches position, so a tab that is built but not selected stays
     * idle.
     */
    private int selectedIndex; // Tab position

    private String mUrl;

    private String mTitle;

    /**
     * This fragment's own tab index; only position 0 loads as soon as its view is created.
     */
    private int position;

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Either one of the keywords "shequ" or "organization", or a page address; initData branches
     * on it, and shouldOverrideUrlLoading uses it as the prefix for links kept in place.
     */
    public void setUrl(String url) {
        mUrl = url;
    }

    /**
     * Applied to the title bar in bindViews, so it must be set before onCreateView; it also
     * decides the fixed-title extras in shouldOverrideUrlLoading.
     */
    public void setTitle(String title) {
        mTitle = title;
    }

    /**
     * Config is parsed first because preferences and plugin entries must exist before loadUrl
     * builds the web view; saved Cordova state is restored only into the newly made interface.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadConfig();
        cordovaInterface = makeCordovaInterface();
        if (savedInstanceState != null) {
            cordovaInterface.restoreInstanceState(savedInstanceState);
        }
    }

    /**
     * Reads the Cordova config XML and hands the fragment's arguments to the preferences as their
     * bundle, then keeps the launch URL and plugin list for initialisation.
     */
    protected void loadConfig() {
        ConfigXmlParser parser = new ConfigXmlParser();
        parser.parse(mContext);
        preferences = parser.getPreferences();
        preferences.setPreferencesBundle(getArguments());
        launchUrl = parser.getLaunchUrl();
        pluginEntries = parser.getPluginEntries();
    }

    /**
     * The anonymous subclass routes every plugin message to this fragment's onMessage.
     */
    protected CordovaInterfaceImpl makeCordovaInterface() {
        return new CordovaInterfaceImpl(getActivity()) {
            @Override
            public Object onMessage(String id, Object data) {
                return HybridWebFragment.this.onMessage(id, data);
            }
        };
    }

    /**
     * Returns null for every id, including the two it checks.
     */
    public Object onMessage(String id, Object data) {
        if ("onReceivedError".equals(id)) {

        } else if ("exit".equals(id)) {

        }
        return null;
    }

    /**
     * Tabs other than position 0 load nothing here; initData must be called on them later, after
     * selectedIndex is set.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web_view_base_layout, container, false);
        bindViews(view);
        if (position == 0) {
            initData();
        }
        return view;
    }

    /**
     * Looks up the title bar and the container that the Cordova view is later added to; mTitle is
     * applied at this point.
     */
    private void bindViews(View view) {
        titleBar = (SnapTitleBar) view.findViewById(R.id.fragment_base_web_title_bar);

        titleBar.setTitle(mTitle);

        mWebViewContainer = (FrameLayout) view.findViewById(R.id.fragment_web_webview_container);
    }

    /**
     * Dispatches on mUrl. For example, with mUrl "organization", position 2 and selectedIndex 2,
     * it starts H5AppActivity with a fixed page; with selectedIndex 1 it does nothing. getUrl is
     * used in the third test so that a null mUrl does not throw there.
     */
    public void initData() {

        if (TextUtils.equals(mUrl, "shequ")) {
            if (position == selectedIndex) {
                if (ImManager.isLoggedIn()) {
                    openCommunity();
                } else {
                    // The community needs a logged-in user id for signing, so a user who is not
                    // logged in is sent to the login screen.
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
            }
        } else if (TextUtils.equals(mUrl, "organization")) {
            if (position == selectedIndex) {
                Intent intent = new Intent(getActivity(), H5AppActivity.class);
                intent.putExtra("H5_URL", "http://thinktank.example/mobilepage/index");
                intent.putExtra("IS_FROM_HOME", true);
                startActivity(intent);
            }
        } else if (getUrl().contains("fjwlorg.html")|| getUrl().contains("mailbox.html")) {
            if (position == selectedIndex) {
                Intent intent = new Intent(getActivity(), H5AppActivity.class);
                intent.putExtra("H5_URL", mUrl);
                intent.putExtra("IS_FROM_HOME", true);
                startActivity(intent);
            }
        } else {
            if (position == selectedIndex) {
                // Any other value is treated as an address and shown in the embedded web view.
                loadUrl(mUrl);
            }
        }

    }

    /**
     * Requests a token for the current user and then opens the community home with it. The sign
     * value is computed over the user id joined to a constant. The user name is URL-encoded before
     * it is put in the params; if encoding fails, the raw name is sent.
     */
    private void openCommunity() {

        final RequestParams params = new RequestParams();

        String userId = UserProfileManager.getInstance().getCurrentUser().getUserId();
        String userName = UserProfileManager.getInstance().getCurrentUser().getUserName();
        String sign = SignUtil.sign(userId + "YOUR_SIGN_SALT");

        try {
            userName = URLEncoder.encode(userName, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        params.put("userId", userId);
        params.put("userName", userName);
        params.put("groupId", "group.example");
        params.put("sign", sign);


        // The loading indicator is shown on start and hidden on both success and failure.
        HttpUtils.request(tokenUrl, params, new JsonResponseHandler() {

            @Override
            public void onStart() {
                HybridWebFragment.this.showLoading();
            }

            @Override
            @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
            public void onSuccess(int statusCode, JSONObject response) {
                HybridWebFragment.this.hideLoading();
                try {
                    // Only code 0 opens the page. For {"code":0,"token":"abc"} the URL becomes
                    // URL_COMMUNITY_HOME + "?urlToken=abc"; any other code, or a missing field,
                    // shows nothing, and the exception is only printed.
                    if (response.getInt("code") == 0) {
                        String urlToken = response.getString("token");

                        String url = URL_COMMUNITY_HOME + "?urlToken=" + urlToken;

                        Intent intent = new Intent(HybridWebFragment.this.getActivity(), H5AppActivity.class);
                        intent.putExtra("H5_URL",
                                url);
                        intent.putExtra("H5_TITLE_FIX_FLAG", true);
                        intent.putExtra("H5_TITLE", "知识社区");
                        intent.putExtra("IS_FROM_HOME", true);
                        HybridWebFragment.this.startActivity(intent);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                HybridWebFragment.this.hideLoading();
                super.onFailure(throwable, s);
            }
        });
    }

    /**
     * The first call builds the web view, so it must come after onCreateView has bound
     * mWebViewContainer; later calls reuse the view.
     */
    public void loadUrl(String url) {

        if (appView == null) {
            initCordovaWebView();
        }

        keepRunning = preferences.getBoolean("KeepRunning", true);
        appView.loadUrlIntoView(url, true);
    }

    /**
     * The order matters: makeWebView needs the preferences from onCreate, createViews needs the
     * container, and the plugin manager exists only after init, which is skipped if the engine is
     * already initialised.
     */
    protected void initCordovaWebView() {

        appView = makeWebView();

        createViews();

        if (!appView.isInitialized()) {
            appView.init(cordovaInterface, pluginEntries, preferences);
        }

        cordovaInterface.onCordovaInit(appView.getPluginManager());
        // Wire the hardware volume controls to control media if desired.
        String volumePref = preferences.getString("DefaultVolumeStream", "").toLowerCase(Locale.ENGLISH);
        if ("media".equals(volumePref)) {
            getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
        }

        mSystemWebView = (SystemWebView) appView.getView();
        mWebSettings = mSystemWebView.getSettings();
        //支持js
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setAppCacheEnabled(true);
        mWebSettings.setSupportZoom(true);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);
        // Network images stay blocked until onPageFinished clears this flag.
        mWebSettings.setBlockNetworkImage(true);
        // Zoom controls are shown only above API level 11.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            mWebSettings.setDisplayZoomControls(true);
        }

        mWebSettings.setDomStorageEnabled(true);
        // Every page load goes to the network instead of the HTTP cache.
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Exposes JsBridge to page scripts under the name WebSnapBridge, and removes three
        // interface names that the platform WebView may have registered.
        mSystemWebView.addJavascriptInterface(new JsBridge(getActivity(), mSystemWebView), "WebSnapBridge");
        mSystemWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        mSystemWebView.removeJavascriptInterface("accessibility");
        mSystemWebView.removeJavascriptInterface("accessibilityTraversal");


        // Broadcasts a UI event before entering and leaving a full-screen custom view, then lets
        // Cordova's default handling run.
        mSystemWebView.setWebChromeClient(new SystemWebChromeClient((SystemWebViewEngine) appView.getEngine()) {

            @Override
            public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
                UIEventManager.getInstance().broadcast(new UIEvent(UIEventType.ShowCustomView));
                super.onShowCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                UIEventManager.getInstance().broadcast(new UIEvent(UIEventType.HideCustomView));
                super.onHideCustomView();
            }
        });
        mSystemWebView.setWebViewClient(new SystemWebViewClient((SystemWebViewEngine) appView.getEngine()) {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showLoading();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideLoading();
                // Lifts the image block set at setup; the flag then stays off for all later pages.
                mWebSettings.setBlockNetworkImage(false);
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Refuse pages whose SSL certificate cannot be verified
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith(mUrl)) {
                    view.loadUrl(url);
                } else {
                    Intent intent = new Intent(getActivity(), H5AppActivity.class);
                    if (TextUtils.equals(mTitle, "艺讯") || TextUtils.equals(mTitle, "艺论")) {
                        intent.putExtra("H5_TITLE_FIX_FLAG", true);
                        intent.putExtra("H5_TITLE", mTitle);
                    }
                    intent.putExtra("H5_URL",
                            url);
                    intent.putExtra("IS_FROM_HOME", true);
                    startActivity(intent);
                }
                return true;
            }
        });
    }

    /**
     * Cordova state is written into the bundle before the superclass saves its own state.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        cordovaInterface.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    protected CordovaWebView makeWebView() {
        return new CordovaWebViewImpl(makeWebViewEngine());
    }

    /**
     * The engine type is chosen from the parsed preferences.
     */
    protected CordovaWebViewEngine makeWebViewEngine() {
        return CordovaWebViewImpl.createEngine(mContext, preferences);
    }

    /**
     * The view is given id 100 and fills the container. A BackgroundColor value that cannot be
     * parsed leaves the default background, and the error is only printed.
     */
    protected void createViews() {

        appView.getView().setId(100);
        appView.getView().setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mWebViewContainer.addView(appView.getView());

        if (preferences.contains("BackgroundColor")) {
            try {
                int backgroundColor = preferences.getInteger("BackgroundColor", Color.BLACK);
                // Background of activity:
                appView.getView().setBackgroundColor(backgroundColor);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        appView.getView().requestFocusFromTouch();
    }

    /**
     * The local keepRunning shadows the field, so a pending activity result keeps JavaScript
     * timers running for this pause only.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (appView != null) {
            // If there is an activity that started for result and main activity is waiting for callback
            // result, we shoudn't stop WebView Javascript timers, as activity for result might be using them
            boolean keepRunning = this.keepRunning || cordovaInterface.activityResultCallback != null;
            appView.handlePause(keepRunning);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (appView != null) {
            getActivity().getWindow().getDecorView().requestFocus();
            // Resuming uses only the field, not the activity-result check made in onPause.
            appView.handleResume(this.keepRunning);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (appView != null) {
            appView.handleStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (appView != null) {
            appView.handleDestroy();
            // Clearing the reference makes later callbacks skip the view, and a later loadUrl
            // would build a new one.
            appView = null;
        }
    }

    /**
     * Always returns true, so every menu item counts as handled, even when there is no web view.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (appView != null) {
            appView.getPluginManager().postMessage("onOptionsItemSelected", item);
        }
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (appView == null) {
            return;
        }
        PluginManager pm = appView.getPluginManager();
        if (pm != null) {
            pm.onConfigurationChanged(newConfig);
        }
    }

    /**
     * Permission results go to Cordova, which passes them to the plugin that asked; JSON errors
     * are only printed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        try {
            cordovaInterface.onRequestPermissionResult(requestCode, permissions, grantResults);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Never returns null: an unset mUrl reads as the empty string, so contains checks on it are
     * simply false.
     */
    public String getUrl() {
        return mUrl == null ? "" : mUrl;
    }
}
