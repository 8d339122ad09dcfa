/*
 * Queues upload tasks by key, gets an upload token when needed, and sends each task's source (a
 * path String, a File or a byte array) through one UploadManager built for a configured zone.
 * upload() adds the task to the callbacks map and calls checkTokenAndContinue. If a token of the
 * matching kind (log or non-log) is held, that starts every queued task; otherwise it fetches a
 * token first and starts them on success. startUpload runs the listener's preprocessing on the io
 * scheduler, and putFile then hands the result to UploadManager. The shared completion handler
 * reports to the task's listener, drops the task unless the status was 401, and calls
 * checkTokenAndContinue again. The mLog, isVideo and isSearch flags are instance-wide state, set
 * by the latest upload call or token success.
 */
package com.draterex.base.uploader;

import android.os.SystemClock;
import android.text.TextUtils;

import com.app.framework.log.NLog;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.common.Zone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.draterex.base.http.JsonLoader;
import com.draterex.dragon.bean.UploadTokenBean;
import com.draterex.dragon.common.share.CallBack;
import com.draterex.dragon.userProvider.GetUploadSearchTokensProvider;
import com.draterex.dragon.userProvider.GetUploadTokenProvider;
import com.draterex.dragon.userProvider.GetUploadVideoTokensProvider;
import com.draterex.dragon.utils.ToastUtils;
import com.draterex.logger.Logger;
import com.elronor.wgfile.WgFileSave;
import com.elronor.wgfile.upload.UploadTrack;
import com.elronor.wglog.WgEventLog;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONObject;

import wego.wgcommon.AppExecutors;

/**
 * <h2>上传工具类</h2>
 */

public class Uploader implements UploadResponseCallback {


    //五个区域:华东,华北,华南,北美,东南亚
    private static final int TYPE_ZONE_0 = 0;
    /**
     * Matched against WgFileSave.getZoneType() in initUploadManager; any other stored value leaves
     * the zone null.
     */
    private static final int TYPE_ZONE_1 = 1;
    private static final int TYPE_ZONE_2 = 2;
    private static final int TYPE_ZONE_3 = 3;
    private static final int TYPE_ZONE_4 = 4;


    /**
     * Built once in the constructor; every put for every task goes through this one manager.
     */
    private UploadManager mUploadManager;
    /**
     * Current token; null means none, so isReady returns false and startUpload fails the task; a
     * 401 response sets it back to null.
     */
    private UploadTokenBean uploadTokenBean;
    /**
     * One handler shared by all puts; putFile wraps it through
     * UploadTrack.INSTANCE.proxyUpCompletionHandler for each put.
     */
    private UpCompletionHandler mUploadHandler;


    private String TAG = "七牛-上传==>";

    private String TAG_TOKEN_GET = "七牛-上传-token获取==>";

    /**
     * Pending tasks keyed by task key. A task stays here until a non-401 completion, a
     * preprocessing error or a putFile exception removes it; a duplicate key keeps the first task.
     */
    private HashMap<String, UploadTask> callbacks = new LinkedHashMap<>();
    private UploadInitCallback mCallback;//上传接口token获取状态回调
    /**
     * Also decides which token kind isReady accepts, and when true suppresses the WgEventLog error
     * reports.
     */
    private boolean mLog = false;//上传文件类型,false:照片，true:日志

    /**
     * Holds preprocessing subscriptions by task key so that release() can clear them.
     */
    private CompositeDisposableProxy mProxy = new CompositeDisposableProxy();
    private boolean isVideo;//针对视频上传
    private boolean isSearch = false;//针对识别上传

    /**
     * Builds the manager and the handler but fetches no token; the first upload call triggers that
     * through checkTokenAndContinue.
     */
    public Uploader(boolean isLog) {
        mLog = isLog;
        initUploadManager();
        initUploadHandler();
    }


