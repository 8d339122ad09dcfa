/*
 * Binds one filter option chip: its name comes from getFromName, and its background and text
 * colour follow the item's selected flag. Both are set on every bind, so reused rows never keep a
 * previous item's selected look.
 */
package com.wg.live.view.view.adapter;

import androidx.core.content.ContextCompat;

import com.elronor.mvvm.BaseViewModel;
import com.elronor.wgadapter.provider.WgVmSingleItemProvider;
import com.wg.live.view.R;
import com.wg.live.view.databinding.ItemViewLiveSelectionBinding;
import com.wg.live.view.model.bean.LiveSelectionBean;

/**
 * 筛选类型
 */
public class SelectionItem extends WgVmSingleItemProvider<ItemViewLiveSelectionBinding, BaseViewModel, LiveSelectionBean> {

    @Override
    protected void bind(ItemViewLiveSelectionBinding binding, LiveSelectionBean data, int position) {
        binding.tvName.setText(data.getFromName());
        //按选中状态切换背景和字体颜色
        binding.contentLayout.setBackgroundResource(data.isSelected() ? R.drawable.shape_1aff6433_radius_20 : R.drawable.shape_1affffff_radius_20);
        binding.tvName.setTextColor(ContextCompat.getColor(context, data.isSelected() ? R.color._FF6433 : R.color._E0FFFFFF));
    }
}
