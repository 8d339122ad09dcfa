/*
 * Shows a bottom popup of image actions when an image is long-pressed, and runs whichever action
 * the user taps: share to a chat contact, share to a timeline, save, edit, favorite, or save into
 * an image-text post. The callBack entry point builds the popup, wires one click listener per
 * action, and stores the ViewImageBean that every listener later reads and mutates. The sharing
 * paths ask for storage permission, download the image on an RxJava IO thread and, back on the
 * main thread, may fetch a digital watermark value. They then pass the file through
 * WaterMakeHandler.enWm before handing the result to the share helpers.
 */
package com.luck.picture.lib.user;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.app.framework.notification.NotificationCenter;
import com.app.framework.util.PrefsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.base.utils.CommonUtils;
import com.draterex.base.utils.DirType;
import com.draterex.base.utils.FileUtil;
import com.draterex.base.utils.MediaUtils;
import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.bean.DigitalWatermarkBean;
import com.draterex.dragon.bean.ViewImageBean;
import com.draterex.dragon.common.SaveImage;
import com.draterex.dragon.common.ServiceAppConfig;
import com.draterex.dragon.common.share.BaseShare;
import com.draterex.dragon.common.share.CallBack;
import com.draterex.dragon.common.share.ShareHandler;
import com.draterex.dragon.common.share.ShareUtils;
import com.draterex.dragon.helper.PicReplacer;
import com.draterex.dragon.lib.user.ILongClickCallBack;
import com.draterex.dragon.share.ShareData;
import com.draterex.dragon.statistic.SaStatisticUpload;
import com.draterex.dragon.userProvider.GetDigitalWatermarkProvider;
import com.draterex.dragon.utils.BitmapDecodeUtil;
import com.draterex.dragon.utils.LogTrackReportUtils;
import com.draterex.dragon.utils.ToastUtils;
import com.draterex.dragon.widget.ItemLongClickedPopWindow;
import com.draterex.world.R;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.elronor.foundation.service.NodeConfig;
import com.elronor.gallery.view.image.IMGEditActivity;
import com.elronor.wgcommon.util.ViewClickEffect;
import com.elronor.wgdialog.dialog.StorePermissionDialog;
import com.elronor.wgfile.WgFileSave;
import com.elronor.wguser.WgUser;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import jni.WaterMakeHandler;

/**
 * Holds one popup and one bean at a time; each callBack call replaces both, so listeners from an
 * earlier popup read whatever bean was stored last.
 */
public class LongClickCallBack implements ILongClickCallBack {
    /**
     * Rebuilt on every callBack by initPop; dismissItemLongClickedPopWindow also null-checks it,
     * but only on its guarded path.
     */
    private ItemLongClickedPopWindow itemLongClickedPopWindow;
    /**
     * Shared by all click listeners and the watermark callbacks; they update its watermark and
     * original URL in place, so those changes are visible to later actions on the same popup.
     */
    ViewImageBean mBean;

    /**
     * Prefers the bean's new URL and falls back to the original one, so a bean with an empty new
     * URL and an original URL of "a.jpg" wires every action to "a.jpg".
     */
    @Override
    public void callBack(WeakReference<Activity> viewParent, View anchorView, int replace, ViewImageBean bean, int... resultSet) {
        //初始化 pop window
        initPop(viewParent, resultSet);
        //初始化 点击事件
        initEvent(viewParent, anchorView,
                TextUtils.isEmpty(bean.getNewUrl()) ? bean.getOriUrl() : bean.getNewUrl(),
                replace, bean.getWaterMark());
        // Assigned after initEvent has shown the popup; the listeners only read mBean when tapped,
        // which happens after this line has run.
        this.mBean = bean;
    }

    /**
     * The Activity comes from the weak reference, so the popup is built against whatever that
     * reference holds at this moment.
     */
    private void initPop(WeakReference<Activity> viewParent, int[] resultSet) {
        itemLongClickedPopWindow = new ItemLongClickedPopWindow(viewParent.get(), 5, resultSet);
    }

