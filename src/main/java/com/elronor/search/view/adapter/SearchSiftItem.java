/*
 * Binds a shop result as a single line of text showing only the shop name; it reports the same
 * item type as FriendsInfoItem, TYPE_ALBUM_INFO.
 */
package com.elronor.search.view.adapter;

import com.elronor.search.databinding.ItemSearchSiftBinding;
import com.elronor.search.model.bean.AlbumListBean;
import com.elronor.search.vm.ShopResultViewModel;
import com.elronor.wgadapter.provider.WgVmItemProvider;

public class SearchSiftItem extends WgVmItemProvider<ItemSearchSiftBinding, ShopResultViewModel, AlbumListBean.Shop> {
    @Override
    protected void bind(ItemSearchSiftBinding binding, AlbumListBean.Shop bean, int position) {
        binding.tvItem.setText(bean.getShop_name());
    }

    @Override
    protected int getItemType() {
        return AlbumListBean.TYPE_ALBUM_INFO;
    }
}
