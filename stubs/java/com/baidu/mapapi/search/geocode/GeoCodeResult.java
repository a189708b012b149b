/* Stand-in for the Baidu map search SDK (com.baidu.mapapi): a map service, not a real one; see search.geocode.GeoCoder. */
package com.baidu.mapapi.search.geocode;

/** Result of a forward geocode (never requested by the app). */
public class GeoCodeResult {
}
