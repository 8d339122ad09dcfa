/*
 * Adapts cloud upload callbacks to the activity's single uploadFileCallBack(json, progress,
 * error): success sends the parsed result with 100, failure sends an empty object with 0 and the
 * message.
 */
package com.draterex.dragon.activity;

import com.draterex.dragon.utils.JsonUtils;
import com.elronor.wgfile.upload.task.tx.TxCloudUploader;

class WebviewUploadCallback implements TxCloudUploader.UploadCallback {
    final WebviewActivity activity;

    WebviewUploadCallback(WebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String s, long l, String s1) {
        activity.uploadFileCallBack(JsonUtils.getJSONObject(s), 100, "");
    }

    @Override
    public void onFail(String s) {
        activity.uploadFileCallBack(JsonUtils.getJSONObject(), 0, s);
    }

    @Override
    public void onProgress(int i) {
        // A progress of 100 is skipped so completion is reported only by onSuccess.
        if (i != 100) {
            activity.uploadFileCallBack(JsonUtils.getJSONObject(), i, "");
        }
    }
}
