/*
 * Renders one row of a picture-quality list and applies the chosen quality when a row is tapped.
 * bind shows title, description and an optional tip, and colours all three with one colour for the
 * checked row and another for the rest. onClick makes the tapped row the checked one and redraws
 * the list. It then sends the quality either straight to the pusher or through the message
 * manager, depending on a flag set from outside, and stores both values in LiveCache.
 */
package com.wg.live.view.view.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.elronor.wgadapter.provider.WgSingleItemProvider;
import com.wg.live.service.manager.LiveMessageManager;
import com.wg.live.service.manager.LivePusherManager;
import com.wg.live.service.model.HelperChangeQuality;
import com.wg.live.service.model.LiveCache;
import com.wg.live.view.databinding.SetQualityItenBinding;
import com.wg.live.view.model.bean.SetQualityBean;

public class SetQualityItem extends WgSingleItemProvider<SetQualityItenBinding, SetQualityBean> {

    /**
     * Set by the owner before taps; false sends a tap to LivePusherManager, true sends it to
     * LiveMessageManager.
     */
    private boolean isStartPush;

    public void setStartPush(boolean startPush) {
        isStartPush = startPush;
    }

    @Override
    protected void bind(SetQualityItenBinding binding, SetQualityBean data, int index) {
        binding.titleTv.setText(data.title);
        binding.descTv.setText(data.desc);
        // A null or empty tip hides the tip view with GONE so it takes no space in the row.
        if (!TextUtils.isEmpty(data.tip)) {
            binding.tipTv.setText(data.tip);
            binding.tipTv.setVisibility(View.VISIBLE);
        } else {
            binding.tipTv.setVisibility(View.GONE);
        }
        // The check mark and the three text colours all follow isCheck, so the marked row is also
        // the coloured one.
        binding.qualityCheckBtn.setVisibility(data.isCheck ? View.VISIBLE : View.GONE);

        binding.tipTv.setTextColor(data.isCheck ? Color.parseColor("#FF6433") : Color.parseColor("#E0FFFFFF"));
        binding.titleTv.setTextColor(data.isCheck ? Color.parseColor("#FF6433") : Color.parseColor("#E0FFFFFF"));
        binding.descTv.setTextColor(data.isCheck ? Color.parseColor("#FF6433") : Color.parseColor("#E0FFFFFF"));
    }

    @Override
    public void onClick(SetQualityItenBinding binding, View view, SetQualityBean data, int index) {
        super.onClick(binding, view, data, index);
        // Without an attached adapter there is no list to update, so a tap does nothing beyond the
        // base handler.
        if (getAdapter() == null) return;

        // Rows are matched by title, not by index, so every row sharing the tapped title becomes
        // checked; a bean with a null title throws here.
        for (SetQualityBean bean : getAdapter().getData()) {
            bean.isCheck = bean.title.equals(data.title);
        }

        // Redraws every row, since the previously checked row can be anywhere in the list.
        getAdapter().notifyDataSetChanged();

        HelperChangeQuality changeQuality = new HelperChangeQuality();
        changeQuality.quality = data.quality;
        changeQuality.imageQuality = data.imageQuality;
        // 未开始推流时直接设置推流画质，否则通过消息切换画质
        if (!isStartPush) {
            LivePusherManager.getInstance().setVideoQuality(changeQuality.quality, changeQuality.imageQuality);
        } else {
            LiveMessageManager.getInstance().changeQuality(changeQuality, null);
        }
        // Cached on either path, so later reads of LiveCache see this selection.
        LiveCache.setQuality(data.quality);
        LiveCache.setImageQuality(data.imageQuality);
    }
}
