/* Stand-in for Apache Cordova for Android (org.apache.cordova), with the Activity-based API of its 9.x line: a WebView,
 * plugins listed in res/xml/config.xml, cordova.exec from the page reaching CordovaPlugin.execute through a JS interface,
 * and CallbackContext answering back into the page. */
package org.apache.cordova;

import android.content.Context;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;

/** Reads res/xml/config.xml: <feature> plugins, <preference> values and <content src>. */
public class ConfigXmlParser {
    private String launchUrl = "file:///android_asset/www/index.html";
    private final CordovaPreferences prefs = new CordovaPreferences();
    private final ArrayList<PluginEntry> pluginEntries = new ArrayList<>();

    public CordovaPreferences getPreferences() {
        return prefs;
    }

    public ArrayList<PluginEntry> getPluginEntries() {
        return pluginEntries;
    }

    public String getLaunchUrl() {
        return launchUrl;
    }

    public void parse(Context context) {
        int id = context.getResources().getIdentifier("config", "xml", context.getPackageName());
        if (id == 0) {
            return;
        }
        XmlResourceParser xml = context.getResources().getXml(id);
        String service = null;
        String pluginClass = null;
        try {
            for (int event = xml.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
                String tag = xml.getName();
                if (event == XmlPullParser.START_TAG) {
                    if ("feature".equals(tag)) {
                        service = xml.getAttributeValue(null, "name");
                    } else if ("param".equals(tag) && "android-package".equals(xml.getAttributeValue(null, "name"))) {
                        pluginClass = xml.getAttributeValue(null, "value");
                    } else if ("preference".equals(tag)) {
                        prefs.set(xml.getAttributeValue(null, "name"), xml.getAttributeValue(null, "value"));
                    } else if ("content".equals(tag)) {
                        // src is kept as written, whereas Cordova prefixes a relative src with the
                        // www asset folder; so content src index.html loads here as just
                        // index.html.
                        launchUrl = xml.getAttributeValue(null, "src");
                    }
                } else if (event == XmlPullParser.END_TAG && "feature".equals(tag)) {
                    if (service != null && pluginClass != null) {
                        pluginEntries.add(new PluginEntry(service, pluginClass));
                    }
                    service = null;
                    pluginClass = null;
                }
            }
        } catch (Exception e) {
            // Cordova only logs a parse failure; here it is rethrown.
            throw new RuntimeException("Cannot read config.xml", e);
        } finally {
            xml.close();
        }
    }
}
