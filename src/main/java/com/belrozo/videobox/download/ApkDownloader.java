/*
 * Downloads an update package through the system DownloadManager, verifies it and launches the
 * platform installer. One shared instance keeps the current download id, a status code (1 idle, 2
 * downloading, 3 failed), the latest byte counts and the expected MD5 checksum. startDownload
 * either keeps reporting on a live download or enqueues a new one and registers a content observer
 * on the downloads provider. Each change the observer sees is read back from DownloadManager and
 * passed to listeners as a flag. On success the file's MD5 and signing certificate are checked
 * before the installer starts, and listeners get 5 for installer started or 1 for failure.
 */
package com.belrozo.videobox.download;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.belrozo.cmmlib.AppUtil;
import com.belrozo.videobox.AppContext;
import com.belrozo.videobox.ptapp.PTApp;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

import us.zoom.androidlib.io.StreamUtils;
import us.zoom.androidlib.util.FileUtils;
import us.zoom.androidlib.util.IListener;
import us.zoom.androidlib.util.ListenerList;
import us.zoom.androidlib.util.OsUtil;
import us.zoom.androidlib.util.StringUtil;
import us.zoom.core.res.R;

/**
 * This class is used for downloading the app package and triggering the system installer
 *
 */
public class ApkDownloader {

    private static final String TAG = ApkDownloader.class.getSimpleName();

    /**
     * The observer watches this root together with its descendants, so it fires for changes to any
     * download; onChange narrows the query to downloadId.
     */
    private static final Uri CONTENT_URI = Uri.parse("content://downloads/");

    private static ApkDownloader instance;

    /**
     * Created once, on first call; the first caller's Context is used only to look up the
     * DownloadManager.
     */
    public static synchronized ApkDownloader getInstance(Context context) {
        if (instance == null) {
            instance = new ApkDownloader(context);
        }
        return instance;
    }

    private DownloadManager downloadManager;
    /**
     * Holds the id returned by enqueue; resetState sets it back to -1.
     */
    private long downloadId = -1;
    // 1: idle, 2: downloading, 3: failed
    private int status;
    private DownloadObserver observer;
    private BroadcastReceiver completeReceiver;

    /**
     * Written by DownloadObserver.onChange from the provider row and reset to 0 by resetState;
     * fileSize follows the same rule.
     */
    private int bytesSoFar;
    private int fileSize;
    /**
     * Captured at each startDownload and compared with the downloaded file's MD5 in installApk.
     */
    private String checksum;

    private ListenerList listeners = new ListenerList();

    private ApkDownloader(Context context) {
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        status = 1;
    }

    public synchronized void addListener(DownloadListener listener) {
        listeners.add(listener);
    }

    public synchronized void removeListener(DownloadListener listener) {
        listeners.remove(listener);
    }

    /**
     * flag: 1 failed, 2 paused, 3 pending, 4 downloading, 5 installer started
     */
    private synchronized void notifyListeners(int flag, int bytesSoFar, int totalFileSize) {
        // The terminal flags 1 and 5 also remove the notification-click receiver before listeners
        // run. The method runs under this object's lock, the same lock that guards addListener and
        // removeListener.
        if (flag == 1
                || flag == 5) {
            unregisterCompletionReceiver(AppContext.getGlobalContext());
        }

        IListener[] allListeners = listeners.getAll();
        for (IListener listener : allListeners) {
            ((DownloadListener) listener).onDownloadUpdate(flag, bytesSoFar, totalFileSize);
        }
    }

    public interface DownloadListener extends IListener {
        void onDownloadUpdate(int flag, int bytesSoFar, int totalFileSize);
    }

