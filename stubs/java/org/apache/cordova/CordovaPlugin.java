/* Stand-in for Apache Cordova for Android (org.apache.cordova), with the Activity-based API of its 9.x line: a WebView,
 * plugins listed in res/xml/config.xml, cordova.exec from the page reaching CordovaPlugin.execute through a JS interface,
 * and CallbackContext answering back into the page. */
package org.apache.cordova;

import android.content.res.Configuration;

import org.json.JSONArray;
import org.json.JSONException;

public class CordovaPlugin {
    public CordovaInterface cordova;
    public CordovaWebView webView;

    /**
     * Only stores the two fields. Cordova's privateInitialize also takes the service name and
     * preferences, then calls initialize and pluginInitialize, which this class lacks.
     */
    void privateInitialize(CordovaInterface cordova, CordovaWebView webView) {
        this.cordova = cordova;
        this.webView = webView;
    }

    public boolean execute(String action, String rawArgs, CallbackContext callbackContext) throws JSONException {
        return execute(action, new JSONArray(rawArgs), callbackContext);
    }

    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        return execute(action, new CordovaArgs(args), callbackContext);
    }

    /** Returns false for an action the plugin does not know. */
    public boolean execute(String action, CordovaArgs args, CallbackContext callbackContext) throws JSONException {
        return false;
    }

    public Boolean shouldAllowBridgeAccess(String url) {
        return null;
    }

    public Boolean shouldAllowNavigation(String url) {
        return null;
    }

    public Boolean shouldAllowRequest(String url) {
        return null;
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }
}
