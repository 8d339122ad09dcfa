package com.draterex.dragon.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import com.draterex.dragon.R;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.activity.base.BaseTitleActivity;
import com.draterex.dragon.activity.base.RecommendShare;
import com.draterex.dragon.bean.ShareIntentData;
import com.draterex.dragon.common.ServiceAppConfig;
import com.draterex.dragon.common.Utils;
import com.draterex.dragon.common.share.BaseShare;
import com.draterex.dragon.customizeInput.Service.base.BaseDialog;
import com.draterex.dragon.helper.GoodsListDataHelper;
import com.draterex.dragon.share.ShareData;
import com.draterex.dragon.share.ShareH5LinkUtils;
import com.draterex.dragon.statistic.SaStatisticUpload;
import com.draterex.dragon.utils.EditGoodsUtil;
import com.draterex.dragon.utils.ToastUtils;
import com.draterex.dragon.viewmodel.share.ShareDataUtils;
import com.elronor.foundation.service.NodeConfig;
import com.elronor.share.WgShare;
import com.elronor.wgcommon.WgApp;
import com.elronor.wgfile.WgFileSave;
import com.elronor.wgstorage.WgStorage;
import com.elronor.wguser.WgUser;
import com.yalantis.ucrop.entity.LocalMedia;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShareActivity extends BaseTitleActivity {
    private Context mContext;

    private List<LocalMedia> selectMedia = new ArrayList<>();

    /**
     *  本次分享方式
     */
    private int mShareType = 0;
    private ShareData mShareData;
    private ShareData mShareDataBak;
    private ShareIntentData mIntentData;
    private BaseDialog slectShareDlg;
    private HashMap<String, Integer> mHashMap;
    private Handler mHandler;
    private void shareByType(int shareType) {
        // Share data must be refreshed from the intent data, the backup and the selected media
        // before anything below reads mShareData.
        EditGoodsUtil.getInstance().updateShareData(mShareData, mIntentData, mHashMap,
            mShareDataBak, selectMedia);

        mShareType = shareType;
        RecommendShare.getInstance().cacheShareType(shareType, mShareData.hasSources());

        shareDialogDismiss();

        // Sources are filtered only on the first pass, while mSelectedSources is still null. A
        // source is kept if it has a title or at least one media item. Each kept source gets its
        // 1-based position in sourceList, so skipped ones leave gaps: keeping sources 0 and 2
        // gives indexes "1" and "3", and materialIdList becomes ["1", "3"].
        if (mShareData.hasSources() && mShareData.mSelectedSources == null) {
            List<String> newList = new ArrayList<>();
            mShareData.mSelectedSources = new ArrayList<>();
            for (int i = 0; i < mShareData.sourceList.size(); i++) {
                ShareData.Source tmp = mShareData.sourceList.get(i);
                if (!TextUtils.isEmpty(tmp.title)
                    || (tmp.selectMedia != null && tmp.selectMedia.size() != 0)) {
                    tmp.index = "" + (i + 1);
                    newList.add(tmp.index);
                    mShareData.mSelectedSources.add(tmp);
                }
            }
            mShareData.materialIdList = newList;
        }
        // 除 102/141 外只保留第一个素材
        if ((mShareType != 102 && mShareType != 141) &&
            (mShareData.materialIdList != null && mShareData.materialIdList.size() != 0)) {
            List<String> tempList = new ArrayList<>();
            tempList.add(mShareData.materialIdList.get(0));
            mShareData.materialIdList = tempList;
        }
        // With sources, 102, 139, 141 and 99 all save through the intent's join theme. So a 139
        // with sources never reaches the 139 branch below, which checks the H5 link permission and
        // uses mShareData.mJoinTheme.
        if (mShareData.hasSources() && (102 == shareType
            || 139 == shareType
            || 141 == shareType
            || 99 == shareType)) {
            showProgress();
            mShareData.shareType = shareType;
            mShareData.newShareType = shareType;
            WgFileSave.saveAlbumFuncOnly(mShareData, mIntentData.mJoinTheme);
        } else if (shareType != 123) {
            if (shareType == 150) {
                mShareData.shareType = shareType;
                // A missing flag counts as a first show. The flag is written only after the mini
                // app is started, so the entry click reports a first show only once.
                Boolean show = (Boolean)WgStorage.get("ZHONGCAO_FIRST_SHOW");
                SaStatisticUpload.recommend_entry_click("商品编辑页", show == null || !show,
                    "商品分享面板");
                startZhongcaoMiniApp();
                WgStorage.put("ZHONGCAO_FIRST_SHOW", true);
            } else if (shareType == 122) {
                // The activity is finished first and the album share is hosted by
                // bottomActivity(), so the share does not rely on this screen staying open.
                finish();
                BaseShare.shareAlbum(BaseActivity.bottomActivity(), mShareData,
                    mIntentData.flag, mIntentData.formParent, mIntentData.formShopName);
            } else if (shareType == 107 && !mShareData.miniapp_share) {
                WgFileSave.saveAlbumFuncOnly(mShareData, mIntentData.mJoinTheme);
            } else if (shareType == 125) {
                WgFileSave.saveAlbumFuncOnly(mShareData, mIntentData.mJoinTheme);
            } else if (shareType == 139) {
                setMenuEnable(true, R.color.white);
                if (ShareH5LinkUtils.checkH5LinkPermission(this)) {
                    showProgress();
                    WgFileSave.saveAlbumFuncOnly(mShareData, mShareData.mJoinTheme);
                }
            } else if (shareType == 142) {
                showProgress();
                mShareData.shareType = shareType;
                // handleShareData runs on the upload result before the WeCom share reads
                // mShareData.
                WgFileSave.saveAndUpload(mShareData, vipOrAlbumObject ->
                    {
                        handleShareData(vipOrAlbumObject);
                        WgShare.shareWeCom(mShareData);
                    }
                );
            } else if (140 == shareType) {
                showProgress();
                mShareData.shareType = shareType;
                WgFileSave.saveAndUpload(mShareData, (vipOrAlbumObject) ->
                    Utils.shareDirectWXCirclePoster(mShareData));
            } else {
                dealShareTypeConfirm(mShareType, mShareData);
            }
        } else {
            setMenuEnable(true, R.color.white);
            if (ShareH5LinkUtils.checkH5LinkPermission(this)){
                showProgress();
                WgFileSave.saveAlbumFuncOnly(mShareData, mShareData.mJoinTheme);
            }
        }
    }

    private void startZhongcaoMiniApp() {
        // 保存上传后打开种草小程序
        WgFileSave.saveAndUpload(mShareData, (vipOrAlbumObject) -> {
            // When a VIP object comes back, the mini app is not opened and this activity stays
            // open.
            if (vipOrAlbumObject.mVipObject != null) {
                return;
            }
            GoodsListDataHelper.startZhongcaoMiniApp(
                "商品分享面板", null,
                WgUser.getUser().getShopId(), vipOrAlbumObject.mAlbumInfo.selfGoodsId);
            finish();
        });
    }
    private void requestMarkCoderResult(String error) {
        // Two messages are sent to the same handler, 107 with the error text and then 108 with
        // arg1 8, so they are handled in that order.
        Message msg = mHandler.obtainMessage();
        msg.what = 107;
        msg.obj = "获取水印编码异常:" + error;
        mHandler.sendMessage(msg);
        msg = mHandler.obtainMessage();
        msg.what = 108;
        msg.arg1 = 8;
        mHandler.sendMessage(msg);
    }
    /**
     * Each case either posts handler messages and marks the dialog for display, or shows a toast
     * and re-enables the menu.
     */
    private void dealShareTypeConfirm(int shareType, ShareData shareData) {
        Message msg;
        boolean showShareDialog = false;
        String name = "";
        switch (shareType) {
            case 131:
                mHandler.sendEmptyMessage(102);
                ToastUtils.showShort("获取数据中...");
                break;
            case 151:
            case 107:
                Utils.shareToWechatFriendsAndSave(107, shareData, mShareDataBak, mIntentData.mJoinTheme, null);
                // This returns before the dialog check and the 101 message, unlike the cases that
                // break.
                return;
            case 106:
            case 101:
            case 128:
            case 129:
            case 135:
                mHandler.sendEmptyMessage(102);
                showShareDialog = true;
                break;
            case 100:
                if (shareData.type == 3) {
                    ToastUtils.showShort("暂不支持分享链接到微博");
                    showShareDialog = true;
                } else if (Utils.isInstallWeBo(getApplicationContext())) {
                    name = getResources().getString(R.string.share_weibo);
                    mHandler.sendEmptyMessage(102);
                    showShareDialog = true;
                } else {
                    ToastUtils.showShort("请安装新浪微博APP");
                    setMenuEnable(true, R.color.white);
                    hideProgress();
                }
                break;
            case 103:
                if (mShareData.hasSources()) {
                    ShareDataUtils.downloadGoods(this, mShareData);
                } else {
                    if (NodeConfig.getAbTestConfig("switch_download_model")) {
                        WgFileSave.batchDownload(mShareData);
                    } else {
                        mHandler.sendEmptyMessage(102);
                    }
                }
                showShareDialog = true;
                break;
            case 111:
                if (mShareData.hasSources()) {
                    ShareDataUtils.resetShareDataForImage(mShareData);
                    if (shareData.type == 2) {
                        ToastUtils.showShort("请选择有图/视频的图文");
                        // Returning here also skips dismissing the dialog and the 101 message.
                        return;
                    }
                }
                mHandler.sendEmptyMessage(102);
                showShareDialog = true;
                break;
            case 112:
                if (mShareData.hasSources()) {
                    ShareDataUtils.resetShareDataForImage(mShareData);
                    if (shareData.type == 2) {
                        ToastUtils.showShort("请选择有图/视频的图文");
                        return;
                    }
                    mHandler.sendEmptyMessage(102);
                } else if (shareData.type != 0 && shareData.type != 4 && shareData.type != 1) {
                    ToastUtils.showShort("拼图分享只支持图片和视频");
                    setMenuEnable(true, R.color.white);
                    hideProgress();
                } else {
                    mHandler.sendEmptyMessage(102);
                }
                showShareDialog = true;
                break;
            case 113:
                showShareDialog = true;
                if (mShareData.hasSources()) {
                    ShareDataUtils.resetShareDataForVideo(shareData);
                    if (shareData.type != 1) {
                        ToastUtils.showShort("请选择有视频的图文");
                        // This break leaves the switch with showShareDialog already true, so the
                        // 101 message below is still sent when a title is set.
                        break;
                    }
                }
                mHandler.sendEmptyMessage(102);
                break;
            case 136:
            case 137:
                // 136 and 137 force type 0 before falling into the 102 group, so the video branch
                // below never runs for them.
                mShareData.type = 0;
                // fall through
            case 102:
            case 124:
            case 138:
                if (!TextUtils.isEmpty(mShareData.title) && !ServiceAppConfig.isWX665Down()) {
                    mHandler.sendEmptyMessage(101);
                }
                if (mShareData.type == 1 && !ServiceAppConfig.isUserAutoSelectVideo()) {
                    // For type 1, videoImg is read without a null check. A value starting with
                    // "http" sends 105; anything else sends 104.
                    if (mShareData.videoImg.startsWith("http")) {
                        mHandler.sendEmptyMessage(105);
                    } else {
                        mHandler.sendEmptyMessage(104);
                    }
                } else {
                    mHandler.sendEmptyMessage(102);
                }
                showShareDialog = true;
                break;
            case 139:
                checkActivityStack();
                ShareH5LinkUtils.shareH5Link2(mContext, shareData);
                showShareDialog = true;
                break;
            case 114:
                if (BaseShare.isMediaShare(shareData)) {
                    name = WgApp.app.getApp().getString(R.string.douyin);
                    mHandler.sendEmptyMessage(102);
                    shareDialogDismiss();
                    showShareDialog = true;
                } else {
                    ToastUtils.showShort(mContext.getString(R.string.share_text_limit));
                    setMenuEnable(true, R.color.white);
                    hideProgress();
                }
                break;
            case 115:
                if (BaseShare.isMediaShare(shareData)) {
                    name = WgApp.app.getApp().getString(R.string.kuaishou);
                    mHandler.sendEmptyMessage(102);
                    shareDialogDismiss();
                    showShareDialog = true;
                } else {
                    ToastUtils.showShort(mContext.getString(R.string.share_text_limit));
                    setMenuEnable(true, R.color.white);
                    hideProgress();
                }
                break;
            case 116:
                if (BaseShare.isMediaShare(shareData)) {
                    name = WgApp.app.getApp().getString(R.string.xianyu);
                    mHandler.sendEmptyMessage(102);
                    shareDialogDismiss();
                    showShareDialog = true;
                } else {
                    ToastUtils.showShort(mContext.getString(R.string.share_text_limit));
                    setMenuEnable(true, R.color.white);
                    hideProgress();
                }
                break;
            case 117:
                if (BaseShare.isMediaShare(shareData)) {
                    name = WgApp.app.getApp().getString(R.string.xiaohongshu);
                    mHandler.sendEmptyMessage(102);
                    shareDialogDismiss();
                    showShareDialog = true;
                } else {
                    ToastUtils.showShort(mContext.getString(R.string.share_text_limit));
                    setMenuEnable(true, R.color.white);
                    hideProgress();
                }
                break;
            case 118:
                if (BaseShare.isMediaShare(shareData)) {
                    name = WgApp.app.getApp().getString(R.string.zhuanzhuan);
                    mHandler.sendEmptyMessage(102);
                    shareDialogDismiss();
                    showShareDialog = true;
                } else {
                    ToastUtils.showShort(mContext.getString(R.string.share_text_limit));
                    setMenuEnable(true, R.color.white);
                    hideProgress();
                }
                break;
            case 134:
                if (BaseShare.isImageMediaShare(shareData)) {
                    name = WgApp.app.getApp().getString(R.string.douyin);
                    mHandler.sendEmptyMessage(102);
                    shareDialogDismiss();
                    showShareDialog = true;
                } else {
                    ToastUtils.showShort(mContext.getString(R.string.share_only_pic));
                    setMenuEnable(true, R.color.white);
                    hideProgress();
                }
                break;

            case 119:
                if (BaseShare.isMediaShare(shareData)) {
                    name = WgApp.app.getApp().getString(R.string.facebook);
                    mHandler.sendEmptyMessage(102);
                    showShareDialog = true;
                } else {
                    ToastUtils.showShort(mContext.getString(R.string.share_text_limit));
                    setMenuEnable(true, R.color.white);
                    hideProgress();
                }
                break;

            case 120:
                if (BaseShare.isMediaShare(shareData)) {
                    name = WgApp.app.getApp().getString(R.string.twitter);
                    mHandler.sendEmptyMessage(102);
                    showShareDialog = true;
                } else {
                    ToastUtils.showShort(mContext.getString(R.string.share_text_limit));
                    setMenuEnable(true, R.color.white);
                    hideProgress();
                }
                break;

            case 121:
                if (BaseShare.isMediaShare(shareData)) {
                    name = WgApp.app.getApp().getString(R.string.instagram);
                    mHandler.sendEmptyMessage(102);
                    showShareDialog = true;
                } else {
                ToastUtils.showShort(mContext.getString(R.string.share_text_limit));
                    setMenuEnable(true, R.color.white);
                    hideProgress();
                }
                break;
            default:
                showShareDialog = true;
                break;
        }

        // The selection dialog is closed if it is still showing before the final message is
        // posted.
        if (null != slectShareDlg
                && slectShareDlg.isShowing()) {
            shareDialogDismiss();
        }

        // For 100 with type 3, showShareDialog is set but this check stops the 101 message, so
        // only the toast is shown.
        if (showShareDialog && (shareData.type != 3
                || shareType != 100)) {
            if (!TextUtils.isEmpty(mShareData.title)
                    && (shareType != 102)) {
                msg = new Message();
                msg.obj = name;
                msg.what = 101;
                mHandler.sendMessage(msg);
            }
        }
    }

    private void shareDialogDismiss() {
        if (null != slectShareDlg) {
            slectShareDlg.dismiss();
        }
    }

}
