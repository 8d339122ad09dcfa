/*
 * Downloads the individual script and stylesheet files of a page, given as `HtmlModel` entries in
 * `files`. `request` resolves each entry against `HtmlResourceProvider` by URL on an IO thread,
 * reusing a stored record whose file exists and otherwise resetting it to status 0 and saving it.
 * On the main thread, entries not yet at status 3 get a `RequestRunnable` with transfer type 1,
 * taken from the app's URL-keyed map or created new. The runnable writes to a `.temp` path, which
 * is renamed to its final name on completion. `complete` rewrites a saved file by literal text
 * replacement under a class-wide lock.
 */
package com.draterex.dragon.download.html;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.app.framework.log.NLog;
import com.draterex.base.utils.FileUtil;
import com.draterex.dragon.MessageObservale.base.MessageObservableUtil;
import com.draterex.dragon.download.RequestHandler;
import com.draterex.dragon.download.db.RequestRunnable;
import com.elronor.wgcommon.WgApp;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

public class HtmlItemCacheHandler extends RequestHandler {
    private static final String TAG = "DownloadHandler==>";

    /**
     * Filled either by `getDownloadHandler` or directly by the page handler, which adds every
     * parsed resource.
     */
    public ArrayList<HtmlModel> files = new ArrayList<>();

    /**
     * Unlike the page handler's factory, this one leaves `transferType` as given; `request` passes
     * type 1 regardless.
     */
    public static HtmlItemCacheHandler getDownloadHandler(HtmlModel transferFileModel) {
        HtmlItemCacheHandler downloadHandler = new HtmlItemCacheHandler();
        try {
            downloadHandler.files.add(transferFileModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return downloadHandler;
    }

    @Override
    public void request(final ExecutorService executorService, Intent intent, Context context) {
        Observable.fromIterable(files)
                .subscribeOn(Schedulers.io())
                .map(resourceModel -> {
                    HtmlModel transferFileModel = HtmlResourceProvider.getInstance().queryDownloadFileInfo(resourceModel.url);
                    // 同一任务重复使用
                    if (transferFileModel != null && !TextUtils.isEmpty(transferFileModel.localPath) && FileUtil.isFileExists(transferFileModel.localPath)) {
                        // The stored record replaces the entry, so an already finished resource
                        // arrives with status 3 and is skipped below.
                        resourceModel = transferFileModel;
                    } else {
                        // Only the status is reset; `currentBytes` keeps the value the incoming
                        // entry had.
                        resourceModel.status = 0;
                        HtmlResourceProvider.getInstance().save(resourceModel);
                    }
                    return resourceModel;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HtmlModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(HtmlModel htmlModel) {
                        try {
                            // 3: already downloaded
                            if(htmlModel.status != 3) {
                                RequestRunnable runnable = (RequestRunnable) WgApp.app.getDownloadConcurrentMap().get(htmlModel.url);
                                if (runnable == null) {
                                    // The transfer type is always 1 here, whatever `transferType`
                                    // the entry holds.
                                    runnable = new RequestRunnable(HtmlItemCacheHandler.this,
                                            htmlModel.url,
                                            1,
                                            htmlModel.status,
                                            htmlModel.currentBytes, new RequestRunnable.OnStatusChangeListener() {
                                        @Override
                                        public void onStatusChange(int status, long size, int currentBytes, int type) {
                                            try {
                                                if (status == 3) {
                                                    // The final name is the bare `name`; the temp file
                                                    // differs only by its `.temp` suffix.
                                                    String localPath = getPath(htmlModel.name);
                                                    new File(htmlModel.localPath).renameTo(new File(localPath));
                                                    htmlModel.localPath = localPath;
                                                }
                                                // Only `CloneNotSupportedException` is caught, so
                                                // any other exception from the save or send calls
                                                // propagates out of this callback.
                                                HtmlModel record = (HtmlModel)htmlModel.clone();
                                                record.status = status;
                                                record.size = size;
                                                record.currentBytes = currentBytes;
                                                // Type 0 saves and notifies, type 1 only saves, and
                                                // any other type only notifies.
                                                if (type == 0) {
                                                    HtmlResourceProvider.getInstance().save(record);
                                                    MessageObservableUtil.sendDownload(record);
                                                } else if (type == 1) {
                                                    HtmlResourceProvider.getInstance().save(record);
                                                } else {
                                                    MessageObservableUtil.sendDownload(record);
                                                }
                                            } catch (CloneNotSupportedException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public String onGetLocalPath() {
                                            // Saved on the model so that the status-3 branch can
                                            // rename this exact file.
                                            htmlModel.localPath = getPath(htmlModel.name + ".temp");
                                            return htmlModel.localPath;
                                        }
                                    });
                                }
                                executorService.submit(runnable);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            NLog.e(TAG, "onNext-Exception:" + e.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        NLog.e(TAG, "onError:" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }



    /**
     * Delegates to `FileUtil.getHtmlDownloadFile`, and is used for both the temp and the final
     * path so the two stay in the same place.
     */
    public static String getPath(String name){
        return FileUtil.getHtmlDownloadFile(name);
    }

    /**
     * Reads the file, replaces every literal occurrence of `oldText` with `newText`
     * (`String.replace` does not use regex), and writes the result back as UTF-8. Holding the
     * class lock keeps two rewrites by this class from interleaving on the same file.
     */
    public void complete(String oldText,String newText,String localPath) {
        synchronized (HtmlItemCacheHandler.class) {
            String html = getHtml(localPath);
            html = html.replace(oldText,newText);
            OutputStreamWriter oStreamWriter = null;
            try {
                // Opening a `FileOutputStream` truncates the file, so the whole replaced text must
                // be written.
                oStreamWriter = new OutputStreamWriter(new FileOutputStream(localPath), "UTF-8");
                oStreamWriter.write(html);
                oStreamWriter.flush();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The writer is closed even when writing failed; a close failure is only printed.
                if (oStreamWriter != null) {
                    try {
                        oStreamWriter.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


    /**
     * Returns true only for status 0.
     */
    private boolean isDownload(int status){
        if(status == 0){
            return true;
        }else {
            return false;
        }
    }
}
