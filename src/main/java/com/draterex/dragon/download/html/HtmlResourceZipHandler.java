/*
 * Downloads archives through RequestRunnable on a caller-supplied executor and unpacks each one
 * when it finishes. request passes each queued TransferFileModel through an RxJava chain that
 * resets its status and progress on an io thread. On the main thread it then builds a
 * RequestRunnable whose listener supplies a temporary download path and reacts to status changes.
 * When the runnable reports status 3, the temporary file is renamed to its final name and complete
 * unzips it. On status 2, or on any exception, the h5_resource_save_time and h5_resource_name
 * preferences are reset.
 */
package com.draterex.dragon.download.html;

import android.content.Context;
import android.content.Intent;

import com.app.framework.log.NLog;
import com.app.framework.util.PrefsUtils;
import com.draterex.base.utils.FileUtil;
import com.draterex.dragon.download.RequestHandler;
import com.draterex.dragon.download.db.RequestRunnable;
import com.draterex.dragon.download.db.TransferFileModel;
import com.draterex.dragon.utils.MD5;
import com.draterex.dragon.utils.ZipUtils;
import com.elronor.wgcommon.WgApp;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

public class HtmlResourceZipHandler extends RequestHandler {

    private static final String TAG = "DownloadHandler==>";

    public ArrayList<TransferFileModel> files = new ArrayList<>();

    /**
     * Each call returns a new handler holding just this model, with transferType set to 1 before
     * it is queued.
     */
    public static HtmlResourceZipHandler getDownloadHandler(TransferFileModel model) {
        HtmlResourceZipHandler dh = new HtmlResourceZipHandler();
        try {
            model.transferType = 1;
            dh.files.add(model);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dh;
    }

    @Override
    public void request(ExecutorService executorService, Intent intent, Context context) {
        // The map mutates the queued models in place on an io thread, so RequestRunnable always
        // receives status 0 and progress 0, whatever the caller set.
        Observable.fromIterable(files).subscribeOn(Schedulers.io()).map(model -> {
            model.status = 0;
            model.progress = 0;
            return model;
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<TransferFileModel>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(final TransferFileModel transferFileModel) {

                try {
                    // The runnable is built on the main thread after observeOn and then handed to
                    // executorService; its status and local-path callbacks are the listener
                    // methods below.
                    RequestRunnable dr = new RequestRunnable(HtmlResourceZipHandler.this, transferFileModel.url, transferFileModel.transferType, transferFileModel.status, transferFileModel.currentBytes, new RequestRunnable.OnStatusChangeListener() {
                        @Override
                        public void onStatusChange(int status, long size, int progress, int error) {

                            try {
                                if (status == 3) {
                                    // The final name drops the ".temp" suffix that onGetLocalPath
                                    // added. For example, name "abc" and type "zip" move
                                    // abc.zip.temp to the path FileUtil.getHtmlDownloadFile gives
                                    // for abc.zip.
                                    String key = transferFileModel.name + "." + transferFileModel.type;
                                    String path = FileUtil.getHtmlDownloadFile(key);
                                    boolean result = new File(transferFileModel.localPath).renameTo(new File(path));
                                    // localPath must point at the renamed file before complete
                                    // runs, because complete opens the file at that path.
                                    transferFileModel.localPath = path;
                                    complete(transferFileModel);
                                } else if (status == 2) {
                                    PrefsUtils.savePrefLong(WgApp.app.getApp(), "h5_resource_save_time", 0L);
                                    PrefsUtils.savePrefString(WgApp.app.getApp(), "h5_resource_name", "");
                                }

                                TransferFileModel tempTransferFileModel = (TransferFileModel) transferFileModel.cloneObj();
                                tempTransferFileModel.status = status;
                                tempTransferFileModel.size = size;
                                tempTransferFileModel.progress = progress;

                            } catch (Exception e) {
                                e.printStackTrace();
                                PrefsUtils.savePrefLong(WgApp.app.getApp(), "h5_resource_save_time", 0L);
                                PrefsUtils.savePrefString(WgApp.app.getApp(), "h5_resource_name", "");
                            }

                        }

                        @Override
                        public String onGetLocalPath() {
                            // Storing the path on the model is what lets the status-3 branch find
                            // the temporary file to rename.
                            String key = transferFileModel.name + "." + transferFileModel.type + ".temp";
                            String localPath = FileUtil.getHtmlDownloadFile(key);
                            transferFileModel.localPath = localPath;
                            return localPath;

                        }

                    });
                    executorService.submit(dr);
                } catch (Exception e) {
                    e.printStackTrace();
                    NLog.e(TAG, "onNext-Exception:" + e.getMessage());
                    PrefsUtils.savePrefLong(WgApp.app.getApp(), "h5_resource_save_time", 0L);
                    PrefsUtils.savePrefString(WgApp.app.getApp(), "h5_resource_name", "");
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
     * Acts only when the file exists and its MD5 string contains the model name. It then extracts
     * into a directory named after the model beside the archive; for example, /x/abc.zip unpacks
     * into /x/abc. Unzip errors are printed and swallowed.
     */
    public void complete(final TransferFileModel transferFileModel) {

        // Locking on Object.class serializes unpacking across all instances of this handler.
        synchronized (Object.class) {
            File downLoadFile = new File(transferFileModel.localPath);
            if (downLoadFile.exists()) {
                String md5 = MD5.getFileMD5(downLoadFile);
                if (md5 != null && md5.contains(transferFileModel.name)) {
                    try {
                        ZipUtils.UnZipFolder(downLoadFile.getAbsolutePath(), new File(downLoadFile.getParent(), transferFileModel.name).getAbsolutePath());
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }

            }
        }
    }

}
