/*
 * Builds a bottom-sheet action menu for one previewed image or video held in a GoodsListBean. Its
 * actions cover save, share, timeline share, favorite, edit, delete, image search and locate.
 * showImagePreViewDialog wraps the view model in a BaseDialog and installs a listener that runs
 * the save-to-theme and edit actions from the calling Activity. initUi shows or hides each item
 * from the bean's goods type, preview type, channel and goods id, and wires its click handler.
 * Image shares download the file on an IO thread, optionally fetch a digital watermark code, embed
 * it through WaterMakeHandler and then hand the result to a share target.
 */
package com.draterex.dragon.viewmodel;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.app.framework.log.NLog;
import com.app.framework.util.PrefsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.base.utils.DirType;
import com.draterex.base.utils.FileUtil;
import com.draterex.base.utils.MediaUtils;
import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.R;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.bean.DigitalWatermarkBean;
import com.draterex.dragon.bean.GoodsListBean;
import com.draterex.dragon.bean.ViewImageBean;
import com.draterex.dragon.common.SaveImage;
import com.draterex.dragon.common.ServiceAppConfig;
import com.draterex.dragon.common.share.BaseShare;
import com.draterex.dragon.common.share.CallBack;
import com.draterex.dragon.common.share.ShareHandler;
import com.draterex.dragon.common.share.ShareUtils;
import com.draterex.dragon.customizeInput.Service.base.BaseDialog;
import com.draterex.dragon.customizeInput.Service.base.BaseViewModel;
import com.draterex.dragon.helper.PicReplacer;
import com.draterex.dragon.statistic.SaStatisticUpload;
import com.draterex.dragon.userProvider.GetDigitalWatermarkProvider;
import com.draterex.dragon.utils.BitmapDecodeUtil;
import com.draterex.dragon.utils.CatchPlatUtils;
import com.draterex.dragon.utils.LogTrackReportUtils;
import com.draterex.dragon.utils.ToastUtils;
import com.draterex.dragon.utils.VipDialogConfigUtils;
import com.elronor.foundation.http.HttpCenter;
import com.elronor.foundation.http.core.HttpObserver;
import com.elronor.foundation.http.exception.ApiException;
import com.elronor.foundation.service.NodeConfig;
import com.elronor.gallery.view.image.IMGEditActivity;
import com.elronor.search.utils.SearchUtil;
import com.elronor.search.widget.SearchViewOption;
import com.elronor.shadow.Shadow;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wgcommon.util.ViewClickEffect;
import com.elronor.wgdialog.dialog.StorePermissionDialog;
import com.elronor.wgfile.WgFileSave;
import com.elronor.wguser.WgUser;
import com.elronor.wgwidget.WgDialog;
import com.yalantis.ucrop.entity.LocalMedia;

import org.json.JSONObject;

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
 * Menu view model around one GoodsListBean. The bean is read by every click handler in initUi and
 * is updated in place when a watermark code or a new uploaded URL arrives.
 */
public class ImagePreViewViewModel extends BaseViewModel {
    private static final String TAG = "ImagePreViewViewModel";
    final GoodsListBean mLocalMedia;
    /**
     * Static, and assigned by each constructor call, so getLayoutId returns the layout set by the
     * most recently built instance.
     */
    private static int layoutId;
    /**
     * When true, initUi can show the save-to-theme item and hides the edit, locate, image search
     * and search-tip items. The static factory sets it right after construction, before the dialog
     * is shown.
     */
    private boolean isFromIMGEditActivity;
    /**
     * Invoked only by the delete, save-to-theme and edit items, each time after dismiss(). When it
     * is null, those items only close the menu and log analytics.
     */
    private OnItemClickListener mOnItemClickListener;

