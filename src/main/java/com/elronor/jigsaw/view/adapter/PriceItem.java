/*
 * Fills the active-price block inside a jigsaw card from a PriceBean. The class is a plain helper
 * that JigsawItem creates on each bind with a Context, setting isActivity before calling init.
 * init sizes the block and skin image as a square, applies the remove button and show flag, then
 * picks one price style in a fixed order: bm price, then group price or activity, then seckill.
 * Every other case hides the block. Each style sets the currency prefix through setPriceUnit. It
 * uses the indsite price only when the node flag, the indsite switch and the oversea share type
 * all hold.
 */
package com.elronor.jigsaw.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.app.framework.util.PrefsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.base.utils.CommonUtils;
import com.elronor.foundation.service.NodeConfig;
import com.elronor.jigsaw.JigsawOption;
import com.elronor.jigsaw.databinding.ItemActivePriceLayoutBinding;
import com.elronor.jigsaw.model.bean.PriceBean;
import com.elronor.jigsaw.utils.IndsiteUtils;
import com.elronor.jigsaw.utils.ScreenUtils;
import com.elronor.wgcommon.WgApp;

public class PriceItem {

    /**
     * Set by the caller before init; when true, the group branch can show the original price with
     * a strike line even if the bean is not a group price.
     */
    public boolean isActivity;
    private Context context;

    public PriceItem(Context context) {
        this.context = context;
    }