    /**
     * Chooses the provider in priority order: isSearch, then isVideo, then GetUploadTokenProvider,
     * which reports back through this class's onSuccess and onFailed. A null bean from the search
     * or video provider is ignored, so mCallback is never called. Each call replaces mCallback.
     */
    private void initUploadToken(boolean isLog, UploadInitCallback callback) {
        mCallback = callback;

        if (isSearch) {
            GetUploadSearchTokensProvider provider = GetUploadSearchTokensProvider.getInstance();
            provider.setCallback(uploadTokenBean -> {
                if (uploadTokenBean == null) {
                    return;
                }
                Uploader.this.uploadTokenBean = uploadTokenBean;
                if (mCallback != null) {
                    mCallback.onInitSuc();
                }
            });
            provider.load();
            return;
        }

        if (isVideo) {
            GetUploadVideoTokensProvider videoTokensProvider = GetUploadVideoTokensProvider.getInstance();
            videoTokensProvider.setCallback(uploadTokenBean -> {
                if (uploadTokenBean == null) {
                    return;
                }
                Uploader.this.uploadTokenBean = uploadTokenBean;
                if (mCallback != null) {
                    mCallback.onInitSuc();
                }
            });
            videoTokensProvider.load();
            return;
        }

        GetUploadTokenProvider getQiNiuToken;
        if (isLog) {
            getQiNiuToken = new GetUploadTokenProvider(this, isLog);
        } else {
            getQiNiuToken = new GetUploadTokenProvider(this);
        }
        new JsonLoader(getQiNiuToken).load();
    }

    /**
     * Reached from GetUploadTokenProvider via JsonLoader; stores the token, then lets the pending
     * callback restart the queue.
     */
    @Override
    public void onSuccess(UploadTokenBean bean) {
        uploadTokenBean = bean;
        if (mCallback != null) {
            mCallback.onInitSuc();
        }
    }

    private void initUploadHandler() {
        mUploadHandler = new com.qiniu.android.storage.UpCompletionHandler() {
            @Override
            public void complete(String key,
                                 ResponseInfo respInfo,
                                 JSONObject response) {
                NLog.e(TAG, "key : " + key + " --response:" + (response == null ? "response=null" : response.toString()));
                NLog.e(TAG, "key : " + key + " ResponseInfo:" + (respInfo == null ? "info=null" : respInfo.toString()));
                Logger.v(TAG, "key : " + key + " response:" + (response == null ? "response=null" : response.toString()));
                Logger.v(TAG, "key : " + key + " ResponseInfo:" + (respInfo == null ? "info=null" : respInfo.toString()));

                // The key reported back carries the folder prefix that putFile added; stripping it
                // restores the map key.
                String realKey = getRealKey(key);

                UploadTask task = null;
                // Status 401 leaves the task queued so it can be retried after a new token
                // arrives; any other status removes it. A null respInfo finds no task, so no
                // listener is called and the entry stays in the map.
                if (respInfo != null) {
                    if (respInfo.statusCode != 401) {
                        task = callbacks.remove(realKey);
                    } else {
                        task = callbacks.get(realKey);
                    }
                }

                UploadListener callback = null;
                if (task != null) {
                    callback = task.getListener();
                }

                // onUploadFinish fires for every task found, including on 401, before the outcome
                // is reported.
                if (callback != null) {//任务结束,回调
                    callback.onUploadFinish();
                    Object source = task.getSource();
                    if (source != null) {
                        if (respInfo != null) {
                            if (respInfo.isOK()) {//成功
                                NLog.e(TAG, "upload_key===>" + key);
                                if (response != null) {
                                    // Success is reported only when a response body is present; an
                                    // OK status with a null body gives no success call.
                                    callback.onUploadSuc(source, response.toString(), key, UploadUtil.getMappingDomain(uploadTokenBean));
                                }
                            } else {//失败
                                // On 401 the token is cleared instead of failing the task, so
                                // checkTokenAndContinue below finds isReady false, fetches a new
                                // token and restarts the still-queued task.
                                if (respInfo.statusCode == 401) {
                                    uploadTokenBean = null;
                                } else {
                                    callback.onUploadFailed(source, realKey, UploadUtil.getMappingDomain(uploadTokenBean));
                                }

                                // Only non-log uploads send error reports, and 401 failures are
                                // reported too.
                                if (!mLog) {
                                    WgEventLog.getInstance().uploadPicError(
                                            respInfo.toString(),
                                            response != null ? response.toString() : "response=null",
                                            "",
                                            getPathFromSource(source));

                                }
                            }
                        }
                    }
                }

                //继续上传队列
                checkTokenAndContinue(mLog);
            }
        };
    }

    /**
     * Example: with folder "img", the key "img/a.jpg" becomes "a.jpg". String.replace removes
     * every occurrence of the prefix, not only the leading one.
     */
    private String getRealKey(String key) {
        if (uploadTokenBean != null && !TextUtils.isEmpty(uploadTokenBean.getFolder())) {
            key = key.replace(uploadTokenBean.getFolder() + "/", "");
        }
        return key;
    }

