/*
 * Entry points for saving media from share data, a single URL or a goods item. Public flows first
 * show a storage permission dialog and stop with a toast if it is refused. Otherwise they may show
 * a loading indicator, build DownloadModel lists through SaveRepository, fetch a digital watermark
 * for images and hand the models to the DownloadCenter singleton. Results come back through
 * FileHandleCallback, where the UI wrappers hide the indicator and show toasts. When album and
 * item ids are present, a fans download is also reported through INetService.
 */
package com.elronor.wgfile.download;

import android.app.Activity;
import android.text.TextUtils;

import com.lb.event.lbbus.WgBus;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.bean.DigitalWatermarkBean;
import com.draterex.dragon.bean.GoodsListBean;
import com.draterex.dragon.common.share.CallBack;
import com.draterex.dragon.share.ShareData;
import com.draterex.dragon.utils.ToastUtils;
import com.draterex.dragon.widget.CommonProgressDialog;
import com.elronor.shadow.Shadow;
import com.elronor.shadow.service.INetService;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wgcommon.WgApp;
import com.elronor.wgdialog.dialog.StorePermissionDialog;
import com.elronor.wgfile.download.model.DownloadModel;
import com.elronor.wgfile.download.model.DownloadResultModel;
import com.elronor.wgfile.save.model.SaveRepository;
import com.elronor.wgfile.upload.model.FileHandleCallback;

import java.util.ArrayList;
import java.util.List;

public class DownloadManager {

    /**
     * Holds no state, so each call simply returns a fresh instance.
     */
    public static DownloadManager create() {
        return new DownloadManager();
    }

    /**
     * 单个信息下载
     *
     * @param url
     * @param isVideo
     * @param callback
     */
    public void singleDownload(String url, boolean isVideo, OnDownloadCallback callback) {
        StorePermissionDialog.createAndShow(BaseActivity.topActivity(), (isAllow, message) -> {
            // On refusal the callback is never invoked, so callers get neither onSuccess nor
            // onFailed.
            if (!isAllow) {
                ToastUtils.showShort("拒绝权限将无法正常下载");
                return;
            }
            BaseActivity.showProcessDialog();
            downloadSingle(url, isVideo, list -> singleDownloadResult(list, callback));
        });
    }

    /**
     * Closes the dialog opened by the caller, then reports a null or empty list as failure;
     * otherwise only the first result's media path is shown.
     */
    private void singleDownloadResult(List<DownloadResultModel> list, OnDownloadCallback callback) {
        BaseActivity.hideProcessDialog();
        if (list == null || list.isEmpty()) {
            if (null != callback) {
                callback.onFailed();
            }
            ToastUtils.showShort("下载失败");
            return;
        }
        DownloadResultModel model = list.get(0);
        if (null != callback) {
            callback.onSuccess();
        }
        ToastUtils.showShort("图片已保存至: " + model.getMediaPath());
    }

    /**
     * 单个信息下载 非分享的快速下载
     *
     * @param bean
     */
    public void singleDownload(GoodsListBean bean) {
        StorePermissionDialog.createAndShow(BaseActivity.topActivity(), (isAllow, message) -> {
            if (!isAllow) {
                ToastUtils.showShort("拒绝权限将无法正常下载");
                return;
            }
            BaseActivity.showProcessDialog();
            // No caller callback is passed here, so the outcome is reported only through toasts.
            downloadSingle(bean, list -> singleDownloadResult(list, null));
        });
    }

    /**
     * 多个信息下载
     *
     * @param shareData
     * @param activity
     */
    public void batchDownload(ShareData shareData, Activity activity) {
        StorePermissionDialog.createAndShow(activity, (isAllow, message) -> {
            if (!isAllow) {
                ToastUtils.showShort("拒绝权限将无法正常下载");
                return;
            }
            CommonProgressDialog.showProgressDialog(activity);
            download(shareData, list -> {
                // The progress dialog is hidden first, before any result handling.
                CommonProgressDialog.hideProgressDialog();
                // The title is copied even when the download failed.
                if (!TextUtils.isEmpty(shareData.title)) {
                    WgApp.copyText(shareData.title);
                }
                if (list.isEmpty()) {
                    ToastUtils.showShort("下载失败");
                } else {
                    // Any non-empty result list counts as success, even if some items were not
                    // saved.
                    WgBus.post("reset_menu_enable");
                    if (shareData.isShareToWechat) {
                        Shadow.getService(ICommonService.class).showGoodsOperateToast(1, "");
                    }
                }
            });
        });
    }

    /**
     * 多个信息下载
     *
     * @param activity
     * @param shareData
     * @param callback
     */
    public void batchDownload(Activity activity, ShareData shareData, FileHandleCallback<DownloadResultModel> callback) {
        StorePermissionDialog.createAndShow(activity, (isAllow, message) -> {
            if (!isAllow) {
                ToastUtils.showShort("拒绝权限将无法正常下载");
                return;
            }
            CommonProgressDialog.showProgressDialog(activity);
            download(shareData, list -> {
                CommonProgressDialog.hideProgressDialog();
                // The callback is invoked without a null check, so it must be non-null.
                callback.callback(list);
            });
        });
    }

