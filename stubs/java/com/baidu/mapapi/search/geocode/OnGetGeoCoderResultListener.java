/* Stand-in for the Baidu map search SDK (com.baidu.mapapi): a map service, not a real one; see search.geocode.GeoCoder. */
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {
    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
