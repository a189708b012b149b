/*
 * Confirms a QR login through QrcodeLoginResultActivity, once for a scanned web code passed in as
 * an intent extra and once for a pending PC login started through startConfirm. Both paths go
 * through confirm, which taps the screen's confirm button and then searches the test backend's
 * qrLogins list for the record with the expected barcode.
 */
package com.neusoft.snap.activities.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalteto.fjwl.TestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/** Confirming a web (scanned "WEBIM,…") or a pending PC login (MINE-11, MAIN-7). */
@RunWith(RobolectricTestRunner.class)
public class QrcodeLoginResultActivityTest {

    /**
     * Taps the second child of the root layout, waits until the activity is finishing, then
     * returns the first qrLogins entry whose barcode matches; an AssertionError means no matching
     * record was written.
     */
    private static JsonObject confirm(Activity activity, String barcode) {
        Backend backend = TestEnv.backend();
        ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
        TestEnv.waitFor(activity::isFinishing);
        JsonArray logins = backend.list("qrLogins");
        for (int i = 0; i < logins.size(); i++) {
            if (barcode.equals(logins.get(i).getAsJsonObject().get("barcode").getAsString())) {
                return logins.get(i).getAsJsonObject();
            }
        }
        throw new AssertionError("not confirmed: " + barcode);
    }

    @Test
    public void scannedWebLoginIsConfirmedForTheUser() {
        TestEnv.login("lisi", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QrcodeLoginResultActivity.class);
        // The scanned text is a WEBIM prefix and a comma before the barcode, and the stored record
        // is looked up by the part after the comma alone.
        intent.putExtra("qrCodeStr", "WEBIM,web-7f3a");
        JsonObject login = confirm(TestEnv.start(intent), "web-7f3a");
        assertEquals("u1002", login.get("userId").getAsString());
        assertEquals("webim", login.get("type").getAsString());
    }

    @Test
    public void pendingPcLoginIsConfirmed() {
        TestEnv.login("zhangsan", "123456");
        QrcodeLoginResultActivity.startConfirm(RuntimeEnvironment.getApplication(), "pc-19", "pc");
        Activity activity = TestEnv.next();
        assertTrue(activity instanceof QrcodeLoginResultActivity);
        // The type stored for the login is the one passed to startConfirm.
        assertEquals("pc", confirm(activity, "pc-19").get("type").getAsString());
    }
}
