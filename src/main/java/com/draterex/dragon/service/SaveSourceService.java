package com.draterex.dragon.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.elronor.wgfile.upload.UploadSource;

/**
 * Uploads the media of one saved goods group (extra "groupId"; without it the pending groups in
 * the database) and posts them to the goods.
 */
public class SaveSourceService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String groupId = intent == null ? null : intent.getStringExtra("groupId");
        boolean isNewGoods = intent != null && intent.getBooleanExtra("isNewGoods", false);
        UploadSource uploadSource = UploadSource.getInstance();
        uploadSource.setIsNewGoods(isNewGoods);
        uploadSource.upload(groupId);
        return START_NOT_STICKY;
    }
}
