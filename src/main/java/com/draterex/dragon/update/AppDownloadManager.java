/*
 * Starts APK downloads through the system DownloadManager, keeps one DownloadInfo per URL in
 * mDownloadMap, and opens the finished file when the completion broadcast arrives.
 * onAppDownloadStart enqueues a request and records the download id and target path. The receiver
 * later matches the broadcast's id back to that record, checks the file on a worker thread, and
 * posts the open call and the listener callback to the main thread. queryDownloadStatus refreshes
 * the map from the system table of pending and running downloads. registerDownloadReceiver must
 * run before a download finishes for its completion to be seen, and unregisterDownloadReceiver
 * must follow it once.
 */
package com.draterex.dragon.update;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.draterex.base.utils.DirType;
import com.draterex.base.utils.FileUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.HashMap;

public class AppDownloadManager {
    private static final String TAG = AppDownloadManager.class.getSimpleName();

    public static final Uri CONTENT_URI = Uri.parse("content://downloads/my_downloads");
    public static final SimpleDateFormat SIMPLE_DATEFORMAT = new SimpleDateFormat("yyyyMMddHHmmssS");

    DownloadManager mDownloadManager;

    /**
     * Keyed by download URL, with one record per URL, so starting the same URL again replaces the
     * earlier entry. Shared by the start, stop, lookup and query methods, and read from the
     * receiver's worker thread.
     */
    HashMap<String, DownloadInfo> mDownloadMap = new HashMap<String, DownloadInfo>();
    /**
     * Bound to the main looper so the file open and the listener callback run on the UI thread.
     */
    Handler mHandler = new Handler(Looper.getMainLooper());
    private Context mContext;

    public AppDownloadManager(Context context) {
        this.mContext = context;
        mDownloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    private DownloadProgressListener mDownloadProgressListener;

    public void setDownloadProgressListener(DownloadProgressListener downloadProgressListener) {
        mDownloadProgressListener = downloadProgressListener;
    }

    /**
     * Registers the same receiver under two filters; the package filter needs the package data
     * scheme to match package added or removed broadcasts. The single unregisterReceiver call in
     * unregisterDownloadReceiver drops both registrations.
     */
    public void registerDownloadReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        mContext.registerReceiver(mDownloadReceiver, intentFilter);

        IntentFilter installFilter = new IntentFilter();
        installFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        installFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        installFilter.addDataScheme("package");

        mContext.registerReceiver(mDownloadReceiver, installFilter);
    }

    /**
     * Android throws IllegalArgumentException if the receiver is not currently registered, so call
     * this only after registerDownloadReceiver.
     */
    public void unregisterDownloadReceiver() {
        mContext.unregisterReceiver(mDownloadReceiver);
    }

