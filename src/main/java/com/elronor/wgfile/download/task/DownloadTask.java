/*
 * Turns one source string into a local file path. Strings starting with "http" are fetched through
 * Glide and then post-processed. Images can get a visible watermark and a digital watermark.
 * Videos can be re-encoded. Local and "create-" sources return a path with the prefix removed. Any
 * other string is treated as base64 image data and saved as a JPEG. The work can start in two
 * ways: execute(callback) runs the Runnable path and hands the result to an OnFinishCallback,
 * while execute() returns a Future through the Callable path. Both paths run doDownload, which
 * also stores the result in savePath for getPath. The native watermark call and video compression
 * report through listeners, so the worker thread blocks on a CountDownLatch until each listener
 * fires.
 */
package com.elronor.wgfile.download.task;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.app.framework.log.NLog;
import com.bumptech.glide.Glide;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;
import com.draterex.base.utils.DirType;
import com.draterex.base.utils.FileUtil;
import com.draterex.dragon.bean.BitmapBean;
import com.draterex.dragon.bean.WatermarkBean;
import com.draterex.dragon.compress.CompressHandler;
import com.draterex.dragon.share.ShareData;
import com.draterex.dragon.utils.BitmapUtil;
import com.draterex.dragon.utils.CommonUtils;
import com.draterex.dragon.utils.CompressUtil;
import com.draterex.dragon.utils.CompressVideoUtils;
import com.draterex.dragon.watermark.WatermarkCompleter;
import com.draterex.dragon.watermark.WatermarkDecorationFactory;
import com.elronor.shadow.Shadow;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wgcommon.WgApp;
import com.elronor.wgfile.download.model.DownloadModel;
import com.elronor.wgfile.save.IFileTask;
import com.elronor.wgfile.save.OnFinishCallback;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;

import jni.AddWaterBean;
import jni.WaterMakeHandler;

import wego.wgcommon.AppExecutors;

public class DownloadTask implements Runnable, Callable<String>, IFileTask {
    private static final String TAG = DownloadTask.class.getSimpleName();
    /**
     * Marks a data-URI style header in front of the payload; doBase64Bitmap splits on the comma
     * only when this marker is present.
     */
    private static final String BASE64_FLAG = "base64,";
    private final String url;
    private final int type;
    /**
     * normalWater gates the visible-watermark compression of images and is one of the conditions
     * for video compression; digitalWater gates the digital watermark step.
     */
    private final boolean normalWater;
    private final boolean digitalWater;
    /**
     * Public and mutable; callers set it directly and index() reports it.
     */
    public int index;
    private ShareData shareData;

    /**
     * Shorthand for a task with both watermark flags on, the current time as task time, no sharing
     * and no ShareData.
     */
    public static DownloadTask create(String url, int type) {
        return create(url, type, true, true, System.currentTimeMillis(), false, null);
    }

    public static DownloadTask create(DownloadModel downloadModel) {
        // The model's numWater flag becomes digitalWater, and its path becomes the source url.
        return create(downloadModel.path, downloadModel.type, downloadModel.normalWater, downloadModel.numWater, downloadModel.time, downloadModel.isShare(), downloadModel.shareData);
    }

    public static DownloadTask create(String url, int type, boolean normalWater, boolean digitalWater, long taskTime, boolean isShare, ShareData shareData) {
        return new DownloadTask(url, type, normalWater, digitalWater, taskTime, isShare, shareData);
    }

