/*
 * Fills a fixed panel of four ranking rows inside the live info panel from a sales ranking list,
 * with no adapter involved. updateView maps list indexes 0 to 3 onto the four row bindings and
 * hands each one to bind. bind renders the image, the sales text and the rank badge the same way
 * as the adapter row, and also makes that row visible. A null or empty list hides the whole goods
 * list container instead.
 */
package com.wg.live.view.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.draterex.dragon.bean.GoodsListBean;
import com.draterex.dragon.utils.ImageLoadUtils;
import com.wg.live.view.R;
import com.wg.live.view.databinding.LiveItemGoodsRankingBinding;
import com.wg.live.view.databinding.LiveViewInfoPanelBinding;

import java.util.List;

public class LiveGoodsSalesItem2 {
    /**
     * Nothing happens if the panel binding is null; context is only passed on for image loading.
     */
    public static void updateView(Context context, List<GoodsListBean> salesRankingList, LiveViewInfoPanelBinding liveViewInfoPanelBinding) {
        if (liveViewInfoPanelBinding == null) {
            return;
        }
        if (salesRankingList == null || salesRankingList.size() == 0) {
            liveViewInfoPanelBinding.liveInfoGoodsList.setVisibility(View.GONE);
        } else {
            for (int i = 0; i < salesRankingList.size(); i++) {
                // For index 4 and above the binding stays null, so bind returns early and those
                // items are dropped; for example, a list of six fills rows 1 to 4 only.
                LiveItemGoodsRankingBinding liveItemGoodsRankingBinding = null;
                if (i == 0) {
                    liveItemGoodsRankingBinding = liveViewInfoPanelBinding.liveItemGoodsRanking1;
                } else if (i == 1) {
                    liveItemGoodsRankingBinding = liveViewInfoPanelBinding.liveItemGoodsRanking2;
                } else if (i == 2) {
                    liveItemGoodsRankingBinding = liveViewInfoPanelBinding.liveItemGoodsRanking3;
                } else if (i == 3) {
                    liveItemGoodsRankingBinding = liveViewInfoPanelBinding.liveItemGoodsRanking4;
                }
                bind(context, liveItemGoodsRankingBinding, salesRankingList.get(i), i);
            }
        }
    }

    private static void bind(Context context, LiveItemGoodsRankingBinding binding, GoodsListBean salesBean, int position) {
        // 只有前四个位置有对应的视图
        if (salesBean == null || binding == null) {
            return;
        }

        if (salesBean.getImgs() != null && salesBean.getImgs().size() > 0) {
            ImageLoadUtils.displayRound(context, binding.liveGoodsIm, salesBean.getImgs().get(0), 8);
        } else {
            ImageLoadUtils.displayTopRoundImage(context, binding.liveGoodsIm, R.drawable.icon_live_goods_card_defalut, 8);
        }

        if (!TextUtils.isEmpty(salesBean.getSalesVolume())) {
            binding.liveGoodsSales.setText(salesBean.getSalesVolume());
        } else {
            binding.liveGoodsSales.setText("");
        }
        // A row becomes visible only once it has received data here.
        binding.getRoot().setVisibility(View.VISIBLE);
        // Zero-based index to displayed rank: index 3 shows "4" and gets the shared default
        // background.
        position++;
        binding.liveGoodsNumber.setText(String.valueOf(position));
        if (position == 1) {
            binding.liveGoodsNumber.setBackgroundResource(R.drawable.shape_ff3333_left_top_right_bottom_8);
        } else if (position == 2) {
            binding.liveGoodsNumber.setBackgroundResource(R.drawable.shape_ff6433_left_top_right_bottom_8);
        } else if (position == 3) {
            binding.liveGoodsNumber.setBackgroundResource(R.drawable.shape_ff9933_left_top_right_bottom_8);
        } else {
            binding.liveGoodsNumber.setBackgroundResource(R.drawable.shape_991e2028_left_top_right_bottom_8);
        }

    }
}
