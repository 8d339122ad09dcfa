/*
 * Static helpers for the share flows turn the selected sources of a ShareData into share or
 * download payloads. They download media in the background behind a storage permission dialog,
 * start batch shares, check membership for batch sharing, and place share menus and hint popups.
 * Downloads use the selected sources, or else the first item of sourceList, and walk them from
 * last to first on a worker thread: each source goes to doDownload, and the loop blocks on a latch
 * until that source's callback runs. doDownload and doBatchShare each build per-source clones of
 * the ShareData, with the type derived from the mix of media. The share menu reads an ordered list
 * of AppShareBean stored as JSON in preferences and writes it back.
 */
package com.draterex.dragon.viewmodel.share;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import com.app.framework.log.NLog;
import com.app.framework.util.PrefsUtils;
import com.lb.event.lbbus.WgBus;
import com.draterex.base.utils.CommonUtils;
import com.draterex.dragon.Constants;
import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.R;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.bean.AppShareBean;
import com.draterex.dragon.share.ShareData;
import com.draterex.dragon.statistic.SaStatisticUpload;
import com.draterex.dragon.utils.GsonUtils;
import com.draterex.dragon.utils.ToastUtils;
import com.draterex.dragon.utils.VipDialogConfigUtils;
import com.draterex.dragon.widget.CommonProgressDialog;
import com.elronor.foundation.http.HttpCenter;
import com.elronor.foundation.http.core.HttpObserver;
import com.elronor.foundation.http.exception.ApiException;
import com.elronor.home.model.bean.DynamicNew;
import com.elronor.home.utils.HomeUtils;
import com.elronor.shadow.Shadow;
import com.elronor.shadow.callback.ICommListener;
import com.elronor.share.IShareService;
import com.elronor.share.WgShare;
import com.elronor.share.batch.bean.BatchShareBean;
import com.elronor.share.batch.logic.BatchShareManager;
import com.elronor.share.batch.repo.BatchShareRequest;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wgcommon.WgApp;
import com.elronor.wgcommon.databinding.ItemMenuBinding;
import com.elronor.wgdialog.dialog.StorePermissionDialog;
import com.elronor.wgfile.download.DownloadManager;
import com.elronor.wgfile.download.OnDownloadCallback;
import com.elronor.wgfile.download.model.DownloadResultModel;
import com.elronor.wgfile.upload.model.FileHandleCallback;
import com.elronor.wguser.WgUser;
import com.elronor.wgwidget.DownloadingDialog;
import com.elronor.wgwidget.TabMenuView;
import com.elronor.wgwidget.bean.ItemMenuBean;
import com.elronor.wgwidget.bean.MenuItem;
import com.yalantis.ucrop.entity.LocalMedia;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

import wego.wgcommon.AppExecutors;

public class ShareDataUtils {


