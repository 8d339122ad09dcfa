/*
 * Binds a goods card in the goods search results, showing one cover picture, a media count, a
 * video marker and an add-to-cart icon. Tapping the card hands the bean and its position to the
 * view model to open the goods detail.
 */
package com.elronor.search.view.adapter;

import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.base.utils.CommonUtils;
import com.draterex.dragon.bean.GoodsListBean;
import com.elronor.search.R;
import com.elronor.search.databinding.ItemSearchGoodsPicBinding;
import com.elronor.search.vm.GoodsResultViewModel;
import com.elronor.wgadapter.provider.WgVmSingleItemProvider;

public class SearchGoodsPicItem extends WgVmSingleItemProvider<ItemSearchGoodsPicBinding, GoodsResultViewModel, GoodsListBean> {

    @Override
    protected void bind(ItemSearchGoodsPicBinding binding, GoodsListBean bean, int position) {
        // The cover and count default to an empty URL and 0 when the image list is null or empty.
        String url = "";
        int count = 0;
        if (bean.getImgs() != null && bean.getImgs().size() > 0) {
            url = bean.getImgs().get(0);
            count = bean.getImgs().size();
        }

        // Reset on every bind so that a recycled card does not keep the video marker from an
        // earlier item.
        binding.ivVideo.setVisibility(View.GONE);
        // A video with a thumbnail replaces the cover and counts as one more item: 3 images plus a
        // thumbnail show the thumbnail and "4". A video without a thumbnail shows the marker but
        // keeps the first image and "3".
        if (!TextUtils.isEmpty(bean.getVideoUrl())) {

            if (!TextUtils.isEmpty(bean.getVideoThumbImg())) {
                url = bean.getVideoThumbImg();
                count++;
            }
            binding.ivVideo.setVisibility(View.VISIBLE);
        }
        Glide.with(context).load(url).transform(new CenterCrop(), new RoundedCorners(CommonUtils.dip2px(context, 4))).placeholder(R.drawable.ic_place_holder).error(R.drawable.ic_empty_gray).into(binding.ivGoods);
        binding.tvNum.setText(String.format("%s", count));
        binding.ivBuy.setVisibility(bean.isShowAddCart() ? View.VISIBLE : View.GONE);

        binding.getRoot().setOnClickListener(v -> {
            viewModel.toGoodsDetail(bean, position);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }
}
