/* Stand-in for Apache Cordova for Android (org.apache.cordova), with the Activity-based API of its 9.x line: a WebView,
 * plugins listed in res/xml/config.xml, cordova.exec from the page reaching CordovaPlugin.execute through a JS interface,
 * and CallbackContext answering back into the page. */
package org.apache.cordova;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import org.apache.cordova.engine.SystemWebViewEngine;

import java.util.List;

public class CordovaWebViewImpl implements CordovaWebView {
    private final CordovaWebViewEngine engine;
    private PluginManager pluginManager;

    public CordovaWebViewImpl(CordovaWebViewEngine engine) {
        this.engine = engine;
    }

    public static CordovaWebViewEngine createEngine(Context context, CordovaPreferences preferences) {
        return new SystemWebViewEngine(context, preferences);
    }

    @Override
    public boolean isInitialized() {
        return pluginManager != null;
    }

    @Override
    public void init(CordovaInterface cordova, List<PluginEntry> pluginEntries, CordovaPreferences preferences) {
        pluginManager = new PluginManager(this, cordova, pluginEntries);
        engine.init(this, cordova, pluginManager);
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public View getView() {
        return engine.getView();
    }

    @Override
    public CordovaWebViewEngine getEngine() {
        return engine;
    }

    private WebView webView() {
        return (WebView) engine.getView();
    }

    @Override
    public void loadUrlIntoView(String url, boolean recreatePlugins) {
        webView().loadUrl(url);
    }

    @Override
    public void handlePause(boolean keepRunning) {
        // Plugins get no onPause here and the page gets no pause event, unlike Cordova, whose
        // handlePause tells both before pausing timers.
        if (!keepRunning) {
            webView().pauseTimers();
        }
    }

    @Override
    public void handleResume(boolean keepRunning) {
        webView().resumeTimers();
    }

    /**
     * Empty in this stub; Cordova's handleStop calls onStop on the plugins.
     */
    @Override
    public void handleStop() {
    }

    @Override
    public void handleDestroy() {
        webView().destroy();
    }

    @Override
    public void sendJavascript(final String statement) {
        webView().post(new Runnable() {
            @Override
            public void run() {
                webView().evaluateJavascript(statement, null);
            }
        });
    }
}
