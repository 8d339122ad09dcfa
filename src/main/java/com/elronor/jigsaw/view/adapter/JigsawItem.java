/*
 * Binds item type 1, a square card. The card's side depends on the device class. Each bind
 * refreshes the jigsaw layout from the bean and draws the active-price block with a fresh
 * PriceItem. It also shows or hides an optional normal-price row. The bean's showRemoveBtn is
 * copied into its price bean before PriceItem.init reads it. The price unit switches to "/Item"
 * only when translation to English applies and NodeConfig.isIndsite104Open() is true.
 */
package com.elronor.jigsaw.view.adapter;

import android.view.View;

import com.app.framework.util.PrefsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.base.utils.CommonUtils;
import com.draterex.dragon.utils.ImageLoadUtils;
import com.elronor.foundation.service.NodeConfig;
import com.elronor.jigsaw.JigsawOption;
import com.elronor.jigsaw.databinding.ItemJigsawLayoutBinding;
import com.elronor.jigsaw.model.bean.JigsawBean;
import com.elronor.jigsaw.utils.IndsiteUtils;
import com.elronor.wgadapter.provider.WgItemProvider;
import com.elronor.wgcommon.WgApp;

public class JigsawItem extends WgItemProvider<ItemJigsawLayoutBinding, JigsawBean> {
    @Override
    public void bind(ItemJigsawLayoutBinding binding, JigsawBean data, int position) {
        // On tablets the side is JigsawOption.viewWidth minus 42dp; for example, viewWidth 1080 at
        // density 3 gives 1080 - 126 = 954 px. Phones use a fixed 300dp.
        int viewWidth;
        //平板
        if (CommonUtils.isPad(WgApp.app.getApp())) {
            //动态变换
            viewWidth = JigsawOption.viewWidth - CommonUtils.dip2px(WgApp.app.getApp(), 42);
        } else {
            viewWidth = CommonUtils.dip2px(WgApp.app.getApp(), 300);
        }
        binding.cvCardView.getLayoutParams().width = viewWidth;
        binding.cvCardView.getLayoutParams().height = viewWidth;
        binding.jigsawLayout.refreshData(data);
        final boolean translateToEnglish = IndsiteUtils.shouldTranslateToEnglish(data.mShareType, context);
        // A skin bitmap held in the bean is preferred; otherwise the skin loads from skinLink.
        if (data.skinLinkBm != null) {
            binding.priceItem.ivSkin.setImageBitmap(data.skinLinkBm);
        } else {
            ImageLoadUtils.load(getContext(), data.skinLink, binding.priceItem.ivSkin);
        }
        PriceItem priceItem = new PriceItem(getContext());
        // Copied before init so the price block's remove button follows the same showRemoveBtn
        // flag as this card.
        data.getPriceBean().showRemoveBtn = data.showRemoveBtn;
        priceItem.isActivity = data.isActivity;
        priceItem.init(binding.priceItem, data.getPriceBean());
        if (data.showRemoveBtn) {
            binding.priceNormalRemoveBtn.setVisibility(View.VISIBLE);
        } else {
            binding.priceNormalRemoveBtn.setVisibility(View.GONE);
        }
        // showNormalPrice may set the container visibility, but the showNormalPrice flag check
        // below runs afterwards and decides the final state.
        if (data.isNormalPrice()) {
            showNormalPrice(binding, data);
        }
        if (data.showNormalPrice) {
            binding.llNormalPriceContainer.setVisibility(View.VISIBLE);
        } else {
            binding.llNormalPriceContainer.setVisibility(View.GONE);
        }
        // Remove hides the row at once and clears the flag, so later binds keep it hidden.
        binding.priceNormalRemoveBtn.setOnClickListener((View v) -> {
            data.showNormalPrice = false;
            binding.llNormalPriceContainer.setVisibility(View.GONE);
            notifyItemChanged();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        binding.tvNormalPriceType.setText(data.getPriceTag());
        // Both conditions are needed for the English unit; otherwise the price tag stays visible
        // with the other unit label.
        if (translateToEnglish && NodeConfig.isIndsite104Open()) {
            binding.tvNormalPriceType.setVisibility(View.GONE);
            binding.priceItem.priceUnit.setText("/Item");
        } else {
            binding.priceItem.priceUnit.setText("/件");
            binding.tvNormalPriceType.setVisibility(View.VISIBLE);
        }

    }


    /**
     * 显示日常价格
     *
     * @param binding
     * @param data
     */
    private void showNormalPrice(ItemJigsawLayoutBinding binding, JigsawBean data) {
        String currencySymbol;
        // The currency symbol from preferences (default ¥) and the indsite normal price are used
        // only when all three checks pass; otherwise the code uses ¥ and the plain normal price.
        if (NodeConfig.isIndsite104Open() && IndsiteUtils.isIndsiteOpen(context) && IndsiteUtils.isOverseaApp(data.mShareType)) {
            currencySymbol = PrefsUtils.loadPrefString(context, "INDSITE_CURRENCY_SYMBOL", "¥");
            binding.normalRealPriceUnit.setText(currencySymbol);
            setNormalPrice(binding, data.activePrice.getNormalPriceIndsite());
        } else {
            binding.normalRealPriceUnit.setText("¥");
            setNormalPrice(binding, data.activePrice.getNormalPrice());
        }
    }

    private void setNormalPrice(ItemJigsawLayoutBinding binding, String price) {
        // Only the exact string "0.0" hides the row; "0" or "12.50" would show it.
        if (!"0.0".equals(price)) {
            binding.llNormalPriceContainer.setVisibility(View.VISIBLE);
            binding.normalRealPrice.setPrice(price);
        } else {
            binding.llNormalPriceContainer.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getItemType() {
        return 1;
    }
}
