/*
 * Binds one user group chip in the sift list and handles taps on it; selected chips get the
 * highlight background, green text and fake bold.
 */
package com.elronor.search.view.adapter;

import android.view.View;

import com.elronor.search.R;
import com.elronor.search.databinding.ItemDynamicSiftGroupBinding;
import com.elronor.search.model.bean.UserGroupName;
import com.elronor.search.vm.SearchSiftViewModel;
import com.elronor.wgadapter.provider.WgVmSingleItemProvider;

import java.util.List;

public class DynamicGroupItem extends WgVmSingleItemProvider<ItemDynamicSiftGroupBinding , SearchSiftViewModel, UserGroupName> {

    @Override
    protected void bind(ItemDynamicSiftGroupBinding binding, UserGroupName data, int position) {
        binding.tvItem.setText(data.groupName);
        if (data.isSelect) {
            binding.itemLay.setBackgroundResource(R.drawable.start_btn_selector);
            binding.tvItem.setTextColor(getContext().getResources().getColor(R.color._49C167));
            binding.tvItem.getPaint().setFakeBoldText(true);
        } else {
            binding.itemLay.setBackgroundResource(R.drawable.start_btn_unselector);
            binding.tvItem.setTextColor(getContext().getResources().getColor(R.color._1E2028));
            binding.tvItem.getPaint().setFakeBoldText(false);
        }
        // The entry with id 0 is special: it shows the flag icon, and tapping it opens all groups
        // through the view model instead of toggling selection.
        if (data.id == 0) {
            binding.ivFlag.setVisibility(View.VISIBLE);
        } else {
            binding.ivFlag.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(ItemDynamicSiftGroupBinding binding, View v, UserGroupName data, int position) {
        if (getAdapter() == null) {
            return;
        }
        if (data.id == 0) {
            viewModel.showAllUserGroup();
        } else {
            List<UserGroupName> mData = getAdapter().getData();

            // Single choice across the adapter data: the tapped row flips and every other row is
            // cleared. Example: A selected, tap B gives only B selected; tap B again leaves none
            // selected.
            for (int i = 0; i< mData.size(); i++) {
                UserGroupName userGroupName = mData.get(i);
                if (position == i) {
                    userGroupName.isSelect = !userGroupName.isSelect;
                } else {
                    userGroupName.isSelect = false;
                }
            }
        }
        // Redraws every row, since rows other than the tapped one may have changed too.
        getAdapter().notifyDataSetChanged();

    }
}
