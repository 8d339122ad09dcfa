/*
 * Handles the end of one storage-SDK upload of a ThemeImageOnly record. On success it reads size,
 * width and height from the JSON response, writes the public URL into the local DAO, and then
 * either starts the goods-detail save task or posts the URL to the app server through
 * MotifyImgUrlProvider. On failure it deletes the record or resets it to pending. The
 * AtomicInteger passed in is decremented by release(), and when it reaches zero the listener's
 * restart() runs, so one counter can span several handlers in a batch.
 */
package com.draterex.base.uploader;

import android.text.TextUtils;

import com.app.framework.log.NLog;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.draterex.base.http.JsonLoader;
import com.draterex.base.utils.FileUtil;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.common.Utils;
import com.draterex.dragon.common.share.CallBack;
import com.draterex.dragon.db.ThemeImageOnly;
import com.draterex.dragon.db.UserThemeImageOnlyDao;
import com.draterex.dragon.userProvider.MotifyImgUrlProvider;
import com.elronor.wgfile.save.model.SaveGoodsDetail;
import com.elronor.wgfile.upload.UploadTrack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class UpLoadCompletionHandler implements UpCompletionHandler {

    private static String TAG = "ImageUploader==>";

    /**
     * Carries the upload token, the mapping domain and the ThemeImageOnly row this handler
     * finishes.
     */
    private final ImageUploader.UploadBean waterBindBean;
    /**
     * Supplied by the caller so several handlers can count down the same batch.
     */
    private final AtomicInteger uploadCount;
    private final ImageUploader.OnUploadListener onUploadListener;

    public UpLoadCompletionHandler(ImageUploader.UploadBean waterBindBean, AtomicInteger uploadCount, ImageUploader.OnUploadListener onUploadListener) {
        this.waterBindBean = waterBindBean;
        this.uploadCount = uploadCount;
        this.onUploadListener = onUploadListener;
    }

    @Override
    public void complete(String key, ResponseInfo responseInfo, JSONObject response) {
        // Runs first so the progress dialog closes on both the success and the failure path.
        BaseActivity.hideProcessDialog();
        if (response != null) {
            NLog.e(TAG, "uploadToken:" + waterBindBean.token + " response:" + response.toString());
        }

        if (responseInfo != null) {
            NLog.e(TAG, "uploadToken:" + waterBindBean.token + " ResponseInfo:" + responseInfo.toString());
        }

        // In the success branch, nothing further happens when the returned key is empty.
        if (responseInfo.isOK()) {
            NLog.e(TAG, "upload_key 成功===>" + key);
            if (!TextUtils.isEmpty(key)) {
                // Image type 2 is a video, whose compressed temp copy is no longer needed once the
                // upload has completed.
                if (waterBindBean.themeImageOnly.getImg_type() == 2) {
                    delVideoTempFile(waterBindBean.themeImageOnly);//删除七牛回调后的视频压缩文件
                }
                NLog.e(TAG, "upload_key 成功==waterBindBean.themeImageOnly=>" + waterBindBean.themeImageOnly.getImg_url());
                NLog.e(TAG, "upload_key 成功==waterBindBean.themeImageOnly getImg_url_qiniu=>" + waterBindBean.themeImageOnly.getImg_url_qiniu());
                NLog.e(TAG, "upload_key 成功==url=>" + UploadUtil.getMappingDomain(waterBindBean) + key);
                // These defaults of 0, 0 and "" are kept when the response lacks a field or holds
                // the text "null".
                int width = 0;
                int height = 0;
                String size_new = "";
                if (response != null) {
                    // A parse failure is caught, and values parsed earlier are kept. For example,
                    // with "w":"640" and "h":"1.5", width becomes 640 and height stays 0.
                    try {
                        if (response.has("size")) {
                            size_new = response.optString("size");
                        }

                        if (response.has("w")) {
                            String sw = response.optString("w");
                            // The "null" text check covers a JSON null, which optString renders as
                            // the string "null".
                            if (!TextUtils.isEmpty(sw) && !sw.equals("null")) {
                                width = Integer.parseInt(sw.trim());
                            }
                        }
                        if (response.has("h")) {
                            String sh = response.optString("h");
                            if (!TextUtils.isEmpty(sh) && !sh.equals("null")) {
                                height = Integer.parseInt(sh.trim());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The stored URL is the mapping domain with a trailing slash plus the key. For
                // example, domain "cdn" and key "a.jpg" give "cdn/a.jpg". The DAO returns the
                // updated row, or null.
                ThemeImageOnly updateImageURL = UserThemeImageOnlyDao.updateImageURL(waterBindBean.themeImageOnly.getId(), width, height, size_new,
                        UploadUtil.getMappingDomain(waterBindBean) + key, false);
                if (updateImageURL != null) {
                    NLog.e("SAVE_DETAIL" ,"图片上传到七牛成功:"+ updateImageURL.toString());
                    if (updateImageURL.getFrom() == ThemeImageOnly.FROM_TYPE_GOODS_DETAIL) {
                        SaveGoodsDetail.runSaveGoodsDetailTaskIfNeed(true);
                    } else {
                        List<ThemeImageOnly> itemsURL = new ArrayList<>();
                        // The in-memory row is marked as running before the server post starts.
                        updateImageURL.setUpload(ThemeImageOnly.TYPE_UPLOAD_UPDATE_RUNNING);
                        itemsURL.add(updateImageURL);
                        postImageToService(itemsURL, false, new CallBack() {
                            @Override
                            public void success(Object obj, Object extraObj) {
                                release(onUploadListener, true);
                            }

                            @Override
                            public void failed(Object obj, Object extraObj) {
                                // release(false) also fires onUploadFailed. The row is then saved
                                // back as storage-uploaded, so the server post is recorded as not
                                // done.
                                release(onUploadListener, false);
                                List<ThemeImageOnly> list = new ArrayList<>();
                                updateImageURL.setUpload(ThemeImageOnly.TYPE_UPLOAD_QINIU_SUCCESS);
                                list.add(updateImageURL);
                                UserThemeImageOnlyDao.updateImageList(list);
                            }
                        });
                    }
                } else {
                    // When no row was updated, the batch counter still counts this upload as a
                    // success.
                    release(onUploadListener, true);
                }
            }
        } else {
            NLog.e(TAG, "upload_complete 失败===>" + responseInfo.statusCode);
            int errorCode = responseInfo.statusCode;
            String error = "";
            //上传到七牛云失败且状态码为403/404/413时，删除本地图片记录
            if (responseInfo.statusCode == 403 ||
                    responseInfo.statusCode == 404
                    || responseInfo.statusCode == 413) {
                UserThemeImageOnlyDao.deleteThemeImageOnly(waterBindBean.themeImageOnly.getId());//图片也不能要了
            } else {
                if (!TextUtils.isEmpty(responseInfo.error)) {
                    error = responseInfo.error;
                }
                NLog.e(TAG, "upload_complete 更新图片状态" + responseInfo.statusCode + "\n error:" + error);
                List<ThemeImageOnly> list = new ArrayList<>();
                waterBindBean.themeImageOnly.setUpload(ThemeImageOnly.TYPE_UPLOAD_PENDDING);
                list.add(waterBindBean.themeImageOnly);
                UserThemeImageOnlyDao.updateImageList(list);
            }
            // Both failure branches count down with success false and report the response to
            // UploadTrack.
            release(onUploadListener, false);
            UploadTrack.INSTANCE.trackQiNiu(responseInfo);
        }
    }

    /**
     * The temp file name is "temp-" plus the file name of img_url, placed in the video directory.
     */
    private void delVideoTempFile(ThemeImageOnly themeImageOnly) {
        File video = new File(FileUtil.getWsxcVideoFile("temp-" + Utils.getFileName(themeImageOnly.getImg_url())));
        Utils.delFile(video);
    }

    /******************************
     * 直接post 给服务端加上七牛云返回的图片地址
     *******************************/
    private void postImageToService(final List<ThemeImageOnly> itemsURL, boolean isLast, CallBack callBack) {
        //直接post 给服务端 加上七牛云返回的图片地址
        NLog.e(TAG, "postImageToService:" + itemsURL.get(0).getImg_url() + " goodsId:" + itemsURL.get(0).getTheme_id());
        // The callback is attached to the provider before load() sends the request, so the server
        // result reaches success or failed.
        MotifyImgUrlProvider motifyImgUrlProvider = new MotifyImgUrlProvider(itemsURL, isLast);
        JsonLoader loader = new JsonLoader(motifyImgUrlProvider);
        motifyImgUrlProvider.setCompleteListener(callBack);
        loader.load();
    }


    /**
     * A failure first calls onUploadFailed, and then the counter is decremented either way.
     * Starting from 3, three calls give 2, 1 and 0, and restart() runs once at 0. A null listener
     * skips the callbacks but still decrements the counter.
     */
    public void release(ImageUploader.OnUploadListener listener, boolean success) {
        NLog.e("SAVE_DETAIL","保存商品主图片到服务器:"+uploadCount.get());
        if(listener!=null&& !success){
            listener.onUploadFailed();
        }
        if (uploadCount.decrementAndGet() == 0) {
            NLog.e("SAVE_DETAIL","保存商品主图片到服务器:restart");
            if (listener != null) {
                listener.restart();
            }
        }
    }

}
