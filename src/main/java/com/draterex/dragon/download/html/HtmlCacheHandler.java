/*
 * Downloads HTML pages and then queues the script and stylesheet files each page links to.
 * `request` runs each queued `TransferFileModel` through the `DownloadProvider` on an IO thread,
 * reusing a stored record when its local file still exists. On the main thread it then submits a
 * `RequestRunnable` for each task. When a runnable reports status 3, the temporary file is renamed
 * and `complete` parses the page with Jsoup. `complete` collects `.js` and `.css` references into
 * an `HtmlItemCacheHandler` and uses `isNeedUpdate` against the cached resource records to choose
 * between a full re-download and fetching only the unfinished entries. The task model is shared by
 * the callbacks, which rewrite its `localPath` first to the temp path and then to the final one.
 */
package com.draterex.dragon.download.html;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.app.framework.log.NLog;
import com.draterex.base.utils.FileUtil;
import com.draterex.dragon.MessageObservale.base.MessageObservableUtil;
import com.draterex.dragon.download.RequestHandler;
import com.draterex.dragon.download.db.DownloadProvider;
import com.draterex.dragon.download.db.RequestRunnable;
import com.draterex.dragon.download.db.TransferFileModel;
import com.draterex.dragon.utils.HtmlSaveDataUtils;
import com.elronor.wgcommon.WgApp;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class HtmlCacheHandler extends RequestHandler {
    private static final String TAG = "DownloadHandler==>";

    /**
     * Tasks processed by `request`, in list order; `getDownloadHandler` puts exactly one model
     * here.
     */
    public ArrayList<TransferFileModel> files = new ArrayList<>();

    /**
     * Sets `transferType` to 1 on the caller's own object before wrapping it, so the caller sees
     * that change too.
     */
    public static HtmlCacheHandler getDownloadHandler(TransferFileModel transferFileModel) {
        HtmlCacheHandler downloadHandler = new HtmlCacheHandler();
        try {
            transferFileModel.transferType = 1;
            downloadHandler.files.add(transferFileModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return downloadHandler;
    }

    @Override
    public void request(final ExecutorService executorService, Intent intent, Context context) {
        // Each task is resolved on an IO thread and handed to the observer on the main thread, one
        // `onNext` per task.
        Observable.fromIterable(files)
                .subscribeOn(Schedulers.io())
                .map(task -> {
                    TransferFileModel transferFileModel = DownloadProvider.getInstance().queryDownloadFileInfo(task.url);
                    // 同一任务重复使用
                    if (transferFileModel != null && !TextUtils.isEmpty(transferFileModel.localPath) && FileUtil.isFileExists(transferFileModel.localPath)) {
                        if (transferFileModel.size != 0) {
                            // The percentage is computed in long arithmetic before the cast, for
                            // example currentBytes 250 of size 1000 gives 25; the size check
                            // avoids dividing by zero for records with no known size.
                            transferFileModel.progress = (int) (transferFileModel.currentBytes * 100 / transferFileModel.size);
                        }
                        // From here on the stored record replaces the incoming task, so its status
                        // and byte count seed the runnable.
                        task = transferFileModel;
                    } else {
                        // A fresh task is reset to status 0 and progress 0 and saved before the
                        // runnable is created.
                        task.status = 0;
                        task.progress = 0;
                        DownloadProvider.getInstance().save(task);
                    }
                    // Sent for both the reused and the fresh case, before any transfer starts.
                    MessageObservableUtil.sendDownload(task);
                    return task;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TransferFileModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(TransferFileModel transferFileModel) {
                        try {
                            // The app-wide map is keyed by URL, so a runnable already registered
                            // for this URL is taken instead of building a second one.
                            RequestRunnable runnable = (RequestRunnable) WgApp.app.getDownloadConcurrentMap().get(transferFileModel.url);
                            if (runnable == null) {
                                // A new runnable starts from the task's status and `currentBytes`
                                // and reports back through the listener below.
                                runnable = new RequestRunnable(HtmlCacheHandler.this,
                                        transferFileModel.url,
                                        transferFileModel.transferType,
                                        transferFileModel.status,
                                        transferFileModel.currentBytes, new RequestRunnable.OnStatusChangeListener() {
                                    @Override
                                    public void onStatusChange(int status, long size, int currentBytes, int type) {
                                        try {
                                            // 3: download finished, move the temp file to its final name
                                            if (status == 3) {
                                                // The final name is `name.type`, the same name that
                                                // `onGetLocalPath` used with `.temp` appended.
                                                String localPath = FileUtil.getHtmlDownloadFile(transferFileModel.name +"."+
                                                        transferFileModel.type);
                                                // `localPath` still holds the temp path at this
                                                // point, so this moves the finished temp file onto
                                                // the final name before the path is updated.
                                                new File(transferFileModel.localPath).renameTo(new File(localPath));
                                                transferFileModel.localPath = localPath;
                                                // Runs on the callback's thread before the status
                                                // record below is saved, and depends on `localPath`
                                                // already pointing at the renamed file.
                                                complete(executorService, transferFileModel);
                                            }
                                            // A clone is saved so that the status, size and
                                            // progress written from this callback do not change
                                            // the model the listener keeps using.
                                            TransferFileModel record = (TransferFileModel) transferFileModel.cloneObj();
                                            record.status = status;
                                            record.size = size;
                                            record.progress = currentBytes;
                                            // Only types 0 and 1 are persisted; any other type
                                            // leaves the database untouched.
                                            if (type == 0) {
                                                DownloadProvider.getInstance().save(record);
                                            } else if (type == 1) {
                                                DownloadProvider.getInstance().save(record);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public String onGetLocalPath() {
                                        // Stores the temp path on the model, which is how the
                                        // status-3 branch knows which file to rename.
                                        transferFileModel.localPath = FileUtil.getHtmlDownloadFile(transferFileModel.name+"."+transferFileModel.type + ".temp");
                                        return transferFileModel.localPath;
                                    }
                                });
                            }
                            // Submitted whether the runnable came from the map or was just
                            // created.
                            executorService.submit(runnable);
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
     * Expects `localPath` to name the finished page; it parses it and schedules the page's
     * resources.
     */
    public void complete(ExecutorService executorService,TransferFileModel transferFileModel) {
        synchronized (Object.class) {
            String html = getHtml(transferFileModel.localPath);
            // If `getHtml` returns null, no resources are collected and nothing is scheduled.
            if(html != null){
                Document doc = Jsoup.parse(html);
                // Jsoup's `[attr~=regex]` matches `src` values ending in `js`, so `a/b.js` is
                // taken while `a.js?v=2` is not.
                Elements scripts = doc.select("script[src~=js$]");
                //找到相应的多个script元素
                HtmlItemCacheHandler requestHandler = new HtmlItemCacheHandler();
                StringBuilder builder = new StringBuilder();
                for (Element script : scripts) {
                    // Each resource records its URL plus the owning page's name and path, which
                    // later lets the cache be queried by page name.
                    HtmlModel model = new HtmlModel();
                    model.url = script.attr("src");
                    model.htmlPageName = transferFileModel.name;
                    model.htmlPagePath = transferFileModel.localPath;
                    model.transferType = 1;
                    HtmlSaveDataUtils.setProperty(model);
                    requestHandler.files.add(model);
                    builder.append(model.url).append("\n");
                }
                // Same pattern for `link` elements whose `href` ends in `css`.
                Elements cssScripts = doc.select("link[href~=css$]");
                for (Element script : cssScripts) {
                    HtmlModel model = new HtmlModel();
                    model.url = script.attr("href");
                    model.htmlPageName = transferFileModel.name;
                    model.htmlPagePath = transferFileModel.localPath;
                    model.transferType = 1;
                    HtmlSaveDataUtils.setProperty(model);
                    requestHandler.files.add(model);
                    builder.append(model.url).append("\n");
                }
                NLog.e(TAG, "url:" + builder.toString());
                // The cache comparison reads the database on an IO thread; only the boolean result
                // comes back to the main thread.
                Observable.create(new ObservableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(ObservableEmitter<Boolean> observableEmitter) throws Exception {
                        try {
                            HtmlResourceProvider sqlRecordHelper = HtmlResourceProvider.getInstance();
                            // Cached resource records are looked up by the page name, the same
                            // value set as `htmlPageName` above.
                            List<HtmlModel> htmlModels = sqlRecordHelper.queryDownloadAll(transferFileModel.name);
                            boolean isNeedDownload = false;
                            // On a detected change, every cached record for the page and its file
                            // are deleted, and the freshly parsed list is kept so that all
                            // resources download again.
                            if (isNeedUpdate(requestHandler.files, htmlModels)) {
                                isNeedDownload = true;
                                if (htmlModels.size() > 0) {
                                    sqlRecordHelper.delete(transferFileModel.name);
                                    for (int i = 0; i < htmlModels.size(); i++) {
                                        FileUtil.fileDelete(htmlModels.get(i).localPath);
                                    }
                                }
                            } else {
                                // With no change, the parsed list is swapped for the cached
                                // entries that still need work. For example, with three cached
                                // entries of which one is at status 1, only that one is queued.
                                requestHandler.files.clear();
                                for (int i = 0; i < htmlModels.size(); i++) {
                                    HtmlModel m = htmlModels.get(i);
                                    if (m.status != 3 || !FileUtil.isFileExists(m.localPath)) {
                                        isNeedDownload = true;
                                        requestHandler.files.add(m);
                                    }
                                }
                            }
                            // `true` whenever at least one resource was queued; a single value is
                            // emitted either way.
                            observableEmitter.onNext(isNeedDownload);
                        } catch (Exception e) {
                            observableEmitter.onError(e);
                        }
                    }
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Boolean>() {
                            @Override
                            public void onSubscribe(Disposable disposable) {

                            }

                            @Override
                            public void onNext(Boolean isNeedDownload) {
                                if (isNeedDownload) {
                                    // The child handler is called with null intent and context, so
                                    // its `request` must not rely on them.
                                    requestHandler.request(executorService,null,null);
                                }
                            }

                            @Override
                            public void onError(Throwable throwable) {
                            }

                            @Override
                            public void onComplete() {

                            }
                        });

            }
        }
    }

    /**
     * Returns true when the cache is null or empty. Otherwise it returns true on the first request
     * model that matches a cached model by `type` and `functionName` but carries a different
     * `functionHash`. For example, cached js/a/h1 against requested js/a/h2 gives true, while a
     * requested entry with no cached match does not count. The request model's `type`,
     * `functionName` and, for any match, `functionHash` must be non-null, since `equals` is called
     * on them.
     */
    public boolean isNeedUpdate(ArrayList<HtmlModel> requestModels, List<HtmlModel> cacheModels) {
        if (cacheModels == null || cacheModels.size() <= 0) {
            return true;
        } else {
            boolean isNeedUpdate = false;
            for (int i = 0; i < requestModels.size(); i++) {
                HtmlModel requestModel = requestModels.get(i);
                for (int j = 0; j < cacheModels.size(); j++) {
                    HtmlModel cacheModel = cacheModels.get(j);
                    if (requestModel.type.equals(cacheModel.type) && requestModel.functionName.equals(cacheModel.functionName)) {
                        if (!requestModel.functionHash.equals(cacheModel.functionHash)) {
                            // 如果修改 则全部重新下载
                            isNeedUpdate = true;
                            // Only the inner loop ends here; the check below then returns from the
                            // outer loop.
                            break;
                        }
                    }
                }
                if (isNeedUpdate) {
                    return true;
                }
            }
            return false;
        }
    }


}
