/*
 * Builds and drives a share panel for sharing several selected material groups at once, inside a
 * dialog owned by the base view model. initUi binds the views, then initSharePanelContainer builds
 * the title, the source picker, the marking switch, the main entry row and the sub-entry row from
 * one shared ShareData; notifyDataSetChanged repeats that build. Choosing sources fills ShareData
 * with a title, images, a video and material ids. A tap on any entry runs onShareItemClick,
 * handleShareItemClick, doShareItemClick and handleShare, which pick a route by the entry's app
 * id. Many routes first sync with the server in shareAndForward, then call share and
 * delShareConfirmAction, which send messages to the option's handler and copy the title. ShareData
 * is changed in place, so later steps read what earlier steps wrote.
 */
package com.draterex.dragon.viewmodel.share;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.app.framework.log.NLog;
import com.app.framework.util.PrefsUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.hjq.gson.factory.GsonFactory;
import com.lb.event.lbbus.WgBus;
import com.draterex.base.http.JsonLoader;
import com.draterex.dragon.Constants;
import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.R;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.activity.base.RecommendShare;
import com.draterex.dragon.adapter.DistributionDataHelper;
import com.draterex.dragon.bean.AppShareBean;
import com.draterex.dragon.bean.HoldThemeBean;
import com.draterex.dragon.bean.MaterialBean;
import com.draterex.dragon.common.ServiceAppConfig;
import com.draterex.dragon.common.Utils;
import com.draterex.dragon.common.share.BaseShare;
import com.draterex.dragon.common.share.CallBack;
import com.draterex.dragon.common.share.ShareHandler;
import com.draterex.dragon.common.share.antifold.AntiFoldHandler;
import com.draterex.dragon.common.share.antifold.AntiFoldUtils;
import com.draterex.dragon.customizeInput.Service.base.BaseViewModel;
import com.draterex.dragon.dialog.privateshare.PrivacyShareDialog;
import com.draterex.dragon.examine.ExamineTool;
import com.draterex.dragon.goods_config.DistributionRoleData;
import com.draterex.dragon.helper.GoodsListDataHelper;
import com.draterex.dragon.service.ShareDataProvider;
import com.draterex.dragon.share.ShareData;
import com.draterex.dragon.share.ShareH5LinkUtils;
import com.draterex.dragon.share.dialog.ShareCheckPermissionVm;
import com.draterex.dragon.statistic.SaStatisticUpload;
import com.draterex.dragon.userProvider.BaseResponseCallback;
import com.draterex.dragon.userProvider.GetWaterMarkCodeProvider;
import com.draterex.dragon.userProvider.ShareAppProvider;
import com.draterex.dragon.utils.AddUserTagUtils;
import com.draterex.dragon.utils.GsonUtils;
import com.draterex.dragon.utils.SingleClickUtil;
import com.draterex.dragon.utils.ToastUtils;
import com.draterex.dragon.viewmodel.ISharePanel;
import com.draterex.dragon.widget.CommonProgressDialog;
import com.elronor.shadow.Shadow;
import com.elronor.share.WgShare;
import com.elronor.share.batch.log.ShareTrack;
import com.elronor.share.batch.repo.BatchShareRequest;
import com.elronor.share.batch.view.SelectWxUtils;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wgcommon.WgApp;
import com.elronor.wgcommon.util.ViewClickEffect;
import com.elronor.wgdetail.utils.DynamicDetailManager;
import com.elronor.wgfile.WgFileSave;
import com.elronor.wguser.WgUser;
import com.elronor.wgwidget.WgDialog;
import com.yalantis.ucrop.entity.LocalMedia;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * The panel's view model for multi-source sharing; as an ISharePanel it builds its views itself,
 * so the interface's show and data-loading methods have empty bodies here.
 */
public class ShareSourceViewModel extends BaseViewModel implements ISharePanel {

    /**
     * Holds the context, panel data, handler, click listener and raw data string; the handler,
     * listener and data string are read at click time, not copied.
     */
    private final ShareOption shareOption;

    /**
     * The one ShareData that selection, tracking, the server reply and every share route read and
     * write in place.
     */
    private final ShareData mPanelData;
    private TextView mTvTitle;
    private TextView mTvPicNum;
    private View mLineSelectWechat;
    private LinearLayout mLlSelectWechat;
    private RelativeLayout mRlMainContainer;
    private RelativeLayout mRlShareMarkingSwitch; // 加码加价
    private View mVDetailLine;
    private FrameLayout mFlShareEntryView;
    private HorizontalScrollView mHSVSubShareEntryContainer;
    private LinearLayout mLlSharePopup;
    private RelativeLayout mSubShareEntryContainer;
    private ShareMainSourceEntryView mMainPicEntryView;
    private LinearLayout mLlChoiceMarkingContainer;
    /**
     * Current marking mode: starts from the option, is replaced by the marking entry view's
     * callback, is read lazily by the source picker through a supplier, and is saved to prefs on a
     * share tap while the marking row is visible.
     */
    private String mCurMarkingType;

    /**
     * Copied once from the option and passed unchanged to the marking entry view on every rebuild.
     */
    private final boolean miniSwitchOpen;
    private final boolean hasSelected;

    /**
     * Recomputed by init on each rebuild; it stays true until some source has at least one
     * selected media item, and it decides whether the marking row is shown.
     */
    private boolean mOnlyText;
    /**
     * With imageCount, counts every selected media item across all sources, type 1 as video and
     * any other type as image; init resets both to zero before counting.
     */
    private int videoCount;
    private int imageCount;
    /**
     * First entry of the latest non-empty selection; initShareData reads its title and media, so
     * the picker callback sets it just before that call.
     */
    private ShareData.Source mSelectedFirstSource;


    /**
     * Copies the flags and the starting marking type into fields once; nothing here reads views,
     * which exist only after initUi.
     */
    public ShareSourceViewModel(ShareOption option) {
        super(option.getContext());
        shareOption = option;
        mPanelData = option.getPanelData();
        miniSwitchOpen = option.isMiniSwitchOpen();
        mCurMarkingType = option.getCurMarkingType();
        hasSelected = option.isHasSelected();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_share_source;
    }

