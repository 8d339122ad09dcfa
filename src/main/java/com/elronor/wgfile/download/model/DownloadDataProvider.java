/*
 * Turns finished downloads into gallery (media store) entries and records where each file ended
 * up. insertMediaByResults builds one ContentProviderOperation per usable result, applies them in
 * a single applyBatch, and falls back to inserting each result on its own if the batch throws.
 * insertMediaResource works the other way round: it tries a single insert first and falls back to
 * the batch path. Below Android Q files are copied into a public directory and then scanned; on Q
 * and above rows carry RELATIVE_PATH and the bytes are streamed into the returned content URI. The
 * outcome travels in MediaInsertResult and is pushed back into DownloadResultModel through
 * insertMedia.
 */
package com.elronor.wgfile.download.model;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.FileUtils;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.app.framework.log.NLog;
import com.app.framework.util.AppUtils;
import com.draterex.base.utils.DirType;
import com.draterex.base.utils.FileUtil;
import com.draterex.base.utils.RomProvider;
import com.draterex.base.utils.ThreadUtil;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.common.share.PackageUtil;
import com.draterex.dragon.utils.BitmapUtil;
import com.elronor.shadow.Shadow;
import com.elronor.shadow.callback.IInsertMediaCallback;
import com.elronor.shadow.service.IJigsawService;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wgcommon.WgApp;
import com.elronor.wgfile.WgFileSave;
import com.elronor.wgfile.download.task.DownloadTask;
import com.elronor.wgfile.save.IFileTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import wego.wgcommon.AppExecutors;

/**
 * @Des 下载结果处理
 * <p>
 * 1、插入媒体库
 * <p>
 * 2、结果记录
 */
public class DownloadDataProvider {

    private static final String TAG = DownloadDataProvider.class.getSimpleName();

    /**
     * Each call returns a fresh provider; the class keeps no instance state, so instances are
     * interchangeable.
     */
    public static DownloadDataProvider create(){
        return new DownloadDataProvider();
    }

   public List<IFileTask> getDownloadTasks(List<DownloadModel> downloadModels){
        // A null or empty input gives null, not an empty list, so callers must null-check.
        if(downloadModels==null||downloadModels.isEmpty()){
            return null;
        }
        List<IFileTask> taskList=new ArrayList<>();
        for (int i = 0; i < downloadModels.size(); i++) {
            DownloadTask downloadTask = DownloadTask.create(downloadModels.get(i));
            // The index is the position in the input list; for example, the third model gets index
            // 2.
            downloadTask.index=i;
            taskList.add(downloadTask);
        }
        return taskList;
   }


    /**
     * 将下载资源插入媒体库
     *
     * @param results
     */
    public List<MediaInsertResult> insertMediaByResults(List<DownloadResultModel> results) {

        // An empty list yields null rather than an empty list.
        if (results.isEmpty()) {
            return null;
        }

        return batchInsertMediaList(results);

    }

    /**
     * 例如：分享图片插入媒体库
     *
     * @param results
     */
    public List<MediaInsertResult> insertMediaResources(List<DownloadResultModel> results) {

        // Only non-null entries with isSuccess set get a separate provider insert, so the returned
        // list can be shorter than the input.
        List<MediaInsertResult> resultList=new ArrayList<>();
        for (DownloadResultModel result : results) {
            if(result==null){
                continue;
            }

            if (result.isSuccess) {
                MediaInsertResult mediaInsertResult = singleInsertMedia(result);
                resultList.add(mediaInsertResult);
            }
        }
        return resultList;

    }

    /**
     * 例如：分享图片插入媒体库
     *
     * @param result
     */
    public MediaInsertResult insertMediaResource(DownloadResultModel result) {

        MediaInsertResult insertResult=null;
        try {
            // singleInsertMedia catches only IOException, so any other exception reaches this
            // catch and triggers the batch path for the same result.
            insertResult=singleInsertMedia(result);
        } catch (Exception e) {
            e.printStackTrace();

            insertResult=batchInsertMediaList(result);
        }
        return insertResult;
    }

