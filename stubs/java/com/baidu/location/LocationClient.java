/*
 * Stand-in for the Baidu location SDK (com.baidu.location): a device position, not a real locator.
 * The position is a setting (setFix / clearFix, e.g. from a test or the launcher); with no setting
 * every fix is invalid (Double.MIN_VALUE). After start() a fix goes to the listeners on the main
 * thread, repeated every scanSpan ms (>= 1000) until stop().
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static volatile double[] fix;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            double[] f = fix;
            BDLocation location = f == null ? new BDLocation(Double.MIN_VALUE, Double.MIN_VALUE)
                    : new BDLocation(f[0], f[1]);
            for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                listener.onReceiveLocation(location);
            }
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    /**
     * The context is ignored here. The SDK's client needs it to reach its location service.
     */
    public LocationClient(Context context) {
    }

    /** The device position the stand-in reports. */
    public static void setFix(double latitude, double longitude) {
        fix = new double[]{latitude, longitude};
    }

    /** No position: every fix is invalid. */
    public static void clearFix() {
        fix = null;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    /** Asks for a fix now; only while started. */
    public void requestLocation() {
        if (started) {
            handler.removeCallbacks(deliver);
            handler.post(deliver);
        }
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(deliver);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(deliver);
    }
}