    /**
     * <H2>继续上传队列</H2>
     */
    private void continueUpload() {
        // Iterates over a copy because startUpload can remove entries synchronously (putFile's
        // catch block). Removing them from the live map while iterating it would throw
        // ConcurrentModificationException. The HashMap copy does not keep insertion order.
        if (callbacks != null && callbacks.size() > 0) {
            HashMap<String, UploadTask> map = new HashMap<>(callbacks);
            Collection<UploadTask> list = map.values();
            for (UploadTask task : list) {
                if (task != null) {
                    startUpload(task);
                }
            }
        }
    }

    private void initUploadManager() {
        // Maps the stored zone type to a FixedZone. An unmatched value passes null to the
        // builder's zone().
        int zoneType = WgFileSave.getZoneType();
        Zone zoneSelected = null;
        switch (zoneType) {
            case TYPE_ZONE_0://华东
                zoneSelected = FixedZone.zone0;
                break;
            case TYPE_ZONE_1://华北
                zoneSelected = FixedZone.zone1;
                break;
            case TYPE_ZONE_2://华南
                zoneSelected = FixedZone.zone2;
                break;
            case TYPE_ZONE_3://北美
                zoneSelected = FixedZone.zoneNa0;
                break;
            case TYPE_ZONE_4://东南亚
                zoneSelected = FixedZone.zoneAs0;
                break;
        }
        // HTTPS is forced for all uploads.
        Configuration config = new Configuration.Builder()
                .zone(zoneSelected)
                .useHttps(true)
                .build();
        mUploadManager = new UploadManager(config);
    }

    /**
     * Forwarded to the pending init callback, which in checkTokenAndContinue notifies
     * tokenCallBack.
     */
    @Override
    public void onFailed(int code, String errorMsg) {
        if (mCallback != null) {
            mCallback.onInitFailed();
        }
    }


    /**
     * Defaults isVideo and isSearch to false through the chain of overloads.
     */
    public <T> void upload(UploadTask<T> task, boolean isLog) {
        upload(task, isLog, false);
    }

    public <T> void upload(UploadTask<T> task, boolean isLog, boolean isVideo) {
        upload(task, isLog, isVideo, false);
    }

    /**
     * <h2>上传文件</h2>
     *
     * @param task 文件原始数据数据源，key,listener
     */
    public <T> void upload(UploadTask<T> task, boolean isLog, boolean isVideo, boolean isSearch) {
        // These flags are shared, so they choose the provider for the next token fetch on behalf
        // of every queued task, not just this one.
        this.isVideo = isVideo;
        this.isSearch = isSearch;
        //添加进队列
        String key = task.getKey();
        // With a duplicate key the queued task is kept, yet doBeforeUpload still runs on the new
        // task's source and the queue is restarted.
        if (!callbacks.containsKey(key)) {
            callbacks.put(key, task);
        }

        //前置处理
        UploadListener<T> listener = task.getListener();
        if (listener != null) {
            // The return value is discarded here. startUpload calls doBeforeUpload again on the io
            // thread and uploads that result.
            listener.doBeforeUpload(task.getSource());
        }

        checkTokenAndContinue(isLog);
    }

    /**
     * isLog selects the token kind. Upload completions call this with mLog, so a finished upload
     * restarts whatever remains queued.
     */
    private void checkTokenAndContinue(boolean isLog) {
        if (isReady(isLog)) {//token准备就绪，开始上传
            continueUpload();
        } else {//重新获取token
            NLog.e(TAG_TOKEN_GET, "getToken====start==");

            initUploadToken(isLog, new UploadInitCallback() {
                @Override
                public void onInitSuc() {
                    // mLog changes only once a token arrives, so isReady then matches. Example:
                    // mLog false with a token held, then upload(task, true) makes isReady false, a
                    // log token is fetched, and mLog becomes true.
                    mLog = isLog;//重置类型

                    NLog.e(TAG_TOKEN_GET, "getToken====success==");
                    continueUpload();
                }

                @Override
                public void onInitFailed() {
                    // Only tokenCallBack is told, with null arguments. The queued tasks stay in
                    // the map without any failure callback.
                    if (tokenCallBack != null) {
                        tokenCallBack.failed(null, null);
                    }
                    NLog.e(TAG_TOKEN_GET, "getToken====failed==");
                }
            });
        }
    }

    /**
     * A null prediction, or one that rejects the path, stops the task through onStopUpload without
     * queueing it. If the listener is also null, nothing happens.
     */
    public <T> void upload(UploadTask<T> task, UploadPrediction prediction, boolean isLog) {
        if (prediction != null && prediction.isUpload(getPathFromSource(task.getSource()))) {
            upload(task, isLog);
        } else if (task.getListener() != null) {
            task.getListener().onStopUpload(task.getSource(), UploadUtil.getMappingDomain(uploadTokenBean));
            NLog.e(TAG, "stop upload");
        }
    }

