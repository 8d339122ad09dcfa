/*
 * Connects the image-search feature interface to the app's own media picker, uploader, dialogs,
 * navigation and analytics tracker. queryRecentFile turns the latest file from PhotoProvider into
 * a LocalMedia and reports it through the callback. For a video, it waits until the thumbnail has
 * been written. upload and uploadSearchQINIU share one flow: they check that the path names an
 * existing file, build an UploadTask keyed by UploadHelper.getTempDeleteUploadKey, and forward
 * each uploader outcome to the caller's IUploadListener, with a stopped upload folded into a
 * failure. The other methods are single delegations and keep no state between calls.
 */
package com.draterex;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.app.framework.log.NLog;
import com.draterex.base.uploader.UploadHelper;
import com.draterex.base.uploader.UploadListener;
import com.draterex.base.uploader.UploadTask;
import com.draterex.base.uploader.Uploader;
import com.draterex.dragon.activity.HomeActivity;
import com.draterex.dragon.common.Utils;
import com.draterex.dragon.common.VipObject;
import com.draterex.dragon.customizeInput.Service.PhotoProvider;
import com.draterex.dragon.lib.model.FunctionOptions;
import com.draterex.dragon.lib.model.PictureConfig;
import com.draterex.dragon.statistic.SaStatisticImpl;
import com.draterex.dragon.statistic.SaStatisticUpload;
import com.draterex.dragon.utils.BitmapDecodeUtil;
import com.draterex.dragon.utils.VipDialogConfigUtils;
import com.elronor.shadow.callback.ILocalMediaCallback;
import com.elronor.shadow.callback.ISelectResultCallback;
import com.elronor.shadow.callback.IUploadListener;
import com.elronor.shadow.service.ISearchService;
import com.yalantis.ucrop.entity.LocalMedia;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONObject;

public class SearchServiceImpl implements ISearchService {

    @Override
    public void queryRecentFile(String mimeType, ILocalMediaCallback<Object> localMediaCallback) {

        // The result is delivered only through the lambda, and each branch below calls the
        // callback at most once: with a LocalMedia when a file is found, or with null when none
        // is.
        PhotoProvider.getInstance().queryRecentFile("pref_dynamic_search_file", mimeType, bean -> {

            // A bean with an empty path counts as no result, so the caller then receives null
            // rather than a media entry.
            if (bean != null && !TextUtils.isEmpty(bean.path)) {
                com.yalantis.ucrop.entity.LocalMedia localMedia = new com.yalantis.ucrop.entity.LocalMedia();
                localMedia.setMimeType(bean.mimeType);
                // A missing content uri is stored as an empty string rather than null.
                localMedia.setUri(bean.uri != null ? bean.uri.toString() : "");
                if (bean.type.equals("video")) {
                    // Type 1 is used here for videos and type 0 for images.
                    localMedia.setType(1);
                    BitmapDecodeUtil.getVideoThumb(bean.path, 2, (imagePath) -> {
                        //此处设置imagePath的原因：为了确保当bitmap存储完成再进行设置imagePath的值，提现出视频的缩略图也是存储成功的
                        localMedia.setPath(imagePath);
                        // Both path and videoThumb point at the thumbnail image, so the video's
                        // own bean.path is not carried into the LocalMedia.
                        localMedia.setVideoThumb(imagePath);
                        // A null callback is tolerated in every branch; the lookup still runs and
                        // its result is discarded.
                        if (localMediaCallback != null) {
                            localMediaCallback.onLocalMedia(localMedia);
                        }
                    });
                } else {
                    localMedia.setType(0);
                    localMedia.setPath(bean.path);
                    if (localMediaCallback != null) {
                        localMediaCallback.onLocalMedia(localMedia);
                    }
                }
            } else {
                if (localMediaCallback != null) {
                    localMediaCallback.onLocalMedia(null);
                }
            }
        });
    }

