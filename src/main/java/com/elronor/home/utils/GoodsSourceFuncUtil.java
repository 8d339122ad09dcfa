/*
 * Provides the share, forward, download, edit and delete actions for one goods item and its
 * material entries, plus a check of the seller relation before selling on someone else's behalf.
 * Most public actions first resolve a GoodsSource with getGoodsSource. Where needed they build a
 * single-entry copy of the goods bean with setGoodsListBean, then pass the work to the
 * IDynamicService found through Shadow.getService. Downloads are gated by a storage permission
 * dialog and report progress in a DownloadingDialog. The class holds no fields of its own, so all
 * state lives in the beans that callers pass in and in the callbacks. getRelationStatus may chain
 * into showApplyDialog, then applyDistribution, then showApplySuccessDialog.
 */
package com.elronor.home.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.app.framework.util.PrefsUtils;
import com.draterex.base.utils.CommonUtils;
import com.draterex.dragon.MessageObservale.base.MessageObservableUtil;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.bean.GoodsListBean;
import com.draterex.dragon.bean.GoodsSource;
import com.draterex.dragon.bean.GoodsSourceMedia;
import com.draterex.dragon.goods_config.DistributionRoleData;
import com.draterex.dragon.statistic.SaStatisticUpload;
import com.draterex.dragon.utils.GsonUtils;
import com.draterex.dragon.utils.ToastUtils;
import com.elronor.foundation.http.BaseBean;
import com.elronor.foundation.http.HttpCenter;
import com.elronor.foundation.http.core.HttpObserver;
import com.elronor.foundation.http.exception.ApiException;
import com.elronor.foundation.service.NodeConfig;
import com.elronor.home.R;
import com.elronor.home.model.DynamicApi;
import com.elronor.shadow.Shadow;
import com.elronor.shadow.service.IDynamicService;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wgcommon.WgApp;
import com.elronor.wgdialog.dialog.StorePermissionDialog;
import com.elronor.wgfile.download.model.DownloadResultModel;
import com.elronor.wgfile.upload.bean.PostSourceBean;
import com.elronor.wgfile.upload.model.FileHandleCallback;
import com.elronor.wgwidget.DownloadingDialog;
import com.elronor.wgwidget.WgDialog;
import com.wg.live.view.utils.CommCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import wego.wgcommon.AppExecutors;

/**
 * 商品详情相关功能（分享 下载 编辑 删除）
 */
public class GoodsSourceFuncUtil {

    /**
     * The private constructor and the nested holder class mean the single instance is created when
     * SingleTonHolder is first initialised. The JVM runs that class initialisation only once, even
     * when several threads call getInstance.
     */
    private GoodsSourceFuncUtil() {
    }

    public static GoodsSourceFuncUtil getInstance() {
        return SingleTonHolder.INSTANCE;
    }

    private static class SingleTonHolder {
        private static final GoodsSourceFuncUtil INSTANCE = new GoodsSourceFuncUtil();
    }

    private void toShare(Context context) {
    }

    /**
     * 分享图文操作
     */
    public void shareGoodsSource(Context mContext, GoodsListBean data, String sourceId) {
        // getGoodsSource never returns null: it falls back to an empty GoodsSource, so the share
        // dialog always receives a bean built from some source.
        GoodsSource source = getGoodsSource(data, sourceId);
        Shadow.getService(IDynamicService.class).showShareDialog(mContext, setGoodsListBean(data, source));
    }

    //转发图文操作
    public void editShareGoodsSource(Context mContext, GoodsListBean data, String sourceId) {
        GoodsSource source = getGoodsSource(data, sourceId);
        // Forwarding sends the same single-source bean as sharing, but opens the edit-share page
        // with the fixed label passed as the second argument.
        Shadow.getService(IDynamicService.class).toEditShare(mContext,"转发",setGoodsListBean(data, source));
    }

    /**
     * 下载图文操作 + 检测存储权限
     */
    public void downloadGoodsSource(Context mContext, GoodsListBean data, String sourceId) {

        // A non-empty sourceId downloads only that one material entry. An empty or null sourceId
        // downloads the whole goods item, choosing between per-source and plain-image download
        // later in downloadGoods.
        if (!TextUtils.isEmpty(sourceId)) { // sourceID不为空直接下载图文
            GoodsSource source = getGoodsSource(data, sourceId);
            downloadSource(mContext, data, source);
        } else {    //下载商品
            downloadGoods(mContext, data);
        }
    }

