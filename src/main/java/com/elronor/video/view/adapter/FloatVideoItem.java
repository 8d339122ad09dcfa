/*
 * Binds one video entry of a list: the title, the formatted duration, and a playing state that
 * shows the icon, recolors the duration and picks the row background. Row taps go to an optional
 * callback with the adapter position and are then recorded for click analytics.
 */
package com.elronor.video.view.adapter;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.base.utils.CommonUtils;
import com.elronor.video.R;
import com.elronor.video.databinding.ItemVideoContentBinding;
import com.elronor.video.model.bean.FloatVideoBean;
import com.elronor.wgadapter.provider.WgSingleItemProvider;

public class FloatVideoItem extends WgSingleItemProvider<ItemVideoContentBinding, FloatVideoBean> {

    /**
     * Optional; when it is null, row taps are only recorded.
     */
    private OnItemClick onItemClick;

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    @Override
    protected void bind(ItemVideoContentBinding binding, FloatVideoBean o, final int position) {
        binding.videoContentTitle.setText(o.getTitle());
        // The duration is scaled by 1000 before formatting, so a value of 90 is passed as 90000.
        String durationTime = CommonUtils.transformationDate(o.getDuration() * 1000);
        binding.videoContentTotal.setText(durationTime);

        if (o.isPlaying()) {
            binding.videoContentIcon.setVisibility(View.VISIBLE);
            binding.videoContentTotal.setTextColor(ContextCompat.getColor(context, R.color.video_content_isplay));
        } else {
            binding.videoContentIcon.setVisibility(View.GONE);
            binding.videoContentTotal.setTextColor(ContextCompat.getColor(context, R.color.video_content_noplay));
        }
        binding.rlMenuItem.setBackgroundResource(o.isPlaying() ? R.drawable.bg_1affffff_selector : R.drawable.bg_08ffffff_selector);
        // The lambda captures the position given to this bind call, so the callback receives that
        // value until the row is bound again.
        binding.rlMenuItem.setOnClickListener(v -> {
            if (onItemClick != null) {
                onItemClick.onItemClickListener(position);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    public interface OnItemClick {
        public void onItemClickListener(int position);
    }
}
