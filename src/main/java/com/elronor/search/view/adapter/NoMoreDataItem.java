/*
 * Renders the end-of-list footer for shop results using the shared footer layout: the loading
 * animation view is hidden, and the no-more-data image is shown with the footer text drawable as
 * its background.
 */
package com.elronor.search.view.adapter;

import android.view.View;

import com.elronor.search.R;
import com.elronor.search.model.bean.NoMoreDataBean;
import com.elronor.search.vm.ShopResultViewModel;
import com.elronor.wgadapter.provider.WgVmItemProvider;
import com.elronor.wgcommon.databinding.FooterLoadingLayBinding;

public class NoMoreDataItem extends WgVmItemProvider<FooterLoadingLayBinding, ShopResultViewModel, NoMoreDataBean> {
    @Override
    protected void bind(FooterLoadingLayBinding binding, NoMoreDataBean bean, int position) {
        binding.laIcon.setVisibility(View.GONE);
        binding.ivNoMoreData.setVisibility(View.VISIBLE);
        binding.ivNoMoreData.setBackgroundResource(R.drawable.ic_footer_loading_text);
    }

    @Override
    protected int getItemType() {
        return NoMoreDataBean.TYPE_NO_MORE_DATA;
    }
}
