/*
 * Binds FormatOptionBean items to cells whose look is chosen by the integer state field instead of
 * a flag. State 0 shows the plain name in green on the normal background. State 1 appends " x" to
 * the name and shows it in white on the select background. In both states, taps on format_tag are
 * registered as child clicks for the adapter's listener.
 */
package com.draterex.dragon.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draterex.dragon.R;
import com.draterex.dragon.bean.FormatOptionBean;

import java.util.List;

public class FormatsOptionAdapter extends BaseQuickAdapter<FormatOptionBean, BaseViewHolder> {

    public FormatsOptionAdapter(int layoutResId, @Nullable List<FormatOptionBean> data) {
        super(layoutResId, data);
    }

    public FormatsOptionAdapter(@Nullable List<FormatOptionBean> data) {
        super(data);
    }

    public FormatsOptionAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, FormatOptionBean item) {
        // Only states 0 and 1 are styled; any other value falls to default and leaves the cell as
        // the recycled holder last showed it.
        switch (item.state) {
            case 0:
                helper.setText(R.id.format_tag, item.formatName)
                        .addOnClickListener(R.id.format_tag)
                        .setTextColor(R.id.format_tag, mContext.getResources().getColor(R.color.btn_green));
                helper.itemView.setBackgroundResource(R.drawable.pop_channel_item_bg_normal);
                break;

            case 1:
                // For example, a formatName of "A4" is shown as "A4 x".
                helper.setText(R.id.format_tag, item.formatName + " x")
                        .addOnClickListener(R.id.format_tag)
                        .setTextColor(R.id.format_tag, mContext.getResources().getColor(R.color.white));
                helper.itemView.setBackgroundResource(R.drawable.pop_channel_item_bg_select);

                break;
            default:
                break;
        }
    }
}
