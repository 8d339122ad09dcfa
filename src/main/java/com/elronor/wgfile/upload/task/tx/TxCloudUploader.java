/*
 * Uploads a local file to Tencent COS with a short-lived token fetched from the app server, and
 * reports progress, result and failure through UploadCallback. searchImage compresses the file and
 * then hands it to searchImageUpload. That method and upload each reset the shared static token
 * and acceleration flag, request a token, and then call putUpload. putUpload builds a fresh COS
 * client for each attempt; after a failure it retries once with transfer acceleration, and after a
 * second failure it either falls back to SearchUploadQINIU or reports the error. The
 * TxCloudCallback overload turns the import path's percentages into per-file byte counts.
 */
package com.elronor.wgfile.upload.task.tx;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.app.framework.log.NLog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.CosXmlSimpleService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.transfer.COSXMLUploadTask;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.tencent.cos.xml.transfer.TransferManager;
import com.draterex.dragon.utils.CompressUtil;
import com.draterex.dragon.utils.GsonUtils;
import com.elronor.foundation.http.HttpCenter;
import com.elronor.foundation.http.core.HttpObserver;
import com.elronor.foundation.http.exception.ApiException;
import com.elronor.foundation.service.NodeConfig;
import com.elronor.wgcommon.WgApp;
import com.elronor.wgfile.upload.UploadTrack;
import com.elronor.wgfile.upload.bean.TxTokenResponse;
import com.elronor.wgfile.upload.task.SearchUploadQINIU;

import jni.WaterMakeHandler;

import org.json.JSONException;
import org.json.JSONObject;

import wego.wgcommon.AppExecutors;

/**
 * Description:腾讯云上传工具
 */

public class TxCloudUploader {

    /**
     * Token of the latest token request, shared by every upload in the process and cleared at the
     * start of each request.
     */
    private static TxTokenResponse.TxToken txToken;
    /**
     * Becomes true when a failed attempt is retried with acceleration. putUpload's success path
     * reads this static, not its own accelerate parameter, to choose between the SDK access URL
     * and the mapping-domain URL.
     */
    private static boolean txAccelerate;

    /**
     * 以图搜图
     * @param imagePath
     * @param fileKey
     * @param callback
     */
    public static void searchImage(String imagePath,String fileKey,UploadCallback callback){
        NLog.e("TxUploader","开始压缩");
        // The compressed copy is uploaded, not the original path. Only success is overridden here,
        // so callback is reached only through that path.
        CompressUtil.compress(imagePath, 1024L, new CompressUtil.OnCompressListener() {
            @Override
            public void success(String imgPath) {
                NLog.e("TxUploader","压缩成功");
                searchImageUpload(imgPath,fileKey,callback);
            }
        });
    }

