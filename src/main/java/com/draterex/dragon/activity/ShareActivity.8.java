package com.draterex.dragon.activity;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.app.framework.log.NLog;
import com.app.framework.util.PrefsUtils;
import com.lb.event.lbbus.EventObserver;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.base.utils.CommonUtils;
import com.draterex.dragon.Constants;
import com.draterex.dragon.R;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.activity.base.BaseTitleActivity;
import com.draterex.dragon.activity.base.RecommendShare;
import com.draterex.dragon.bean.MarkingSwitchItemBean;
import com.draterex.dragon.bean.PopNoticeItemBean;
import com.draterex.dragon.bean.ShareIntentData;
import com.draterex.dragon.common.Utils;
import com.draterex.dragon.common.share.BaseShare;
import com.draterex.dragon.common.share.antifold.AntiFoldHandler;
import com.draterex.dragon.customizeInput.Service.base.BaseDialog;
import com.draterex.dragon.customizeInput.Service.webView.H5ResourceManager;
import com.draterex.dragon.goods_config.DistributionConfigBean;
import com.draterex.dragon.goods_config.DistributionPriceArrBean;
import com.draterex.dragon.goods_config.GoodsConfigManager;
import com.draterex.dragon.service.ShareDataProvider;
import com.draterex.dragon.share.DetailBean;
import com.draterex.dragon.share.ShareData;
import com.draterex.dragon.statistic.SaStatisticUpload;
import com.draterex.dragon.utils.EditTrackUtils;
import com.draterex.dragon.utils.PopNoticeManager;
import com.draterex.dragon.utils.SingleClickUtil;
import com.draterex.dragon.utils.ToastUtils;
import com.draterex.dragon.utils.VipDialogConfigUtils;
import com.draterex.dragon.viewmodel.share.ShareGoodsLinkIndsiteUtils;
import com.draterex.dragon.viewmodel.share.ShareMiniAppLinkUtils;
import com.elronor.foundation.service.NodeConfig;
import com.elronor.shadow.Shadow;
import com.elronor.share.IShareService;
import com.elronor.share.batch.log.ShareTrack;
import com.elronor.wgcommon.IBaseActivityService;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wgcommon.WgApp;
import com.elronor.wgdialog.dialog.StorePermissionDialog;
import com.elronor.wgfile.WgFileSave;
import com.elronor.wgfile.download.model.DownloadResultModel;
import com.elronor.wguser.WgUser;
import com.yalantis.ucrop.entity.LocalMedia;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareActivity extends BaseTitleActivity {
    private static final String TAG = ShareActivity.class.getSimpleName();
    private List<LocalMedia> selectMedia = new ArrayList<>();

    private GoodsConfigManager mGoodsConfigManager;
    private DetailBean commodityDetail;
    private ShareData mShareData;
    private boolean isClickSave;
    private BaseDialog slectShareDlg;
    private ShareIntentData mIntentData;
    private Context mContext;
    private Handler mHandler;
    int registerUserShareType;
    boolean isPostRecommendShare = true;

    /**
     * Copies the stored distribution config onto mShareData only when it parses and has a
     * distributionType. Otherwise the config already on mShareData is kept. Rebate amounts are
     * recomputed only when a goods config manager and a typed config are both present.
     */
    private void saveDistributionRebateAmounts() {
        String distributionConfigStr = PrefsUtils.loadPrefString(WgApp.app.getApp(), "js_distributionConfig");
        if (!TextUtils.isEmpty(distributionConfigStr)) {
            DistributionConfigBean distributionConfigBean = JSON.parseObject(distributionConfigStr, DistributionConfigBean.class);
            if (distributionConfigBean != null && distributionConfigBean.distributionType != null) {
                mShareData.distributionConfig = distributionConfigBean;
            }
        }
        // distributionType is null-checked before the "== 1" test, because unboxing a null value
        // would throw.
        if (mGoodsConfigManager != null && mShareData.distributionConfig != null
                && mShareData.distributionConfig.distributionType != null) {
            List<DistributionPriceArrBean> distributionPriceArrBeans = mGoodsConfigManager.getDistributionPriceBeanArr();
            // Type 1 uses the fixed-rebate fields. Every other type uses the free add-price
            // fields.
            if (mShareData.distributionConfig.distributionType == 1) {
                mShareData.distributionRebateAmounts = mGoodsConfigManager.setDistributionRebateAmounts(distributionPriceArrBeans,
                        mShareData.distributionConfig.distributionType, mShareData.distributionConfig.fixedRebatePriceTypes, mShareData.distributionConfig.fixedRebateAmountType,
                        mShareData.distributionConfig.fixedRebateRate, mShareData.distributionConfig.fixedRebateValue);
            } else {
                mShareData.distributionRebateAmounts = mGoodsConfigManager.setDistributionRebateAmounts(distributionPriceArrBeans,
                        mShareData.distributionConfig.distributionType, mShareData.distributionConfig.freeAddPriceTypes, mShareData.distributionConfig.freeAddPriceAmountType,
                        mShareData.distributionConfig.freeAddPriceRate, mShareData.distributionConfig.freeAddPriceValue);
            }
        }

    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        right_text.setBackgroundResource(R.drawable.bg_btn_share_activity_save);
        right_text.setTextColor(getResources().getColor(R.color.white));
        right_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        int px16 = CommonUtils.dip2px(WgApp.app.getApp(), 16f);
        int px6 = CommonUtils.dip2px(WgApp.app.getApp(), 6f);
        right_text.setPadding(px16, px6, px16, px6);
        setBgColor(getResources().getColor(R.color.white), getResources().getColor(R.color.trans));
        enableMenu("分享", view -> toShare(view));
        enableClose(true, R.drawable.ic_close_black_24);
    }

    private void toShare(View view) {
        // This is set before the double-click check, so an ignored click still marks it.
        isClickSave = true;
        if (SingleClickUtil.isFastDoubleClick(view)) {
            // Every exit records the click for auto-tracking.
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        // The guide popup is hidden once and the dismissal is persisted.
        if (mLlRightTextPopup.getVisibility() == View.VISIBLE) {
            mLlRightTextPopup.setVisibility(View.GONE);
            PrefsUtils.savePrefBoolean(WgApp.app.getApp(), "EDIT_IS_SHOW_SHARE_POPUP", true);
            Shadow.getService(ICommonService.class).toastGuideClick("分享", getPageStyle(), "");
        }

        EditTrackUtils.getInstance().editClick(mShareData, "分享");
        setMainImgList();
        mShareData.title = AntiFoldHandler.resetContent(mShareData.title);
        NLog.e(TAG, "==========handleShare=========:0000000000000");
        // Sharing is blocked while content still comes from a temp file.
        if (isFromTempFile()) {
            ToastUtils.showShort("请保存上传成功后，再分享！");
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        saveDistributionRebateAmounts();
        // Order matters here. The image popup comes first, then the storage permission, then a
        // successful save, then validation, and only then the panel built by handleShare is shown.
        getImgTransmitPopup(result -> {
            StorePermissionDialog.createAndShow(this, (granted, deniedNeverAsk) -> {
                if (granted) {
                    saveAndCheckData(saveResult -> {
                        if (!saveResult) {
                            return;
                        }
                        if (toHandleShare()) {
                            return;
                        }
                        handleShare();
                        if (slectShareDlg != null) {
                            slectShareDlg.showSharePanelCustomWidth();
                        }
                    });
                }
            });
        });
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Derives the share type from the first source that has media or a title. Example: a source
     * holding [image, video] gives type 4, the image path in the list, and the video's thumb and
     * path in videoImg and videoURL. A single video gives type 1 with its thumb as the only image.
     */
    private void setMainImgList() {
        // Type 3 survives only if no source qualifies, because the loop below overwrites type.
        if (!TextUtils.isEmpty(mShareData.linkHref)) {
            mShareData.type = 3;
        }
        for (ShareData.Source source : mShareData.sourceList) {
            if (source != null && ((source.selectMedia != null && source.selectMedia.size() != 0) || !TextUtils.isEmpty(source.title))) {
                List<String> list = new ArrayList<>();
                List<LocalMedia> selectMedia = source.selectMedia != null ? source.selectMedia : new ArrayList<>();
                boolean hasVideo = false;
                // 0 means the source has media and 2 means title only. A video found in the loop
                // changes it to 1 or 4.
                mShareData.type = selectMedia.size() > 0 ? 0 : 2;
                for (int j = 0; j < selectMedia.size(); j++) {
                    LocalMedia lm = selectMedia.get(j);
                    if (!lm.isVideo()) {
                        list.add(lm.getRealPath());
                    } else {
                        if (selectMedia.size() > 1) {
                            mShareData.type = 4;
                        } else {
                            list.add(lm.getVideoThumb());
                            mShareData.type = 1;
                        }
                        hasVideo = true;
                        // With several videos, the last one sets videoImg and videoURL.
                        mShareData.videoImg = lm.getVideoThumb();
                        mShareData.videoURL = lm.getRealPath();
                    }
                }
                if (!hasVideo) {
                    mShareData.videoImg = "";
                    mShareData.videoURL = "";
                }

                mShareData.title = source.title;
                mShareData.saveShareSelectedImg = list;
                mShareData.mSelectedImg = list;
                // Later sources are ignored. If none qualifies, title and the image lists keep
                // their previous values.
                break;//只需要第一个
            }
        }
        mShareData.isChangeTitle = mGoodsConfigManager.isTitleChanged();
    }

    private void showRecommendShare() {
        if (mTitleBar == null) {
            return;
        }

        // Posting runs the setup later on the UI thread, after the title bar's pending work.
        mTitleBar.post(() -> {
            enableRecommendShare();
        });
    }

    private void enableRecommendShare() {
        int shareIcon = RecommendShare.getInstance().getShareIcon(mShareData.hasSources());
        // A value of -1 means no icon, so no button is added.
        if (shareIcon != -1) {
            enableRightBtn(shareIcon, view -> toRecommendShare(view));
        }
    }

    private void toRecommendShare(View view) {
        isClickSave = true;
        if (SingleClickUtil.isFastDoubleClick(view)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        if (mLlRightBtnPopup.getVisibility() == View.VISIBLE) {
            mLlRightBtnPopup.setVisibility(View.GONE);
            PrefsUtils.savePrefBoolean(WgApp.app.getApp(), "EDIT_IS_SHOW_FAST_SHARE_POPUP", true);
            Shadow.getService(ICommonService.class).toastGuideClick("快捷分享", getPageStyle(), "");
        }

        mShareData.title = AntiFoldHandler.resetContent(mShareData.title);
        ShareDataProvider.getInstance().shareChannel = "快捷分享朋友圈";
        ShareTrack.autoShareAppChannel("快捷分享朋友圈");
        getImgTransmitPopup(imgTransmitSwitch -> {
            saveAndCheckData(saveResult -> {
                if (!saveResult) {
                    return;
                }

                // For overseas share types, the share waits for the indsite status callback. The
                // status itself is not used.
                if (NodeConfig.isIndsite104Open() && ShareGoodsLinkIndsiteUtils.INSTANCE.isOverseaApp(
                        RecommendShare.getInstance().getCacheShareType(mShareData.hasSources()))) {
                    ShareGoodsLinkIndsiteUtils.INSTANCE.getIndsiteStatus(WgUser.getUser().getShopId(), status -> {
                        doRecommendShare();
                    });
                } else {
                    doRecommendShare();
                }
            });
        });
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * setMainImgList must run before toHandleShare, which validates the fields it fills.
     * handleShare only builds the panel here and does not show it.
     */
    private void doRecommendShare() {
        setMainImgList();
        // This is false when the share comes from the fresh-user event.
        isPostRecommendShare = true;
        if (toHandleShare()) {
            return;
        }
        if (!mShareData.isMyAlbumWithoutNewEdit()) {
            if (!TextUtils.isEmpty(mShareData.item_id)) {
                PopNoticeManager.saveEditFastShareBtnClickFlag(true);
            } else {
                PopNoticeManager.saveEditFastForwardBtnClickFlag(true);
            }
        }
        saveDistributionRebateAmounts();
        handleShare();
        StorePermissionDialog.createAndShow(this, (granted, deniedNeverAsk) -> {
            if (granted) {
                int shareType = RecommendShare.getInstance().getCacheShareType(mShareData.hasSources());
                try {
                    // Any exception leaves the entry name empty.
                    mShareData.shareEntryName = RecommendShare.getInstance().getShareName(mShareData.hasSources()).replace("快捷分享", "");
                } catch (Exception e) {
                    e.printStackTrace();
                    mShareData.shareEntryName = "";
                }

                mShareData.isFastShare = true;
                String markingSwitchItemStr = PrefsUtils.loadPrefString(mContext, Constants.SHARE_MARKING_ITEM, "");
                // For type 107 with a marking bean already set, the stored marking item is skipped
                // so that bean stays.
                if (shareType == 107 && mShareData.switchItemBean != null) {
                    markingSwitchItemStr = null;
                }
                if (!TextUtils.isEmpty(markingSwitchItemStr)) {
                    mShareData.switchItemBean = JSON.parseObject(markingSwitchItemStr, MarkingSwitchItemBean.class);
                }
                // Type 141 needs VIP. Returning here leaves the lambda, so the edit-click tracking
                // below is skipped too.
                if (shareType == 141 && !WgUser.isVip()) {
                    VipDialogConfigUtils.getInstance().showVipDialog(new WeakReference<Activity>(BaseActivity.topActivity()),
                            mShareData, null, 0, "亲，成为会员才可以批量分享哦～",
                            "member_tips_window", null);
                    return;
                }

                Utils.doRecommonShare(shareType, mShareData, this, (type, shareData) -> {
                    doShareByType(type);
                    // The log report is skipped only when there are sources and the type is 102,
                    // 141 or 139.
                    if (!shareData.hasSources() || (shareType != 102 && shareType != 141 && shareType != 139)) {
                        ShareMiniAppLinkUtils.shareLogTrackReport(mContext, mShareData, null);
                    }
                });
                SaStatisticUpload.shareEventName("share_priority_way","");
            } else {
                ToastUtils.showShort("请先申请存储权限");
            }
            EditTrackUtils.getInstance().editClick(mShareData, "快捷分享");
        });
    }

    /**
     * Shown at most once: the flag is saved before opening. If the URL is empty, nothing is saved
     * and the check repeats next time.
     */
    private boolean showFreshUserShareReindDialog() {
        boolean shouldShow = false;
        boolean isShowTip = PrefsUtils.loadPrefBoolean(this, "SHOW_REGISTER_USER_SHARE_REMIND", false);
        if (isShowTip) {
            return shouldShow;
        }

        PopNoticeItemBean itemDialogConfig = PopNoticeManager.popIsShow(PopNoticeManager.imageTextSavePopup);
        if (itemDialogConfig != null && itemDialogConfig.isTipFlag()) {
            String url = H5ResourceManager.getInstance().jumpPopUpLocalUrl("fastest_share_tip_window", "", "");
            if (!TextUtils.isEmpty(url)) {
                shouldShow = true;
                PrefsUtils.savePrefBoolean(this, "SHOW_REGISTER_USER_SHARE_REMIND", true);
                Shadow.getService(ICommonService.class).openWebViewDialog(BaseActivity.topActivity(), url, true);
                SaStatisticUpload.shareGuideView("保存未成功分享引导");
            }
        }
        return shouldShow;
    }

    /**
     * Same one-time rule as the remind dialog, but the flag is saved after opening.
     */
    private boolean showFreshUserShareDialog() {
        boolean shouldShow = false;
        boolean isShowTip = PrefsUtils.loadPrefBoolean(this, "SHOW_REGISTER_USER_SHARE", false);
        if (isShowTip) {
            return shouldShow;
        }

        PopNoticeItemBean itemDialogConfig = PopNoticeManager.popIsShow(PopNoticeManager.imageTextSavePopup);
        if (itemDialogConfig != null && itemDialogConfig.isTipFlag()) {
            String url = H5ResourceManager.getInstance().jumpPopUpLocalUrl("new_user_guide_window", "", "");
            if (!TextUtils.isEmpty(url)) {
                shouldShow = true;
                Shadow.getService(ICommonService.class).openWebViewDialog(BaseActivity.topActivity(), url, true);
                PrefsUtils.savePrefBoolean(WgApp.app.getApp(), "SHOW_REGISTER_USER_SHARE", true);
                SaStatisticUpload.shareGuideView("保存成功分享引导");
            }
        }
        return shouldShow;
    }


    /**
     * Share types 0, 1 and 2 map to share types 107, 140 and 102. Any other value does nothing
     * after permission, but the two fields above are still updated.
     */
    @EventObserver(event = "imageTextShare")
    void handleFreshUserShare(int shareType) {
        isPostRecommendShare = false;
        registerUserShareType = shareType;
        StorePermissionDialog.createAndShow(this, (granted, deniedNeverAsk) -> {
            if (granted) {
                switch (shareType) {
                    case 0:
                        shareWxCircleAndMiniApp(107);
                        break;
                    case 1://朋友圈海报
                        mShareData.shareType = 140;
                        Utils.shareDirectWXCirclePoster(mShareData);
                        break;
                    case 2:
                        // Type 102 needs the accessibility service. Without it, the settings
                        // dialog opens instead of sharing.
                        boolean serviceSatus = Shadow.getService(IBaseActivityService.class).isAccessibilitySettingsOn(this);
                        if (!serviceSatus) {
                            Shadow.getService(IBaseActivityService.class).openAccessibilityDialog(this, mShareData);
                        } else {
                            String jsvalue = PrefsUtils.loadPrefString(this, "js_share_add_mini_app_link");
                            // A value of "1" fetches the mini-app link before sharing.
                            if ("1".equals(jsvalue)) {
                                Shadow.getService(IShareService.class).getMiniAPPLink(mShareData, ret -> shareWxCircleAndMiniApp(102));
                            } else {
                                shareWxCircleAndMiniApp(102);
                            }
                        }
                        break;
                }
            } else {
                ToastUtils.showShort("请先申请存储权限");
            }
        });
    }

    private void shareWxCircleAndMiniApp(int fromType) {
        mShareData.shareType = fromType;
        String markingSwitchItemStr = PrefsUtils.loadPrefString(mContext, Constants.SHARE_MARKING_ITEM, "");
        if (!TextUtils.isEmpty(markingSwitchItemStr)) {
            mShareData.switchItemBean = JSON.parseObject(markingSwitchItemStr, MarkingSwitchItemBean.class);
        }
        WgFileSave.deleteShareFile();
        // With no images and no video, the share goes straight through with an empty path map.
        // Otherwise files are downloaded first.
        if (mShareData.mSelectedImg.isEmpty() && TextUtils.isEmpty(mShareData.videoURL)) {
            Utils.shareMultiImg(fromType, mShareData, new HashMap<>(), true, null);
        } else {
            WgFileSave.batchDownload(this, mShareData, downloadResultModels -> {
                Map<String, String> imgMap = new HashMap<>();
                for (DownloadResultModel result : downloadResultModels) {
                    if (result == null) {
                        continue;
                    }
                    // Null results are skipped. A repeated source URL keeps the last local path.
                    imgMap.put(result.getSrcUrl(), result.getMediaPath());
                }
                Utils.shareMultiImg(fromType, mShareData, imgMap, true, null);
            });
        }
    }

    private void handleShare() {
        mShareData.detailBean = commodityDetail;
        mShareData.mJoinTheme = mIntentData.mJoinTheme;
        slectShareDlg = Utils.showShareSelectDlg(this, mHandler, true, mShareData.type == 0, (sharetype, shareData) -> doShareByType(sharetype), false, mShareData, null, true);
    }


    /**
     * Returns true to stop the share. It stops when data or the top activity is missing, when the
     * share panel is already showing (so a second one is never opened), or when neither content
     * nor a description is present.
     */
    private boolean toHandleShare() {
        NLog.e(TAG, "==========handleShare=========:2222222222222");
        if (mShareData == null || BaseActivity.topActivity() == null || (slectShareDlg != null && slectShareDlg.isShowing())) {
            NLog.e(TAG, "==========handleShare=========:333333333333");
            return true;
        }

        // Only type 0 checks the image list. Every other type requires a video URL or a title.
        if (mShareData.type == 0) {
            if ((mShareData.mSelectedImg == null || mShareData.mSelectedImg.size() == 0) && TextUtils.isEmpty(mShareData.title)) {
                NLog.e(TAG, "==========handleShare=========:444444444444444");
                ToastUtils.showShort("描述与图片必须录入一项");
                return true;
            }
        } else {
            if (TextUtils.isEmpty(mShareData.videoURL) && TextUtils.isEmpty(mShareData.title)) {
                NLog.e(TAG, "==========handleShare=========:5555555555555555");
                ToastUtils.showShort("描述与图片必须录入一项");
                return true;
            }
        }
        NLog.e(TAG, "==========handleShare=========:66666666666666");
        return false;
    }

    private void doShareByType(int sharetype) {
        // Type 4 (a video among several media) closes the panel for the listed channels. Types 102
        // and 141 with sources share directly. The others first run BaseShare and record its
        // isHandle result.
        if (mShareData.type == 4) {
            if (sharetype == 101
                    || sharetype == 102
                    || sharetype == 124
                    || sharetype == 141
                    || sharetype == 137
                    || sharetype == 138) {
                if (slectShareDlg != null) {
                    slectShareDlg.dismiss();
                }
                if (mShareData.hasSources() && (102 == sharetype || 141 == sharetype)) {
                    shareByType(sharetype);
                } else {
                    BaseShare share = new BaseShare(this);
                    share.share(mShareData, isHandle -> {
                        mShareData.isHandle = isHandle;
                        shareByType(sharetype);
                    });
                }
                return;
            }
        }

        shareByType(sharetype);
    }
}
