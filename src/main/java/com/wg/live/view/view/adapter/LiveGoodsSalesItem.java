/*
 * Binds one goods row of a sales ranking list in the pusher live room. It shows the goods' first
 * image or a default card image, the sales volume text, and a rank badge numbered from 1 whose
 * background depends on the rank. The adapter framework calls bind for each row with its
 * zero-based list position.
 */
package com.wg.live.view.view.adapter;

import android.text.TextUtils;

import com.draterex.dragon.bean.GoodsListBean;
import com.draterex.dragon.utils.ImageLoadUtils;
import com.elronor.wgadapter.provider.WgVmSingleItemProvider;
import com.wg.live.view.R;
import com.wg.live.view.databinding.LiveItemGoodsRankingBinding;
import com.wg.live.view.vm.PusherStartLiveRoomViewModel;

public class LiveGoodsSalesItem extends WgVmSingleItemProvider<LiveItemGoodsRankingBinding, PusherStartLiveRoomViewModel, GoodsListBean> {
    @Override
    protected void bind(LiveItemGoodsRankingBinding binding, GoodsListBean salesBean, int position) {
        if (salesBean == null) {
            return;
        }

        // Only the first image is used; a null or empty image list falls back to the bundled
        // default drawable.
        if (salesBean.getImgs() != null && salesBean.getImgs().size() > 0) {
            ImageLoadUtils.displayRound(getContext(), binding.liveGoodsIm, salesBean.getImgs().get(0), 8);
        } else {
            ImageLoadUtils.displayTopRoundImage(context, binding.liveGoodsIm, R.drawable.icon_live_goods_card_defalut, 8);
        }

        if (!TextUtils.isEmpty(salesBean.getSalesVolume())) {
            binding.liveGoodsSales.setText(salesBean.getSalesVolume());
        } else {
            // Rows are reused, so an empty sales value must clear the text left by an earlier
            // item.
            binding.liveGoodsSales.setText("");
        }
        // Converts the zero-based position to the displayed rank, so position 0 shows "1"; ranks 1
        // to 3 get their own backgrounds and every later rank shares the last one.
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
