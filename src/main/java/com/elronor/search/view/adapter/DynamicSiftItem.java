/*
 * Renders one shop chip in the sift list with the same selected and unselected styling as
 * DynamicGroupItem; it has no tap handling of its own.
 */
package com.elronor.search.view.adapter;

import com.elronor.search.R;
import com.elronor.search.databinding.ItemDynamicSiftBinding;
import com.elronor.search.model.bean.AlbumListBean;
import com.elronor.search.vm.SearchSiftViewModel;
import com.elronor.wgadapter.provider.WgVmItemProvider;

public class DynamicSiftItem extends WgVmItemProvider<ItemDynamicSiftBinding , SearchSiftViewModel, AlbumListBean.Shop> {

    @Override
    protected void bind(ItemDynamicSiftBinding binding, AlbumListBean.Shop data, int position) {
        binding.tvItem.setText(data.getShop_name());
        if (data.isSelect()) {
            binding.tvItem.setBackgroundResource(R.drawable.start_btn_selector);
            binding.tvItem.setTextColor(getContext().getResources().getColor(R.color._49C167));
            binding.tvItem.getPaint().setFakeBoldText(true);
        } else {
            binding.tvItem.setBackgroundResource(R.drawable.start_btn_unselector);
            binding.tvItem.setTextColor(getContext().getResources().getColor(R.color._1E2028));
            binding.tvItem.getPaint().setFakeBoldText(false);
        }
    }

    @Override
    protected int getItemType() {
        // The adapter routes rows whose type is AlbumListBean.TYPE_ALBUM_INFO to this provider.
        return AlbumListBean.TYPE_ALBUM_INFO;
    }

}