    BroadcastReceiver mDownloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);

            String action = intent.getAction();
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                // The id falls back to -1 when the extra is missing; a completion whose id has no
                // record in mDownloadMap is ignored.
                long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                final DownloadInfo downloadInfo = getDownloadInfo(downloadId);
                if (downloadInfo != null) {
                    // The file check runs off the main thread; only the open and the callback are
                    // posted back through mHandler.
                    Thread newThread = new Thread(new Runnable() {

                        @Override
                        public void run() {
                            final File file = getRealDownloadFile(downloadInfo, mDownloadManager);
                            if (file == null)
                                return;
                            mHandler.post(new Runnable() {

                                @Override
                                public void run() {
                                    FileUtil.openFile(mContext, file, "apk");
                                    if (mDownloadProgressListener != null) {
                                        mDownloadProgressListener.isFinish(true);
                                    }
                                }
                            });
                        }
                    });
                    newThread.start();
                }
            } else {
                if (mDownloadProgressListener != null) {
                    mDownloadProgressListener.isFinish(false);
                }
            }
        }
    };

    public static interface IAppDownloadStartCallback {
        public void startDownloadCB();
    }

    public static interface DownloadProgressListener {
        public void isFinish(boolean isfinish);
    }

    /**
     * Returns the record for the new download, or null for an empty URL or when any step throws.
     * An earlier download of the same URL is first removed from the system queue. Every download
     * writes to the same fixed file name in the app directory, so the previous file is deleted
     * before enqueueing and each later download replaces it.
     */
    public DownloadInfo onAppDownloadStart(String downloadUrl, String name, String packageName, String version) {

        if (TextUtils.isEmpty(downloadUrl)) {
            return null;
        }
        try {
            DownloadInfo oldDownloadInfo = getDownloadInfoUrl(downloadUrl);
            if (oldDownloadInfo != null) {
                mDownloadManager.remove(oldDownloadInfo.downloadId);
            }
            DownloadInfo downloadInfo = new DownloadInfo();
            downloadInfo.url = downloadUrl;
            downloadInfo.packageName = packageName;
            downloadInfo.name = name;
            downloadInfo.version = version;
            // Stored before enqueue so the lookup after enqueue returns this same object, which
            // then receives the id and path the receiver needs to match and open it.
            mDownloadMap.put(downloadInfo.url, downloadInfo);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
            File appDir = new File(FileUtil.getAppDir(DirType.app));
            File destFile = new File(appDir, "turedian.apk");
            if (destFile.exists()) {
                destFile.delete();
            }
            request.setDestinationUri(Uri.fromFile(destFile));
            request.setTitle(name);
            long downloadId = mDownloadManager.enqueue(request);
            downloadInfo = getDownloadInfoUrl(downloadUrl);
            downloadInfo.downloadId = downloadId;
            downloadInfo.localFilePath = destFile.getAbsolutePath();
            return downloadInfo;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Cancels the system download and drops the record; an unknown URL does nothing.
     */
    public synchronized void onAppDownloadStop(String downloadUrl) {
        if (mDownloadMap.containsKey(downloadUrl)) {
            DownloadInfo downloadInfo = mDownloadMap.get(downloadUrl);
            mDownloadManager.remove(downloadInfo.downloadId);
            mDownloadMap.remove(downloadInfo.url);
        }
    }

    /**
     * Returns the stored record for the URL whatever its state, or null when the URL is null or
     * not recorded.
     */
    public synchronized DownloadInfo isDownloading(String downloadUrl) {
        if (downloadUrl == null) {
            return null;
        }
        if (mDownloadMap.containsKey(downloadUrl)) {
            return mDownloadMap.get(downloadUrl);
        }
        return null;
    }

    private synchronized DownloadInfo getDownloadInfoUrl(String downloadUrl) {
        if (mDownloadMap.containsKey(downloadUrl)) {
            return mDownloadMap.get(downloadUrl);
        }
        return null;
    }

    /**
     * Linear scan of the map values; the first record whose id equals the given one wins.
     */
    private synchronized DownloadInfo getDownloadInfo(long downloadId) {
        for (DownloadInfo info : mDownloadMap.values()) {
            if (downloadId == info.downloadId) {
                return info;
            }
        }
        return null;
    }

    private synchronized DownloadInfo getDownloadInfoPackage(String packName) {
        for (DownloadInfo info : mDownloadMap.values()) {
            if (packName.equals(info.packageName)) {
                return info;
            }
        }
        return null;
    }

    /**
     * Yields the file only when a path was recorded and the file still exists on disk; otherwise
     * null, which makes the receiver skip opening and skip the listener.
     */
    private File getRealDownloadFile(DownloadInfo downloadInfo, DownloadManager downloadManager) {
        if (downloadInfo.localFilePath == null) {
            return null;
        }
        final File destFile = new File(downloadInfo.localFilePath);
        if (!destFile.exists()) {
            return null;
        }
        return destFile;
    }

    /**
     * Walks every row of the unfiltered query and merges only pending or running downloads into
     * mDownloadMap; successful, failed or paused rows leave existing records untouched. Returns
     * the live map itself, or null when the manager or the cursor is missing.
     */
    public synchronized HashMap<String, DownloadInfo> queryDownloadStatus() {

        if (mDownloadManager == null) {
            return null;
        }
        DownloadManager.Query query = new DownloadManager.Query();
        Cursor c = mDownloadManager.query(query);
        if (c == null) {
            return null;
        }
        while (c.moveToNext()) {
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            // Sizes are read as int, and the system reports the total as -1 while the size is
            // still unknown.
            int totalSize = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
            int bytesDl = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
            String path = null;
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                String filePath = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                if (filePath != null) {
                    path = filePath;
                    Uri uri = Uri.parse(filePath);
                    path = uri.getPath();
                } else {
                    path = "";
                }
            } else {
                path = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
            }
            String url = c.getString(c.getColumnIndex(DownloadManager.COLUMN_URI));
            long downloadId = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_ID));
            String title = c.getString(c.getColumnIndex(DownloadManager.COLUMN_TITLE));
            DownloadInfo downloadInfo = null;
            // Rows are matched to records by their source URL, the same key onAppDownloadStart
            // uses.
            if (mDownloadMap.containsKey(url)) {
                downloadInfo = mDownloadMap.get(url);
            }
            if (status == DownloadManager.STATUS_PENDING || status == DownloadManager.STATUS_RUNNING) {
                // A running download with no record, for example one enqueued by an earlier
                // instance, gets a new record whose packageName and version stay null because the
                // table has no such columns.
                if (downloadInfo == null) {
                    downloadInfo = new DownloadInfo();
                    downloadInfo.bytesDL = bytesDl;
                    downloadInfo.downloadId = downloadId;
                    downloadInfo.fileSize = totalSize;
                    downloadInfo.localFilePath = path;
                    downloadInfo.name = title;
                    downloadInfo.url = url;
                    mDownloadMap.put(downloadInfo.url, downloadInfo);
                } else {
                    downloadInfo.bytesDL = bytesDl;
                    downloadInfo.bytesDL = bytesDl;
                    downloadInfo.downloadId = downloadId;
                    downloadInfo.fileSize = totalSize;
                    downloadInfo.localFilePath = path;
                    downloadInfo.name = title;
                    downloadInfo.url = url;
                }
            }
        }
        c.close();
        return mDownloadMap;
    }

}
