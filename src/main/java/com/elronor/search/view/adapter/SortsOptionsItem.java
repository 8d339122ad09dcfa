/*
 * Binds one entry of a sort options list: the text uses the _49C167 colour and bold type when the
 * option is selected, and the _1E2028 colour and regular type otherwise.
 */
package com.elronor.search.view.adapter;

import android.graphics.Typeface;

import com.elronor.search.R;
import com.elronor.search.databinding.ItemSortsOptionsBinding;
import com.elronor.search.model.bean.SortsTabBean;
import com.elronor.wgadapter.provider.WgSingleItemProvider;

public class SortsOptionsItem extends WgSingleItemProvider<ItemSortsOptionsBinding, SortsTabBean.Options> {
    @Override
    protected void bind(ItemSortsOptionsBinding binding, SortsTabBean.Options bean, int position) {
        binding.tvSorts.setText(bean.getText());
        binding.tvSorts.setTextColor(bean.isSelect() ? context.getResources().getColor(R.color._49C167) : context.getResources().getColor(R.color._1E2028));
        binding.tvSorts.setTypeface(bean.isSelect() ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }
}