    public void setShareData(ShareData shareData) {
        this.shareData = shareData;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public String getPath() {
        return savePath;
    }

    @Override
    public String getUrl() {
        return url;
    }

    public DownloadTask(String url, int type, boolean normalWater, boolean digitalWater, long taskTime, boolean isShare, ShareData shareData) {
        this.url = url;
        this.type = type;
        this.normalWater = normalWater;
        this.digitalWater = digitalWater;
        this.shareData = shareData;
        this.taskTime = taskTime;
        this.isShare = isShare;
    }

    private String getRealPath(String path) {
        if (path == null) return null;
        String realPath = path;
        if (CommonUtils.startWithDomainList(path)) {
            realPath = path.replace("https:", "http:");
        }
        return realPath;
    }

    @Override
    public void execute(OnFinishCallback callback) {
        // The callback must be stored before submission, because run() reads it on the pool thread
        // once the download finishes.
        this.callback = callback;
        AppExecutors.autoExecute(this);
    }

    @Override
    public Future<String> execute() {
        return AppExecutors.autoSubmit(this);
    }

    @Override
    public String call() {
        return doDownload();
    }

    @Override
    public void run() {
        //耗时操作，本身已经在线程池中执行
        String filePath = doDownload();
        onCallback(filePath);
    }

    /**
     * The "http" prefix check comes first and also matches "https". An empty url returns null and
     * leaves savePath untouched.
     */
    private String doDownload(){
        if(TextUtils.isEmpty(url)){
            return null;
        }
        if(url.startsWith("http")){
            savePath = toHttpDownload();
        }else if(IFileTask.isLocal(url) || url.startsWith("create-")){
            savePath = doLocalSave();
        }else{
            savePath = doBase64Bitmap(url);
        }
        return savePath;
    }

    private String doLocalSave() {
        if(url.startsWith("file://")){
            return url.replace("file://", "");
        }else if(url.startsWith("create-")){
            return url.replace("create-", "");
        }
        return url;
    }

    /**
     * Retries the whole download once when the first attempt yields null or a missing file. A null
     * result after the retry skips compression and returns null.
     */
    private String toHttpDownload() {
        File file = downloadFile((url));
        if (file == null || !file.exists()) {
            file = downloadFile((url));
        }
        return file == null ? null : compressFile(file.getAbsolutePath());
    }

    /**
     * For "data:image/png;base64,AAAA" the split gives two parts and only "AAAA" is decoded. With
     * no marker, or with more than one comma, the whole string is decoded. A decode error is
     * logged and leads to null, as does an empty byte array or a bitmap that fails to decode.
     */
    private String doBase64Bitmap(String path) {
        String[] split = null;
        if (path.contains(BASE64_FLAG)) {
            split = path.split(",");
        }
        String content = path;
        if (split != null && split.length == 2) {
            content = split[1];
        }
        byte[] b = null;
        try {
            b = Base64.decode(content, Base64.DEFAULT);
        } catch (Exception e) {
            NLog.e(TAG,e.getMessage());
        }
        if (b == null || b.length <= 0) return null;
        Bitmap bitmap = BitmapUtil.decodeBitmap(b);
        if (bitmap == null) {
            return null;
        }
        // The file name is the current millisecond timestamp plus "_0.jpg", and the file goes into
        // the app's download directory.
        String name = System.currentTimeMillis() + "_" + 0 + ".jpg";
        String filePath = FileUtil.getAppDir(DirType.downloadFile) + "/" + name;
        CompressUtil.saveImage(new BitmapBean(bitmap, false), filePath);
        return filePath;
    }

    private void onCallback(String result){
        if(callback != null){
            callback.callback(result);
        }
    }

    /**
     * Chooses between video and image post-processing using isVideo(); the image branch may also
     * apply the digital watermark.
     */
    private String compressFile(String file) {
        if (isVideo()) {
            NLog.e(TAG, "压缩视频" + file);
            return compressVideo(file);
        } else {
            NLog.e(TAG, "压缩图片" + file);
            return compressImage(file);
        }
    }

    private String compressImage(String file) {
        String path = file;
        if (normalWater) {
            NLog.e(TAG + "fileSize:", String.valueOf(FileUtil.getFileSizeByPath(file)));
            // Watermark beans are built from shareData and its shareType; when they are null, no
            // decorations are passed to shareCompress.
            List<WatermarkBean> watermarkBeans = new WatermarkCompleter(shareData, shareData.shareType).get();
            List bitmapDecorations = watermarkBeans != null ? WatermarkDecorationFactory.getInstance().createBitmapDecorations(watermarkBeans) : null;
            path = CompressHandler.getInstance().shareCompress(new File(file),true, false, bitmapDecorations, -1L).file.getAbsolutePath();
        }
        // Runs even when normalWater is off, so an image can get only the digital watermark.
        return digitalCompress(path);
    }

    private String digitalCompress(String path) {
        //数字水印
        if (!digitalWater) {
            return path;
        }
        // The native enWm call reports through a listener, so this thread waits on the latch. The
        // AtomicReference starts as the input path, so an interrupt before the listener fires
        // returns the unmarked image.
        CountDownLatch addDigitalCountDownLatch = new CountDownLatch(1);
        AtomicReference<String> addDigltalWatermarkPath = new AtomicReference<>(path);
        WgApp.app.setShare(true);
        WaterMakeHandler.enWm(path, shareData.digital_watermark, true, false, (imagePath, imageHash) -> {
            handleWaterData(imageHash);
            addDigltalWatermarkPath.set(imagePath);
            addDigitalCountDownLatch.countDown();
        });
        try {
            addDigitalCountDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return addDigltalWatermarkPath.get();
    }

    /**
     * Synchronized because it runs from the watermark listener; it logs the hash and appends a
     * url/hash pair to shareData. Exceptions are printed and swallowed, so the image path is still
     * returned.
     */
    public synchronized void handleWaterData(int imageHash){
        try {
            WaterMakeHandler.logAddWater(imageHash,url);
            shareData.mAddWaterBeans.add(new AddWaterBean(url, imageHash));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String compressVideo(String file) {
        String path = file;
        // Compression needs all three conditions to hold. The target file is the source path plus
        // ".dst".
        if(CompressVideoUtils.isNeedVideoCompress(url, file) && Shadow.getService(ICommonService.class).isWX7010Up() && normalWater)  {
            CountDownLatch countDownLatch = new CountDownLatch(1);
            final AtomicReference<String> res = new AtomicReference<>(file);
            final long start = System.currentTimeMillis();
            CompressVideoUtils.compressIOSVideo(WgApp.app.getApp(), file, file + ".dst", false, new PLVideoSaveListener() {
                @Override
                public void onSaveVideoSuccess(String videoPath) {
                    NLog.e("GetImageWorkerThread 压缩视频时间", String.valueOf(System.currentTimeMillis() - start));
                    res.set(videoPath);
                    countDownLatch.countDown();
                }

                @Override
                public void onSaveVideoFailed(int errorCode) {
                    // A failure or cancel only releases the latch, so res keeps the original file
                    // path.
                    countDownLatch.countDown();
                }

                @Override
                public void onSaveVideoCanceled() {
                    countDownLatch.countDown();
                }

                @Override
                public void onProgressUpdate(float percentage) {
                }
            });
            try {
                countDownLatch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            path = res.get();
        }
        return path;
    }

    /**
     * Videos are returned without a type check. For images, the header is probed, and a file that
     * is not recognised as an image is deleted and fetched once more; that second result is
     * returned without another check.
     */
    private File downloadFile(String path) {
        File source = getFile(path);
        if (source == null) return null;
        if (isVideo()) {
            return source;
        }
        boolean isImage = isImage(source.getPath());
        if (!isImage) {
            new File(source.getPath()).delete();
            source = getFile(path);
        }
        return source;
    }

    /**
     * Glide's downloadOnly(...).get() blocks until the file is cached, which is why it belongs on
     * a worker thread. Passing Integer.MIN_VALUE for both sizes leaves the download size
     * unconstrained. Any exception is logged and turned into null.
     */
    private File getFile(String path) {
        File source = null;
        try {
            source = Glide.with(WgApp.app.getApp())
                    .load(path)
                    .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
        } catch (Exception e) {
            e.printStackTrace();
            NLog.e(TAG, "Exception:" + e.getMessage());
        }
        return source;
    }

    /**
     * inJustDecodeBounds reads only the header, so no pixels are allocated. outMimeType stays null
     * for undecodable files; a value such as "image/jpeg" passes the check.
     */
    private boolean isImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        String format = options.outMimeType;
        NLog.e(TAG + "图片格式:", format);
        return format != null && format.contains("image");
    }

    private final boolean isShare;
    private final long taskTime;
    /**
     * Set only by execute(callback); tasks started through execute() have no callback.
     */
    private OnFinishCallback callback;
    /**
     * Written by doDownload and read by getPath, so it stays null until a download finishes.
     */
    private String savePath;

    @Override
    public boolean isShare() {
        return isShare;
    }

    @Override
    public long getTaskTime() {
        return taskTime;
    }

    @Override
    public int index() {
        return index;
    }

    @Override
    public String getGroupId() {
        return null;
    }

    @Override
    public int taskType() {
        return 2;
    }


}
