/* Stand-in for Apache Cordova for Android (org.apache.cordova), with the Activity-based API of its 9.x line: a WebView,
 * plugins listed in res/xml/config.xml, cordova.exec from the page reaching CordovaPlugin.execute through a JS interface,
 * and CallbackContext answering back into the page. */
package org.apache.cordova;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Locale;

/** The <preference> values of config.xml; a value in the extras bundle wins. Names ignore case. */
public class CordovaPreferences {
    private final HashMap<String, String> prefs = new HashMap<>();
    private Bundle preferencesBundleExtras;

    void set(String name, String value) {
        prefs.put(name.toLowerCase(Locale.ENGLISH), value);
    }

    public void setPreferencesBundle(Bundle extras) {
        preferencesBundleExtras = extras;
    }

    public boolean contains(String name) {
        return getString(name, null) != null;
    }

    public boolean getBoolean(String name, boolean defaultValue) {
        String value = getString(name, null);
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    public int getInteger(String name, int defaultValue) {
        String value = getString(name, null);
        // Long.decode takes colours such as "0xFFFFFFFF"
        return value == null ? defaultValue : (int) (long) Long.decode(value);
    }

    public String getString(String name, String defaultValue) {
        name = name.toLowerCase(Locale.ENGLISH);
        if (preferencesBundleExtras != null && preferencesBundleExtras.get(name) != null) {
            return preferencesBundleExtras.get(name).toString();
        }
        String value = prefs.get(name);
        return value == null ? defaultValue : value;
    }
}
