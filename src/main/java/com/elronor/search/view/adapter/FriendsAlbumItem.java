/*
 * Binds an album row in friends search results and fills its nested grid of goods previews, drawn
 * by FriendsGoodsItem. Goods not yet fetched are requested from the view model with the row
 * position and shown as loading placeholders until then.
 */
package com.elronor.search.view.adapter;

import android.view.View;

import com.draterex.base.utils.CommonUtils;
import com.elronor.search.databinding.ItemFriendsAlbumBinding;
import com.elronor.search.model.bean.AlbumGoodsBean;
import com.elronor.search.vm.ShopResultViewModel;
import com.elronor.wgadapter.WgAdapter;
import com.elronor.wgadapter.provider.WgVmItemProvider;

import java.util.ArrayList;
import java.util.List;

public class FriendsAlbumItem extends WgVmItemProvider<ItemFriendsAlbumBinding, ShopResultViewModel, AlbumGoodsBean> {

    @Override
    protected void bind(ItemFriendsAlbumBinding binding, AlbumGoodsBean data, int position) {
        List<AlbumGoodsBean.Item> goods = new ArrayList<>();
        // Three columns, or five when the screen is wider than 480dp; FriendsGoodsItem repeats
        // this rule to size its cells.
        int spanCount = 3;
        if (CommonUtils.px2dip(context, CommonUtils.getScreenWidth(context)) > 480) {
            spanCount = 5;
        }
        // A non-zero total with no items means goods are not loaded yet; placeholders number at
        // most spanCount, e.g. total 2 gives 2 and total 10 gives 3 on a three-column screen.
        if (data.getGoodsTotal() != 0 && data.getItems() == null) {
            viewModel.getAlbumInfo(data.getAlbumId(), position);
            for (int i = 0; i < data.getGoodsTotal(); i++) {
                goods.add(new AlbumGoodsBean.Item(true));
                if (goods.size() >= spanCount) {
                    break;
                }
            }
        } else if (data.getItems() != null && data.getItems().size() != 0) {
            for (AlbumGoodsBean.Item item : data.getItems()) {
                goods.add(item);
                if (goods.size() >= spanCount) {
                    break;
                }
            }
        }
        if (goods.size() > 0) {
            binding.rvGoods.setVisibility(View.VISIBLE);
            WgAdapter.with(binding.rvGoods)
                    .viewModel(viewModel)
                    .grid(spanCount)
                    .addProvider(FriendsGoodsItem.class)
                    .adapter(goods)
                    .notifyDataSetChanged();
        } else {
            binding.rvGoods.setVisibility(View.GONE);
        }
        // Only the row at index shopList.size() - 2 drops its divider, e.g. position 8 when the
        // list holds 10 entries.
        if (position == viewModel.shopList.size() - 2) {
            binding.viewLine.setVisibility(View.GONE);
        } else {
            binding.viewLine.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getItemType() {
        return AlbumGoodsBean.TYPE_ALBUM_GOODS;
    }

}
