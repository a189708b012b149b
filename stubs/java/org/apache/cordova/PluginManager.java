/* Stand-in for Apache Cordova for Android (org.apache.cordova), with the Activity-based API of its 9.x line: a WebView,
 * plugins listed in res/xml/config.xml, cordova.exec from the page reaching CordovaPlugin.execute through a JS interface,
 * and CallbackContext answering back into the page. */
package org.apache.cordova;

import android.content.res.Configuration;

import org.json.JSONException;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/** Creates the plugins of config.xml on first use and hands them the page's exec calls. */
public class PluginManager {
    private final Map<String, PluginEntry> entries = new HashMap<>();
    private final Map<String, CordovaPlugin> plugins = new HashMap<>();
    private final CordovaWebView app;
    private final CordovaInterface ctx;

    PluginManager(CordovaWebView app, CordovaInterface ctx, Collection<PluginEntry> pluginEntries) {
        this.app = app;
        this.ctx = ctx;
        for (PluginEntry entry : pluginEntries) {
            entries.put(entry.service, entry);
        }
    }

    public synchronized CordovaPlugin getPlugin(String service) {
        CordovaPlugin plugin = plugins.get(service);
        PluginEntry entry = entries.get(service);
        if (plugin == null && entry != null) {
            try {
                plugin = (CordovaPlugin) Class.forName(entry.pluginClass).newInstance();
            } catch (Exception e) {
                throw new RuntimeException("Error adding plugin " + entry.pluginClass, e);
            }
            plugin.privateInitialize(ctx, app);
            plugins.put(service, plugin);
        }
        return plugin;
    }

    /** cordova.exec(success, error, service, action, args) from the page. */
    public void exec(String service, String action, String callbackId, String rawArgs) {
        CallbackContext callbackContext = new CallbackContext(callbackId, app);
        CordovaPlugin plugin = getPlugin(service);
        if (plugin == null) {
            // The error callback gets plain text here, where Cordova sends a
            // CLASS_NOT_FOUND_EXCEPTION status result; invalid actions and JSON errors below
            // likewise get text.
            callbackContext.error("Class not found");
            return;
        }
        try {
            if (!plugin.execute(action, rawArgs, callbackContext)) {
                callbackContext.error("Invalid action");
            }
        } catch (JSONException e) {
            callbackContext.error("JSON error");
        }
    }

    public Object postMessage(String id, Object data) {
        // Only the CordovaInterface hears the message here; Cordova first offers it to each
        // plugin's onMessage.
        return ctx.onMessage(id, data);
    }

    public synchronized void onConfigurationChanged(Configuration newConfig) {
        for (CordovaPlugin plugin : plugins.values()) {
            plugin.onConfigurationChanged(newConfig);
        }
    }
}
