/*
 * Immutable location fix whose coordinates are fixed at construction.
 */
package com.neusoft.snap.vo;

/**
 * 定位结果
 */
public class LocationVO {
    /**
     * Both fields are final in effect, because no setter exists.
     */
    private double latitude;
    private double longitude;

    public LocationVO(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