    /**
     * @param activity
     * @param title    标题
     * @param lib      vip参数对象
     * @param vipType  vip弹窗类型
     */
    @Override
    public void showVipDialog(Activity activity, Object lib, String title, int vipType) {
        // Picks the statistics page name: one exact title selects the single-picture window, and
        // any other title, including null or empty, falls back to the image-search window.
        String pageName = !TextUtils.isEmpty(title) && title.equals("文搜引导图搜") ? "single_picture_search_window" : "image_search_window";
        // The dialog config is a shared singleton, so setTitle has to run before showVipDialog for
        // this title to apply.
        VipDialogConfigUtils.getInstance().setTitle(title, "以图搜图", "?vip_from=imgsearch");
        // lib is cast to VipObject without a check, so any other type throws ClassCastException;
        // only a WeakReference to the activity is handed to the dialog helper.
        VipDialogConfigUtils.getInstance().showVipDialog(new WeakReference<>(activity), null, (VipObject) lib, vipType, pageName, null);
    }

    @Override
    public void enterSelectMedia(Activity activity, int channel, int type, int maxSelectNum, int selectMode, ISelectResultCallback<Object> callback) {
        // Only channel, type, max count and select mode come from the caller; everything else,
        // including camera on and crop off, is fixed for every search pick.
        FunctionOptions options = new FunctionOptions.Builder()
                .setChannel(channel)
                // 需要裁剪时往构建器逐一传入相关参数配置即可
                .setType(type)//开启图片or视频
                .setMaxSelectNum(maxSelectNum)//图片最大选择值
                .setSelectMode(selectMode)
                .setVideoS(300)
                .setShowCamera(true)
                .setEnablePreview(true)// 是否预览图片
                .setEnableCrop(false)// 是否裁剪
                .setRecordVideoDefinition(1)//视频清晰度
                .setRecordVideoSecond(30)//录制视频秒数
                .setCheckNumMode(true)//是否显示序号
                .setImageSpanCount(4)
                .setNumComplete(false)//多选 是否返回消息不刷新
                .setNoNeedCopy(true)//不需要拷贝
                .create();

        // PictureConfig is a singleton, so init must precede openPhoto. Both result overloads pass
        // the selection to the caller's callback unchanged.
        PictureConfig.getInstance().init(options).openPhoto(activity, new PictureConfig.OnSelectResultCallback() {
            @Override
            public void onSelectSuccess(List<LocalMedia> list) {
                callback.onSelectSuccess(list);
            }

            @Override
            public void onSelectSuccess(LocalMedia entity) {
                callback.onSelectSuccess(entity);
            }
        });
    }

    @Override
    public void jumpToHomeActivity(Activity activity, String songId) {
        Intent intent = new Intent();
        intent.setClass(activity, HomeActivity.class);
        // songId travels under the ACT_ALBUM_ID extra; no flags are set, so HomeActivity opens in
        // the calling activity's task.
        intent.putExtra("ACT_ALBUM_ID", songId);
        activity.startActivity(intent);
    }

    @Override
    public void searchImage(JSONObject jsonObject) {
        // Each search* method posts one fixed event name to the shared tracker; searchTrack lets
        // the caller supply the event key instead.
        SaStatisticImpl.Companion.getInstance().track(SaStatisticUpload.SEARCH_IMAGE, jsonObject);
    }

    @Override
    public void searchCardShow(JSONObject jsonObject) {
        SaStatisticImpl.Companion.getInstance().track(SaStatisticUpload.SEARCH_CARD_SHOW, jsonObject);
    }

    @Override
    public void searchCardClick(JSONObject jsonObject) {
        SaStatisticImpl.Companion.getInstance().track(SaStatisticUpload.SEARCH_CARD_CLICK, jsonObject);
    }

    @Override
    public void searchCategoryClick(JSONObject jsonObject) {
        SaStatisticImpl.Companion.getInstance().track(SaStatisticUpload.SEARCH_CATEGORY_CLICK, jsonObject);
    }