    /**
     * Shows the popup above the navigation bar, then attaches one listener per action; every
     * listener first dismisses the popup and then does its work.
     */
    private void initEvent(final WeakReference<Activity> viewParent, View anchorView, String url,
                           final int replace, long watermark) {
        // Every action works on this large-thumbnail form of the URL rather than on the URL passed
        // in.
        final String dealImgUrl = CommonUtils.getThumbnail_large(url);
        Activity contest = viewParent.get();
        // The class name and title are captured now and later passed to the share and save
        // statistics calls as the source page.
        final String simpleName = contest.getClass().getName();
        final CharSequence viewTitle = contest.getTitle();
        SaStatisticUpload.tracePicPreOperateShow();

        // A copy of the watermark as it was when the popup opened; the old save path falls back to
        // this value when the watermark fetch fails.
        final long water_mark = watermark;
        final Activity activity = contest;
        // 底部导航栏高度
        int height = CommonUtils.getNavigationBarHeight(activity);
            // Showing is wrapped in try/catch so that a failure to display the popup is only
            // printed and the listeners below are still attached.
            try {
                // When this remote switch is on, the popup is shown only while the Activity is
                // neither finishing nor destroyed; when it is off, it is shown unconditionally.
                if (NodeConfig.crashFixCrashPopupWindowException()) {
                    if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                        itemLongClickedPopWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, height);
                    }
                } else {
                    itemLongClickedPopWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, height);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        // 点击时透明度变化
        ViewClickEffect.setAlphaChange(itemLongClickedPopWindow.getView(R.id.item_longclicked_shareImage));
        ViewClickEffect.setAlphaChange(itemLongClickedPopWindow.getView(R.id.item_longclicked_saveImage));
        ViewClickEffect.setAlphaChange(itemLongClickedPopWindow.getView(R.id.item_longclicked_shareCircle));
        ViewClickEffect.setAlphaChange(itemLongClickedPopWindow.getView(R.id.item_longclicked_edit));
        ViewClickEffect.setAlphaChange(itemLongClickedPopWindow.getView(R.id.item_longclicked_collection));
        ViewClickEffect.setAlphaChange(itemLongClickedPopWindow.getView(R.id.item_longclicked_save_to_theme));
        //取消
        itemLongClickedPopWindow.getView(com.elronor.home.R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the popup is the whole action here, apart from click tracking.
                dismissItemLongClickedPopWindow(activity);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //发微信好友
        itemLongClickedPopWindow.getView(R.id.item_longclicked_shareImage).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SaStatisticUpload.tracePicPreOperateClick("发微信好友");
                dismissItemLongClickedPopWindow(activity);
                // The permission dialog is shown on the current top Activity, and the download
                // only starts if the callback reports success.
                StorePermissionDialog.createAndShow(BaseActivity.topActivity(), (succeed, notGrantedPermissions) -> {
                    if (succeed) {
                        // The file fetch runs on the IO scheduler and onNext runs on the main
                        // thread, so the watermark check and the share call happen on the UI
                        // thread.
                        getFileObservable(dealImgUrl)
                                .subscribeOn(Schedulers.io())               // 指定 subscribe() 发生在 IO 线程
                                .observeOn(AndroidSchedulers.mainThread())  // 指定 Subscriber 的回调发生在主线程
                                .subscribe(new Observer<File>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {

                                    }

                                    @Override
                                    public void onNext(File file) {
                                        // 是否获取数字水印
                                        boolean is_get_watermark = PrefsUtils.loadPrefBoolean(DragonApplication.getInstance(), "is_get_watermark", false);
                                        // A fresh watermark is requested only when the bean has
                                        // none (0) and the "is_get_watermark" preference is true;
                                        // otherwise the share proceeds at once with the bean's
                                        // current value.
                                        if(mBean.getWaterMark() == 0L && is_get_watermark){
                                            GetDigitalWatermarkProvider.getInstance()
                                                    .setParams(mBean.getItemId(),mBean.getShopId())
                                                    .setCallBack(new CallBack<DigitalWatermarkBean, Integer>() {
                                                        @Override
                                                        public void success(DigitalWatermarkBean dm, Integer code) {
                                                            // Storing the fetched watermark on the bean before
                                                            // sharing lets shareImage, which reads
                                                            // mBean.getWaterMark(), embed it.
                                                            mBean.setWaterMark(dm.digital_watermark);
                                                            shareImage(file, simpleName, viewTitle, dealImgUrl);
                                                        }

                                                        @Override
                                                        public void failed(DigitalWatermarkBean dm, Integer code) {
                                                            // On failure the share still happens, using the
                                                            // watermark already on the bean.
                                                            shareImage(file, simpleName, viewTitle, dealImgUrl);
                                                        }
                                                    }).load();
                                        }else{
                                            shareImage(file, simpleName, viewTitle, dealImgUrl);
                                        }
                                        // Reported only when both shop id and item id are
                                        // non-empty; this runs right after the share call or
                                        // watermark request is started, not after the share
                                        // finishes.
                                        if(mBean != null && !TextUtils.isEmpty(mBean.getShopId()) && !TextUtils.isEmpty(mBean.getItemId())){
                                            LogTrackReportUtils.getInstance().fansForward(mBean.getShopId(),mBean.getItemId(), WgUser.getUser().getShopId(), 1, 0, 1,"");
                                        }
                                    }
                                    @Override
                                    public void onError(Throwable e) {
                                        // Any exception thrown while getting the file reaches here
                                        // and ends this share attempt with a toast.
                                        ToastUtils.showShort("图片下载失败!");
                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                });
                    } else {
                        ToastUtils.showShort("请打开读写设备权限!");
                    }
                });
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // 保存图片
        itemLongClickedPopWindow.getView(R.id.item_longclicked_saveImage).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SaStatisticUpload.tracePicPreOperateClick("保存图片");
                dismissItemLongClickedPopWindow(activity);
                // The "switch_download_model" A/B flag chooses between the WgFileSave downloader
                // and the older SaveImage path with its watermark handling.
                if (NodeConfig.getAbTestConfig("switch_download_model")) {
                    WgFileSave.singleDownload(dealImgUrl);
                } else
                    oldSingleDownload(water_mark, dealImgUrl, simpleName, viewTitle);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // 分享到朋友圈
        itemLongClickedPopWindow.getView(R.id.item_longclicked_shareCircle).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SaStatisticUpload.tracePicPreOperateClick("发朋友圈");
                dismissItemLongClickedPopWindow(activity);

                // Follows the same permission, download and watermark sequence as the contact
                // share, but ends in shareWxCircle and reports 1 rather than 0 in the fifth
                // fansForward argument.
                StorePermissionDialog.createAndShow(BaseActivity.topActivity(), (succeed, notGrantedPermissions) -> {
                    if (succeed) {
                        getFileObservable(dealImgUrl)
                                .subscribeOn(Schedulers.io())               // 指定 subscribe() 发生在 IO 线程
                                .observeOn(AndroidSchedulers.mainThread())  // 指定 Subscriber 的回调发生在主线程
                                .subscribe(new Observer<File>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {

                                    }

                                    @Override
                                    public void onNext(File file2) {
                                        // 是否获取数字水印
                                        boolean is_get_watermark = PrefsUtils.loadPrefBoolean(DragonApplication.getInstance(), "is_get_watermark", false);
                                        // Same rule as the contact share: fetch only when the bean
                                        // has no watermark and the preference allows it.
                                        if(mBean.getWaterMark() == 0L && is_get_watermark){
                                            GetDigitalWatermarkProvider.getInstance()
                                                    .setParams(mBean.getItemId(),mBean.getShopId())
                                                    .setCallBack(new CallBack<DigitalWatermarkBean, Integer>() {
                                                        @Override
                                                        public void success(DigitalWatermarkBean dm, Integer code) {
                                                            mBean.setWaterMark(dm.digital_watermark);
                                                            shareWxCircle(viewParent, simpleName, viewTitle, file2, dealImgUrl);
                                                        }

                                                        @Override
                                                        public void failed(DigitalWatermarkBean dm, Integer code) {
                                                            shareWxCircle(viewParent, simpleName, viewTitle, file2, dealImgUrl);
                                                        }
                                                    }).load();
                                        }else{
                                            shareWxCircle(viewParent, simpleName, viewTitle, file2, dealImgUrl);
                                        }
                                        if (mBean != null && !TextUtils.isEmpty(mBean.getShopId()) && !TextUtils.isEmpty(mBean.getItemId())) {
                                            LogTrackReportUtils.getInstance().fansForward(mBean.getShopId(),mBean.getItemId(), WgUser.getUser().getShopId(), 1, 1, 1,"");
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        ToastUtils.showShort("图片下载失败!");
                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                });
                    } else {
                        ToastUtils.showShort("请打开读写设备权限!");
                    }
                });
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // 编辑
        itemLongClickedPopWindow.getView(R.id.item_longclicked_edit).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SaStatisticUpload.tracePicPreOperateClick("编辑");
                dismissItemLongClickedPopWindow(activity);
                StorePermissionDialog.createAndShow(BaseActivity.topActivity(), (succeed, notGrantedPermissions) -> {
                    // Copied into a local so it can be normalised without changing the captured
                    // dealImgUrl.
                    String uri = dealImgUrl;
                    if (succeed) {
                        Intent intent = new Intent();
                        intent.putExtra("page_type", 1);
                        if (!TextUtils.isEmpty(uri)) {
                            if (uri.startsWith("http") || uri.startsWith("file:")) {
                            } else {
                                uri = "file://" + uri;
                            }
                        } else {
                            uri = "";
                        }
                        // The editor receives the bean itself, so its original URL is overwritten
                        // with the normalised value; later actions on this popup see the change.
                        mBean.setOriUrl(uri);
                        intent.putExtra("IMG_EDIT_IMAGE", mBean);
                        // The output file name is the current time in milliseconds plus ".jpg",
                        // placed in the app's camera directory.
                        intent.putExtra("IMAGE_SAVE_PATH", FileUtil.getAppDir(DirType.camera) + "/" + System.currentTimeMillis() + ".jpg");
                        // Intent extras are keyed, so this replaces the page_type of 1 set above
                        // with the caller's replace value.
                        intent.putExtra("page_type", replace);
                        // Both the Intent's target class and the launch use the Activity held by
                        // the weak reference at tap time.
                        intent.setClass(viewParent.get(), IMGEditActivity.class);
                        viewParent.get().startActivity(intent);
                    } else {
                        ToastUtils.showShort("请打开读写设备权限!");
                    }

                });
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //微信收藏
        itemLongClickedPopWindow.getView(R.id.item_longclicked_collection).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SaStatisticUpload.tracePicPreOperateClick("微信收藏");
                dismissItemLongClickedPopWindow(activity);
                // The statistic is recorded before the favorite call, with the same page name and
                // title as the other actions.
                SaStatisticUpload.shareContent("收藏", simpleName, viewTitle, DragonApplication.getInstance().getString(R.string.statistic_photo));
                ShareUtils.favoriteWxImage(dealImgUrl.startsWith("file://") ? dealImgUrl.replace("file://", "") : dealImgUrl, "", "", null);
                if (mBean != null && !TextUtils.isEmpty(mBean.getShopId()) && !TextUtils.isEmpty(mBean.getItemId())) {
                    LogTrackReportUtils.getInstance().fansForward(mBean.getShopId(),mBean.getItemId(), WgUser.getUser().getShopId(), 1, 99, 1,"");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // 保存至图文
        itemLongClickedPopWindow.getView(R.id.item_longclicked_save_to_theme).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SaStatisticUpload.tracePicPreOperateClick("保存至图文");
                dismissItemLongClickedPopWindow(activity);
                // With replace equal to 3, the bean is published as a NOTIF_REPLACE_PIC
                // notification and the hosting Activity is closed; any other value hands the bean
                // and Activity to a PicReplacer.
                if (replace == 3) {
                    NotificationCenter.defaultCenter().publish("NOTIF_REPLACE_PIC", mBean);
                    viewParent.get().finish();
                } else {
                    new PicReplacer(mBean, viewParent).start();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Exceptions from dismissing are caught and printed, so a click handler always continues to
     * its action.
     */
    private void dismissItemLongClickedPopWindow(Activity activity) {
        try {
            // Under the remote switch, dismissal happens only for a live Activity and a popup that
            // exists and is showing.
            if (NodeConfig.crashFixCrashPopupWindowException()) {
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    if (itemLongClickedPopWindow != null && itemLongClickedPopWindow.isShowing()) {
                        itemLongClickedPopWindow.dismiss();
                    }
                }
            } else {
                // Without the switch, dismiss is called directly; the catch below absorbs any
                // exception this throws.
                itemLongClickedPopWindow.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
        图片保存逻辑
     */
    private void oldSingleDownload(long water_mark, String thumbnail_large, String simpleName, CharSequence viewTitle) {
        // Does nothing for an empty URL; otherwise it records a save statistic and starts a
        // SaveImage task, first fetching a watermark when the bean has none (0) and the preference
        // is set.
        if (!TextUtils.isEmpty(thumbnail_large)) {
            SaStatisticUpload.shareContent("保存至手机", simpleName, viewTitle, DragonApplication.getInstance().getString(R.string.statistic_photo));

            boolean is_get_watermark = PrefsUtils.loadPrefBoolean(DragonApplication.getInstance(), "is_get_watermark", false);
            // The decision uses the bean's current watermark, while the fallback below uses the
            // water_mark argument captured when the popup opened.
            if(mBean.getWaterMark() == 0L && is_get_watermark){
                GetDigitalWatermarkProvider.getInstance()
                        .setParams(mBean.getItemId(),mBean.getShopId())
                        .setCallBack(new CallBack<DigitalWatermarkBean, Integer>() {
                            @Override
                            public void success(DigitalWatermarkBean dm, Integer code) {
                                mBean.setWaterMark(dm.digital_watermark);
                                new SaveImage(thumbnail_large, mBean.getWaterMark()).execute();
                            }

                            @Override
                            public void failed(DigitalWatermarkBean dm, Integer code) {
                                // After a failed fetch, the value saved with the image is the one
                                // captured at popup time, not whatever the bean holds now.
                                new SaveImage(thumbnail_large, water_mark).execute();
                            }

                        }).load();
            }else{
                new SaveImage(thumbnail_large, water_mark).execute();
            }
        }
    }

    /**
     * The Umeng share listener's only behaviour is to toast the error message; start, result and
     * cancel events are ignored.
     */
    private UMShareListener mListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {

        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            ToastUtils.showShort(throwable.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {

        }
    };


    /**
     * Embeds the bean's watermark into the downloaded file, then, in the enWm callback, sends the
     * result to the messaging app's timeline screen through an explicit Intent.
     */
    final void shareWxCircle(final WeakReference<Activity> viewParent, final String simpleName, final CharSequence viewTitle, File file, String url3) {
        WaterMakeHandler.initWaterSaStatistic();
        WaterMakeHandler.enWm(
                file.getAbsolutePath(),
                mBean.getWaterMark(), false, new WaterMakeHandler.OnGetFileListener() {
                    @Override
                    public void onGetFile(String dealImgUrl, int sta) {
                        WaterMakeHandler.saStatisticWater(sta,url3,mBean.getWaterMark(),"分享");
                        Intent intent = new Intent();
                        // The Intent names the package and activity directly, so no chooser is
                        // shown.
                        ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
                        intent.setComponent(comp);
                        intent.setType("image/*");
                        // The watermarked path is turned into a temp file whose name comes from
                        // the current millisecond time, and a file Uri for it is the first list
                        // entry.
                        File file = BaseShare.getTempImagePath(dealImgUrl, String.valueOf(System.currentTimeMillis()));
                        ArrayList<Uri> imagesUri = new ArrayList<Uri>();
                        imagesUri.add(Uri.fromFile(file));
                        // For app versions at or above the threshold this check tests, the file
                        // Uri list is replaced by the URIs that MediaUtils.singleInsert returns
                        // for the same images.
                        if (ServiceAppConfig.isWX7015Up()) {
                            imagesUri = MediaUtils.singleInsert(imagesUri, 0, 0, true).uris;
                        }
                        ShareData shareData = new ShareData();
                        shareData.type = 0;
                        // Old share mode or newer app versions get a single ACTION_SEND with the
                        // first Uri; otherwise the whole list goes out as ACTION_SEND_MULTIPLE.
                        if (ServiceAppConfig.checkShareOldMethod(false) || ServiceAppConfig.isWX674Up()) {
                            intent.setAction(Intent.ACTION_SEND);
                            intent.putExtra(Intent.EXTRA_STREAM, imagesUri.get(0));
                        } else {
                            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imagesUri);
                        }
                        SaStatisticUpload.shareContent("分享到朋友圈", simpleName, viewTitle, DragonApplication.getInstance().getString(R.string.statistic_photo));
                        viewParent.get().startActivity(intent);
                    }
                }

        );
    }


    /**
     * Runs the file through enWm with the bean's watermark and, once the processed path comes
     * back, reports the watermark status and shares that path as an image.
     */
    public void shareImage(File file, String simpleName, CharSequence viewTitle, String url) {
        WaterMakeHandler.initWaterSaStatistic();
        WaterMakeHandler.enWm(
                file.getAbsolutePath(),
                mBean.getWaterMark(), false, new WaterMakeHandler.OnGetFileListener() {
                    @Override
                    public void onGetFile(String filePath, int sta) {
                        WaterMakeHandler.saStatisticWater(sta,url,mBean.getWaterMark(),"分享");
                        // Empty strings are passed for the two text fields, and the page name,
                        // title and photo label for statistics.
                        ShareHandler.shareWxImage(filePath, "", "", simpleName, viewTitle, DragonApplication.getInstance().getString(R.string.statistic_photo), null);
                    }
                }
        );
    }


    /**
     * Returns a cold Observable: nothing is fetched until subscribe, and each subscription
     * downloads again on whichever scheduler the caller chose.
     */
    private Observable<File> getFileObservable(final String url) {
        return Observable.create(new ObservableOnSubscribe<File>() {

            @Override
            public void subscribe(ObservableEmitter<File> emitter) throws Exception {
                try {
                    File file = BitmapDecodeUtil.getFile(url);
                    // A null result triggers exactly one more attempt with the same URL before the
                    // result is emitted.
                    if (file == null) {
                        file = BitmapDecodeUtil.getFile(url);
                    }
                    emitter.onNext(file);
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        });
    }
}
