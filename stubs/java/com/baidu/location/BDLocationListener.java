/* Stand-in for the Baidu location SDK (com.baidu.location): a device position, not a real locator; see LocationClient. */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
