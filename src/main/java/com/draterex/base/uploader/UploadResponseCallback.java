/*
 * Receives the result of fetching an upload token: the UploadTokenBean on success, or a status
 * code and message on failure.
 */
package com.draterex.base.uploader;

import com.draterex.dragon.bean.UploadTokenBean;

public interface UploadResponseCallback {

    /**
     * 取tokenBean 成功
     */
    void onSuccess(final UploadTokenBean uploadTokenBean);

    /**
     * token 获取失败
     */
    void onFailed(int status, String msg);
}
