/*
 * Fills a feed card's header row (avatar, shop name, VIP and star tags, upload time, source label,
 * location entry and scheduled-privacy line) from a GoodsListBean into a HomeItemTopLayBinding.
 * displayGoodsTopLay is the entry point. It sets visibility and text, then attaches click
 * listeners that open the shop, live room, album batch, source or time page. Each listener reports
 * a tracking event chosen first by whether fromTag marks the dynamic-detail page, then by whether
 * the item came from search. It finishes by calling updateLocation and updatePrivacyView. Whether
 * the location tip bubble may appear is kept across cards in a boolean preference under
 * KEY_POP_LOCATION_IS_FiRST.
 */
package com.elronor.home.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.app.framework.log.NLog;
import com.app.framework.util.PrefsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.base.utils.CommonUtils;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.bean.GoodsListBean;
import com.draterex.dragon.statistic.SaStatisticUpload;
import com.elronor.foundation.service.NodeConfig;
import com.elronor.home.R;
import com.elronor.home.databinding.HomeItemTopLayBinding;
import com.elronor.home.model.TrackUtils;
import com.elronor.home.utils.ToTargetAlbumUtil;
import com.elronor.home.utils.WgSnackBarManager;
import com.elronor.search.utils.SearchTrackUtil;
import com.elronor.shadow.Shadow;
import com.elronor.shadow.service.IDynamicService;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wgcommon.WgApp;
import com.elronor.wgcommon.util.ViewClickEffect;
import com.wg.live.view.WgLive;

/**
 * The only per-instance state is fromTag, which is compared against "DYNAMIC_DETAIL_ACTIVITY" to
 * tell the detail page apart from list pages.
 */
public class GoodsTopItem {
    /**
     * Preference key read with a default of true; it is written false once the user taps the
     * location entry on the detail page or taps the tip bubble, after which the bubble stays
     * hidden.
     */
    public static final String KEY_POP_LOCATION_IS_FiRST = "KEY_POP_LOCATION_IS_FiRST";
    /**
     * May be null or empty; every comparison tolerates that, and any value other than the detail
     * tag is treated as a list page.
     */
    private final String fromTag;

    public GoodsTopItem(String fromTag) {
        this.fromTag = fromTag;
    }