    /**
     * Shows the menu from an Activity that handles the edit and save-to-theme results itself. bean
     * is used only by the save-to-theme upload, and localMedia is both shown and updated.
     */
    public static void showImagePreViewDialog(final Activity context, final GoodsListBean localMedia, final ViewImageBean bean) {

        BaseDialog<ImagePreViewViewModel> imagePreViewDialog = new BaseDialog<ImagePreViewViewModel>(context) {

            @Override
            public ImagePreViewViewModel initViewModel() {
                ImagePreViewViewModel imagePreViewViewModel = new ImagePreViewViewModel(localMedia, context);
                // initUi reads this flag to decide which items are visible, so it has to be set
                // here and not after showing.
                imagePreViewViewModel.setIsFromIMGEditActivity(true);
                imagePreViewViewModel.setOnItemClickListener(view -> {
                    if (view.getId() == R.id.item_longclicked_save_to_theme) {

                        //保存至主题图文
                        PicReplacer picReplacer = new PicReplacer(bean,new WeakReference<Activity>(context));
                        picReplacer.setOnUploadListener(tempBean -> {
                            localMedia.setOriUrl(tempBean.getNewUrl());
                            Intent intent = new Intent();
                            intent.putExtra("IMAGE_SAVE_PATH", tempBean.getNewUrl());
                            // An empty new URL reports RESULT_CANCELED, so the caller never
                            // receives a blank save path as a success.
                            if (!TextUtils.isEmpty(tempBean.getNewUrl())) {
                                context.setResult(Activity.RESULT_OK, intent);
                            } else {
                                context.setResult(Activity.RESULT_CANCELED);
                            }
                        });
                        picReplacer.start();
                    } else if (view.getId() == R.id.item_longclicked_edit) {

                        // 编辑前检查读写权限
                        if (!BaseActivity.checkStorage()) {
                            if (context instanceof BaseActivity) {
                                ((BaseActivity) context).requestStoragePermission();
                            } else {
                                ToastUtils.showShort("请打开读写设备权限!");
                            }
                            return;
                        }

                        Intent intent = new Intent();
                        intent.putExtra("page_type", 1);
                        String imagePath = TextUtils.isEmpty(localMedia.getOriUrl()) ? "" :
                                !localMedia.getOriUrl().startsWith("http") && !localMedia.getOriUrl().startsWith("file:") ? "file://" + localMedia.getOriUrl() : localMedia.getOriUrl();
                        ViewImageBean imageBean = new ViewImageBean();
                        imageBean.setType(0);
                        imageBean.setOriUrl(imagePath);
                        intent.putExtra("IMG_EDIT_IMAGE", imageBean);
                        // The editor writes its output to a new timestamped .jpg in the app camera
                        // directory. The result comes back through the Activity's onActivityResult
                        // with request code 100.
                        intent.putExtra("IMAGE_SAVE_PATH", FileUtil.getAppDir(DirType.camera) + "/" + System.currentTimeMillis() + ".jpg");
                        intent.setClass(context, IMGEditActivity.class);
                        context.startActivityForResult(intent, 100);
                    }
                });
                return imagePreViewViewModel;
            }
        };

        // The setters chain, so show() runs last, after the animation, full-width wrap-content
        // size and bottom gravity have been applied.
        imagePreViewDialog.setWindowAnimations(5)//添加动画
                .setLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.BOTTOM).show();
    }



    @Override
    public int getLayoutId() {
        return layoutId;
    }

    public interface OnItemClickListener {
        void onItemClick(View view);
    }

    public void setIsFromIMGEditActivity(boolean isFromIMGEditActivity) {
        this.isFromIMGEditActivity = isFromIMGEditActivity;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Any Context passed here must be an Activity, because initUi casts mContext to read the
     * screen title.
     */
    public ImagePreViewViewModel(GoodsListBean localMedia, Context context) {
        super(context);
        mLocalMedia = localMedia;
        layoutId = R.layout.dialog_preview_image_icon;
    }

    @Override
    public void initUi() {

        // Captured once so every share and favorite handler can pass the host screen's class name
        // and title to share analytics.
        final String comName = mContext.getClass().getName();
        final CharSequence comTitle = ((Activity) mContext).getTitle();

        // Goods type 1 is treated as video throughout this class; any other value takes the image
        // branch, here and in every save and share path.
        if(mLocalMedia.getGoodsType() == 1){
            mViewHolder.setText(R.id.item_save_type_tv,"保存视频");
        }else{
            mViewHolder.setText(R.id.item_save_type_tv,"保存图片");
        }
        // The delete item is made visible and given a listener only for preview type 1; otherwise
        // it keeps whatever visibility the layout gives it.
        if (mLocalMedia.getPreviewType() == 1) {
            mViewHolder.setVisible(R.id.item_longclicked_delete, true).setOnClickListener(R.id.item_longclicked_delete, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (mOnItemClickListener != null) mOnItemClickListener.onItemClick(v);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        //非OP渠道或图片时可分享
        final Boolean canShare = mLocalMedia.getPreviewMediaChannel() != 1 || mLocalMedia.getGoodsType() == 0;

        // True whenever the channel is not 1. Together with a non-empty goods id, it gates the
        // locate item, the image search item and the search tip.
        final Boolean isOp = mLocalMedia.getPreviewMediaChannel() != 1;
        //保存至主题图文按钮（只有用户自己U相册的图片才显示有保存至主题图文按钮）
        mViewHolder.setVisible(R.id.item_longclicked_save_to_theme, isFromIMGEditActivity && !mLocalMedia.isShopQR() && mLocalMedia.isIs_my_album())
                .setOnClickListener(R.id.item_longclicked_save_to_theme, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dismiss();
                        if (mOnItemClickListener != null) mOnItemClickListener.onItemClick(v);
                        //保存至主题图文
                        SaStatisticUpload.tracePicPreOperateClick("保存至图文");
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

        mViewHolder.setVisible(R.id.item_longclicked_shareImage, canShare).setOnClickListener(R.id.item_longclicked_shareImage, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SaStatisticUpload.tracePicPreOperateClick("发微信好友");
                dismiss();
                // The share runs only if storage permission is granted. Videos go straight to
                // BaseShare.shareWxVideo, and images go through handleWxImage, which downloads and
                // watermarks the file first.
                StorePermissionDialog.createAndShow(BaseActivity.topActivity(), (isGrant, s) -> {

                    if (isGrant){
                        BaseActivity.showProcessDialog();
                        if (mLocalMedia.getGoodsType() == 1){
                            BaseShare.shareWxVideo(mContext, mLocalMedia);
                        }else {
                            handleWxImage(comName, comTitle);
                        }
                        // The forward report is sent only when both shop id and goods id are
                        // non-empty. Its arguments differ from the timeline report (1) and the
                        // favorite report (99) only in the fifth value.
                        if (!TextUtils.isEmpty(mLocalMedia.getShop_id()) && !TextUtils.isEmpty(mLocalMedia.getGoods_id())) {
                            LogTrackReportUtils.getInstance().fansForward(mLocalMedia.getShop_id(), mLocalMedia.getGoods_id(), WgUser.getUser().getShopId(), 1, 0, 1, "");
                        }
                    }else{
                        ToastUtils.showShort("请打开读写设备权限!");
                    }
                });

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        }).setOnClickListener(R.id.item_longclicked_saveImage, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mLocalMedia.getGoodsType() == 1 ){
                    SaStatisticUpload.tracePicPreOperateClick("保存视频");
                }else{
                    SaStatisticUpload.tracePicPreOperateClick("保存图片");
                }
                dismiss();

                // A remote A/B switch chooses between WgFileSave.singleDownload and the local
                // copy-and-watermark path in oldSingleDownload.
                if (NodeConfig.getAbTestConfig("switch_download_model")){
                    WgFileSave.singleDownload(mLocalMedia);
                }else{
                    oldSingleDownload(comName,comTitle);
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        }).setVisible(R.id.item_longclicked_shareCircle, canShare).setOnClickListener(R.id.item_longclicked_shareCircle, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                StorePermissionDialog.createAndShow(BaseActivity.topActivity(), (isGrant, s) -> {

                    // Unlike the friend share, this event is traced inside the permission
                    // callback, so it is recorded whether or not permission is granted.
                    SaStatisticUpload.tracePicPreOperateClick("发朋友圈");

                    if (isGrant){
                        if (mLocalMedia.getGoodsType() == 1){
                            BaseShare.shareWxCircle(comName, comTitle,mLocalMedia,true);
                        }else {
                            // The bean's current code is passed here, but the share path reads the
                            // code from mLocalMedia again after any fetch.
                            handleWxCirleShareImage(comName, mLocalMedia.getDigital_watermark(), comTitle);
                        }
                        if (!TextUtils.isEmpty(mLocalMedia.getShop_id()) && !TextUtils.isEmpty(mLocalMedia.getGoods_id())) {
                            LogTrackReportUtils.getInstance().fansForward(mLocalMedia.getShop_id(), mLocalMedia.getGoods_id(), WgUser.getUser().getShopId(), 1, 1, 1, "");
                        }
                    }else{
                        ToastUtils.showShort("请打开读写设备权限!");
                    }
                });

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        }).setOnClickListener(R.id.item_longclicked_edit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SaStatisticUpload.tracePicPreOperateClick("编辑");
                dismiss();
                if (mOnItemClickListener != null) mOnItemClickListener.onItemClick(v);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        }).setVisible(R.id.item_longclicked_collection, canShare).setOnClickListener(R.id.item_longclicked_collection, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SaStatisticUpload.tracePicPreOperateClick("微信收藏");
                dismiss();
                // Videos pass the URL, thumbnail and title with empty callbacks. Images pass only
                // the URL, with a null callback, so neither branch reports any result back to the
                // menu.
                if (mLocalMedia.getGoodsType() == 1){
                    SaStatisticUpload.shareContent("收藏",comName,comTitle,DragonApplication.getInstance().getString(R.string.statistic_video) );
                    ShareUtils.favoriteVideo(mLocalMedia.getOriUrl(),mLocalMedia.getVideoThumbImg(),mLocalMedia.getTitle(),"",new CallBack(){
                        @Override
                        public void failed(Object o, Object o2) {

                        }

                        @Override
                        public void success(Object o, Object o2) {

                        }
                    });
                }else{
                    SaStatisticUpload.shareContent("收藏",comName,comTitle,DragonApplication.getInstance().getString(R.string.statistic_photo) );
                    ShareUtils.favoriteWxImage(mLocalMedia.getOriUrl(), "", "",null);
                }
                if (!TextUtils.isEmpty(mLocalMedia.getShop_id()) && !TextUtils.isEmpty(mLocalMedia.getGoods_id())) {
                    LogTrackReportUtils.getInstance().fansForward(mLocalMedia.getShop_id(), mLocalMedia.getGoods_id(), WgUser.getUser().getShopId(), 1, 99, 1, "");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        }).setOnClickListener(R.id.tv_cancel, v -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Gives every menu item the alpha press effect, including items that may be hidden for
        // this bean.
        ViewClickEffect.setAlphaChange(mViewHolder.getView(R.id.item_longclicked_shareImage));
        ViewClickEffect.setAlphaChange(mViewHolder.getView(R.id.item_longclicked_saveImage));
        ViewClickEffect.setAlphaChange(mViewHolder.getView(R.id.item_longclicked_shareCircle));
        ViewClickEffect.setAlphaChange(mViewHolder.getView(R.id.item_longclicked_edit));
        ViewClickEffect.setAlphaChange(mViewHolder.getView(R.id.item_longclicked_collection));
        ViewClickEffect.setAlphaChange(mViewHolder.getView(R.id.item_longclicked_search_same));
        ViewClickEffect.setAlphaChange(mViewHolder.getView(R.id.item_longclicked_save_to_theme));
        ViewClickEffect.setAlphaChange(mViewHolder.getView(R.id.item_longclicked_search_locate));
        ViewClickEffect.setAlphaChange(mViewHolder.getView(R.id.item_longclicked_delete));

        mViewHolder.setVisible(R.id.divider_up,canShare);
        // Edit shows only for images (type 0), outside the editor context, and off channel 1.
        mViewHolder.setVisible(R.id.item_longclicked_edit,mLocalMedia.getGoodsType() == 0 && !isFromIMGEditActivity && mLocalMedia.getPreviewMediaChannel() != 1)
        .setVisible(R.id.search_new_tip, PrefsUtils.loadPrefBoolean(mContext, "is_show_new_feature_search_same_tip", true) && !isFromIMGEditActivity && mLocalMedia.getPreviewMediaChannel() != 1 && isOp && !TextUtils.isEmpty(mLocalMedia.getGoods_id()))
                .setVisible(R.id.item_longclicked_search_locate, !isFromIMGEditActivity && isOp && !TextUtils.isEmpty(mLocalMedia.getGoods_id())).setOnClickListener(R.id.item_longclicked_search_locate, (v) -> {
                    dismiss();
                    SaStatisticUpload.tracePicPreOperateClick("定位到原文");
                    Shadow.getService(ICommonService.class).showGoodsLocationDialog(BaseActivity.topActivity(), mLocalMedia.getShop_id(), mLocalMedia.getGoods_id(), mLocalMedia.getUser_icon(), mLocalMedia.getShop_name());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                })
                .setVisible(R.id.item_longclicked_search_same, !isFromIMGEditActivity && isOp && !TextUtils.isEmpty(mLocalMedia.getGoods_id())).setOnClickListener(R.id.item_longclicked_search_same, v -> {
                    SaStatisticUpload.tracePicPreOperateClick("图搜");

                    // Cleared before the VIP check, so the tip disappears on later openings even
                    // if the search never opens.
                    PrefsUtils.savePrefBoolean(mContext, "is_show_new_feature_search_same_tip", false);
                    dismiss();
                    // Non-VIP users get the VIP dialog instead. VIP users trigger a server query
                    // of the album image-search switch before any search screen opens.
                    CatchPlatUtils.checkVipStatus(vip -> {
                        if (vip) {
                            //图搜
                            String imagePath;
                            if (!TextUtils.isEmpty(mLocalMedia.getOriUrl())) {
                                if (!mLocalMedia.getOriUrl().startsWith("http") && !mLocalMedia.getOriUrl().startsWith("file:")) {
                                    imagePath = "file://" + mLocalMedia.getOriUrl();
                                } else {
                                    imagePath = mLocalMedia.getOriUrl();
                                }
                            } else {
                                imagePath = "";
                            }
                            // Images search by their normalized path, while videos search by their
                            // thumbnail URL, not the video itself.
                            SearchViewOption option = SearchViewOption.build().setTabType(2).setSearchImg(mLocalMedia.getGoodsType() == 0 ? imagePath : mLocalMedia.getVideoThumbImg());
                            NLog.i(TAG,"initUi: 搜一搜图片地址： " + imagePath);
                            HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().queryAlbumSwitch(), new HttpObserver<JSONObject>("/commoditysearch/api/v3/search/queryAlbumSwitch") {
                                @Override
                                protected void onSuccess(JSONObject response) {
                                    try {
                                        // A response without result or without imageSearchSwitch
                                        // does nothing. A false switch offers to enable the
                                        // feature, and a true switch opens search with search type
                                        // 1 for images or 2 for videos.
                                        if (response != null && response.has("result")) {
                                            JSONObject resultJSONObject = response.getJSONObject("result");
                                            if (resultJSONObject.has("imageSearchSwitch")) {
                                                if (!resultJSONObject.getBoolean("imageSearchSwitch")) {
                                                    new WgDialog.Builder(mContext)
                                                            .setTitle("开启以图搜图功能")
                                                            .setSubTitle("你的相册尚未开启以图搜图功能，是否现在开启？")
                                                            .setLeftBtnText("取消")
                                                            .setLeftBtnTextColor(mContext.getResources().getColor(R.color._1E2028))
                                                            .setRightBtnText("开启")
                                                            .setRightBtnTextColor(mContext.getResources().getColor(R.color._49C167))
                                                            .setRightBtnClickListener((view1, dialog) -> SearchUtil.getInstance().setPhotoSearchCheck(BaseActivity.topActivity(), () -> {

                                                            }))
                                                            .create().show();
                                                } else {
                                                    option.setOnlyImageSearch(true).setSearchType(mLocalMedia.getGoodsType() == 0 ? 1 : 2).setOpenImageSearch(true).setVip(true);
                                                    // Search images whose path contains "file" are also
                                                    // attached as a LocalMedia carrying the goods type
                                                    // and path. Remote URLs go through only as the
                                                    // search string.
                                                    if (!TextUtils.isEmpty(option.getSearchImg()) && option.getSearchImg().contains("file")) {
                                                        LocalMedia localMedia = new LocalMedia();
                                                        localMedia.setType(mLocalMedia.getGoodsType());
                                                        localMedia.setPath(option.getSearchImg());
                                                        option.setLocalMedia(localMedia);
                                                    }
                                                    SearchUtil.getInstance().openSearch(BaseActivity.topActivity(), option);
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                protected void onFailure(ApiException exception) {

                                }

                            });
                        } else {
                            //非VIP用户
                            VipDialogConfigUtils.getInstance().showVipDialog(new WeakReference<Activity>((Activity) mContext)
                                    , null, null, -14132326, "image_search_window", null);
                        }
                    });
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }).setOnClickListener(R.id.tv_cancel, v -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

    }

    /**
     * Videos go to BaseShare.saveVideo. Images with a non-empty URL are copied to a new file and
     * saved through SaveImage, using the original URL if the copy failed. An image with an empty
     * URL saves nothing.
     */
    private void oldSingleDownload(String comName, CharSequence comTitle) {
        if (mLocalMedia.getGoodsType() == 1){
            BaseShare.saveVideo(mLocalMedia);
        }else {

            if (!TextUtils.isEmpty(mLocalMedia.getOriUrl())) {
                SaStatisticUpload.shareContent("保存至手机", comName, comTitle, DragonApplication.getInstance().getString(R.string.statistic_photo));
                String path = FileUtil.getWsxcImageFile("");
                boolean copy = FileUtil.copyFile(mLocalMedia.getOriUrl(), path);
                boolean isOpenDigital_watermark = PrefsUtils.loadPrefBoolean(DragonApplication.getInstance(), "is_get_watermark", false);
                // A code is fetched only when the bean has none (0) and the watermark preference
                // is on. On success the code is stored on the bean before saving; on failure the
                // image is saved with the code it already has.
                if (mLocalMedia.getDigital_watermark() == 0 && isOpenDigital_watermark) {
                    GetDigitalWatermarkProvider.getInstance().setParams(mLocalMedia.getGoods_id(), mLocalMedia.getShop_id()).setCallBack(new CallBack<DigitalWatermarkBean, Integer>() {
                        @Override
                        public void success(DigitalWatermarkBean o, Integer o2) {
                            mLocalMedia.setDigital_watermark(o.digital_watermark);
                            if (copy) {
                                new SaveImage(path, mLocalMedia.getDigital_watermark()).execute();
                            } else {
                                new SaveImage(mLocalMedia.getOriUrl(), mLocalMedia.getDigital_watermark()).execute();
                            }

                        }

                        @Override
                        public void failed(DigitalWatermarkBean o, Integer o2) {

                            if (copy) {
                                new SaveImage(path, mLocalMedia.getDigital_watermark()).execute();
                            } else {
                                new SaveImage(mLocalMedia.getOriUrl(), mLocalMedia.getDigital_watermark()).execute();
                            }
                        }
                    }).load();
                } else {
                    if (copy) {
                        new SaveImage(path, mLocalMedia.getDigital_watermark()).execute();
                    } else {
                        new SaveImage(mLocalMedia.getOriUrl(), mLocalMedia.getDigital_watermark()).execute();
                    }
                }
            }
        }
    }

    /**
     * Downloads the image off the main thread, then, back on the main thread, fetches a watermark
     * code if needed and calls shareImage. A download error only shows a toast.
     */
    private void handleWxImage(String comName, CharSequence comTitle) {
        getFileObservable().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<File>() {
                    @Override
                    public void onNext(File file) {

                        boolean isOpenDigital_watermark = PrefsUtils.loadPrefBoolean(DragonApplication.getInstance(), "is_get_watermark", false);
                        // Uses the same gate as oldSingleDownload. Both fetch callbacks still
                        // share, so a failed fetch shares with the bean's existing code.
                        if (mLocalMedia.getDigital_watermark() == 0 && isOpenDigital_watermark) {
                            NLog.e("longclickshare","开始获取数字水印码");
                            GetDigitalWatermarkProvider.getInstance().setParams(mLocalMedia.getGoods_id(), mLocalMedia.getShop_id()).setCallBack(new CallBack<DigitalWatermarkBean, Integer>() {
                                @Override
                                public void success(DigitalWatermarkBean o, Integer o2) {
                                    NLog.e("longclickshare","获取数字水印码成功");
                                    mLocalMedia.setDigital_watermark(o.digital_watermark);
                                    shareImage(file, comName, comTitle, mLocalMedia.getOriUrl());
                                }

                                @Override
                                public void failed(DigitalWatermarkBean o, Integer o2) {
                                    shareImage(file, comName, comTitle, mLocalMedia.getOriUrl());
                                }
                            }).load();
                        } else {
                            shareImage(file, comName, comTitle, mLocalMedia.getOriUrl());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort("下载图片失败!");
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });
    }

    /**
     * Each subscription downloads the file again, because the download happens inside subscribe.
     * It retries once if BitmapDecodeUtil.getFile returns null, and any exception becomes onError.
     * It emits one item and never calls onComplete.
     */
    private Observable<File> getFileObservable() {
        return Observable.create(new ObservableOnSubscribe<File>() {
            @Override
            public void subscribe(ObservableEmitter<File> emitter) throws Exception {
                try {
                    NLog.e("longclickshare","开始下载图片");
                    File file = BitmapDecodeUtil.getFile(mLocalMedia.getOriUrl());
                    if (file == null) {
                        NLog.e("longclickshare","下载图片失败，重试");
                        file = BitmapDecodeUtil.getFile(mLocalMedia.getOriUrl());
                    }
                    NLog.e("longclickshare","下载图片成功");
                    emitter.onNext(file);
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        });
    }

    /**
     * Records the menu-shown analytics event.
     */
    @Override
    public void show() {
        SaStatisticUpload.tracePicPreOperateShow();
    }

    /**
     * Checks storage again on entry; if it is missing, it requests permission or shows a toast and
     * returns. Otherwise it follows the same download, watermark-fetch and fallback steps as
     * handleWxImage, but ends in shareWxCircle.
     */
    private void handleWxCirleShareImage(String comName, long digital_watermark, CharSequence comTitle) {
        // 分享前检查读写权限
        if (!BaseActivity.checkStorage()) {
            if (mContext instanceof BaseActivity) {
                ((BaseActivity) mContext).requestStoragePermission();
            } else {
                ToastUtils.showShort("请打开读写设备权限!");
            }
            return;
        }
        getFileObservable().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<File>() {
                    @Override
                    public void onNext(File file) {
                        boolean isOpenDigital_watermark = PrefsUtils.loadPrefBoolean(DragonApplication.getInstance(), "is_get_watermark", false);
                        if (mLocalMedia.getDigital_watermark() == 0 && isOpenDigital_watermark) {
                            GetDigitalWatermarkProvider.getInstance().setParams(mLocalMedia.getGoods_id(), mLocalMedia.getShop_id()).setCallBack(new CallBack<DigitalWatermarkBean, Integer>() {
                                @Override
                                public void success(DigitalWatermarkBean o, Integer o2) {
                                    mLocalMedia.setDigital_watermark(o.digital_watermark);
                                    shareWxCircle(mContext, comName, comTitle, file, mLocalMedia.getOriUrl());
                                }

                                @Override
                                public void failed(DigitalWatermarkBean o, Integer o2) {
                                    shareWxCircle(mContext, comName, comTitle, file, mLocalMedia.getOriUrl());
                                }
                            }).load();
                        } else {
                            shareWxCircle(mContext, comName, comTitle, file, mLocalMedia.getOriUrl());
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort("下载图片失败!");
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });
    }

    /**
     * Embeds the bean's watermark code into the downloaded file with WaterMakeHandler.enWm. Once
     * the listener returns the output path, it shares that path and reports waterReady together
     * with the source url.
     */
    public void shareImage(final File file, final String comName, final CharSequence comTitle, final String url) {
        //先加水印，然后生成文件，以后再录入分享统计
        WaterMakeHandler.initWaterSaStatistic();
        NLog.e("shareImage", "=========start=============");
        NLog.e("longclickshare","开始加数字水印");
        // Reads the code from mLocalMedia at call time, so a code stored by a successful fetch
        // just before this call is the one embedded.
        WaterMakeHandler.enWm(file.getAbsolutePath(), mLocalMedia.getDigital_watermark(), false, new WaterMakeHandler.OnGetFileListener() {
            @Override
            public void onGetFile(String path, int waterReady) {
                NLog.e("shareImage", "=========加水印完成=============");
                NLog.e("longclickshare","加数字水印完成");
                ShareHandler.shareWxImage(path, "", "", comName, comTitle, DragonApplication.getInstance().getString(R.string.statistic_photo), null);
                WaterMakeHandler.saStatisticWater(waterReady, url, mLocalMedia.getDigital_watermark(), "分享");
            }
        });
    }

    /**
     * Embeds the watermark the same way as shareImage, then builds an explicit intent to the
     * external app's timeline share activity, carrying the watermarked image copied to a
     * timestamped temp file.
     */
    private void shareWxCircle(Context context, final String comName, final CharSequence comTitle, final File file, final String url) {
        WaterMakeHandler.initWaterSaStatistic();
        WaterMakeHandler.enWm(file.getAbsolutePath(), mLocalMedia.getDigital_watermark(), false, new WaterMakeHandler.OnGetFileListener() {
            @Override
            public void onGetFile(String path, int waterReady) {
                WaterMakeHandler.saStatisticWater(waterReady, url, mLocalMedia.getDigital_watermark(), "分享");

                Intent intent = new Intent();
                ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
                intent.setComponent(comp);
                intent.setType("image/*");
                File tempImage = BaseShare.getTempImagePath(path, String.valueOf(System.currentTimeMillis()));
                ArrayList<Uri> logoUris = new ArrayList<>();
                logoUris.add(Uri.fromFile(tempImage));
                // When ServiceAppConfig.isWX7015Up() holds, the single file URI list is replaced
                // by the list that MediaUtils.singleInsert returns.
                if (ServiceAppConfig.isWX7015Up()) {
                    logoUris = MediaUtils.singleInsert(logoUris, 0, 0, true).uris;
                }
                // The old-method check or isWX674Up sends only the first URI with ACTION_SEND.
                // Otherwise the whole list is sent with ACTION_SEND_MULTIPLE.
                if (ServiceAppConfig.checkShareOldMethod(false) || ServiceAppConfig.isWX674Up()) {
                    intent.setAction(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_STREAM, logoUris.get(0));
                } else {
                    intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                    intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, logoUris);
                }
                SaStatisticUpload.shareContent("分享到朋友圈", comName, comTitle, DragonApplication.getInstance().getString(R.string.statistic_photo));
                // This is a plain startActivity with an explicit component, so Android throws
                // ActivityNotFoundException if that package or activity is not installed.
                context.startActivity(intent);
            }
        });
    }


}
