/* Stand-in for the Baidu location SDK (com.baidu.location): a device position, not a real locator; see LocationClient. */
package com.baidu.location;

/** One fix; Double.MIN_VALUE in both coordinates = no valid fix (as the SDK reports one). */
public class BDLocation {
    /**
     * Only the coordinates are kept. The SDK's location also carries a result type (getLocType),
     * which tells whether locating worked.
     */
    private final double latitude;
    private final double longitude;

    public BDLocation(double latitude, double longitude) {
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
