/*
 * Runs one CompressTask by fetching its source through Glide, handing it to Luban with a
 * CompressConfig built from the task, and reporting the outcome to the task's
 * SimpleCompressListener. compress does this asynchronously with RxJava: the work runs on the io
 * scheduler, and the result callbacks are delivered on the Android main thread, with the
 * subscription held in mDisposable. compressSync does the same steps on the calling thread and
 * forwards Luban's callbacks straight to the listener. Both block in getFile, which compress moves
 * off the caller's thread itself.
 */
package com.draterex.dragon.luban;

import android.text.TextUtils;

import com.app.framework.log.NLog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.draterex.dragon.common.share.CallBack;
import com.elronor.wgcommon.WgApp;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

public class CompressCore {
    private String TAG = CompressDispatcher.class.getSimpleName() + "==>:";
    /**
     * Subscription from the latest compress call, disposed after a successful result; a second
     * compress call on the same instance overwrites it.
     */
    private Disposable mDisposable;
    public void compress(final CompressTask task) {
        final String path = task.getPath();
        final String dstPath = task.getDstPath();
        final SimpleCompressListener listener = task.getListener();
        final boolean isOnlyCompress = task.isOnlyCompress();
        final boolean isIngnoreFormat = task.isIngnoreFormat();
        final boolean focusAlpha = task.isFocusAlpha();
        final int sample = task.getSample();
        final List<Decoration> decotarions = task.getDecorations();
        final BitmapDecorater decorater = task.getDecorater();

        Observable.create(new ObservableOnSubscribe<File>() {
            @Override
            public void subscribe(final ObservableEmitter<File> e) throws Exception {
                // Blocking download or cache lookup through Glide; it runs on the io thread
                // because subscribeOn(Schedulers.io()) applies to this subscribe body.
                File file = getFile(path);
                //在线程中
                if (listener != null) {
                    //在线程中执行
                    listener.onStart();
                }
                // An empty or null dstPath is passed as null, otherwise it is converted to an
                // absolute path; the task's share-compress flag goes into the config together with
                // the sample and alpha settings.
                Luban.with(WgApp.app.getApp())
                        .setDstPath(TextUtils.isEmpty(dstPath) ? null : new File(dstPath).getAbsolutePath())
                        .setCompressListener(listener)
                        .setDecorater(decorater)
                        .setDecorations(decotarions)
                        .get(new CompressConfig.Builder().setPath(file.getAbsolutePath())
                                        .setIsCompressOnly(isOnlyCompress)
                                        .ignoreFormat(isIngnoreFormat)
                                        .setIsShareCompress(task.isShareCompress())
                                        .setSample(sample)
                                        .setFocusAlpha(focusAlpha)
                                        .build(),
                                new CallBack<File, Exception>() {
                                    @Override
                                    public void success(File t, Exception e1) {
                                        // A non-null file is emitted with onNext, which the
                                        // observer turns into listener.onSuccess on the main
                                        // thread; a null file ends the stream with onComplete,
                                        // which the observer reports as an error.
                                        NLog.e(TAG, "success");
                                        //在回调线程中
                                        if (t != null) {
                                            e.onNext(t);
                                        }else {
                                            e.onComplete();
                                        }
                                    }

                                    @Override
                                    public void failed(File t, Exception e1) {
                                        if (e!=null){
                                            NLog.e(TAG, "failed:onError----0000000000");
                                            // Turns Luban's failure into an Rx error, so the
                                            // observer's onError passes it to the listener on the
                                            // main thread.
                                            e.onError(e1);
                                        }else {
                                            {
                                                NLog.e(TAG, "failed:onError----11111111111");
                                            }
                                        }
                                    }


                                });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<File>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so that unSubscribe can dispose the stream once a result arrives.
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(File file) {
                        if (listener != null) {
                            listener.onSuccess(file);
                        }

                        // Disposing after the first file means any later emissions from the same
                        // callback are not delivered.
                        unSubscribe();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (listener != null) {
                            listener.onError(e);
                        }

                    }

                    @Override
                    public void onComplete() {
                        NLog.e(TAG,"onComplete");
                        //收到空值，抛出异常
                        if (listener != null) {
                            // A completed stream without a file means Luban reported success with
                            // null, so the listener receives a NullPointerException with an empty
                            // message.
                            listener.onError(new NullPointerException(""));
                        }
                    }
                });
    }

    private File getFile(String path) {
        File file = null;
        try {
            // downloadOnly with SIZE_ORIGINAL fetches the source unscaled, and get() blocks until
            // Glide returns its cached file; any failure is printed and null is returned.
            file = Glide.with(WgApp.app.getApp()).load(path).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return file;
    }

    //同步压缩，主要用在放在线程中使用
    public void compressSync(final CompressTask task) {
        final String path = task.getPath();
        final String dstPath = task.getDstPath();
        final SimpleCompressListener listener = task.getListener();
        final boolean isOnlyCompress = task.isOnlyCompress();
        final boolean isIngnoreFormat = task.isIngnoreFormat();
        final boolean focusAlpha = task.isFocusAlpha();
        final int sample = task.getSample();
        final List<Decoration> decotarions = task.getDecorations();
        final BitmapDecorater decorater = task.getDecorater();
        try {
            // Runs on the caller's thread; the surrounding catch turns any exception thrown during
            // the fetch or the Luban setup into listener.onError.
            File file = getFile(path);
            //在线程中
            if (listener != null) {
                //在线程中执行
                listener.onStart();
            }
            Luban.with(WgApp.app.getApp())
                    .setDstPath(TextUtils.isEmpty(dstPath) ? null : new File(dstPath).getAbsolutePath())
                    .setCompressListener(listener)
                    .setDecorater(decorater)
                    .setDecorations(decotarions)
                    .get(new CompressConfig.Builder().setPath(file.getAbsolutePath())
                                    .setIsCompressOnly(isOnlyCompress)
                                    .ignoreFormat(isIngnoreFormat)
                                    .setSample(sample)
                                    .setFocusAlpha(focusAlpha)
                                    .build(),
                            new CallBack<File, Exception>() {
                                @Override
                                public void success(File t, Exception e) {
                                    if (t != null) {
                                        if (listener != null) {
                                            listener.onSuccess(t);
                                        }
                                    }
                                }

                                @Override
                                public void failed(File t, Exception e) {
                                    e.printStackTrace();
                                    // Failures are reported directly, without the switch to the
                                    // main thread that compress performs.
                                    if (listener != null) {
                                        listener.onError(e);
                                    }
                                }
                            });
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onError(e);
            }
        }
    }

    private void unSubscribe() {
        // Guarded so that a missing or already disposed subscription does nothing.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }
}
