/*
 * Binds one goods cell in an album's preview grid: sizes it square to the grid column, loads the
 * cover, shows the price and opens goods detail on tap. Loading placeholders from FriendsAlbumItem
 * show only the placeholder image.
 */
package com.elronor.search.view.adapter;

import android.text.Layout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.base.utils.CommonUtils;
import com.draterex.base.utils.StringUtil;
import com.elronor.search.R;
import com.elronor.search.databinding.ItemFriendsGoodsBinding;
import com.elronor.search.model.bean.AlbumGoodsBean;
import com.elronor.search.vm.ShopResultViewModel;
import com.elronor.shadow.Shadow;
import com.elronor.shadow.service.IDynamicService;
import com.elronor.wgadapter.provider.WgVmSingleItemProvider;

public class FriendsGoodsItem extends WgVmSingleItemProvider<ItemFriendsGoodsBinding, ShopResultViewModel, AlbumGoodsBean.Item> {

    @Override
    protected void bind(ItemFriendsGoodsBinding binding, AlbumGoodsBean.Item data, int position) {
        int spanCount = 3;
        if (CommonUtils.px2dip(context, CommonUtils.getScreenWidth(context)) > 480) {
            spanCount = 5;
        }
        // Side length splits the screen width after 16dp padding on each side and 8dp gaps between
        // columns. Example: 1080px at density 3 is 360dp, so 3 columns: (1080 - 96 - 48) / 3 =
        // 312px.
        int gridWidth = (CommonUtils.getScreenWidth(context) - CommonUtils.dip2px(context, 16)*2 - CommonUtils.dip2px(context, 8)*(spanCount-1))/spanCount;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, gridWidth);
        params.setMargins(CommonUtils.dip2px(context, 4), 0, CommonUtils.dip2px(context, 4), 0);
        binding.rlGoods.setLayoutParams(params);
        if (data.isLoading()) {
            Glide.with(context)
                    .load(R.drawable.ic_place_holder)
                    .transform(new CenterCrop(), new RoundedCorners(CommonUtils.dip2px(context,8)))
                    .into(binding.ivGoods);
            // Returning here skips the price, video icon and click listener for loading cells.
            return;
        }
        String src = "";
        if (data.getImgs() != null && data.getImgs().size() > 0) {
            src = data.getImgs().get(0);
        }
        // Reset first because the cell view is reused; the icon shows only when the goods has a
        // video URL, whose thumbnail stands in when no image exists.
        binding.ivVideo.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(data.getVideoUrl())) {
            if (TextUtils.isEmpty(src) && !TextUtils.isEmpty(data.getVideoThumbImg())) {
                src = data.getVideoThumbImg();
            }
            binding.ivVideo.setVisibility(View.VISIBLE);
        }
        Glide.with(context)
                .load(src)
                .transform(new CenterCrop(), new RoundedCorners(CommonUtils.dip2px(context,8)))
                .placeholder(R.drawable.ic_place_holder)
                .error(R.drawable.ic_empty_gray)
                .into(binding.ivGoods);
        String priceStr;
        // The optima price wins when present, else the item price; with neither, the price is
        // hidden.
        if (TextUtils.isEmpty(data.getOptimaPrice())) {
            priceStr = data.getItemPrice();
        } else {
            priceStr = data.getOptimaPrice();
        }
        if (TextUtils.isEmpty(priceStr)) {
            binding.tvPrice.setVisibility(View.GONE);
        } else {
            binding.tvPrice.setVisibility(View.VISIBLE);
            String finalPriceStr = String.format("¥%s", StringUtil.splitGetRelativeSizeSpan(StringUtil.splitGetW(priceStr, "~"), "~"));
            binding.tvPrice.setText(finalPriceStr);
            try {
                // A price range that wraps is cut down to its lower bound
                binding.tvPrice.post(() -> {
                    // Read inside the posted task because the layout exists only once the text has
                    // been measured; before that getLayout may return null.
                    Layout layout = binding.tvPrice.getLayout();
                    if (layout != null && layout.getLineCount() > 1 && finalPriceStr.indexOf("~") >= 0) {
                        binding.tvPrice.setText(finalPriceStr.substring(0, finalPriceStr.indexOf("~")));
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        binding.rlGoods.setOnClickListener(v -> {
            // Opens detail with the shop and goods ids, then reports the tap to the view model
            // with index 0.
            Shadow.getService(IDynamicService.class).openGoodsDetail(context, data.getShop_id(), data.getGoods_id(), null);
            viewModel.searchCardClick(0, "好友商品", data.getShop_id(), data.getGoods_id());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }
}
