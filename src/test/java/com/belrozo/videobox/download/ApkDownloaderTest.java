/*
 * Robolectric tests for the shared APK downloader, with the system download manager replaced by a
 * shadow. A download starts only once PTApp holds package info with an address, an expected MD5, a
 * version and a package name. Progress reaches the listener when a change is signalled on the
 * downloads provider. After success, a checksum mismatch or a signer mismatch both end in the same
 * refused state and no install screen starts. The sized shadow makes the shadow cursor return byte
 * counts through getInt.
 */
package com.belrozo.videobox.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.net.Uri;

import com.belrozo.videobox.ptapp.PTApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ApkDownloaderTest.SizedDownloadManager.class)
public class ApkDownloaderTest {
    /**
     * The payload written as the downloaded file; its MD5 is what the first test declares as
     * expected.
     */
    private static final byte[] APK = "apk-bytes".getBytes();

    private Application mApp;
    private ApkDownloader mDownloader;
    private final List<int[]> mUpdates = new ArrayList<>();
    /**
     * Records each listener callback as {flag, bytesSoFar, total}, so tests can read the most
     * recent update.
     */
    private final ApkDownloader.DownloadListener mListener = (flag, bytes, total) -> mUpdates.add(new int[]{flag, bytes, total});

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        mDownloader = ApkDownloader.getInstance(mApp);
        // The downloader comes from getInstance and may still hold a download from an earlier
        // test, so it is cancelled before the listener is added.
        mDownloader.cancelDownload(mApp);
        mDownloader.addListener(mListener);
    }

    @After
    public void tearDown() {
        // Removing the listener and clearing package info keeps one test's state out of the next.
        mDownloader.removeListener(mListener);
        PTApp.getInstance().setPackageInfo(null, null, null, null);
    }

    @Test
    public void downloadsWithProgressAndRefusesForeignSigner() throws Exception {
        // Without package info the download is refused and returns false.
        assertFalse(mDownloader.startDownload(mApp, "user@example.com"));
        PTApp.getInstance().setPackageInfo("http://127.0.0.1/app.apk", ApkDownloader.digestToHex(APK, "MD5"), "2.0", "com.zalteto.fjwl");
        assertTrue(mDownloader.startDownload(mApp, "user@example.com"));
        // Status reads 2 right after a download has been accepted.
        assertEquals(2, mDownloader.getStatus());
        ShadowDownloadManager.ShadowRequest request = lastRequest();
        assertEquals("文联", request.getTitle().toString());
        File apk = new File(request.getDestination().getPath());
        // The target file name is built from the package name and version joined by a dash, with
        // an .apk suffix.
        assertEquals("com.zalteto.fjwl-2.0.apk", apk.getName());

        request.setStatus(DownloadManager.STATUS_RUNNING);
        request.setTotalSize(2048);
        request.setBytesSoFar(512);
        notifyDownloads();
        // Running at 512 of 2048 bytes gives a last update of {4, 512, 2048}; the sizes arrive
        // through the sized shadow below.
        assertArrayEquals(new int[]{4, 512, 2048}, mUpdates.get(mUpdates.size() - 1));
        request.setStatus(DownloadManager.STATUS_PAUSED);
        notifyDownloads();
        // A paused download reports flag 2.
        assertEquals(2, mUpdates.get(mUpdates.size() - 1)[0]);

        // MD5 与包名都对，但签名证书不是固定的那一个：不启动安装
        write(apk, APK);
        PackageInfo info = new PackageInfo();
        info.packageName = "com.zalteto.fjwl";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "com.zalteto.fjwl";
        // The archive info matches the package name, but its only signer is not the one the
        // downloader accepts.
        info.signingInfo = new SigningInfo(2, Collections.singletonList(new Signature("30820122")), Collections.emptyList(), null);
        shadowOf(mApp.getPackageManager()).setPackageArchiveInfo(apk.getPath(), info);
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        notifyDownloads();
        // The refused install ends with update {1, 0, 0} and status 3, and no activity is
        // launched.
        assertArrayEquals(new int[]{1, 0, 0}, mUpdates.get(mUpdates.size() - 1));
        assertEquals(3, mDownloader.getStatus());
        assertNull(shadowOf(mApp).getNextStartedActivity());
    }

    @Test
    public void refusesWrongChecksumAndCancels() throws Exception {
        // This expected checksum is not the digest of APK, so verification must fail after
        // download.
        PTApp.getInstance().setPackageInfo("http://127.0.0.1/app.apk", "00000000000000000000000000000000", "2.1", "com.zalteto.fjwl");
        assertTrue(mDownloader.startDownload(mApp, null));
        ShadowDownloadManager.ShadowRequest request = lastRequest();
        write(new File(request.getDestination().getPath()), APK);
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        notifyDownloads();
        // A checksum failure ends in the same flag 1 and status 3 as the signer failure.
        assertEquals(1, mUpdates.get(mUpdates.size() - 1)[0]);
        assertEquals(3, mDownloader.getStatus());

        assertTrue(mDownloader.startDownload(mApp, null));
        assertEquals(2, mDownloader.getStatus());
        mDownloader.cancelDownload(mApp);
        // Cancelling drops the status to 1 and resets the byte count to zero.
        assertEquals(1, mDownloader.getStatus());
        assertEquals(0, mDownloader.getBytesSoFar());
        // Two downloads were started in this test, yet only one request remains in the shadow
        // after the cancel.
        assertEquals(1, shadowOf(downloadManager()).getRequestCount());
        // Checks digestToHex against the standard MD5 test value for "abc", as lowercase hex.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", ApkDownloader.digestToHex("abc".getBytes(), "MD5"));
    }

    private DownloadManager downloadManager() {
        return (DownloadManager) mApp.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /**
     * Walks every row of the shadow's query and keeps the id of the last one. This is the most
     * recently enqueued request, or -1 if there are no rows.
     */
    private ShadowDownloadManager.ShadowRequest lastRequest() {
        Cursor cursor = downloadManager().query(new DownloadManager.Query());
        long id = -1;
        while (cursor.moveToNext()) {
            id = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID));
        }
        cursor.close();
        return shadowOf(shadowOf(downloadManager()).getRequest(id));
    }

    private void notifyDownloads() {
        // The tests rely on this change notification to make the downloader re-read the request
        // and call the listener.
        mApp.getContentResolver().notifyChange(Uri.parse("content://downloads/"), null);
    }

    private static void write(File file, byte[] data) throws Exception {
        // Creates the destination directory first, because the download manager shadow never
        // writes the file.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
    }

    /** Robolectric's download cursor gives sizes only through getLong; a device's cursor also gives them through getInt. */
    @Implements(DownloadManager.class)
    public static class SizedDownloadManager extends ShadowDownloadManager {
        @Implementation
        @Override
        protected Cursor query(DownloadManager.Query query) {
            return new CursorWrapper(super.query(query)) {
                @Override
                public int getInt(int column) {
                    int value = super.getInt(column);
                    // A column whose getInt gives 0 is read again with getLong, so a total of 2048
                    // stored as a long reads back as 2048 instead of 0.
                    return value != 0 ? value : (int) super.getLong(column);
                }
            };
        }
    }
}
