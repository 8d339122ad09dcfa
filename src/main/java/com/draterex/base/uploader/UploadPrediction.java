package com.draterex.base.uploader;

/**
 * 根据业务特性，判断该url是否需要执行上传
 *
 */
public interface UploadPrediction {

    /**
     * 根据url判断是否是合法的可以进行上传的url
     */
    boolean isUpload(String imgUrl);
}
