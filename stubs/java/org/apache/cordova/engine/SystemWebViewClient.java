/* Stand-in for Apache Cordova for Android (org.apache.cordova), with the Activity-based API of its 9.x line: a WebView,
 * plugins listed in res/xml/config.xml, cordova.exec from the page reaching CordovaPlugin.execute through a JS interface,
 * and CallbackContext answering back into the page. */
package org.apache.cordova.engine;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

public class SystemWebViewClient extends WebViewClient {
    /** The page side of the bridge: window.cordova.exec / callbackFromNative, then the "deviceready" event. */
    static final String BRIDGE_JS = "(function(){if(window.cordova)return;var n=0,cbs={};window.cordova={"
            + "exec:function(s,f,service,action,args){var id=service+(n++);cbs[id]={s:s,f:f};"
            + "_cordovaNative.exec(service,action,id,JSON.stringify(args||[]));},"
            + "callbackFromNative:function(id,ok,msg){var c=cbs[id];delete cbs[id];var fn=c&&(ok?c.s:c.f);if(fn)fn(msg);}};"
            + "var e=document.createEvent('Events');e.initEvent('deviceready',false,false);document.dispatchEvent(e);})();";

    protected final SystemWebViewEngine parentEngine;

    public SystemWebViewClient(SystemWebViewEngine parentEngine) {
        this.parentEngine = parentEngine;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // This stub injects its own bridge after every load, and deviceready fires at once; in
        // Cordova the page loads cordova.js itself.
        view.evaluateJavascript(BRIDGE_JS, null);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        JSONObject data = new JSONObject();
        try {
            data.put("errorCode", errorCode);
            data.put("description", description);
            data.put("url", failingUrl);
        } catch (Exception ignored) {
        }
        parentEngine.pluginManager.postMessage("onReceivedError", data);
    }
}
