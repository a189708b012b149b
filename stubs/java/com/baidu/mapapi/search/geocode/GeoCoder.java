/*
 * Stand-in for the Baidu map search SDK (com.baidu.mapapi): a map service, not a real one. The
 * known places are a setting (addPlace / clearPlaces); a reverse geocode answers on the main thread
 * with the places within 1 km of the location, nearest first; an invalid location (Double.MIN_VALUE)
 * gets a result without a list.
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GeoCoder {
    private static final List<PoiInfo> places = new ArrayList<PoiInfo>();
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public static synchronized void addPlace(String name, double latitude, double longitude) {
        PoiInfo info = new PoiInfo();
        info.name = name;
        info.location = new LatLng(latitude, longitude);
        places.add(info);
    }

    public static synchronized void clearPlaces() {
        places.clear();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final LatLng at = option.location;
        List<PoiInfo> near = null;
        if (at != null && at.latitude != Double.MIN_VALUE && at.longitude != Double.MIN_VALUE) {
            near = new ArrayList<PoiInfo>();
            synchronized (GeoCoder.class) {
                for (PoiInfo p : places) {
                    if (distance(at, p.location) <= 1000) {
                        near.add(p);
                    }
                }
            }
            Collections.sort(near, new Comparator<PoiInfo>() {
                @Override
                public int compare(PoiInfo a, PoiInfo b) {
                    return Double.compare(distance(at, a.location), distance(at, b.location));
                }
            });
        }
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult(near);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        // This is always true here, even for a null or invalid location. In the SDK, the return
        // value tells whether the search could be sent.
        return true;
    }

    /** Releases the search: no result reaches the listener after this. */
    public void destroy() {
        listener = null;
    }

    /** Metres between two points (flat approximation, fine within a few km). */
    private static double distance(LatLng a, LatLng b) {
        double dy = (a.latitude - b.latitude) * 111320;
        double dx = (a.longitude - b.longitude) * 111320 * Math.cos(Math.toRadians(a.latitude));
        return Math.sqrt(dx * dx + dy * dy);
    }
}
