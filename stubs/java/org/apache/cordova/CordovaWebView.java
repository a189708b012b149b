/* Stand-in for Apache Cordova for Android (org.apache.cordova), with the Activity-based API of its 9.x line: a WebView,
 * plugins listed in res/xml/config.xml, cordova.exec from the page reaching CordovaPlugin.execute through a JS interface,
 * and CallbackContext answering back into the page. */
package org.apache.cordova;

import android.view.View;

import java.util.List;

public interface CordovaWebView {
    boolean isInitialized();

    void init(CordovaInterface cordova, List<PluginEntry> pluginEntries, CordovaPreferences preferences);

    PluginManager getPluginManager();

    View getView();

    CordovaWebViewEngine getEngine();

    void loadUrlIntoView(String url, boolean recreatePlugins);

    void handlePause(boolean keepRunning);

    void handleResume(boolean keepRunning);

    void handleStop();

    void handleDestroy();

    /** Runs a script in the page (on the UI thread). */
    void sendJavascript(String statement);
}
