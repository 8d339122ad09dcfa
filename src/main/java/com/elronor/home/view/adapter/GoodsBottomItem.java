/*
 * Binds the bottom action bar of a goods card: favourite, download, WeChat mini-program share, the
 * main share button and the secondary save/edit button. displayBottomLay is the entry point and
 * must run first, because it stores the Context, adapter and listener that every later handler
 * reads. It calls showDownloadLay and showShareLay, and only then resetBottomLayWidth, which sizes
 * the bar from the visibilities those two set. showSharePopNotice runs after the bar is bound,
 * since it reads the share button's text. A shared PopNoticeManager click flag ties the bubble to
 * refreshShareBtnPopTip, which rebinds every card showing a bubble so all of them hide together.
 */
package com.elronor.home.view.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import com.app.framework.util.PrefsUtils;
import com.hjq.gson.factory.GsonFactory;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.base.utils.StringUtil;
import com.draterex.dragon.Constants;
import com.draterex.dragon.bean.GoodsListBean;
import com.draterex.dragon.bean.PopNoticeItemBean;
import com.draterex.dragon.common.share.CallBack;
import com.draterex.dragon.goods_config.DistributionRoleData;
import com.draterex.dragon.statistic.SaStatisticUpload;
import com.draterex.dragon.utils.JsonUtils;
import com.draterex.dragon.utils.PopNoticeManager;
import com.elronor.floatingwindow.FloatWindow;
import com.elronor.foundation.service.NodeConfig;
import com.elronor.home.R;
import com.elronor.home.databinding.HomeItemBottomLayBinding;
import com.elronor.home.databinding.HomeListItemBinding;
import com.elronor.home.model.TrackUtils;
import com.elronor.home.utils.GoodsSourceFuncUtil;
import com.elronor.home.utils.HomeUtils;
import com.elronor.search.utils.SearchTrackUtil;
import com.elronor.shadow.Shadow;
import com.elronor.shadow.service.IDynamicService;
import com.elronor.wgadapter.adapter.WgMultiAdapter;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wgcommon.WgApp;
import com.elronor.wgcommon.util.ViewClickEffect;
import com.elronor.wgwidget.WgDialog;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关于一键发布展示这块的共同代码进行封装
 */

public class GoodsBottomItem {
    /**
     * Source tag. Only the exact value DYNAMIC_DETAIL_ACTIVITY selects the detail-page tracking
     * and layout; null or any other value takes the list path.
     */
    private final String fromTag;
    /**
     * Taken from the bound view in displayBottomLay. It is cast to LifecycleOwner there and used
     * by every click handler, so no handler works before that call.
     */
    private Context context;
    /**
     * Callback for favourite clicks, and a fallback refresh when no adapter was given. It may be
     * null, and each use checks for that.
     */
    private OnGoodsBottomItemListener onGoodsBottomItemListener;
    /**
     * Optional adapter used to refresh rows by position. When it is null, refreshes go through
     * onGoodsBottomItemListener.notifyItem instead, or do not happen.
     */
    private WgMultiAdapter<GoodsListBean> mAdapter;


