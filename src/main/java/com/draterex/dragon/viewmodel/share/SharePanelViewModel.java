/*
 * Builds and runs a share panel dialog from a ShareOption builder: initUi binds the inflated views
 * and sets which sections show, then initSharePanelContainer fills the price-display options, the
 * main picture picker, the share entry grid, the detail entry and the secondary entries. All of
 * these read and write one shared ShareData (mPanelData), and mCurMarkingType and hasSelected hold
 * which price-display option is chosen. A tapped entry goes through onItemClickListener or the
 * secondary-entry callback into handleShareItemClick. That method fixes the selected images, video
 * and type, records statistics, then hands off to doShareItemClick and handleShare. handleShare
 * may first run sharePrepare (a background fetch that fills codes and ids into the data) and ends
 * in share or delShareConfirmAction, which mostly post numeric messages to the owner's Handler and
 * dismiss the dialog. Server calls go through HttpCenter or an RxJava chain, and their callbacks
 * change views directly.
 */
package com.draterex.dragon.viewmodel.share;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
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
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.base.http.JsonLoader;
import com.draterex.base.utils.CommonUtils;
import com.draterex.dragon.Constants;
import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.R;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.activity.LinkShareActivity;
import com.draterex.dragon.activity.ShareActivity;
import com.draterex.dragon.activity.ShareGoodsDetailActivity;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.activity.base.RecommendShare;
import com.draterex.dragon.adapter.DistributionDataHelper;
import com.draterex.dragon.adapter.ShareEntryAdapter;
import com.draterex.dragon.bean.AppShareBean;
import com.draterex.dragon.bean.HoldThemeBean;
import com.draterex.dragon.bean.MarkingSwitchItemBean;
import com.draterex.dragon.bean.SaveConfigListBean;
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
import com.draterex.dragon.goods_config.AddPriceManager;
import com.draterex.dragon.goods_config.DisTitlePriceBean;
import com.draterex.dragon.goods_config.DistributionRoleData;
import com.draterex.dragon.goods_config.GoodsConfigManager;
import com.draterex.dragon.goods_config.GoodsDataUtils;
import com.draterex.dragon.goods_config.GoodsHidePriceBean;
import com.draterex.dragon.goods_config.GoodsRemarkPriceBean;
import com.draterex.dragon.goods_config.GroupCampaignConfig;
import com.draterex.dragon.goods_config.GroupPriceBean;
import com.draterex.dragon.goods_config.PriceActivityH5Bean;
import com.draterex.dragon.helper.GoodsListDataHelper;
import com.draterex.dragon.service.ShareDataProvider;
import com.draterex.dragon.share.DetailBean;
import com.draterex.dragon.share.ShareData;
import com.draterex.dragon.share.ShareH5LinkUtils;
import com.draterex.dragon.share.dialog.ShareCheckPermissionVm;
import com.draterex.dragon.statistic.SaStatisticUpload;
import com.draterex.dragon.userProvider.BaseResponseCallback;
import com.draterex.dragon.userProvider.GetWaterMarkCodeProvider;
import com.draterex.dragon.userProvider.ShareAppProvider;
import com.draterex.dragon.utils.AddUserTagUtils;
import com.draterex.dragon.utils.GsonUtils;
import com.draterex.dragon.utils.ScreenUtils;
import com.draterex.dragon.utils.SingleClickUtil;
import com.draterex.dragon.utils.ToastUtils;
import com.draterex.dragon.viewmodel.ISharePanel;
import com.draterex.dragon.widget.CommonProgressDialog;
import com.draterex.dragon.widget.HorizontalPageLayoutManager;
import com.draterex.dragon.widget.PagerIndicator;
import com.draterex.dragon.widget.PagingScrollHelper;
import com.elronor.foundation.http.HttpCenter;
import com.elronor.foundation.http.core.HttpObserver;
import com.elronor.foundation.http.exception.ApiException;
import com.elronor.foundation.service.NodeConfig;
import com.elronor.shadow.Shadow;
import com.elronor.share.WgShare;
import com.elronor.share.batch.log.ShareTrack;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wgcommon.WgApp;
import com.elronor.wgcommon.util.ViewClickEffect;
import com.elronor.wgdetail.utils.DynamicDetailManager;
import com.elronor.wgfile.WgFileSave;
import com.elronor.wguser.WgUser;
import com.elronor.wgwidget.WgDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Inherits mViewHolder (view lookup and click binding) and mBaseDialog (the hosting dialog) from
 * BaseViewModel. The ISharePanel query methods near the end of the class return nothing useful;
 * the panel is driven entirely by initUi and notifyDataSetChanged.
 */
public class SharePanelViewModel extends BaseViewModel implements ISharePanel {

    private TextView mTvShareTitle, mTvSwitchTitle, mTvPicNum;
    private ArrayList<String> mMainPicUrls;
    private ArrayList<String> mSelectedUrls;
    private ShareMainPicEntryView mMainPicEntryView;
    private LinearLayout mBmContainer, mllShareMarkingSwitch, mLlChoiceMarkingContainer, mLlShareDetail;
    private HorizontalScrollView mHSVSubShareEntryContainer;
    private RelativeLayout mRlShareMarkingSwitch, mRlMainContainer, mSubShareEntryContainer;
    /**
     * True when the share has a title but no link, no selected image and no video. When true the
     * price-display options are never built and the main picture area stays hidden.
     */
    private boolean mOnlyText;//只有文字的情况
    /**
     * Starts from the builder. It is toggled by the ll_switch row, which saves it under
     * SHARE_MARKING_SWITCH_IS_OPEN and sends it to the server.
     */
    private boolean miniSwitchOpen;
    /**
     * Type string of the chosen price-display option: "1", "2", "3", "5", or "6" when option 2
     * becomes a flash-sale entry. While empty, checkIsSelected lets the first visible option claim
     * the choice. The main picture view reads it live through the CurMarkingSwitchTypeListener.
     */
    private String mCurMarkingType;
    /**
     * Once true, the fallback branch of checkIsSelected stops choosing items. After a choice,
     * mCurMarkingType is non-empty, so the exact-match branch is used from then on.
     */
    private boolean hasSelected;//默认选中
    private LinearLayout llSharePopup;
    private View mVDetailSpacing, mVDetailLine;
    private ImageView ivSwitch, mIvToShareDetail, ivClose, ivUnfoldedSwitch;
    ImageView ivUnfoldTitle;
    TextView tvUnfoldDesc, tvUnfoldTitle;
    LinearLayout llUnfoldDesc;
    private RelativeLayout rlUnfold;
    private LottieAnimationView lottieAnimationView;
    private TextView unFoldTips;
    /**
     * Set when the panel data has a video cover, and later replaced by each selection callback.
     * handleShareItemClick uses it together with mHasVideo to decide whether the video fields
     * survive into the share.
     */
    private boolean mSelectedVideo;
    private boolean mHasVideo;
    private PagerIndicator pagerIndicator;
    private RecyclerView rvShareEntry;
    /**
     * Owner's Handler. The share paths post bare message codes (101, 102, 105, 300) to it and
     * leave the actual work to whoever handles them.
     */
    private final Handler mHandler;
    private final ShareData mPanelData;
    final Context mContext;
    /**
     * Raw data string from the builder. It is passed unchanged to BaseShare.shareAlbum for entries
     * 122 and 104, and entry 122 is only routed there when this string is non-empty.
     */
    private final String mData;
    private final ShareOption.SharePanelItemClickListener mClickListener;
    /**
     * Compared against each remark price's priceType in getRemarkPrice. The value "0" also stops
     * the title-price request in initMarkingSwitchContainer.
     */
    private final String mH5SelectType;


    /**
     * Copies every builder value once. The tracking labels written onto the panel data here
     * replace whatever the builder's ShareData carried.
     */
    public SharePanelViewModel(ShareOption builder) {
        super(builder.getContext());
        mContext = builder.getContext();
        mData = builder.getData();
        mHandler = builder.getHandler();
        mPanelData = builder.getPanelData();
        miniSwitchOpen = builder.isMiniSwitchOpen();
        mCurMarkingType = builder.getCurMarkingType();
        hasSelected = builder.isHasSelected();
        mH5SelectType = builder.getH5SelectType();
        mClickListener = builder.getClickListener();
        mPanelData.trackPanelType = "单素材";
        mPanelData.trackShareType = "普通";
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_share_panel;
    }

    @Override
    public void show() {

    }

