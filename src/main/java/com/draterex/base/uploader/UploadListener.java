/*
 * Callbacks for one upload of a source of type T. doBeforeUpload may return a replacement source.
 * Success, failure, stop or timeout ends the upload. The finish and timeout hooks do nothing
 * unless overridden.
 */
package com.draterex.base.uploader;

public interface UploadListener<T> {

    /**
     * 成功回调
     */
    void onUploadSuc(T source, String key, String url, String hash);

    /**
     * 失败回调
     */
    void onUploadFailed(T source, String key, String msg);

    void onStopUpload(T source, String key);


    /**
     * 上传前调用
     */
    T doBeforeUpload(T source);

    default void onUploadFinish() {

    }

    /**
     * 上传超时回调
     */
    default void onUploadTimeOut() {

    }
}
