/*
 * Binds a video entry into the completed-content row: the title, the duration scaled by 1000 and
 * formatted, and a fixed play-circle image; no click handling is set.
 */
package com.elronor.video.view.adapter;

import com.draterex.base.utils.CommonUtils;
import com.elronor.video.R;
import com.elronor.video.databinding.ItemVideoCompleteContentBinding;
import com.elronor.video.model.bean.FloatVideoBean;
import com.elronor.wgadapter.provider.WgSingleItemProvider;

public class VideoOtherItem extends WgSingleItemProvider<ItemVideoCompleteContentBinding, FloatVideoBean> {


    @Override
    protected void bind(ItemVideoCompleteContentBinding binding, FloatVideoBean o, int position) {
        binding.videoCompleteContentTitle.setText(o.getTitle());
        String durationTime = CommonUtils.transformationDate(o.getDuration() * 1000);
        binding.videoCompleteContentTotal.setText(durationTime);
        // The image is set on every bind, whatever the item's state.
        binding.videoCompleteContentPlay.setImageResource(R.drawable.video_play_circle);
    }
}