    /**
     * <h2>开始上传</h2>
     */
    private <T> boolean startUpload(UploadTask<T> task) {
        UploadListener<T> listener = task.getListener();
        T source = task.getSource();

        // Existence rules come from checkSourceExist: a String path or File must exist on disk, a
        // byte array always passes, and any other type fails.
        if (!checkSourceExist(source)) {
            listener.onUploadFailed(source, "file not exist", UploadUtil.getMappingDomain(uploadTokenBean));
            NLog.e(TAG, "file not exist");

            if (!mLog) {
                WgEventLog.getInstance().uploadPicError("", "", "file not exist", getPathFromSource(source));
            }

            return false;
        }

        // The task is failed through its listener but remains in callbacks, so a later restart
        // tries it again.
        if (uploadTokenBean == null && listener != null) {
            listener.onUploadFailed(source, "token is empty...", UploadUtil.getMappingDomain(uploadTokenBean));
            NLog.e(TAG, "token is empty...");

            if (!mLog) {
                WgEventLog.getInstance().uploadPicError("", "", "token is empty...", getPathFromSource(source));
            }
            return false;
        }

        //超时处理
        timeOutAndCancel(task);

        NLog.e(TAG, "start upload.....");

        UpCancellationSignal cancellationSignal = task.getCancellationSignal();
        UpProgressHandler progressHandler = task.getProgressHandler();
        final String key = task.getKey();

        if (listener != null) {//有前置处理
            // takeWhile drops the source if its file has disappeared; the stream then completes
            // with no put, and onComplete does nothing. map runs doBeforeUpload on the io
            // scheduler, and the put happens on the main thread.
            Observable.just(source)
                    .takeWhile(o -> checkSourceExist(o))
                    .map(o -> listener.doBeforeUpload(o))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<T>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // Stored under the task key so release() can cancel preprocessing that
                            // has not finished.
                            mProxy.add(key, d);
                        }

                        @Override
                        public void onNext(T t) {
                            putFile(t, key, progressHandler, cancellationSignal);

                            mProxy.remove(key);
                        }

                        @Override
                        public void onError(Throwable e) {//数据处理压缩处理失败
                            // A preprocessing failure reports with the key as the second argument
                            // and removes the task, so it is not retried.
                            listener.onUploadFailed(source, key, UploadUtil.getMappingDomain(uploadTokenBean));
                            callbacks.remove(key);

                            mProxy.remove(key);

                            NLog.e(TAG, "onError" + e.getMessage());

                            if (!mLog) {
                                WgEventLog.getInstance().uploadPicError("", "", e.getMessage(), getPathFromSource(source));
                            }
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            //非阻塞上传
            putFile(source, key, progressHandler, cancellationSignal);
        }
        // True means processing started, not that the upload succeeded.
        return true;
    }

    /**
     * 8 × 1000 = 8000 ms.
     */
    private static final long UPLOAD_TIMEOUT = 8 * 1000;//上传超时时间设置，8秒

    /**
     * One start time shared by all tasks; each timeOutAndCancel call resets it, so every watcher
     * measures from the most recent start.
     */
    private long uploadTime;

    @SuppressWarnings("unchecked")
    private void timeOutAndCancel(final UploadTask task) {
        /**重置上传任务开始时间**/
        uploadTime = System.currentTimeMillis();
        // Polls once per second until the task finishes or more than 8000 ms have passed. Example:
        // a task finishing at 3 s is seen on the next poll, while an unfinished one is given up
        // after about 9 s.
        AppExecutors.autoExecute(() -> {
            //超时，取消此次上传
            while (true) {
                if (task.isFinish()) {//上传完成
                    break;
                } else {//task上传还未完成，查看是否超时
                    if (System.currentTimeMillis() - uploadTime > UPLOAD_TIMEOUT) {//超时
                        break;
                    } else {//没到上传超时时间，继续等待
                        SystemClock.sleep(1 * 1000);
                    }
                }
            }

            // Timeout cancels the task through its signal and tells the listener via
            // onUploadTimeOut and onStopUpload. The task is not removed from callbacks here.
            if (!task.isFinish()) {//未完成超时处理
                NLog.e(TAG, "upload..time out..." + task.getKey());
                task.cancel();
                UploadListener listener = task.getListener();
                if (listener != null) {
                    listener.onUploadTimeOut();
                    listener.onStopUpload(task.getSource(), UploadUtil.getMappingDomain(uploadTokenBean));


                    ToastUtils.showShort("图搜超时失败，请稍后再次尝试");
                }
            }
        });
    }

