package com.draterex.shadow;

/**
 * An upload listener whose onSuccess receives the storage address, a long named sizeMd5 and a path
 * name.
 */
public interface TxUploadCallback {
    /**
     * 上传成功
     *
     * @param oldUrl      腾讯cos地址
     */
    void onSuccess(String oldUrl,long sizeMd5,String pathName);

    /**
     * 上传失败
     */
    void onFail(String msg);

    /**
     * 上传进度
     */
    void onProgress(int progress);
}
