/* Stand-in for the Baidu map search SDK (com.baidu.mapapi): a map service, not a real one; see search.geocode.GeoCoder. */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

public class ReverseGeoCodeResult {
    private final List<PoiInfo> poiList;

    ReverseGeoCodeResult(List<PoiInfo> poiList) {
        this.poiList = poiList;
    }

    /** Places near the location, nearest first; null when the location was invalid. */
    public List<PoiInfo> getPoiList() {
        return poiList;
    }
}