    /**
     * Every branch on the source tag compares it with the detail-page constant. The tag is fixed
     * for the instance's life, while the other fields are replaced on each bind.
     */
    public GoodsBottomItem(String fromTag){
        this.fromTag=fromTag;
    }
    /**
     * Called once per bind of a row, so each listener and visibility is set again and nothing
     * carries over from a row the binding showed before. The order inside matters. The WeChat
     * button's visibility is set before showShareLay, and both come before resetBottomLayWidth,
     * which may hide that button again when space is short.
     */
    public void  displayBottomLay(HomeItemBottomLayBinding homeItemBottomLayBinding, WgMultiAdapter<GoodsListBean> mAdapter, GoodsListBean bean, LiveData<Boolean> isCollectLiveData,int position, OnGoodsBottomItemListener onGoodsBottomItemListener){
        context=homeItemBottomLayBinding.getRoot().getContext();
        this.mAdapter = mAdapter;
        this.onGoodsBottomItemListener=onGoodsBottomItemListener;
        // Only logs taps, but giving the root and the share-content area a click listener makes
        // them clickable, so they consume taps instead of passing them to their parent.
        homeItemBottomLayBinding.getRoot().setOnClickListener(v -> SensorsDataAutoTrackHelper.trackViewOnClick(v));
        homeItemBottomLayBinding.shareContentLay.setOnClickListener(v -> SensorsDataAutoTrackHelper.trackViewOnClick(v));
        //是否收藏
        homeItemBottomLayBinding.collectImg.setImageResource(bean.isFavourite() ? R.drawable.home_collect_selected : R.drawable.home_collect_unselect);

        // Calls the listener first, then picks the tracking label from bean.isFavourite() as it
        // reads after goodsCollect returns. Detail pages use the material event, search results
        // skip tracking, and other pages use the store event.
        homeItemBottomLayBinding.collectLay.setOnClickListener(v -> {
            if (this.onGoodsBottomItemListener != null) {
                this.onGoodsBottomItemListener.goodsCollect(bean);
            }
            if (!TextUtils.isEmpty(fromTag) && fromTag.equals("DYNAMIC_DETAIL_ACTIVITY")) {
                TrackUtils.dynamicDetailMaterial("商品",!bean.isFavourite()?"收藏":"取消收藏",bean);
            }else {
                if (!bean.isFromSearch()){
                    TrackUtils.storeAppClickTrack(!bean.isFavourite()?"收藏":"取消收藏");
                }
            }

            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // The observer ignores the emitted value and re-reads bean.isFavourite(), so the bean must
        // already be updated when the LiveData fires. The cast throws ClassCastException if the
        // view's Context is not a LifecycleOwner.
        isCollectLiveData.observe((LifecycleOwner) context, it ->
                homeItemBottomLayBinding.collectImg.setImageResource(bean.isFavourite()?R.drawable.home_collect_selected:R.drawable.home_collect_unselect)
        );

        // Runs before resetBottomLayWidth, because the width calculation counts downloadLay only
        // when it is visible.
        showDownloadLay(homeItemBottomLayBinding,bean,position);

        // Role status comes from three flags: whether a distribution config exists, whether the
        // album is the user's own, and whether the agent mark is set. It is reused by showShareLay
        // so both places agree.
        int distributionRoleStatus = DistributionRoleData.getDistributionRoleStatus(bean.getDistributionConfig() != null, bean.isIs_my_album(), bean.isMyItemDistributionAgentMark());
        // This is the same test showShareLay uses for its help-sell branch, with the own-album
        // check added. The WeChat button is therefore hidden exactly when the main button becomes
        // the help-sell action.
        if (!bean.isIs_my_album() &&distributionRoleStatus == DistributionRoleData.ROLE_TYPE_2 && (bean.getPriceArr()!=null || bean.getCommodityCampaign()!=null) && bean.getDistributionRebateAmounts()!=null && !bean.getDistributionRebateAmounts().isEmpty()){
            homeItemBottomLayBinding.shareWxLay.setVisibility(View.GONE);
        }else {
            homeItemBottomLayBinding.shareWxLay.setVisibility(View.VISIBLE);
        }
        homeItemBottomLayBinding.shareWxLay.setOnClickListener(v -> {
            // The flag defaults to true and is stored only on the other-album path. Own-album
            // shares go straight to shareMiniApp and never use it up.
            boolean isFirstShareWx = PrefsUtils.loadPrefBoolean(context, "FIRST_SHARE_FOR_OTHER_ALBUM", true);
            if (!bean.isIs_my_album() && isFirstShareWx) {
                // The flag is saved before the dialog is shown, so the tip appears at most once
                // even if the dialog is dismissed without tapping the button.
                PrefsUtils.savePrefBoolean(context, "FIRST_SHARE_FOR_OTHER_ALBUM", false);
                String tip = "即将分享此图文给微信好友\n注: 您还可以通过一键转发编辑内容\n转到自己相册再分享";
                SpannableString spannableString = new SpannableString(tip);
                // Bolds characters 22 to 25 of tip. These offsets are tied to the literal above,
                // and setSpan throws if tip is shortened below 26 characters.
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), 22, 26, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                WgDialog wgDialog = new WgDialog.Builder(context)
                        .setTitle("微信分享")
                        .setSubSpanTitle(spannableString)
                        .setRightBtnText("知道了，去分享")
                        .setRightBtnTextColor(context.getResources().getColor(com.elronor.wgfile.R.color._49C167))
                        .setRightBtnClickListener((view, dialog1) -> {
                            // Only the right button continues to the share. Dismissing the dialog
                            // any other way shares nothing.
                            shareMiniApp(bean);
                        }).create();
                wgDialog.show();
            } else {
                shareMiniApp(bean);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Must come before resetBottomLayWidth, because it decides whether saveLay is visible and
        // what the share button says.
        showShareLay(homeItemBottomLayBinding,bean,distributionRoleStatus,position);
        resetBottomLayWidth(homeItemBottomLayBinding, bean);
        setClickEffect(homeItemBottomLayBinding);

    }
    //设置点击效果(透明)
    private void setClickEffect(HomeItemBottomLayBinding binding) {
        // Adds the press transparency effect to the four small buttons. The share view and cart
        // button get it only in the A/B branch of showShareLay.
        ViewClickEffect.setAlphaChange(binding.collectLay, binding.downloadLay, binding.saveLay, binding.shareWxLay);
    }
    /**
     * 根据收藏，下载，编辑，一键分享，微信等元素实际显示的宽度，动态调节按钮的宽度，防止重叠
     */
    private void resetBottomLayWidth(HomeItemBottomLayBinding binding, GoodsListBean bean) {
        //底部可用的宽度：屏幕宽度 - 预留宽度，动态详情和其他页面有所区别
        int canUseMinWidth;
        // The detail page reserves 28dp of screen width. Other pages reserve 53 + 28 = 81dp.
        if (!TextUtils.isEmpty(fromTag) && fromTag.equals("DYNAMIC_DETAIL_ACTIVITY")) {
            canUseMinWidth = HomeUtils.dip2px(context, 28);
        } else {
            canUseMinWidth = HomeUtils.dip2px(context, 53) + HomeUtils.dip2px(context, 28);
        }
        // Worked example on a 360dp-wide list page: 360 − 81 = 279dp usable.
        int canUseWidth = HomeUtils.getScreenWidth(context) - canUseMinWidth;
        // 下面判断各个组件是否显示，再算出他们的显示宽度
        boolean isExpand = false;
        int serviceLayWidth = binding.serviceLay.getVisibility() == View.VISIBLE ? HomeUtils.dip2px(context, 42) : 0;
        int collectWidth = binding.collectLay.getVisibility() == View.VISIBLE ? HomeUtils.dip2px(context, 32) : 0;
        int downloadWidth = binding.downloadLay.getVisibility() == View.VISIBLE ? HomeUtils.dip2px(context, 42) : 0;

        // Uses 52dp instead of 42dp when is_added is set. showShareLay may then label the button
        // with the longer "已转发".
        int saveLayWidth = binding.saveLay.getVisibility() == View.VISIBLE ? HomeUtils.dip2px(context, bean.isIs_added() ? 52 : 42) : 0;
        int shareWxLayWidth = binding.shareWxLay.getVisibility() == View.VISIBLE ? HomeUtils.dip2px(context, 42) : 0;

        // 中间的小车按钮
        int buyCarShow = binding.buyCarBtn.getVisibility() == View.VISIBLE ? HomeUtils.dip2px(context, 52) : 0;

        // The fixed 92 + 10dp covers the share view at full width plus a margin. Example with
        // every part visible and save at 42dp: 42 + 32 + 42 + 42 + 42 + 52 + 102 = 354dp.
        int totalWidth = serviceLayWidth + collectWidth + downloadWidth + saveLayWidth + shareWxLayWidth + buyCarShow + HomeUtils.dip2px(context, 92) + HomeUtils.dip2px(context, 10);
        // Continuing the example: 354 > 279, so the WeChat button goes first and the total drops
        // to 312dp. That is still over 279, so isExpand becomes true.
        if (totalWidth > canUseWidth) {
            //宽度不够时先隐藏微信分享
            totalWidth -= shareWxLayWidth;
            binding.shareWxLay.setVisibility(View.GONE);
        }
        // Despite its name, isExpand being true means the bar still does not fit, and the compact
        // sizing below is applied.
        isExpand = totalWidth > canUseWidth;

        if (isExpand) {
            // Compact mode shrinks the share view by only 2dp and lowers both text sizes by one
            // more point when is_added, leaving room for the wider save button.
            binding.shareView.getLayoutParams().width = HomeUtils.dip2px(context, 90);
            binding.shareBtn.setTextSize(bean.isIs_added() ? 12 : 13);
            binding.shareTime.setTextSize(bean.isIs_added() ? 8 : 9);
        } else {
            // Normal sizes are set explicitly so a compact size left from an earlier bind does not
            // remain.
            binding.shareView.getLayoutParams().width = HomeUtils.dip2px(context, 92);
            binding.shareBtn.setTextSize(14);
            binding.shareTime.setTextSize(10);
        }

        //获取完宽度之后,让其继续onMeasure
        binding.shareView.requestLayout();
    }
    /**
     * Sets the share button's style, its label and time line, and its tap and long-press handlers.
     * Three cases are handled: the user's own album, the help-sell role, and plain forwarding. It
     * also wires saveLay the same way in all three cases.
     */
    private void showShareLay(HomeItemBottomLayBinding binding, GoodsListBean bean,int distributionRoleStatus,int position) {
        // An A/B switch between two visual styles. Both branches set the same cart background,
        // cart icon, text colours and share background, so each bind fully overwrites the previous
        // style.
        if (NodeConfig.isDynamicOneKeyShareAb()) {
            binding.buyCarBtn.setBackgroundResource(R.drawable.buycar_btn_bg_selected2);
            ViewClickEffect.setAlphaChange(binding.shareView, binding.buyCarBtn);
            binding.buycarIcon.setImageResource(R.drawable.ic_home_buycar_btn2);
            binding.shareBtn.setTextColor(binding.getRoot().getResources().getColor(R.color.white));
            binding.shareTime.setTextColor(binding.getRoot().getResources().getColor(R.color._CCFFFFFF));
            binding.shareView.setBackground(context.getResources().getDrawable(R.drawable.share_btn_grey_select2));
        } else {
            binding.buyCarBtn.setBackgroundResource(R.drawable.buycar_btn_selector);
            binding.buycarIcon.setImageResource(R.drawable.ic_home_buycar_btn);
            binding.shareBtn.setTextColor(binding.getRoot().getResources().getColor(R.color._49C167));
            binding.shareTime.setTextColor(binding.getRoot().getResources().getColor(R.color._FF9933));
            binding.shareView.setBackground(context.getResources().getDrawable(R.drawable.share_lay_selector_trans));
        }

        //先隐藏
        binding.saveLay.setVisibility(View.GONE);
        // Resets the save icon, the share-time visibility and the save label to their defaults.
        // The branches below then change only what differs, and nothing from an earlier bind of
        // the same binding remains.
        binding.saveIcon.setImageResource(R.drawable.ic_home_share_btn);
        binding.shareTime.setVisibility(View.VISIBLE);
        binding.saveTv.setText(bean.isIs_added() && !bean.isMyItemDistributionAgentMark() ? "已转发" : "转发");
        //是否显示底部分享时间
        if (!TextUtils.isEmpty(bean.getShare_time())) {
            // share_time takes priority over forwardTime. With neither value present, the time
            // line is hidden.
            binding.shareTime.setText(String.format("%s分享", bean.getShare_time()));
        } else {
            if (!TextUtils.isEmpty(bean.forwardTime)) {
                binding.shareTime.setText(String.format("%s转发", bean.forwardTime));
            } else {
                binding.shareTime.setVisibility(View.GONE);
            }
        }

        if (bean.isIs_my_album()) {
            // For the user's own album, only share_time counts. A forwardTime line set just above
            // is hidden again.
            binding.shareTime.setVisibility(!TextUtils.isEmpty(bean.getShare_time()) ? View.VISIBLE : View.GONE);
            if (!TextUtils.isEmpty(fromTag) && fromTag.equals("DYNAMIC_DETAIL_ACTIVITY")) {
                //通过来源来判断显示哪个
                boolean isHasCloseBatchShare = !PrefsUtils.loadPrefBoolean(WgApp.app.getApp(), "CLOSE_BATCH_SHARE_SOURCES", false);
                binding.shareBtn.setText(bean.hasSource() && isHasCloseBatchShare ? "批量分享" : "一键分享");
            } else {
                binding.shareBtn.setText("一键分享");
            }
            // ROLE_TYPE_1 overrides whichever label was chosen above.
            if (distributionRoleStatus == DistributionRoleData.ROLE_TYPE_1) {
                binding.shareBtn.setText("邀请帮卖");
            }
            binding.shareView.setOnClickListener(v -> {
                // 单点分享按钮
                bean.setOnLongClickAndShareBtnText(false);
                // Records that a distribution share was made, but only when the config carries a
                // distribution type.
                if (bean.getDistributionConfig() != null && bean.getDistributionConfig().distributionType != null)
                    PrefsUtils.savePrefBoolean(context, Constants.APP_FIRST_SHARE_DISTRIBUTION_TAG, true);
                Shadow.getService(IDynamicService.class).showShareDialog(context, bean);
                //通过来源来判断显示哪个
                if (!TextUtils.isEmpty(fromTag) && fromTag.equals("DYNAMIC_DETAIL_ACTIVITY")) {
                    TrackUtils.dynamicDetailMaterial("商品", "一键分享", bean);
                } else {
                    if (bean.isFromSearch()) {
                        // Search results report the click through the search tracker with the row
                        // position. Other non-detail pages use the store event.
                        SearchTrackUtil.getInstance().searchCardClick(bean,"分享",position);
                    } else {
                        TrackUtils.storeAppClickTrack("一键分享（全部）");
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });

            binding.shareView.setOnLongClickListener(v -> {
                // 长按分享
                bean.setOnLongClickAndShareBtnText(true);
                Shadow.getService(IDynamicService.class).showShareDialog(context, bean);
                return true;
            });

        } else {
            // Help-sell case: role type 2, a price list or campaign, and a non-empty rebate list.
            if (distributionRoleStatus == DistributionRoleData.ROLE_TYPE_2 && (bean.getPriceArr()!=null || bean.getCommodityCampaign()!=null) && bean.getDistributionRebateAmounts()!=null && !bean.getDistributionRebateAmounts().isEmpty()){
                // 帮卖
                binding.shareBtn.setText("立即帮卖");
                binding.saveLay.setVisibility(View.VISIBLE);
                if (!bean.isMyItemDistributionAgentMark()) {
                    // Without the agent mark, the time line shows the help-sell price from
                    // getBmPrice instead of a time, and is hidden when no price is found.
                    String bmPrice = getBmPrice(bean);
                    binding.shareTime.setVisibility(TextUtils.isEmpty(bmPrice) ? View.GONE : View.VISIBLE);
                    binding.shareTime.setText(bmPrice);

                }else {
                    binding.shareBtn.setText("我的帮卖");
                    binding.shareTime.setVisibility(!TextUtils.isEmpty(bean.getShare_time()) ? View.VISIBLE : View.GONE);
                    // The text is set even when share_time is empty; in that case the line is
                    // already hidden.
                    binding.shareTime.setText(String.format("%s帮卖",bean.getShare_time()));

                }

                // Clears a long-press handler that an own-album or forwarding bind may have left
                // on this view.
                binding.shareView.setOnLongClickListener(null);
                binding.shareView.setOnClickListener(v ->{
                    if (bean.isMyItemDistributionAgentMark()){
                        // The label is read at tap time, so toDistribution receives either "立即帮卖"
                        // or "我的帮卖".
                        toDistribution(binding.shareBtn.getText().toString(),bean,position);
                    }else{
                        // For beans without the agent mark, the shop relation status is fetched
                        // first, and toDistribution runs from its callback. The returned state is
                        // not used here.
                        GoodsSourceFuncUtil.getInstance().getRelationStatus(bean.getShop_id(), relationState -> {
                            toDistribution(binding.shareBtn.getText().toString(),bean,position);
                        });

                    }


                    if (bean.isFromSearch()) {
                        SearchTrackUtil.getInstance().searchCardClick(bean,bean.isMyItemDistributionAgentMark() ? "查看我的":"一键帮卖",position);
                    }

                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
            }else {
                // 一键转发
                binding.shareBtn.setText("一键转发");
                //编辑图标
                if (bean.showEditButton) {
                    binding.saveTv.setText("编辑");
                    binding.saveIcon.setImageResource(R.drawable.ic_edit_18);
                    binding.saveLay.setVisibility(View.VISIBLE);
                } else {
                    binding.saveLay.setVisibility(View.GONE);
                }

                binding.shareView.setOnClickListener(v -> {
                    // 单点分享按钮
                    bean.setOnLongClickAndShareBtnText(false);
                    if (!TextUtils.isEmpty(fromTag) && fromTag.equals("DYNAMIC_DETAIL_ACTIVITY")) {
                        TrackUtils.dynamicDetailMaterial("商品", binding.shareBtn.getText().toString(), bean);
                        // The referrer title depends on where the card is shown and is set before
                        // toEditShare receives the bean.
                        bean.setReferrerTitle("动态详情");
                    } else {
                        if (bean.isFromSearch()) {
                            SearchTrackUtil.getInstance().searchCardClick(bean,"转发",position);
                            bean.setReferrerTitle("动态搜索页");
                        } else {
                            bean.setReferrerTitle("相册动态");
                            TrackUtils.storeAppClickTrack("一键转发");
                        }
                    }
                    Shadow.getService(IDynamicService.class).toEditShare(context, binding.shareBtn.getText().toString(), bean);
                    // Called after the edit-share screen is requested, so every bubble on the list
                    // is cleared once a single forward happens.
                    refreshShareBtnPopTip();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });

                //长按统一弹出列表
                binding.shareView.setOnLongClickListener(v -> {
                    // A long press also counts as a forward for the bubble. The flag is then set
                    // true so the dialog opens in long-press mode.
                    refreshShareBtnPopTip();
                    bean.setOnLongClickAndShareBtnText(true);
                    Shadow.getService(IDynamicService.class).showShareDialog(context, bean);
                    //来源判断
                    if (!TextUtils.isEmpty(fromTag) && fromTag.equals("DYNAMIC_DETAIL_ACTIVITY")) {
                        TrackUtils.dynamicDetailMaterial("商品", binding.shareBtn.getText().toString() + "（长按）", bean);
                    } else {
                        if (bean.isFromSearch()) {
                            SearchTrackUtil.getInstance().searchCardClick(bean,"转发",position);
                        } else {
                            TrackUtils.storeAppClickTrack("一键转发（长按）");
                        }
                    }
                    return true;
                });



            }
        }

        // Wired in every case, though the tap reaches only a visible saveLay. It sets the same
        // referrer titles as the forwarding tap and passes the share button's current label to
        // toEditShare.
        binding.saveLay.setOnClickListener(v -> {
            bean.setOnLongClickAndShareBtnText(false);
            //添加引流来源title
            if (!TextUtils.isEmpty(fromTag) && fromTag.equals("DYNAMIC_DETAIL_ACTIVITY")) {
                bean.setReferrerTitle("动态详情");
            } else {
                if (bean.isFromSearch()) {
                    bean.setReferrerTitle("动态搜索页");
                } else {
                    bean.setReferrerTitle("相册动态");
                }
            }
            Shadow.getService(IDynamicService.class).toEditShare(context, binding.shareBtn.getText().toString(), bean);
            // Edit taps are always tracked. Save taps without the edit button are tracked only for
            // search results, and only when the bean is not yet added or carries the agent mark.
            if (bean.showEditButton) {
                //显示编辑的时候统一加编辑埋点
                if (!TextUtils.isEmpty(fromTag) && fromTag.equals("DYNAMIC_DETAIL_ACTIVITY")) {
                    TrackUtils.dynamicDetailMaterial("商品", "编辑", bean);
                } else {
                    if (bean.isFromSearch()) {
                        SearchTrackUtil.getInstance().searchCardClick(bean,"编辑",position);
                    } else {
                        TrackUtils.storeAppClickTrack(bean.isIs_my_album()?"编辑（自己）":"编辑（别人）");
                    }
                }
            }else{
                if (!bean.isIs_added() || bean.isMyItemDistributionAgentMark()){
                    if (bean.isFromSearch()) {
                        SearchTrackUtil.getInstance().searchCardClick(bean,"转发",position);
                    }
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // A long press on saveLay opens the same share dialog as a long press on the share view.
        binding.saveLay.setOnLongClickListener(v -> {
            bean.setOnLongClickAndShareBtnText(true);
            Shadow.getService(IDynamicService.class).showShareDialog(context, bean);
            return true;
        });
    }
    /**
     * Setting the global click flag first makes showSharePopNotice hide the bubble on every later
     * bind.
     */
    private void refreshShareBtnPopTip() {
        //单个转发后，刷新所有显示气泡的条目，否则只刷新自己时其他条目还会弹出来
        PopNoticeManager.setPopNoticeShareBtnClickFlag(true);
        if (mAdapter != null) {
            List<GoodsListBean> listData = mAdapter.getData();
            // Refreshes only the rows whose bean still asks for the bubble, so their rebind hides
            // it.
            for (int i = 0; i < listData.size(); i++) {
                GoodsListBean data = listData.get(i);
                if (data.getShowShareBtnPopTip()) {
                    mAdapter.notifyItemChanged(i);
                }
            }
        } else {
            // Without an adapter, the caller decides what to refresh through notifyItem. With
            // neither adapter nor listener, nothing refreshes.
            if (onGoodsBottomItemListener!=null){
                onGoodsBottomItemListener.notifyItem();
            }

        }
    }
    /**
     * Hides the bubble first, then shows it only when three things hold: the bean asks for it, the
     * share button reads "一键转发" (set by showShareLay, which must therefore have run), and no
     * forward has happened yet. If popIsShow returns null, it stays hidden.
     */
    public boolean showSharePopNotice(HomeListItemBinding binding,GoodsListBean bean,boolean isSharePopShow) {
        binding.llSharePopNotice.setVisibility(View.GONE);
        if (bean.getShowShareBtnPopTip() && binding.bottomLay.shareBtn.getText().toString().contains("一键转发") && !PopNoticeManager.getPopNoticeShareBtnClickFlag()) {
            PopNoticeItemBean popNoticeItemBean = PopNoticeManager.popIsShow(PopNoticeManager.homePageForwardItem);
            if (popNoticeItemBean != null) {
                binding.llSharePopNotice.setVisibility(View.VISIBLE);
                binding.tvContent.setText(popNoticeItemBean.getTipContent());
                // Tapping the bubble sets the click flag, hides it and calls the share view's tap
                // handler. That handler runs refreshShareBtnPopTip, which clears the bubble on the
                // other rows.
                binding.llSharePopNotice.setOnClickListener(v -> {
                    PopNoticeManager.setPopNoticeShareBtnClickFlag(true);
                    binding.llSharePopNotice.setVisibility(View.GONE);
                    //跳转
                    //整个list刷新逻辑在外面统一了，这里直接点击即可
                    binding.bottomLay.shareView.callOnClick();
                    //打点
                    Shadow.getService(ICommonService.class).toastGuideClick("单个转发（气泡）", "相册动态", popNoticeItemBean.getTipContent());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
                //打点
                if (!isSharePopShow) {
                    //曝光只打一次
                    SaStatisticUpload.showBubbleView(popNoticeItemBean.getTipContent());
                    // The flag exists only inside this method, so the caller must store the
                    // returned value and pass it back on the next bind for the exposure to be
                    // logged once.
                    isSharePopShow = true;
                }
                PopNoticeManager.setPopNoticeShareBtnShowFlag(true);
                Shadow.getService(ICommonService.class).toastGuideShow("单个转发（气泡）", "相册动态", popNoticeItemBean.getTipContent());
            }
        }
        return isSharePopShow;
    }
    /**
     * Finds the help-sell amount for one price. First the optima price is tried when optimaPrice
     * is set: its activity type is used when that type is 101, otherwise the priceType of
     * getPriceBean(). If that gives nothing, the price list is scanned.
     */
    private String getBmPrice(GoodsListBean bean) {
        String tag = null;
        GoodsListBean.PriceArrBean priceBeanOptima = bean.getPriceBean();
        if (!TextUtils.isEmpty(bean.optimaPrice)) {
            if (bean.optimaActivityPriceType == 101) {
                tag = bean.getPriceBmAmount(bean.optimaActivityPriceType, true);
            } else {
                tag = priceBeanOptima != null ? bean.getPriceBmAmount(priceBeanOptima.priceType, true) : null;
            }
        }
        if (TextUtils.isEmpty(tag) && bean.getPriceArr() != null) {
            for (GoodsListBean.PriceArrBean priceArrBean : bean.getPriceArr()) {
                // Entries are skipped when they are null or have no price name. The name comes
                // first from the SKU name, then from the value.
                if (priceArrBean == null) {
                    continue;
                }
                String priceName = bean.getSkuPriceName(priceArrBean.getPriceType());
                if (TextUtils.isEmpty(priceName)) {
                    priceName = StringUtil.getPriceName(priceArrBean.getValue());
                }
                if (TextUtils.isEmpty(priceName)) {
                    continue;
                }
                // The entry matching optimaPriceType is used only when the activity type is 101,
                // otherwise it is skipped. Any other entry is tried, and the scan stops at the
                // first non-empty amount.
                if (bean.optimaPriceType == priceArrBean.priceType) {
                    if (bean.optimaActivityPriceType == 101) {
                        tag = bean.getPriceBmAmount(priceArrBean.priceType, true);
                        if (!TextUtils.isEmpty(tag)) {
                            break;
                        }
                    } else {
                        continue;
                    }
                } else {
                    tag = bean.getPriceBmAmount(priceArrBean.priceType, true);
                }
                if (!TextUtils.isEmpty(tag)) {
                    break;
                }
            }
        }
        // A range keeps only its lower end, for example "12.5~20" becomes "12.5". A null or empty
        // tag is returned unchanged.
        if (!TextUtils.isEmpty(tag) && tag.contains("~")) {
            tag = tag.split("~")[0];
        }
        return tag;
    }
    /**
     * Opens the distribution flow with the button label. When it reports back, only the row at
     * position is refreshed, and only if an adapter was given.
     */
    private void toDistribution(String viewText, GoodsListBean bean, int position){
        Shadow.getService(IDynamicService.class).toDistribution(context, viewText, bean, position, distributionState -> {
            if (mAdapter!=null)
                mAdapter.notifyItemChanged(position);
        });

    }

    /**
     * 下载
     */
    private void download(Context mContext, GoodsListBean model, int position) {
        //通过来源来判断显示哪个，下载
        if (!TextUtils.isEmpty(fromTag) && fromTag.equals("DYNAMIC_DETAIL_ACTIVITY")) {
            TrackUtils.dynamicDetailMaterial("商品", "下载", model);
        } else {
            if (model.isFromSearch()) {
                SearchTrackUtil.getInstance().searchCardClick(model,"下载",position);
            } else {
                TrackUtils.storeAppClickTrack("下载");
            }
        }
        GoodsSourceFuncUtil.getInstance().downloadGoods(mContext, model);
        FloatWindow.cancelAll();
    }
    private void showDownloadLay(HomeItemBottomLayBinding bottomLay, GoodsListBean model, int position) {
        // Item type 6 never shows the download button. Any other type shows it when there is at
        // least one image or a video URL.
        if (model.getItemType() == 6) {
            bottomLay.downloadLay.setVisibility(View.GONE);
        } else {
            if ((model.getImgsSrc() != null && !model.getImgsSrc().isEmpty()) || !TextUtils.isEmpty(model.getVideoURL())) {
                bottomLay.downloadLay.setVisibility(View.VISIBLE);
            } else {
                bottomLay.downloadLay.setVisibility(View.GONE);
            }
        }

        bottomLay.downloadLay.setOnClickListener(v -> {
            // Uses the binding's own Context rather than the stored field, but routes through
            // download so the click is tracked by source.
            download(bottomLay.getRoot().getContext(), model, position);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }


    private void shareMiniApp(GoodsListBean model) {
        // The bean is serialised with Gson and then extended: theme_type, a copy of the image list
        // as goods_imgs, and videoImg when a thumbnail exists.
        JSONObject originJsonObject = JsonUtils.getJSONObject(GsonFactory.getSingletonGson().toJson(model));
        JSONArray jsonArray = JsonUtils.getJSONArray();
        if (model.getImgsSrc() != null) {
            for (int i = 0; i < model.getImgsSrc().size(); i++) {
                jsonArray.put(model.getImgsSrc().get(i));
            }
        }
        // If a put throws, the error is only printed. The share still goes ahead with whatever
        // keys were added before the failure.
        try {
            originJsonObject.put("theme_type", model.getThemeType());
            originJsonObject.put("goods_imgs", jsonArray);
            if (!TextUtils.isEmpty(model.getVideoThumbImg())) {
                originJsonObject.put("videoImg", model.getVideoThumbImg());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Shadow.getService(ICommonService.class).shareMiniApp(model, originJsonObject.toString(), new CallBack() {
            @Override
            public void success(Object result, Object other) {

            }

            @Override
            public void failed(Object result, Object other) {

            }
        });
        // Tracking runs straight after the share call without waiting for its callback. The yes/no
        // value reports whether the album is the user's own.
        if (!TextUtils.isEmpty(fromTag) && fromTag.equals("DYNAMIC_DETAIL_ACTIVITY")) {
            TrackUtils.dynamicDetailMaterial("商品", "微信分享", model);
        } else {
            if (model.isFromSearch()) {
                TrackUtils.storeAppClickTrack("微信分享（搜索）", !model.isIs_my_album() ? "否" : "是");
            } else {
                TrackUtils.storeAppClickTrack("微信分享", !model.isIs_my_album() ? "否" : "是");
            }
        }
    }

    /**
     * Host callbacks. goodsCollect handles the favourite toggle, and notifyItem refreshes rows
     * when no adapter was supplied.
     */
    public interface OnGoodsBottomItemListener {
        void goodsCollect(GoodsListBean bean);

        void notifyItem();
    }
}