    private MediaInsertResult batchInsertMediaList(DownloadResultModel result) {
        if(result==null){
            return null;
        }
        // Wraps the single result in a one-element list and returns the first batch outcome, or
        // null if the batch produced none.
        List<DownloadResultModel> list=new ArrayList<>();
        list.add(result);
        List<MediaInsertResult> mediaInsertResults = batchInsertMediaList(list);

        if(mediaInsertResults!=null&&!mediaInsertResults.isEmpty()){
            return mediaInsertResults.get(0);
        }
        return null;
    }

    /**
     * 批量插入媒体库，批量提交失败时逐个插入
     * @param results
     */
    private List<MediaInsertResult> batchInsertMediaList(List<DownloadResultModel> results){

        if (results.isEmpty()) {
            return null;
        }

        ContentResolver contentResolver = WgApp.app.getApp().getContentResolver();
        // Each accepted result adds exactly one operation and one MediaInsertResult, so
        // operations, applyBatch results and mediaInsertResults share positions.
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();

        List<MediaInsertResult> mediaInsertResults=new ArrayList<>();

        for (DownloadResultModel result : results) {
            // Null results and results without a file URL add neither an operation nor a
            // MediaInsertResult.
            if(result==null||TextUtils.isEmpty(result.getFileUrl())){
                NLog.e(DownloadDataProvider.class.getSimpleName(),"batchInsertMediaList download fail--");
                continue;
            }
            // Besides queuing the operation, this also updates the result; below Q it copies the
            // file and rewrites the result's file URL to the copy.
            MediaInsertResult mediaInsertResult = getMediaInsertResult(operations, result);
            mediaInsertResults.add(mediaInsertResult);
        }

        ContentProviderResult[] contentProviderResults;
        try {
            // If the whole batch throws, every successful result is inserted on its own instead.
            // Below Q their file URLs already point at the copies made while the batch was being
            // built.
            contentProviderResults= contentResolver.applyBatch(MediaStore.AUTHORITY, operations);
        } catch (Exception e) {
            e.printStackTrace();

            return insertMediaResources(results);
        }

        // Reached only after applyBatch succeeds; completes the insert by scanning or by copying
        // the bytes.
        copyFileByUri(results, mediaInsertResults, contentProviderResults);

        return mediaInsertResults;
    }