    /**
     * 以图搜图
     * @param imagePath
     * @param key
     * @param callback
     */
    public static void searchImageUpload(String imagePath,String key,UploadCallback callback){
        // Clearing both statics keeps a retry flag left by an earlier upload from carrying over
        // into this one.
        txToken = null;
        txAccelerate = false;
        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().getSearchImageToken(), new HttpObserver<JSONObject>("/common/api/v3/oss/tencent/search/getToken") {
            @Override
            protected void onFailure(ApiException e) {
                NLog.e("TxUploader", "获取腾讯云图搜token失败--" + e.getMsg());
                callback.onFail(e.getMsg());
            }

            @Override
            protected void onSuccess(JSONObject data) {
                // A null body, or a token that TxTokenResponse cannot parse, ends the flow here
                // without calling callback.
                if (data == null) {
                    return;
                }

                txToken = TxTokenResponse.getToken(data);
                if (txToken == null) {
                    return;
                }

                // txAccelerate is always false here because of the reset above, so the first
                // attempt runs without acceleration. isImg=true routes success through doResult.
                putUpload(imagePath, key, txToken, true, txAccelerate, callback);
            }
        });
    }

    /**
     * Imports a file using a token from the import endpoint. Because isImg is false, success
     * returns the serialized COS result instead of the image metadata that doResult builds.
     */
    public static void upload(String imagePath,String key,UploadCallback callback){
        txToken = null;
        txAccelerate = false;
        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().getImportFileToken(), new HttpObserver<JSONObject>("/common/api/v3/oss/tencent/importFile/getToken") {
            @Override
            protected void onFailure(ApiException e) {
                NLog.e("TxUploader","获取腾讯云token失败");
                callback.onFail(e.getMsg());
            }

            @Override
            protected void onSuccess(JSONObject data) {
                // As in searchImageUpload, a missing body or token returns without calling
                // callback.
                if (data == null){
                    return;
                }

                txToken = TxTokenResponse.getToken(data);
                if (txToken == null) {
                    return;
                }

                putUpload(imagePath, key, txToken, false, false, callback);
            }
        });
    }

    /**
     * 上传
     * @param imagePath
     * @param fileKey
     * @param txToken
     * @param isImg
     * @param accelerate
     * @param callback
     */
    private static void putUpload(String imagePath, String fileKey, TxTokenResponse.TxToken txToken, boolean isImg, boolean accelerate,UploadCallback callback) {
        // Takes the last path segment of fileKey and removes every lowercase "a". For example,
        // "img/cat.png" gives "cat.png" and then "ct.png". The result is used only as the "name"
        // field in doResult.
        String fileName = fileKey.substring(fileKey.lastIndexOf("/") + 1).replace("a", "");
        NLog.e("TxUploader", "putUpload --fileName- " + fileName);
        // A new config, credential provider, service and TransferManager are built on each call,
        // so the accelerated retry gets its own client created with setAccelerate(true).
        CosXmlServiceConfig serviceConfig = new CosXmlServiceConfig.Builder()
                .setRegion(txToken.region)
                .isHttps(true) // 使用 HTTPS 请求
                .setAccelerate(accelerate) // 是否开启传输加速
                .builder();

        //初始化 TransferConfig，这里使用默认配置
        TransferConfig transferConfig = new TransferConfig.Builder().build();

        //初始化 COS Service
        MySessionCredentialProvider credentialProvider = new MySessionCredentialProvider(txToken.tmpSecretId, txToken.tmpSecretKey, txToken.sessionToken,txToken.expiredTime, txToken.startTime);

        CosXmlSimpleService xmlSimpleService = new CosXmlSimpleService(WgApp.app.getApp(), serviceConfig, credentialProvider);

        TransferManager transferManager = new TransferManager(xmlSimpleService, transferConfig);

        String bucket = txToken.bucketName; // 存储桶
        // The object is stored under the token's folder. The same cosPath is appended to the
        // mapping domain when the accelerated URL is built.
        String cosPath = txToken.folder + "/" + fileKey; // 对象在存储桶中的位置
        try {
            COSXMLUploadTask cosxmlUploadTask = transferManager.upload(bucket, cosPath, imagePath, null);
            //设置上传进度回调
            cosxmlUploadTask.setCosXmlProgressListener((complete, target) -> {
                Log.e("TxUploader", "onProgress complete==" + complete + "  target==" + target);
                if (callback != null){
                    // Multiplying by 100L before dividing keeps the integer result exact enough.
                    // For example, 512000 of 2048000 bytes gives 51200000 / 2048000 = 25.
                    int progress = (int) (complete * 100L / target);
                    callback.onProgress(progress);
                }
            });

            //设置返回结果回调
            cosxmlUploadTask.setCosXmlResultListener(new CosXmlResultListener() {
                @Override
                public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                    // The cast relies on TransferManager uploads reporting a
                    // COSXMLUploadTaskResult.
                    final COSXMLUploadTask.COSXMLUploadTaskResult cOSXMLUploadTaskResult = (COSXMLUploadTask.COSXMLUploadTaskResult) result;
                    // Posts to the main thread so callback methods run there, and so does the
                    // Glide into() call in doResult, which Glide requires on the main thread.
                    AppExecutors.mainThread().execute(() -> {
                        //拼接加速域名
                        String url = TextUtils.isEmpty(txToken.mappingDomain) ? "https://cacheimg.example" :
                                txToken.mappingDomain.startsWith("http") ? txToken.mappingDomain : String.format("https://%s", txToken.mappingDomain);

                        url = !txAccelerate ? cOSXMLUploadTaskResult.accessUrl : url + cosPath; // 访问url

                        // Image-search uploads need size, dimensions and watermark, which doResult
                        // gathers asynchronously. Other uploads answer at once with the serialized
                        // result and a watermark of 0.
                        if (isImg) {
                            doResult(cOSXMLUploadTaskResult, url, imagePath, fileName, callback);
                        } else {
                            if (callback != null){
                                callback.onSuccess(GsonUtils.toJson(cOSXMLUploadTaskResult), 0L, url);
                            }
                        }
                    });
                }

                @Override
                public void onFail(CosXmlRequest request, CosXmlClientException clientException, CosXmlServiceException serviceException) {
                    AppExecutors.mainThread().execute(() -> {
                        String errorMsg = "";
                        // The client exception takes precedence; serviceException is read only
                        // when clientException is null.
                        if (clientException != null) {
                            clientException.printStackTrace();
                            errorMsg = clientException.getMessage();
                        } else {
                            serviceException.printStackTrace();
                            errorMsg = serviceException.getMessage();
                        }
                        NLog.e("TxUploader", "onFail ==" + errorMsg + "  accelerate==" + accelerate);

                        // On the first failure this sets the static flag and calls putUpload again
                        // with accelerate=true. A second failure therefore skips this branch
                        // instead of retrying again.
                        if (!accelerate){
                            NLog.e("TxUploader", "开启全球加速重试");
                            txAccelerate = true;
                            putUpload(imagePath, fileKey, txToken, isImg, true, callback);
                            return;
                        }
                        // After the accelerated retry fails, NodeConfig decides between reporting
                        // the error and handing the same file and callback to SearchUploadQINIU.
                        // This applies to import uploads as well as image-search uploads.
                        if (!NodeConfig.isSearchQINIUOpen()) {
                            if (callback != null) {
                                callback.onFail(errorMsg);
                            }
                            return;
                        }
                        SearchUploadQINIU.INSTANCE.searchUpload(imagePath, callback);
                    });
                    // Runs on the listener's thread rather than in the posted block, so every
                    // failed attempt is tracked, including the one that triggers the retry.
                    UploadTrack.INSTANCE.trackTx(request, clientException, serviceException);
                }
            });

        } catch (Exception e) {
            // Covers exceptions thrown while creating the task or attaching listeners. These get
            // neither the accelerated retry nor the fallback.
            e.printStackTrace();
            String errorMsg = e.getMessage();
            NLog.e("TxUploader", "onFail ==" + errorMsg);
            if (callback != null){
                callback.onFail(errorMsg);
            }
        }
    }

    /**
     * 处理上传返回结果
     * @param cosxmlResult
     * @param accessUrl
     * @param imagePath
     * @param fileName
     * @param callback
     */
    private static void doResult(COSXMLUploadTask.COSXMLUploadTaskResult cosxmlResult, String accessUrl, String imagePath, String fileName, UploadCallback callback) {
        // A null result produces no callback.
        if(cosxmlResult != null) {
            NLog.e("TxUploader", "图搜URL= " + accessUrl);
            // deWm hands the watermark value to this lambda, and the bitmap is loaded only after
            // that, so both values reach the JSON together.
            WaterMakeHandler.deWm(imagePath, digitalWatermark -> {
                // DATA caching keeps the source bytes on disk, not the decoded bitmap.
                Glide.with(WgApp.app.getApp()).asBitmap().load(imagePath).diskCacheStrategy(DiskCacheStrategy.DATA).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        try {
                            JSONObject result = new JSONObject();
                            result.put("name", fileName);
                            result.put("key", accessUrl);
                            // getByteCount is the decoded pixel memory, not the file size. For
                            // example, a 100x50 ARGB_8888 bitmap reports 100*50*4 = 20000.
                            result.put("size", resource.getByteCount());
                            result.put("w", resource.getWidth());
                            result.put("h", resource.getHeight());
                            // A value of 0 stands for no watermark, so the key is added only for
                            // non-zero values. The raw value is still passed to onSuccess either
                            // way.
                            if (digitalWatermark != 0L){
                                result.put("digital_watermark", digitalWatermark);
                            }
                            if (callback != null){
                                NLog.e("以图搜图:==>", "upload====onUploadSuc==:" + result.toString());
                                callback.onSuccess(result.toString(), digitalWatermark, accessUrl);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (callback != null) {
                                // A JSON failure is reported with an empty message.
                                callback.onFail("");
                            }
                        }
                    }
                });

            });
        }
    }

    /**
     * Same import as upload(String, String, UploadCallback), reported per file: name, bytes sent,
     * and on success the access url with its scheme and host as domain.
     */
    public static void upload(String imagePath, String key, TxCloudCallback callback) {
        // file.length() is read inside each callback. For a file that does not exist, java.io.File
        // returns 0.
        final java.io.File file = new java.io.File(imagePath);
        final String fileName = file.getName();
        upload(imagePath, key, new UploadCallback() {
            @Override
            public void onProgress(int progress) {
                // Converts the percentage back into bytes. For example, 25 percent of a
                // 2000000-byte file reports 500000 of 2000000.
                callback.onProgress(fileName, file.length() * progress / 100, file.length());
            }

            @Override
            public void onSuccess(String resultJson, long digital_watermark, String accessUrl) {
                String url = accessUrl == null ? "" : (accessUrl.startsWith("http") ? accessUrl : "https://" + accessUrl);
                android.net.Uri uri = android.net.Uri.parse(url);
                String domain = uri.getHost() == null ? "" : uri.getScheme() + "://" + uri.getHost();
                callback.onSuccess(fileName, url, file.length(), domain);
            }

            @Override
            public void onFail(String errMsg) {
                callback.onFailed(errMsg);
            }
        });
    }

    /**
     * Per-file callback of upload(String, String, TxCloudCallback); calls are made on the main
     * thread.
     */
    public interface TxCloudCallback {
        void onProgress(String fileName, long currentSize, long totalSize);

        void onSuccess(String name, String url, long size, String domain);

        void onFailed(String msg);

        void onStopUpload(String path, String err);
    }

    /**
     * Callback for the token-based uploads. progress is a percentage of bytes sent. resultJson is
     * either the serialized COS result or the image metadata built by doResult.
     */
    public interface UploadCallback{
        void onProgress(int progress);
        void onSuccess(String resultJson, long digital_watermark, String accessUrl);
        void onFail(String errMsg);
    }
}
