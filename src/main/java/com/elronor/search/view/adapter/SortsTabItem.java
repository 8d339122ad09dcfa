/*
 * Binds one tab of the sort bar: its label, a larger bold style when selected, and an indicator
 * area whose content depends on the tab type.
 */
package com.elronor.search.view.adapter;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import com.elronor.search.R;
import com.elronor.search.databinding.ItemSortsTabBinding;
import com.elronor.search.model.bean.SortsTabBean;
import com.elronor.wgadapter.provider.WgSingleItemProvider;

public class SortsTabItem extends WgSingleItemProvider<ItemSortsTabBinding, SortsTabBean.Tab> {
    @Override
    protected void bind(ItemSortsTabBinding binding, SortsTabBean.Tab bean, int position) {
        // A non-empty selectName is shown instead of the label.
        binding.tvSorts.setText(!TextUtils.isEmpty(bean.getSelectName()) ? bean.getSelectName() : bean.getLabel());
        binding.tvSorts.setSelected(bean.isSelect());
        if (bean.isSelect()) {
            binding.tvSorts.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            binding.tvSorts.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            binding.tvSorts.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            binding.tvSorts.setTypeface(Typeface.DEFAULT);
        }

        // "optionable" tabs show a single down arrow, green when the tab is selected, but only
        // when they have at least two options; with fewer options the area is hidden.
        if (!TextUtils.isEmpty(bean.getType()) && "optionable".equals(bean.getType())) {
            if (bean.getOptions() != null && bean.getOptions().size() >= 2) {
                binding.llUpDown.setVisibility(View.VISIBLE);
                binding.ivDown.setVisibility(View.VISIBLE);
                binding.ivUpDown.setVisibility(View.GONE);
                binding.ivDown.setImageResource(bean.isSelect() ? R.drawable.ic_down_green_16 : R.drawable.ic_down_gray_16);
            } else {
                // INVISIBLE rather than GONE keeps the indicator's space in the layout, so the tab
                // text does not shift between tab types.
                binding.llUpDown.setVisibility(View.INVISIBLE);
            }
        } else if (!TextUtils.isEmpty(bean.getType()) && "sortable".equals(bean.getType())) {
            binding.llUpDown.setVisibility(View.VISIBLE);
            binding.ivDown.setVisibility(View.GONE);
            binding.ivUpDown.setVisibility(View.VISIBLE);
            // "sortable" tabs map sortOrder "asc" to the green up icon and "des" to the green
            // up-down icon. Anything else, including null or empty, gets the gray up-down icon.
            if (!TextUtils.isEmpty(bean.getSortOrder()) && bean.getSortOrder().equals("asc")) {
                binding.ivUpDown.setImageResource(R.drawable.ic_up_green_16);
            } else if (!TextUtils.isEmpty(bean.getSortOrder()) && bean.getSortOrder().equals("des")) {
                binding.ivUpDown.setImageResource(R.drawable.ic_up_down_green_16);
            } else {
                binding.ivUpDown.setImageResource(R.drawable.ic_up_down_gray_16);
            }
        } else {
            // Any other type, or an empty one, hides the indicator area in the same way.
            binding.llUpDown.setVisibility(View.INVISIBLE);
        }
    }
}
