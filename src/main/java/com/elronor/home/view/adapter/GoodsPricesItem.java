/*
 * Binds one goods price row of a list item. displayPrice resets the row's views, fills title,
 * image and buy buttons through setGoodsCard, then picks the price label, the group-buy or seckill
 * state and the final price text. It also posts a layout pass that adjusts margins. Seckill state
 * comes from getSecKillInfo, which writes the secKillCode, startTimeStr and secKillStart fields
 * that displayPrice reads right after; displayPrice clears them before each lookup and copies them
 * into locals before a click listener captures them. The reminder button subscribes through
 * saveSubscribeToApp, and getArrPriceHighest, getSkuPriceName and checkPriceEquals compare price
 * strings, including ranges written as low~high, to decide on a struck-through price.
 */
package com.elronor.home.view.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.app.framework.util.PrefsUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.base.utils.StringUtil;
import com.draterex.dragon.MessageObservale.base.MessageObservableUtil;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.bean.GoodsListBean;
import com.draterex.dragon.bean.VipCardPriceBean;
import com.draterex.dragon.goods_config.DistributionRoleData;
import com.draterex.dragon.goods_config.GoodsRemarkPriceBean;
import com.draterex.dragon.goods_config.GroupPriceBean;
import com.draterex.dragon.goods_config.PriceActivityH5Bean;
import com.draterex.dragon.utils.GsonUtils;
import com.draterex.dragon.utils.ScreenUtils;
import com.draterex.dragon.utils.ToastUtils;
import com.elronor.foundation.http.BaseBean;
import com.elronor.foundation.http.HttpCenter;
import com.elronor.foundation.http.core.HttpObserver;
import com.elronor.foundation.http.exception.ApiException;
import com.elronor.home.R;
import com.elronor.home.databinding.HomeItemPricesLayBinding;
import com.elronor.home.model.DynamicApi;
import com.elronor.home.model.TrackUtils;
import com.elronor.home.utils.HomeUtils;
import com.elronor.home.vm.DynamicViewModel;
import com.elronor.search.utils.SearchTrackUtil;
import com.elronor.shadow.Shadow;
import com.elronor.shadow.service.IDynamicService;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wgcommon.WgApp;
import com.elronor.wgcommon.util.ViewClickEffect;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsPricesItem {
    /**
     * The value DYNAMIC_DETAIL_ACTIVITY switches price formatting off the splitGetW path and
     * routes click tracking to TrackUtils.dynamicDetailClick instead of the store or search
     * trackers.
     */
    private final String fromTag; //当前页面的标识
    /**
     * Code of the first type-102 activity found by getSecKillInfo; it is sent as activityCode when
     * the user asks for a seckill reminder.
     */
    private String secKillCode = "";
    /**
     * Held as a decimal string of epoch seconds and sent as startTime in the subscribe request; it
     * stays empty when no start time could be parsed.
     */
    private String startTimeStr = ""; // 秒杀开始时间(秒)
    /**
     * Also stays false when no type-102 config is found or its dates fail to parse, so
     * displayPrice then takes the not-started branch with the reminder button.
     */
    private boolean secKillStart = false; // 秒杀开始

    public GoodsPricesItem(String fromTag) {
        this.fromTag = fromTag;
    }

    /**
     * Must run on the UI thread with a bound row; position is only passed on to search click
     * tracking. Views are reset first so a recycled row does not keep state from the goods it
     * showed before.
     */
    public void displayPrice(HomeItemPricesLayBinding binding, GoodsListBean goodsBean, int position) {

        // Defaults for every view that later branches may hide; the root itself may be hidden
        // again further down when the price permission is 4.
        binding.getRoot().setVisibility(View.VISIBLE);
        binding.tvLinePrice.setVisibility(View.GONE);
        binding.tvLinePrice.setText("");
        binding.llItem.setBackgroundResource(R.drawable.bg_08202f64_8_selector);
        binding.llSecKillContainer.setVisibility(View.GONE);
        binding.rlInfo.setVisibility(View.VISIBLE);
        binding.viewLine.setVisibility(View.GONE);
        binding.tvActRuleDesc.setVisibility(View.VISIBLE);
        binding.pricePrivateIcon.setVisibility(View.VISIBLE);
        binding.priceName.setVisibility(View.VISIBLE);
        binding.lineS.setVisibility(View.VISIBLE);

        // 设置基本商品信息
        setGoodsCard(binding, goodsBean, position);

        //默认可以获得w
        boolean getWFlag = !(!TextUtils.isEmpty(fromTag) && fromTag.equals("DYNAMIC_DETAIL_ACTIVITY"));
        // Prefix used only when the price text is copied to the clipboard; it changes to the
        // member, seckill or member-seckill form below.
        String priceDescPre = "¥";
        // 获取vip活动价展示
        String vipPrice = getVipPrice(goodsBean);
        // An empty vipPrice means no member-card price has the same type as
        // optimaActivityPriceType.
        if (!TextUtils.isEmpty(vipPrice)) {
            binding.priceDesc.setText("会员");
            priceDescPre = "会员: ¥";
        } else {
            binding.priceDesc.setText("");
        }

        // 展示活动价格策略
        String startOfActivityPrice = null;
        // 展示当前价格项
        GoodsListBean.PriceArrBean priceArr = goodsBean.getPriceBean();
        if (priceArr != null) {
            // getWFlag is false only when fromTag equals DYNAMIC_DETAIL_ACTIVITY; every price
            // string in this method uses splitGetW when it is true and splitSetScale otherwise,
            // and this one becomes the rule text under the price.
            startOfActivityPrice = goodsBean.getPriceBmAmountNoSpace(priceArr.priceType, getWFlag);
            // The permission icon shows only for the owner's own album with a non-zero permission;
            // the drawable from getPermissionIcon is set even when the icon stays hidden.
            boolean showPrivatePriceIcon = goodsBean.isIs_my_album() && priceArr.getPermission() != 0;
            binding.pricePrivateIcon.setVisibility(showPrivatePriceIcon ? View.VISIBLE : View.GONE);
            binding.pricePrivateIcon.setImageResource(getPermissionIcon(priceArr.getPermission()));
            binding.priceName.setVisibility(View.VISIBLE);
            binding.priceName.setText(priceArr.getPriceName());
            binding.tvActRuleDesc.setText(startOfActivityPrice);

            // For an own album the item's permission is replaced by the configured permission for
            // this price type, and only that value decides the hide check below.
            int permission = priceArr.getPermission();
            if (goodsBean.isIs_my_album()) {
                permission = Shadow.getService(IDynamicService.class).getGoodsPermissionConfig(goodsBean.isIs_my_album(), priceArr.priceType);
            }
            // 权限为4时整项隐藏
            boolean forbiddenShow = permission == 4;
            // Permission 4 hides the whole row, but the rest of the method still fills the hidden
            // views and sets their listeners.
            binding.getRoot().setVisibility(forbiddenShow ? View.GONE : View.VISIBLE);
        } else {
            // No current price item: icon, name and rule text are cleared so nothing from a
            // previous bind remains.
            binding.pricePrivateIcon.setVisibility(View.GONE);
            binding.priceName.setText("");
            binding.tvActRuleDesc.setText("");
        }
        // Type 101 (group price) overrides the name and rule text set from the price item; the
        // seckill branch runs only when the type is not 101 and there is at least one SKU activity
        // or price activity entry.
        if (goodsBean.optimaActivityPriceType == 101) {
            // 拼团判断
            startOfActivityPrice = goodsBean.getPriceBmAmountNoSpace(goodsBean.optimaActivityPriceType, getWFlag);
            binding.priceName.setText("拼团价");
            binding.priceName.setVisibility(View.VISIBLE);
            binding.pricePrivateIcon.setVisibility(View.GONE);
            binding.tvActRuleDesc.setText(startOfActivityPrice);
        } else if (goodsBean.getSkuPriceActivityMap().size() > 0 || goodsBean.getPriceActivity().size() > 0) { // 有活动价配置, 展示秒杀信息
            binding.llSecKillContainer.setVisibility(View.VISIBLE);
            // Cleared before getSecKillInfo refills them, so values from the previously bound
            // goods do not reach this row when no type-102 activity is found.
            secKillCode = "";
            startTimeStr = "";
            secKillStart = false;
            getSecKillInfo(binding, goodsBean);
            // A running seckill shows a struck-through highest price only when an optima price
            // exists, a highest price is found and the two differ.
            if (secKillStart) {
                if (!TextUtils.isEmpty(goodsBean.optimaPrice)) {
                    // 最高划线价
                    String highestPrice = getArrPriceHighest(goodsBean.getPriceArr(), goodsBean.getSkuPriceMap());
                    if (!TextUtils.isEmpty(highestPrice)) { // 最高划线价不为空
                        // 最高划线价与优选展示价格不一致
                        if (!checkPriceEquals(goodsBean.optimaPrice, highestPrice)) {
                            highestPrice = getWFlag ? StringUtil.splitGetW(highestPrice, "~") : StringUtil.splitSetScale(highestPrice, "~");
                            binding.tvLinePrice.setVisibility(View.VISIBLE);
                            binding.tvLinePrice.setText(String.format("¥%s", StringUtil.splitGetRelativeSizeSpan(highestPrice, "~")));
                            binding.tvLinePrice.getPaint().setAntiAlias(true);//抗锯齿
                            binding.tvLinePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中间划线
                        }
                    }
                }
            } else {
                // 活动价未开始处理
                // 是否设置提醒
                if (goodsBean.isSubcribed()) {
                    // Not started yet: the reminder button mirrors the bean's subscribed flag,
                    // gray without the icon when already set, blue with the icon otherwise.
                    binding.llSecKillNoticeBtnImg.setVisibility(View.GONE);
                    binding.llSecKillNoticeBtnTitle.setText("已设提醒");
                    binding.llSecKillNoticeBtnTitle.setTextColor(ContextCompat.getColor(binding.getRoot().getContext(), R.color._969AA0));
                } else {
                    binding.llSecKillNoticeBtnImg.setVisibility(View.VISIBLE);
                    binding.llSecKillNoticeBtnTitle.setText("提醒我");
                    binding.llSecKillNoticeBtnTitle.setTextColor(ContextCompat.getColor(binding.getRoot().getContext(), R.color._285B9A));
                }
                // Copied into locals because the click runs later, when the fields may already
                // hold another goods' values, and lambdas need effectively final variables.
                String finalSecKillCode = secKillCode;
                String finalStartTimeStr = startTimeStr;
                // An already subscribed bean does nothing on click except the analytics hook;
                // otherwise businessType 2 is sent with the captured seckill code and start
                // seconds.
                binding.llSecKillNoticeBtn.setOnClickListener(v -> {
                    if (!goodsBean.isSubcribed()) {
                        saveSubscribeToApp(goodsBean.getSelfShopId(), goodsBean.getGoods_id(), 2, finalSecKillCode, finalStartTimeStr, () -> {
                            binding.llSecKillNoticeBtnImg.setVisibility(View.GONE);
                            binding.llSecKillNoticeBtnTitle.setText("已设提醒");
                            binding.llSecKillNoticeBtnTitle.setTextColor(ContextCompat.getColor(binding.getRoot().getContext(), R.color._969AA0));
                            // Only after the request succeeds is the bean marked subscribed, a
                            // seckillReminder notice posted, the bean saved as JSON under
                            // js_theme_data and passed to MessageObservableUtil.sendUpdateGoods.
                            goodsBean.setSubcribed(true);
                            Shadow.getService(IDynamicService.class).postNotifyData(goodsBean, "seckillReminder");
                            PrefsUtils.savePrefString(WgApp.app.getApp(), "js_theme_data", GsonUtils.toJson(goodsBean));
                            MessageObservableUtil.sendUpdateGoods(GsonUtils.toJson(goodsBean));
                        });
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
                ViewClickEffect.setAlphaChange(binding.llSecKillNoticeBtn);
            }
        }
        // The divider before the rule text shows only when startOfActivityPrice is non-empty; with
        // no price item and no group price it stays null and the divider hides.
        binding.lineS.setVisibility(TextUtils.isEmpty(startOfActivityPrice) ? View.GONE : View.VISIBLE);
        // 秒杀判断
        if (goodsBean.optimaActivityPriceType == 102) {
            // Type 102 as the chosen price relabels it as seckill or member seckill and hides
            // name, icon, divider and rule text, overriding what the price item or group branch
            // set.
            if (!TextUtils.isEmpty(vipPrice)) {
                binding.priceDesc.setText("会员秒杀 ");
                priceDescPre = "会员秒杀: ¥";
            } else {
                binding.priceDesc.setText("秒杀 ");
                priceDescPre = "秒杀: ¥";
            }
            binding.pricePrivateIcon.setVisibility(View.GONE);
            binding.priceName.setVisibility(View.GONE);
            binding.lineS.setVisibility(View.GONE);
            binding.tvActRuleDesc.setText("");
        }

        // 展示最终价格
        String realPrice = null;
        // The final price falls back in order: optimaPrice, then getPrice, then itemNamePrice;
        // when all are empty realPrice stays null and the info block hides.
        if (!TextUtils.isEmpty(goodsBean.optimaPrice)) { // 优选价
            realPrice = getWFlag ? StringUtil.splitGetW(goodsBean.optimaPrice, "~") : StringUtil.splitSetScale(goodsBean.optimaPrice, "~");
        } else if (!TextUtils.isEmpty(goodsBean.getPrice())) { // 商品原价
            String price = goodsBean.getPrice();
            realPrice = getWFlag ? StringUtil.splitGetW(price, "~") : StringUtil.splitSetScale(price, "~");
        } else if (!TextUtils.isEmpty(goodsBean.itemNamePrice)) {
            String price = goodsBean.itemNamePrice;
            realPrice = getWFlag ? StringUtil.splitGetW(price, "~") : StringUtil.splitSetScale(price, "~");
        }
        if (!TextUtils.isEmpty(realPrice)) {// 价格不为空
            // With a member price, the member price becomes the main price and the regular price
            // is shown struck through beside it through getHeightPriceInSpace.
            if (!TextUtils.isEmpty(vipPrice)) {// 有vip优惠价
                vipPrice = getWFlag ? StringUtil.splitGetW(vipPrice, "~") : StringUtil.splitSetScale(vipPrice, "~");
                binding.realPrice.setText(StringUtil.splitGetRelativeSizeSpan(vipPrice, "~"));
                // 划线价
                binding.tvVipRealPrice.setText(String.format("¥%s", Shadow.getService(ICommonService.class).getHeightPriceInSpace(realPrice)));
                binding.tvVipRealPrice.setVisibility(View.VISIBLE);
                binding.tvVipRealPrice.getPaint().setAntiAlias(true);//抗锯齿
                binding.tvVipRealPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //中间划线
            } else {
                binding.realPrice.setText(StringUtil.splitGetRelativeSizeSpan(realPrice, "~"));
                binding.tvVipRealPrice.setVisibility(View.GONE);
            }

            // The divider between price and seckill block follows the seckill container's
            // visibility, so it appears only when that block is shown.
            binding.viewLine.setVisibility(binding.llSecKillContainer.getVisibility());
        } else {
            binding.rlInfo.setVisibility(View.GONE);
            // With no price, a not-started seckill block is the only content left, so the item
            // switches to the seckill title background.
            if (binding.llSecKillContainer.getVisibility() == View.VISIBLE && !secKillStart) {
                binding.llItem.setBackgroundResource(R.drawable.bg_sec_kill_title);
            }
        }

        // Deferred with post so the widths below are read after the row has been laid out; before
        // layout the views report a width of 0.
        binding.llContent.post(() -> {
            try {
                // 重新计算价格与标题的右边距
                int contentContainerWidth = binding.llContent.getWidth();
                int priceSizeWidth = binding.rlPrice.getWidth();
                int rightBtnWidth = binding.rightBtn.getWidth();
                // The space left beside the price block minus 8dp. Example: content 300px, price
                // 200px and 8dp = 24px at density 3 give 76; a 60px button then sets a right
                // margin of 60, a 90px button a margin of 76.
                int margin = contentContainerWidth - priceSizeWidth - HomeUtils.dip2px(WgApp.app.getApp(), 8);
                LinearLayout.LayoutParams priceLayoutParams = (LinearLayout.LayoutParams) binding.flPriceContainer.getLayoutParams();
                if (margin > 0 && margin >= rightBtnWidth) {
                    priceLayoutParams.setMargins(0, 0, rightBtnWidth, 0);
                } else {
                    priceLayoutParams.setMargins(0, 0, margin, 0);
                }
                binding.flPriceContainer.setLayoutParams(priceLayoutParams);

                LinearLayout.LayoutParams titleLayoutParams = (LinearLayout.LayoutParams) binding.tvTitle.getLayoutParams();
                // The title always reserves the full button width at its end, whatever the price
                // margin became.
                titleLayoutParams.setMarginEnd(rightBtnWidth);
                binding.tvTitle.setLayoutParams(titleLayoutParams);
            } catch (Exception e) {
                // Any failure in the margin pass, such as layout params of another type, is only
                // logged and leaves the previous margins in place.
                e.printStackTrace();

            }
        });

        // Copy for the lambda, since priceDescPre is reassigned above and so is not effectively
        // final.
        String finalPriceDescPre = priceDescPre;
        // Tapping the price copies the visible parts; example: name A, prefix 会员: ¥, price 9.9 and
        // rule text R give "A: 会员: ¥9.9 R".
        binding.flPriceContainer.setOnClickListener(view -> {
            String price = "";
            if (binding.priceName.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(binding.priceName.getText()))
                price += (binding.priceName.getText() + ": ");
            if (binding.realPrice.getVisibility() == View.VISIBLE)
                price += (finalPriceDescPre + binding.realPrice.getText() + " ");
            if (binding.tvActRuleDesc.getVisibility() == View.VISIBLE)
                price += binding.tvActRuleDesc.getText();
            HomeUtils.clipToBoard(price);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    // 设置商品基本信息
    private void setGoodsCard(HomeItemPricesLayBinding binding, GoodsListBean goodsBean, int position) {
        // 商品名称
        String goodsName = "";
        // The subtitle wins over the title; the title view hides when the chosen text is empty.
        if (TextUtils.isEmpty(goodsBean.getSubTitle())) {
            goodsName = goodsBean.getTitle();
        } else {
            goodsName = goodsBean.getSubTitle();
        }
        Context context = binding.getRoot().getContext();
        if (TextUtils.isEmpty(goodsName)) {
            binding.tvTitle.setVisibility(View.GONE);
        } else {
            binding.tvTitle.setText(goodsName);
            binding.tvTitle.setVisibility(View.VISIBLE);
        }
        // 商品图片
        String url = "";
        // The image falls back from the first image URL to the video thumbnail and then to the
        // placeholder drawable, each center-cropped with 3dp rounded corners and DATA disk
        // caching.
        if (goodsBean.getImgs() != null && goodsBean.getImgs().size() > 0 && !TextUtils.isEmpty(goodsBean.getImgs().get(0))) {
            url = goodsBean.getImgs().get(0);
        }
        if (TextUtils.isEmpty(url) && !TextUtils.isEmpty(goodsBean.getVideoThumbImg())) {
            url = goodsBean.getVideoThumbImg();
        }
        if (TextUtils.isEmpty(url)) {
            Glide.with(context).load(R.drawable.ic_goods_placeholder).diskCacheStrategy(DiskCacheStrategy.DATA).transform(new CenterCrop(), new RoundedCorners(ScreenUtils.dip2px(context, 3))).into(binding.ivImg);
        } else {
            Glide.with(context).load(url).placeholder(R.drawable.ic_goods_placeholder).diskCacheStrategy(DiskCacheStrategy.DATA).transform(new CenterCrop(), new RoundedCorners(ScreenUtils.dip2px(context, 3))).into(binding.ivImg);

        }
        // btn按钮展示
        binding.llBuyCar.setVisibility(View.GONE);
        // Purchase is the default button; the branches below either relabel it or swap it for the
        // cart button.
        binding.llPurchase.setVisibility(View.VISIBLE);

        boolean showDistributionRole = goodsBean.getDistributionConfig() != null;
        // Role status comes from DistributionRoleData using whether a distribution config exists,
        // the own-album flag and the agent mark; own-album goods whose status is not ROLE_TYPE_3
        // get an order button.
        int distributionRoleStatus = DistributionRoleData.getDistributionRoleStatus(showDistributionRole, goodsBean.isIs_my_album(), goodsBean.isDistributionAgentMark());
        if (goodsBean.isIs_my_album() && distributionRoleStatus != DistributionRoleData.ROLE_TYPE_3) {
            binding.ivPurchase.setImageResource(R.drawable.ic_home_orders);
            binding.tvPurchase.setText("开单");
        } else if (goodsBean.isShowAddCart()) {
            binding.llBuyCar.setVisibility(View.VISIBLE);
            binding.llPurchase.setVisibility(View.GONE);
        }

        binding.llPurchase.setOnClickListener(v -> {
            // Repeats the bind-time condition with the captured role status: own-album goods open
            // the new-order web page for this goods id, all others get the cart popup labelled 采购.
            if (goodsBean.isIs_my_album() && distributionRoleStatus != DistributionRoleData.ROLE_TYPE_3) {
                // 开单业务
                String url0 = UrlConfig.getPageUrl("#/biz/new_order?from=appNewOrderAuto&newOrderEnrty=1&commodityId=" + goodsBean.getGoods_id());
                Shadow.getService(ICommonService.class).openURLByNewWebView(context, url0);
                // Order clicks are tracked by page: dynamic detail uses its own tracker, every
                // other page the store tracker.
                if (!TextUtils.isEmpty(fromTag) && fromTag.equals("DYNAMIC_DETAIL_ACTIVITY")) {
                    TrackUtils.dynamicDetailClick("开单");
                } else {
                    TrackUtils.storeAppClickTrack("开单");
                }
            } else {
                showAddCartPopup(context, goodsBean, "采购", position);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        binding.llBuyCar.setOnClickListener(v -> {
            showAddCartPopup(context, goodsBean, "加入购物车", position);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        binding.llItem.setOnClickListener(v -> {
            // Tapping anywhere else on the item opens the goods detail page for its shop and goods
            // id.
            Shadow.getService(IDynamicService.class).openGoodsDetailHtml(context, goodsBean.getShop_id(), goodsBean.getGoods_id());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    public static int getPermissionIcon(int permission) {
        // 0 maps to public, 1 to private, 2 and above to partial; negative values fall back to
        // public.
        if (permission == 0) {
            return R.drawable.ic_price_permission_public;
        } else if (permission == 1) {
            return R.drawable.ic_price_permission_private;
        } else if (permission >= 2) {
            return R.drawable.ic_price_permission_part;
        }
        return R.drawable.ic_price_permission_public;
    }

    private void showAddCartPopup(Context context, GoodsListBean goodsBean, String label, int position) {
        // Opens the cart popup, then records the click: the dynamic detail page logs the label,
        // search results log 加购 with the list position, other pages log the label.
        Shadow.getService(IDynamicService.class).toastCartPopupWindow(context, goodsBean);
        if (!TextUtils.isEmpty(fromTag) && fromTag.equals("DYNAMIC_DETAIL_ACTIVITY")) {
            TrackUtils.dynamicDetailClick(label);
        } else {
            if (goodsBean.isFromSearch()) {
                SearchTrackUtil.getInstance().searchCardClick(goodsBean, "加购", position);
            } else {
                TrackUtils.storeAppClickTrack(label);
            }

        }
    }

    // 取vip活动价
    private String getVipPrice(GoodsListBean goodsBean) {
        // Returns the first member-card price whose type equals optimaActivityPriceType, or an
        // empty string when the list is null, empty or has no match.
        if (goodsBean.getVipCardPriceInfoList() != null && goodsBean.getVipCardPriceInfoList().size() > 0) {
            for (int i0 = 0; i0 < goodsBean.getVipCardPriceInfoList().size(); i0++) {
                VipCardPriceBean priceBean = goodsBean.getVipCardPriceInfoList().get(i0);
                int vipPriceType = priceBean.getVipCardPriceType();
                if (goodsBean.optimaActivityPriceType == vipPriceType) {
                    return priceBean.getVipCardPrice();
                }
            }
        }
        return "";
    }

    /**
     * 获取活动秒杀信息配置
     */
    private void getSecKillInfo(HomeItemPricesLayBinding binding, GoodsListBean goodsBean) {
        long startTimeLong;
        long endTimeLong;
        long nowTimeLong;
        // Only the first activity of type 102 is used; the loop breaks after it even when its
        // config parses to null.
        for (int i0 = 0; i0 < goodsBean.getPriceActivity().size(); i0++) {
            GroupPriceBean.PriceActivityBean priceActivityBean = goodsBean.getPriceActivity().get(i0);
            if (priceActivityBean.activityType == 102) {
                // config holds a JSON string that fastjson parses into the seckill config with
                // code and start and end times.
                PriceActivityH5Bean.SecKillConfig secKillConfig = JSON.parseObject(priceActivityBean.config, PriceActivityH5Bean.SecKillConfig.class);
                if (secKillConfig != null) {
                    secKillCode = secKillConfig.code;
                    // Times are parsed in the device time zone; a ParseException is logged and
                    // leaves secKillStart false, so the row shows the not-started state.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    try {
                        nowTimeLong = new Date().getTime() / 1000;
                        Date startTimeDate = sdf.parse(secKillConfig.activityTimeStart);
                        Date endTimeDate = sdf.parse(secKillConfig.activityTimeEnd);
                        // A null Date falls back to the current second, which counts a missing
                        // start as already started and a missing end as ending now.
                        endTimeLong = endTimeDate != null ? endTimeDate.getTime() / 1000 : nowTimeLong;
                        startTimeLong = startTimeDate != null ? startTimeDate.getTime() / 1000 : nowTimeLong;
                        startTimeStr = startTimeLong + "";
                        // 大于0表示还没开始
                        if (startTimeLong - nowTimeLong > 0) {
                            // 秒杀活动未开始, 展示时间, 按钮(设提醒)
                            secKillStart = false;
                            // Start still in the future: show the start text and the reminder
                            // button and hide the countdown.
                            setSecKillStartTime(binding, startTimeDate, startTimeLong, nowTimeLong);
                            binding.tvSecKillStartTime.setVisibility(View.VISIBLE);
                            binding.llSecKillNoticeBtn.setVisibility(View.VISIBLE);
                            binding.llCountdownContainer.setVisibility(View.GONE);
                        } else {
                            // 秒杀进行中, 展示倒计时
                            secKillStart = true;
                            binding.tvSecKillStartTime.setVisibility(View.GONE);
                            binding.llSecKillNoticeBtn.setVisibility(View.GONE);
                            binding.llCountdownContainer.setVisibility(View.VISIBLE);
                            // The countdown flag is true while the end is not in the past; the
                            // countdown is computed once per bind from the current time.
                            goodsBean.setSecKillCountDown(endTimeLong - nowTimeLong >= 0);
                            if (goodsBean.isSecKillCountDown()) {
                                secKillCountDowning(binding, endTimeLong);
                            }
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
        }
    }

    private void setSecKillStartTime(HomeItemPricesLayBinding binding, Date startTimeDate, long startTimeLong, long nowTimeLong) {

        SimpleDateFormat simpleDateFormat0 = new SimpleDateFormat("MM-dd HH:mm");
        SimpleDateFormat dayFormat1 = new SimpleDateFormat("dd");
        long days = 0;
        // days is set only when more than 24 whole hours remain. Example: 108000 s gives 1800
        // minutes, 30 hours and days 1, so the text reads 1天后开始秒杀; with 24 hours or less the text
        // is 今天 when the day of month matches today's, else 1天后.
        long difference = startTimeLong - nowTimeLong;

        if (difference > 0 && difference >= 60) {
            long minutes = difference / 60;
            if (minutes >= 60) {
                long hours1 = minutes / 60;
                if (hours1 > 24) {
                    days = hours1 / 24;
                }
            }
        }
        String startTime = simpleDateFormat0.format(new Date(startTimeDate.getTime())); // 开始时间
        String startTimeStr = "";
        if (days != 0) {
            startTimeStr = days + "天后";
        } else if (dayFormat1.format(startTimeDate.getTime()).equals(dayFormat1.format(new Date().getTime()))) {
            startTimeStr = "今天";
        } else {
            startTimeStr = "1天后";
        }
        startTimeStr = startTimeStr + "开始秒杀";
        // MM-dd HH:mm becomes MM月dd日 HH:mm, and the whole text reads like 今天开始秒杀(MM月dd日 HH:mm).
        startTime = startTime.replace("-", "月").replace(" ", "日 ");
        String startTimeStr2 = String.format("%s(%s)", startTimeStr, startTime);
        binding.tvSecKillStartTime.setText(startTimeStr2);
    }

    /**
     * 秒杀倒计时
     *
     * @param endTimeLong 秒杀结束时间(秒)
     */
    private void secKillCountDowning(HomeItemPricesLayBinding binding, long endTimeLong) {
        long hours = 0;
        long days = 0;
        long minutes = 0;
        long second = 0;
        // Splits the remaining seconds into parts. Example: 90061 s gives 1501 minutes and 1
        // second, then 25 hours and 1 minute, then 1 day and 1 hour, shown as 1, 01, 01, 01.
        // Exactly 24 hours stays as 24 hours with no day, and a past end leaves every part at 0.
        long nowTime = new Date().getTime() / 1000;
        long difference = endTimeLong - nowTime;
        if (difference > 0) {
            if (difference < 60) {
                second = difference;
            } else {
                minutes = difference / 60;
                second = difference % 60;
                if (minutes < 60) {
                    hours = 0;
                    days = 0;
                } else {
                    hours = minutes / 60;
                    minutes = minutes % 60;
                    if (hours > 24) {
                        days = hours / 24;
                        hours = hours % 24;
                    }
                }
            }
        }
        // The day fields show only when at least one whole day remains.
        if (days == 0) {
            binding.tvDays.setVisibility(View.GONE);
            binding.tvDaysStr.setVisibility(View.GONE);
        } else {
            binding.tvDays.setVisibility(View.VISIBLE);
            binding.tvDaysStr.setVisibility(View.VISIBLE);
        }
        binding.tvDays.setText(days + "");
        binding.tvHours.setText(formatTimeWith0(hours));
        binding.tvMini.setText(formatTimeWith0(minutes));
        binding.tvSecond.setText(formatTimeWith0(second));
    }

    private String formatTimeWith0(long time) {
        // Pads single digits: 5 becomes 05 and 12 stays 12.
        return time < 10 ? "0" + time : time + "";
    }

    /**
     * 获取最高划线价
     *
     * @param priceArr
     * @param skuPriceMap
     * @return
     */
    private String getArrPriceHighest(List<GoodsListBean.PriceArrBean> priceArr, HashMap<String, HashMap<Integer, String>> skuPriceMap) {
        // Two passes: the first finds the price type with the highest value among items whose
        // permission is not 1, the second returns that item's value as text or, when its value is
        // 0, the SKU range from getSkuPriceName. With no positive price the result is normally
        // empty.
        if (priceArr == null) return "";
        int index = -1;
        double price = 0;
        for (int i0 = 0; i0 < priceArr.size(); i0++) {
            GoodsRemarkPriceBean bean = priceArr.get(i0);
            if (bean.getPermission() == 1) {
                continue;
            }
            // A value of 0 means the price is kept per SKU; every SKU row of this type is compared
            // against the running maximum.
            if (bean.getValue() == 0) {
                int type = bean.getPriceType();
                for (Map.Entry<String, HashMap<Integer, String>> entry : skuPriceMap.entrySet()) {
                    HashMap<Integer, String> rows = entry.getValue();
                    for (Map.Entry<Integer, String> row : rows.entrySet()) {
                        if (row.getKey() == type) {
                            if (!TextUtils.isEmpty(row.getValue())) {
                                if (Double.parseDouble(row.getValue()) > price) {
                                    index = type;
                                }
                                price = Math.max(Double.parseDouble(row.getValue()), price);
                            }
                        }
                    }
                }
            } else {
                // Only a strictly larger value moves index, so ties keep the earlier type.
                // Example: type 1 at 10 and type 2 at 12 end with index 2 and price 12.
                index = bean.getValue() > price ? bean.getPriceType() : index;
                price = Math.max(bean.getValue(), price);
            }
        }
        for (int i0 = 0; i0 < priceArr.size(); i0++) {
            GoodsRemarkPriceBean bean = priceArr.get(i0);
            // Permission-1 prices are skipped here as in the first pass, so a private price is
            // never returned.
            if (bean.getPermission() == 1) {
                continue;
            }
            if (bean.getPriceType() == index) {
                if (bean.getValue() == 0) {
                    return getSkuPriceName(skuPriceMap, index);
                } else {
                    return String.valueOf(bean.getValue());
                }
            }
        }
        return "";
    }

    /**
     * 返回sku指定价格类型的价格区间
     *
     * @param skuPriceMap
     * @param priceType
     * @return
     */
    public static String getSkuPriceName(HashMap<String, HashMap<Integer, String>> skuPriceMap, int priceType) {
        // Collects the minimum and maximum of one price type across all SKUs. Example: SKU prices
        // 20, 15 and 30 give 15~30 through StringUtil.getPriceName; equal bounds give one price;
        // an empty or null map or no match gives an empty string.
        if (skuPriceMap != null && skuPriceMap.size() > 0) {
            double maxPrice = 0;
            double minPrice = 0;
            for (Map.Entry<String, HashMap<Integer, String>> entry : skuPriceMap.entrySet()) {
                HashMap<Integer, String> value = entry.getValue();
                for (Map.Entry<Integer, String> priceEntry : value.entrySet()) {
                    Integer key = priceEntry.getKey();
                    if (key == priceType) {
                        // 0 marks unset bounds, so the first matching SKU seeds both minimum and
                        // maximum.
                        if (minPrice == 0 && maxPrice == 0) {
                            minPrice = Double.parseDouble(String.valueOf(priceEntry.getValue()));
                            maxPrice = minPrice;
                        }
                        minPrice = Math.min(Double.parseDouble(String.valueOf(priceEntry.getValue())), minPrice);
                        maxPrice = Math.max(Double.parseDouble(String.valueOf(priceEntry.getValue())), maxPrice);
                    }
                }
            }
            if (minPrice != 0 && maxPrice != 0) {
                if (minPrice == maxPrice) {
                    return StringUtil.getPriceName(minPrice);
                } else {
                    return StringUtil.getPriceName(minPrice) + "~" + StringUtil.getPriceName(maxPrice);
                }
            }
            return "";
        } else {
            return "";
        }
    }

    /**
     * 判断价格是否相同
     *
     * @param targetPrice 当前价格
     * @param sourcePrice 目标价格
     * @return
     */
    private boolean checkPriceEquals(String targetPrice, String sourcePrice) {
        // Exact string match first; otherwise two ranges compare both ends numerically and two
        // single prices compare numerically, so 9.90 equals 9.9; a range against a single price is
        // never equal.
        if (targetPrice.equals(sourcePrice)) {
            return true;
        } else {
            if (targetPrice.contains("~") && sourcePrice.contains("~")) {
                String[] array = targetPrice.split("~");
                double price0 = Double.parseDouble(array[0]);
                double price1 = Double.parseDouble(array[1]);

                String[] array1 = sourcePrice.split("~");
                double price2 = Double.parseDouble(array1[0]);
                double price3 = Double.parseDouble(array1[1]);
                return price0 == price2 && price1 == price3;
            } else if (!targetPrice.contains("~") && !sourcePrice.contains("~")) {
                double price0 = Double.parseDouble(targetPrice);
                double price1 = Double.parseDouble(sourcePrice);
                return price0 == price1;
            }
            return false;
        }
    }

    /**
     * 订阅秒杀商品提醒
     *
     * @param albumId
     * @param businessId
     * @param businessType
     * @param activityCode
     * @param startTime
     */
    public void saveSubscribeToApp(String albumId, String businessId, int businessType, String activityCode, String startTime, DynamicViewModel.SubscribeCallback callback) {

        // Sends album id, goods id, business type, activity code and start seconds as one map.
        HashMap<String, Object> map = new HashMap<>();
        map.put("albumId", albumId);
        map.put("businessId", businessId);
        map.put("businessType", businessType);
        map.put("activityCode", activityCode);
        map.put("startTime", startTime);
        HttpCenter.getInstance().requestResponse(HttpCenter.getInstance().getApi(DynamicApi.class).saveSubscribeToApp(map), new HttpObserver<BaseBean>("/marketing/api/v3/templateMsg/saveSubscribeToApp") {
            @Override
            protected void onSuccess(BaseBean appTokenBkBean) {
                // Success shows a toast and only then runs the callback; a failure only shows the
                // error message, so the caller's view and bean stay unchanged.
                ToastUtils.showShort("订阅成功");
                if (callback != null) {
                    callback.success();
                }
            }

            @Override
            protected void onFailure(ApiException e) {
                ToastUtils.showShort(e.getMsg());
            }
        });
    }

}
