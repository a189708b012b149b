/*
 * Gets a single location fix from the GPS and network providers, whichever answers first. onStart
 * runs synchronously, and the other callbacks run on the main thread. A fix removes the pending
 * timeout, and the timeout or failure path removes the listener, so the first of them settles the
 * result.
 */
package com.neusoft.snap.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.neusoft.snap.vo.LocationVO;

/**
 * 设备定位（GPS / 网络），取到第一个位置即停止；回调在主线程
 */
public class LocationUtils {
    /** 超过此时间未定位到即失败 */
    private static final long TIMEOUT = 15000;

    @SuppressLint("MissingPermission")
    public static void startLocation(Context context, int intervalMs, final LocationCallback callback) {
        final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        final Handler handler = new Handler(Looper.getMainLooper());
        callback.onStart();
        final LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // removeUpdates drops the single listener from every provider, so the first fix
                // from either provider ends the request.
                manager.removeUpdates(this);
                // Clears the pending timeout. This handler belongs to this call only, so no other
                // posts are affected.
                handler.removeCallbacksAndMessages(null);
                callback.onLocated(new LocationVO(location.getLatitude(), location.getLongitude()));
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        try {
            boolean requested = false;
            // Both providers are registered on the same listener when enabled, GPS first.
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (manager.isProviderEnabled(provider)) {
                    manager.requestLocationUpdates(provider, intervalMs, 0, listener, Looper.getMainLooper());
                    requested = true;
                }
            }
            // With no provider enabled, failure is posted rather than called, so onFailed arrives
            // after startLocation returns.
            if (!requested) {
                handler.post(failure(manager, listener, callback));
                return;
            }
            handler.postDelayed(failure(manager, listener, callback), TIMEOUT);
        } catch (SecurityException e) {
            // Without location permission the request throws SecurityException, which is reported
            // through the same posted failure.
            handler.post(failure(manager, listener, callback));
        }
    }

    /**
     * A fresh Runnable on each use. It unregisters the listener before reporting onFailed.
     */
    private static Runnable failure(final LocationManager manager, final LocationListener listener, final LocationCallback callback) {
        return new Runnable() {
            @Override
            public void run() {
                manager.removeUpdates(listener);
                callback.onFailed();
            }
        };
    }

    public interface LocationCallback {
        void onStart();

        void onLocated(LocationVO vo);

        void onFailed();
    }
}
