/*
 * Uploads one local image or video of an upload group and yields a JSON QnResponse (size, width,
 * height, url), or null or "" on failure. doUpload first looks the file's MD5 up in the
 * upload-file table to reuse an earlier result. Otherwise it compresses the file, or reuses
 * compressUrl, and sends it synchronously through FileUploader on an executor thread, waiting up
 * to the per-type timeout. Outcomes are written back through UploadRepository: success stores URL
 * and dimensions, a failed upload sets "status_failure", and a missing source or repeated
 * compression failure deletes the task. The result reaches callers through the callback given to
 * execute(callback) or through a Future.
 */
package com.elronor.wgfile.upload.task;

import android.text.TextUtils;

import com.app.framework.log.NLog;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;
import com.draterex.base.uploader.UploadHelper;
import com.draterex.base.utils.FileUtil;
import com.draterex.dragon.bean.UploadTokenBean;
import com.draterex.dragon.compress.CompressHandler;
import com.draterex.dragon.db.UploadFileDbBean;
import com.draterex.dragon.db.drafts.UploadModel;
import com.draterex.dragon.statistic.SaStatisticUpload;
import com.draterex.dragon.utils.CompressVideoUtils;
import com.draterex.dragon.utils.GsonUtils;
import com.elronor.wgcommon.WgApp;
import com.elronor.wgfile.save.IFileTask;
import com.elronor.wgfile.save.OnFinishCallback;
import com.elronor.wgfile.upload.bean.QnResponse;
import com.elronor.wgfile.upload.model.UploadRepository;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

import wego.wgcommon.AppExecutors;

/**
 * 上传任务
 */
public class UploadTask implements Runnable, Callable<String>, IFileTask {
    private static final String TAG = UploadTask.class.getSimpleName();

    /**
     * Compared with File.length(), so these are byte counts: images at or above 400 KB are
     * recompressed, and videos at or above 20 MB are re-encoded. A compressed video must come out
     * below 20 MB to be kept.
     */
    private static final int MAX_IMAGE_SIZE = 400 * 1024;//最大图片大小
    private static final int MAX_VIDEO_SIZE = 20 * 1024 * 1024;//最大视频大小
    /**
     * Milliseconds; toUploadQiniu uses the one matching isVideo() as its wait on the upload
     * future.
     */
    public static final long VIDEO_TIME_OUT = 90 * 1000; //视频上传超时时间
    public static final long IMAGE_TIME_OUT = 30 * 1000; //图片上传超时时间

    /**
     * Takes group id, path, type, compressed path and retry count from the stored draft model.
     */
    public static UploadTask create(UploadTokenBean imageTokenBean, UploadTokenBean videoTokenBean, UploadModel model) {
        return create(model.getGroup_id(), model.getFile_url(), imageTokenBean, videoTokenBean, model.getFile_type(), model.getCompress_url(), model.getUpload_reset());
    }

    public static UploadTask create(String groupId, String path, UploadTokenBean imageTokenBean, UploadTokenBean videoTokenBean, int type, String compressUrl, int reset) {
        return new UploadTask(groupId, path, imageTokenBean, videoTokenBean, type, compressUrl, reset);
    }

    public long getTimeOut() {
        return isVideo() ? VIDEO_TIME_OUT : IMAGE_TIME_OUT;
    }


    private final String localPath;
    private final int type;
    private final String groupId;
    private UploadTokenBean imageTokenBean;
    private UploadTokenBean videoTokenBean;
    private OnFinishCallback callback;
    private final String compressUrl;
    /**
     * Count of earlier attempts for this task; compressFile uses it to decide whether to upload an
     * uncompressed video or drop the task.
     */
    private final int resetCount;
    /**
     * Set by checkIsUploaded before any upload; toUploadQiniu saves the result under it so a later
     * task with identical content can reuse the URL.
     */
    private String localFileMd5;//本地文件MD5