    @Override
    public void initUi() {
        // Binds every view field from mViewHolder, so this must run before any show method touches
        // them.
        mTvTitle = mViewHolder.getView(R.id.tv_title);
        mTvPicNum = mViewHolder.getView(R.id.tv_pic_num);
        mLineSelectWechat = mViewHolder.getView(R.id.line_select_wechat);
        mLlSelectWechat = mViewHolder.getView(R.id.ll_select_wechat);
        mRlMainContainer = mViewHolder.getView(R.id.rl_main_container);
        mRlShareMarkingSwitch = mViewHolder.getView(R.id.rl_share_marking_switch);
        mVDetailLine = mViewHolder.getView(R.id.detail_line);
        mFlShareEntryView = mViewHolder.getView(R.id.fl_share_entry);
        mLlSharePopup = mViewHolder.getView(R.id.ll_share_popup);
        mHSVSubShareEntryContainer = mViewHolder.getView(R.id.hsv_sub_share_entry_container);
        mSubShareEntryContainer = mViewHolder.getView(R.id.rl_sub_share_entry_container);
        mLlChoiceMarkingContainer = mViewHolder.getView(R.id.ll_choice_marking_container);
        mViewHolder.setOnClickListener(R.id.view_bg, v -> {
            mBaseDialog.dismiss();
        });
        mViewHolder.setOnClickListener(R.id.tv_close, v -> {
            mBaseDialog.dismiss();
        });
        // Opens the share settings page in a new web view, closes the panel, then records the
        // click.
        mViewHolder.setOnClickListener(R.id.ll_share_setting, v -> {
            Utils.openURLByNewWebview(mContext, UrlConfig.getPageUrl("#/album/share/setting"));
            mBaseDialog.dismiss();
            SaStatisticUpload.shareClick("商品分享面板", "分享设置");
        });
        ViewClickEffect.setAlphaChange(mLlSelectWechat,
                mViewHolder.getView(R.id.ll_share_setting));

        // First full build of the panel once the views are bound.
        initSharePanelContainer();
    }

    @Override
    public void show() {
    }

    @Override
    public void getMarkWatermarksData() {
    }

    @Override
    public List<String> getMainPicList(int position) {
        return null;
    }

    @Override
    public void getShareEntry() {

    }

    @Override
    public void getShareDetails() {

    }

    @Override
    public void getSubShareEntry() {

    }

    @Override
    public void notifyDataSetChanged() {
        // Runs the base refresh, then rebuilds every section; the container sections remove their
        // old children first, so a rebuild replaces views instead of stacking them.
        super.notifyDataSetChanged();
        initSharePanelContainer();
    }

    private void initSharePanelContainer() {
        // Must run first: showMiniCodeView and showSubShareEntryView read mOnlyText, imageCount
        // and videoCount, which it sets.
        init();
        showTitleView();
        // 选择数量、选择预览列表
        showMainPicView();
        // 加码加价
        showMiniCodeView();
        // 分享入口
        showShareEntryView();
        // 子入口
        showSubShareEntryView();
        // 初始化检测状态
        Shadow.getService(ICommonService.class).initExamineState();
    }

    private void init() {
        // init ExamineState
        ExamineTool.initExamineState();

        // Resets the counters so repeated rebuilds do not add to old totals. Example: one source
        // with two images and a video plus one source with no media gives mOnlyText false,
        // imageCount 2 and videoCount 1; a null or empty list leaves true, 0 and 0.
        mOnlyText = true;
        videoCount = 0;
        imageCount = 0;
        if (mPanelData.sourceList != null && mPanelData.sourceList.size() > 0) {
            for (ShareData.Source source : mPanelData.sourceList) {
                if (source.selectMedia != null && source.selectMedia.size() > 0) {
                    mOnlyText = false;
                    for (LocalMedia media : source.selectMedia) {
                        // 类型 1 为视频
                        if (media.getType() == 1) {
                            videoCount++;
                        } else {
                            imageCount++;
                        }
                    }
                }
            }
        }

        mPanelData.trackPanelType = "多素材";
        // The tracking label uses the same canBatchShare check as the title, so the two always
        // agree within one build.
        mPanelData.trackShareType = BatchShareRequest.getInstance().canBatchShare()
                ? "全自动" : "半自动";
    }

    private void showTitleView() {
        // The select row and its divider are visible only when batch share is possible; the click
        // listener is set either way.
        if (BatchShareRequest.getInstance().canBatchShare()) {
            mTvTitle.setText("全自动分享");
            mLlSelectWechat.setVisibility(View.VISIBLE);
            mLineSelectWechat.setVisibility(View.VISIBLE);
        } else {
            mTvTitle.setText("批量分享");
            mLlSelectWechat.setVisibility(View.GONE);
            mLineSelectWechat.setVisibility(View.GONE);
        }
        mLlSelectWechat.setOnClickListener(v -> {
            // Measures the dialog's decor view with unspecified specs so its full content height
            // is known, then passes that height to the selector dialog.
            View decorView = mBaseDialog.getWindow().getDecorView();
            decorView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            SelectWxUtils.showSelectWxDialog(R.style.dialog2, decorView.getMeasuredHeight());
        });
    }

    public void showMainPicView() {
        mRlMainContainer.setVisibility(View.VISIBLE);
        // Removes the old picker so a rebuild holds one instance; the callback below is the only
        // place that writes mSelectedSources and mSelectedFirstSource.
        mRlMainContainer.removeAllViews();

        mMainPicEntryView = new ShareMainSourceEntryView(mContext, mPanelData, (selectList, groupCount) -> {
            // An empty or null selection is ignored, so the panel data keeps the previous
            // selection and the count label is not changed.
            if (selectList == null || selectList.size() == 0) { //判断是否全都没有选中
                return;
            }
            mPanelData.mSelectedSources = selectList;
            mSelectedFirstSource = selectList.get(0);
            initShareData();
            // Shows chosen groups against the total, for example 3 chosen out of 5 groups gives
            // "(3/5组)".
            mTvPicNum.setText(String.format("(%s/%s组)", selectList.size(), groupCount));
        });
        // A supplier rather than a value, so the picker always reads the mode the marking view
        // last set.
        mMainPicEntryView.setCurMarkingSwitchType(() -> mCurMarkingType);
        mRlMainContainer.addView((View) mMainPicEntryView);
    }

