/* Stand-in for Apache Cordova for Android (org.apache.cordova), with the Activity-based API of its 9.x line: a WebView,
 * plugins listed in res/xml/config.xml, cordova.exec from the page reaching CordovaPlugin.execute through a JS interface,
 * and CallbackContext answering back into the page. */
package org.apache.cordova;

/** One <feature> of config.xml: the service name the page uses and the plugin class. */
public class PluginEntry {
    public final String service;
    public final String pluginClass;

    /**
     * Lacks Cordova's onload flag, so no plugin starts early.
     */
    public PluginEntry(String service, String pluginClass) {
        this.service = service;
        this.pluginClass = pluginClass;
    }
}
