/*
 * Runs one batch share of a product to WeChat Moments, either fire-and-forget through run() with a
 * Callback, or through call() as a Callable whose Future completes only when the task is judged
 * finished. doRun picks a flow from holdShareType. Most flows first call the common service's
 * doShareAppProvider, then build the media on success (poster, jigsaw, split poster, composed
 * video or plain images), download it with batchDownload and pass the resulting URIs and URL map
 * to shareToWechatCircle. With useCache, a flow that finds stored URIs on the data skips building
 * and downloading, and fresh downloads are written back onto the caller's data. A lifecycle
 * listener registered after each run waits for the app to return to the foreground; it then shares
 * a held-back video as a second step, or releases the latch that call() waits on.
 */
package com.elronor.share.batch.logic;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.app.framework.util.AppUtils;
import com.app.framework.util.PrefsUtils;
import com.lb.event.lbbus.WgBus;
import com.draterex.dragon.Constants;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.share.ShareData;
import com.draterex.dragon.widget.CommonProgressDialog;
import com.elronor.shadow.Shadow;
import com.elronor.share.IShareService;
import com.elronor.share.WgShare;
import com.elronor.share.batch.log.ShareLog;
import com.elronor.wgcommon.ActivityLifecycleCallbacksImpl;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wgcommon.WgApp;
import com.elronor.wgfile.WgFileSave;
import com.elronor.wgfile.download.model.DownloadResultModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

import wego.wgcommon.AppExecutors;

/**
 * 按类型批量分享到朋友圈
 */
public class WechatCircleShareTask implements Callable<Boolean>, Runnable {

    /**
     * Working object returned by ShareData.clone, with holdShareType written onto it. Every flow
     * changes this object (type, mSelectedImg, videoURL), not the caller's data.
     */
    private final ShareData shareData;
    /**
     * The caller's object. Download results are written back into it (batchMediaUri,
     * batchMediaUrl, videoData), so a later task built from it with useCache true can share
     * without downloading again.
     */
    private final ShareData srcShareData;
    /**
     * When true, each flow checks batchMediaUri first and, on a hit, shares through cacheShare
     * instead of transferring and downloading.
     */
    private final boolean useCache;//是否使用已缓存的分享文件

    private Callback callback;
    /**
     * Selects the flow in doRun. The foreground listener also reads it, and only the value 2 can
     * start the follow-up video share.
     */
    private final int holdShareType;
    /**
     * Passed unchanged to every doShareAppProvider call.
     */
    private boolean noShareTime;
    /**
     * Guards the foreground listener. doRun sets it to true, and the listener sets it to false
     * once it releases the latch, after which later resumes return early.
     */
    private final AtomicBoolean isRun = new AtomicBoolean(true);
    private Activity curActivity;

    /**
     * Held-back video part, used only when useCache is false. handleDownloadAndShare fills it for
     * type 4 goods, and the foreground listener consumes it and then sets it to null.
     */
    private ShareData videoData;

    /**
     * Count of one. call() blocks on it. It is released by the failure branches, by shareText when
     * there is no title, and by the foreground listener once nothing is left to share. Counting
     * down past zero has no effect.
     */
    private final CountDownLatch latch = new CountDownLatch(1);

    public WechatCircleShareTask(ShareData shareData, int holdShareType, boolean useCache) {
        this.holdShareType = holdShareType;
        this.srcShareData = shareData;
        this.shareData = ShareData.clone(shareData);
        // Written onto the copy so that the listener's check of shareData.holdShareType sees the
        // same type.
        this.shareData.holdShareType = holdShareType;
        this.useCache = useCache;
        //Android Q 以下不插入媒体库
        this.shareData.doNotInsertMedia = !AppUtils.isAndroidQUp();
    }