    /**
     * posImagePager is used only for search-card tracking; listener may be null and is only
     * reached through the location entry.
     */
    public void displayGoodsTopLay(
            HomeItemTopLayBinding layGoodsTop,
            GoodsListBean goodsListBean,
            final int posImagePager,
            final LocationTipListener listener) {
        Context mContext = layGoodsTop.getRoot().getContext();
        // With the VIP tag switch on, tags are separate image views beside the name; otherwise
        // only the star is shown, drawn as a compound drawable at the end of the name.
        if (NodeConfig.isOpenVipTag273()) {
            layGoodsTop.llTag.setVisibility(View.VISIBLE);
            int sVipStatus = goodsListBean.getSVipStatus();
            // Reserves room at the end of the name for the tags: 28dp for status 1 or 7, 37dp for
            // the wider SVIP icon at status 5, 0 for any other status, plus 16dp when isStar is 1;
            // e.g. status 5 with a star gives 53dp.
            int userNamePadding = 0;
            if (sVipStatus == 1) {
                userNamePadding = CommonUtils.dip2px(WgApp.app.getApp(), 28);
                layGoodsTop.ivVipTag.setImageResource(R.drawable.ic_vip_20);
                layGoodsTop.ivVipTag.setVisibility(View.VISIBLE);
            } else if(sVipStatus == 5){
                userNamePadding = CommonUtils.dip2px(WgApp.app.getApp(), 37);
                layGoodsTop.ivVipTag.setImageResource(R.drawable.ic_svip);
                layGoodsTop.ivVipTag.setVisibility(View.VISIBLE);
            } else if (sVipStatus == 7) {
                userNamePadding =
                        CommonUtils.dip2px(WgApp.app.getApp(), 28);
                layGoodsTop.ivVipTag.setImageResource(R.drawable.ic_vip_20);
                layGoodsTop.ivVipTag.setVisibility(View.VISIBLE);
            } else {
                layGoodsTop.ivVipTag.setVisibility(View.GONE);
            }
            layGoodsTop.ivStartTag.setVisibility(
                    goodsListBean.isStar == 1 ? View.VISIBLE : View.GONE);
            if (goodsListBean.isStar == 1) {
                userNamePadding += CommonUtils.dip2px(WgApp.app.getApp(), 16);
            }
            layGoodsTop.userName.setPadding(0, 0, userNamePadding, 0);
            // The same amount becomes a negative start margin on llTag, pulling the tag row back
            // over the space reserved at the end of the name; the cast requires llTag's parent to
            // be a RelativeLayout.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) layGoodsTop.llTag.getLayoutParams();
            if (lp != null) {
                lp.setMarginStart(-userNamePadding);
            }

            // The page label passed to the VIP center depends on fromTag, and no shop id is passed
            // when the card is the user's own album.
            layGoodsTop.ivVipTag.setOnClickListener(v -> {
                String str = "动态页";
                if (!TextUtils.isEmpty(fromTag) && fromTag.equals("DYNAMIC_DETAIL_ACTIVITY")) {
                    str = "动态详情";
                }
                String fromPage = str;
                WgSnackBarManager.getInstance().jumpToVipCenter(
                        fromPage,
                        goodsListBean.isIs_my_album(),
                        fromPage + "（VIP标签）", goodsListBean.isIs_my_album() ? "" : goodsListBean.getShop_id());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            // The star tag's click only reports the tap to analytics.
            layGoodsTop.ivStartTag.setOnClickListener(view -> {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
            ViewClickEffect.setAlphaChange(layGoodsTop.ivVipTag);
        } else {
            layGoodsTop.llTag.setVisibility(View.GONE);
            Drawable startDrawable = mContext.getResources().getDrawable(R.drawable.ic_home_star_icon);
            // setCompoundDrawables draws nothing for a drawable without bounds, so they are set to
            // its minimum size first.
            startDrawable.setBounds(0, 0, startDrawable.getMinimumWidth(), startDrawable.getMinimumHeight());
            layGoodsTop.userName.setCompoundDrawables(null, null, goodsListBean.isStar == 1 ? startDrawable : null, null);
        }

        // Computed once per bind and captured by every listener below.
        boolean isDynamicDetail = !TextUtils.isEmpty(fromTag) && fromTag.equals("DYNAMIC_DETAIL_ACTIVITY");
        // A live id takes priority and opens the live mini app. Otherwise, on the detail page with
        // an up/down batch id, it jumps to that album batch. In every other case it opens the shop
        // home.
        layGoodsTop.headIcon.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(goodsListBean.getLiveId())) {
                WgLive.openLiveMiniApp(goodsListBean.getShop_id(), goodsListBean.getLiveId(), "APP相册动态");
            } else {
                if (!TextUtils.isEmpty(goodsListBean.getUpDownBatchId()) && isDynamicDetail) {
                    ToTargetAlbumUtil.getInstance().clickNewsFlagToTargetAlbum(goodsListBean.getShop_id(),
                            goodsListBean.getUpDownBatchId(), "动态详情");
                } else {
                    Shadow.getService(IDynamicService.class).startHomeActivity(goodsListBean.getShop_id());
                }
            }
            if (isDynamicDetail) {
                TrackUtils.dynamicDetailClick("店铺头像");
            } else {
                if (goodsListBean.isFromSearch()) {
                    SearchTrackUtil.getInstance().searchCardClick(goodsListBean, "头像", posImagePager);
                } else {
                    TrackUtils.storeAppClickTrack("店铺头像");
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Unlike the avatar, the name always opens the shop home, whatever the live or batch
        // state.
        layGoodsTop.userName.setOnClickListener(v -> {
            Shadow.getService(IDynamicService.class).startHomeActivity(goodsListBean.getShop_id());
            if (isDynamicDetail) {
                TrackUtils.dynamicDetailClick("店铺名称");
            } else {
                if (goodsListBean.isFromSearch()) {
                    SearchTrackUtil.getInstance().searchCardClick(goodsListBean, "进店", posImagePager);
                } else {
                    TrackUtils.storeAppClickTrack("店铺名称");
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        Shadow.getService(ICommonService.class).displayCircleImage(layGoodsTop.getRoot().getContext(), goodsListBean.getUser_icon(), layGoodsTop.headIcon);
        // All three badges are reset before at most one is shown, so a recycled view does not keep
        // the previous item's badge. The priority is live, then news flag (detail page, batch id
        // present, not own album), then avatar frame.
        layGoodsTop.liveLay.setVisibility(View.GONE);
        layGoodsTop.ivNewsFlag.setVisibility(View.GONE);
        layGoodsTop.avatarIcon.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(goodsListBean.getLiveId())) {
            layGoodsTop.liveLay.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(goodsListBean.getUpDownBatchId()) && !goodsListBean.isIs_my_album() && isDynamicDetail) {
            layGoodsTop.ivNewsFlag.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(goodsListBean.avatarFrame)) {
            layGoodsTop.avatarIcon.setVisibility(View.VISIBLE);
            Shadow.getService(ICommonService.class).displayImage(layGoodsTop.getRoot().getContext(), goodsListBean.avatarFrame, layGoodsTop.avatarIcon);
        }
        layGoodsTop.userName.setText(goodsListBean.getShop_name());
        layGoodsTop.uploadTime.setText(goodsListBean.getTime());

        updateLocation(layGoodsTop, goodsListBean, listener);
        updatePrivacyView(layGoodsTop,goodsListBean);

        // The source row appears only when the item has a from object with a non-empty label.
        if (goodsListBean.getFrom() != null && !TextUtils.isEmpty(goodsListBean.getFrom().getLabel())) {
            layGoodsTop.sourceLay.setVisibility(View.VISIBLE);
            layGoodsTop.lineD.setVisibility(View.VISIBLE);
            layGoodsTop.goodsSource.setText(goodsListBean.getFrom().getLabel());
            layGoodsTop.sourcePLay.setOnClickListener(v -> {
                Shadow.getService(IDynamicService.class).seeSource(layGoodsTop.getRoot().getContext(), goodsListBean);
                if (isDynamicDetail) {
                    // Own album and other albums use different labels; the same pair is used on
                    // all three tracking paths.
                    TrackUtils.dynamicDetailClick(goodsListBean.isIs_my_album() ? "图片来源" : "查看我的");
                } else {
                    if (goodsListBean.isFromSearch()) {
                        SearchTrackUtil.getInstance().searchCardClick(goodsListBean, goodsListBean.isIs_my_album() ? "图片来源" : "查看我的", posImagePager);
                    } else {
                        TrackUtils.storeAppClickTrack(goodsListBean.isIs_my_album() ? "图片来源" : "查看我的");
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        } else {
            layGoodsTop.sourceLay.setVisibility(View.GONE);
            layGoodsTop.lineD.setVisibility(View.GONE);
        }

        // More button is hidden for the user's own album, for search results and on the detail
        // page.
        layGoodsTop.moreBtn.setVisibility(goodsListBean.isIs_my_album() || goodsListBean.isFromSearch()
                || isDynamicDetail ? View.GONE : View.VISIBLE);

        layGoodsTop.uploadTimeLay.setOnClickListener(v -> {
            // Opens the time page for the shop positioned at this item's time stamp.
            Shadow.getService(IDynamicService.class).openTimePage(mContext, goodsListBean.getShop_id(),
                    goodsListBean.getTime_stamp());
            if (isDynamicDetail) {
                TrackUtils.dynamicDetailClick("发布时间");
            } else {
                if (goodsListBean.isFromSearch()) {
                    SearchTrackUtil.getInstance().searchCardClick(goodsListBean, "时间", posImagePager);
                } else {
                    TrackUtils.storeAppClickTrack("发布时间");
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * The location entry is always visible. Fast double taps are ignored apart from click
     * tracking; otherwise the location dialog opens on the top activity before any statistics are
     * sent.
     */
    private void updateLocation(
            HomeItemTopLayBinding layGoodsTop,
            GoodsListBean goodsListBean,
            final LocationTipListener listener) {
        layGoodsTop.goodsLocationRl.setVisibility(View.VISIBLE);
        layGoodsTop.goodsLocationRl.setOnClickListener(v -> {
            if (Shadow.getService(ICommonService.class).isFastDoubleClick(v)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            Shadow.getService(ICommonService.class).showGoodsLocationDialog(BaseActivity.topActivity(), goodsListBean.getShop_id(),
                    goodsListBean.getGoods_id(), goodsListBean.getUser_icon(), goodsListBean.getShop_name());
            // Failures in the preference write, bubble hiding, listener call or statistic upload
            // are logged, and the final click tracking still runs.
            try {
                String pageName = "相册动态";
                if (!TextUtils.isEmpty(fromTag) && fromTag.equals("DYNAMIC_DETAIL_ACTIVITY")) {
                    pageName = "动态详情";
                    // On the detail page a tap on the entry also counts as having seen the tip, so
                    // the bubble is hidden now and on later binds.
                    PrefsUtils.savePrefBoolean(WgApp.app.getApp(), KEY_POP_LOCATION_IS_FiRST, false);
                    layGoodsTop.rlPopup.setVisibility(View.GONE);
                    if (listener != null) {
                        listener.closeLocationTip();
                    }
                } else {
                    if (goodsListBean.isFromSearch()) {
                        pageName = "动态搜索";
                    } else {
                        pageName = "相册动态";
                    }
                }
                SaStatisticUpload.storeGuideClick(
                        "图文定位", pageName);
            } catch (Exception e) {
                NLog.e("updateLocation", e.getMessage());
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Shows the tip bubble only on the detail page and only while the preference is still true; in
     * every other case it hides the bubble.
     */
    private void showLocationPopWindow(HomeItemTopLayBinding layGoodsTop, GoodsListBean goodsListBean, final LocationTipListener listener) {
        if (!"DYNAMIC_DETAIL_ACTIVITY".equals(fromTag)) {
            layGoodsTop.rlPopup.setVisibility(View.GONE);
            return;
        }
        boolean isFirst = PrefsUtils.loadPrefBoolean(WgApp.app.getApp(), KEY_POP_LOCATION_IS_FiRST, true);
        if (!isFirst) {
            layGoodsTop.rlPopup.setVisibility(View.GONE);
            return;
        }
        layGoodsTop.rlPopup.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) layGoodsTop.rlPopup.getLayoutParams();
        // The negative 6dp top margin makes the bubble overlap the row above.
        lp.topMargin = -CommonUtils.dip2px(WgApp.app.getApp(), 6);
        // Runs after layout, because getLocationInWindow reports nothing useful before the view is
        // placed. Left margin is the entry's window x minus 60dp; e.g. x = 300px at density 3
        // gives 300 - 180 = 120px.
        layGoodsTop.goodsLocationRl.post(() -> {
            final int[] locations = new int[2];
            layGoodsTop.goodsLocationRl.getLocationInWindow(locations);
            lp.leftMargin = locations[0] - CommonUtils.dip2px(WgApp.app.getApp(), 60);
            layGoodsTop.rlPopup.requestLayout();
        });
        if (listener != null) {
            listener.showLocationTip();
        }
        // Tapping the bubble hides it, persists the flag as false, opens the location dialog,
        // tracks the bubble click and tells the listener to close its tip.
        layGoodsTop.rlPopup.setOnClickListener(v -> {
            layGoodsTop.rlPopup.setVisibility(View.GONE);
            PrefsUtils.savePrefBoolean(WgApp.app.getApp(), KEY_POP_LOCATION_IS_FiRST, false);
            try {
                Shadow.getService(ICommonService.class).showGoodsLocationDialog(BaseActivity.topActivity(), goodsListBean.getShop_id(),
                        goodsListBean.getGoods_id(), goodsListBean.getUser_icon(), goodsListBean.getShop_name());
            } catch (Exception e) {
                NLog.e("updateLocation", e.getMessage());
            }
            SaStatisticUpload.storeGuideClick(
                    "图文定位（气泡）", "动态详情");
            if (listener != null) {
                listener.closeLocationTip();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Host callbacks: showLocationTip fires when the bubble becomes visible; closeLocationTip
     * fires when the bubble or, on the detail page, the location entry is tapped.
     */
    public interface LocationTipListener {
        void showLocationTip();

        void closeLocationTip();
    }

    /**
     * 刷新私有时间view
     * @param layGoodsTop
     * @param goodsListBean
     */
    private void updatePrivacyView(HomeItemTopLayBinding layGoodsTop,GoodsListBean goodsListBean) {
        // Shown only on the detail page, and only when bizExt, its schedule config and a non-empty
        // operate time are all present; otherwise the line is hidden.
        if (layGoodsTop == null) {
            return;
        }
        try {
            if (!"DYNAMIC_DETAIL_ACTIVITY".equals(fromTag)) {
                layGoodsTop.privateTimePLay.setVisibility(View.GONE);
                return;
            }
            if (goodsListBean == null ||
                    goodsListBean.getBizExt() == null
                    || goodsListBean.getBizExt().getScheduleConfigBean() == null
                    || TextUtils.isEmpty(goodsListBean.getBizExt().getScheduleConfigBean().getOperateTime())) {
                layGoodsTop.privateTimePLay.setVisibility(View.GONE);
                return;
            }
            int operateType = goodsListBean.getBizExt().getScheduleConfigBean().getOperateType();
            StringBuilder builder = new StringBuilder();
            // Text is the operate time with every dash replaced by a slash, then a fixed suffix;
            // operateType 2 selects one ending and any other value selects the other.
            builder.append(goodsListBean.getBizExt().getScheduleConfigBean().getOperateTime().replaceAll("-","/"));
            builder.append("后");
            if (operateType == 2) {
                builder.append("公开");
            } else {
                builder.append("下架");
            }
            layGoodsTop.goodsPrivateTime.setText(builder.toString());
            layGoodsTop.privateTimePLay.setVisibility(View.VISIBLE);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
