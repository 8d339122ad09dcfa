package com.draterex.dragon.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.app.framework.log.NLog;
import com.draterex.base.uploader.ImageUploader;
import com.elronor.wgfile.save.model.SaveGoodsDetail;

/**
 * Background upload of the goods images (and goods-detail images) saved locally but not yet on
 * the server; when a round ends the pending goods-detail tasks are submitted. Stops itself when
 * there is nothing left.
 */
public class SaveThemesService extends Service {

    private static final String TAG = "SaveThemesService";
    private boolean mRunning;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!mRunning) {
            mRunning = true;
            startUpload();
        }
        return START_NOT_STICKY;
    }

    private void startUpload() {
        ImageUploader.getInstance().upload(new ImageUploader.OnUploadListener() {
            @Override
            public void onEnd() {
                NLog.e(TAG, "上传结束");
                SaveGoodsDetail.runSaveGoodsDetailTaskIfNeed(false);
                mRunning = false;
                stopSelf();
            }

            @Override
            public void onStart() {
                NLog.e(TAG, "开始上传");
            }

            @Override
            public void onUpload(int count, int type) {
                NLog.e(TAG, "上传中 count:" + count + " type:" + type);
            }

            @Override
            public void onUploadFailed() {
                NLog.e(TAG, "上传失败");
            }

            @Override
            public void restart() {
                startUpload();
            }
        });
    }
}
