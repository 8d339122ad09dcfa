/*
 * Acknowledges push-triggered log requests to the log service and uploads the requested log file.
 * pushLogAck records each non-empty log id and posts the status, with a file key when there is
 * one. uploadLogFile then reuses the last recorded id for both the upload key and the follow-up
 * acknowledgement. This means pushLogAck with the request's id must run before uploadLogFile, or
 * the upload is reported under an older id or none.
 */
package com.draterex.dragon.utils;

import android.text.TextUtils;

import com.app.framework.log.NLog;
import com.draterex.base.uploader.UploadListener;
import com.draterex.base.uploader.UploadTask;
import com.draterex.base.uploader.Uploader;
import com.elronor.foundation.http.HttpCenter;
import com.elronor.foundation.http.core.HttpObserver;
import com.elronor.foundation.http.exception.ApiException;

import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Answers log requests sent by push: acknowledges a request to the log service and uploads the
 * requested log file. The id of the last acknowledged request is kept, so the upload result is
 * reported under it.
 */
public class PushLogUtils {
    private static final String TAG = "PushLogUtils";
    /** Status values sent with an acknowledgement. */
    public static final int STATUS_UPLOADED = 1;
    public static final int STATUS_RECEIVED = 2;
    public static final int STATUS_FAILED = 3;

    /**
     * Created lazily with double-checked locking; volatile makes the finished instance visible to
     * other threads.
     */
    private static volatile PushLogUtils instance;
    /**
     * Stays null until the first non-empty id arrives. Later acks with an empty id leave it
     * unchanged.
     */
    private String mLogId;

    public static PushLogUtils getInstance() {
        if (instance == null) {
            synchronized (PushLogUtils.class) {
                if (instance == null) {
                    instance = new PushLogUtils();
                }
            }
        }
        return instance;
    }

    public void pushLogAck(int status, String logId, String fileKey) {
        if (!TextUtils.isEmpty(logId)) {
            mLogId = logId;
        }
        Map<String, Object> body = new HashMap<>();
        // The id argument is sent as given, even when it is empty, rather than the remembered one.
        body.put("logId", logId);
        body.put("status", status);
        // Only successful uploads carry a file key.
        if (!TextUtils.isEmpty(fileKey)) {
            body.put("fileKey", fileKey);
        }
        // Asynchronous; the outcome is only logged and is not passed back to the caller.
        HttpCenter.getInstance().request(HttpCenter.getInstance().getLogApi().pushLogAck(body),
                new HttpObserver<JSONObject>("/logservice/api/v3/logControl/pushLogAck") {
                    @Override
                    protected void onFailure(ApiException e) {
                        NLog.e(TAG, "pushLogAck failed: " + e.getMessage());
                    }

                    @Override
                    protected void onSuccess(JSONObject object) {
                        NLog.e(TAG, "pushLogAck done: " + object);
                    }
                });
    }

    public void uploadLogFile(String filePath) {
        // Captured now so that the upload callbacks report this id, even if a new request changes
        // mLogId before the upload ends.
        final String logId = mLogId;
        // A missing path or file is reported at once as a failed acknowledgement, and nothing is
        // uploaded.
        if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
            pushLogAck(STATUS_FAILED, logId, null);
            return;
        }
        // For example, id 42 and /sdcard/app.log give "pushlog-42-app.log". With no id the result
        // is "pushlog-app.log".
        final String key = "pushlog-" + (logId == null ? "" : logId + "-") + new File(filePath).getName();
        UploadTask task = UploadTask.create(filePath)
                .setKey(key)
                .setListener(new UploadListener<String>() {
                    @Override
                    public void onUploadSuc(String s, String s1, String v, String s2) {
                        // Success sends the key, so the log service knows which stored file
                        // belongs to the request.
                        pushLogAck(STATUS_UPLOADED, logId, key);
                    }

                    @Override
                    public void onUploadFailed(String s, String s1, String s2) {
                        // A failed upload is acknowledged without a key; a stopped upload sends
                        // nothing.
                        pushLogAck(STATUS_FAILED, logId, null);
                    }

                    @Override
                    public void onStopUpload(String s, String s1) {
                    }

                    @Override
                    public String doBeforeUpload(String s) {
                        return s;
                    }
                }).build();
        new Uploader(true).upload(task, true);
    }
}