    /**
     * Rebuilds the single-item share fields from the first selected source only, while the
     * material id list covers every selected source.
     */
    private void initShareData() {
        mPanelData.materialId = "";
        mPanelData.title = TextUtils.isEmpty(mSelectedFirstSource.title) ? "" : mSelectedFirstSource.title;
        // Clearing first keeps images and video from an earlier selection out of the new share.
        mPanelData.mSelectedImg.clear();
        mPanelData.videoURL = "";
        mPanelData.videoImg = "";
        boolean hasVideo = false;
        if ((mSelectedFirstSource.selectMedia != null) && (mSelectedFirstSource.selectMedia.size() > 0)) {
            for (LocalMedia media : mSelectedFirstSource.selectMedia) {
                // Media of type 1 set the video fields, so with several videos the last one wins;
                // images stop at nine, so a source with 12 images keeps its first 9.
                if (media.getType() == 1) {
                    hasVideo = true;
                    mPanelData.videoImg = media.getVideoThumb();
                    mPanelData.videoURL = media.getRealPath();
                } else if (mPanelData.mSelectedImg.size() < 9) {
                    mPanelData.mSelectedImg.add(media.getRealPath());
                }
            }
        }
        // Maps the content to a type: images and a video give 4, images only 0, a video only 1,
        // nothing 2; for type 1 the thumbnail, when present, becomes the only image.
        if (mPanelData.mSelectedImg.size() > 0 && hasVideo) {
            mPanelData.type = 4;
        } else if (mPanelData.mSelectedImg.size() > 0) {
            mPanelData.type = 0;
        } else if (hasVideo) {
            mPanelData.type = 1;
            if (!TextUtils.isEmpty(mPanelData.videoImg)) {
                mPanelData.mSelectedImg.add(mPanelData.videoImg);
            }
        } else {
            mPanelData.type = 2;
        }

        // One id per selected source in selection order, the sourceId when non-empty, otherwise
        // the index; sources with ids "a", "" (index "2") and "c" give ["a", "2", "c"].
        List<String> sourceIdList = new ArrayList<>();
        for (ShareData.Source source : mPanelData.mSelectedSources) {
            if (!TextUtils.isEmpty(source.sourceId)) {
                sourceIdList.add(source.sourceId);
            } else {
                sourceIdList.add(source.index);
            }
        }
        mPanelData.materialIdList = sourceIdList;
    }

    public void showMiniCodeView() {
        // The marking row appears only when some media is selected; a text-only selection hides
        // it, which also stops onShareItemClick from saving the marking prefs.
        if (!mOnlyText) {
            mVDetailLine.setVisibility(View.VISIBLE);
            // 加码加价及水印
            mRlShareMarkingSwitch.setVisibility(View.VISIBLE);
            mRlShareMarkingSwitch.removeAllViews();
            ShareCodeAndPriceEntryView entryView = new ShareCodeAndPriceEntryView(mContext);
            // Builds a fresh entry view each rebuild, passing the choice container and popup
            // layout owned by this panel along with the current mode and flags.
            entryView.init(mLlChoiceMarkingContainer, mLlSharePopup, mPanelData, shareOption.getH5SelectType(),
                    mCurMarkingType, miniSwitchOpen, mOnlyText, hasSelected, curMarkingType -> {
                        // Keeps the mode in sync: the field is updated first, then the picker is
                        // redrawn with it when one exists.
                        mCurMarkingType = curMarkingType;
                        if (mMainPicEntryView != null) {
                            mMainPicEntryView.refreshView(curMarkingType);
                        }
                    });
            mRlShareMarkingSwitch.addView(entryView);
        } else {
            mRlShareMarkingSwitch.setVisibility(View.GONE);
        }
    }

    public void showShareEntryView() {
        // Replaces the main entry row; its taps call onShareItemClick directly, with no
        // double-click check added here.
        mFlShareEntryView.removeAllViews();
        ShareEntryView shareEntryView = new ShareEntryView(mContext);
        shareEntryView.init(mPanelData, mLlSharePopup, this::onShareItemClick);
        mFlShareEntryView.addView(shareEntryView);
    }

    public void showSubShareEntryView() {
        mHSVSubShareEntryContainer.setVisibility(View.VISIBLE);
        mSubShareEntryContainer.removeAllViews();
        // The sub-entry row also receives the text-only flag and media counts that init computed.
        ShareSubShareEntryView subShareEntryView = new ShareSubShareEntryView(mContext,
                mPanelData, mOnlyText, imageCount, videoCount, (shareBean, shareData, view) -> {
            // Drops a second tap that arrives too soon on the same view, so one share does not
            // start twice.
            if (SingleClickUtil.isFastDoubleClick(view)) {
                return;
            }
            onShareItemClick(shareBean, view);
        }, () -> mBaseDialog.dismiss());
        mSubShareEntryContainer.addView(subShareEntryView);
    }

    public void onShareItemClick(AppShareBean shareBean, View view) {
        // Saves the marking mode and the switch item as JSON only while the marking row is
        // visible, that is, when the last build found selected media.
        if (mRlShareMarkingSwitch.getVisibility() == View.VISIBLE) {
            // 保存当前的加码模式
            PrefsUtils.savePrefString(mContext, Constants.SHARE_MARKING_SWITCH_CURRENT_TYPE, mCurMarkingType);
            PrefsUtils.savePrefString(mContext, Constants.SHARE_MARKING_ITEM, JSON.toJSONString(mPanelData.switchItemBean));
        }
        switch (shareBean.getAppId()) {
            case 106:
                // Entry 106 goes on only when the permission check passes; otherwise nothing
                // happens and the panel stays open.
                ShareCheckPermissionVm.checkPermission(isHavePermission -> {
                    if (isHavePermission) {
                        onItemClick(shareBean, view);
                    }
                });
                break;
            case 141:
                // Entry 141 goes on only when the VIP check passes; a failed check closes the
                // panel instead.
                ShareDataUtils.checkBatchShareVip(mPanelData, isVip -> {
                    if (isVip) {
                        // check vip success
                        onItemClick(shareBean, view);
                    } else {
                        dismiss();
                    }
                });
                break;
            default:
                onItemClick(shareBean, view);
                break;
        }
    }

    public void onItemClick(AppShareBean bean, View view) {
        // Internal handling runs first, so the external listener sees the fields trackReport
        // wrote.
        handleShareItemClick(bean, mPanelData, (Activity) mContext);
        if (shareOption.getClickListener() != null) {
            shareOption.getClickListener().onItemClick(bean, mPanelData, view);
        }
    }

    public void handleShareItemClick(AppShareBean bean, ShareData data, Activity activity) {
        // Records the chosen share type and clears the creating flag before any route runs.
        RecommendShare.getInstance().cacheShareType(bean.getAppId(), true);
        PrefsUtils.savePrefBoolean(mContext, "WX_VIDEO_CREATING", false);

        trackReport(bean, mPanelData, (Activity) mContext);

        // Deletes the previous share file before any route runs, including the early return just
        // below.
        WgFileSave.deleteShareFile();
        // When the data came from the share activity, only tracking and cleanup run here and no
        // share route starts.
        if (data.mIsFromShareActivity) {
            return;
        }
        // shareType was just set to the tapped id by trackReport unless H5LinkIsSaStatisticUpload
        // is set; for entry 104 with role type 3, the panel closes and the distribution page opens
        // instead.
        if (data.shareType == 104
                && DistributionRoleData.getDistributionRoleStatus(data.distributionConfig != null, data.isMyAlbum(),
                data.distributionAgentMark) == DistributionRoleData.ROLE_TYPE_3) {
            dismiss();
            DistributionDataHelper.jumpD2GDistributionH5Page(activity, data.selfShopId, data.selfGoodsId);
            return;
        }

        doShareItemClick(bean, data, activity);
    }

