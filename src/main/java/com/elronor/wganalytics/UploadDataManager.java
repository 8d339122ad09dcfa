/*
 * Sends an analytics upload request through the shared HTTP center, using one lazily created
 * instance. getInstance uses double-checked locking on the volatile field, so only one instance is
 * built even when several threads call it at once. uploadDataAnalysis builds the request from an
 * UploadParams, passes it to the HTTP layer with the activity, and ignores both the success and
 * the failure result.
 */
package com.elronor.wganalytics;

import androidx.activity.ComponentActivity;

import com.elronor.foundation.http.HttpCenter;
import com.elronor.foundation.http.core.HttpObserver;
import com.elronor.foundation.http.exception.ApiException;

import org.json.JSONObject;

/**
 * 描述：上报埋点
 */
public class UploadDataManager {
    private static volatile UploadDataManager mInstance;

    public static UploadDataManager getInstance() {
        if (mInstance == null) {
            synchronized (UploadDataManager.class) {
                if (mInstance == null) {
                    mInstance = new UploadDataManager();
                }
            }
        }
        return mInstance;
    }

    public void uploadDataAnalysis(UploadParams params, ComponentActivity componentActivity) {
        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().uploadDataAnalysis(params), componentActivity, new HttpObserver<JSONObject>("/dataAnalysis/api/v1/upload/uploadDataAnalysisLog"){
            @Override
            protected void onSuccess(JSONObject response) {

            }

            @Override
            protected void onFailure(ApiException exception) {

            }
        });
    }
}
