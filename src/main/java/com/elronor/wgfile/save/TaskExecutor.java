/*
 * Runs a batch of file tasks together, waits for all of them and returns one result model per
 * finished task, sorted by time. executeTask hands the work to AppExecutors.autoExecute, and
 * getResults starts every task and blocks on a latch. Each task callback turns its result string
 * into an upload or download model, posts progress to the main thread and counts the latch down.
 */
package com.elronor.wgfile.save;

import android.text.TextUtils;

import com.draterex.dragon.utils.GsonUtils;
import com.elronor.wgfile.download.model.DownloadResultModel;
import com.elronor.wgfile.save.model.IResultModel;
import com.elronor.wgfile.save.model.UploadResultModel;
import com.elronor.wgfile.upload.bean.QnResponse;
import com.elronor.wgfile.upload.model.FileHandleCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import wego.wgcommon.AppExecutors;

public class TaskExecutor {

    public static <T extends IResultModel> void executeTask(List<IFileTask> taskList, FileHandleCallback<T> callback) {
        AppExecutors.autoExecute(() -> {
            List<T> list = doTask(taskList, callback);
            if (callback == null) return;
            callback.callback(list);
        });
    }

    private static <T extends IResultModel> List<T> doTask(List<IFileTask> taskList, FileHandleCallback<T> callback) {
        // Returns null instead of an empty list when there are no tasks or no results, so
        // callback.callback then receives null.
        if (taskList.isEmpty()) return null;

        List<T> list = getResults(taskList, callback);
        if (list.isEmpty()) return null;
        return list;
    }

    private static <T extends IResultModel> List<T> getResults(List<IFileTask> taskList, FileHandleCallback<T> callback) {
        // Each task must call its callback exactly once: fewer calls leave await blocked, and
        // extra calls add extra results and count down early.
        CountDownLatch latch = new CountDownLatch(taskList.size());
        List<T> list = Collections.synchronizedList(new ArrayList<>());

        //计算原子,记录执行任务的个数
        AtomicInteger progressCount = new AtomicInteger(0);
        for (IFileTask task : taskList) {
            //执行任务
            task.execute(result -> {
                // task.isUpload picks the model type; the unchecked casts below assume T matches
                // the task kind, for example UploadResultModel for upload tasks.
                list.add(task.isUpload() ? getUploadResult(task, result) : getDownloadResult(task, result));
                progressCount.incrementAndGet();
                AppExecutors.mainThread().execute(() -> {
                    // The count is read when the main-thread runnable runs, not when the task
                    // finished, so progress can repeat a value when tasks finish close together.
                    if (callback != null) callback.progress(progressCount.get());
                });
                latch.countDown();
            });
        }

        try {
            //阻塞线程，等待所有任务完成
            latch.await();
        } catch (InterruptedException e) {
            // On interruption the wait ends early, and whatever results have arrived are sorted
            // and returned.
            e.printStackTrace();
        }

        // Sorts ascending by time, with null entries counted as 0; for example, times 300, 100 and
        // 200 come back as 100, 200, 300.
        Collections.sort(list, (o1, o2) -> Long.compare(o1 == null ? 0 : o1.getTime(), o2 == null ? 0 : o2.getTime()));

        return list;
    }

    private static <T extends IResultModel> T getDownloadResult(IFileTask task, String result) {
        return (T) new DownloadResultModel(result, task.getUrl(), task.getTaskTime(), task.isVideo(), task.isShare(), task.index());
    }

    private static <T extends IResultModel> T getUploadResult(IFileTask task, String result) {
        UploadResultModel model = new UploadResultModel();
        // A result counts as success only when it parses to a response with a non-empty url;
        // otherwise the size and dimensions stay unset, but path, type and group id are still
        // filled in.
        if (!TextUtils.isEmpty(result)) {
            QnResponse response = GsonUtils.parseJSON(result, QnResponse.class);
            if (response != null && !TextUtils.isEmpty(response.getUrl())) {
                model.isSuccess = true;
                model.setFile_url_qiniu(response.getUrl());
                model.setWidth(response.getW());
                model.setHeight(response.getH());
                model.setSize(response.getSize());
            }
        }
        model.setFile_url(task.getPath());
        model.setFile_type(task.getType());
        model.setTheme_id(task.getGroupId());
        return (T) model;
    }
}
