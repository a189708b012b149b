/* Stand-in for the Baidu location SDK (com.baidu.location): a device position, not a real locator; see LocationClient. */
package com.baidu.location;

public class LocationClientOption {
    /**
     * This flag is stored but never read in this stub, because the position comes only from
     * setFix. In the SDK, this option lets the locator use GPS.
     */
    boolean openGps;
    String coorType;
    int scanSpan;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    /** Coordinates of the setting are taken as given ("bd09ll"). */
    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    /** Repeat interval in ms; below 1000 a single fix. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}