    private void trackReport(AppShareBean bean, ShareData data, Activity activity) {
        // When H5LinkIsSaStatisticUpload is false, writes the tapped entry's id and name into the
        // data and uploads the click; the later routes read these fields.
        if (!data.H5LinkIsSaStatisticUpload) {
            data.isSaStatisticUpload = false;
            data.shareType = bean.getAppId();
            data.newShareType = bean.getAppId();
            data.shareEntryName = bean.getShareName();
            ShareMiniAppLinkUtils.shareSaStatisticUpload(data, bean, activity);
        }
        // The log report is skipped for entries 102, 141 and 139.
        if (bean.getAppId() != 102 && bean.getAppId()
                != 141 && bean.getAppId() != 139) {
            ShareMiniAppLinkUtils.shareLogTrackReport(activity, data, null);
        }
    }

    private void doShareItemClick(AppShareBean bean, ShareData data, Activity activity) {
        int appId = bean.getAppId();
        DragonApplication.getInstance().resetShare();
        // The title goes to the clipboard on every call that reaches here, before routing.
        WgApp.copyText(data.title); // 强制复制文案
        // For type 4 with entry 124, BaseShare runs first: its first callback stores isHandle and
        // continues with handleShare, its second runs shareAndForward with execShare false, so the
        // server sync happens without a share.
        if (data.type == 4 && appId == 124) {
            dismiss();
            BaseShare baseShare = new BaseShare(activity);
            baseShare.share(data, isHandle -> {
                data.isHandle = isHandle;
                handleShare(bean, data, activity, appId);
            }, () -> shareAndForward(bean, data, activity, appId, false));
            return;
        }
        handleShare(bean, data, activity, appId);
    }

    public void handleShare(AppShareBean bean, ShareData data, Activity activity, int appId) {
        // The conditions below are checked in order and the first match wins; this block only
        // records events, and only 102 also sets the channel.
        if (appId == 102 || appId == 136
                || appId == 137 || appId == 138) {
            SaStatisticUpload.shareEvent("share_sharegoods_clickmoments", "1");
            SaStatisticUpload.shareEvent("share_sharegoods_WechatMoments_nofold"
                    , PrefsUtils.loadPrefString(WgApp.app.getApp(), "js_videoAccountSwitch", "0"));
            if (appId == 102) {
                ShareDataProvider.getInstance().shareChannel = "朋友圈";
                ShareTrack.autoShareAppChannel("朋友圈");
            }
        }
        // Removes any cached watermark code so one from an earlier share does not remain;
        // shareAndForward and shareGoodsOnly may write a new one.
        PrefsUtils.removePrefString(mContext, "waterMarkCode");
        // These first branches close the panel without a progress dialog; for example 123 with the
        // user's own album takes the H5 link share even when isShopQR is set.
        if (appId == 150) {
            GoodsListDataHelper.startZhongcaoMiniApp("商品分享面板", data.referrerTitle,
                    WgUser.getUser().getShopId(), data.item_id);
            mBaseDialog.dismiss();
        } else if (appId == 123 && data.isMyAlbum()) {
            ShareH5LinkUtils.shareH5Link(mContext, data);
            mBaseDialog.dismiss();
        } else if (appId == 123 && !data.isMyAlbum()
                && data.isShopQR) {
            // Entry 123 for someone else's album only acts when isShopQR is set; otherwise it
            // falls through to the progress-dialog branch below.
            ShareH5LinkUtils.showLinkShareDialog(mContext, data, null);
            mBaseDialog.dismiss();
        } else if (appId == 103) {
            ShareDataUtils.downloadGoods(mContext, mPanelData);
            mBaseDialog.dismiss();
        } else if (appId == 104) {
            BaseShare.shareAlbum(activity, false, shareOption.getData(),
                    !data.isMyAlbum(), false, false);
            mBaseDialog.dismiss();
        } else if (appId == 122
                && !TextUtils.isEmpty(shareOption.getData())) {
            mBaseDialog.dismiss();
            // copyGoodsTitle is true only when the openPayment pref is false and the entry's name
            // matches the copy-text label.
            boolean copyGoodsTitle = !PrefsUtils.loadPrefBoolean(WgApp.app.getApp(), "openPayment", false)
                    && bean.getShareName().equals("复制图文");
            BaseShare.shareAlbum(activity, true, shareOption.getData(),
                    !data.isMyAlbum(), false, copyGoodsTitle);
        } else {
            // Every branch from here on starts with the progress dialog, so each path must end in
            // hideProgressDialog, getCallBack or delShareConfirmAction.
            CommonProgressDialog.showProgressDialog(activity);
            // For entry 101 with the user's own album, the watermark is fetched first and the
            // share then runs whatever the result.
            if (appId == 101 && data.isMyAlbum()) {
                getDigitalWatermark(activity, appId, data, bean);
            } else if (appId == 151 && data.isMyAlbum()) {
                // 私密分享
                PrivacyShareDialog.showDialog(data);
                // Shows the private share dialog, then closes the panel, sends message 300 and
                // hides the progress.
                mBaseDialog.dismiss();
                shareOption.getHandler().sendEmptyMessage(300);
                hideProgressDialog();
            } else if (appId == 107 && data.isMyAlbum()) {
                // For entry 107 with the user's own album, the link or mini program share runs
                // without a server sync.
                shareMiniApp(data);
            } else {
                // A true result means the data cannot be shared for this id; the toast is already
                // shown, so only the progress is hidden.
                if (resetShareDataByType(data, appId)) {
                    hideProgressDialog();
                    return;
                }
                // Shop QR data goes straight to the final step, skipping the media checks and the
                // server sync below.
                if (data.isShopQR) {
                    // 二维码分享的处理
                    delShareConfirmAction(appId, bean.getShareName(), data);
                } else {
                    // Entries 114 to 121 need media: without it a toast is shown and the panel
                    // closes with no share.
                    if (appId >= 114
                            && appId <= 121) {
                        if (!BaseShare.isMediaShare(data)) {
                            hideProgressDialog();
                            String content = DragonApplication.getInstance().getString(R.string.share_text_limit);
                            ToastUtils.showShort(content);
                            dismiss();
                            return;
                        }
                    } else if (appId == 134) {
                        // Entry 134 needs image media in the same way.
                        if (!BaseShare.isImageMediaShare(data)) {
                            hideProgressDialog();
                            String content = DragonApplication.getInstance().getString(R.string.share_only_pic);
                            ToastUtils.showShort(content);
                            dismiss();
                            return;
                        }
                    }
                    // Distributed goods skip the server sync and share with the codes already in
                    // the data.
                    if (data.isDistributed == 1) {
                        // 分销商品只分享商品
                        shareGoodsOnly(bean, appId, data, activity);
                        CommonProgressDialog.hideProgressDialog();
                        return;
                    }
                    // With hasSave the share runs at once; otherwise shareAndForward syncs first
                    // and, with execShare true, shares after the reply.
                    if (data.hasSave) {
                        share(activity, appId, data, bean);
                    } else {
                        shareAndForward(bean, data, activity, appId, true);
                    }
                }
            }
        }
    }