    //下载图文
    public void downloadSource(Context mContext, GoodsListBean data, GoodsSource source) {
        // Precondition: mContext must be an Activity, or this cast throws ClassCastException. The
        // deny-callback is empty, so closing the permission dialog does nothing further.
        StorePermissionDialog.createAndShow((Activity) mContext,
                (allGranted, permissions) -> {
                    if (allGranted) {
                        // doDownload blanks the video fields on the bean it receives, so a clone
                        // is passed to it rather than the caller's data.
                        GoodsListBean saveData = data.clone();
                        DownloadingDialog.Builder builder = new DownloadingDialog.Builder(mContext);
                        DownloadingDialog dialog = builder.create();
                        dialog.show();
                        // The label starts at 0 over the media count of this single source.
                        // progress later rewrites it with the reported index; for example, with 5
                        // media and i = 2 it reads 2/5.
                        builder.setLoadingStr("下载中 0/" + source.getMedias().size());
                        doDownload(mContext, saveData, source, false, new FileHandleCallback<DownloadResultModel>() {
                            @Override
                            public void callback(List<DownloadResultModel> t) {

                                // The completion steps run in order: copy the title, close the
                                // dialog, then show operate toast type 1. Any exception is printed
                                // and swallowed, so the steps after a failing one are skipped.
                                try {
                                    //复制文案
                                    HomeUtils.clipToBoard(source.getTitle(), false);
                                    dialog.dismiss(); // 关闭进度条对话框
                                    //显示下载成功toast
                                    Shadow.getService(ICommonService.class).showGoodsOperateToast(1, "");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void progress(int i) {
                                builder.setLoadingStr("下载中  " + i + "/" + source.getMedias().size()); // 设置加载进度
                            }
                        });
                    } else {
                        // Shown when not every requested storage permission was granted; nothing
                        // is downloaded.
                        ToastUtils.showShort("拒绝权限将无法下载图片");
                    }
                },
                () -> {
                });
    }

    //下载商品
    public void downloadGoods(Context mContext, GoodsListBean data) {
        // 判断存储权限
        StorePermissionDialog.createAndShow((Activity) mContext,
                (allGranted, permissions) -> {
                    if (allGranted) {
                        // The clone is what both download paths receive. hasSource decides whether
                        // the download goes through material entries or through the bean's plain
                        // image list.
                        GoodsListBean saveData = data.clone();
                        if (saveData.hasSource()) {
                            downloadGoodsHasSource(mContext, saveData);
                        } else {
                            downloadGoodsNoSource(mContext, saveData);
                        }
                    } else {
                        ToastUtils.showShort("拒绝权限将无法下载图片");
                    }
                },
                () -> {
                });
    }

    /**
     * Downloads every material entry of the goods item one after another on a background thread.
     * It counts media up front for the progress label and, after finishing, reports a download
     * statistic with type, totals, success count and elapsed seconds.
     */
    public void downloadGoodsHasSource(Context mContext, GoodsListBean data) {
        DownloadingDialog.Builder builder = new DownloadingDialog.Builder(mContext);
        DownloadingDialog dialog = builder.create();
        dialog.show();

        // A one-element array lets the anonymous callback add to the success count, since captured
        // locals must be effectively final.
        int[] resultSize = new int[1];
        int total = 0;
        boolean hasMultiMedia = false;
        boolean hasVideo = false;

        String shareTitle = data.getTitle();//分享文案

        // This first pass only counts media and sets flags; sources with null or empty media are
        // skipped. Example: source A has three images and source B has one video, so total is 4,
        // hasMultiMedia becomes true from A, and hasVideo becomes true from B.
        for (GoodsSource source : data.getSourceList()) {
            if (source.getMedias() != null && source.getMedias().size() > 0) {
                total = total + source.getMedias().size();//下载总数

                // Only the first media of each source is checked for type VIDEO. Once a flag is
                // true, later sources do not re-test it.
                if (!hasVideo && source.getMedias().get(0).getType().equals("VIDEO")) {//判断是否有视频下载
                    hasVideo = true;
                }

                if (!hasMultiMedia && source.getMedias().size() > 1) {//判断是否有多图下载
                    hasMultiMedia = true;
                }
            }
        }

        builder.setLoadingStr("下载中 0/" + total);

        // These final copies exist because the background lambda and its callbacks can only
        // capture effectively final locals.
        int finalTotal = total;
        long startTime = System.currentTimeMillis();

        // Shared counter that grows by one on every progress callback from any source, so the
        // label shows a running count across all sources.
        AtomicInteger m = new AtomicInteger();

        boolean finalHasMultiMedia = hasMultiMedia;
        boolean finalHasVideo = hasVideo;

        // Runs on an AppExecutors background thread because each iteration blocks on a latch until
        // that source's download callback fires. This keeps downloads strictly sequential.
        AppExecutors.autoExecute(() -> {//逐个图文依次下载
            int sizeSource = data.getSourceList().size();
            boolean allSuccess = true;

            // Iterates from the last source index down to 0.
            for (int i = sizeSource - 1; i >= 0; i--) { //从后往前下载
                // A fresh latch per source: await below returns only after that source's callback
                // counts it down.
                CountDownLatch latch = new CountDownLatch(1);

                doDownload(mContext, data, data.getSourceList().get(i), true, new FileHandleCallback<DownloadResultModel>() {
                    @Override
                    public void callback(List<DownloadResultModel> t) {
                        // Adds the number of result models returned for this source to the success
                        // tally used in the statistic.
                        resultSize[0] = resultSize[0] + t.size();

                        try {
                            // Sleeps one second on the callback's thread before releasing the
                            // latch, spacing out consecutive source downloads.
                            Thread.sleep(1 * 1000); //每个图文下载完成后等待1秒
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        latch.countDown();
                    }

                    @Override
                    public void progress(int i) {
                        // The argument i is not used here. The shared counter is advanced instead,
                        // and the label update is posted to the main thread because dialog views
                        // must be changed there.
                        m.getAndIncrement();
                        AppExecutors.mainThread().execute(() -> {
                            builder.setLoadingStr("下载中  " + m + "/" + finalTotal); // 设置加载进度
                        });
                    }
                });
                try {
                    // If interrupted, the exception is printed and the loop moves on to the next
                    // source.
                    latch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // Runs only after every source has been awaited. shareTitle was read from data before
            // the loop began.
            AppExecutors.mainThread().execute(() -> {
                //复制文案
                HomeUtils.clipToBoard(shareTitle, false);
                dialog.dismiss(); // 关闭进度条对话框
                //显示下载成功toast
                Shadow.getService(ICommonService.class).showGoodsOperateToast(1, "");
            });

            // Download type for the statistic: 3 when some source has several media and some
            // source starts with a video, 1 for multi-media without video, otherwise 2. Example:
            // one source holding a single image gives hasMultiMedia false, so type is 2.
            int type = 1;

            if (finalHasMultiMedia && finalHasVideo) {//同时有视频和图片
                type = 3;
            } else if (finalHasMultiMedia) {//多图下载
                type = 1;
            } else {                    //单视频
                type = 2;
            }

            // Elapsed milliseconds are converted to seconds; for example, 4500 ms becomes 4.5.
            double wastedTime = (float) (System.currentTimeMillis() - startTime) / 1000;//耗时

            // The all-success flag sent is false whenever the success count differs from
            // finalTotal; otherwise it is allSuccess.
            SaStatisticUpload.downloadFile(type,//下载类型
                    finalTotal,//总下载数
                    resultSize[0],//成功下载数
                    finalTotal != resultSize[0] ? false : allSuccess,//是否全部成功
                    wastedTime,//消耗时间
                    "点击"
            );
        });
    }

    /**
     * Downloads the goods item's plain image list through IDynamicService.downloadImages when it
     * has no material entries.
     */
    public void downloadGoodsNoSource(Context mContext, GoodsListBean data) {
        DownloadingDialog.Builder builder = new DownloadingDialog.Builder(mContext);
        DownloadingDialog dialog = builder.create();
        // When NodeConfig.crashFixVersion1() is true, the dialog is shown only if mContext is an
        // Activity that is neither finishing nor destroyed. Otherwise it is shown unconditionally.
        if (NodeConfig.crashFixVersion1()) {
            if (mContext != null && mContext instanceof Activity) {
                Activity activity = (Activity) mContext;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    dialog.show();
                }
            }
        } else {
            dialog.show();
        }
        // The denominator is the size of data.getImgs(); the first label says loading, and
        // progress labels switch to the downloading wording.
        builder.setLoadingStr("加载中 0/" + data.getImgs().size());


        // Precondition: mContext must be an Activity for this cast, even on the guarded path
        // above.
        Shadow.getService(IDynamicService.class).downloadImages((Activity) mContext, data,
                new FileHandleCallback<DownloadResultModel>() {
                    @Override
                    public void callback(List<DownloadResultModel> downloadResultModels) {

                        // The same flag chooses between a guarded completion and a plain
                        // completion. The guarded one dismisses only for a live activity and
                        // catches any exception; the plain one runs the three steps without a
                        // guard.
                        if (NodeConfig.crashFixVersion1()) {
                            try {
                                //复制文案
                                HomeUtils.clipToBoard(data.getTitle(), false);
                                if (mContext != null && mContext instanceof Activity) {
                                    Activity activity = (Activity) mContext;
                                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                                        dialog.dismiss(); // 关闭进度条对话框
                                    }
                                }
                                //显示下载成功toast
                                Shadow.getService(ICommonService.class).showGoodsOperateToast(1, "");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            //复制文案
                            HomeUtils.clipToBoard(data.getTitle(), false);
                            dialog.dismiss(); // 关闭进度条对话框
                            //显示下载成功toast
                            Shadow.getService(ICommonService.class).showGoodsOperateToast(1, "");
                        }
                    }

                    @Override
                    public void progress(int i) {
                        // Progress label uses the index reported by the downloader over the total
                        // image count, for example 3/8.
                        builder.setLoadingStr("下载中  " + i + "/" + data.getImgs().size()); // 设置加载进度
                    }
                });
    }

    /**
     * Shared by both material-download paths. noToast is passed through unchanged, and the
     * per-goods path passes true.
     */
    private void doDownload(Context mContext,
                            GoodsListBean data,//商品数据
                            GoodsSource source,//商品图文
                            boolean noToast,
                            FileHandleCallback<DownloadResultModel> fileHandleCallback
    ) {
        // The three video fields are blanked on the bean passed in, which changes that object;
        // callers pass a clone for this reason.
        data.setVideoUrl("");
        data.setVideoURL("");
        data.setVideoThumbImg("");
        Shadow.getService(IDynamicService.class).downloadSourceImages((Activity) mContext, data, source, noToast, fileHandleCallback);
    }

    /**
     * 删除图文
     * 删除后会返回最新的goods详情
     */
    public void deleteSource(Context mContext, GoodsListBean data,GoodsSource source) {
        // Confirmation dialog: the left button only closes it, and the right button performs the
        // delete request.
        new WgDialog.Builder(mContext)
                .setSubTitle("确定删除该图文？")
                .setLeftBtnText("取消")
                .setLeftBtnTextColor(mContext.getResources().getColor(R.color._1E2028))
                .setRightBtnText("删除")
                .setRightBtnTextColor(mContext.getResources().getColor(R.color._FF3333))
                .setLeftBtnClickListener((v, dialog) -> {
                    dialog.dismiss();
                })
                .setRightBtnClickListener((v, dialog) -> {
                    // The delete request identifies the entry by goods id plus the source's
                    // sourceId sent as the material id.
                    String goodsId = data.getGoods_id();
                    String materialId = source.getSourceId();
                    Shadow.getService(IDynamicService.class).deleteGoodsSource(goodsId,materialId,new IDynamicService.IDeleteGoodsCallback(){
                        @Override
                        public void onDeleteSuc(String result) {
                            // On success the operate toast uses type 3. The server result is then
                            // parsed as the updated goods bean; an empty result or a parse
                            // exception leaves newGoods null.
                            Shadow.getService(ICommonService.class).showGoodsOperateToast(3,"");

                            GoodsListBean newGoods = null;

                            try{
                                if(!TextUtils.isEmpty(result)) {
                                    newGoods = GsonUtils.parseJSON(result,GoodsListBean.class);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            //请求结果为空或者解析出现异常时，将本地商品删除图文
                            if(newGoods == null || TextUtils.isEmpty(newGoods.getGoods_id())) {
                                // Fallback removes the source from the caller's own list and
                                // reuses data itself. Either bean is then posted as a refresh,
                                // saved as JSON under the js_theme_data preference key, and
                                // broadcast as an updated goods item.
                                data.getSourceList().remove(source);
                                newGoods = data;
                            }

                            //发送刷新事件
                            Shadow.getService(IDynamicService.class).postNotifyData(newGoods,"deleteMatter");
                            //存储本地
                            PrefsUtils.savePrefString(WgApp.app.getApp(), "js_theme_data", GsonUtils.toJson(newGoods));
                            //发送编辑成功通知
                            MessageObservableUtil.sendUpdateGoods(GsonUtils.toJson(newGoods));

                        }
                        @Override
                        public void onDeleteFail(String msg) {
                            ToastUtils.showShort(msg);
                        }
                    });
                }).create().show();
    }

    /**
     * 编辑图文
     */
    public void editSource(Context mContext,GoodsListBean data,GoodsSource source) {
        //商品如果是自己相册的商品
        if(data.isIs_my_album()){
            //判断我的商品跳转
            if(DistributionRoleData.getDistributionRoleStatus(data.getDistributionConfig() != null,data.isIs_my_album(),data.isDistributionAgentMark()) == DistributionRoleData.ROLE_TYPE_3){
                //到协同一键铺货
                Shadow.getService(IDynamicService.class).jumpD2GDistributionH5Page(mContext, data.getShop_id(), data.getGoods_id());
            } else {
                //编辑我的商品
                Shadow.getService(IDynamicService.class).editGoods(mContext,data);
            }
            // Own-album goods are handled entirely above, so the single-source edit below is
            // reached only for other people's goods.
            return;
        }
        // 编辑别人的商品图文，只传递当前图文的信息
        Shadow.getService(IDynamicService.class).editGoods(mContext,GoodsSourceFuncUtil.getInstance().setGoodsListBean(data, source));

        return;
    }

    /**
     * Picks the first source whose sourceId equals the given id by a linear scan. It returns a new
     * empty GoodsSource when the id is empty, the list is null or empty, or nothing matches.
     */
    private GoodsSource getGoodsSource(GoodsListBean data, String sourceId) {
        GoodsSource source;
        if (TextUtils.isEmpty(sourceId)) {
            source = new GoodsSource();
        } else {
            if (data.getSourceList() != null && data.getSourceList().size() != 0) {
                List<GoodsSource> list = data.getSourceList();
                GoodsSource tempSource = null;
                for (GoodsSource sources : list) {
                    if (sources.getSourceId().equals(sourceId)) {
                        tempSource = sources;
                        break;
                    }
                }
                if(tempSource != null) {
                    source = tempSource;
                } else {
                    source = new GoodsSource();
                }
            } else {
                source = new GoodsSource();
            }
        }
        return source;
    }

    /**
     * 使图文信息到一样的bean中
     */
    public GoodsListBean setGoodsListBean(GoodsListBean data, GoodsSource source) {
        // All changes below are made on the clone, which ends with a one-element source list, the
        // source's title and its sourceId as the material id.
        GoodsListBean bean = data.clone();

        bean.setTitle(source.getTitle());

        //将当前图文的sourceId传递过去
        List<GoodsSource> sourceList = new ArrayList<>();
        sourceList.add(source);

        bean.setSourceList(sourceList);

        bean.setMaterialId(source.getSourceId());

        // Both image lists and all three video fields are reset first, so nothing from other
        // sources survives in the result.
        bean.getImgs().clear();
        bean.getImgsSrc().clear();
        bean.setVideoUrl("");
        bean.setVideoURL("");
        bean.setVideoThumbImg("");

        // Non-video media URLs go into imgs in order. For video media, the last one seen sets the
        // video URL and its thumbnail.
        List<String> imgs = new ArrayList<>();//img路径

        if (source.getMedias() != null && source.getMedias().size() > 0) {
            for (GoodsSourceMedia media : source.getMedias()) {
                if (media.getType().equals("VIDEO")) {
                    bean.setVideoUrl(media.getUrl());
                    bean.setVideoThumbImg(media.getThumbnail());
                } else {
                    imgs.add(media.getUrl());
                }
            }
            //没有图片，但是有视频的情况下
            if (imgs.size() == 0 && !TextUtils.isEmpty(bean.getVideoUrl())) {
                //使用视频的封面图
                imgs.add(bean.getVideoThumbImg());
            }
            // The same list instance is set as both imgs and imgsSrc. When media is null or empty,
            // these lists stay cleared and the theme type is left unchanged.
            bean.setImgsSrc(imgs);
            bean.setImgs(imgs);

            // Theme type: 4 for several media including a video, 1 for a single video, otherwise
            // 0. Example: [image a, video v with thumb t] gives imgs [a] and type 4; a lone video
            // gives imgs [t] and type 1.
            int theme_type = 0;
            if (source.getMedias().size() > 1) {
                theme_type = !TextUtils.isEmpty(bean.getVideoUrl()) ? 4 : 0;
            } else {
                theme_type = !TextUtils.isEmpty(bean.getVideoUrl()) ? 1 : 0;
            }
            bean.setThemeType(theme_type);
        }
        return bean;
    }

    /**
     * Replaces local media references in the bean with their uploaded online URLs. A null bean, or
     * an upload with no parameters, returns early; any exception is printed and stops the
     * remaining replacements.
     */
    public void updateGoodsSource(GoodsListBean mGoodsListBean, PostSourceBean sourceInfo) {
        if (mGoodsListBean == null) return;
        try {
            //先取出有用的信息
            Map<String, String> sMap = new HashMap<>();
            // Keys are CommonUtils.getPath of each local URL, and values are the online URL. The
            // same key function is applied to the bean's URLs below so the two can match.
            for (PostSourceBean.SourceParam s : sourceInfo.getMaterialParamDTOS()) {
                //URL使用path
                sMap.put(CommonUtils.getPath(s.getLocalUrl()), s.getOnlineUrl());
            }

            if (sMap.size() == 0) return;

            if (mGoodsListBean.getSourceList() != null && mGoodsListBean.getSourceList().size() > 0) {
                for (GoodsSource g : mGoodsListBean.getSourceList()) {
                    if (g.getMedias() != null && g.getMedias().size() > 0) {
                        for (GoodsSourceMedia m : g.getMedias()) {
                            // The media URL is checked first. The cover is replaced only when the
                            // URL is empty or has no mapping, so at most one of the two changes
                            // per media.
                            if (!TextUtils.isEmpty(m.getUrl()) && sMap.get(CommonUtils.getPath(m.getUrl())) != null) {
                                m.setUrl(sMap.get(CommonUtils.getPath(m.getUrl())));
                            } else if (!TextUtils.isEmpty(m.getCover()) && sMap.get(CommonUtils.getPath(m.getCover())) != null) {
                                m.setCover(sMap.get(CommonUtils.getPath(m.getCover())));
                            }
                        }
                    }
                }
            }

            //图片路径
            if (mGoodsListBean.getImgs() != null && mGoodsListBean.getImgs().size() > 0) {
                // Reads from a copy while writing into the live list at the same index. The size
                // never changes, so the indices stay aligned; empty entries and unmapped entries
                // are left as they are.
                List<String> imgs = new ArrayList<>(mGoodsListBean.getImgs());
                for (int i = 0; i < imgs.size(); i++) {
                    String imgsPath = imgs.get(i);
                    if (TextUtils.isEmpty(imgsPath)) continue;
                    //URL使用path
                    String onlineUrl = sMap.get(CommonUtils.getPath(imgsPath));
                    if (!TextUtils.isEmpty(onlineUrl))
                        mGoodsListBean.getImgs().set(i, onlineUrl);
                }
            }

            //图片路径
            if (mGoodsListBean.getImgsSrc() != null && mGoodsListBean.getImgsSrc().size() > 0) {
                // Same replacement as above, applied to the source image list.
                List<String> imgs = new ArrayList<>(mGoodsListBean.getImgsSrc());
                for (int i = 0; i < imgs.size(); i++) {
                    String imgsPath = imgs.get(i);
                    if (TextUtils.isEmpty(imgsPath)) continue;
                    //URL使用path
                    String onlineUrl = sMap.get(CommonUtils.getPath(imgsPath));
                    if (!TextUtils.isEmpty(onlineUrl))
                        mGoodsListBean.getImgsSrc().set(i, onlineUrl);
                }
            }

            //视频路径
            if (!TextUtils.isEmpty(mGoodsListBean.getVideoUrl())) {
                // Both video URL setters get the online URL so the two fields stay equal.
                String onlineUrl = sMap.get(CommonUtils.getPath(mGoodsListBean.getVideoUrl()));
                if (!TextUtils.isEmpty(onlineUrl)) {
                    mGoodsListBean.setVideoUrl(onlineUrl);
                    mGoodsListBean.setVideoURL(onlineUrl);
                }
            }

            //视频缩略图路径
            if (!TextUtils.isEmpty(mGoodsListBean.getVideoThumbImg())) {
                // The thumbnail is mapped independently of the video URL.
                String onlineUrl = sMap.get(CommonUtils.getPath(mGoodsListBean.getVideoThumbImg()));
                if (!TextUtils.isEmpty(onlineUrl)) {
                    mGoodsListBean.setVideoThumbImg(onlineUrl);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取协同关系
     */
    public void getRelationStatus(String sellerAlbumId, CommCallBack<Boolean> callBack){
        // The callback receives true on request failure, an empty response or any unrecognised
        // status. For the three recognised statuses it is never called, and a toast or the apply
        // dialog is shown instead.
        HttpCenter.getInstance().requestFunc(HttpCenter.getInstance().getApi(DynamicApi.class).getRelationStatus(sellerAlbumId),
                new HttpObserver<String>("/marketing/api/v3/distribution/relationStatus") {
                    @Override
                    protected void onFailure(ApiException e) {
                        //接口失败，放行
                        if (callBack != null) {
                            callBack.result(true);
                        }
                    }

                    @Override
                    protected void onSuccess(String data) {
                        if (TextUtils.isEmpty(data)) {//为空时不拦截
                            if (callBack != null) {
                                callBack.result(true);
                            }
                            return;
                        }
                        switch (data) {
                            case "notQualification": //无资格
                                ToastUtils.showShort("你当前不在可帮卖名单内，请联系供货商");
                                break;
                            case "toApply":
                                // Only this status leads to the application flow, which asks the
                                // user to confirm before sending a request.
                                showApplyDialog(sellerAlbumId);
                                break;
                            case "inProgress": //申请中
                                ToastUtils.showShort("你已经提交帮卖申请，请耐心等候");
                                break;
                            default: //不拦截
                                if (callBack != null) {
                                    callBack.result(true);
                                }
                                break;
                        }
                    }
                });
    }

    //申请帮卖弹窗
    private void showApplyDialog(String sellerAlbumId){
        // Uses the current top activity rather than a caller context, and does nothing if it is
        // null or finishing. Any exception while building the dialog is printed.
        try {
            Activity activity = BaseActivity.topActivity();
            if (activity != null && !activity.isFinishing()) {
                // Only the right button has a listener; it submits the application with a fixed
                // comment text.
                new WgDialog.Builder(activity)
                        .setTitle("申请成为帮卖代理")
                        .setSubTitle("\uD83E\uDD70你可以获得TA的独家货源。帮卖出单即可赚高额佣金\uD83D\uDCB0")
                        .setLeftBtnText("取消")
                        .setLeftBtnTextColor(activity.getResources().getColor(R.color._1E2028))
                        .setRightBtnText("提交申请")
                        .setRightBtnTextColor(activity.getResources().getColor(R.color._49C167))
                        .setRightBtnClickListener((v, dialog) -> {
                            //申请成为帮卖代理
                            applyDistribution(sellerAlbumId, "申请成为你的代理");
                        })
                        .create()
                        .show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //申请帮卖
    private void applyDistribution(String sellerAlbumId, String comment){
        // Request body: the seller album id plus the free-text comment.
        Map<String, Object> params = new HashMap<>();
        params.put("sellerAlbumId", sellerAlbumId);
        params.put("comment", comment);

        HttpCenter.getInstance().requestResponse(HttpCenter.getInstance().getApi(DynamicApi.class).applyDistribution(params),
                new HttpObserver<BaseBean>("/marketing/api/v3/distribution/agent/apply") {
                    @Override
                    protected void onFailure(ApiException e) {
                        // Failure shows the server-provided message from the ApiException.
                        ToastUtils.showShort(e.getMsg());
                    }

                    // A successful response opens the confirmation dialog; the response bean
                    // itself is not read.
                    @Override
                    protected void onSuccess(BaseBean bean) {
                        //显示申请成功
                        showApplySuccessDialog();
                      
                    }
                });
    }

    //申请成功弹窗
    private void showApplySuccessDialog() {
        // Same top-activity guard as the apply dialog; the single button has no listener set here.
        try {
            Activity activity = BaseActivity.topActivity();
            if (activity != null && !activity.isFinishing()) {
                new WgDialog.Builder(activity)
                        .setTopIcon(R.drawable.ic_success)
                        .setTitle("帮卖申请已提交")
                        .setSubTitle("审核通知请留意\n【消息-服务助手】推送")
                        .setRightBtnText("我知道了")
                        .setRightBtnTextColor(activity.getResources().getColor(R.color._49C167))
                        .create()
                        .show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