    public void setNoShareTime(boolean noShareTime) {
        this.noShareTime = noShareTime;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Stores the callback and runs run() on an executor. Nothing waits on the latch on this path.
     */
    public void executeRun(Callback callback) {
        this.callback = callback;
        AppExecutors.autoExecute(this);
    }

    /**
     * Submits the task as a Callable, so call() runs. The Future yields true only after the latch
     * is released.
     */
    public Future<Boolean> executeCall() {
        return AppExecutors.autoSubmit(this);
    }

    @Override
    public void run() {
        // The listener is registered after doRun has handed its work to callbacks and executors,
        // so it is in place before the user returns from the share screen.
        doRun();
        doBackListener();
    }

    private void doRun() {
        curActivity = BaseActivity.topActivity();

        logTitleInfo();

        // Reset on every run so that the listener registered for this run acts again.
        isRun.set(true);

        // Any other value matches no case. Nothing is shared, and only the foreground listener can
        // release the latch.
        switch (holdShareType) {
            case 2://分享多图到朋友圈

                ShareLog.batchLog("WechatCircleShareTask 批量分享",
                        "doRun，分享多图到朋友圈 -- ");

                doWechatCircleShare(shareData);
                break;
            case 1003://分享防折叠海报到朋友圈

                ShareLog.batchLog("WechatCircleShareTask 批量分享",
                        "doRun，分享防折叠海报到朋友圈 -- ");

                doSplitFirstImageAndCreatePoster(shareData);
                break;
            case 1005://分享防折叠视频到朋友圈

                ShareLog.batchLog("WechatCircleShareTask 批量分享",
                        "doRun，分享防折叠视频到朋友圈 -- ");

                imageComposeVideo(shareData);
                break;
            case 25://分享单图到朋友圈

                ShareLog.batchLog("WechatCircleShareTask 批量分享",
                        "doRun，分享单图到朋友圈 -- ");

                doWechatCircleSingleImgShare(shareData, true);
                break;
            case 26://分享拼图到朋友圈

                ShareLog.batchLog("WechatCircleShareTask 批量分享",
                        "doRun，分享拼图到朋友圈 -- ");

                doWechatCircleSingleImgShare(shareData, false);
                break;
            case 1006://分享防折叠链接到朋友圈

                ShareLog.batchLog("WechatCircleShareTask 批量分享",
                        "doRun，分享防折叠链接到朋友圈 -- ");

                shareLink(shareData);
                break;
        }
    }

    /**
     * 记录分享的商品名称
     */
    private void logTitleInfo() {
        if (!TextUtils.isEmpty(shareData.title)) {
            // Example: a 45-character title logs its first 30 characters. A title of exactly 30
            // characters is logged whole.
            if (shareData.title.length() > 30) {
                ShareLog.batchLog("WechatCircleShareTask 批量分享",
                        "  -商品标题-" + shareData.title.substring(0, 30));
            } else {
                ShareLog.batchLog("WechatCircleShareTask 批量分享",
                        "  -商品标题-" + shareData.title);
            }
        } else {
            ShareLog.batchLog("WechatCircleShareTask 批量分享",
                    "  -没有商品标题-");
        }
    }

    /**
     * 分享多图到朋友圈，命中缓存时直接使用缓存分享。
     *
     * @param shareData 分享商品相关信息
     */
    private void doWechatCircleShare(ShareData shareData) {


        // Stored URIs are ignored for type 4 goods, so goods carrying a video always go through
        // transfer and download.
        if (useCache) {
            if (shareData.batchMediaUri != null && !shareData.batchMediaUri.isEmpty()
                    && shareData.type != 4) {//视频不使用缓存
                cacheShare(shareData);
            } else {
                WgFileSave.deleteShareFile();
                ShareLog.batchLog("WechatCircleShareTask 批量分享",
                        "deleteShareFile，删除上一组分享的图片 ");

                // The callback body is the same as in the non-cache branch below.
                Shadow.getService(ICommonService.class).doShareAppProvider(noShareTime, shareData, new ICommonService.IShareProviderCallback() {
                    @Override
                    public void success(Object o) {
                        ShareLog.batchLog("WechatCircleShareTask 批量分享",
                                "doShareAppProvider，转存成功 ");

                        // A non-null provider result is broadcast on the bus as
                        // BATCH_AUTO_SHARE_ONE_FINISH before sharing goes on. A null result is not
                        // posted.
                        if (o != null) {
                            WgBus.post("BATCH_AUTO_SHARE_ONE_FINISH", o);
                        }

                        // Text-only goods are shared as text, and handleDownloadAndShare is
                        // skipped.
                        if (shareText(shareData)) {
                            return;
                        }

                        handleDownloadAndShare(shareData);
                    }

                    @Override
                    public void fail() {

                        ShareLog.batchLog("WechatCircleShareTask 批量分享",
                                "doShareAppProvider，转存失败 ");
                        if (callback != null) {
                            callback.fail();
                        }
                        latch.countDown();
                    }
                });

            }
        } else {
            // Without the cache, the previous group's share files are always deleted first, then
            // the same transfer-and-share sequence runs.
            WgFileSave.deleteShareFile();
            ShareLog.batchLog("WechatCircleShareTask 批量分享",
                    "deleteShareFile，删除上一组分享的图片 ");

            Shadow.getService(ICommonService.class).doShareAppProvider(noShareTime, shareData, new ICommonService.IShareProviderCallback() {
                @Override
                public void success(Object o) {

                    ShareLog.batchLog("WechatCircleShareTask 批量分享",
                            "doShareAppProvider，转存成功 ");

                    if (o != null) {
                        WgBus.post("BATCH_AUTO_SHARE_ONE_FINISH", o);
                    }

                    if (shareText(shareData)) {
                        return;
                    }

                    handleDownloadAndShare(shareData);

                }

                @Override
                public void fail() {
                    ShareLog.batchLog("WechatCircleShareTask 批量分享",
                            "doShareAppProvider，转存失败 ");

                    if (callback != null) {
                        callback.fail();
                    }
                    latch.countDown();
                }
            });
        }


    }

    /**
     * Its body runs on an executor. It splits off the video, optionally replaces the first image
     * with a poster, then downloads and shares.
     */
    private void handleDownloadAndShare(ShareData data) {
        AppExecutors.autoExecute(() -> {
            // Type 4 goods carry images plus a video. The video is copied into a separate
            // ShareData of type 1 with no images, and this round downloads only the images. The
            // listener shares the video after the user comes back.
            if (data.type == 4) {
                // With the cache, the video copy goes onto data.videoData, which the listener
                // reads, and onto srcShareData.videoData, where downloadAndShare later records the
                // video's cached files. Without the cache, the copy goes into the videoData field.
                if (useCache) {
                    data.videoData = ShareData.clone(data);
                    data.videoData.mSelectedImg.clear();
                    data.videoData.type = 1;
                    srcShareData.videoData = ShareData.clone(data);
                    srcShareData.videoData.mSelectedImg.clear();
                    srcShareData.videoData.type = 1;
                } else {
                    videoData = ShareData.clone(data);
                    videoData.mSelectedImg.clear();
                    videoData.type = 1;
                }
                // Cleared only after the copies are taken, so the copies keep the video URL.
                data.videoURL = null;//移除视频
            }

            // With no images left (for example, a video-only type 4 item), the poster step is
            // skipped and the download still runs.
            if (!data.mSelectedImg.isEmpty()) {

                boolean miniSwitchIsOpen = PrefsUtils.loadPrefBoolean(WgApp.app.getApp(),  //判断开关是否打开
                        Constants.SHARE_MARKING_SWITCH_IS_OPEN, true);

                ShareLog.batchLog("WechatCircleShareTask 批量分享", "miniSwitchIsOpen，首图是否生成海报 " + miniSwitchIsOpen);

                // Only index 0 is replaced. Example: 9 images with a generated poster become the
                // poster followed by the original images 2 to 9. An empty path keeps the original
                // first image.
                if (miniSwitchIsOpen) {
                    //开关打开时用生成的海报替换首图
                    setSwitchItem(data);
                    String pathImgMark = Shadow.getService(IShareService.class).shareJigsaw(data, true);
                    if (!TextUtils.isEmpty(pathImgMark) && !data.mSelectedImg.isEmpty()) {
                        data.mSelectedImg.set(0, pathImgMark);
                    }
                }
            }

            downloadAndShare(data);
        });
    }

    /**
     * 命中缓存，直接使用已缓存的文件分享。
     *
     * @param shareData 分享商品相关信息
     */
    private void cacheShare(ShareData shareData) {
        ShareLog.batchLog("WechatCircleShareTask 批量分享",
                "cacheShare，已缓存图片，直接分享 ");

        // Each stored string is parsed back into a Uri, and the stored URL map is reused as is, so
        // no download happens.
        ArrayList<Uri> list = new ArrayList<>();
        for (String s : shareData.batchMediaUri) {
            list.add(Uri.parse(s));
        }
        // doShareWx does not release the latch. On this path the foreground listener releases it
        // later.
        doShareWx(shareData, list, shareData.batchMediaUrl);
    }

    /**
     * 分享单图/拼图到朋友圈：先转存，再生成海报或拼图，然后下载并分享。
     *
     * @param shareData 分享商品图片数据
     * @param isPoster  单图分享，按开关生成海报；否则生成拼图
     */
    private void doWechatCircleSingleImgShare(ShareData shareData, boolean isPoster) {

        // A cache hit here forces type 0 and drops the video URL, so the stored files are shared
        // as images only. The check ignores the goods type.
        if (useCache) {
            if (shareData.batchMediaUri != null && !shareData.batchMediaUri.isEmpty()) {
                shareData.type = 0;
                shareData.videoURL = null;
                cacheShare(shareData);
                return;
            }
        }

        // Previous share files are deleted before the transfer, as in the multi-image flow.
        WgFileSave.deleteShareFile();
        Shadow.getService(ICommonService.class).doShareAppProvider(noShareTime, shareData, new ICommonService.IShareProviderCallback() {
            @Override
            public void success(Object o) {

                if (o != null) {
                    WgBus.post("BATCH_AUTO_SHARE_ONE_FINISH", o);
                }

                if (shareText(shareData)) {
                    return;
                }

                // Poster or jigsaw generation and the download run on an executor, not in the
                // provider callback.
                AppExecutors.autoExecute(() -> {
                    String imgPath;

                    if (isPoster) { // 单图，按开关生成海报
                        boolean miniSwitchIsOpen = PrefsUtils.loadPrefBoolean(WgApp.app.getApp(),  //判断开关是否打开
                                Constants.SHARE_MARKING_SWITCH_IS_OPEN, true);

                        if (miniSwitchIsOpen) {
                            setSwitchItem(shareData);
                            imgPath = Shadow.getService(IShareService.class).shareJigsaw(shareData, true);
                        } else {
                            imgPath = null;//未生成海报图则沿用原图
                        }
                    } else { // 拼图
                        setSwitchItem(shareData);
                        imgPath = Shadow.getService(IShareService.class).shareJigsaw(shareData, false);
                    }

                    // Example: a generated image leaves exactly one entry, the generated image.
                    // With no path (switch off, or generation returned empty), a list of 4 images
                    // is cut to its first entry, and an empty list stays empty.
                    if (!TextUtils.isEmpty(imgPath)) {//生成成功则使用生成的图
                        if (shareData.mSelectedImg != null) {
                            shareData.mSelectedImg.clear();
                            shareData.mSelectedImg.add(imgPath);
                        }
                    } else { // 生成失败，只保留第一张原图
                        if (shareData.mSelectedImg != null && shareData.mSelectedImg.size() > 0) {
                            String path = shareData.mSelectedImg.get(0);
                            shareData.mSelectedImg.clear();
                            shareData.mSelectedImg.add(path);
                        }
                    }

                    // Forcing type 0 and clearing videoURL limits the download to the single
                    // image.
                    shareData.videoURL = null;
                    shareData.type = 0;
                    downloadAndShare(shareData);

                });
            }

            @Override
            public void fail() {
                if (callback != null) {
                    callback.fail();
                }

                ShareLog.batchLog("WechatCircleShareTask 批量分享",
                        "分享单图到朋友圈 -转存失败- ");
                latch.countDown();
            }
        });

    }

    /**
     * 设置生成营销图的数据
     *
     * @param shareData 分享商品图片数据
     */
    private void setSwitchItem(ShareData shareData) {
        //未设置时取朋友圈对应的生成数据
        if (shareData.switchItemBean == null) {
            shareData.switchItemBean = WgShare.getSwitchItem(shareData);
        }

        ShareLog.batchLog("WechatCircleShareTask 批量分享",
                "setSwitchItem，生成海报数据 " + shareData.switchItemBean);
    }

    /**
     * 图片合成短视频分享到朋友圈
     *
     * @param shareData 分享商品相关信息
     */
    private void imageComposeVideo(ShareData shareData) {
        // On a cache hit the data becomes type 1 with no images, so the stored URIs are shared as
        // a video.
        if (useCache) {
            if (shareData.batchMediaUri != null && !shareData.batchMediaUri.isEmpty()) {
                shareData.type = 1;
                shareData.mSelectedImg.clear();
                cacheShare(shareData);
                return;
            }
        }

        WgFileSave.deleteShareFile();
        Shadow.getService(ICommonService.class).doShareAppProvider(noShareTime, shareData, new ICommonService.IShareProviderCallback() {
            @Override
            public void success(Object o) {

                if (o != null) {
                    WgBus.post("BATCH_AUTO_SHARE_ONE_FINISH", o);
                }

                // Unlike the other flows, there is no text-goods check here. The video conversion
                // always runs once the transfer succeeds.
                AppExecutors.autoExecute(() -> {
                    Map<String, String> map = Shadow.getService(IShareService.class).doConvertBitmapToVideo(shareData);
                    if (map != null && !map.isEmpty()) {
                        // Each key overwrites videoURL, so with several entries the key iterated
                        // last is used. The map values are not read.
                        for (String path : map.keySet()) {
                            shareData.videoURL = path;
                        }
                        shareData.type = 1;
                        shareData.mSelectedImg.clear();
                        downloadAndShare(shareData);
                    } else {
                        if (callback != null) {
                            callback.fail();
                        }
                        latch.countDown();
                    }
                });
            }

            @Override
            public void fail() {
                if (callback != null) {
                    callback.fail();
                }
                latch.countDown();
            }
        });

    }

    /**
     * 分享防折叠海报(第一张+营销字)到朋友圈
     *
     * @param shareData 分享商品相关信息
     */
    private void doSplitFirstImageAndCreatePoster(ShareData shareData) {

        // On a cache hit, handleSplitFirstImageAndCreatePosterResult is applied to the data before
        // the stored URIs are shared as images.
        if (useCache) {
            if (shareData.batchMediaUri != null && !shareData.batchMediaUri.isEmpty()) {
                shareData.type = 0;
                shareData.videoURL = null;
                Shadow.getService(IShareService.class).handleSplitFirstImageAndCreatePosterResult(shareData);
                cacheShare(shareData);
                return;
            }
        }

        WgFileSave.deleteShareFile();
        Shadow.getService(ICommonService.class).doShareAppProvider(noShareTime, shareData, new ICommonService.IShareProviderCallback() {
            @Override
            public void success(Object o) {

                if (o != null) {
                    WgBus.post("BATCH_AUTO_SHARE_ONE_FINISH", o);
                }

                if (shareText(shareData)) {
                    return;
                }

                AppExecutors.autoExecute(() -> {
                    List<String> images = Shadow.getService(IShareService.class)
                            .doSplitFirstImageAndCreatePoster(shareData);
                    // The returned list replaces all selected images. A null or empty list counts
                    // as failure and releases the latch.
                    if (images != null && !images.isEmpty()) {
                        shareData.mSelectedImg.clear();
                        shareData.mSelectedImg.addAll(images);
                        shareData.type = 0;
                        shareData.videoURL = null;
                        downloadAndShare(shareData);
                    } else {//失败
                        if (callback != null) {
                            callback.fail();
                        }
                        latch.countDown();
                    }
                });

            }

            @Override
            public void fail() {
                if (callback != null) {
                    callback.fail();
                }

                ShareLog.batchLog("WechatCircleShareTask 批量分享",
                        "分享防折叠海报到朋友圈 -转存失败- ");
                latch.countDown();
            }
        });
    }

    /**
     * 图文商品：无图无视频，或文本类型
     */
    private boolean isTextGoods(ShareData goods) {
        // Examples: no images and an empty videoURL gives true. Type 2 gives true even with
        // images. One image, no video and type 0 gives false. Null goods give false.
        return goods != null
                && ((goods.mSelectedImg.isEmpty() && TextUtils.isEmpty(goods.videoURL))
                || goods.type == 2);
    }

    /**
     * Returns true when the goods are text-only, which tells the callers to stop. The text is
     * shared only when a title exists; otherwise the latch is released at once.
     * checkIsShareActivity runs in both cases.
     */
    private boolean shareText(ShareData goods) {
        if (isTextGoods(goods)) {
            if (!TextUtils.isEmpty(goods.title)) {
                Shadow.getService(IShareService.class).shareTextToWxCircle(goods);
            } else {
                latch.countDown();
            }
            Shadow.getService(IShareService.class).checkIsShareActivity();
            return true;
        }
        return false;
    }

    /**
     * 分享防折叠链接到朋友圈
     *
     * @param shareData 分享商品相关信息
     */
    private void shareLink(ShareData shareData) {
        // The dialog shown here is hidden on every branch below, whether it succeeds or fails.
        CommonProgressDialog.showProgressDialog(BaseActivity.topActivity());

        WgFileSave.deleteShareFile();

        // New goods are saved and uploaded first, and the link is shared whatever isSuccess
        // reports. Goods with an item_id go through the transfer provider instead.
        if (TextUtils.isEmpty(shareData.item_id)) {//新增商品，先保存上传再分享链接

            if (Shadow.getService(IShareService.class).checkH5LinkPermission()) {

                WgFileSave.saveAndUpload(shareData, isSuccess -> {
                    Shadow.getService(IShareService.class).shareLink(shareData);
                    CommonProgressDialog.hideProgressDialog();

                    if (callback != null) {
                        // onShareReady is posted to the main thread. On success neither link
                        // branch releases the latch; the foreground listener does that.
                        AppExecutors.mainThread().execute(() -> {
                            callback.onShareReady();
                        });

                    }
                });

            } else {
                CommonProgressDialog.hideProgressDialog();
                if (callback != null) {
                    callback.fail();
                }
                ShareLog.batchLog("WechatCircleShareTask 批量分享",
                        "分享防折叠链接到朋友圈 新增商品-没有开通网址链接- ");
                latch.countDown();
            }
        } else {//转存商品分享
            if (Shadow.getService(IShareService.class).checkH5LinkPermission()) {

                Shadow.getService(ICommonService.class).doShareAppProvider(noShareTime, shareData, new ICommonService.IShareProviderCallback() {
                    @Override
                    public void success(Object o) {
                        if (o != null) {
                            WgBus.post("BATCH_AUTO_SHARE_ONE_FINISH", o);
                        }
                        Shadow.getService(IShareService.class).shareLink(shareData);
                        CommonProgressDialog.hideProgressDialog();

                        if (callback != null) {
                            AppExecutors.mainThread().execute(() -> {
                                callback.onShareReady();
                            });

                        }
                    }

                    @Override
                    public void fail() {
                        if (callback != null) {
                            callback.fail();
                        }

                        ShareLog.batchLog("WechatCircleShareTask 批量分享",
                                "分享防折叠链接到朋友圈 -转存失败- ");
                        latch.countDown();

                        CommonProgressDialog.hideProgressDialog();
                    }
                });
            } else {
                // Without link permission for existing goods, no transfer is attempted.
                if (callback != null) {
                    callback.fail();
                }
                latch.countDown();

                ShareLog.batchLog("WechatCircleShareTask 批量分享",
                        "分享防折叠链接到朋友圈 -没有开通网址链接- ");

                CommonProgressDialog.hideProgressDialog();
            }
        }

    }

    /**
     * Main download pass. Its image results replace the image cache on srcShareData.
     */
    private void downloadAndShare(ShareData data) {
        downloadAndShare(data, false);
    }

    /**
     * 下载资源，用于分享
     */
    private void downloadAndShare(ShareData data, boolean backListenerImplTask) {
        // backListenerImplTask is true only for the follow-up video share from the foreground
        // listener. In that case the image cache on srcShareData is left untouched.
        ShareLog.batchLog("WechatCircleShareTask 批量分享",
                "开始下载图片 -image-" + data.mSelectedImg);
        ShareLog.batchLog("WechatCircleShareTask 批量分享",
                "开始下载图片 -video-" + data.videoURL);

        // Data not marked as coming from batch share goods gets batchShareNotInsertMedia set
        // before the download.
        if (!data.isFromBatchShareGoods) {
            data.batchShareNotInsertMedia = true;
        }

        // batchDownload starts on the main thread with the top activity. Its result callback
        // builds two collections: content URIs for the share, and a map from source URL to local
        // file URL.
        AppExecutors.mainThread().execute(() -> WgFileSave.batchDownload(BaseActivity.topActivity(), data, downResult -> {
            ShareLog.batchLog("WechatCircleShareTask 批量分享",
                    "下载完成 - " + downResult.size() + "图片/视频-shareData.doNotInsertMedia-" + data.doNotInsertMedia);

            // Read once. When true (the constructor sets it below Android Q), no URIs are
            // collected, contentUri stays empty, and only batchMediaUrl carries the files.
            boolean doNotInsertMedia = data.doNotInsertMedia;

            ArrayList<Uri> contentUri = new ArrayList<>();
            Map<String, String> batchMediaUrl = new HashMap<>();

            // The video cache on the source is cleared on every download result, so it reflects
            // only the latest download.
            if (srcShareData.videoData != null) {
                srcShareData.videoData.batchMediaUri.clear();
            }

            // The image cache on the source is cleared only in the main pass, before this pass's
            // results are added.
            if (!backListenerImplTask) {
                srcShareData.batchMediaUri.clear();//清空上次缓存的图片
            }

            // Null entries and entries without a file URL are skipped and do not count towards
            // success.
            for (DownloadResultModel model : downResult) {
                if (model == null || model.getFileUrl() == null) {
                    continue;
                }

                Uri mediaUri = null;
                if (!doNotInsertMedia) {
                    // Prefers the content URI and falls back to the file URI when none was
                    // returned.
                    mediaUri = model.getContentUri() == null ? model.getFileUri() : model.getContentUri();
                    contentUri.add(mediaUri);
                }

                String srcUrl = model.getSrcUrl();
                String url = model.getFileUrl();
                batchMediaUrl.put(srcUrl, url);

                // With useCache, video results go into srcShareData.videoData's cache when it
                // exists. Image results go into srcShareData's own cache, except in the follow-up
                // pass.
                if (model.isVideo()) {
                    if (useCache && srcShareData.videoData != null) {
                        if (mediaUri != null) {
                            srcShareData.videoData.batchMediaUri.add(mediaUri.toString());
                        }
                        srcShareData.videoData.batchMediaUrl.put(srcUrl, url);
                    }
                } else {
                    if (useCache && !backListenerImplTask) {
                        if (mediaUri != null) {
                            srcShareData.batchMediaUri.add(mediaUri.toString());
                        }
                        srcShareData.batchMediaUrl.put(srcUrl, url);
                    }
                }
            }

            // Success is judged by the URL map, not by the URI list, so a download counts even
            // with media insertion off. Example: 3 results, one without a file URL, give a map of
            // 2 entries and the share goes ahead.
            if (!batchMediaUrl.isEmpty()) {
                AppExecutors.autoExecute(() -> doShareWx(data, contentUri, batchMediaUrl));//分享到朋友圈
            } else {
                if (callback != null) {
                    callback.fail();
                }

                ShareLog.batchLog("WechatCircleShareTask 批量分享",
                        "下载资源失败 " + data.mSelectedImg);
                ShareLog.batchLog("WechatCircleShareTask 批量分享",
                        "下载资源失败 -video-" + data.videoURL);

                latch.countDown();
            }
        }));
    }

    /**
     * Hands the media to shareToWechatCircle, then posts onShareReady to the main thread and hides
     * the progress dialog. It does not release the latch.
     */
    private void doShareWx(ShareData data, ArrayList<Uri> contentUri, Map<String, String> batchMediaUrl) {
        Shadow.getService(IShareService.class).shareToWechatCircle(data, contentUri, batchMediaUrl);
        if (callback != null) {
            AppExecutors.mainThread().execute(() -> {
                callback.onShareReady();
            });

        }
        CommonProgressDialog.hideProgressDialog();

        ShareLog.batchLog("WechatCircleShareTask 批量分享",
                "doShareWx -跳转分享 ");

    }

    @Override
    public Boolean call() throws Exception {
        // Same steps as run(), plus fansForward for the album and item. It then blocks on the
        // latch, so it returns only after a failure or after the listener ends the task. It always
        // returns true; failure is reported only through the callback.
        doRun();
        doBackListener();
        Shadow.getService(IShareService.class).fansForward(shareData.album_id, shareData.item_id);
        latch.await();
        return true;
    }

    /**
     * Gives empty success and fail, leaving only onShareReady to implement.
     */
    public abstract static class NormalCallback implements Callback {
        @Override
        public void success() {

        }

        @Override
        public void fail() {

        }
    }

    /**
     * fail is called on the failure branches, and onShareReady on the main thread after a share is
     * handed off. success is not called anywhere in this class.
     */
    public interface Callback {
        void success();

        void fail();

        void onShareReady();
    }

    /**
     * Registers a new listener on the application each time it runs. isRun is what makes a
     * listener stop acting once its task has finished.
     */
    private void doBackListener() {
        // 监听回到前台
        WgApp.app.getApp().registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacksImpl() {

            @Override
            public void onActivityResumed(Activity activity) {
                super.onActivityResumed(activity);

                // Each resume posts a check 500 ms later on a Handler bound to the resuming
                // thread's looper, which for activity callbacks is the main thread.
                new Handler().postDelayed(() -> {
                    /*
                        防重复
                     */
                    if (!isRun.get()) {
                        return;
                    }

                    // If the app is still in the background, nothing happens now; a later resume
                    // checks again.
                    if (WgApp.app.isBackground()) {
                        return;
                    }

                    //多图中带视频时，回来后再分享视频
                    if (shareData.holdShareType == 2 &&
                            shareData.type == 4
                            && (shareData.videoData != null || videoData != null)) {
                        // For multi-image goods of type 4 with a held-back video, the first return
                        // starts the video share instead of finishing. The copy is then set to
                        // null, so the next return finds no video and releases the latch.
                        WgFileSave.deleteShareFile();
                        ShareLog.batchLog("WechatCircleShareTask 批量分享",
                                "N+1 视频分享开始  ");

                        // The copy on shareData.videoData is used when the cache is on, or when
                        // the field is empty. Example: useCache false with a null field still
                        // takes this branch, since the check above guarantees shareData.videoData
                        // is set.
                        if (useCache || videoData == null) {
                            shareData.videoData.mSelectedImg.clear();
                            shareData.videoData.type = 1;
                            downloadAndShare(shareData.videoData, true);
                            shareData.videoData = null;
                        } else {
                            videoData.mSelectedImg.clear();
                            videoData.type = 1;
                            downloadAndShare(videoData, true);
                            videoData = null;
                        }

                        return;
                    }

                    ShareLog.batchLog("WechatCircleShareTask 批量分享",
                            "当前任务结束，返回到微购相册  ");

                    /*
                        没有剩余需要执行的分享，结束当前任务
                     */
                    latch.countDown();
                    // Together with the countDown above, this ends the task: call() is unblocked,
                    // and later resumes handled by this listener return early.
                    isRun.set(false);

                }, 500);
            }
        });
    }
}
