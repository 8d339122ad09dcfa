/*
 * Shows one live trend entry as its nickname and message text, read straight from the
 * ILiveTrendsEntity, with no view model, clicks or state.
 */
package com.wg.live.view.view.adapter;

import com.elronor.wgadapter.provider.WgSingleItemProvider;
import com.wg.live.view.databinding.ItemViewLiveTrendsBinding;
import com.wg.live.view.model.bean.ILiveTrendsEntity;

public class LiveTrendsItem extends WgSingleItemProvider<ItemViewLiveTrendsBinding, ILiveTrendsEntity> {

    @Override
    protected void bind(ItemViewLiveTrendsBinding binding, ILiveTrendsEntity data, int position) {

        binding.nicknameTextView.setText(data.getNickname());
        binding.msgTextView.setText(data.getShowMsgText());
    }
}