    private <T> void putFile(T source, String key, UpProgressHandler handler, UpCancellationSignal cancellationSignal) {//根据文件类型选择上传方式
        try {
            // Adds the folder prefix unless the key already starts with it. With a null token,
            // getSessionToken below throws, and the catch turns that into a failure.
            if (uploadTokenBean != null && key != null && !key.startsWith(uploadTokenBean.getFolder())) {
                key = UploadUtil.getFileKey(uploadTokenBean, key);
            }

            // Only String, File and byte[] sources are put; any other type makes no put and no
            // callback.
            if (source instanceof String) {//文件路径
                String path = (String) source;
                boolean isExists = !TextUtils.isEmpty(path) && new File(path).exists();
                NLog.e(TAG, "key:" + key + " putFile:exists: " + isExists + " path:" + path);
                // Every branch uses the same token, the wrapped shared handler, and options
                // carrying the task's progress handler and cancellation signal.
                mUploadManager.put((String) source, key, uploadTokenBean.getSessionToken(),
                        UploadTrack.INSTANCE.proxyUpCompletionHandler(mUploadHandler),
                        new UploadOptions(null, null, false, handler, cancellationSignal));
            } else if (source instanceof File) {//file
                File file = (File) source;
                if (file != null && file.exists()) {
                    NLog.e(TAG, "key:" + key + " putFile:exists:true " + " path:" + file.getAbsolutePath()+" length:"+file.length());
                } else {
                    NLog.e(TAG, "key:" + key + "putFile:exists:false" + "path:" + file.getAbsolutePath() );
                }
                mUploadManager.put((File) source, key, uploadTokenBean.getSessionToken(),
                        UploadTrack.INSTANCE.proxyUpCompletionHandler(mUploadHandler),
                        new UploadOptions(null, null, false, handler, cancellationSignal));
            } else if (source instanceof byte[]) {
                mUploadManager.put((byte[]) source, key, uploadTokenBean.getSessionToken(),
                        UploadTrack.INSTANCE.proxyUpCompletionHandler(mUploadHandler),
                        new UploadOptions(null, null, false, handler, cancellationSignal));
            }
        } catch (Exception e) {
            e.printStackTrace();

            NLog.e(TAG, "key:" + key + "putFile:Exception --message:" + e.getMessage());

            if (callbacks != null) {
                // Drops the task and reports failure so it is not restarted by the next
                // continueUpload.
                UploadTask task = callbacks.remove(key);

                System.out.println("putFile ---" + task);

                if (task != null && task.getListener() != null) {
                    System.out.println("putFile ---" + task.getListener());
                    task.getListener().onUploadFailed(task.getSource(), key, UploadUtil.getMappingDomain(uploadTokenBean));
                }
            }

            if (!mLog) {
                WgEventLog.getInstance().uploadPicError("", "", e.getMessage(), getPathFromSource(source));
            }
        }
    }

    /**
     * A null source matches no branch and returns false; byte arrays always count as present.
     */
    private <T> boolean checkSourceExist(T source) {
        if (source instanceof String) {//文件路径
            File file = new File((String) source);
            return file.exists();
        } else if (source instanceof File) {//文件
            File file = (File) source;
            return !(file == null || !file.exists());
        } else if (source instanceof byte[]) {
            return true;
        }
        return false;
    }

    /**
     * Returns "" for a null source or a missing File, the path for a String or existing File, and
     * null for any other type, including byte arrays.
     */
    private <T> String getPathFromSource(T source) {
        String path = "";
        if (source != null) {
            if (source instanceof String) {//文件路径
                path = (String) source;
            } else if (source instanceof File) {
                File file = (File) source;
                if (file.exists()) {
                    path = file.getAbsolutePath();
                }
            } else {
                return null;
            }
        }
        return path;
    }

    /**
     * Example: a token held with mLog true accepts only isLog true; with mLog false, only isLog
     * false. With no token the answer is always false.
     */
    public boolean isReady(boolean isLog) {
        if (uploadTokenBean != null) {
            return isLog && mLog || (!isLog && !mLog);
        }
        return false;
    }

    /**
     * Clears the preprocessing subscriptions held in mProxy; queued tasks and timeout watchers are
     * left as they are.
     */
    public void release() {
        mProxy.clear();
    }

    /**
     * Notified only when a token fetch fails, through failed(null, null).
     */
    private com.draterex.dragon.common.share.CallBack tokenCallBack;

    public CallBack getTokenCallBack() {
        return tokenCallBack;
    }

    public void setTokenCallBack(CallBack tokenCallBack) {
        this.tokenCallBack = tokenCallBack;
    }
}