    public UploadTask(String groupId, String path, UploadTokenBean imageTokenBean, UploadTokenBean videoTokenBean, int type, String compressUrl, int reset) {
        this.localPath = getRealPath(path);
        this.type = type;
        this.imageTokenBean = imageTokenBean;
        this.videoTokenBean = videoTokenBean;
        this.groupId = groupId;
        this.compressUrl = compressUrl;
        this.resetCount = reset;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public String getPath() {
        return "file://" + localPath;
    }

    @Override
    public String getGroupId() {
        return groupId;
    }

    private String getRealPath(String path) {
        // Remote paths are not uploaded: the null result sends doUpload straight to deleting the
        // task.
        if (path == null || path.startsWith("http")) {
            return null;
        }
        if (path.startsWith("file://")) {
            return path.replace("file://", "");
        }
        return path;
    }

    @Override
    public void execute(OnFinishCallback callback) {
        // Must be stored before scheduling, because onCallback reads it on the executor thread
        // when run() finishes.
        this.callback = callback;

        AppExecutors.autoExecute(this);
    }

    @Override
    public Future<String> execute() {
        return AppExecutors.autoSubmit(this);
    }

    @Override
    public String call() {
        return doUpload();
    }

    @Override
    public void run() {
        // run delivers the result through the stored callback, while call returns the same string
        // directly.
        onCallback(doUpload());
    }

    private String doUpload() {
        // A missing or remote source deletes the task row and returns null, e.g. a file removed
        // from storage after it was queued.
        if (!TextUtils.isEmpty(localPath) && new File(localPath).exists()) {
            // A non-empty result means content with the same MD5 was uploaded before;
            // checkIsUploaded has already marked the row successful.
            String cacheUrl = checkIsUploaded();
            if (!TextUtils.isEmpty(cacheUrl)) {
                //本地缓存
                return cacheUrl;
            }
            return toUploadQiniu(compressFile(localPath));
        } else {
            //删除本地上传任务
            UploadRepository.deleteUploadAlbum(getPath());
        }
        return null;
    }

    private void onCallback(String result) {
        if (callback != null) {
            callback.callback(result);
        }
    }

    /**
     * 压缩文件
     */
    private String compressFile(String localPath) {
        // Reuses the compressed copy from an earlier attempt, so retries skip recompression.
        if (!TextUtils.isEmpty(compressUrl) && new File(compressUrl).exists()) {
            //直接上传
            return compressUrl;
        }
        String compressFile = null;
        if (isVideo()) {
            //视频压缩
            NLog.e(TAG, "压缩视频" + localPath);

            compressFile = compressVideo(localPath);
        } else {
            //图片压缩
            NLog.e(TAG, "压缩图片" + localPath);

            compressFile = compressImage(localPath);
        }
        // Records the compressed path so the next attempt can start from it through compressUrl.
        if (!TextUtils.isEmpty(compressFile)) {
            UploadRepository.updateUploadAlbumCompress(getPath(), 1, compressFile);
        } else {
            // Example: a 15 MB video whose compression fails while resetCount is 3 is sent as the
            // original. At resetCount 4 the task is deleted and null is returned, which
            // toUploadQiniu handles as a failure.
            if (isVideo() && resetCount == 3 && new File(localPath).length() < MAX_VIDEO_SIZE) {
                //压缩失败3次，且视频小于20M上传原文件
                NLog.e(TAG, "压缩失败3次,视频小于20M上传原文件==>" + localPath);

                compressFile = localPath;
            }
            if (resetCount > 3) {
                NLog.e(TAG, "压缩失败3次以上删除上传任务==>" + localPath);

                //删除本地上传任务
                UploadRepository.deleteUploadAlbum(getPath());
            }
        }

        return compressFile;
    }


    /**
     * 图片不小于400KB时进行压缩
     */
    private String compressImage(String localPath) {
        File file = new File(localPath);
        long length = file.length();
        // Images under 400 KB are returned unchanged, so after a successful upload compressFile
        // equals localPath and the file is not deleted.
        if (length >= MAX_IMAGE_SIZE) {
            CompressHandler compressHandler = CompressHandler.getInstance();
            CompressHandler.FileInfo compress = compressHandler.compress(file, false, UploadHelper.getMaxPhotoSize() / 1024 + 100, 0);
            NLog.e(TAG, "上传图片压缩处理：" + compress.file.getAbsolutePath());

            return compress.file.getAbsolutePath();
        }

        return localPath;
    }

    /**
     * 压缩视频到指定大小
     */
    public String compressVideo(String localPath) {
        long length = new File(localPath).length();
        // Re-encodes when the video is too large or FileUtil reports a ratio compression is
        // needed; otherwise the original path is returned.
        if (length >= MAX_VIDEO_SIZE || FileUtil.isNeedRatoCompress(localPath)) {
            NLog.e(TAG, "压缩视频文件大小: " + length);
            String videoDst = FileUtil.getWsxcVideoFile("temp-" + FileUtil.getFileName(localPath));
            // The SDK reports on its own callbacks, so the latch blocks this thread until success,
            // failure or cancel counts it down. The AtomicReference carries the chosen path across
            // threads.
            CountDownLatch latch = new CountDownLatch(1);
            String res = null;
            AtomicReference<String> resultReference = new AtomicReference<>(res);
            CompressVideoUtils.compressAndCutVideo(WgApp.app.getApp(), localPath, videoDst, 30 * 1000, new PLVideoSaveListener() {

                @Override
                public void onSaveVideoSuccess(String s) {
                    long fileSize = FileUtil.getFileSizeByPath(videoDst);
                    NLog.e(TAG, "onSuccess:压缩后文件" + fileSize);
                    // Output at or above 20 MB is not used; the reference stays null and
                    // compressFile treats that like a compression failure.
                    if (fileSize < MAX_VIDEO_SIZE) {
                        NLog.e(TAG, "上传视频:" + videoDst);
                        resultReference.set(videoDst);
                    } else {
                        //删除本地数据
                        NLog.e(TAG, "太大，删除本地数据1");
                        UploadHelper.delVideoTempFile(localPath);
                    }
                    latch.countDown();

                }

                @Override
                public void onSaveVideoFailed(int i) {
                    //失败
                    //删除本地数据
                    NLog.e(TAG, "失败，删除本地数据:" + localPath);
                    UploadHelper.delVideoTempFile(localPath);
                    latch.countDown();

                }

                @Override
                public void onSaveVideoCanceled() {
                    NLog.e(TAG, "onSaveVideoCanceled");
                    latch.countDown();

                }

                @Override
                public void onProgressUpdate(float v) {

                }
            });
            try {
                // If interrupted, the wait ends early and the reference's current value, possibly
                // null, is returned.
                latch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return resultReference.get();
        } else {
            return localPath;
        }
    }


    /**
     * 上传至七牛平台
     */
    private String toUploadQiniu(String compressFile) {
        NLog.e(TAG, String.format("upload_key 开始上传，重试%s次===>%s", resetCount, compressFile));

        if (!TextUtils.isEmpty(compressFile) && new File(compressFile).exists()) {
            //过滤大文件
            long maxFileSize = isVideo() ? 40894464L : 2097152L;
            long fileSize = new File(compressFile).length();
            if (fileSize >= maxFileSize) {
                //超过最大限制
                UploadRepository.updateUploadStatus(getGroupId(), getPath(), "status_failure");
                NLog.e(TAG, String.format("upload_key 上传失败，文件超过大小: %s===>%s", fileSize, getPath()));

                return "";
            }

            final String keyPath;


            if (isVideo()) {
                if (videoTokenBean == null) {
                    return null;
                }
                // The remote key is the token bean's folder plus a generated name with the type's
                // extension; the same keyPath later forms the public URL.
                keyPath = videoTokenBean.getFolder() + "/" + UploadHelper.getUploadKey(".mp4");
            } else {
                if (imageTokenBean == null) {
                    return null;
                }
                keyPath = imageTokenBean.getFolder() + "/" + UploadHelper.getUploadKey(".jpg");
            }

            // Runs the blocking upload on another executor thread so this thread can limit the
            // wait with getTimeOut(); the new FileUploader reads the zone preference again.
            Future<ResponseInfo> future = AppExecutors.autoSubmit(() -> {
                FileUploader fileUploader = new FileUploader();
                ResponseInfo responseInfo = fileUploader.toSynUpload(isVideo(), compressFile, keyPath, imageTokenBean, videoTokenBean);
                return responseInfo;
            });

            if (future == null) {
                UploadRepository.updateUploadStatus(getGroupId(), getPath(), "status_failure");
                NLog.e(TAG, "upload_key 上传失败 future为null ===>" + getPath());

                return null;
            }
            ResponseInfo responseInfo;
            try {
                // Any exception, including the TimeoutException from get, cancels the future with
                // interruption and marks the task failed. Timeouts are also reported to statistics
                // by type (1 video, 0 image).
                responseInfo = future.get(getTimeOut(), TimeUnit.MILLISECONDS);
                if (responseInfo == null || !responseInfo.isOK()) {
                    UploadRepository.updateUploadStatus(getGroupId(), getPath(), "status_failure");
                    NLog.e(TAG, "upload_key 上传失败 ===>" + getPath() + " msg:" + (responseInfo != null ? responseInfo.toString() : ""));

                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                future.cancel(true);
                UploadRepository.updateUploadStatus(getGroupId(), getPath(), "status_failure");
                NLog.e(TAG, "upload_key 上传失败===>" + e.toString());

                if (e instanceof TimeoutException) {
                    SaStatisticUpload.uploadOutTime(isVideo() ? 1 : 0);
                }
                return null;
            }

            String qnUrl;
            if (isVideo()) {
                qnUrl = videoTokenBean.getMappingDomain();
            } else {
                qnUrl = imageTokenBean.getMappingDomain();
            }
            String url = qnUrl + "/" + keyPath;
            String size = "";
            int width = 0;
            int height = 0;
            if (!TextUtils.isEmpty(url)) {
                //文件上传成功，更新七牛图片链接地址，更新上传状态
                try {
                    JSONObject object = responseInfo.response;
                    if (object != null) {
                        // Reads size, w and h from the upload's JSON body. Missing keys or the
                        // text "null" leave width and height at 0 and size empty; an unparseable
                        // number jumps to the catch and keeps the values read so far.
                        if (object.has("size")) {
                            size = object.getString("size");
                        }
                        if (object.has("w")) {
                            String w = object.getString("w");
                            if (!TextUtils.isEmpty(w) && !w.equals("null")) {
                                width = Integer.parseInt(w.trim());
                            }
                        }
                        if (object.has("h")) {
                            String h = object.getString("h");
                            if (!TextUtils.isEmpty(h) && !h.equals("null")) {
                                height = Integer.parseInt(h.trim());
                            }
                        }
                    }
                    //相同MD5的文件，下次上传可以共用
                    if (!TextUtils.isEmpty(localFileMd5) && !TextUtils.isEmpty(size)) {
                        UploadRepository.insertUploadFileDb(new UploadFileDbBean(localFileMd5, size, width, height, url));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                UploadRepository.updateUploadAlbumQiniuUrl(getPath(), width, height, size, url, "status_success");
                //上传成功，删除本地压缩文件
                if (!compressFile.equals(localPath)) {
                    FileUtil.delFile(compressFile);
                }
            }
            NLog.e(TAG, "upload_key 成功===>" + url);

            QnResponse response = new QnResponse(size, width, height, url);
            return GsonUtils.toJson(response);
        }
        // Reached when compression gave no path or the file no longer exists, including the null
        // from compressFile.
        UploadRepository.updateUploadStatus(getGroupId(), getPath(), "status_failure");
        NLog.e(TAG, "upload_key 上传失败，压缩后文件不存在===>" + getPath());

        return "";
    }

    /**
     * 判断是否重复提交
     *
     * @return 已上传文件的结果json，未上传过则为空串
     */
    private String checkIsUploaded() {
        try {

            // The MD5 stays in the field even on a cache miss, so a successful upload can add a
            // new cache entry.
            localFileMd5 = FileUtil.getFileMD5(new File(localPath));
            if (!TextUtils.isEmpty(localFileMd5)) {
                UploadFileDbBean fileDb = UploadRepository.queryUploadFileByMd5(localFileMd5);
                if (fileDb != null && !TextUtils.isEmpty(fileDb.getQnUrl()) && !TextUtils.isEmpty(fileDb.getSize())) {
                    int width = fileDb.getWidth();
                    int height = fileDb.getHeight();
                    String size = fileDb.getSize();
                    String qnUrl = fileDb.getQnUrl();
                    UploadRepository.updateUploadAlbumQiniuUrl(getPath(), width, height, size, qnUrl, "status_success");
                    NLog.e(TAG, "upload_key 上传成功，检测到有相同文件上传缓存===>" + qnUrl);

                    QnResponse response = new QnResponse(size, width, height, qnUrl);
                    return GsonUtils.toJson(response);
                }
            }
        } catch (Exception e) {
            // Any failure while hashing or querying counts as a miss, which leads to a fresh
            // upload.
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public long getTaskTime() {
        // Returns the clock at the time of the call.
        return System.currentTimeMillis();
    }

    @Override
    public int taskType() {
        return 1;
    }


}
