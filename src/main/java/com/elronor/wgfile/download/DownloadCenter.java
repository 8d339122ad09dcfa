/*
 * Turns download models into file tasks, runs them through TaskExecutor and reports back. download
 * builds the tasks with the shared DownloadDataProvider and times the run. On completion it may
 * insert the results as media, posts the result list to the caller on the main thread, and then
 * uploads a statistics event unless the first model's share data asks to download sources.
 * Progress updates are passed straight through to the caller.
 */
package com.elronor.wgfile.download;

import com.draterex.dragon.statistic.SaStatisticUpload;
import com.elronor.wgfile.download.model.DownloadDataProvider;
import com.elronor.wgfile.download.model.DownloadModel;
import com.elronor.wgfile.download.model.DownloadResultModel;
import com.elronor.wgfile.save.IFileTask;
import com.elronor.wgfile.save.TaskExecutor;
import com.elronor.wgfile.upload.model.FileHandleCallback;

import java.util.List;

import wego.wgcommon.AppExecutors;

public class DownloadCenter {

    private final DownloadDataProvider dataProvider = DownloadDataProvider.create();

    private DownloadCenter() {
    }

    /**
     * INSTANCE is created on the first getInstance call, when the holder class is loaded.
     */
    public static DownloadCenter getInstance() {
        return DownloadCenter.SingleTonHolder.INSTANCE;
    }

    private static class SingleTonHolder {
        private static final DownloadCenter INSTANCE = new DownloadCenter();
    }

    public void download(List<DownloadModel> models, FileHandleCallback<DownloadResultModel> callback) {
        List<IFileTask> downloadTasks = dataProvider.getDownloadTasks(models);
        final long preTime = System.currentTimeMillis();
        TaskExecutor.executeTask(downloadTasks, new FileHandleCallback<DownloadResultModel>() {
            @Override
            public void callback(List<DownloadResultModel> list) {
                // Elapsed time in seconds as a float, e.g. 2500 ms gives 2.5.
                float file_download_use_time = (System.currentTimeMillis() - preTime) / 1000f;
                // Only the first model's flags decide whether the whole result list is inserted as
                // media; an empty model list skips insertion.
                if (!models.isEmpty() && !models.get(0).doNotInsertMedia && !models.get(0).batchShareNotInsertMedia) {
                    DownloadDataProvider.
                            create().
                            insertMediaByResults(list);
                }
                //图片下载完成
                if (callback != null) {
                    AppExecutors.mainThread().execute(() -> callback.callback(list));
                }
                boolean ishave = false;
                // Statistics are skipped for source downloads, but only after the results have
                // already been posted to the caller.
                if(!models.isEmpty() && models.get(0) != null && models.get(0).shareData != null && models.get(0).shareData.downloadSources){
                    return;
                }
                int file_type;
                boolean isOnlyImage = false;
                boolean isOnlyVideo = false;
                // The loop stops early once both an image and a video have been seen; ishave
                // becomes true if any model visited is a share.
                for (DownloadModel model : models) {
                    if (!ishave) {
                        ishave = model.isShare();
                    }
                    if (model.isImage()) {
                        isOnlyImage = true;
                    }
                    if (model.isVideo()) {
                        isOnlyVideo = true;
                    }
                    if (isOnlyImage && isOnlyVideo) {
                        break;
                    }
                }
                // Mixed image and video gives 3 and images only give 1; anything without an image,
                // including a list with neither, gives 2.
                if (isOnlyImage && isOnlyVideo) {
                    file_type = 3;
                } else if (isOnlyImage) {
                    file_type = 1;
                } else {
                    file_type = 2;
                }
                // Compares counts only, e.g. 5 models and 4 results report false.
                boolean download_all_success = models.size() == list.size();
                SaStatisticUpload.downloadFile(file_type, models.size(), list.size(), download_all_success, file_download_use_time, ishave ? "分享" : "点击");
            }

            @Override
            public void progress(int progress) {
                if (callback != null) {
                    callback.progress(progress);
                }
            }
        });
    }
}