    public void init(ItemActivePriceLayoutBinding binding, PriceBean data) {
        // Uses the same width rule as JigsawItem so the block and skin image match the card
        // square.
        int viewWidth;
        //平板
        if (CommonUtils.isPad(WgApp.app.getApp())) {
            //动态变换
            viewWidth = JigsawOption.viewWidth - CommonUtils.dip2px(WgApp.app.getApp(), 42);
        } else {
            viewWidth = CommonUtils.dip2px(WgApp.app.getApp(), 300);
        }
        binding.getRoot().getLayoutParams().width = viewWidth;
        binding.getRoot().getLayoutParams().height = viewWidth;
        binding.ivSkin.getLayoutParams().width = viewWidth;
        binding.ivSkin.getLayoutParams().height = viewWidth;
        //是否显示价格
        if (data.isShow) {
            binding.parent.setVisibility(View.VISIBLE);
        } else {
            binding.parent.setVisibility(View.GONE);
        }

        // Removal flips isShow and hides the block directly without a rebind; the next init hides
        // it again from the flag.
        binding.itemRemoveBtn.setOnClickListener((View v) -> {
            data.isShow = false;
            binding.parent.setVisibility(View.GONE);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        binding.dabaoTag.setText(data.actTypeName);
        binding.tvActRuleDesc.setText(data.actRuleDesc);
        binding.itemRemoveBtn.setVisibility(data.showRemoveBtn ? View.VISIBLE : View.GONE);
        // Order settles overlaps: a bean that is both a bm and a group price shows the bm price,
        // and a normal price alone leaves the block hidden.
        if (data.isBmPrice()) {
            showBmPrice(binding, data);
        } else if (data.isGroupPrice() || isActivity) {
            //设置活动价
            showGroupPrice(binding, data);
        } else {
            if (data.isNormalPrice()) {
                binding.parent.setVisibility(View.GONE);
            } else if (data.isSecKillPrice()) {
                showSecKillPrice(binding, data);
            } else {
                binding.parent.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 显示秒杀价
     *
     * @param binding
     * @param data
     */
    private void showSecKillPrice(ItemActivePriceLayoutBinding binding, PriceBean data) {
        setPriceUnit(binding, data);
        String token = "";
        if (NodeConfig.isIndsite104Open() && IndsiteUtils.isIndsiteOpen(context) && IndsiteUtils.isOverseaApp(data.mShareType)) {
            token = data.activePrice.getSecKillPriceTranslate();
        } else {
            token = data.activePrice.getSecKillPrice();
        }
        // An empty seckill price leaves realPrice with whatever text it already had; the notice
        // then replaces the rule description set in init.
        if (!TextUtils.isEmpty(token)) {
            binding.realPrice.setText(token);
        }
        binding.tvActRuleDesc.setText(data.activePrice.getSecKillNotice());
        binding.realPrice.setVisibility(View.VISIBLE);
        // Seckill hides priceUnit but keeps the currency prefix set in realPriceUnit.
        binding.priceUnit.setVisibility(View.GONE);
    }

    /**
     * 设置前置币种
     */
    private void setPriceUnit(ItemActivePriceLayoutBinding binding, PriceBean data) {
        String currencySymbol = "";
        if (NodeConfig.isIndsite104Open() && IndsiteUtils.isIndsiteOpen(context) && IndsiteUtils.isOverseaApp(data.mShareType)) {
            // Falls back to ¥ when the preference has no stored symbol.
            currencySymbol = PrefsUtils.loadPrefString(context, "INDSITE_CURRENCY_SYMBOL", "¥");
        } else {
            currencySymbol = "¥";
        }
        binding.realPriceUnit.setText(currencySymbol);
    }

    /**
     * 设置拼团价
     *
     * @param binding
     * @param data
     */
    private void showGroupPrice(ItemActivePriceLayoutBinding binding, PriceBean data) {
        // This check reads activePrice.isGroupPrice rather than the bean's own flag, so a bean
        // routed here only by isActivity takes the second branch.
        if (data.activePrice.isGroupPrice()) {
            setPriceUnit(binding, data);
            String minPrice = "";
            if (NodeConfig.isIndsite104Open() && IndsiteUtils.isIndsiteOpen(context) && IndsiteUtils.isOverseaApp(data.mShareType)) {
                minPrice = data.activePrice.getPriceSectionMin(data.activePrice.getGroupPriceIndsite());
            } else {
                minPrice = data.activePrice.getPriceSectionMin(data.activePrice.getGroupPrice());
            }
            binding.realPrice.setText(minPrice);
        } else if (isActivity) {
            setPriceUnit(binding, data);
            String minPrice = "";
            if (NodeConfig.isIndsite104Open() && IndsiteUtils.isIndsiteOpen(context) && IndsiteUtils.isOverseaApp(data.mShareType)) {
                minPrice = data.activePrice.getPriceSectionMin(data.activePrice.getOriPriceIndsite());
            } else {
                minPrice = data.activePrice.getPriceSectionMin(data.activePrice.getOriPrice());
            }
            // The strike line width grows with the price text as (length + 4) × 10dp, with a
            // height of 2dp; for "99.9" that is 8 × 10dp = 80dp, centred in the parent.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((minPrice.length() + 4) * ScreenUtils.dp2px(context, 10), ScreenUtils.dp2px(context, 2));
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            binding.vPriceLine.setLayoutParams(layoutParams);
            binding.vPriceLine.setVisibility(View.VISIBLE);
            binding.realPrice.setText(minPrice);
        }
        // realPrice is made visible even when neither branch above set its text.
        binding.realPrice.setVisibility(View.VISIBLE);
    }

    private void showBmPrice(ItemActivePriceLayoutBinding binding, PriceBean data) {
        setPriceUnit(binding, data);
        String maxPrice = "";
        if (NodeConfig.isIndsite104Open() && IndsiteUtils.isIndsiteOpen(context) && IndsiteUtils.isOverseaApp(data.mShareType)) {
            // The bm style shows the section minimum that getPriceSectionMin returns for the bm
            // price, stored in maxPrice.
            maxPrice = data.activePrice.getPriceSectionMin(data.activePrice.getBmPriceTranslate());
        } else {
            maxPrice = data.activePrice.getPriceSectionMin(data.activePrice.getBmPrice());
        }
        binding.realPrice.setText(maxPrice);
        binding.realPrice.setVisibility(View.VISIBLE);
    }


}