    @Override
    public void initUi() {
        // Example: title "abc", empty linkHref, mSelectedImg empty or null, empty videoURL gives
        // true. Adding one selected image makes it false.
        ExamineTool.initExamineState();
        mOnlyText = !TextUtils.isEmpty(mPanelData.title) && TextUtils.isEmpty(mPanelData.linkHref)
                && (mPanelData.mSelectedImg == null || mPanelData.mSelectedImg.size() == 0)
                && TextUtils.isEmpty(mPanelData.videoURL);
        View unfoldToast = mViewHolder.getView(R.id.unfold_toast_ll);
        PrefsUtils.loadPrefBoolean(WgApp.app.getApp(), "UNFOLD_TOAST_CLOSE", true);
        // Tapping the fold toast hides it and stores false under UNFOLD_TOAST_CLOSE.
        unfoldToast.setOnClickListener(v -> {
            unfoldToast.setVisibility(View.GONE);
            PrefsUtils.savePrefBoolean(WgApp.app.getApp(), "UNFOLD_TOAST_CLOSE", false);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        RelativeLayout.LayoutParams toastParams = (RelativeLayout.LayoutParams)unfoldToast.getLayoutParams();
        // Puts the toast's right edge at two fifths of the dialog width minus half of 142dp, so a
        // 142dp-wide toast is centred two fifths in from the right. Integer math example: dialog
        // width 1000px gives 1000/5*2 = 400; 142dp at 3x is 426px, half is 213, so the margin is
        // 187px.
        toastParams.rightMargin = ScreenUtils.dialogCustomWidth(mContext) / 5 * 2 - ScreenUtils.dip2px(mContext, 142) / 2;
        unFoldTips = mViewHolder.getView(R.id.tipTextView);
        // Must run after unFoldTips is bound on the line above, since showUnFoldTips may hide it.
        showUnFoldTips();
        mLlShareDetail = mViewHolder.getView(R.id.ll_to_detail);
        mIvToShareDetail = mViewHolder.getView(R.id.iv_to_detail);
        mRlMainContainer = mViewHolder.getView(R.id.rl_main_container);
        rlUnfold = mViewHolder.getView(R.id.rl_unfold);
        ivClose = mViewHolder.getView(R.id.iv_close);
        llUnfoldDesc = mViewHolder.getView(R.id.ll_unfold_desc);
        ivUnfoldedSwitch = mViewHolder.getView(R.id.iv_folded_switch);
        ivUnfoldTitle = mViewHolder.getView(R.id.iv_unfold_title);
        tvUnfoldTitle = mViewHolder.getView(R.id.tv_unfold_title);
        tvUnfoldDesc = mViewHolder.getView(R.id.tv_unfold_desc);
        lottieAnimationView = mViewHolder.getView(R.id.la_aw);
        mVDetailSpacing = mViewHolder.getView(R.id.detail_spacing);
        mVDetailLine = mViewHolder.getView(R.id.detail_line);
        mTvPicNum = mViewHolder.getView(R.id.tv_pic_num);
        rvShareEntry = mViewHolder.getView(R.id.rv_share_entry);
        pagerIndicator = mViewHolder.getView(R.id.pagerIndicator);
        llSharePopup = mViewHolder.getView(R.id.ll_share_popup);
        mHSVSubShareEntryContainer = mViewHolder.getView(R.id.hsv__sub_share_entry_container);
        mSubShareEntryContainer = mViewHolder.getView(R.id.rl_sub_share_entry_container);
        mBmContainer = mViewHolder.getView(R.id.bm_container);
        mTvShareTitle = mViewHolder.getView(R.id.tv_share_title);
        if (!TextUtils.isEmpty(mPanelData.dialogTitle)) {
            mTvShareTitle.setText(mPanelData.dialogTitle);
        }
        mLlChoiceMarkingContainer = mViewHolder.getView(R.id.ll_choice_marking_container);
        mTvSwitchTitle = mViewHolder.getView(R.id.tv_switch_title);
        mRlShareMarkingSwitch = mViewHolder.getView(R.id.rl_share_marking_switch);
        mllShareMarkingSwitch = mViewHolder.getView(R.id.ll_share_marking_switch);
        ivSwitch = mViewHolder.getView(R.id.iv_switch);

        // The price-display row shows for panel type 1 unless the share is a link (type 3) or text
        // only, and for panel type 5 unless text only. Example: panelType 5 with images hides
        // mBmContainer but shows the switch row. panelType 6 shows mBmContainer without the title.
        // Any other case shows the title and hides the row.
        if ((mPanelData.panelType == 1 && mPanelData.type != 3 && !mOnlyText)
            || (mPanelData.panelType == 5 && !mOnlyText)) {
            mBmContainer.setVisibility(mPanelData.panelType == 5 ? View.GONE : View.VISIBLE);
            mRlShareMarkingSwitch.setVisibility(View.VISIBLE);
            mTvShareTitle.setVisibility(View.GONE);
            mVDetailLine.setVisibility(View.VISIBLE);
        } else {
            if (mPanelData.panelType == 6) {
                mBmContainer.setVisibility(View.VISIBLE);
                mTvShareTitle.setVisibility(View.GONE);
            } else {
                mBmContainer.setVisibility(View.GONE);
                mTvShareTitle.setVisibility(View.VISIBLE);
            }
            mRlShareMarkingSwitch.setVisibility(View.GONE);
        }

        // Tapping the dimmed background and tapping the close text both only dismiss the dialog.
        mViewHolder.setOnClickListener(R.id.view_bg, v -> {
            mBaseDialog.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mViewHolder.setOnClickListener(R.id.tv_close, v -> {
            mBaseDialog.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        //分享设置
        ViewClickEffect.setAlphaChange(mViewHolder.getView(R.id.ll_share_setting));
        mViewHolder.setOnClickListener(R.id.ll_share_setting, v -> {
            // The unbend statistic is sent only when the unfold tip is on screen at the time of
            // the tap.
            if (rlUnfold.getVisibility() == View.VISIBLE) {
                SaStatisticUpload.unbendTips("分享设置");
            }
            // Opening settings counts as dismissing the unfold tip for good: the closed flag is
            // saved, the tip is hidden, and then the settings page opens in a new web view and the
            // panel closes.
            PrefsUtils.savePrefBoolean(mContext, Constants.UNFOLD_TIP_IS_CLOSE, true);
            rlUnfold.setVisibility(View.GONE);
            Utils.openURLByNewWebview(mContext, UrlConfig.getPageUrl("#/album/share/setting"));
            mBaseDialog.dismiss();
            SaStatisticUpload.shareClick("商品分享面板", "分享设置");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Restores the open or closed switch state before any click, so the icon and the sub-row
        // match the builder's starting value.
        ivSwitch.setImageResource(miniSwitchOpen ? R.drawable.ic_open : R.drawable.ic_close);
        mllShareMarkingSwitch.setVisibility(miniSwitchOpen ? View.VISIBLE : View.GONE);
        mViewHolder.setOnClickListener(R.id.ll_switch, v -> {
            miniSwitchOpen = !miniSwitchOpen;
            ivSwitch.setImageResource(miniSwitchOpen ? R.drawable.ic_open : R.drawable.ic_close);
            mllShareMarkingSwitch.setVisibility(miniSwitchOpen ? View.VISIBLE : View.GONE);
            // Closing the switch also collapses the option drop-down, which otherwise could stay
            // open under a hidden row.
            if (!miniSwitchOpen) {
                mLlChoiceMarkingContainer.setVisibility(View.GONE);
            }
            // The preference is written before the server call, so the local state changes even if
            // updateShopGeneralConfig fails.
            PrefsUtils.savePrefBoolean(mContext, Constants.SHARE_MARKING_SWITCH_IS_OPEN, miniSwitchOpen);
            if (mMainPicEntryView != null) {
                //刷新价格展示
                mMainPicEntryView.refreshView(mCurMarkingType);
            }
            updateShopGeneralConfig(miniSwitchOpen);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Runs only after every view above is bound, because the container builders use those
        // fields. notifyDataSetChanged calls it again to rebuild.
        initSharePanelContainer();

		// Posted so it runs after layout, when the measured height is known. If the content is
		// taller than the screen minus navigation bar and status bar, the tip and the switch row
		// shrink to 40dp. For a context that is not an Activity nothing changes.
		unFoldTips.post(()->{
			View contentLay = mViewHolder.getView(R.id.content_lay);
			int height = contentLay.getMeasuredHeight();
			Context context = contentLay.getContext();
			if (context instanceof Activity) {
				Activity activity = (Activity) context;
				if (height > ScreenUtils.getScreenHeight(activity) - CommonUtils.getNavigationBarHeight(activity) - CommonUtils.getStatusBarHeight(activity)) {
					unFoldTips.getLayoutParams().height = ScreenUtils.dip2px(activity, 40);
					mRlShareMarkingSwitch.getLayoutParams().height = ScreenUtils.dip2px(activity, 40);
				}
			}
		});
    }

    @Override
    public void notifyDataSetChanged() {
        // Rebuilds every container from the current mPanelData. Selection state in mCurMarkingType
        // and hasSelected is kept, so the chosen option survives the rebuild.
        super.notifyDataSetChanged();
        initSharePanelContainer();
    }

    private void showUnFoldTips() {
        boolean enablePasteText = AntiFoldUtils.isEnablePasteText();
        // The tip stays visible only when the stored unfold flag is exactly "1" and AntiFoldUtils
        // reports paste text enabled. Otherwise it is hidden; this method never makes it visible.
        // openUnfold writes the "1" on success.
        if (!"1".equals(PrefsUtils.loadPrefString(WgApp.app.getApp(), "js_share_wechat_circle_one_img_unfold_text", "0")) || !enablePasteText) {
            unFoldTips.setVisibility(View.GONE);
        }
    }

    /**
     * 判断是否选中
     *
     * @param item item
     * @return boolean
     */
    private boolean checkIsSelected(MarkingSwitchItemBean item) {
        // Two modes. With a current type, only the item whose type equals it is selected. Without
        // one, the first visible item seen while hasSelected is false is selected and its type
        // becomes current. Example: type empty, items "1" (hidden) then "2" (visible) selects "2".
        // A later "3" is then compared to "2" and rejected. Each match also updates the switch
        // title and switchItemBean.
        if (!TextUtils.isEmpty(mCurMarkingType)) {
            if (mCurMarkingType.equals(item.type)) {
                hasSelected = true;
                mPanelData.switchItemBean = item;
                mTvSwitchTitle.setText(item.title);
                return true;
            }
        } else {
            if (!hasSelected) {
                if (item.isVisible) {
                    hasSelected = true;
                    mTvSwitchTitle.setText(item.title);
                    mPanelData.switchItemBean = item;
                    mCurMarkingType = item.type;
                    return true;
                }
            }
        }

        return false;
    }

    private String getRemarkPrice() {
        GoodsConfigManager goodsConfigManager = new GoodsConfigManager(mPanelData);
        List<GoodsRemarkPriceBean> remarkPrice = mPanelData.remarkPrice;
        String price = "";
        // A remark price is used only for your own album, inside ShareActivity, or when an auto
        // add-price rule exists. In any other case the result is "".
        if (remarkPrice != null && (mPanelData.isMyAlbum() || mContext instanceof ShareActivity || (!mPanelData.isMyAlbum() && goodsConfigManager.getHasAutoAddRule()))) {
            for (int i = 0; i < mPanelData.remarkPrice.size(); i++) {
                GoodsRemarkPriceBean goodsRemarkPriceBean = mPanelData.remarkPrice.get(i);
                // Entries with permission 1 are skipped everywhere they are read, including
                // dealGroupOriPriceCheck.
                if (goodsRemarkPriceBean.getPermission() == 1) {
                    continue;
                }
                // The first permitted entry whose priceType matches mH5SelectType decides the
                // result. A SKU entry returns its SKU price name. Otherwise a value of 0 gives ""
                // and any other value gives its string form; for example value 99.5 gives "99.5".
                if (mH5SelectType.equals(String.valueOf(goodsRemarkPriceBean.priceType))) {
                    if (goodsRemarkPriceBean.isSkuPrice()) {
                        price = goodsRemarkPriceBean.getMeSkuPriceName();
                        return price;
                    } else {
                        if (goodsRemarkPriceBean.getValue() == 0) {
                            return price;
                        } else {
                            price = goodsRemarkPriceBean.getValue() + "";
                            return price;
                        }
                    }
                }
            }
        }
        return price;
    }

    private void initSharePanelContainer() {
        // Text-only shares get no price-display options at all.
        if (!mOnlyText) {
            initMarkingSwitchContainer();
        }
        // Only panel type 1 gets the main picture view and the detail entry. Link shares (type 3)
        // and text-only shares instead show mBmContainer and hide the title. Every panel type gets
        // the share entry grid.
        if (mPanelData.panelType == 1) {
            if (mPanelData.type != 3 && !mOnlyText) {
                showMainPicView();
            } else {
                mBmContainer.setVisibility(View.VISIBLE);
                mTvShareTitle.setVisibility(View.GONE);
            }
            showShareEntryView();
            showDetailsEntryView();
        } else {
            showShareEntryView();
        }
        //判断是否显示二次分享
		if (NodeConfig.isOpenAutoForward()&&!mPanelData.notShowSubList ) {
			showSubShareEntryView();
		}
    }

    private void initMarkingSwitchContainer() {
        // A locally known remark price builds the options at once. Without one, the row is hidden
        // until the server answers.
        String price = getRemarkPrice();
        if (!TextUtils.isEmpty(price)) {
            loadingSwitchContainer(price);
        } else {
            mRlShareMarkingSwitch.setVisibility(View.GONE);
            GoodsRemarkPriceBean remarkPriceBean = new GoodsRemarkPriceBean();
            remarkPriceBean.setPriceType(2);
            DisTitlePriceBean disTitlePriceBean = new DisTitlePriceBean();
            disTitlePriceBean.title = mPanelData.title;
            // The request is tied to a ComponentActivity lifecycle. With any other context, and no
            // local price, no options are built.
            if (mContext instanceof ComponentActivity) {
                // mH5SelectType "0" skips the request and builds the options with no price. In
                // that case the price-based options 3, and the market-price form of option 2, stay
                // hidden.
                if (!"0".equals(mH5SelectType)) {
                    HttpCenter.getInstance()
                            .request(
                                    HttpCenter.getInstance().getApi().getDistriTitlePrice(disTitlePriceBean),
                                    (ComponentActivity) mContext,
                                    new HttpObserver<JSONObject>("commodity/api/v1/titlePrice/getTitlePrice") {
                                        @Override
                                        protected void onFailure(ApiException e) {
                                            // On failure the options are still built, using an
                                            // empty price.
                                            loadingSwitchContainer("");
                                        }

                                        @Override
                                        protected void onSuccess(JSONObject jsonObject) {
                                            try {
                                                // Reads result.price from the response. If parsing
                                                // throws, only the stack trace is printed and the
                                                // options are not built.
                                                JSONObject tmp = jsonObject.getJSONObject("result");
                                                String price = tmp.getString("price");
                                                loadingSwitchContainer(price);
                                            } catch (JSONException ex) {
                                                ex.printStackTrace();
                                            }

                                        }
                                    });
                } else {
                    loadingSwitchContainer("");
                }
            }
        }
    }

    public String getPriceSectionMin(String price) {
        // Returns the part before "~" for a range: "12.5~30" gives "12.5". Text without "~",
        // including empty or null, is returned unchanged.
        if (!TextUtils.isEmpty(price) && price.contains("~")) {
            String[] priceSection = price.split("~");
            return priceSection[0];
        } else {
            return price;
        }
    }

    /**
     * Builds up to four options in fixed order: commission "1", activity price "2" (or "6"), price
     * "3", no price "5". Each is added only if visible. normalPrice starts as the given price but
     * may be raised by the auto-add block of option 3, which runs after option 2 has already read
     * the original.
     */
    private void loadingSwitchContainer(String price) {
        List<MarkingSwitchItemBean> list = new ArrayList<>();
        String normalPrice = price;
        //展示佣金
        if (true) {
            MarkingSwitchItemBean bean = new MarkingSwitchItemBean();
            bean.title = "展示佣金";
            bean.type = "1";
            //判断是否显示
            bean.isVisible = dealBmCheck(mPanelData);
            bean.isSelected = checkIsSelected(bean);

            boolean showYesterdayIncome = false;
            if (mContext instanceof ShareActivity) {
                showYesterdayIncome = true;
            }
            // With an agent mark the commission option is never added, whatever its visibility.
            // Otherwise the distribution display price is computed first and then read back
            // through getDistributionConfigPrice.
            if (!mPanelData.distributionAgentMark) {
                DistributionDataHelper.calcDistributionShowPriceConfig(mPanelData.distributionConfig,
                        new GoodsConfigManager(mPanelData)
                        , false, showYesterdayIncome);
                bean.bmPrice = DistributionDataHelper.getDistributionConfigPrice();
                if (bean.isVisible) {
                    list.add(bean);
                }
            }
        }
        if (true) {
            //展示活动价
            MarkingSwitchItemBean bean = new MarkingSwitchItemBean();
            bean.title = "展示活动价";
            bean.type = "2";

            //活动集合不为空 有行数据
            boolean isDataAvailable = false;
            boolean isMarketPrice = false;
            // Group or activity pricing exists when dealGroupCheck passes. Otherwise only the
            // marketing-activity branch below can make this option visible.
            if (dealGroupCheck(mPanelData)) {
                // A missing group size is filled from the stored js_groupCampaignConfig JSON, when
                // present.
                if (mPanelData.groupPeopleNumber == 0) {
                    //赋默认值
                    String groupCampaignConfig = PrefsUtils.loadPrefString(WgApp.app.getApp(), "js_groupCampaignConfig", "");
                    if (!TextUtils.isEmpty(groupCampaignConfig)) {
                        GroupCampaignConfig item = JSON.parseObject(groupCampaignConfig, GroupCampaignConfig.class);
                        mPanelData.groupPeopleNumber = item.peopleNumber;
                    }
                }
                String secPrice = "";
                if (mPanelData.mGroupPriceBean != null) {
                    bean.groupPrice = mPanelData.mGroupPriceBean.getPrice();
                }
                if (mPanelData.mGroupPriceBean != null && mPanelData.mGroupPriceBean.getPrice() != 0) {
                    isDataAvailable = true;
                }
                // An unset activity type (-1) is inferred. It becomes 102 when SKU activity prices
                // or an activity list exist, and 101 when only a positive group price exists. It
                // stays -1 otherwise, and then no original price is set.
                if (mPanelData.mGroupPriceBean != null && mPanelData.mGroupPriceBean.getActivityType() == -1) {
                    if (mPanelData.mGroupPriceBean.skuPriceActivityMap.size() > 0 || mPanelData.mGroupPriceBean.priceActivity.size() > 0) {
                        mPanelData.mGroupPriceBean.setActivityType(102);
                    } else if (mPanelData.mGroupPriceBean.price > 0) {
                        mPanelData.mGroupPriceBean.setActivityType(101);
                    }
                }

                if (mPanelData.mGroupPriceBean != null && mPanelData.mGroupPriceBean.getActivityType() == 101) {
                    // Type 101 (group price) gets the original price from dealGroupOriPriceCheck.
                    bean.oriPrice = dealGroupOriPriceCheck(price, bean.groupPrice) + "";
                } else if (mPanelData.mGroupPriceBean != null && mPanelData.mGroupPriceBean.getActivityType() == 102) {
                    // Activity type 102 turns the option into type "6" and fills the flash-sale
                    // price and notice. The notice defaults to the fixed texts below.
                    bean.type = "6";
                    String activeInfo = "Small quantity! Buy now";
                    String activeInfo2 = "数量有限！立即抢";
                    //处理sku秒杀逻辑 sku秒杀价>营销秒杀价
                    for (int i = 0; i < mPanelData.mGroupPriceBean.priceActivity.size(); i++) {
                        GroupPriceBean.PriceActivityBean priceActivityBean = mPanelData.mGroupPriceBean.priceActivity.get(i);
                        // Only the first activity of type 102 is read, because of the break at the
                        // end of this block. Its config JSON gives the price and the start and end
                        // times.
                        if (priceActivityBean.activityType == 102) {
                            PriceActivityH5Bean.SecKillConfig secKillConfig = JSON.parseObject(priceActivityBean.config, PriceActivityH5Bean.SecKillConfig.class);
                            secPrice = secKillConfig.price;
                            if (!TextUtils.isEmpty(secPrice) && Double.parseDouble(secPrice) > 0) {
                                isDataAvailable = true;
                            }
                            SimpleDateFormat sdf1 = new SimpleDateFormat("MM-dd HH:mm");// 定义要转换的日期格式
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 定义要转换的日期格式
                            SimpleDateFormat s = new SimpleDateFormat("HH:mm:ss");
                            SimpleDateFormat sdf2 = new SimpleDateFormat("dd/MM HH:mm");// 定义要转换的日期格式
                            try {
                                Date start = null;
                                Date end = null;
                                start = sdf.parse(secKillConfig.activityTimeStart);
                                end = sdf.parse(secKillConfig.activityTimeEnd);
                                long startTime = start.getTime();
                                long endTime = end.getTime();


                                // A start time still in the future replaces the default notice.
                                // The Chinese text uses MM-dd HH:mm with "-" turned into the month
                                // character and the space into the day character plus a space,
                                // followed by the start word. The English text uses dd/MM HH:mm
                                // followed by " Start". An unparsable time keeps the defaults.
                                if (startTime - new Date().getTime() > 0) {
                                    Date startDate = new Date(startTime);
                                    activeInfo2 = sdf1.format(startDate).replace("-", "月").replace(" ", "日 ") + " 开抢";
                                    activeInfo = sdf2.format(startDate) + " Start";
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            break;
                        }

                    }
                    // When SKU activity prices exist, the lowest "102" value across all SKUs
                    // replaces the config price. Example: 30, 25 and 28 give "25.0". The first
                    // value seeds minPrice because 0 marks "not set yet".
                    if (mPanelData.mGroupPriceBean.skuPriceActivityMap.size() > 0) {
                        double minPrice = 0;
                        for (Map.Entry<String, HashMap<String, String>> activityGoods : mPanelData.mGroupPriceBean.skuPriceActivityMap.entrySet()) {
                            HashMap<String, String> skuPriceActivity = activityGoods.getValue();
                            for (Map.Entry<String, String> entry : skuPriceActivity.entrySet()) {
                                //处理秒杀配置
                                if ("102".equals(entry.getKey())) {
                                    double currentPrice = Double.parseDouble(entry.getValue());
                                    if (minPrice == 0) {
                                        minPrice = currentPrice;
                                    }
                                    minPrice = Math.min(currentPrice, minPrice);
                                }
                            }
                        }
                        secPrice = String.valueOf(minPrice);
                    }
                    if (!TextUtils.isEmpty(secPrice) && Double.parseDouble(secPrice) > 0) {
                        isDataAvailable = true;
                    }
                    bean.secKillPrice = secPrice;
                    bean.secKillNotice = activeInfo2;
                    bean.secKillNoticeEn = activeInfo;
                    bean.oriPrice = dealGroupOriPriceCheck(price, bean.groupPrice) + "";
                }
            } else if (!TextUtils.isEmpty(normalPrice) && mPanelData.newMarketingActivity != null && ((mPanelData.newMarketingActivity.getCouponActivities() != null && mPanelData.newMarketingActivity.getCouponActivities().size() > 0) || (mPanelData.newMarketingActivity.getMarketingActivityDetailForCommodities() != null && mPanelData.newMarketingActivity.getMarketingActivityDetailForCommodities().size() > 0)) && mPanelData.isMyAlbum()) {
                mPanelData.isActivity = true;
                if (mPanelData.isActivity && !TextUtils.isEmpty(getPriceSectionMin(normalPrice))) {
                    bean.oriPrice = Double.parseDouble(getPriceSectionMin(normalPrice))+"";
                }
                isMarketPrice = true;
            }
            // The option shows if either a positive group or flash-sale price exists or the
            // marketing-activity branch matched. Selection is checked again with that final
            // visibility.
            bean.isVisible = isDataAvailable || isMarketPrice;
            bean.isSelected = checkIsSelected(bean);

            if (bean.isVisible) {
                list.add(bean);
            }
        }

        if (true) {
            //展示价格
            MarkingSwitchItemBean bean = new MarkingSwitchItemBean();
            bean.title = "展示价格";
            bean.type = "3";
            bean.isVisible = (!TextUtils.isEmpty(normalPrice));
            bean.isSelected = checkIsSelected(bean);
            // The price rule comes from js_poster_price_rule, default "2". The same string, parsed
            // as an int, is the key into the hide-price map below.
            bean.priceType = PrefsUtils.loadPrefString(mContext, "js_poster_price_rule", "2");
            // For other people's albums outside ShareActivity, the auto add-price value is added
            // to the shown price. Example: range "10~20" with +5 gives "15.0~25.0"; "9.9" with
            // +1.5 gives "11.4". BigDecimal built from strings keeps the sum free of binary
            // rounding before it becomes a double.
            if (!mPanelData.isMyAlbum() && !mPanelData.mIsFromShareActivity) {
                AddPriceManager manager = new AddPriceManager();
                if (manager.hasAutoAddRule() && !TextUtils.isEmpty(normalPrice)) {
                    BigDecimal b2 = new BigDecimal(String.valueOf(manager.getAutoAddValue()));
                    if (normalPrice.contains("~")) {
                        String[] priceSection = normalPrice.split("~");
                        BigDecimal min = new BigDecimal(priceSection[0]);
                        BigDecimal max = new BigDecimal(priceSection[1]);
                        double minPrice = min.add(b2).doubleValue();
                        double maxPrice = max.add(b2).doubleValue();
                        normalPrice = String.format("%s~%s", minPrice, maxPrice);
                    } else {
                        BigDecimal b1 = new BigDecimal(normalPrice);
                        normalPrice = String.format("%s", b1.add(b2).doubleValue());
                    }
                }
            }
            bean.normalPrice = normalPrice;
            //判断配置的价格隐藏逻辑
            boolean albumShare = mPanelData.isMyAlbum();
            GoodsHidePriceBean goodsHidePriceBean = GoodsDataUtils.getGoodsHidePriceBean(albumShare);

            // A hide-price entry for this rule that is not visible blanks the price and hides the
            // option. This happens after checkIsSelected has already run for this bean.
            GoodsHidePriceBean.HidePriceBean hidePriceBean = goodsHidePriceBean.goodsHidePriceBeanMap.get(Integer.parseInt(bean.priceType));
            if (hidePriceBean != null && !hidePriceBean.isVisible()) {
                bean.normalPrice = "";
                bean.isVisible = false;
            }
            if (bean.isVisible) {
                list.add(bean);
            }
        }
        if (true) {
            //不展示价格
            MarkingSwitchItemBean bean = new MarkingSwitchItemBean();
            bean.title = "不展示价格";
            bean.type = "5";
            // Visible unless text only. On the shown path this method runs only for non-text
            // shares, so the no-price option is offered there.
            bean.isVisible = !mOnlyText;
            bean.isSelected = checkIsSelected(bean);
            if (bean.isVisible) {
                list.add(bean);
            }
        }

        // With no options the row and drop-down are hidden and the type falls back to "5", the
        // no-price type, so the main picture view renders without a price.
        if (list.size() == 0) {
            mLlChoiceMarkingContainer.setVisibility(View.GONE);
            mRlShareMarkingSwitch.setVisibility(View.GONE);
            mCurMarkingType = "5";
        } else {

            // Same row-visibility rule as in initUi. A row hidden there, or earlier by
            // initMarkingSwitchContainer, is shown again here for those panel types.
            if ((mPanelData.panelType == 1 && mPanelData.type != 3 && !mOnlyText) || (mPanelData.panelType == 5 && !mOnlyText)) {
                mRlShareMarkingSwitch.setVisibility(View.VISIBLE);
            }
            // If no option claimed the selection, the first visible one is forced as the current
            // choice.
            if (!hasSelected) {
                //处理第一个肯定被选中的逻辑
                for (int i = 0; i < list.size(); i++) {
                    MarkingSwitchItemBean bean1 = list.get(i);
                    if (bean1.isVisible) {
                        bean1.isSelected = true;
                        mPanelData.switchItemBean = bean1;
                        mCurMarkingType = bean1.type;
                        break;
                    }
                }
            }
            ViewClickEffect.setAlphaChange(mllShareMarkingSwitch);
            // Each tap on the row hides the share guide popup and toggles the drop-down (isInit
            // false).
            mllShareMarkingSwitch.setOnClickListener(v -> {
                sharePopupDismiss();
                showMarkingContainer(list, false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            // First render builds the rows but keeps the drop-down collapsed.
            showMarkingContainer(list, true);
        }
        // Pushes the final choice to the main picture view so its price text matches.
        if (mMainPicEntryView != null) {
            //刷新价格展示
            mMainPicEntryView.refreshView(mCurMarkingType);
        }
    }

    private void showMarkingContainer(List<MarkingSwitchItemBean> list, boolean isInit) {
        if (isInit) {
            mLlChoiceMarkingContainer.setVisibility(View.GONE);
        } else {
            // Toggles the drop-down between open and closed on each call after the first.
            mLlChoiceMarkingContainer.setVisibility(mLlChoiceMarkingContainer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
        // Rows are rebuilt from scratch each time, so clicks on stale rows cannot act.
        mLlChoiceMarkingContainer.removeAllViews();

        //处理第一个选中的逻辑
        boolean hasSelectedItem = false;
        for (int i = 0; i < list.size(); i++) {
            MarkingSwitchItemBean bean = list.get(i);
            if (bean.isVisible) {
                if (bean.isSelected) {
                    hasSelectedItem = true;
                    break;
                }
            }
        }
        // If no visible item is selected, the first visible one becomes the current choice. Its
        // type then drives checkIsSelected below.
        if (!hasSelectedItem) {
            //处理第一个肯定被选中的逻辑
            for (int i = 0; i < list.size(); i++) {
                MarkingSwitchItemBean bean1 = list.get(i);
                if (bean1.isVisible) {
                    bean1.isSelected = true;
                    mPanelData.switchItemBean = bean1;
                    mCurMarkingType = bean1.type;
                    break;
                }
            }
        }

        boolean isSelected = false;
        for (int i = 0; i < list.size(); i++) {
            View view = View.inflate(mContext, R.layout.item_share_marking, null);
            TextView tvTitle = view.findViewById(R.id.tv_title);
            ImageView ivSelected = view.findViewById(R.id.iv_selected);
            MarkingSwitchItemBean bean = list.get(i);
            tvTitle.setText(bean.title);
            // Selection is recomputed from mCurMarkingType for every row, so stale isSelected
            // flags left on other beans by earlier clicks do not matter. The isSelected guard
            // keeps at most one highlighted row even if two beans share a type.
            bean.isSelected = checkIsSelected(bean);
            if (bean.isSelected && !isSelected) {
                tvTitle.setSelected(true);
                bean.isSelected = true;
                view.setBackgroundColor(mContext.getResources().getColor(R.color.c_FAFBFC));
                isSelected = true;
            } else {
                bean.isSelected = false;
                view.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            }
            ivSelected.setVisibility(bean.isSelected ? View.VISIBLE : View.GONE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Choosing a row closes the drop-down, updates the title, the shared item and
                    // the current type, refreshes prices, and saves both the type and the item
                    // JSON. These are the same keys the share paths save again when the row is
                    // visible.
                    bean.isSelected = true;
                    mLlChoiceMarkingContainer.setVisibility(View.GONE);
                    mTvSwitchTitle.setText(bean.title);
                    mPanelData.switchItemBean = bean;
                    mCurMarkingType = bean.type;
                    if (mMainPicEntryView != null) {
                        //刷新价格
                        mMainPicEntryView.refreshView(mCurMarkingType);
                    }
                    //记忆当前选择
                    PrefsUtils.savePrefString(mContext, Constants.SHARE_MARKING_SWITCH_CURRENT_TYPE, mCurMarkingType);
                    PrefsUtils.savePrefString(mContext, Constants.SHARE_MARKING_ITEM, JSON.toJSONString(mPanelData.switchItemBean));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            mLlChoiceMarkingContainer.addView(view);
        }
    }

    public void showMainPicView() {
        // Clears any earlier picker before adding a new one, so notifyDataSetChanged does not
        // stack views.
        mRlMainContainer.setVisibility(View.VISIBLE);
        mRlMainContainer.removeAllViews();
        // A video cover starts the panel with the video counted as present and selected, until the
        // picker reports otherwise.
        if (!TextUtils.isEmpty(mPanelData.videoImg)) {
            mSelectedVideo = true;
            mHasVideo = true;
        }

        mMainPicEntryView = new ShareMainPicEntryView(mContext, mPanelData, new ShareMainPicEntryView.PicSelectedListener() {
            @Override
            public void selectedInfo(ArrayList<String> file, ArrayList<String> selectedList, boolean hasVideo, boolean rdSelected) {
                mSelectedUrls = selectedList;
                mMainPicUrls = file;
                mSelectedVideo = rdSelected;
                mHasVideo = hasVideo;
                if (file.size() > 0) {
                    showUnfoldTip();
                    mRlShareMarkingSwitch.setVisibility(View.VISIBLE);
                    mVDetailLine.setVisibility(View.VISIBLE);
                } else {
                    mRlShareMarkingSwitch.setVisibility(View.GONE);
                }
                //根据选中的图片和视频确定分享类型
                if (mSelectedUrls.size() > 1 && mSelectedVideo) {
                    mPanelData.type = 4;
                } else if (mSelectedUrls.size() > 0 && !mSelectedVideo) {
                    mPanelData.type = 0;
                } else if (mSelectedVideo) {
                    mPanelData.type = 1;
                }
                // Shows selected over total, for example "分享(2/5)" for two of five files.
                mTvPicNum.setText("分享(" + mSelectedUrls.size() + "/" + file.size() + ")");
            }

        });
        // Sizes the detail entry from the picker's item width. Example: width 156px gives an icon
        // 156*38/78 = 76px wide and a detail block 156px tall, level with the thumbnails.
        mIvToShareDetail.getLayoutParams().width = mMainPicEntryView.getmItemWidth() * 38 / 78;
        mLlShareDetail.getLayoutParams().height = mMainPicEntryView.getmItemWidth();
        mMainPicEntryView.setCurMarkingSwitchType(new ShareMainPicEntryView.CurMarkingSwitchTypeListener() {
            @Override
            public String getType() {
                return mCurMarkingType;
            }
        });
        mRlMainContainer.addView(mMainPicEntryView);
    }


    public void closeWithAnima() {

        AnimatorSet animatorSet = new AnimatorSet();
        // Pivot at the top-right corner, so the tip shrinks toward that corner while fading over
        // 800ms.
        rlUnfold.setPivotX(rlUnfold.getWidth());
        rlUnfold.setPivotY(0);
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(rlUnfold, "scaleX", 1f, 0f);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(rlUnfold, "scaleY", 1f, 0f);
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(rlUnfold, "alpha", 1f, 0f);
        animatorSet.setDuration(800);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.play(animator1).with(animator2).with(animator3);
        animatorSet.start();
    }


    private boolean showMarkingSwitchGuidePop() {
        int miniGuideCountMax = PrefsUtils.loadPrefInt(mContext, Constants.SHARE_MINI_POP_GUIDE_COUNT_MAX, 1000);
        int miniGuideCount = PrefsUtils.loadPrefInt(mContext, Constants.SHARE_MINI_POP_GUIDE_COUNT, 0);
        long firstInstallTime = Long.parseLong(PrefsUtils.loadPrefString(mContext, Constants.SHARE_MINI_POP_GUIDE_FIRST_SHOW_TIME, "0"));
        long nowTime = System.currentTimeMillis();
        long firstInstallDay = (nowTime - firstInstallTime) / (3600 * 1000);
        //首次弹窗在24小时内且次数未达上限
        return firstInstallDay < 24 && miniGuideCount < miniGuideCountMax;
    }

    public void showMiniPopContainer() {
    }

    public void showDetailsEntryView() {
        // Cached detail data is used when the album id is null or is your own shop. It shows the
        // entry only for a non-empty detail list. When there is no cache and the album is yours,
        // the detail is fetched instead and getCommodityDetail shows the entry the same way.
        if (mPanelData.detailBean != null && (mPanelData.album_id == null || mPanelData.album_id.equals(WgUser.getUser().getShopId()))) {
            if (mPanelData.detailBean.getCommodityDetailList() != null && mPanelData.detailBean.getCommodityDetailList().size() != 0) {
                mLlShareDetail.setVisibility(View.VISIBLE);
                mVDetailLine.setVisibility(View.VISIBLE);
                // The spacer and the unfold tip are used only when there is no main picture area
                // above.
                if (mRlMainContainer.getVisibility() == View.GONE) {
                    mVDetailSpacing.setVisibility(View.VISIBLE);
                    showUnfoldTip();
                }
            }
        } else if (mPanelData.album_id != null && mPanelData.album_id.equals(WgUser.getUser().getShopId())) {
            getCommodityDetail(mPanelData.item_id, mPanelData.album_id);
        }
        ViewClickEffect.setAlphaChange(mLlShareDetail);
        // Opens the detail page with the current data and its detail bean, then closes the panel.
        mLlShareDetail.setOnClickListener(v -> {
            ShareGoodsDetailActivity.intentMe(mContext, mPanelData, mPanelData.detailBean);
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    public void showUnfoldTip() {
        PrefsUtils.loadPrefString(WgApp.app.getApp(), "js_share_wechat_circle_one_img_unfold_text", "0");
        PrefsUtils.loadPrefBoolean(mContext, Constants.UNFOLD_TIP_IS_CLOSE, false);
        // Closing the tip saves it as closed and animates it away; it does not change any share
        // setting.
        ivClose.setOnClickListener(v -> {
            SaStatisticUpload.unbendTips("关闭");
            PrefsUtils.savePrefBoolean(mContext, Constants.UNFOLD_TIP_IS_CLOSE, true);
            closeWithAnima();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Enabling the feature saves it on the server twice (saveAntiFold and openUnfold) and
        // marks the tip closed. It then swaps the icon and fades the description out over 500ms.
        // After 2.5s it stops the Lottie animation and shrinks the tip.
        ivUnfoldedSwitch.setOnClickListener(v -> {
            SaStatisticUpload.unbendTips("开启");
            saveAntiFold();
            PrefsUtils.savePrefBoolean(mContext, Constants.UNFOLD_TIP_IS_CLOSE, true);
            ivUnfoldedSwitch.setImageResource(R.drawable.ic_folded_open);
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(llUnfoldDesc, "alpha", 1f, 0f);

            animator2.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            animator2.setDuration(500);
            animator2.start();
            openUnfold();
            // new Handler() binds to the looper of the clicking thread, the UI thread here, so the
            // delayed block can touch views.
            new Handler().postDelayed(() -> {
                if (lottieAnimationView != null) {
                    lottieAnimationView.cancelAnimation();
                    lottieAnimationView.setVisibility(View.GONE);
                }
                closeWithAnima();
            }, 2500);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private void showUnFoldTipsTv() {
        if (mPanelData != null && mPanelData.mSelectedImg != null && !mPanelData.mSelectedImg.isEmpty()) {

            if (mPanelData.mSelectedImg.size() == 1) {
                unFoldTips.setVisibility(View.GONE);
            } else {
                unFoldTips.setVisibility(View.VISIBLE);
            }
        } else {
            unFoldTips.setVisibility(View.GONE);
        }
    }

    private void saveAntiFold() {
        Map<String, Object> map = new HashMap<>();
        map.put("commentMode", true);
        HttpCenter.getInstance()
                .request(
                        HttpCenter.getInstance().getApi().saveAntiFold(map),
                        new HttpObserver<JSONObject>("/user/config/saveAntiFold") {
                            @Override
                            protected void onSuccess(JSONObject jsonObject) {
                                // The local paste-text flag is set only after the server accepts;
                                // failures are silent.
                                AntiFoldUtils.enablePasteText(true);
                            }

                            @Override
                            protected void onFailure(ApiException e) {
                            }
                        });
    }

    private void getUnfoldTipConfig() {
        HttpCenter.getInstance()
                .request(
                        HttpCenter.getInstance().getApi().getNodeConfig("wsxc_offline"),
                        new HttpObserver<JSONObject>("napi/config/general/v1/get") {
                            @Override
                            protected void onFailure(ApiException e) {
                                rlUnfold.setVisibility(View.GONE);
                            }

                            @Override
                            protected void onSuccess(JSONObject jsonObject) {
                                try {
                                    JSONObject result = jsonObject.getJSONObject("result");
                                    boolean unfoldSwitch = result.getBoolean("unfold_switch");
                                    if (unfoldSwitch) {
                                        rlUnfold.setVisibility(View.VISIBLE);
                                        lottieAnimationView.playAnimation();
                                    } else {
                                        rlUnfold.setVisibility(View.GONE);
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    rlUnfold.setVisibility(View.GONE);
                                }
                            }
                        });
    }

    public void showShareEntryView() {
        // The guide popup needs three things: it was never dismissed, the fold-tip switch pref is
        // 1, and the adapter offers more than one collection entry.
        boolean showWechatCollectionGuide = PrefsUtils.loadPrefBoolean(WgApp.app.getApp(), "SHARE_WECHAT_COLLECTION_GUIDE", false);
        int likeGuideSwitch = PrefsUtils.loadPrefInt(WgApp.app.getApp(), "share_platform_fold_tip_switch", 1);
        PagingScrollHelper scrollHelper = new PagingScrollHelper();
        List<AppShareBean> shareApps = new ArrayList<>();
        // The adapter is given the empty shareApps list. Every size check below reads it
        // afterwards, so the counts reflect whatever the adapter has put into it.
        ShareEntryAdapter entryAdapter = new ShareEntryAdapter(mPanelData, shareApps);
        boolean showGuide = false;
        if (!showWechatCollectionGuide) {
            if (likeGuideSwitch == 1) {
                List<AppShareBean> weCollectionList = entryAdapter.getWechatCollectionList();
                if (weCollectionList != null && weCollectionList.size() > 1) {
                    showGuide = true;
                }
            }
        }
        int spacing = CommonUtils.dip2px(mContext, 10.0f);
        // Five columns per page. More than five apps use two rows and a 190dp height, otherwise
        // one row and 95dp.
        HorizontalPageLayoutManager layoutManager = new HorizontalPageLayoutManager(shareApps.size() > 5 ? 2 : 1, 5, spacing);
        int height = shareApps.size() > 5 ? CommonUtils.dip2px(mContext, 190) : CommonUtils.dip2px(mContext, 95);
        rvShareEntry.setMinimumHeight(height);
        pagerIndicator.setVisibility(shareApps.size() > 10 ? View.VISIBLE : View.GONE);
        // Page count is the ceiling of apps/10, since a two-row page holds ten. Example: 23 apps
        // give 3 pages and 20 give 2. The indicator shows only above ten apps.
        int pageSize = shareApps.size() % 10 > 0 ? (shareApps.size() / 10 + 1) : (shareApps.size() / 10);
        pagerIndicator.setCount(pageSize, 6);
        rvShareEntry.setLayoutManager(layoutManager);
        rvShareEntry.setAdapter(entryAdapter);
        //加入分享回调
        entryAdapter.setOnItemChildClick(new ShareEntryAdapter.OnItemChildClick() {
            @Override
            public void onItemNameClick(final View view, int position) {
                sharePopupDismiss();
                AppShareBean appShareBean = shareApps.get(position);
                // Tapping an entry's name opens its menu, with the icon shown except for entries
                // 101 and 107. Tapping the container shares directly.
                boolean showIcon = appShareBean.getAppId() != 101 && appShareBean.getAppId() != 107;
                ShareDataUtils.showShareMenu(view, mPanelData, showIcon, false, (bean, data, v) -> onItemClickListener(view, bean));
            }

            @Override
            public void onItemContainerClick(View view, int position) {
                //处理选择
                sharePopupDismiss();
                onItemClickListener(view, shareApps.get(position));
            }
        });
        scrollHelper.setUpRecycleView(rvShareEntry);
        boolean finalShowGuide = showGuide;
        // Page changes move the indicator and, when the guide is active, reposition the popup for
        // the new page.
        scrollHelper.setOnPageChangeListener(index -> {
            pagerIndicator.setCurrent(index, 0.0f);
            if (finalShowGuide) {
                ShareDataUtils.showWeChatPopup(mContext, rvShareEntry, llSharePopup, shareApps, entryAdapter.getWeChatIndex(), index);
            }
        });
        scrollHelper.updateLayoutManger();
        scrollHelper.scrollToPosition(0);
        if (showGuide) {
            // Moves the popup by -dx on each scroll so it follows the entry it points at.
            rvShareEntry.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    int[] pos = new int[2];
                    llSharePopup.getLocationInWindow(pos);
                    llSharePopup.setX(pos[0] - dx);
                }
            });
            llSharePopup.setOnClickListener(v -> {
                sharePopupDismiss();
                RecyclerView.LayoutManager mLayoutManager = rvShareEntry.getLayoutManager();
                if (mLayoutManager != null) {
                    // The popup acts on the entry at getWeChatIndex. If that item is not laid out
                    // (off page) the tap is only tracked.
                    View view = mLayoutManager.findViewByPosition(entryAdapter.getWeChatIndex());
                    if (view == null) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    View conView = view.findViewById(R.id.ll_name);
                    ShareDataUtils.showShareMenu(conView, mPanelData, false, false, (bean, data, v1) -> onItemClickListener(conView, bean));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
    }

    private void sharePopupDismiss() {
        if (llSharePopup != null) {
            llSharePopup.setVisibility(View.GONE);
            // Saves the guide as seen, so the check at the start of showShareEntryView keeps it
            // off for later panels.
            PrefsUtils.savePrefBoolean(WgApp.app.getApp(), "SHARE_WECHAT_COLLECTION_GUIDE", true);
        }
    }


    public void showSubShareEntryView() {
        mHSVSubShareEntryContainer.setVisibility(View.VISIBLE);
        mSubShareEntryContainer.removeAllViews();
        // Passes the selected image count and 1 or 0 for the video, which the secondary view uses
        // when building its entries.
        ShareSubShareEntryView mSubShareView = new ShareSubShareEntryView(mContext, mPanelData
                , mOnlyText
                , mPanelData.mSelectedImg.size()
                , TextUtils.isEmpty(mPanelData.videoURL) ? 0 : 1
                , (bean, data, v) -> {
            // A fast double tap is dropped before any state is saved or shared.
            if (SingleClickUtil.isFastDoubleClick(v)) {
                return;
            }
            //记忆当前选择
            if (mRlShareMarkingSwitch.getVisibility() == View.VISIBLE) {
                PrefsUtils.savePrefString(mContext, Constants.SHARE_MARKING_SWITCH_CURRENT_TYPE, mCurMarkingType);
                PrefsUtils.savePrefString(mContext, Constants.SHARE_MARKING_ITEM, JSON.toJSONString(mPanelData.switchItemBean));
            }
            handleShareItemClick(bean, data, (Activity) mContext);
            if (mClickListener != null) {
                mClickListener.onItemClick(bean, data, v);
            }
        }, () -> {
            // Second callback: the secondary view can close the dialog itself.
            mBaseDialog.dismiss();
        });

        mSubShareEntryContainer.addView(mSubShareView);
    }

    public void onItemClickListener(View view, AppShareBean bean) {
        //记忆当前选择
        if (mRlShareMarkingSwitch.getVisibility() == View.VISIBLE) {
            PrefsUtils.savePrefString(mContext, Constants.SHARE_MARKING_SWITCH_CURRENT_TYPE, mCurMarkingType);
            PrefsUtils.savePrefString(mContext, Constants.SHARE_MARKING_ITEM, JSON.toJSONString(mPanelData.switchItemBean));
        }
        // Entry 106 shares only after the permission check passes; on denial nothing happens and
        // the listener is not called. The external listener always runs after the internal
        // handling.
        if (bean.getAppId() == 106) {
            ShareCheckPermissionVm.checkPermission(pass -> {
                if (pass) {
                    handleShareItemClick(bean, mPanelData, (Activity) mContext);
                    if (mClickListener != null) {
                        mClickListener.onItemClick(bean, mPanelData, view);
                    }
                }
            });
        } else {
            handleShareItemClick(bean, mPanelData, (Activity) mContext);
            if (mClickListener != null) {
                mClickListener.onItemClick(bean, mPanelData, view);
            }
        }
    }

    /**
     * 处理分享点击
     *
     * @param shareItemBean 分享按钮Bean
     */
    public void handleShareItemClick(AppShareBean shareItemBean, ShareData shareData, Activity context) {
		// Panel type 5 skips all media normalisation and goes straight to recording. Types 3 and 6
		// restore the saved selection instead of the picker's.
		if (shareData.panelType != 5) {
			if (shareData.panelType == 3 || shareData.panelType == 6) {
				shareData.mSelectedImg = shareData.saveShareSelectedImg;
			} else {
				// With a selected video the cover is removed from the image list. An unselected or
				// absent video clears both video fields so they are not shared.
				if (mHasVideo) {
					if (mSelectedVideo) {
						if (!mSelectedUrls.isEmpty()) {
							mSelectedUrls.remove(shareData.videoImg);
						}
					} else {
						shareData.videoImg = "";
						shareData.videoURL = "";
					}
				} else {
					shareData.videoImg = "";
					shareData.videoURL = "";
				}
				if (mSelectedUrls != null && !mSelectedUrls.isEmpty()) {
					shareData.mSelectedImg = mSelectedUrls;
				}
				// The type is recomputed only when the picker reported files. Video with no other
				// image gives 1, video plus images gives 4. Without video any image gives 0. A
				// listed entry type may also share with nothing selected; otherwise a toast asks
				// for a choice and the share stops.
				if (mMainPicUrls != null && mMainPicUrls.size() > 0) {
					if (mSelectedVideo) {
						if (mSelectedUrls.size() == 0) {
							shareData.type = 1;
						} else {
							shareData.type = 4;
						}
					} else {
						// shareType here is the value already stored on shareData. It is replaced
						// by this entry's app id below, but only when H5LinkIsSaStatisticUpload is
						// false.
						if (mSelectedUrls.size() > 0
								|| shareData.shareType == 125
								|| shareData.shareType == 123
								|| shareData.shareType == 103
								|| shareData.shareType == 112
								|| shareData.shareType == 111
								|| shareData.shareType == 113
								|| shareData.shareType == 104
								|| shareData.shareType == 122) {
							shareData.type = 0;
						} else {
							ToastUtils.showLong("请选择图片或视频");
							return;
						}
					}

				}
			}
		}
        PrefsUtils.savePrefBoolean(mContext, "WX_VIDEO_CREATING", false);
        PrefsUtils.savePrefInt(DragonApplication.getInstance(), "SHARE_ENTRY_TYPE", shareItemBean.getAppId());
        // Statistics run only once per flow. When the H5 link flag is set, the data's share type
        // and names stay as they were.
        if (!shareData.H5LinkIsSaStatisticUpload) {
            shareData.isSaStatisticUpload = false;
            shareData.shareType = shareItemBean.getAppId();
            shareData.newShareType = shareItemBean.getAppId();
            shareData.shareEntryName = shareItemBean.getShareName();
            ShareMiniAppLinkUtils.shareSaStatisticUpload(shareData, shareItemBean, context);
        }
        //分享记录上传
        ShareMiniAppLinkUtils.shareLogTrackReport(mContext, shareData, null);
        // Old share files are deleted before every share, even when the flow stops at the next
        // check.
        WgFileSave.deleteShareFile();
        // Inside ShareActivity only the recording above happens; the actual share is left to that
        // activity.
        if (mPanelData.mIsFromShareActivity) {
            return;
        }
        // Entry 104 for a distribution role of ROLE_TYPE_3 closes the panel and opens the
        // distribution H5 page instead of sharing.
        if (shareData.shareType == 104 && DistributionRoleData.getDistributionRoleStatus((shareData.distributionConfig != null), shareData.isMyAlbum(), shareData.distributionAgentMark) == DistributionRoleData.ROLE_TYPE_3) {
            dismiss();
            DistributionDataHelper.jumpD2GDistributionH5Page(context, shareData.selfShopId, shareData.selfGoodsId);
        } else {
            //拦截链接分享
            if (!(mContext instanceof LinkShareActivity && (shareItemBean.getAppId() == 106 || shareItemBean.getAppId() == 123))) {
            	doShareItemClick(shareItemBean, shareData, context);
			}
        }

    }

    /**
     * 分享点击回调
     */
    public void doShareItemClick(AppShareBean shareItemBean, ShareData data, Activity context) {
        int shareType = shareItemBean.getAppId();
        DragonApplication.getInstance().resetShare();
        // The title is copied to the clipboard before any branch, so every path has the text
        // ready.
        WgApp.copyText(data.title);
        RecommendShare.getInstance().cacheShareType(shareType);
        // The 102/136/137/138 group also sends the moments click statistics; every branch ends in
        // handleShareItemClickOne.
        if (shareType == 102 || shareType == 136 || shareType == 137 || shareType == 138) {
            SaStatisticUpload.shareEvent("share_sharegoods_clickmoments", "1");
            SaStatisticUpload.shareEvent("share_sharegoods_WechatMoments_nofold", PrefsUtils.loadPrefString(WgApp.app.getApp(), "js_videoAccountSwitch", "0"));
            handleShareItemCLickTwo(shareItemBean, data, context, shareType);
        } else if (shareType == 124) {
            handleShareItemCLickTwo(shareItemBean, data, context, shareType);
        } else {
            handleShareItemClickOne(shareItemBean, data, context, shareType);
        }
    }

    public void handleShareItemCLickTwo(AppShareBean shareItemBean, ShareData data, Activity context, int shareType) {
        handleShareItemClickOne(shareItemBean, data, context, shareType);
    }


    public void handleShareItemClickOne(AppShareBean shareItemBean, ShareData data, Activity context, int shareType) {
        // A mixed share (type 4) to 102, 137, 138 or 124 goes through BaseShare first. Its first
        // callback records isHandle and continues with handleShare. Its second runs sharePrepare
        // without a follow-up share, unless the employee-task condition holds.
        if (data.type == 4) {
            if (shareType == 102 || shareType == 137 || shareType == 138 || shareType == 124) {
                dismiss();
                new BaseShare(context).share(data, isHandle -> {
                    data.isHandle = isHandle;
                    handleShare(shareItemBean, data, context, shareType);
                }, () -> {
                    if (!(NodeConfig.isEmployeeTaskShareOpen() && data.fromBridge && data.isMyAlbum())) {
                        sharePrepare(shareItemBean, data, context, shareType, false);
                    }
                });
            } else {
                handleShare(shareItemBean, data, context, shareType);
            }
        } else {
            handleShare(shareItemBean, data, context, shareType);
        }
    }

    public void handleShare(AppShareBean shareItemBean, ShareData data, Activity context, int shareType) {
        //处理朋友圈处理
        if (shareType == 102 || shareType == 136 || shareType == 137 || shareType == 138) {
            SaStatisticUpload.shareEvent("share_sharegoods_clickmoments", "1");
            SaStatisticUpload.shareEvent("share_sharegoods_WechatMoments_nofold", PrefsUtils.loadPrefString(WgApp.app.getApp(), "js_videoAccountSwitch", "0"));
            if (shareType == 102) {
                // 说明点的是朋友圈
                ShareDataProvider.getInstance().shareChannel = "朋友圈";
                ShareTrack.autoShareAppChannel("朋友圈");
            }
        }

        // Removes the stored watermark code so an older share's code is not reused; sharePrepare
        // or shareGoodsOnly store a fresh one.
        PrefsUtils.removePrefString(mContext, "waterMarkCode");

        // Entry 123 on your own album shares the H5 link. On another album it opens the link
        // dialog only for shop QR data. Any other 123 case falls through to the generic branch.
        if (shareType == 123 && data.isMyAlbum()) {
            //链接分享
            ShareH5LinkUtils.shareH5Link(mContext, data);
            mBaseDialog.dismiss();
        } else if (shareType == 123 && !data.isMyAlbum() && data.isShopQR) {
            //链接分享
            ShareH5LinkUtils.showLinkShareDialog(mContext, data, null);
            mBaseDialog.dismiss();
        } else if (shareType == 122 && !TextUtils.isEmpty(mData)) {
            mBaseDialog.dismiss();
            boolean addMiniApp = false;
            // Adds the mini-app link for the "复制图文" entry only when openPayment is off.
            if (!PrefsUtils.loadPrefBoolean(WgApp.app.getApp(), "openPayment", false) && shareItemBean.getShareName().equals("复制图文")) {
                addMiniApp = true;
            }
            BaseShare.shareAlbum(context, true, mData, !data.isMyAlbum(), false, addMiniApp);

        } else if (shareType == 101 && data.isMyAlbum()) {
            // Entry 101 on your own album fetches the digital watermark first; share runs whether
            // that fetch succeeds or fails.
            getDigitalWatermark(context, shareType, data, shareItemBean);
        } else if (shareType == 151 && data.isMyAlbum()) {
            //支持分享隐私面单
            PrivacyShareDialog.showDialog(data);
            mBaseDialog.dismiss();
            mHandler.sendEmptyMessage(300);
        } else {
            // Every remaining branch starts with the progress dialog. Each branch must hide it or
            // pass control to a path that does, such as delShareConfirmAction.
            CommonProgressDialog.showProgressDialog(context);
            if (shareType == 103) {
                mBaseDialog.dismiss();
                // Entry 103 either batch-downloads or, with the AB switch off, leaves the work to
                // handler message 102.
                if (NodeConfig.getAbTestConfig("switch_download_model")) {
                    WgFileSave.batchDownload(context, data);
                } else {
                    mHandler.sendEmptyMessage(102);
                    CommonProgressDialog.hideProgressDialog();
                }
            } else if (shareType == 104) {
                BaseShare.shareAlbum(context, false, mData, !data.isMyAlbum(), false, false);
                CommonProgressDialog.hideProgressDialog();
                mBaseDialog.dismiss();
            } else if (shareType == 107 && data.isMyAlbum()) {
                // Link shares use the link title, falling back to the title. If both are empty the
                // link description becomes the title and the content stays empty; otherwise the
                // description goes in the content. The first selected image, if any, becomes the
                // thumbnail.
                if (data.type == 3) {
                    String title = data.linkTitle;
                    if (TextUtils.isEmpty(title)) {
                        title = data.title;
                    }
                    String content = "";
                    if (TextUtils.isEmpty(title)) {
                        title = ShareH5LinkUtils.getLinkDesc();
                    } else {
                        content = ShareH5LinkUtils.getLinkDesc();
                    }
                    if (data.mSelectedImg != null && data.mSelectedImg.size() > 0) {
                        ShareHandler.shareWXWeb(title, data.mSelectedImg.get(0), data.linkHref, content, data.screen_name, data.viewTitle, getCallBack());
                    } else {
                        ShareHandler.shareWXWeb(title, "", data.linkHref, content, data.screen_name, data.viewTitle, getCallBack());
                    }
                } else {
                    ShareHandler.shareMiniApp(data, getCallBack());
                }
                CommonProgressDialog.hideProgressDialog();
                mBaseDialog.dismiss();
                mHandler.sendEmptyMessage(300);
            } else if (shareType == 150) {
                mBaseDialog.dismiss();
                hideProgressDialog();
                CommonProgressDialog.hideProgressDialog();
                // Entry 150 opens the mini app and returns, skipping the prepare and share steps.
                GoodsListDataHelper.startZhongcaoMiniApp("商品分享面板", data.referrerTitle, WgUser.getUser().getShopId(), data.item_id);
                return;
            } else {
                // Shop QR data runs delShareConfirmAction at once and then still continues into
                // the branches below.
                if (data.isShopQR) {
                    delShareConfirmAction(shareType, shareItemBean.getShareName(), data);
                }

                if (NodeConfig.isEmployeeTaskShareOpen() && data.fromBridge && data.isMyAlbum()) {
                    share(context, shareType, data, shareItemBean);
                } else {
                    // Entries 114 to 121 need media and entry 134 needs images. Failing the check
                    // shows a toast, closes the panel and stops.
                    if (shareType >= 114 && shareType <= 121) {
                        boolean textCorrectType = false;
                        textCorrectType = BaseShare.isMediaShare(data);
                        String tips = DragonApplication.getInstance().getString(R.string.share_text_limit);
                        if (!textCorrectType) {
                            hideProgressDialog();
                            ToastUtils.showShort(tips);
                            dismiss();
                            return;
                        }
                    } else if (shareType == 134) {
                        boolean textCorrectType = false;
                        textCorrectType = BaseShare.isImageMediaShare(data);
                        String tips = DragonApplication.getInstance().getString(R.string.share_only_pic);
                        if (!textCorrectType) {
                            hideProgressDialog();
                            ToastUtils.showShort(tips);
                            dismiss();
                            return;
                        }
                    }
                    // Distributed goods already carry their codes, so they share without the
                    // prepare request. Unsaved goods are prepared and then shared. Already-saved
                    // goods share directly.
                    if (data.isDistributed == 1) {
                        shareGoodsOnly(shareItemBean, shareType, data, context);
                        CommonProgressDialog.hideProgressDialog();
                    } else {
                        if (!data.hasSave) {
                            sharePrepare(shareItemBean, data, context, shareType, true);
                        } else {
                            share(context, shareType, data, shareItemBean);
                        }
                    }
                }

            }
        }
    }

    private void sharePrepare(AppShareBean shareItemBean, ShareData data, Activity context, int shareType, boolean nextHandleShare) {
        ShareAppProvider mProvider = new ShareAppProvider(data, shareItemBean.getHoldShareType());
        // Runs the blocking request on the io scheduler and delivers on the main thread. A null
        // result is retried once, then replaced by an empty HoldThemeBean so onNext always gets an
        // object.
        Observable.create((ObservableOnSubscribe<HoldThemeBean>) emitter -> {
            try {
                HoldThemeBean result = getHoldThemeBean(mProvider);
                if (result == null) {
                    //再次尝试
                    result = getHoldThemeBean(mProvider);
                }
                if (result == null) {
                    result = new HoldThemeBean();
                }
                emitter.onNext(result);
            } catch (Exception e) {
                e.printStackTrace();
                emitter.onError(e);
            }
        }).subscribeOn(Schedulers.io()) //指定发射数据在 io 线程
                .observeOn(AndroidSchedulers.mainThread())//指定订阅数据在主线程
                .subscribe(new Observer<HoldThemeBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(HoldThemeBean result) {
                        // Any non-zero errcode hides progress, closes the panel and stops the
                        // share. Known codes route on: 2010010 opens the permission-denied page
                        // and finishes the top activity when redirect is set. 2010011 and 2010012
                        // open the expired page with the stored shop name. 12881007 shows the
                        // over-limit dialog. 9 reports login expiry.
                        if (result.errcode != 0) {
                            hideProgressDialog();
                            if (mBaseDialog != null) {
                                mBaseDialog.dismiss();
                            }
                            if (2010010 == result.errcode) {
                                int redirect = 0;
                                if (result.getResult() != null) {
                                    redirect = result.getResult().isRedirect() ? 1 : 0;
                                }
                                Activity mActivity = BaseActivity.topActivity();
                                Shadow.getService(ICommonService.class).openURLByNewWebView(mActivity, UrlConfig.getPageUrl("#/team/permission/denied"));
                                if (redirect == 1) {
                                    Shadow.getService(ICommonService.class).finishActivity(mActivity);
                                }

                            } else if (2010011 == result.errcode || 2010012 == result.errcode) {
                                String shopName = PrefsUtils.loadPrefString(WgApp.app.getApp(), "js_shop_name");
                                String webUrl = "&shopName=" + shopName + "&errcode=" + result.errcode + "#team/account/expired";
                                //分账子账号没有权限跳到子账号过期页面
                                Shadow.getService(ICommonService.class).openURLByNewWebView(BaseActivity.topActivity(), UrlConfig.getPageUrl(webUrl));
                            } else if (12881007 == result.errcode) {
                                //超最大规格
                                if (result.getResult() != null) {
                                    showOverSourceMaxDialog(context, result.getResult().getItemId());
                                }
                            } else if (9 == result.errcode) {
                                Shadow.getService(ICommonService.class).loginExpired();
                            }
                            return;
                        } else {
                            HoldThemeBean.ResultBean resultBean = result.getResult();
                            if (resultBean != null) {
                                // Sharing from someone else's album adds the forward/edit user
                                // tag.
                                if (!data.isMyAlbum()) {
                                    AddUserTagUtils.getInstance().addForwardOrEditGoodsTag();
                                }
                                //存储waterMarkCode shop_mini_code
                                if (!TextUtils.isEmpty(resultBean.getMark_code())) {
                                    PrefsUtils.savePrefString(DragonApplication.getInstance(), "waterMarkCode", resultBean.getMark_code());
                                }
                                if (!TextUtils.isEmpty(resultBean.getMyAlbumMiniCode())) {
                                    PrefsUtils.savePrefString(DragonApplication.getInstance(), "shop_mini_code", resultBean.getMyAlbumMiniCode());
                                }
                                //保存对应的解析信息
                                data.miniappName = resultBean.getMiniapp_name();
                                data.meMiniAppPath = resultBean.getMiniapp_path_mine();
                                data.digital_watermark = resultBean.getDigital_watermark();
                                data.minicode = resultBean.getItem_mini_code();
                                data.shopMinicode = resultBean.getMyAlbumMiniCode();
                                // Your own album takes the shop and goods ids directly; another
                                // album takes the self shop and goods ids from the response.
                                if (data.isMyAlbum()) {
                                    data.selfShopId = resultBean.getShop_id();
                                    data.selfGoodsId = resultBean.getGoods_id();
                                } else {
                                    data.selfShopId = resultBean.getSelfShopId();
                                    data.selfGoodsId = resultBean.getSelfGoodsId();
                                }
                                data.materialId = resultBean.getSourceId();
                                resultBean.setMaterialId(resultBean.getSourceId());
                                resultBean.setIs_my_album(data.isMyAlbum());
                                // The same serialized result goes to the event bus and to the
                                // provider, with the material id and the own-album flag added
                                // first.
                                WgBus.post("TYPE_SYNC_SHARE_TIME", GsonFactory.getSingletonGson().toJson(resultBean));
                                mProvider.notifyGoodsUpdate(GsonFactory.getSingletonGson().toJson(resultBean));
                            }
                        }
                        // The second BaseShare callback passes false, so there only the data is
                        // filled and no share follows.
                        if (nextHandleShare) {
                            share(context, shareType, data, shareItemBean);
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

    private void getDigitalWatermark(Activity context, int shareType, ShareData data, AppShareBean shareItemBean) {
        //拉取数字水印
        GetWaterMarkCodeProvider provider = new GetWaterMarkCodeProvider(data, new BaseResponseCallback() {
            @Override
            public void onSuccess(String s) {
                share(context, shareType, data, shareItemBean);
            }

            @Override
            public void onFailed(int i, String s) {
                share(context, shareType, data, shareItemBean);
            }
        });
        JsonLoader loader = new JsonLoader(provider);
        loader.load();
    }


    private void share(Activity context, int shareType, ShareData data, AppShareBean shareItemBean) {
        if (shareType == 123) {
            mBaseDialog.dismiss();
            hideProgressDialog();
            //链接分享
            ShareH5LinkUtils.shareH5Link(mContext, data);
        } else if (AntiFoldUtils.isWordToPic() && (shareType == 102 || shareType == 137 || shareType == 136 || shareType == 138) && data.type != 1) {
            AntiFoldHandler.getAntiFoldBitmap(context, data, o -> delShareConfirmAction(shareType, shareItemBean.getShareName(), data));
        } else if (shareType == 142) {
            //企业微信分享能力
            WgShare.shareWeCom(data);
            mBaseDialog.dismiss();
        } else {
            delShareConfirmAction(shareType, shareItemBean.getShareName(), data);
        }
    }

    private void shareGoodsOnly(AppShareBean shareItemBean, int shareType, ShareData data, Activity context) {
        //存储waterMarkCode shop_mini_code
        if (!TextUtils.isEmpty(data.markCode)) {
            PrefsUtils.savePrefString(DragonApplication.getInstance(), "waterMarkCode", data.markCode);
        }
        if (!TextUtils.isEmpty(data.shopMinicode)) {
            PrefsUtils.savePrefString(DragonApplication.getInstance(), "shop_mini_code", data.shopMinicode);
        }
        if (shareType == 123) {
            mBaseDialog.dismiss();
            hideProgressDialog();
            //链接分享
            ShareH5LinkUtils.shareH5Link(mContext, data);
        } else if (AntiFoldUtils.isWordToPic() && (shareType == 102 || shareType == 136 || shareType == 137 || shareType == 138) && data.type != 1) {
            AntiFoldHandler.getAntiFoldBitmap(context, data, o -> delShareConfirmAction(shareType, shareItemBean.getShareName(), data));
        } else {
            delShareConfirmAction(shareType, shareItemBean.getShareName(), data);
        }
    }

    /**
     * Blocking call, run on the io thread by sharePrepare. The body string is read once per
     * branch. An unsuccessful or bodiless response is logged and gives null; an IOException
     * reaches the emitter's error path.
     */
    public HoldThemeBean getHoldThemeBean(ShareAppProvider mProvider) throws IOException {
        Response response = mProvider.loadSync();
        if (response != null && response.isSuccessful() && response.body() != null) {
            String responseJson = response.body().string();
            NLog.e(HoldThemeBean.class.getSimpleName(), "response:" + responseJson);
            return GsonUtils.parseJSON(responseJson, HoldThemeBean.class);
        } else {

            if (response != null && response.body() != null) {
                NLog.e(HoldThemeBean.class.getSimpleName(), "response:" + response.body().string());
            } else {
                NLog.e(HoldThemeBean.class.getSimpleName(), "response:" + "null");
            }

            return null;
        }
    }

    /**
     * 处理分享业务
     *
     * @param shareType     分享类型
     * @param shareItemName 分享入口名称
     * @param data          分享数据
     */
    private void delShareConfirmAction(int shareType, String shareItemName, ShareData data) {
        // Closes the panel only while its activity is still alive.
        if (mContext instanceof Activity && !((Activity) mContext).isFinishing() && mBaseDialog != null) {
            mBaseDialog.dismiss();
        }
        hideProgressDialog();
        boolean isShowToast = true;
        String selectName = shareItemName;

        // Entries 114 to 121 either get message 102 or show the text-limit toast and turn the
        // later copy toast off.
        if (shareType >= 114 && shareType <= 121) {
            //判断关闭或打开
            boolean textCorrectType = BaseShare.isMediaShare(data);
            String tips = DragonApplication.getInstance().getString(R.string.share_text_limit);
            if (!textCorrectType) {
                hideProgressDialog();
                ToastUtils.showShort(tips);
                isShowToast = false;
            } else {
                mHandler.sendEmptyMessage(102);
            }
        }
        switch (shareType) {
            case 100:
                // Entry 100 refuses link shares and checks for the app first. Only when it is
                // installed does it post message 102 and replace the toast name with its string
                // resource.
                if (data.type == 3) {
                    hideProgressDialog();
                    ToastUtils.showShort("暂不支持分享链接到微博");
                } else {
                    if (Utils.isInstallWeBo(mContext)) {
                        selectName = DragonApplication.getInstance().getString(R.string.share_weibo);
                        mHandler.sendEmptyMessage(102);
                    } else {
                        hideProgressDialog();
                        ToastUtils.showShort("请安装新浪微博APP");
                    }
                }
                break;
            case 101:
            case 106:
            case 135:
                mHandler.sendEmptyMessage(102);
                break;
            case 102:
            case 138:
                extractedShare(data);
                break;
            case 136:
            case 137:
                // 136 and 137 force the image type (0) before extractedShare, so it posts 102
                // rather than 105.
                data.type = 0;
                extractedShare(data);
                break;
            case 107:
                if (data.type == 3) {
                    if (data.mSelectedImg != null && data.mSelectedImg.size() > 0) {
                        ShareHandler.shareWXWeb(data.linkTitle, data.mSelectedImg.get(0), data.linkHref, "", data.screen_name, data.viewTitle, getCallBack());
                    } else {
                        ShareHandler.shareWXWeb(data.linkTitle, "", data.linkHref, "", data.screen_name, data.viewTitle, getCallBack());
                    }
                } else {
                    ShareHandler.shareMiniApp(data, getCallBack());
                }
                mHandler.sendEmptyMessage(300);
                break;
            case 111:
                mHandler.sendEmptyMessage(102);
                break;
            case 112:
                // 112 works only for types 0, 4 and 1; any other type shows a toast. The dialog
                // closes either way.
                if (data != null && (data.type == 0 || data.type == 4 || data.type == 1)) {
                    mHandler.sendEmptyMessage(102);
                } else {
                    ToastUtils.showShort("拼图分享只支持图片和视频");
                    hideProgressDialog();
                }
                if (mBaseDialog != null) {
                    mBaseDialog.dismiss();
                }
                break;
            case 113:
            case 128:
            case 129:
                mHandler.sendEmptyMessage(102);
                if (mBaseDialog != null) {
                    mBaseDialog.dismiss();
                }
                break;
            case 124:
                // 124 needs media; otherwise it shows the text-limit toast and skips the copy
                // toast.
                if (BaseShare.isMediaShare(data)) {
                    extractedShare(data);
                } else {
                    ToastUtils.showShort(mContext.getString(R.string.share_text_limit));
                    hideProgressDialog();
                    isShowToast = false;
                }
                break;
            case 125:
                ShareMiniAppLinkUtils.showShareMiniAppLinkPanel(mContext, data, null);
                isShowToast = false;
                break;
            case 127:
                // 127 downloads the first image through Glide. When ready it replaces the
                // selection with that local file and starts the target component with read
                // permission granted. With no images nothing happens and the copy toast still
                // runs.
                if (data.mSelectedImg != null && data.mSelectedImg.size() > 0) {
                    Glide.with(mContext)
                            .downloadOnly()
                            .load(data.mSelectedImg.get(0))
                            .listener(new RequestListener<File>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                                    String absolutePath = resource.getAbsolutePath();
                                    Intent intent = new Intent();
                                    intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.AddFavoriteUI"));
                                    Map<String, String> map = new HashMap<>();
                                    map.put(absolutePath, absolutePath);
                                    List<String> strings = new ArrayList<>();
                                    strings.add(absolutePath);
                                    data.mSelectedImg = strings;
                                    if (mContext instanceof Activity) {
                                        Utils.handleMoreShareImage((Activity) mContext, intent, data, map);
                                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        mContext.startActivity(intent);
                                    }
                                    return false;
                                }
                            })
                            .preload();
                    mHandler.sendEmptyMessage(300);
                    isShowToast = false;
                }
                break;
            case 131:
                isShowToast = false;
                // 131 shows a loading toast and leaves the work to getShareBanners.
                ToastUtils.showShort("获取数据中...");
                ShareMiniAppLinkUtils.getShareBanners(mContext, shareType, data);
                break;
            case 134:
                if (BaseShare.isImageMediaShare(data)) {
                    mHandler.sendEmptyMessage(102);
                } else {
                    ToastUtils.showShort(DragonApplication.getInstance().getString(R.string.share_only_pic));
                }
                break;
            case 139:
                ShareH5LinkUtils.shareH5Link2(mContext, data);
                break;
            case 140:
                Utils.shareDirectWXCirclePoster(data);
                break;
            case 151:
                PrivacyShareDialog.showDialog(data);
                mHandler.sendEmptyMessage(300);
                break;
            default:
                break;
        }

        //复制文案并提示
        if (isShowToast && (data.type != 3 || shareType != 100) && !TextUtils.isEmpty(data.title) && shareType != 104 && shareType != 102) {
            if (!TextUtils.isEmpty(data.title)) {
                Utils.copyText(data.title);
            }
            if (!Utils.isAccessibilitySettingsOn(DragonApplication.getInstance())) {
                ToastUtils.showShort(DragonApplication.getInstance().getString(R.string.copy_text_tips, selectName));
            }
        }
    }

    private void extractedShare(ShareData data) {
        // Message 101 goes out only when there is a title and isWX665Down is false.
        if (!TextUtils.isEmpty(data.title) && !ServiceAppConfig.isWX665Down()) {
            mHandler.sendEmptyMessage(101);
        }
        // Mixed shares post 102 when downloadStatus is 0 or auto-select is on, and 105 when it is
        // 1; any other status posts nothing. Other types post 102 for images or auto-select, else
        // 105.
        if (data.type == 4) {
            if (data.downloadStatus == 0 || ServiceAppConfig.isUserAutoSelectVideo()) {
                mHandler.sendEmptyMessage(102);
            } else {
                if (data.downloadStatus == 1) {
                    mHandler.sendEmptyMessage(105);
                }
            }
        } else {
            if (data.type == 0 || ServiceAppConfig.isUserAutoSelectVideo()) {
                mHandler.sendEmptyMessage(102);
            } else {
                mHandler.sendEmptyMessage(105);
            }
        }
        if (mContext instanceof Activity && !((Activity) mContext).isFinishing() && mBaseDialog != null) {
            mBaseDialog.dismiss();
        }
    }

    private CallBack getCallBack() {
        // Both outcomes only hide the progress dialog; nothing else reacts to the result.
        return new CallBack() {
            @Override
            public void success(Object o, Object aBoolean) {
                hideProgressDialog();
            }

            @Override
            public void failed(Object o, Object o2) {
                hideProgressDialog();
            }
        };
    }

    private void hideProgressDialog() {
        if (mContext != null) {
            CommonProgressDialog.hideProgressDialog();
        }
        CommonProgressDialog.hideProgressDialog();
    }


    private boolean dealBmCheck(ShareData shareData) {
        if (shareData == null) {
            return false;
        }
        // Commission shows when there is a distribution type or an agent mark, and the panel is in
        // ShareActivity or on your own album. A null ShareData gives false.
        return ((shareData.distributionConfig != null && shareData.distributionConfig.distributionType != null) || mPanelData.distributionAgentMark) && (mContext instanceof ShareActivity || shareData.isMyAlbum());
    }

    /**
     * Returns the highest of: the permitted remark values, the group price, and the upper end of
     * normalPrice. Example: remarks 20 and 25, group 30, price "18~28" give 30.0. With price "35"
     * it would be 35.0.
     */
    private double dealGroupOriPriceCheck(String normalPrice, double uuGroupPrice) {
        double oriPrice;
        //多规格正常价格集合
        List<GoodsRemarkPriceBean> remarkPrice = mPanelData.remarkPrice;
        double price = 0;
        for (int i = 0; i < remarkPrice.size(); i++) {
            GoodsRemarkPriceBean goodsRemarkPriceBean = remarkPrice.get(i);
            if (goodsRemarkPriceBean.getPermission() == 1) {
                continue;
            }
            price = Math.max(goodsRemarkPriceBean.getValue(), price);
        }
        //拼团取原价 取多规格和sku正常价格比较取大
        if (uuGroupPrice != 0 && uuGroupPrice > price) {
            price = uuGroupPrice;
        }


        //秒杀取原价 取电商正常价格
        if (!TextUtils.isEmpty(normalPrice)) {
            if (normalPrice.contains("~")) {
                oriPrice = Double.parseDouble(normalPrice.split("~")[1]);
            } else {
                oriPrice = Double.parseDouble(normalPrice);
            }
            if (oriPrice > price) {
                price = oriPrice;
            }
        }

        return price;
    }

    private boolean dealGroupCheck(ShareData shareData) {
        // True when the group bean has a positive price, a non-empty SKU activity map, or a
        // non-empty activity list.
        if ((shareData != null && shareData.mGroupPriceBean != null && (shareData.mGroupPriceBean.getPrice() > 0)) || (shareData.mGroupPriceBean != null && shareData.mGroupPriceBean.skuPriceActivityMap.size() > 0) || (shareData.mGroupPriceBean != null && shareData.mGroupPriceBean.priceActivity.size() > 0)) {
            return true;
        } else {
            return false;
        }
    }

    private void showOverSourceMaxDialog(Context context, String itemId) {
        String moreNumber = "36";
        String supportNumber = "4";
        String content1 = "单个商品最多上传" + moreNumber + "图+" + supportNumber + "视频";
        // The right button opens the item's detail in your own shop. The left button only closes
        // the dialog.
        new WgDialog.Builder(context).setSubTitle(content1).setLeftBtnText("取消").setRightBtnText("查看我的").setLeftBtnTextColor(context.getResources().getColor(R.color._1E2028)).setRightBtnTextColor(context.getResources().getColor(R.color._49C167)).setRightBtnClickListener((btnView, dialog) -> {
            DynamicDetailManager.getInstance().openDynamicDetail(context, itemId, WgUser.getUser().getShopId());
        }).create().show();
    }

    private void getCommodityDetail(String itemId, String albumId) {
        Map<String, Object> map = new HashMap<>();
        map.put("itemId", itemId);
        map.put("albumId", albumId);
        FormBody.Builder builder = new FormBody.Builder();
        // itemId and albumId are sent as form fields; String.valueOf turns a null id into "null".
        for (String str : map.keySet()) {
            builder.add(str, String.valueOf(map.get(str)));
        }
        FormBody formBody = builder.build();
        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().getCommodityDetail(formBody), new HttpObserver<JSONObject>("/commodity/api/v1/commodityDetail/queryOne") {
            @Override
            protected void onSuccess(JSONObject jsonObject) {
                try {
                    int errcode = jsonObject.getInt("errcode");
                    // Only errcode 0 with a non-empty detail list shows the entry, using the same
                    // rules as showDetailsEntryView. The bean is cached on mPanelData so the
                    // entry's click passes it. Failures leave the entry hidden.
                    if (errcode == 0 && jsonObject.has("result")) {
                        JSONObject result = jsonObject.getJSONObject("result");
                        if (!TextUtils.isEmpty(result.toString())) {
                            DetailBean mDetailBean = GsonUtils.parseJSON(result.toString(), DetailBean.class);
                            if (mDetailBean != null && mDetailBean.getCommodityDetailList() != null && mDetailBean.getCommodityDetailList().size() != 0) {
                                mLlShareDetail.setVisibility(View.VISIBLE);
                                mVDetailLine.setVisibility(View.VISIBLE);
                                if (mRlMainContainer.getVisibility() == View.GONE) {
                                    mVDetailSpacing.setVisibility(View.VISIBLE);
                                    showUnfoldTip();
                                }
                                mPanelData.detailBean = mDetailBean;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onFailure(ApiException e) {

            }
        });
    }

    private void openUnfold() {
        // Saves both switches, anti-fold text and the mini-app link in copy, as "1" in one batch
        // request.
        List<SaveConfigListBean.Config> configList = new ArrayList<>();
        SaveConfigListBean.Config wechatCircleUnfoldText = new SaveConfigListBean.Config(
                "shareWechatCircleUnfoldText",
                "朋友圈防折叠",
                "1");
        configList.add(wechatCircleUnfoldText);
        SaveConfigListBean.Config shareAddMiniAppLink = new SaveConfigListBean.Config(
                "shareAddMiniAppLink",
                "文案追加小程序链接开关",
                "1");
        configList.add(shareAddMiniAppLink);
        SaveConfigListBean configListBean = new SaveConfigListBean(configList);
        HttpCenter.getInstance()
                .request(
                        HttpCenter.getInstance().getApi().configBatchSave(configListBean),
                        new HttpObserver<JSONObject>("/share/api/v3/config/batch/save") {
                            @Override
                            protected void onFailure(ApiException e) {
                                NLog.e("开启防折叠失败==>", e.getMsg());
                            }

                            @Override
                            protected void onSuccess(JSONObject jsonObject) {
                                try {
                                    // Mirrors the saved values into local prefs on success. The
                                    // first key is the one showUnFoldTips requires to be "1".
                                    PrefsUtils.savePrefString(mContext, "js_share_wechat_circle_one_img_unfold_text", "1");
                                    PrefsUtils.savePrefString(mContext, "js_share_add_mini_app_link", "1");
                                    NLog.e("开启防折叠成功==>", jsonObject.toString());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
    }

    private void updateShopGeneralConfig(boolean open) {
        Map<String, Object> map = new HashMap<>();
        // Sends the switch state as "1" or "0" for the mini-app QR code setting. The response is
        // not read, and failures only print the stack trace.
        map.put("parentKey", "SWITCH.SHOW_MINIAPP_QRCODE");
        map.put("configValue", open ? "1" : "0");

        HttpCenter.getInstance()
                .request(
                        HttpCenter.getInstance().getApi().updateShopGeneralConfig(map),
                        new HttpObserver<JSONObject>("/shop/api/v3/generalConfig/updateShopGeneralConfig") {
                            @Override
                            protected void onFailure(ApiException e) {
                                e.printStackTrace();
                            }

                            @Override
                            protected void onSuccess(JSONObject jsonObject) {
                            }
                        });
    }

    @Override
    public List<String> getMainPicList(int type) {
        return null;
    }

    @Override
    public void getShareDetails() {

    }

    @Override
    public void getShareEntry() {

    }

    @Override
    public void getSubShareEntry() {

    }

    @Override
    public void getMarkWatermarksData() {

    }

}
