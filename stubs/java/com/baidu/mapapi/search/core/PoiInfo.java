/* Stand-in for the Baidu map search SDK (com.baidu.mapapi): a map service, not a real one; see search.geocode.GeoCoder. */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public String name;
    public LatLng location;
}
