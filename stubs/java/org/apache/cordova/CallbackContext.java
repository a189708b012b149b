/* Stand-in for Apache Cordova for Android (org.apache.cordova), with the Activity-based API of its 9.x line: a WebView,
 * plugins listed in res/xml/config.xml, cordova.exec from the page reaching CordovaPlugin.execute through a JS interface,
 * and CallbackContext answering back into the page. */
package org.apache.cordova;

import org.json.JSONObject;

/** Answers one cordova.exec call: runs its success or error function in the page. */
public class CallbackContext {
    private final String callbackId;
    private final CordovaWebView webView;

    public CallbackContext(String callbackId, CordovaWebView webView) {
        this.callbackId = callbackId;
        this.webView = webView;
    }

    /**
     * Only error(String) exists, and it calls the page directly, whereas Cordova sends a
     * PluginResult through its bridge.
     */
    public void error(String message) {
        webView.sendJavascript("cordova.callbackFromNative(" + JSONObject.quote(callbackId) + ",false,"
                + JSONObject.quote(message) + ")");
    }
}
