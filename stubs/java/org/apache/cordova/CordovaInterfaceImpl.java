/* Stand-in for Apache Cordova for Android (org.apache.cordova), with the Activity-based API of its 9.x line: a WebView,
 * plugins listed in res/xml/config.xml, cordova.exec from the page reaching CordovaPlugin.execute through a JS interface,
 * and CallbackContext answering back into the page. */
package org.apache.cordova;

import android.app.Activity;
import android.os.Bundle;

import org.json.JSONException;

public class CordovaInterfaceImpl implements CordovaInterface {
    protected Activity activity;
    protected PluginManager pluginManager;
    /** The plugin waiting for an activity result (none of this app's plugins starts one). */
    public CordovaPlugin activityResultCallback;

    public CordovaInterfaceImpl(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public Object onMessage(String id, Object data) {
        return null;
    }

    public void onCordovaInit(PluginManager pluginManager) {
        this.pluginManager = pluginManager;
    }

    /**
     * Empty here, as are the two methods below; Cordova's versions save and restore the plugin
     * awaiting a result and pass permission results on.
     */
    public void onSaveInstanceState(Bundle outState) {
    }

    public void restoreInstanceState(Bundle savedInstanceState) {
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) throws JSONException {
    }
}
