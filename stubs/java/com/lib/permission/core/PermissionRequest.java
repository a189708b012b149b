/*
 * Stand-in for the runtime-permission library (com.lib.permission.core): asks for permissions through
 * ActivityCompat.requestPermissions; the answer comes back through the activity's onRequestPermissionsResult
 * (NmafFragmentActivity passes it to onRequestPermissionsResult here). Already granted: onGranted at once.
 */
package com.lib.permission.core;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PermissionRequest {

    public interface Callback {
        void onGranted(int requestCode);

        void onDenied(int requestCode);
    }

    private static final Map<Integer, Callback> pending = new HashMap<Integer, Callback>();
    private static int nextCode = 1;
    private final Activity activity;
    private String[] permissions = new String[0];

    private PermissionRequest(Activity activity) {
        this.activity = activity;
    }

    public static PermissionRequest with(Activity activity) {
        return new PermissionRequest(activity);
    }

    public PermissionRequest permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public void request(Callback callback) {
        int code;
        synchronized (pending) {
            code = nextCode;
            nextCode = nextCode % 200 + 1;
        }
        List<String> missing = new ArrayList<String>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        if (missing.isEmpty()) {
            callback.onGranted(code);
            return;
        }
        synchronized (pending) {
            pending.put(code, callback);
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), code);
    }

    /** The activity's onRequestPermissionsResult: granted only when every asked permission was granted. */
    public static void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        Callback callback;
        synchronized (pending) {
            callback = pending.remove(requestCode);
        }
        if (callback == null) {
            return;
        }
        boolean granted = grantResults.length > 0;
        for (int r : grantResults) {
            granted &= r == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            callback.onGranted(requestCode);
        } else {
            callback.onDenied(requestCode);
        }
    }
}