    /**
     * 更新商品分享的时间戳
     */
    public static void updateShareTime(DynamicNew.NewCommodity data, int postion) {
        // Sends the commodity id and its current updateTime, both as strings; the request is
        // asynchronous and the method returns at once.
        HashMap<String, String> dataMap = new HashMap();
        dataMap.put("id", data.id);
        dataMap.put("updateTime", data.updateTime + "");
        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().shareNewCommodity(dataMap), new HttpObserver<JSONObject>("/portal/api/v3/album/shareNewCommodity") {
            @Override
            protected void onSuccess(JSONObject data1) {
                // On success the bean's shareTime is overwritten locally with a fixed relative
                // label, not a value from the response, and the list position is posted on the bus
                // so a listener can refresh that row.
                NLog.e("shareNewCommodity", "更新时间戳成功");
                data.shareTime = "1分钟前";
                WgBus.post("NEW_ITEM_SHARE_TIME_UPDATE", postion);
            }

            // Failures are ignored: shareTime keeps its old value and no event is posted.
            @Override
            protected void onFailure(ApiException exception) {
            }
        });

    }


    /**
     * 重置图片分享的ShareData
     *
     * @param data
     */
    public static void resetShareDataForImage(ShareData data) {
        // Acts only when type is 2 and sources exist, and uses only the first source that has any
        // media, because of the break at the end of the block.
        if (data.type == 2 && data.mSelectedSources != null) {
            for (ShareData.Source source : data.mSelectedSources) {
                if (source.selectMedia != null && source.selectMedia.size() != 0) {
                    List<String> pics = new ArrayList<>();
                    for (LocalMedia media : source.selectMedia) {
                        // Each video item sets the video fields and type 1, and each picture sets
                        // type 0, so until the mixed check the type is whatever the last item set.
                        // Example: [picture, video] goes 0 then 1, and [video, picture] goes 1
                        // then 0; both end as 4 below.
                        if (media.getType() == 1) {
                            data.videoURL = media.getRealPath();
                            data.videoImg = media.getVideoThumb();
                            data.type = 1;
                        } else {
                            data.type = 0;
                            pics.add(media.getRealPath());
                        }
                    }
                    // mSelectedImg is replaced rather than appended to, so it holds only this
                    // source's pictures.
                    data.mSelectedImg = pics;
                    // A non-empty videoURL together with at least one picture marks the data as
                    // mixed, type 4.
                    if (!TextUtils.isEmpty(data.videoURL) && pics.size() > 0) {
                        data.type = 4;
                    }

                    data.title = TextUtils.isEmpty(source.title) ? "" : source.title;
                    // The material id list holds exactly one entry: sourceId when it is non-empty,
                    // otherwise the source's index.
                    data.materialIdList = new ArrayList<>();
                    if (!TextUtils.isEmpty(source.sourceId)) {
                        data.materialIdList.add(source.sourceId);
                    } else {
                        data.materialIdList.add(source.index);
                    }
                    break;
                }
            }
        }
    }

    /**
     * 重置视频分享的ShareData
     *
     * @param data
     */
    public static void resetShareDataForVideo(ShareData data) {
        // Picks the first source whose first media item is a video (media type 1); a source that
        // starts with a picture is skipped even if it holds a video later.
        if (data.mSelectedSources != null && !data.mSelectedSources.isEmpty()) {
            for (ShareData.Source source : data.mSelectedSources) {
                if (source.selectMedia != null && source.selectMedia.size() > 0 && source.selectMedia.get(0).getType() == 1) {
                    data.materialIdList = new ArrayList<>();
                    if (!TextUtils.isEmpty(source.sourceId)) {
                        data.materialIdList.add(source.sourceId);
                    } else {
                        data.materialIdList.add(source.index);
                    }
                    data.title = TextUtils.isEmpty(source.title) ? "" : source.title;
                    data.type = 1;
                    //清空原来的数据防止视频分享多张图片
                    data.mSelectedImg.clear();

                    // The video URL and thumbnail come from that first media item only, and the
                    // image list has just been emptied, so the result carries the video alone.
                    data.videoURL = source.selectMedia.get(0).getRealPath();
                    data.videoImg = source.selectMedia.get(0).getVideoThumb();

                    break;
                }
            }
        }
    }

    /**
     * 下载商品信息和素材 附带权限请求
     */
    public static void downloadGoods(Context context, ShareData data) {
        // The context is cast to Activity for the permission dialog. On grant the download starts;
        // on denial only a toast is shown, and the empty third callback does nothing.
        StorePermissionDialog.createAndShow((Activity) context, (result, msg) -> {
            if (result) {
                downloadGoodsHasSource(context, data);
            } else {
                ToastUtils.showShort("拒绝权限将无法下载图片");
            }
        }, () -> {
        });
    }

    /**
     * 直接下载商品信息和素材 不附带权限请求
     */
    public static void downloadGoodsHasSource(Context context, ShareData data) {
        // The dialog is shown before any work starts, and the builder is kept so its label can be
        // updated during the download.
        DownloadingDialog.Builder builder = new DownloadingDialog.Builder(context);
        DownloadingDialog downloadingDialog = builder.create();
        downloadingDialog.show();
        String title = data.title;
        List<ShareData.Source> selectedSources = new ArrayList<>();
        // Source choice: the selected list itself when it is non-empty, otherwise a new list
        // holding only the first item of sourceList, otherwise an empty list. With an empty list
        // the loop below does nothing and the dialog is dismissed at once.
        if (data.mSelectedSources != null && data.mSelectedSources.size() > 0) {
            selectedSources = data.mSelectedSources;
        } else if (data.sourceList != null && data.sourceList.size() > 0) {
            selectedSources.add(data.sourceList.get(0));
        }
        //下载总数
        int totalDownloadSize = 0;
        boolean multipleCheck = false;
        boolean containsVideo = false;
        // Counts every media item toward the progress total and notes whether any source starts
        // with a video or holds more than one item; the two flags feed the statistics type.
        // Example: sources with 3 pictures and 1 video give a total of 4, with both flags true.
        for (ShareData.Source source : selectedSources) {
            if (source.selectMedia != null && source.selectMedia.size() > 0) {
                totalDownloadSize += source.selectMedia.size();
                if (!containsVideo && source.selectMedia.get(0).getType() == 1) {
                    containsVideo = true;
                }
                if (!multipleCheck && source.selectMedia.size() > 1) {
                    multipleCheck = true;
                }
            }
        }
        builder.setLoadingStr("下载中 0/" + totalDownloadSize);

        // A one-element array and an AtomicInteger hold counters that the callbacks must change,
        // because lambdas and inner classes can capture only effectively final locals.
        int[] totalDownloadSuccess = new int[1];
        long startDate = System.currentTimeMillis();
        AtomicInteger progress = new AtomicInteger();
        // These are effectively final copies of the locals, so the background lambda can capture
        // them.
        List<ShareData.Source> finalSelectedSources = selectedSources;
        int finalTotalDownloadSize = totalDownloadSize;
        boolean finalMultipleCheck = multipleCheck;
        boolean finalContainsVideo = containsVideo;
        // The loop runs off the main thread because it blocks on a latch for each source.
        AppExecutors.autoExecute(() -> {
            //下载素材
            for (int i = finalSelectedSources.size() - 1; i >= 0; i--) {
                // Sources are handled from last to first, one at a time, and each download must
                // report back before the next one starts.
                ShareData.Source source = finalSelectedSources.get(i);
                if (source.selectMedia != null && source.selectMedia.size() != 0) {
                    CountDownLatch countDownLatch = new CountDownLatch(1);
                    doDownload(data, source, false, new FileHandleCallback<DownloadResultModel>() {
                        @Override
                        public void callback(List<DownloadResultModel> originData) {
                            // Adds the number of reported results, copies the source title to the
                            // clipboard, and sleeps one second before releasing the waiting loop,
                            // so each source adds at least a second before the next begins.
                            totalDownloadSuccess[0] += originData.size();
                            try {
                                if (!TextUtils.isEmpty(source.title)) {
                                    HomeUtils.clipToBoard(source.title, false);
                                }
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            countDownLatch.countDown();
                        }

                        @Override
                        public void progress(int originProgress) {
                            // Each progress call counts one more file regardless of
                            // originProgress. The label update is posted to the main thread
                            // because the view must be changed there.
                            progress.getAndIncrement();
                            AppExecutors.mainThread().execute(() -> builder.setLoadingStr("下载中  " + progress.toString() + "/" + finalTotalDownloadSize));
                        }
                    });
                    try {
                        // Blocks the worker thread until the callback above counts down.
                        countDownLatch.await();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A source without media still has its title copied to the clipboard.
                    if (!TextUtils.isEmpty(source.title)) {
                        HomeUtils.clipToBoard(source.title, false);
                    }
                }
            }
            // Last, on the main thread, the overall title replaces the per-source titles in the
            // clipboard, the dialog closes and the result toast appears.
            AppExecutors.mainThread().execute(() -> {
                HomeUtils.clipToBoard(title, false);
                downloadingDialog.dismiss();
                Shadow.getService(ICommonService.class).showGoodsOperateToast(1, "");
            });

            //埋点
            int originType = finalMultipleCheck && finalContainsVideo ? 3 : finalMultipleCheck ? 1 : 2;
            // The statistics type is 3 for several items with a video, 1 for several items without
            // one, and 2 otherwise. The duration is in seconds, e.g. 2500 ms gives 2.5. Success is
            // reported only when the reported result count equals the total.
            double costtime = (System.currentTimeMillis() - startDate) / 1000f;
            SaStatisticUpload.downloadFile(originType, finalTotalDownloadSize, totalDownloadSuccess[0], finalTotalDownloadSize == totalDownloadSuccess[0],
                    costtime, "点击");
        });
    }


    /**
     * 执行real操作
     *
     * @param data
     * @param source
     * @param callback
     */
    public static void doDownload(ShareData data, ShareData.Source source, boolean handleMarking, FileHandleCallback<DownloadResultModel> callback) {
        // A source without media reports an empty result at once, which still releases a caller
        // waiting on the callback.
        if (source.selectMedia == null || source.selectMedia.size() == 0) {
            callback.callback(new ArrayList<>());
            return;
        }
        // Downloads work on a clone whose video and image fields are cleared and then refilled
        // from this source alone.
        ShareData cloneShareData = ShareData.clone(data);
        cloneShareData.videoURL = "";
        cloneShareData.videoImg = "";
        cloneShareData.mSelectedImg.clear();
        boolean hasVideo = false;
        boolean hasPicture = false;
        for (LocalMedia media : source.selectMedia) {
            if (media.getType() == 1) {
                cloneShareData.videoImg = media.getVideoThumb();
                cloneShareData.videoURL = media.getRealPath();
                hasVideo = true;
            } else {
                cloneShareData.mSelectedImg.add(media.getRealPath());
                hasPicture = true;
            }
        }
        // The type follows the mix: pictures and video give 4, pictures only give 0, anything else
        // gives 1. If several videos appear, the last one sets the video fields.
        cloneShareData.type = hasVideo && hasPicture ? 4 : hasPicture ? 0 : 1;
        cloneShareData.downloadSources = true;
        // Watermark handling runs only when the caller asks for it and the preference switch,
        // which defaults to on, is set. The jigsaw image path from the share service then replaces
        // the first picture; it is not used when empty or when the clone has no pictures. A
        // progress dialog is shown on the top activity in this branch.
        if (handleMarking && PrefsUtils.loadPrefBoolean(WgApp.app.getApp(), Constants.SHARE_MARKING_SWITCH_IS_OPEN, true)) {
            if (cloneShareData.switchItemBean == null) {
                cloneShareData.switchItemBean = WgShare.getSwitchItem(cloneShareData);
            }
            String imagePath = Shadow.getService(IShareService.class).shareJigsaw(cloneShareData, true);
            CommonProgressDialog.showProgressDialog(BaseActivity.topActivity());
            if (!TextUtils.isEmpty(imagePath)) {
                if (!cloneShareData.mSelectedImg.isEmpty()) {
                    cloneShareData.mSelectedImg.set(0, imagePath);
                }
            }
        }
        // DownloadManager downloads the clone and reports its results to the caller's callback.
        DownloadManager.create().download(cloneShareData, callback);
    }


    /**
     * Uses the same permission gate as downloadGoods, but a denial also calls onFailed, so the
     * caller learns that nothing will be downloaded.
     */
    public static void downloadSources(Context context, ShareData data, OnDownloadCallback callback) {
        StorePermissionDialog.createAndShow((Activity) context, (result, msg) -> {
            if (result) {
                downloadSource((Activity) context, data, callback);
            } else {
                callback.onFailed();
                ToastUtils.showShort("拒绝权限将无法下载图片");
            }
        }, () -> {
        });
    }

    /**
     * 存图
     *
     * @param activity
     * @param data
     */
    public static void downloadSource(Activity activity, ShareData data, OnDownloadCallback callback) {
        // Sources are chosen as in downloadGoodsHasSource: the selected ones, or else the first
        // item of sourceList.
        List<ShareData.Source> selectedSources = new ArrayList<>();
        if (data.mSelectedSources != null && data.mSelectedSources.size() > 0) {
            selectedSources = data.mSelectedSources;
        } else if (data.sourceList != null && data.sourceList.size() > 0) {
            selectedSources.add(data.sourceList.get(0));
        }
        List<ShareData.Source> finalSelectedSources = selectedSources;
        AppExecutors.autoExecute(() -> {
            //下载素材
            for (int i = finalSelectedSources.size() - 1; i >= 0; i--) {
                // Uses the same last-to-first, one-at-a-time loop as downloadGoodsHasSource, but
                // with watermark handling on and no progress or success counting.
                ShareData.Source source = finalSelectedSources.get(i);
                if (source.selectMedia != null && source.selectMedia.size() != 0) {
                    CountDownLatch countDownLatch = new CountDownLatch(1);
                    doDownload(data, source, true, originData -> {
                        try {
                            if (!TextUtils.isEmpty(source.title)) {
                                HomeUtils.clipToBoard(source.title, false);
                            }
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        countDownLatch.countDown();
                    });
                    try {
                        countDownLatch.await();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    if (!TextUtils.isEmpty(source.title)) {
                        HomeUtils.clipToBoard(source.title, false);
                    }
                }
            }
            // onSuccess runs once every source has reported, whatever each download returned, and
            // the first source's title is what remains in the clipboard.
            AppExecutors.mainThread().execute(() -> {
                ShareData.Source firstSource = finalSelectedSources.get(0);
                HomeUtils.clipToBoard(firstSource.title, false);
                callback.onSuccess();
            });
        });
    }

    /**
     * 启动分享----批量分享
     *
     * @param data
     * @param type
     */
    public static void batchShare(ShareData data, int type) {
        // The bind state is only queried. Both success and failure lead to the batch share, with
        // an extra toast on failure, so an unknown state never stops sharing.
        BatchShareRequest.getInstance().queryBindState(new BatchShareRequest.IBindStateCallBack() {


            @Override
            public void onCheckSuccess(int batchShareState) {
                doBatchShare(data, type);
            }

            @Override
            public void onCheckFail() {
                //检查失败降级为就算没绑定批量分享也会分享
                ToastUtils.showShort("查询绑定状态失败");
                doBatchShare(data, type);
            }

        });
    }

    private static void doBatchShare(ShareData data, int channelType) {
        // Returns without sharing when the channel type has no AppShareBean.
        AppShareBean appShareBean = ShareEntryItemMap.getAppShareBean(channelType);
        if (appShareBean == null) {
            return;
        }
        List<ShareData> appShareDatas = new ArrayList<>();
        // When no sources are selected the list stays empty, and an empty batch is still started
        // below.
        if (data.mSelectedSources != null && data.mSelectedSources.size() > 0) {
            List<ShareData.Source> needToShareList = new ArrayList<>();
            if (appShareBean.getAppId() == 139 || appShareBean.getAppId() == 99) {
                //这两个渠道只保留第一个素材
                needToShareList.add(data.mSelectedSources.get(0));
            } else {
                needToShareList.addAll(data.mSelectedSources);
            }
            // Sources are walked from last to first, so the batch list holds them in reverse
            // selection order; each one gets its own clone.
            for (int i = needToShareList.size() - 1; i >= 0; i--) {
                ShareData.Source source = needToShareList.get(i);
                ShareData cloneShareData = ShareData.clone(data);
                // Ids 141 and 139 are sent with share type 102, and every other app id is used
                // directly; the batch bean's app id gets the same mapping below.
                if (appShareBean.getAppId() == 141 || appShareBean.getAppId() == 139) {
                    cloneShareData.shareType = 102;
                    cloneShareData.newShareType = 102;
                } else {
                    cloneShareData.shareType = appShareBean.getAppId();
                    cloneShareData.newShareType = appShareBean.getAppId();
                }

                cloneShareData.shareEntryName = appShareBean.getShareName();

                //以下是将选中的图片转换成分享的数据
                cloneShareData.title = TextUtils.isEmpty(source.title) ? "" : source.title;
                cloneShareData.videoImg = "";
                cloneShareData.videoURL = "";
                cloneShareData.mSelectedImg.clear();
                // Type 2 is the default and is kept for a source without media; such a clone has
                // empty image and video fields.
                cloneShareData.type = 2;
                if (source.selectMedia != null && source.selectMedia.size() != 0) {
                    boolean hasVideo = false;
                    boolean hasPicture = false;
                    for (LocalMedia media : source.selectMedia) {
                        if (media.getType() == 1) {
                            cloneShareData.videoImg = media.getVideoThumb();
                            cloneShareData.videoURL = media.getRealPath();
                            hasVideo = true;
                        } else {
                            // At most 9 pictures go into one clone and later pictures are dropped.
                            // Example: a source with 12 pictures yields 9 images and type 0.
                            if (cloneShareData.mSelectedImg.size() < 9) {
                                cloneShareData.mSelectedImg.add(media.getRealPath());
                                hasPicture = true;
                            }
                        }
                    }
                    //如果只有视频，将视频图片添加到图片列表中
                    if (hasVideo && !hasPicture) {
                        cloneShareData.mSelectedImg.add(cloneShareData.videoImg);
                    }
                    // The type follows the same mix rule as doDownload; a video-only clone gets
                    // type 1, with its thumbnail as the only image.
                    cloneShareData.type = hasVideo && hasPicture ? 4 : hasPicture ? 0 : 1;
                }

                appShareDatas.add(cloneShareData);
            }
        }

        // Sets the noShareTime flag on the shared request singleton before the batch starts.
        BatchShareRequest.getInstance().noShareTime = true;
        int shareAppId = appShareBean.getAppId();
        if (shareAppId == 139 || shareAppId == 141) {
            shareAppId = 102;
        }

        BatchShareBean batchShareBean = new BatchShareBean(
                appShareBean.getHoldShareType(),
                appShareBean.getItemImage(),
                null,
                appShareBean.getShareName(),
                shareAppId
        );

        // readSandbox is called on the request singleton just before the batch manager receives
        // the clones and the channel bean.
        BatchShareRequest.getInstance().readSandbox();
        //发起批量分享
        BatchShareManager.getInstance().doBatchShare(appShareDatas, batchShareBean);
    }


    /**
     * 判断是否有批量分享的会员资格（无会员资格会弹出会员窗）
     */
    public static void checkBatchShareVip(ShareData data, ICommListener<Boolean> listener) {
        //检查会员
        BatchShareRequest.getInstance().checkBatchShareVip(new BatchShareRequest.IRequestCallBack() {
            @Override
            public void onCheckSuccess() {
                // After a successful check, membership is judged from the fetched superVipState.
                // Non-members see the membership dialog on the top activity and get false; members
                // get true.
                if (!WgUser.isVip(BatchShareRequest.getInstance().superVipState)) {
                    VipDialogConfigUtils.getInstance().showVipDialog(new WeakReference<>(BaseActivity.topActivity()), data, null, 0,
                            "亲，成为会员才可以批量分享哦～", "member_tips_window", null);
                    listener.onResult(false);
                } else {
                    listener.onResult(true);
                }
            }

            @Override
            public void onCheckFail() {
                // When the check fails, WgUser.isVip() without arguments decides instead, with the
                // same dialog and results.
                if (!WgUser.isVip()) {
                    VipDialogConfigUtils.getInstance().showVipDialog(new WeakReference<>(BaseActivity.topActivity()), data, null, 0,
                            "亲，成为会员才可以批量分享哦～", "member_tips_window", null);
                    listener.onResult(false);
                } else {
                    listener.onResult(true);
                }
            }
        });
    }


    /**
     * Three preference keys keep separate orderings: circle style from sources, circle style
     * elsewhere, and the non-circle style. The click handler below writes back to the same key it
     * read from.
     */
    public static void showShareMenu(View v, ShareData shareData, boolean isCircleStyle, boolean isFromSources, ShareOption.SharePanelItemClickListener callback) {
        Context context = v.getContext();
        String shareCollectKey;
        if (isCircleStyle) {
            if (isFromSources) {
                shareCollectKey = PrefsUtils.loadPrefString(WgApp.app.getApp(), "SOURCES_SHARE_CIRCLE_COLLECTION", "");
            } else {
                shareCollectKey = PrefsUtils.loadPrefString(WgApp.app.getApp(), "SHARE_CIRCLE_COLLECTION", "");
            }
        } else {
            shareCollectKey = PrefsUtils.loadPrefString(WgApp.app.getApp(), "SHARE_WECHAT_COLLECTION", "");
        }
        List<AppShareBean> copyBean = null;
        if (!TextUtils.isEmpty(shareCollectKey)) {
            // An empty preference gives no list, and after the early return below, no menu.
            copyBean = GsonUtils.jsonToArrayList(shareCollectKey, AppShareBean.class);
        }
        List<ItemMenuBean> itemMenuBeans = new ArrayList<>();
        if (copyBean != null && copyBean.size() > 0) {
            // Entries start at index 1, so the first entry of the stored list never appears in
            // this menu. Each item's type keeps its list index for the click handler.
            for (int i = 1; i < copyBean.size(); i++) {
                AppShareBean appShareBean = copyBean.get(i);
                String name = appShareBean.getShareName();
                // App id 138 is labelled by the content: video or mixed data (type 1 or 4) gets
                // one label, anything else gets the other. One poster name is also relabelled.
                if (appShareBean.getAppId() == 138) {
                    if (shareData.type == 1 || shareData.type == 4) {
                        name = "视频分享";
                    } else {
                        name = "图转视频";
                    }
                }
                if (!TextUtils.isEmpty(name) && name.equals("朋友圈海报")) {
                    name = "海报分享";
                }

                // Circle style uses one shared icon for every item; otherwise each bean's own
                // image resource is used.
                ItemMenuBean itemMenuBean = new ItemMenuBean(name, isCircleStyle ? AppCompatResources.getDrawable(context, R.drawable.wx_circle) : AppCompatResources.getDrawable(context, appShareBean.getItemImage()),
                        i);
                itemMenuBeans.add(itemMenuBean);
            }
        }
        if (itemMenuBeans.size() == 0) {
            return;
        }
        // The card is 128dp wide, or 144dp when the first item has one particular longer title.
        int width = CommonUtils.dip2px(context, 128);
        if (itemMenuBeans.get(0) != null && !TextUtils.isEmpty(itemMenuBeans.get(0).title) && itemMenuBeans.get(0).title.equals("朋友圈单图")) {
            width = CommonUtils.dip2px(context, 144);
        }

        // The menu is shown as a drop-down shifted 56dp left of the anchor view.
        TabMenuView tabMenuView = TabMenuView.create(context);
        // The height is 48dp per item plus 32dp, e.g. 3 items give 176dp.
        tabMenuView.setHeight(CommonUtils.dip2px(context, 48) * itemMenuBeans.size() + CommonUtils.dip2px(context, 32));
        tabMenuView.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        tabMenuView.setCardWidth(width);
        tabMenuView.setFocusable(false);

        List<AppShareBean> finalCopyBean = copyBean;
        tabMenuView.setData(new MenuItem<ItemMenuBinding, ItemMenuBean>(0, (binding, menuView, itemMenuBean, position) -> {
            //点击后将它置顶
            AppShareBean appShareBean = null;
            if (finalCopyBean != null) {
                // The bean is found by its stored index and reported to the callback, then moved
                // to the front of the list. The list is saved as JSON under the same key, so the
                // most recent choice is stored first.
                appShareBean = finalCopyBean.get(itemMenuBean.type);
                if (callback != null) callback.onItemClick(appShareBean, null, null);
                finalCopyBean.remove(appShareBean);
                // After the removal, the else branch runs only for a list that had one entry,
                // where both adds give the same list.
                if (finalCopyBean.size() > 0) {
                    finalCopyBean.add(0, appShareBean);
                } else {
                    finalCopyBean.add(appShareBean);
                }
            }

            String shareJson = GsonUtils.toJson(finalCopyBean);
            if (isCircleStyle) {
                if (isFromSources) {
                    PrefsUtils.savePrefString(WgApp.app.getApp(), "SOURCES_SHARE_CIRCLE_COLLECTION", shareJson);
                } else {
                    PrefsUtils.savePrefString(WgApp.app.getApp(), "SHARE_CIRCLE_COLLECTION", shareJson);
                }
            } else {
                PrefsUtils.savePrefString(WgApp.app.getApp(), "SHARE_WECHAT_COLLECTION", shareJson);
            }
            //点击后直接消失
            tabMenuView.dismiss();
        }), itemMenuBeans).showAsDropDown(v, -CommonUtils.dip2px(context, 56), 0);
    }

    /**
     * Negative positions are ignored. Otherwise the layout is read 200 ms later on the app
     * handler, and a missing layout manager or a row that is not laid out ends the call quietly.
     */
    public static void showWeChatPopup(Context context, RecyclerView mRecyclerView, LinearLayout lltPopupView, List<AppShareBean> shares, int position, int tagPosition) {
        if (position < 0) {
            return;
        }
        DragonApplication.sHandler.postDelayed(() -> {
            RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
            if (layoutManager == null) {
                return;
            }
            //获取某个子View
            View childView = layoutManager.findViewByPosition(position);
            if (childView == null) {
                return;
            }
            int[] childViewLocation = new int[2];
            childView.getLocationInWindow(childViewLocation);
            // The popup shows only when position / 10 equals tagPosition, e.g. positions 20 to 29
            // for tagPosition 2; any other position hides it.
            if (position / 10 != tagPosition) {
                lltPopupView.setVisibility(View.GONE);
            } else {
                lltPopupView.setVisibility(View.VISIBLE);
                ImageView miniailIcon = lltPopupView.getRootView().findViewById(R.id.iv_icon);
                TextView title = lltPopupView.getRootView().findViewById(R.id.tv_popup);

                //锚定目标view位置显示
                int screenWidth = CommonUtils.getScreenWidth(context);

                // Placement uses the row's center in window coordinates with 72dp of room on each
                // side. With room on both sides the popup starts 72dp left of center and is
                // centered. With room only on the left it starts 144dp left of center plus 28dp
                // and aligns to the end. Otherwise it starts 28dp left of center and aligns to the
                // start.
                int targetCenterXLocation = childViewLocation[0] + childView.getWidth() / 2;

                int allTargetViewWidth = CommonUtils.dip2px(WgApp.app.getApp(), 72);
                //锚定的时候这个popup要向右移动一部分距离
                int leftToMove = CommonUtils.dip2px(WgApp.app.getApp(), 28);

                //将lltPopupView的左部和右部到对应的边
                int fillLeftWide = targetCenterXLocation - allTargetViewWidth;
                int fillRightWidth = screenWidth - targetCenterXLocation - allTargetViewWidth;
                // Example at 3 px per dp on a 1080 px screen: with the center at 1000, left room
                // is 784 and right room is -136, so x = 1000 - 432 + 84 = 652 with END. With the
                // center at 100, left room is -116, so x = 16 with START. When both sides are
                // short, the START branch is taken.
                if (fillLeftWide < 0 || fillRightWidth < 0) {
                    //判断两边的大小
                    if (fillLeftWide >= 0) {
                        lltPopupView.setX(targetCenterXLocation - allTargetViewWidth * 2 + leftToMove);
                        //靠右
                        lltPopupView.setGravity(Gravity.END);
                    } else {
                        lltPopupView.setX(targetCenterXLocation - leftToMove);
                        // 靠左
                        lltPopupView.setGravity(Gravity.START);
                    }
                } else {
                    //两边都够
                    lltPopupView.setX(fillLeftWide);
                    // 居中
                    lltPopupView.setGravity(Gravity.CENTER);
                }
                // The popup's top edge sits at the row's bottom edge in window coordinates.
                lltPopupView.setY(childViewLocation[1] + childView.getHeight());

                // shares is indexed by the raw adapter position. App id 107 selects the
                // multi-picture icon and text; every other id selects the friend icon and text.
                if (shares.get(position).getAppId() == 107) {
                    miniailIcon.setImageResource(R.drawable.multi_pics_wx);
                    title.setText("微信多图收进这里了");
                } else {
                    miniailIcon.setImageResource(R.drawable.miniapp_wx);
                    title.setText("微信好友收进这里了");
                }
                lltPopupView.requestLayout();
            }

        }, 200);
    }

}