    /**
     * 多个信息下载 不产生loading type内部做完了权限处理
     *
     * @param activity
     * @param shareData
     * @param callback
     */
    public void batchDownloadNoLoading(Activity activity, ShareData shareData, FileHandleCallback<DownloadResultModel> callback) {
        StorePermissionDialog.createAndShow(activity, (isAllow, message) -> {
            if (!isAllow) {
                ToastUtils.showShort("拒绝权限将无法正常下载");
                return;
            }
            // No indicator is shown; the caller's callback also receives progress updates
            // directly.
            download(shareData, callback);
        });
    }

    /**
     * 单个信息下载
     *
     * @param url
     * @param isVideo
     * @param callback
     */
    public void downloadSingle(String url, boolean isVideo, FileHandleCallback<DownloadResultModel> callback) {
        // Goods and shop ids are null because only the URL is known.
        DownloadModel downloadModel = SaveRepository.getDownloadModel(null, null, url, isVideo);
        doSingleDownload(callback, downloadModel);
    }

    /**
     * 单个信息下载
     *
     * @param callback
     */
    private void downloadSingle(GoodsListBean bean, FileHandleCallback<DownloadResultModel> callback) {
        // Goods type 1 selects the video path, which skips the watermark lookup.
        DownloadModel downloadModel = SaveRepository.getDownloadModel(bean.getGoods_id(), bean.getShop_id(), bean.getOriUrl(), bean.getGoodsType() == 1);
        doSingleDownload(callback, downloadModel);
    }

    /**
     * 多个信息下载
     *
     * @param callback
     */
    public void download(ShareData shareData, FileHandleCallback<DownloadResultModel> callback) {
        // For the listed share types with word-to-pic enabled, shares whose type is not 1 first
        // wait for getAntiFoldBitmap; its bitmap is ignored here, so the call only gates the start
        // of the download.
        if (Shadow.getService(ICommonService.class).isWordToPic()
                && (shareData.newShareType == 102
                || shareData.newShareType == 137
                || shareData.newShareType == 138
                || shareData.newShareType == 136
                || shareData.newShareType == 124)) {
            if (shareData.type == 1) {
                toDownload(shareData, callback);
            }else{
                Shadow.getService(ICommonService.class).getAntiFoldBitmap(BaseActivity.topActivity(), shareData, bitmap -> toDownload(shareData, callback));
            }
        } else {
            toDownload(shareData, callback);
        }
    }

    private void toDownload(ShareData shareData, FileHandleCallback<DownloadResultModel> callback) {
        List<DownloadModel> models = SaveRepository.getDownloadModels(shareData);
        // With nothing to download, the callback gets an empty list at once on the calling thread,
        // and no fans download is reported.
        if (models.isEmpty()) {
            callback.callback(new ArrayList<>());
            return;
        }
        downloadWithDigital(shareData, callback, models);
        // The fans report is sent right after the download starts, without waiting for its result.
        if (!TextUtils.isEmpty(shareData.album_id) && !TextUtils.isEmpty(shareData.item_id)) {
            Shadow.getService(INetService.class).fansDownload(shareData.album_id, shareData.item_id);
        }
    }

    private void doSingleDownload(FileHandleCallback<DownloadResultModel> callback, DownloadModel downloadModel) {
        List<DownloadModel> models = new ArrayList<>();
        models.add(downloadModel);
        if (downloadModel.isVideo()) {//视频需要直接下载
            DownloadCenter.getInstance().download(models, callback);
        } else {//添加盲水印
            downloadWithDigital(downloadModel.shareData, callback, models);
        }
        // The fans report only happens when the model carries share data with both album and item
        // ids.
        if (null != downloadModel.shareData) {
            if (!TextUtils.isEmpty(downloadModel.shareData.album_id) && !TextUtils.isEmpty(downloadModel.shareData.item_id)) {
                Shadow.getService(INetService.class).fansDownload(downloadModel.shareData.album_id, downloadModel.shareData.item_id);
            }
        }
    }

    private void downloadWithDigital(ShareData shareData, FileHandleCallback<DownloadResultModel> callback, List<DownloadModel> models) {
        // The download starts whether the watermark lookup succeeds or fails; a returned watermark
        // is written onto shareData before DownloadCenter is called, and failure leaves the
        // existing value unchanged.
        SaveRepository.getDigitalWatermark(shareData, new
                CallBack<DigitalWatermarkBean, Integer>() {
                    @Override
                    public void success(DigitalWatermarkBean digitalWatermarkBean, Integer o) {
                        if (digitalWatermarkBean != null) {
                            shareData.digital_watermark = digitalWatermarkBean.digital_watermark;
                        }
                        DownloadCenter.getInstance().download(models, callback);
                    }

                    @Override
                    public void failed(DigitalWatermarkBean digitalWatermarkBean, Integer o) {
                        DownloadCenter.getInstance().download(models, callback);
                    }
                });
    }

}
