/*
 * Describes one upload request assembled through Builder. Builder wraps the caller's listener so
 * that each terminal callback sets a volatile finish flag and, when showLoading is on, closes the
 * progress dialog on the main thread. doBeforeUpload clears the flag and opens the dialog. Builder
 * also wraps the cancellation signal so that either cancel() or the original signal reports
 * cancelled. The task keeps its builder, because cancel and finish are read live from the builder
 * rather than copied.
 */
package com.draterex.base.uploader;

import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpProgressHandler;
import com.draterex.dragon.activity.base.BaseActivity;

import wego.wgcommon.AppExecutors;

public class UploadTask<T> {
    private String key;
    private T source;
    private UploadListener<T> listener;
    private UpCancellationSignal cancellationSignal;
    private UpProgressHandler progressHandler;
    /**
     * This reference is kept because the cancel and finish flags live only on the builder.
     */
    private Builder builder;

    /**
     * Key, source, listener, signal and handler are copied at build time, so builder setters
     * called later do not reach this task.
     */
    private UploadTask(Builder builder) {
        this.key = builder.key;
        this.source = (T) builder.source;
        this.listener = builder.listener;
        this.cancellationSignal = builder.cancellationSignal;
        this.progressHandler = builder.progressHandler;
        this.builder = builder;
    }

    public UpProgressHandler getProgressHandler() {
        return progressHandler;
    }

    /**
     * This flag takes effect only through the wrapped signal, which exists only if
     * setCancellationSignal was called.
     */
    public void cancel() {
        builder.setCancel(true);
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public T getSource() {
        return source;
    }

    /**
     * Becomes true after success, stop, failure or timeout, and false again when doBeforeUpload
     * runs.
     */
    public boolean isFinish() {
        return builder.finish;
    }

    public UploadListener<T> getListener() {
        return listener;
    }

    public UpCancellationSignal getCancellationSignal() {
        return cancellationSignal;
    }

    public static <T> Builder create(T source) {
        Builder builder = new Builder();
        builder.source = source;
        return builder;
    }

    public static class Builder<T> {
        private String key;
        private T source;
        private UploadListener<T> listener;
        private UpCancellationSignal cancellationSignal;
        public UpProgressHandler progressHandler;

        private boolean showLoading;

        public Builder showloading(boolean showLoading) {
            this.showLoading = showLoading;
            return this;
        }

        public Builder setCancel(boolean cancel) {
            this.cancel = cancel;
            return this;
        }

        /**
         * These flags are volatile so that writes from upload callbacks are seen by the signal
         * lambda and by isFinish on other threads.
         */
        private volatile boolean cancel;
        private volatile boolean finish;


        public Builder setKey(String key) {
            this.key = key;
            return this;
        }

        public Builder setListener(UploadListener<T> listener) {
            // The wrapper reads showLoading when a callback fires, not when it is created, so
            // showloading() may be called before or after setListener().
            this.listener = new UploadListener<T>() {

                @Override
                public void onUploadSuc(T source, String key, String url, String hash) {
                    // finish is set before the delegate runs, so the delegate already sees
                    // isFinish() as true.
                    finish = true;
                    listener.onUploadSuc(source, key, url, hash);
                    hideDialog();
                }

                @Override
                public void onStopUpload(T source, String key) {
                    finish = true;
                    listener.onStopUpload(source, key);
                    hideDialog();
                }

                @Override
                public void onUploadFailed(T source, String key, String msg) {
                    finish = true;
                    listener.onUploadFailed(source, key, msg);
                    hideDialog();
                }

                @Override
                public void onUploadTimeOut() {
                    finish = true;
                    listener.onUploadTimeOut();
                    hideDialog();
                }

                @Override
                public T doBeforeUpload(T source) {
                    finish = false;
                    // The dialog is only posted to the main thread, so the delegate's
                    // doBeforeUpload runs at once without waiting for it.
                    AppExecutors.mainThread().execute(() -> {
                        if (showLoading) {
                            BaseActivity.showProcessDialog();
                        }
                    });
                    return listener.doBeforeUpload(source);
                }

                private void hideDialog() {
                    AppExecutors.mainThread().execute(() -> {
                        if (showLoading) {
                            BaseActivity.hideProcessDialog();
                        }
                    });
                }
            };
            return this;
        }

        public Builder setCancellationSignal(UpCancellationSignal cancellationSignal) {
            // The upload counts as cancelled when either this builder's flag or the passed signal
            // says so.
            this.cancellationSignal = () -> cancel || cancellationSignal.isCancelled();
            return this;
        }

        public Builder setProgressHandler(UpProgressHandler progressHandler) {
            this.progressHandler = progressHandler;
            return this;
        }

        public UploadTask build() {
            return new UploadTask(this);
        }
    }

}