    /**
     * 针对Android Q(api 29) 统一使用 FileUtils.copy
     */
    private void copyFileByUri(List<DownloadResultModel> results, List<MediaInsertResult> mediaInsertResults, ContentProviderResult[] contentProviderResults) {
        // Below Q the file was already copied into the target directory and sourcePath is that
        // copy, so a media scan of each path is all that remains.
        if (!AppUtils.isAndroidQUp()) {
            //其他版本需要手动扫描下
            for(MediaInsertResult mediaInsertResult:mediaInsertResults){
                MediaScannerConnection.scanFile(WgApp.app.getApp(), new String[]{mediaInsertResult.sourcePath}, null, null);
            }
        }else{
            // On Q and above a provider result with a null URI is only logged. Its
            // MediaInsertResult keeps isSuccess false, which is the default, because nothing on
            // this path sets it earlier.
            for (int i = 0; i < contentProviderResults.length; i++) {
                if (contentProviderResults[i].uri == null) {
                    NLog.e(DownloadDataProvider.class.getSimpleName(),"insert:index" + i);
                } else {

                    // The result, the MediaInsertResult and the provider result are taken by the
                    // same position i.
                    DownloadResultModel result = results.get(i);
                    MediaInsertResult mediaInsertResult = mediaInsertResults.get(i);
                    FileInputStream input = null;
                    OutputStream output = null;

                    try {
                        input = new FileInputStream(mediaInsertResult.sourcePath);
                        output = WgApp.app.getApp().getContentResolver().openOutputStream(contentProviderResults[i].uri);

                        // Streams the downloaded file into the pending media row; only after the
                        // copy succeeds are the URI and success flag recorded.
                        FileUtils.copy(input, output);

                        mediaInsertResult.contentUri = contentProviderResults[i].uri;
                        mediaInsertResult.isSuccess = true;

                        NLog.e(DownloadDataProvider.class.getSimpleName(),"batchInsertMediaList-contentUri success-"+mediaInsertResult.contentUri);

                    } catch (Exception e) {
                        e.printStackTrace();

                        // A failed copy clears the URI, marks failure and reports the file URL and
                        // message through IJigsawService.insertMediaError.
                        mediaInsertResult.contentUri =null;
                        mediaInsertResult.isSuccess = false;

                        if(result!=null){
                            NLog.e(DownloadDataProvider.class.getSimpleName(),"batchInsertMediaList"+"-path-" +result.getFileUrl()+"--" +"exception --"+e.getMessage());
                            Shadow.getService(IJigsawService.class).insertMediaError(result.getFileUrl(), e.getMessage());
                        }

                    } finally {
                        // Both streams are closed whether or not the copy worked; a failure while
                        // closing is only printed.
                        try {
                            if (input != null) {
                                input.close();
                            }

                            if (output != null) {
                                output.close();
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }

                    // Only successful copies are written back. insertMedia applies them because
                    // sourcePath equals the result's file URL.
                    if(mediaInsertResult.isSuccess&&result!=null){
                        result.insertMedia(mediaInsertResult);
                    }

                }

            }
        }
    }

    private MediaInsertResult getMediaInsertResult(ArrayList<ContentProviderOperation> operations, DownloadResultModel result) {

        // The display name is the task time plus an extension; for example, task time 12345 for a
        // video gives "12345.mp4".
        String name = result.getTaskTime() + (result.isVideo() ? ".mp4" : ".jpg");

        String dir = getInsertDir(result.isShare());
        String filePath = result.getFileUrl();

        ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(result.isVideo() ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        MediaInsertResult mediaInsertResult = new MediaInsertResult();

        // On Q and above only RELATIVE_PATH is set and filePath stays the download path. Below Q
        // the file is copied to dir/name, the copy outcome becomes isSuccess, and the result's
        // file URL is switched to the copy.
        if (AppUtils.isAndroidQUp()) {
            getPreAndroidQMedia(builder, dir);
        } else {
            //android q之前手动拷贝文件到目标目录
            filePath=dir + "/" + name;
            boolean copyResult = FileUtil.copyFile(result.getFileUrl(), filePath);
            mediaInsertResult.isSuccess = copyResult;
            result.setFile_url(filePath);
        }

        // Read after the possible rewrite, so below Q sourcePath is the copied file.
        mediaInsertResult.sourcePath = result.getFileUrl();
        mediaInsertResult.isVideo= result.isVideo();

        // _DATA is written with filePath in most cases, and the video duration is also read from
        // filePath. All three timestamps come from the task time, and the MIME type is a wildcard
        // chosen by isVideo.
        builder = getPreMEIZUMedia(builder, filePath);
        builder.withValue(MediaStore.MediaColumns.DATE_MODIFIED, result.getTaskTime())
                .withValue(MediaStore.MediaColumns.DATE_ADDED, result.getTaskTime())
                .withValue(MediaStore.MediaColumns.DATE_TAKEN, result.getTaskTime())
                .withValue(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, "微购相册")
                .withValue(MediaStore.MediaColumns.MIME_TYPE, result.isVideo() ? "video/*" : "image/*")
                .withValue(MediaStore.MediaColumns.DURATION, result.isVideo() ? BitmapUtil.getDuration(filePath) : 0L)
                .withValue(MediaStore.MediaColumns.DISPLAY_NAME, name);



        if (dir != null) {

            // Relative directories get PackageUtil.MAIN_APP_ROOT_NUM as a prefix, so a dir "X"
            // becomes MAIN_APP_ROOT_NUM + "/X" before the file URI and absolute path are built.
            if(!dir.startsWith(PackageUtil.MAIN_APP_ROOT_NUM)){
                dir=PackageUtil.MAIN_APP_ROOT_NUM+"/"+dir;
            }

            File resultFile = new File(dir, name);
            Uri fileUri = Uri.fromFile(resultFile);
            mediaInsertResult.fileUri = fileUri;
            mediaInsertResult.path = resultFile.getAbsolutePath();
            if (result.isShare()) {
                // For share results, the file URI is passed to WgFileSave.saveDeleteUris.
                WgFileSave.saveDeleteUris(fileUri);
            }
        }

        ContentProviderOperation operation = builder.build();
        operations.add(operation);

        // The result is updated right away. On Q and above this sets its isSuccess to false until
        // copyFileByUri succeeds.
        result.insertMedia(mediaInsertResult);

        return mediaInsertResult;
    }

    /**
     * 将临时数据插入媒体库
     *
     * @param result
     * @return
     */
    public MediaInsertResult singleInsertMedia(DownloadResultModel result) {

        // Passes no DirType and no callback, so the directory comes from getInsertDir(isShare).
        return singleInsertMedia(result.getFileUrl(), result.getTaskTime(), result.isShare(), result.isVideo(),null,null);
    }

    /**
     *
     * @param sourcePath
     * @param taskTime
     * @param isShare
     * @param isVideo
     * @param callback
     * @return
     */
    public MediaInsertResult singleInsertMedia(String sourcePath,long taskTime,boolean isShare,boolean isVideo, DirType dirType, IInsertMediaCallback callback) {

        String dir;
        // An explicit DirType overrides the share-based directory choice.
        if(dirType==null){
            dir=getInsertDir(isShare);
        }else{
            dir=getDir(dirType);
        }
        String name = taskTime + (isVideo ? ".mp4" : ".jpg");
        String path = sourcePath;
        ContentResolver contentResolver = WgApp.app.getApp().getContentResolver();
        ContentValues contentValues = new ContentValues();
        MediaInsertResult result=new MediaInsertResult();

        // Below Q the file is copied to dir/name, the copy result is ignored, and _DATA gets the
        // copy path. On Q and above _DATA gets the source path and sourcePath stays null, so
        // DownloadResultModel.insertMedia ignores this result.
        if (!AppUtils.isAndroidQUp()) {
            result.sourcePath=sourcePath;

            path = dir + "/" + name;


            FileUtil.copyFile(sourcePath, path);
            result.path = path;
        } else {
            getPreAndroidQMedia(contentValues, dir);
        }

        contentValues.put(MediaStore.MediaColumns.DATE_MODIFIED, taskTime);
        contentValues.put(MediaStore.MediaColumns.DATE_ADDED, taskTime);
        contentValues.put(MediaStore.MediaColumns.DATE_TAKEN, taskTime);
        contentValues.put(MediaStore.MediaColumns.DATA, path);
        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        contentValues.put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, "微购相册");
        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, isVideo ? "video/*" : "image/*");
        contentValues.put(MediaStore.MediaColumns.DURATION, isVideo ? BitmapUtil.getDuration(path) : 0L);

        try {
            Uri uri = isVideo ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            // Only IOException from the stream copy is caught here; other exceptions propagate to
            // the caller.
            singleInsert(path, isShare, result, name, contentResolver, contentValues, dir, uri,callback);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;

    }

    private void singleInsert(String sourcePath, boolean isShare, MediaInsertResult result, String name, ContentResolver contentResolver, ContentValues contentValues, String dir, Uri uri,IInsertMediaCallback callback) throws IOException {

        // May return null, in which case no bytes are copied on Q and above.
        Uri insertUri = contentResolver.insert(uri, contentValues);

        File resultFile=null;
        if (dir != null) {
            // Builds the same MAIN_APP_ROOT_NUM-prefixed file location as getMediaInsertResult.
            String fileDir=dir;
            if(!dir.startsWith(PackageUtil.MAIN_APP_ROOT_NUM)){
                fileDir=PackageUtil.MAIN_APP_ROOT_NUM+"/"+dir;
            }
            resultFile = new File(fileDir, name);
        }

        if(AppUtils.isAndroidQUp()){
            if (insertUri != null) {
                // The callback gets the absolute path of dir/name, and only when both a directory
                // and a callback exist.
                FileInputStream input = new FileInputStream(sourcePath);
                OutputStream output = WgApp.app.getApp().getContentResolver().openOutputStream(insertUri);
                FileUtils.copy(input, output);

                input.close();
                output.close();

                result.contentUri=insertUri;

                if(resultFile!=null&&callback!=null){
                    String resultUriPath = resultFile.getAbsolutePath();

                    callback.onInsert(resultUriPath);
                }

            }
        }else{
            // Below Q the callback fires asynchronously with the scanned path once the scan
            // completes, not before this method returns.
            MediaScannerConnection.scanFile(WgApp.app.getApp(), new String[]{sourcePath}, null, (path, scanUri) -> {
                NLog.e(TAG,"onScanCompleted -- path--"+path);
                NLog.e(TAG,"onScanCompleted -- uri--"+scanUri);

                if(callback!=null){
                    callback.onInsert(path);
                }
            });
        }

        NLog.e(TAG,"singleInsert -- uri--"+insertUri+"-fileName-"+name);

        // fileUri and path are set whether or not the insert returned a URI; for shares the file
        // URI is passed to WgFileSave.saveDeleteUris.
        if (resultFile != null) {
            Uri fileUri = Uri.fromFile(resultFile);
            result.fileUri=fileUri;
            result.path=resultFile.getAbsolutePath();

            if (isShare) {
                WgFileSave.saveDeleteUris(fileUri);
            }
        }
    }



    /**
     * Puts RELATIVE_PATH into the values; in this class it is called only on Android Q and above.
     */
    private void getPreAndroidQMedia(ContentValues media_info, String dir) {
        media_info.put(MediaStore.MediaColumns.RELATIVE_PATH, dir);
    }

    /**
     * Builder counterpart of the ContentValues overload above, also called only on Q and above.
     */
    private void getPreAndroidQMedia(ContentProviderOperation.Builder builder, String dir) {
        builder.withValue(MediaStore.MediaColumns.RELATIVE_PATH, dir);
    }

    /**
     * 魅族 Android 13 及以上不写入 _data
     *
     * @param builder
     * @param filePath
     * @return
     */
    private ContentProviderOperation.Builder getPreMEIZUMedia(ContentProviderOperation.Builder builder, String filePath) {
        // _DATA is skipped only when RomProvider's vendor check is true and the SDK is at least
        // TIRAMISU (API 33); otherwise it is written.
        if (!RomProvider.isMeiZu()||Build.VERSION.SDK_INT< Build.VERSION_CODES.TIRAMISU) {

            builder.withValue(MediaStore.MediaColumns.DATA, filePath);
        }
        return builder;
    }


    private String getInsertDir(boolean isShare) {

        // On Q and above the DCIM directory is used, and below Q the pictures directory. The
        // subdirectory is DirType.downloadWSXC for shares and DirType.downloadFile otherwise.
        if (AppUtils.isAndroidQUp()) {
            return isShare ? FileUtil.getDcimDir(DirType.downloadWSXC.toString()) :FileUtil.getDcimDir(DirType.downloadFile.toString());
        } else {
            return isShare ? FileUtil.getPictureDir(DirType.downloadWSXC.toString()) : FileUtil.getPictureDir(DirType.downloadFile.toString());
        }

    }

    private String getDir(DirType dirType) {
        return  FileUtil.getDir(dirType);
    }


    public static void scanFileFilterMode(ArrayList<Uri> fileList) {
        // Runs only on the four listed system models; other models do nothing.
        if ("JSN-AL00".equals(RomProvider.getSystemModel())||"HRY-AL00T".equals(RomProvider.getSystemModel()) || "MAR-AL00".equals(RomProvider.getSystemModel())||"ALP-AL00".equals(RomProvider.getSystemModel())) {
            AppExecutors.mainThread().execute(BaseActivity::showProcessDialog);
            // The blocking scan is moved off the main thread, and on a worker thread it runs
            // inline. The progress dialog show and hide are posted to the main thread around it.
            if(ThreadUtil.isMainThread()){
                AppExecutors.autoExecute(()-> scanFile(fileList));
            }else{
                scanFile(fileList);
            }
            AppExecutors.mainThread().execute(BaseActivity::hideProcessDialog);

        }
    }
    public  static void scanFile(ArrayList<Uri> fileList) {

        long startTime=System.currentTimeMillis();
        // The latch is sized to the list, and each scan completion counts it down once.
        CountDownLatch countDownLatch = new CountDownLatch(fileList.size());

        // When ICommonService.isAutoStart is false, nothing is scanned and the method returns at
        // once.
        if(!Shadow.getService(ICommonService.class).isAutoStart()){
            return;
        }


        for (int i = 0; i < fileList.size(); i++) {
            String imageUri = fileList.get(i).toString().replace("file://", "");

            MediaScannerConnection.scanFile(WgApp.app.getApp(), new String[]{imageUri}, null, (path, uri) -> {
                countDownLatch.countDown();

                NLog.e("DeleteFileManager","scanFile --"+path+"-time-"+(System.currentTimeMillis()-startTime));
            });

        }

        try {
            // Blocks until every scan callback has arrived; an interruption is only printed before
            // the duration is logged.
            countDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        NLog.e("DeleteFileManager","scanFile -duration-"+(System.currentTimeMillis()-startTime));
    }
}
