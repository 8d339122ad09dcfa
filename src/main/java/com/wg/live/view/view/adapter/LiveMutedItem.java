/*
 * Renders one entry of the muted-fans list: the circular avatar, the nickname and the formatted
 * mute time. Its remove button asks the shared ProhibitFansViewModel to save the mute change for
 * that account.
 */
package com.wg.live.view.view.adapter;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.dragon.utils.ImageLoadUtils;
import com.elronor.wgadapter.provider.WgVmSingleItemProvider;
import com.wg.live.view.databinding.ItemViewMutedBinding;
import com.wg.live.view.model.bean.MutedListRsp;
import com.wg.live.view.utils.TimeUtils;
import com.wg.live.view.vm.ProhibitFansViewModel;

public class LiveMutedItem extends WgVmSingleItemProvider<ItemViewMutedBinding, ProhibitFansViewModel, MutedListRsp> {
    @Override
    protected void bind(ItemViewMutedBinding itemViewMutedBinding, MutedListRsp mutedListRsp, final int position) {
        ImageLoadUtils.displayCircle(context, mutedListRsp.getAvatar(), itemViewMutedBinding.ivAvatar);
        itemViewMutedBinding.tvName.setText(mutedListRsp.getNickName());
        itemViewMutedBinding.tvDate.setText(TimeUtils.getDateToString(mutedListRsp.getMutedTime()));
        // The account id and the adapter position are captured at bind time and passed to saveMute
        // on tap, and the click is then reported to the analytics helper.
        itemViewMutedBinding.tvRemove.setOnClickListener(v -> {
            viewModel.saveMute(mutedListRsp.getAccountId(), position);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }
}