    private void shareMiniApp(ShareData shareData) {
        // Type 3 shares a web page; any other type opens the native mini program. Either way the
        // progress is hidden, the panel closes and message 300 is sent.
        if (shareData.type == 3) {
            String title = shareData.linkTitle;
            String desc = "";
            // Title falls back from linkTitle to title, then to the link description, which is
            // used as desc only when a title was found; with an empty linkTitle and title "Shoes",
            // the title is "Shoes" and desc is the link description.
            if (TextUtils.isEmpty(title)) {
                title = shareData.title;
            }
            if (TextUtils.isEmpty(title)) {
                title = ShareH5LinkUtils.getLinkDesc();
            } else {
                desc = ShareH5LinkUtils.getLinkDesc();
            }
            // 分享网页
            if (shareData.mSelectedImg != null && shareData.mSelectedImg.size() > 0) {
                // The first selected image is the thumbnail path; with no images an empty string
                // is sent.
                String bitmapPath = shareData.mSelectedImg.get(0);
                ShareHandler.shareWXWeb(title, bitmapPath, shareData.linkHref
                        , desc, shareData.screen_name, shareData.viewTitle, getCallBack());
            } else {
                ShareHandler.shareWXWeb(title, "", shareData.linkHref
                        , desc, shareData.screen_name, shareData.viewTitle, getCallBack());
            }
        } else {
            // 跳转原生小程序
            ShareHandler.shareMiniApp(shareData, getCallBack());
        }
        CommonProgressDialog.hideProgressDialog();
        mBaseDialog.dismiss();
        shareOption.getHandler().sendEmptyMessage(300);
    }

    private boolean resetShareDataByType(ShareData data, int appId) {
        // Entries 111 and 112 reset the data for images and refuse type 2; 113 resets it for video
        // and refuses any type but 1; other ids are left as they are and give false.
        switch (appId) {
            case 111:
            case 112:
                ShareDataUtils.resetShareDataForImage(data);
                if (data.type == 2) {
                    ToastUtils.showShort("请选择有图/视频的图文");
                    return true;
                }
                break;
            case 113:
                ShareDataUtils.resetShareDataForVideo(data);
                if (data.type != 1) {
                    ToastUtils.showShort("请选择有视频的图文");
                    return true;
                }
                break;
        }
        return false;
    }

