/*
 * Downloads one URL into a local file on the thread that runs it, resuming from a saved byte
 * offset and reporting progress through OnStatusChangeListener. run first honours a pending pause
 * or delete. For type 0 it then reads the size with a separate request, turns the URL into an
 * https one, and streams the body into the file at the offset. pause() and delete() only set
 * mStatus, which the copy loop checks before each chunk is written. Every exit ends in
 * handleFinally, which either drops the stored record or reports the final status.
 */
package com.draterex.dragon.download.db;

import com.draterex.base.utils.IOUtils;
import com.draterex.dragon.download.RequestHandler;
import com.elronor.wgcommon.WgApp;

import java.io.Closeable;
import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.SocketException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 文件下载
 */
public class RequestRunnable implements Runnable {
    private static final String TAG = "DownloadHandler==>";
    /**
     * Control states set by pause() and delete() and read by run(); these are separate from the
     * numbers kept in mDownloadStatus.
     */
    private static final int STATUS_DOWNLOADING = 1;
    private static final int STATUS_PAUSE = 2;
    private static final int STATUS_DELETE = 3;
    /**
     * Status sent to the listener; the assignments in run() use 1 downloading, 2 failed, 3
     * finished and 4 paused.
     */
    private int mDownloadStatus;
    private final RequestHandler requestHandler;
    public Call mCall;
    private String mUrl;//下载链接
    private final int downloadType;//下载类型 - 0 为普通文件下载
    /**
     * Byte offset already in the local file; both the range request and the file seek start here,
     * and it grows with each written chunk.
     */
    private long mCurrentBytes;//转接文件当前大小
    private int mStatus = STATUS_DOWNLOADING;//初始状态
    /**
     * Starts at 0, so the throttle check in the loop passes on the first chunk.
     */
    private long lastRefreshUiTime;//最后刷新UI时间
    private final OnStatusChangeListener mOnStatusChangeListener;

    public RequestRunnable(RequestHandler requestHandler, String url, int downloadType, int downloadStatus, long mCurrentBytes, OnStatusChangeListener onStatusChangeListener) {
        this.requestHandler = requestHandler;
        this.mUrl = url;
        this.downloadType = downloadType;
        this.mDownloadStatus = downloadStatus;
        this.mOnStatusChangeListener = onStatusChangeListener;
        this.mCurrentBytes = mCurrentBytes;
    }

