/*
 * Runs one deletion pass on an AppExecutors task. The type chosen at creation decides whether it
 * removes the files on the stored TEMP_URI list, the watermark and other temporary files, or both,
 * and an optional callback is then posted to the main thread. Below Android 10, listed files are
 * deleted directly one by one. From Android 10 on, each URI gets a DeleteSingleFileTask and this
 * task waits on a latch for them. The stored list is shared with DeleteFileManager, which adds to
 * it.
 */
package com.elronor.wgfile.delete;

import android.os.Build;

import com.app.framework.log.NLog;
import com.draterex.base.utils.FileUtil;
import com.elronor.shadow.Shadow;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wgstorage.WgStorage;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import wego.wgcommon.AppExecutors;

/**
 * 删除文件的任务
 */
public class DeleteTask implements Runnable {


    public static final String TEMP_URI = "TEMP_URI";

    /**删除临时文件**/
    public static final int DEL_TEMP = 0;
    /**删除分享的指定文件**/
    public static final int DEL_SHARE = 1;
    /**删除全部文件**/
    public static final int DEL_ALL = 2;

    /**
     * This is 0 (DEL_TEMP) when the task is built with the no-argument create().
     */
    private int deleteType;

    private IRunFinishCallback finishCallback;

    public DeleteTask(int deleteType) {
        this.deleteType = deleteType;
    }

    private DeleteTask(){

    }

    public static DeleteTask create(){
        return new DeleteTask();
    }

    public static DeleteTask create(int deleteType){
        return new DeleteTask(deleteType);
    }

    public void setFinishCallback(IRunFinishCallback finishCallback) {
        this.finishCallback = finishCallback;
    }

    public void execute( IRunFinishCallback finishCallback){
        this.finishCallback = finishCallback;
        AppExecutors.autoExecute(this);
    }

    @Override
    public void run() {
        doDelete();
    }


    private void doDelete(){
        try {
            // DEL_ALL clears the listed media before the temporary files. Any value other than
            // DEL_ALL and DEL_SHARE, DEL_TEMP included, takes the else branch.
            if (deleteType == DEL_ALL){
                deleteMediaUri();
                deleteOther();
            }else if (deleteType == DEL_SHARE){
                deleteMediaUri();
            }  else{
                deleteOther();
            }
            runFinish();
        } catch (Exception e) {
            // Finishing here as well means the callback fires whether or not deletion threw.
            e.printStackTrace();
            runFinish();
        }
    }


    private void deleteOther(){
        FileUtil.deleteWaterTemp();
        FileUtil.deleteTempFileSyn();
    }

    private void runFinish(){
        if (finishCallback != null){
            AppExecutors.mainThread().execute(() -> {
                finishCallback.finish();
            });
        }
    }

    public void deleteMediaUri() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            toDeleteTempFile(getTempDeleteUris());
        } else {
            toDeleteMediaFile(getTempDeleteUris());
        }
    }

    private void toDeleteTempFile(List<String> uris) {
        NLog.e("DeleteTask", "deleteMediaUri start--");
        if (uris != null && !uris.isEmpty()) {
            long startTime = System.currentTimeMillis();
            for (int i = 0; i < uris.size(); i++) {
                String uri = uris.get(i);
                if (uri != null) {
                    String path= uri;
                    try {
                        path = URLDecoder.decode(path,"utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    path=path.replace("file://","");
                    File file = new File(path);
                    if(file.exists()) {
                        boolean success = file.delete();
                        NLog.e("DeleteSingleFileTask", "deleteMediaUri -temp-success-" + success + "-time-" + (System.currentTimeMillis() - startTime) + "-path-" + path);
                    }
                    // The gallery is refreshed for every path, whether or not the file existed.
                    Shadow.getService(ICommonService.class).updateGallery(path);
                }
            }
            NLog.e("DeleteTask", "deleteMediaUri uris.size--" + uris.size() + "-delete time-" + (System.currentTimeMillis() - startTime));
            // The whole stored list is replaced with an empty one after the loop, not just the
            // entries that were deleted.
            replaceTempUri(new ArrayList<>());
        }
    }

    private void toDeleteMediaFile(List<String> uris) {
        NLog.e("DeleteTask","deleteMediaUri start--");
        if (uris!=null && !uris.isEmpty()) {
            long startTime = System.currentTimeMillis();
            // One count per list entry: each DeleteSingleFileTask's finish hook counts down, and
            // await blocks this worker until the count reaches zero.
            CountDownLatch countDownLatch = new CountDownLatch(uris.size());
            for (int i=0;i<uris.size();i++) {
                String uri = uris.get(i);
                if (uri != null) {
                    DeleteSingleFileTask.create(uri).execute(countDownLatch::countDown);
                }
            }
            try {
                countDownLatch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            NLog.e("DeleteTask","deleteMediaUri uris.size--" + uris.size() + "-delete time-" + (System.currentTimeMillis() - startTime));
                // Rereads the stored list and removes only the URIs just handled, so entries added
                // while waiting stay for a later pass.
                List<String> tempUriList = getTempDeleteUris();
                if (tempUriList != null) {
                    tempUriList.removeAll(uris);
                    replaceTempUri(tempUriList);
                }
        }
    }

    public List<String> getTempDeleteUris() {
        // This is an unchecked cast of the stored value. It is null when nothing was ever stored,
        // and both delete paths skip a null list.
        return (List<String>) WgStorage.get(TEMP_URI);
    }

    public void replaceTempUri(List<String> delete) {
        WgStorage.put(TEMP_URI, delete);
    }

    /**
     * finish is invoked on the main thread through runFinish.
     */
    public interface IRunFinishCallback{
        void finish();
    }
}
