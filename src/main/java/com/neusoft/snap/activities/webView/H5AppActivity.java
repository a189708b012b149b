/*
 * Hosts a web page in a Cordova web view under the app's title bar. onCreate builds the Cordova
 * stack from config.xml preferences and adds the view and a progress bar to the container. It
 * installs the JS bridge and the clients that drive the progress bar and title, then loads the URL
 * from getPageUrl. Subclasses change the page through getPageUrl, getPageTitle and
 * needsLoginCookie, which onCreate reads once. Back walks the page history before closing, and
 * finish can broadcast ReturnFromH5Center.
 */
package com.neusoft.snap.activities.webView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.im.url.UrlBuilder;
import com.neusoft.snap.jsbridge.JsBridge;
import com.neusoft.snap.utils.HttpUtils;
import com.neusoft.snap.views.WebViewProgressBar;
import com.zalteto.fjwl.R;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.engine.SystemWebChromeClient;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;

/**
 * H5页面容器：Cordova WebView 打开 H5_URL，标题栏显示 H5_TITLE（H5_TITLE_FIX_FLAG 为 false 时随页面标题变化），
 * 加载时显示进度条；H5_COOKIEIM_FLAG / H5_COOKIECO_FLAG 把登录会话的 cookie 带给页面；
 * H5_RETURN_REFRESH_FLAG 返回时通知 ReturnFromH5Center
 */
public class H5AppActivity extends NmafFragmentActivity {
    protected SnapTitleBar titleBar;
    protected CordovaWebView appView;
    protected SystemWebView webView;
    private WebViewProgressBar progressBar;
    /**
     * Copied from H5_TITLE_FIX_FLAG; when true, page titles never replace the initial one.
     */
    private boolean titleFixed;

    public static void gotoActivity(Context context, String url, String title) {
        gotoActivity(context, url, title, false);
    }

    /**
     * NEW_TASK is added only when the context is not an activity, as Android requires for starts
     * from such contexts.
     */
    public static void gotoActivity(Context context, String url, String title, boolean titleFixed) {
        Intent intent = new Intent(context, H5AppActivity.class);
        intent.putExtra("H5_URL", url);
        intent.putExtra("H5_TITLE", title);
        intent.putExtra("H5_TITLE_FIX_FLAG", titleFixed);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5_app);
        Intent intent = getIntent();
        titleFixed = intent.getBooleanExtra("H5_TITLE_FIX_FLAG", false);
        titleBar = (SnapTitleBar) findViewById(R.id.h5_title_bar);
        // Goes through getPageTitle so subclasses can supply a title or a fallback.
        titleBar.setTitle(getPageTitle());
        titleBar.hideRightLayout();
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left button shares onBackPressed, so it also steps back through web history
                // first.
                onBackPressed();
            }
        });

        ConfigXmlParser parser = new ConfigXmlParser();
        parser.parse(this);
        CordovaPreferences preferences = parser.getPreferences();
        // The intent extras are handed to Cordova as its preferences bundle, alongside the
        // config.xml preferences.
        preferences.setPreferencesBundle(intent.getExtras());
        CordovaInterfaceImpl cordovaInterface = new CordovaInterfaceImpl(this);
        appView = new CordovaWebViewImpl(CordovaWebViewImpl.createEngine(this, preferences));
        // The plugin manager passed to onCordovaInit is read after init, which sets up the plugin
        // entries from config.xml.
        appView.init(cordovaInterface, parser.getPluginEntries(), preferences);
        cordovaInterface.onCordovaInit(appView.getPluginManager());

        // Both this cast and the SystemWebViewEngine cast below rely on createEngine having built
        // the system web view engine.
        webView = (SystemWebView) appView.getView();
        FrameLayout container = (FrameLayout) findViewById(R.id.h5_webview_container);
        container.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        progressBar = new WebViewProgressBar(this);
        // Added after the web view, so the FrameLayout draws it on top, spanning the full width at
        // its own height.
        container.addView(progressBar.getProgressView(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        WebSettings settings = webView.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // snap_webview_clear_cache clears the web view's cache, disk files included, before the
        // first load.
        if (intent.getBooleanExtra("snap_webview_clear_cache", false)) {
            webView.clearCache(true);
        }
        // Page scripts reach JsBridge through the global object named WebSnapBridge.
        webView.addJavascriptInterface(new JsBridge(this, webView), "WebSnapBridge");
        SystemWebViewEngine engine = (SystemWebViewEngine) appView.getEngine();
        webView.setWebChromeClient(new SystemWebChromeClient(engine) {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.onProgressBarChanged(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Skipped when titleFixed is set, so the initial title stays for the whole visit.
                if (!titleFixed) {
                    titleBar.setTitle(title);
                }
            }
        });
        webView.setWebViewClient(new SystemWebViewClient(engine) {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // super runs first so Cordova still handles the page start; the bar then starts
                // here and is finished in onPageFinished.
                super.onPageStarted(view, url, favicon);
                progressBar.start();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.finish();
            }
        });

        String url = getPageUrl();
        // Cookies are set before the load, so the first request already carries them.
        if (needsLoginCookie()) {
            syncLoginCookie(url);
        }
        appView.loadUrlIntoView(url, true);
    }

    protected String getPageUrl() {
        return getIntent().getStringExtra("H5_URL");
    }

    protected String getPageTitle() {
        return getIntent().getStringExtra("H5_TITLE");
    }

    /**
     * Either flag turns on the same cookie sync; subclasses may override this to force it on.
     */
    protected boolean needsLoginCookie() {
        return getIntent().getBooleanExtra("H5_COOKIEIM_FLAG", false) || getIntent().getBooleanExtra("H5_COOKIECO_FLAG", false);
    }

    /** 把登录会话的 cookie 放进 WebView，页面凭它识别用户 */
    private void syncLoginCookie(String url) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Cookies are read for the IM URL but stored for the page URL. The cookie string is split
        // on "; ", so "a=1; b=2" sets a=1 and b=2 separately, and empty pieces are skipped.
        for (String cookie : HttpUtils.getCookie(UrlBuilder.getImUrl()).split("; ")) {
            if (!TextUtils.isEmpty(cookie)) {
                cookieManager.setCookie(url, cookie);
            }
        }
        // flush writes the cookies to storage at once rather than waiting for CookieManager's own
        // schedule.
        cookieManager.flush();
    }

    @Override
    public void onBackPressed() {
        // Back steps through web history and closes the activity only when the web view has no
        // earlier page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        // Every close that goes through finish, back included, sends the event when the flag is
        // set.
        if (getIntent().getBooleanExtra("H5_RETURN_REFRESH_FLAG", false)) {
            UIEventManager.getInstance().broadcast(new UIEvent(UIEventType.ReturnFromH5Center));
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Releases the progress bar and the Cordova view created in onCreate before the base class
        // is destroyed.
        progressBar.destroy();
        appView.handleDestroy();
        super.onDestroy();
    }
}
