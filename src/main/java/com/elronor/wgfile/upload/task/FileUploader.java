/*
 * Uploads local files to Qiniu storage through one UploadManager whose zone is read from the
 * stored "pref_zone_type" preference when the instance is built. toUpload and toAsyncUpload start
 * an upload without waiting for it, and wrap the caller's handler through UploadTrack's proxy.
 * toSynUpload waits for the result, passes a non-null ResponseInfo to UploadTrack.trackQiNiu and
 * returns it. The two token-based methods pick the image or video token bean by the isVideo flag.
 * They stop without uploading when the bean or its session token is missing.
 */
package com.elronor.wgfile.upload.task;

import android.text.TextUtils;

import com.app.framework.log.NLog;
import com.app.framework.util.PrefsUtils;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.common.Zone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.bean.UploadTokenBean;
import com.elronor.wgfile.upload.UploadTrack;

import java.io.File;

public class FileUploader {
    /**
     * Stored preference values: 0 to 4 map in order to the five FixedZone entries in
     * initUploadManager, and any other value leaves the zone null.
     */
    private static final int TYPE_ZONE_0 = 0;
    private static final int TYPE_ZONE_1 = 1;
    private static final int TYPE_ZONE_2 = 2;
    private static final int TYPE_ZONE_3 = 3;
    private static final int TYPE_ZONE_4 = 4;

    private static final String TAG = FileUploader.class.getSimpleName();

    /**
     * Built once in the constructor and used by every upload method, so a later preference change
     * only affects instances created after it.
     */
    private UploadManager mUploadManager;

    /**
     * Adds no methods to UpCompletionHandler; toUpload accepts any implementation and wraps it
     * with UploadTrack's proxy.
     */
    public interface UploadCallback extends UpCompletionHandler {
    }

    public FileUploader() {
        initUploadManager();
    }

    /**
     * Holder idiom: INSTANCE is created on the first getInstance call under the JVM's
     * class-initialization lock, so the zone preference is read at that moment. The public
     * constructor still lets other code build separate instances.
     */
    private static class SingleTonHolder {
        private static final FileUploader INSTANCE = new FileUploader();
    }

    public static FileUploader getInstance() {
        return SingleTonHolder.INSTANCE;
    }


    private void initUploadManager() {
        // Uses the current top activity as context; 0 is the default when the key is absent, which
        // selects FixedZone.zone0.
        int zoneType = PrefsUtils.loadPrefInt(BaseActivity.topActivity(),
                "pref_zone_type", 0);
        Zone zone = null;
        switch (zoneType) {
            case TYPE_ZONE_0:
                zone = FixedZone.zone0;
                break;
            case TYPE_ZONE_1:
                zone = FixedZone.zone1;
                break;
            case TYPE_ZONE_2:
                zone = FixedZone.zone2;
                break;
            case TYPE_ZONE_3:
                zone = FixedZone.zoneNa0;
                break;
            case TYPE_ZONE_4:
                zone = FixedZone.zoneAs0;
                break;
            default:
                zone = null;
        }

        // HTTPS is set for every zone; the null zone from the default branch goes to the builder
        // unchanged.
        Configuration config = new Configuration.Builder()
                .zone(zone)
                .useHttps(true)
                .build();

        mUploadManager = new UploadManager(config);
    }

    public void toUpload(String path, String key, String uploadToken, UploadCallback callback) {
        // Key and token are used exactly as given, with no folder prefix; the trailing null means
        // no extra upload options.
        mUploadManager.put(new File(path), key, uploadToken, UploadTrack.INSTANCE.proxyUpCompletionHandler(callback), null);
    }


    /**
     * 同步上传
     */
    public ResponseInfo toSynUpload(boolean isVideo, String file, String uploadKey, UploadTokenBean imageTokenBean,
                                    UploadTokenBean videoTokenBean) {
        // All three checks run before any network call; for example, isVideo true with only an
        // image bean returns null at the second check.
        if (TextUtils.isEmpty(file) || TextUtils.isEmpty(uploadKey) || (imageTokenBean == null && videoTokenBean == null)) {
            return null;
        }
        if (isVideo && (videoTokenBean == null || TextUtils.isEmpty(videoTokenBean.getSessionToken()))) {
            return null;
        }
        if (!isVideo && (imageTokenBean == null || TextUtils.isEmpty(imageTokenBean.getSessionToken()))) {
            return null;
        }
        String sessionToken;
        if (isVideo) {
            sessionToken = videoTokenBean.getSessionToken();
        } else {
            sessionToken = imageTokenBean.getSessionToken();
        }

        NLog.e(TAG, "uploadFile:" + file + "  fileKey:" + uploadKey);
        // Blocks the calling thread until the SDK answers; the key is used as given, so the caller
        // must already include any folder prefix.
        ResponseInfo responseInfo = mUploadManager.syncPut(new File(file), uploadKey, sessionToken, null);
        if (responseInfo == null) {
            return null;
        }
        NLog.e(TAG, "ResponseInfo:" + responseInfo.toString());
        UploadTrack.INSTANCE.trackQiNiu(responseInfo);
        return responseInfo;
    }

    /**
     * 异步上传
     */
    public void toAsyncUpload(boolean isVideo, String file, String fileKey, UploadTokenBean imageTokenBean,
                              UploadTokenBean videoTokenBean, UpCompletionHandler callback) {
        if (TextUtils.isEmpty(file) || TextUtils.isEmpty(fileKey) || (imageTokenBean == null && videoTokenBean == null)) {
            return;
        }
        if (isVideo && (videoTokenBean == null || TextUtils.isEmpty(videoTokenBean.getSessionToken()))) {
            return;
        }
        if (!isVideo && (imageTokenBean == null || TextUtils.isEmpty(imageTokenBean.getSessionToken()))) {
            return;
        }

        final String uploadFile;
        final String sessionToken;
        if (isVideo) {
            // Unlike toSynUpload, this prefixes the key with the chosen bean's folder, e.g. folder
            // "a" and key "b.jpg" give "a/b.jpg".
            uploadFile = videoTokenBean.getFolder() + "/" + fileKey;
            sessionToken = videoTokenBean.getSessionToken();
        } else {
            uploadFile = imageTokenBean.getFolder() + "/" + fileKey;
            sessionToken = imageTokenBean.getSessionToken();
        }


        mUploadManager.put(new File(file), uploadFile, sessionToken,
                UploadTrack.INSTANCE.proxyUpCompletionHandler(callback), null);

    }


}