    @Override
    public void run() {
        Response response = null;
        InputStream is = null;
        RandomAccessFile randomAccessFile = null;
        long totalBytes = -1L;
        int progress = 0;

        try {
            /*1、检测转接是否 删除 或 暂停*/
            if (mStatus == STATUS_DELETE) {//已删除
                // Sends a deleted task through the catch and finally blocks, so handleFinally
                // removes its stored record.
                throw new SocketException("Socket closed");
            } else if (mStatus == STATUS_PAUSE) {//已暂停
                mDownloadStatus = 4;//暂停
                // The finally block still runs, so handleFinally reports status 4 to the listener.
                return;
            }

            /*2、文件大小检测*/
            if (downloadType == 0) {
                // This request is only used to read the body's length; the response is closed
                // without reading the body.
                mCall = requestHandler.download(mUrl);
                Response responseData = mCall.execute();
                totalBytes = responseData.body().contentLength();//文件大小
                // OkHttp gives -1 when the length is unknown; the listener then gets status 2 and
                // no bytes are fetched.
                if (totalBytes <= 0) {
                    if (mOnStatusChangeListener != null) {
                        mOnStatusChangeListener.onStatusChange(2, totalBytes, 0, 0);
                    }
                    responseData.close();
                    return;
                } else {
                    if (mOnStatusChangeListener != null) {
                        mOnStatusChangeListener.onStatusChange(1, totalBytes, 0, 0);
                    }
                    responseData.close();
                }
            }

            /*3、修改下载链接*/
            if(!(mUrl.startsWith("//"))) {
                if(!(mUrl.startsWith("http"))) {
                    mUrl = "https://" + mUrl;
                }
            } else {
                mUrl = "https:" + mUrl;
            }

            /*4、文件下载*/
            mCall = requestHandler.download(mUrl,mCurrentBytes,totalBytes);
            response = mCall.execute();
            is = response.body().byteStream();
            String path = mOnStatusChangeListener != null ? mOnStatusChangeListener.onGetLocalPath() : "";
            File outFile = new File(path);
            // Mode "rwd" writes each chunk's content to the storage device synchronously; the seek
            // puts new bytes right after those kept from an earlier run.
            randomAccessFile = new RandomAccessFile(outFile, "rwd");
            randomAccessFile.seek(mCurrentBytes);
            byte[] buffer = new byte[10 * 1024];
            int len;
            // Makes the first written chunk send an extra update with flag 1, apart from the
            // throttled ones.
            boolean isFirst = false;
            while ((len = is.read(buffer)) != -1) {
                // The control state is checked once per read of up to 10 KB, so a pause or delete
                // stops the loop before the chunk just read is written.
                if (mStatus != STATUS_DELETE) {
                    if (mStatus != STATUS_PAUSE) {
                        randomAccessFile.write(buffer, 0, len);
                        mCurrentBytes += len;
                        // The product is a long, so it is not cut off before the division; for
                        // example, 5,120 of 10,240 bytes gives 50.
                        progress = (int) (mCurrentBytes * 100 / totalBytes);
                        long currentTime = System.currentTimeMillis();
                        mDownloadStatus = 1;//下载中
                        if (!isFirst) {

                            if (mOnStatusChangeListener != null) {
                                mOnStatusChangeListener.onStatusChange(1, totalBytes, progress, 1);
                            }
                            isFirst = true;

                        }
                        // Sends at most one update per 200 ms, flagged 2; the final status comes
                        // from handleFinally with flag 0.
                        if (currentTime - lastRefreshUiTime >= 200) {
                            if (mOnStatusChangeListener != null) {
                                mOnStatusChangeListener.onStatusChange(mDownloadStatus, totalBytes, progress, 2);
                            }
                            lastRefreshUiTime = System.currentTimeMillis();
                        }
                    } else {
                        mDownloadStatus = 4;//暂停
                        break;
                    }
                } else {
                    // The app is told the download was cancelled, and handleFinally then deletes
                    // the record because mStatus stays at delete.
                    WgApp.app.toDownloadCancel(mUrl);
                    break;
                }
            }
            // When no size was read, the end of the stream is reported as 100 percent.
            if (totalBytes == -1L) {
                progress = 100;
            }
            // Only status 1 becomes 3; it is set by the loop on any written chunk or may come from
            // the constructor when the body is empty.
            if (mDownloadStatus == 1) {
                mDownloadStatus = 3;//完成
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A SocketException with the message "Socket closed" counts as a delete, including the
            // one thrown at the top of run; any failure reports status 2.
            if (e instanceof SocketException && "Socket closed".equals(e.getMessage())) {
                mStatus = STATUS_DELETE;
            }
            mDownloadStatus = 2;//失败

        } finally {

            if (response != null) {
                response.close();
            }

            IOUtils.close(is);
            IOUtils.close(randomAccessFile);
            // Runs on every path, including the early returns in steps 1 and 2.
            handleFinally(mDownloadStatus, totalBytes, progress);
        }
    }

    /**
     * Either deletes the download's stored record or sends the final status with flag 0, never
     * both; in both cases the URL is removed from the app's concurrent map.
     */
    private void handleFinally(int download_status, long totalBytes, int progress) {
        if (mStatus == STATUS_DELETE) {
            DownloadProvider.getInstance().delete(mUrl);
         } else {
            if (mOnStatusChangeListener != null) {
                mOnStatusChangeListener.onStatusChange(download_status, totalBytes, progress, 0);
            }
        }

        WgApp.app.getDownloadConcurrentMap().remove(mUrl);

    }

    /**
     * Only sets a flag; the running loop stops at its next chunk and run reports status 4.
     */
    public void pause() {
        mStatus = STATUS_PAUSE;
    }

    /**
     * Only sets a flag; the loop stops at its next chunk and tells the app, and handleFinally
     * deletes the record.
     */
    public void delete() {
        mStatus = STATUS_DELETE;
    }


    /**
     * onGetLocalPath names the target file; onStatusChange gets the status, size, percent and a
     * flag that is 0 for the size check or the final report, 1 for the first chunk and 2 for
     * periodic updates.
     */
    public interface OnStatusChangeListener {

        String onGetLocalPath();

        void onStatusChange(int status,long totalBytes, int progress, int pretow);

    }


}
