/* Stand-in for the Baidu map search SDK (com.baidu.mapapi): a map service, not a real one; see search.geocode.GeoCoder. */
package com.baidu.mapapi.search.poi;

/** Nearby search: the caller only releases it (reverse geocoding gives the places). */
public class PoiSearch {
    /**
     * The body is empty here, so destroy releases nothing. In the SDK, destroy releases the search
     * object, and that search object takes no requests afterwards.
     */
    public void destroy() {
    }
}