    private void shareAndForward(AppShareBean appShareBean, ShareData shareData, Activity activity,
                                 int appId, boolean execShare) {
        // 除朋友圈和批量分享外，只传第一个素材 id
        if ((appId != 102 && appId != 141)
                && shareData.materialIdList != null && shareData.materialIdList.size() != 0) {
            // For any entry but 102 and 141, only the first material id is sent, so ["a", "b",
            // "c"] becomes ["a"]; a null or empty list is left as it is.
            List<String> sourceIdList = new ArrayList<>();
            sourceIdList.add(shareData.materialIdList.get(0));
            shareData.materialIdList = sourceIdList;
        }
        // Built after the id list is narrowed, so the request carries only the ids kept above.
        ShareAppProvider shareAppProvider = new ShareAppProvider(shareData, appShareBean.getHoldShareType());
        Observable<HoldThemeBean> holdThemeBeanObservable =
                Observable.create(emitter -> {
                    try {
                        // Makes the blocking request up to twice; if both give null, an empty
                        // HoldThemeBean is emitted so onNext still runs.
                        HoldThemeBean holdThemeBean = getHoldThemeBean(shareAppProvider);
                        if (holdThemeBean == null) {
                            holdThemeBean = getHoldThemeBean(shareAppProvider);
                        }
                        if (holdThemeBean == null) {
                            holdThemeBean = new HoldThemeBean();
                        }
                        emitter.onNext(holdThemeBean);
                    } catch (Exception e) {
                        e.printStackTrace();
                        emitter.onError(e);
                    }
                });
        // The request runs on an IO thread and the result is handled on the main thread, because
        // onNext closes dialogs and opens pages.
        holdThemeBeanObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HoldThemeBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HoldThemeBean holdThemeBean) {
                        // Any non-zero errcode hides the progress, closes the panel, handles the
                        // known codes and returns without sharing, even when execShare is true.
                        if (holdThemeBean.errcode != 0) {
                            hideProgressDialog();
                            if (mBaseDialog != null) {
                                mBaseDialog.dismiss();
                            }
                            // The redirect flag decides whether the top activity is finished after
                            // the permission page opens.
                            boolean shouldFinish = (holdThemeBean.getResult() != null
                                    && holdThemeBean.getResult().isRedirect());
                            if (2010010 == holdThemeBean.errcode) {
                                // Code 2010010 opens the permission-denied page on the top
                                // activity.
                                Activity topActivity = BaseActivity.topActivity();
                                Shadow.getService(ICommonService.class).openURLByNewWebView(topActivity,
                                        UrlConfig.getPageUrl("#/team/permission/denied"));
                                if (shouldFinish) {
                                    Shadow.getService(ICommonService.class).finishActivity(topActivity);
                                }
                            } else if (2010011 == holdThemeBean.errcode || 2010012 == holdThemeBean.errcode) {
                                // 账号过期
                                String shopName = PrefsUtils.loadPrefString(WgApp.app.getApp(), "js_shop_name");
                                // Codes 2010011 and 2010012 open the expired-account page with the
                                // cached shop name and code in the URL, for example shop "A" and
                                // code 2010011 give
                                // "&shopName=A&errcode=2010011#team/account/expired".
                                Shadow.getService(ICommonService.class).openURLByNewWebView(BaseActivity.topActivity(),
                                        UrlConfig.getPageUrl(String.format("&shopName=%s&errcode=%s#team/account/expired",
                                                shopName, holdThemeBean.errcode)));
                            } else if (12881007 == holdThemeBean.errcode  && holdThemeBean.getResult() != null) {
                                // Code 12881007 with a result shows the over-limit dialog for the
                                // returned item id.
                                showOverSourceMaxDialog(activity, holdThemeBean.getResult().getItemId());
                            } else if (9 == holdThemeBean.errcode) {
                                // Code 9 hands off to the login-expired handling; any other
                                // non-zero code only closes the panel.
                                Shadow.getService(ICommonService.class).loginExpired();
                            }
                            return;
                        }
                        HoldThemeBean.ResultBean holdThemeData = holdThemeBean.getResult();
                        if (holdThemeData != null) {
                            // Sharing someone else's goods adds the forward tag for the user.
                            if (!shareData.isMyAlbum()) {
                                AddUserTagUtils.getInstance().addForwardOrEditGoodsTag();
                            }
                            // Caches only non-empty codes, so an empty field in the reply does not
                            // overwrite a saved code.
                            if (!TextUtils.isEmpty(holdThemeData.getMark_code())) {
                                PrefsUtils.savePrefString(DragonApplication.getInstance(),
                                        "waterMarkCode", holdThemeData.getMark_code());
                            }
                            if (!TextUtils.isEmpty(holdThemeData.getMyAlbumMiniCode())) {
                                PrefsUtils.savePrefString(DragonApplication.getInstance(),
                                        "shop_mini_code", holdThemeData.getMyAlbumMiniCode());
                            }
                            // Copies the mini program and code fields from the reply into the data
                            // that share and the later routes read.
                            shareData.miniappName = holdThemeData.getMiniapp_name();
                            shareData.meMiniAppPath = holdThemeData.getMiniapp_path_mine();
                            shareData.digital_watermark = holdThemeData.getDigital_watermark();
                            shareData.minicode = holdThemeData.getItem_mini_code();
                            shareData.shopMinicode = holdThemeData.getMyAlbumMiniCode();
                            // The user's own album takes the shop and goods ids; other albums take
                            // the self ids from the reply.
                            if (shareData.isMyAlbum()) {
                                shareData.selfShopId = holdThemeData.getShop_id();
                                shareData.selfGoodsId = holdThemeData.getGoods_id();
                            } else {
                                shareData.selfShopId = holdThemeData.getSelfShopId();
                                shareData.selfGoodsId = holdThemeData.getSelfGoodsId();
                            }
                            // Remaps the requested ids to server material ids, only when both
                            // lists have entries.
                            if (holdThemeData.getSourceIdList() != null && holdThemeData.getSourceIdList().size() > 0
                                    && shareData.materialIdList != null && shareData.materialIdList.size() > 0) {
                                List<String> sourceIdList = new ArrayList<>();
                                for (String material : holdThemeData.getSourceIdList()) {
                                    // Each server entry is parsed, and its key is the parent
                                    // material id, or the order number when that is empty; entries
                                    // that fail to parse or have no key are skipped.
                                    MaterialBean materialBean = GsonUtils.parseJSON(material, MaterialBean.class);
                                    if (materialBean == null) continue;
                                    String originalOrderNum;
                                    if (TextUtils.isEmpty(materialBean.getParentMaterialId())) {
                                        originalOrderNum = materialBean.getOrderNum();
                                    } else {
                                        originalOrderNum = materialBean.getParentMaterialId();
                                    }
                                    if (TextUtils.isEmpty(originalOrderNum)) continue;
                                    boolean isAdd = false;
                                    // An entry is kept when its key matches a requested id, or
                                    // always for the user's own album; requested ["7"] with
                                    // entries keyed "7" (material "m7") and "9" (material "m9")
                                    // gives ["m7"].
                                    for (String materialId : shareData.materialIdList) {
                                        if (originalOrderNum.equals(materialId)
                                                || shareData.isMyAlbum()) {
                                            isAdd = true;
                                            break;
                                        }
                                    }
                                    if (isAdd) {
                                        sourceIdList.add(materialBean.getMaterialId());
                                    }
                                }
                                // Replaces the requested ids with the mapped ones; if nothing
                                // matches, the list becomes empty.
                                shareData.materialIdList = sourceIdList;
                            }

                            // materialId takes the server's source id and the bean mirrors it
                            // before it is serialized.
                            shareData.materialId = holdThemeData.getSourceId(); // 更新sourceId
                            holdThemeData.setMaterialId(holdThemeData.getSourceId());
                            holdThemeData.setIs_my_album(shareData.isMyAlbum());
                            // The same JSON goes to the bus event and to the provider's goods
                            // update.
                            WgBus.post("TYPE_SYNC_SHARE_TIME", GsonFactory.getSingletonGson().toJson(holdThemeData));
                            shareAppProvider.notifyGoodsUpdate(GsonFactory.getSingletonGson().toJson(holdThemeData));
                        }
                        // Shares only on a successful reply; with execShare false this call only
                        // syncs the data.
                        if (execShare) {
                            share(activity, appId, shareData, appShareBean);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void getDigitalWatermark(Activity activity, int appId, ShareData shareData, AppShareBean bean) {
        // Both callbacks call share, so a failed watermark request does not block the share; it
        // only goes on without a new code.
        GetWaterMarkCodeProvider watermarkProvider = new GetWaterMarkCodeProvider(shareData, new BaseResponseCallback() {
            @Override
            public void onSuccess(String data) {
                share(activity, appId, shareData, bean);
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                share(activity, appId, shareData, bean);
            }
        });
        JsonLoader loader = new JsonLoader(watermarkProvider);
        loader.load();
    }

    private void share(Activity activity, int appId, ShareData shareData, AppShareBean bean) {
        // Ids 99, 102, 139 and 141 close the panel, hide the progress and hand the data to batch
        // share.
        if (appId == 99 || appId == 102
                || appId == 139 || appId == 141) {
            // 批量分享
            dismiss();
            hideProgressDialog();
            ShareDataUtils.batchShare(shareData, appId);
            return;
        }
        // Entry 123 here always takes the H5 link share, whatever the album.
        if (appId == 123) {
            mBaseDialog.dismiss();
            hideProgressDialog();
            ShareH5LinkUtils.shareH5Link(mContext, shareData);
            return;
        }
        // When the word-to-picture setting is on, entries 137, 136 and 138 with a type other than
        // 1 first build the anti-fold bitmap, and the final step runs from its callback; the
        // result value is not used.
        if (AntiFoldUtils.isWordToPic() && (appId == 137
                || appId == 136 || appId == 138)
                && shareData.type != 1) {
            // 防折叠处理
            AntiFoldHandler.getAntiFoldBitmap(activity, shareData, result ->
                    delShareConfirmAction(appId, bean.getShareName(), shareData));
        } else if (appId == 142) {
            // 企业微信分享
            mBaseDialog.dismiss();
            // Entry 142 closes the panel, hides the progress and passes the data to the WeCom
            // share.
            hideProgressDialog();
            WgShare.shareWeCom(shareData);
        } else {
            // Every other id goes to the common final step.
            delShareConfirmAction(appId, bean.getShareName(), shareData);
        }
    }

    private void shareGoodsOnly(AppShareBean bean, int appId, ShareData data, Activity activity) {
        // 仅分享商品
        // 更新水印码和商品码的缓存
        if (!TextUtils.isEmpty(data.markCode)) {
            // Caches the codes already in the data, since this path makes no server request; empty
            // values are not written.
            PrefsUtils.savePrefString(DragonApplication.getInstance(), "waterMarkCode",
                    data.markCode);
        }
        if (!TextUtils.isEmpty(data.shopMinicode)) {
            PrefsUtils.savePrefString(DragonApplication.getInstance(), "shop_mini_code", data.shopMinicode);
        }
        // Entry 123 takes the H5 link share as in share.
        if (appId == 123) {
            mBaseDialog.dismiss();
            hideProgressDialog();
            ShareH5LinkUtils.shareH5Link(mContext, data);
            return;
        }
        // Unlike share, 102 is also in the anti-fold group here, because this path does not reach
        // batch share.
        if (AntiFoldUtils.isWordToPic() && (appId == 102
                || appId == 136 || appId == 137
                || appId == 138) && data.type != 1) {
            // 防折叠处理
            AntiFoldHandler.getAntiFoldBitmap(activity, data, result ->
                    delShareConfirmAction(appId, bean.getShareName(), data));
        } else {
            delShareConfirmAction(appId, bean.getShareName(), data);
        }
    }

    public HoldThemeBean getHoldThemeBean(ShareAppProvider shareAppProvider) throws IOException {
        HoldThemeBean holdThemeBean = null;
        // Blocking call on the caller's thread; it returns null for a null response, a failed
        // status, a null body or JSON that does not parse, and logs the body in each case.
        Response response = shareAppProvider.loadSync();
        if (response != null && response.isSuccessful() && response.body() != null) {
            // The body can be read only once, so it is stored before logging and parsing.
            String json = response.body().string();
            NLog.e(HoldThemeBean.class.getSimpleName(), "response:" + json);
            holdThemeBean = GsonUtils.parseJSON(json, HoldThemeBean.class);
        } else {
            if (response != null && response.body() != null) {
                NLog.e(HoldThemeBean.class.getSimpleName(), "response:" + response.body().string());
            } else {
                NLog.e(HoldThemeBean.class.getSimpleName(), "response:" + "null");
            }
        }
        return holdThemeBean;
    }

    private void delShareConfirmAction(int appId, String name, ShareData shareData) {
        String shareName = name;
        // Closes the panel only while the hosting activity is not finishing, then hides the
        // progress on every call.
        if (mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
            if (mBaseDialog != null) {
                mBaseDialog.dismiss();
            }
        }
        hideProgressDialog();
        // Decides the clipboard copy and toast at the end; branches that show their own message or
        // start a separate flow clear it.
        boolean isCopy = true;
        // Entries 114 to 121 are checked again because shop QR data reaches here without the check
        // in handleShare.
        if (appId >= 114
                && appId <= 121) {
            if (!BaseShare.isMediaShare(shareData)) {
                String content = DragonApplication.getInstance().getString(R.string.share_text_limit);
                ToastUtils.showShort(content);
                isCopy = false;
            } else {
                shareOption.getHandler().sendEmptyMessage(102);
            }
        }
        switch (appId) {
            case 107:
                // Entry 107 shares a web page for type 3, with the first image as the thumbnail
                // when present, or opens the native mini program otherwise; then it sends message
                // 300.
                if (shareData.type == 3) {
                    if (shareData.mSelectedImg != null && shareData.mSelectedImg.size() > 0) {
                        String bitmapPath = shareData.mSelectedImg.get(0);
                        ShareHandler.shareWXWeb(shareData.linkTitle, bitmapPath, shareData.linkHref,
                                "", shareData.screen_name, shareData.viewTitle, getCallBack());
                    } else {
                        ShareHandler.shareWXWeb(shareData.linkTitle, "", shareData.linkHref,
                                "", shareData.screen_name, shareData.viewTitle, getCallBack());
                    }
                } else {
                    ShareHandler.shareMiniApp(shareData, getCallBack());
                }
                shareOption.getHandler().sendEmptyMessage(300);
                break;
            case 100:
                // Entry 100 refuses type 3; when the app is installed, the entry name is replaced
                // so the copy toast below names it.
                if (shareData.type == 3) {
                    ToastUtils.showShort("暂不支持分享链接到微博");
                    isCopy = false;
                } else {
                    if (Utils.isInstallWeBo(mContext)) {
                        shareName = DragonApplication.getInstance().getString(R.string.share_weibo);
                        shareOption.getHandler().sendEmptyMessage(102);
                    } else {
                        ToastUtils.showShort("请安装新浪微博APP");
                    }
                }
                break;
            case 102:
            case 138:
                // Entries 102 and 138 keep the current type.
                extractedShare(shareData);
                break;
            case 136:
            case 137:
                // Setting type 0 before the shared step makes it take the image branch and send
                // message 102; the change stays in the data.
                shareData.type = 0;
                extractedShare(shareData);
                break;
            case 124:
                // Entry 124 needs media; without it there is a toast and no copy.
                if (BaseShare.isMediaShare(shareData)) {
                    extractedShare(shareData);
                } else {
                    ToastUtils.showShort(mContext.getString(R.string.share_text_limit));
                    isCopy = false;
                }
                break;
            case 131:
                // Entry 131 fetches banners and skips the copy.
                ToastUtils.showShort("获取数据中...");
                ShareMiniAppLinkUtils.getShareBanners(mContext, appId, shareData);
                isCopy = false;
                break;
            case 101:
            case 106:
            case 128:
            case 129:
            case 135:
                // These ids only send message 102, followed by the usual copy.
                shareOption.getHandler().sendEmptyMessage(102);
                break;
            case 111:
            case 112:
                // For type 2 only the toast is shown and no message is sent, but isCopy stays
                // true, so the title is still copied.
                if (shareData.type == 2) {
                    ToastUtils.showShort("请选择有图/视频的图文");
                    break;
                }
                shareOption.getHandler().sendEmptyMessage(102);
                break;
            case 113:
                // Entries 113 and 125 take the first material id, or an empty string when there is
                // none.
                shareData.materialId = shareData.materialIdList != null
                        && shareData.materialIdList.size() > 0 ? shareData.materialIdList.get(0) : "";
                if (shareData.type != 1) {
                    ToastUtils.showShort("请选择有视频的图文");
                    break;
                }
                shareOption.getHandler().sendEmptyMessage(102);
                break;
            case 134:
                if (BaseShare.isImageMediaShare(shareData)) {
                    shareOption.getHandler().sendEmptyMessage(102);
                } else {
                    ToastUtils.showShort(DragonApplication.getInstance().getString(R.string.share_only_pic));
                }
                break;
            case 139:
                ShareH5LinkUtils.shareH5Link2(mContext, shareData);
                break;
            case 140:
                Utils.shareDirectWXCirclePoster(shareData);
                break;
            case 151:
                // Shows the private share dialog and sends message 300.
                PrivacyShareDialog.showDialog(shareData);
                shareOption.getHandler().sendEmptyMessage(300);
                break;
            case 125:
                shareData.materialId = shareData.materialIdList != null
                        && shareData.materialIdList.size() > 0 ? shareData.materialIdList.get(0) : "";
                // Entry 125 opens the mini program link panel and skips the copy.
                ShareMiniAppLinkUtils.showShareMiniAppLinkPanel(mContext, shareData, null);
                isCopy = false;
                break;
            case 127: // 微信收藏
                // Entry 127 acts only when an image is selected; with none, nothing is shared and
                // the title is still copied.
                if (shareData.mSelectedImg != null && shareData.mSelectedImg.size() > 0) {
                    String path = shareData.mSelectedImg.get(0);
                    // Downloads the first image through Glide, then starts the favorites component
                    // with the cached file and grants read permission on the URI.
                    Glide.with(mContext).downloadOnly().load(path)
                            .listener(new RequestListener<File>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(File resource, Object model, Target<File> target,
                                                               DataSource dataSource, boolean isFirstResource) {
                                    String filePath = resource.getAbsolutePath();
                                    Intent intent = new Intent();
                                    intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.AddFavoriteUI"));
                                    Map<String, String> imageMap = new HashMap<>();
                                    imageMap.put(filePath, filePath);
                                    List<String> mSelectedImg = new ArrayList<>();
                                    mSelectedImg.add(filePath);
                                    // The data's image list is replaced by the single cached file
                                    // path, and the image map is built from it before the intent
                                    // is filled.
                                    shareData.mSelectedImg = mSelectedImg;
                                    if (mContext instanceof Activity) {
                                        Utils.handleMoreShareImage((Activity) mContext, intent, shareData, imageMap);
                                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        mContext.startActivity(intent);
                                    }
                                    // Returning false lets Glide finish its normal handling of the
                                    // resource.
                                    return false;
                                }
                            }).preload();
                    // Message 300 is sent at once, before the download finishes.
                    shareOption.getHandler().sendEmptyMessage(300);
                    isCopy = false;
                }
                break;
            default:
                break;
        }
        // Copies only when isCopy holds, the data and title are present, the pair type 3 and entry
        // 100 is excluded, and the id is neither 104 nor 102; the toast appears only while the
        // accessibility setting is off.
        if (isCopy && shareData != null && (shareData.type != 3 || appId != 100)
                && !TextUtils.isEmpty(shareData.title) && appId != 104
                && appId != 102) {
            if (!TextUtils.isEmpty(shareData.title)) {
                Utils.copyText(shareData.title);
            }
            if (!Utils.isAccessibilitySettingsOn(DragonApplication.getInstance())) {
                ToastUtils.showShort(DragonApplication.getInstance().getString(R
                        .string.copy_text_tips, shareName));
            }
        }
    }

    private void extractedShare(ShareData shareData) {
        // A non-empty title sends message 101 unless isWX665Down is true.
        if (!TextUtils.isEmpty(shareData.title)) {
            if (!ServiceAppConfig.isWX665Down()) {
                shareOption.getHandler().sendEmptyMessage(101);
            }
        }
        // Type 4 sends 102 when downloadStatus is 0 or auto video selection is on, 105 when it is
        // 1, and nothing for any other status.
        if (shareData.type == 4) {
            if (shareData.downloadStatus == 0 || ServiceAppConfig.isUserAutoSelectVideo()) {
                shareOption.getHandler().sendEmptyMessage(102);
            } else if (shareData.downloadStatus == 1) {
                shareOption.getHandler().sendEmptyMessage(105);
            }
        } else if (shareData.type == 0 || ServiceAppConfig.isUserAutoSelectVideo()) {
            // Any other type sends 102 for type 0 or with auto selection on, otherwise 105.
            shareOption.getHandler().sendEmptyMessage(102);
        } else {
            shareOption.getHandler().sendEmptyMessage(105);
        }
        // Closes the panel last, and only while the activity is not finishing.
        if (mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
            if (mBaseDialog != null) {
                mBaseDialog.dismiss();
            }
        }
    }

    private CallBack getCallBack() {
        // Both outcomes only hide the progress dialog, so a share through ShareHandler never
        // leaves it on screen.
        CallBack mShareCallBasck = new CallBack() {
            @Override
            public void success(Object o, Object o1) {
                hideProgressDialog();
            }

            @Override
            public void failed(Object o, Object o1) {
                hideProgressDialog();
            }
        };
        return mShareCallBasck;
    }

    private void hideProgressDialog() {
        if (mContext != null) {
            CommonProgressDialog.hideProgressDialog();
        }
        CommonProgressDialog.hideProgressDialog();
    }

    private void showOverSourceMaxDialog(Context context, String itemId) {
        // Over-limit notice: the right button opens the item's detail for the current user's shop,
        // and the left button has no listener here.
        new WgDialog.Builder(context)
                .setSubTitle("单个商品最多上传36图+4视频")
                .setLeftBtnText("取消")
                .setRightBtnText("查看我的")
                .setLeftBtnTextColor(context.getResources().getColor(R.color._1E2028))
                .setRightBtnTextColor(context.getResources().getColor(R.color._49C167))
                .setRightBtnClickListener((view, dialog) -> {
                    DynamicDetailManager.getInstance().openDynamicDetail(context, itemId, WgUser.getUser().getShopId());
                }).create().show();
    }
}
