/*
 * Reports whether upload initialization failed or succeeded.
 */
package com.draterex.base.uploader;

public interface UploadInitCallback {
    void onInitFailed();


    void onInitSuc();
}