    @Override
    public void searchTrack(String key, JSONObject jsonObject) {
        SaStatisticImpl.Companion.getInstance().track(key, jsonObject);
    }

    @Override
    public void jumpToWebViewActivity(Activity activity, String songId) {
        // songId is handed to the web view opener as its URL argument.
        Utils.openURLByNewWebview(activity, songId);
    }


    @Override
    public void upload(String path, String songId, boolean isSub, IUploadListener<File> uploadListener) {
        // file stays null for a null or empty path, which goes straight to the failure branch
        // without touching the file system.
        File file = null;
        if (!TextUtils.isEmpty(path)) {
            file = new File(path);
        }
        if (file != null && file.exists()) {
            // The object key is derived from the local path here, while the failure branch derives
            // its key from songId instead.
            String uploadKey = UploadHelper.getTempDeleteUploadKey(path);
            NLog.e("以图搜图:==>", "path:" + path);
            // A new Uploader is built per call, so uploads started from this class share no
            // uploader instance.
            Uploader uploader = new Uploader(false);
            // The loading UI is suppressed; the trailing false and isSub are passed to
            // Uploader.upload unchanged.
            uploader.upload(UploadTask.create(file)
                    .setKey(uploadKey)
                    .showloading(false)
                    .setListener(new UploadListener<File>() {
                        @Override
                        public void onUploadSuc(File data, String url, String path, String objectKey) {
                            uploadListener.onUploadSuc(data, url, path, objectKey);
                        }

                        @Override
                        public void onUploadFailed(File uploadFile, String code, String msg) {
                            uploadListener.onUploadFailed(uploadFile, code, msg);
                        }

                        @Override
                        public void onStopUpload(File data, String errMsg) {
                            // A stopped upload is reported as a failure with empty code and
                            // message; errMsg is not passed on.
                            uploadListener.onUploadFailed(data, "", "");
                        }

                        @Override
                        public File doBeforeUpload(File uploadFile) {
                            // The file is uploaded as-is, with no preprocessing step.
                            return uploadFile;
                        }
                    }).build(), false, isSub);
        } else {
            // Without an existing file, the listener fails at once on the calling thread, with a
            // null file and the songId-based key in the code slot.
            uploadListener.onUploadFailed(null, UploadHelper.getTempDeleteUploadKey(songId), "");
        }
    }

    /**
     * Same flow as upload; the only difference is that needRetry is also passed to
     * Uploader.upload.
     */
    @Override
    public void uploadSearchQINIU(String path, String songId, boolean isSub, boolean needRetry, IUploadListener<File> uploadListener) {
        File file = null;
        if (!TextUtils.isEmpty(path)) {
            file = new File(path);
        }
        if (file != null && file.exists()) {
            String uploadKey = UploadHelper.getTempDeleteUploadKey(path);
            NLog.e("以图搜图:==>", "path:" + path);
            Uploader uploader = new Uploader(false);
            uploader.upload(UploadTask.create(file)
                    .setKey(uploadKey)
                    .showloading(false)
                    .setListener(new UploadListener<File>() {
                        @Override
                        public void onUploadSuc(File data, String url, String path, String objectKey) {
                            uploadListener.onUploadSuc(data, url, path, objectKey);
                        }

                        @Override
                        public void onUploadFailed(File uploadFile, String code, String msg) {
                            uploadListener.onUploadFailed(uploadFile, code, msg);
                        }

                        @Override
                        public void onStopUpload(File data, String errMsg) {
                            uploadListener.onUploadFailed(data, "", "");
                        }

                        @Override
                        public File doBeforeUpload(File uploadFile) {
                            return uploadFile;
                        }
                    }).build(), false, isSub, needRetry);
        } else {
            // As in upload, the failure carries the songId-derived key as its code and an empty
            // message.
            uploadListener.onUploadFailed(null, UploadHelper.getTempDeleteUploadKey(songId), "");
        }
    }
}