    /**
     * @param context
     * @param regUrl
     * @return true, if the downloading successfully started
     */
    @SuppressLint("NewApi")
    public boolean startDownload(Context context, String regUrl) {
        if (context == null) {
            return false;
        }

        // Refreshed on every call, including one that only reports on a running download, so
        // installApk compares against the value from the most recent start.
        checksum = getChecksum();
        String result = getDownloadUrl(regUrl);

        if (StringUtil.isEmptyOrNull(result) || StringUtil.isEmptyOrNull(checksum)) {
            // no package to download found
            return false;
        }

        Uri url;
        try {
            url = Uri.parse(result);
        } catch (Exception e) {
            return false;
        }

        // check whether it is downloading
        if (status == 2) {
            // get the download state
            DownloadManager.Query query = new DownloadManager.Query();
            // Looks up the previous request by id. Only a single matching row is examined; any
            // other count, or an unlisted status, falls through to building a new request.
            query.setFilterById(downloadId);
            Cursor cursor = downloadManager.query(query);
            if (cursor != null) {

                if (cursor.getCount() == 1 && cursor.moveToFirst()) {

                    switch (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))) {
                        case DownloadManager.STATUS_PENDING:
                        case DownloadManager.STATUS_RUNNING:
                        case DownloadManager.STATUS_PAUSED:
                            // don't start a new download
                            // just show the current progress.
                            cursor.close();
                            return true;
                        // A failed earlier download is reported as flag 1, which also drops the
                        // click receiver. The switch then breaks, so a fresh request is enqueued
                        // below.
                        case DownloadManager.STATUS_FAILED:
                            // need to reset
                            bytesSoFar = 0;
                            fileSize = 0;
                            notifyListeners(1, 0, 0);
                            break;
                        // A download that finished but was never installed goes straight to
                        // verification and the installer, and true is returned without enqueuing
                        // again.
                        case DownloadManager.STATUS_SUCCESSFUL:
                            onDownloadFinished(Uri.parse(cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))));
                            cursor.close();
                            return true;
                        default:
                            break;
                    }
                }
                cursor.close();
            }
        }

        // existing session not found, starts a new session
        // construct the request.
        DownloadManager.Request request = null;
        try {
            // The Request constructor throws for URIs that are not http or https; that case is
            // reported as false with status set to idle.
            request = new DownloadManager.Request(url);
        } catch (Exception e) {
            status = 1;
            return false;
        }
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        // Picks a name not yet used in the public Downloads folder; without one nothing is started
        // and status is left unchanged.
        String filename = generateApkFileName(Environment.DIRECTORY_DOWNLOADS);
        if (filename == null) {
            return false;
        }
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);
        request.setMimeType("application/vnd.android.package-archive");
        request.setVisibleInDownloadsUi(true);
        request.setTitle(context.getString(R.string.zm_app_full_name));
        // Status becomes 2 before enqueue; if enqueue throws it goes back to 1 and the observer is
        // dropped. An observer left from an earlier attempt is dropped before the new one.
        unregisterObserver();
        observer = new DownloadObserver();
        context.getContentResolver().registerContentObserver(CONTENT_URI, true, observer);
        status = 2;
        // enqueue the request
        try {
            // This id is what the observer, checkDownloadStatus and cancelDownload all query by.
            downloadId = downloadManager.enqueue(request);
        } catch (Throwable e) {
            status = 1;
            unregisterObserver();
            return false;
        }

        // Registered on the application context, so it is not tied to the calling component; if a
        // receiver already exists it is kept as is.
        registerCompletionReceiver(context.getApplicationContext());

        return true;
    }

    /**
     * Builds package-version.apk and, if that file already exists in dir, tries (1), (2) and so on
     * until a name is free. For package "p.apk" and version "1.0" with p-1.0.apk present, the
     * trailing .apk is stripped and the result is p-1.0(1).apk. Returns null when PTApp gives no
     * package or version, or when the directory cannot be resolved.
     */
    private String generateApkFileName(String dir) {
        int count = 0;

        String ver = PTApp.getInstance().getLatestVersionString();
        String pkg = PTApp.getInstance().getPackageName();
        if (StringUtil.isEmptyOrNull(pkg)
                || StringUtil.isEmptyOrNull(ver))
            return null;

        File dirFile = null;
        try {
            dirFile = Environment.getExternalStoragePublicDirectory(dir);
        } catch (Exception e) {
            // do nothing
        }
        if (dirFile == null)
            return null;

        // we try to use pkg+version
        String filename;
        String ext = ".apk";
        if (pkg.endsWith(ext)) {
            pkg = pkg.substring(0, pkg.length() - ext.length());
        }

        do {
            if (count == 0) {
                filename = pkg + "-" + ver + ext;
            } else {
                filename = pkg + "-" + ver + "(" + count + ")" + ext;
            }
            ++count;
        } while (new File(dirFile.toString() + File.separator + filename).exists());

        return filename;
    }

    /**
     * The receiver handles only notification clicks, which open the system downloads screen;
     * completion itself is detected by DownloadObserver.
     */
    private void registerCompletionReceiver(Context context) {
        if (completeReceiver == null) {
            completeReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if (DownloadManager.ACTION_NOTIFICATION_CLICKED.equals(action)) {
                        try {
                            Intent i = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
                            // NEW_TASK is required because the activity is started from a
                            // receiver's context rather than from an activity.
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(i);
                        } catch (Exception e) {
                            // do nothing
                        }
                    }
                }
            };
            IntentFilter filter = new IntentFilter();
            filter.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED);
            context.registerReceiver(completeReceiver, filter);
        }
    }

    /**
     * Does nothing when no receiver is registered. Any unregister error is ignored and the field
     * is cleared either way, so a later registration creates a new receiver.
     */
    private void unregisterCompletionReceiver(Context context) {
        if (completeReceiver != null) {
            try {
                context.unregisterReceiver(completeReceiver);
            } catch (Exception e) {
                // do nothing
            }
            completeReceiver = null;
        }
    }

    /**
     * Leaves status untouched; each caller sets it separately.
     */
    private void resetState() {
        downloadId = -1;
        bytesSoFar = 0;
        fileSize = 0;
    }

    /**
     * Returns lowercase hex, two characters per byte: a byte of 10 becomes "0a" because values
     * under 16 get a leading zero. An unknown algorithm name gives the empty string.
     */
    public static String digestToHex(byte[] data, String algor) {
        MessageDigest md;
        try {
            md = MessageDigest.getInstance(algor);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

        byte[] bytes = md.digest(data);

        StringBuffer buff = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            // The mask turns a negative byte into 0..255, so -1 becomes 255 and prints as "ff".
            int c = bytes[i] & 255;
            if (c < 16) {
                buff.append("0");
            }
            buff.append(Integer.toHexString(c));
        }

        return buff.toString();
    }

    /**
     * 1. verify the integrity of data 2. install the apk
     *
     * @return false if installing fails, true is starting system installer
     * successfully.
     */
    private boolean installApk(Uri uri) {
        if (uri == null)
            return false;

        // The file must hash to the checksum captured in startDownload; a missing file gives null
        // and stops the install.
        String md5 = computeMd5(uri);

        if (md5 == null || !StringUtil.isSameString(md5, checksum))
            return false;

        // The archive's package name and signer are checked before anything is launched.
        if (!verifySignature(uri))
            return false;

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (OsUtil.isAtLeastN()) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = FileProvider.getUriForFile(
                    AppContext.getGlobalContext(),
                    AppContext.getGlobalContext().getResources().getString(R.string.zm_app_provider),
                    new File(FileUtils.getPathFromUri(AppContext.getGlobalContext(), uri))
            );

        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        AppContext.getGlobalContext().startActivity(intent);
        return true;
    }


    /**
     * Accepts the archive only if its package name equals this app's, ignoring case, and the
     * SHA-256 hex of its first signer certificate equals a fixed expected value.
     */
    private boolean verifySignature(Uri uri) {
        PackageManager pm = AppContext.getGlobalContext().getPackageManager();

        int flags;

        if (OsUtil.isAtLeastP()) {
            // From Android P the signer is read from signingInfo, which needs
            // GET_SIGNING_CERTIFICATES.
            flags = PackageManager.GET_SIGNING_CERTIFICATES | PackageManager.GET_SIGNATURES;
        } else {
            flags = PackageManager.GET_SIGNATURES;
        }


        PackageInfo info = pm.getPackageArchiveInfo(uri.getPath(), flags);

        if (info == null)
            return false;

        if (info.applicationInfo == null || info.applicationInfo.packageName == null
                || !info.applicationInfo.packageName.equalsIgnoreCase(AppUtil.getAppPackageName()))
            return false;

        Signature[] sigs = null;

        if (OsUtil.isAtLeastP()) {
            if (info.signingInfo != null) {
                sigs = info.signingInfo.getApkContentsSigners();
            }
        } else {
            sigs = info.signatures;
        }

        if (sigs == null)
            return false;

        // Only the first signer certificate is hashed.
        String sigSha256 = digestToHex(sigs[0].toByteArray(), "SHA-256");
        if (sigSha256 == null)
            return false;

        // The comparison ignores case because digestToHex produces lowercase hex while this
        // constant is uppercase.
        return "60B75724B34686E52BDE944969DE120F16BD6D959788D54384494CAEDD4E445D".equalsIgnoreCase(sigSha256);

    }


    public static String getDownloadUrl(String regUrl) {
        return PTApp.getInstance().getPackageDownloadUrl();
    }

    private static String getChecksum() {
        return PTApp.getInstance().getPackageCheckSum();
    }

    public int getFileSize() {
        return fileSize;
    }

    public int getBytesSoFar() {
        return bytesSoFar;
    }

    private void unregisterObserver() {
        // Resolver errors are ignored and the observer field keeps its value.
        ContentResolver cr = AppContext.getGlobalContext().getContentResolver();
        if (null == cr) {
            return;
        }
        try {
            cr.unregisterContentObserver(observer);
        } catch (Exception e) {
            // do nothing
        }
    }

    /**
     * Removes the request from DownloadManager, which also deletes its downloaded file, and
     * returns to idle with counters cleared. Listeners are not notified; a failed remove, for
     * example with no enqueued id, is ignored.
     */
    public void cancelDownload(Context context) {
        if (context != null) {
            unregisterCompletionReceiver(context.getApplicationContext());
        }
        unregisterObserver();
        try {
            downloadManager.remove(downloadId);
        } catch (Exception e) {
            //do nothing
        }

        status = 1;
        resetState();
    }

    public int getStatus() {
        return status;
    }

    /**
     * Reads the local file URI of the current download and passes it to onDownloadFinished. If no
     * single row is found, the URI stays null and failure is reported with status 3 and flag 1.
     */
    public void checkDownloadStatus() {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor cursor = downloadManager.query(query);
        Uri uri = null;
        if (cursor != null && cursor.getCount() == 1 && cursor.moveToFirst()) {

            uri = Uri.parse(cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)));
        }
        if (cursor != null) {
            cursor.close();
        }
        onDownloadFinished(uri);
    }

    private void onDownloadFinished(Uri uri) {
        // Runs first, so downloadId is already -1 when listeners learn the outcome and later
        // queries no longer see this download.
        resetState();

        boolean success = true;
        if (uri == null) {
            success = false;
        } else if (!installApk(uri)) {
            success = false;
        }

        // Success sets idle and sends flag 5; a null URI or any failed check in installApk, such
        // as an MD5 mismatch, sets status 3 and sends flag 1.
        if (success) {
            status = 1;
            notifyListeners(5, 0, 0);
        } else {
            status = 3;
            notifyListeners(1, 0, 0);
        }
    }

    /**
     * Created without a Handler, so onChange is called directly on the delivering thread instead
     * of being posted to a looper.
     */
    private class DownloadObserver extends ContentObserver {

        /**
         * The last DownloadManager status seen; a row that disappears counts as a failure only if
         * it was last seen running.
         */
        private int lastStatus;

        public DownloadObserver() {
            super(null);
        }

        @Override
        public void onChange(boolean selfChange) {
            // get the download state
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadId);
            Cursor cursor = downloadManager.query(query);
            int state, totalSizeColumn = 0, downloadedSizeColumn = 0;
            if (cursor != null && cursor.moveToFirst()) {

                state = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                totalSizeColumn = cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
                downloadedSizeColumn = cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
                // The sizes are copied before the switch, so getFileSize and getBytesSoFar reflect
                // the latest row whatever its state.
                fileSize = cursor.getInt(totalSizeColumn);
                bytesSoFar = cursor.getInt(downloadedSizeColumn);

                lastStatus = state;
            } else {
                // cursor is null or cursor is empty:
                // a download that vanished while running is treated as failed
                if (lastStatus == DownloadManager.STATUS_RUNNING) {
                    status = 3;
                    unregisterObserver();
                    notifyListeners(1, 0, 0);
                }
                if (cursor != null) {
                    cursor.close();
                }
                return;
            }
            // Maps each DownloadManager status to a listener flag: failed gives 1, pending 3,
            // running 4 with byte counts, and paused 2. A successful download is handed to
            // checkDownloadStatus; only the running state sets status back to 2.
            switch (state) {
                case DownloadManager.STATUS_FAILED:
                    status = 3;
                    notifyListeners(1, 0, 0);
                    unregisterObserver();
                    break;
                case DownloadManager.STATUS_PENDING:
                    // still pending.
                    notifyListeners(3, 0, 0);
                    break;
                case DownloadManager.STATUS_RUNNING:
                    status = 2;
                    notifyListeners(4, bytesSoFar, fileSize);
                    // still downloading
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    // aha, apk is downloaded. start the
                    // system installer.
                    unregisterObserver();
                    checkDownloadStatus();
                    break;
                case DownloadManager.STATUS_PAUSED:
                    // paused
                    notifyListeners(2, 0, 0);
                    break;
                default:
                    break;
            }

            cursor.close();
        }

    }

    /**
     * Hashes the file at the URI's path in 10 KiB chunks and returns 32 lowercase hex characters.
     * A missing file, or any read or digest error, gives null, and the stream is closed in finally
     * on every path.
     */
    private String computeMd5(Uri uri) {
        File mFile = new File(uri.getPath());

        if (!mFile.exists())
            return null;

        char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8',
                '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        FileInputStream in = null;
        try {
            MessageDigest mDigest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[1024 * 10];
            int len;
            in = new FileInputStream(mFile);
            do {
                len = in.read(buffer);
                if (len > 0) {
                    mDigest.update(buffer, 0, len);
                }
            } while (len > 0);
            byte[] md = mDigest.digest();

            char str[] = new char[md.length * 2];
            int k = 0;
            for (byte byte0 : md) {
                // The shift binds tighter than the mask. For byte -1 the sign-extended int shifted
                // right by 4 is still large, and the & 0xf brings it to 15, giving 'f'.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }

            return new String(str);
        } catch (Exception e) {
            // do nothing
        } finally {
            StreamUtils.closeSilently(in);
        }
        return null;
    }
}
