/*
 * Binds each FormatOptionBean to a list cell, showing its formatName and styling the cell by its
 * isSelect flag. Taps on the format_tag view are registered as child clicks, so whoever sets the
 * adapter's child-click listener handles selection and any refresh.
 */
package com.draterex.dragon.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draterex.dragon.R;
import com.draterex.dragon.bean.FormatOptionBean;

import java.util.List;

public class FormatsContainerAdapter extends BaseQuickAdapter<FormatOptionBean, BaseViewHolder> {

    public FormatsContainerAdapter(int layoutResId, @Nullable List<FormatOptionBean> data) {
        super(layoutResId, data);
    }

    public FormatsContainerAdapter(@Nullable List<FormatOptionBean> data) {
        super(data);
    }

    public FormatsContainerAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, FormatOptionBean item) {
        // Both the background here and the text color below follow isSelect in either branch, so a
        // recycled cell never keeps the previous item's look.
        helper.itemView.setBackgroundResource(
                item.isSelect ?
                        R.drawable.pop_channel_item_bg_normal
                        : R.drawable.pop_channel_item_bg_normal_container);

        helper.setText(R.id.format_tag, item.formatName)
                .setTextColor(R.id.format_tag,
                        item.isSelect ? mContext.getResources().getColor(R.color.btn_green) : Color.parseColor("#222222"))
                .addOnClickListener(R.id.format_tag);
    }
}
