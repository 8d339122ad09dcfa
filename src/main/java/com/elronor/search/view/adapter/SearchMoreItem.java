/*
 * Binds the pagination footer of the goods results. While binding, it writes the view model's
 * loadMoreType, which the footer's click handler later reads to decide whether to call loadMore.
 */
package com.elronor.search.view.adapter;

import android.text.TextUtils;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.elronor.search.R;
import com.elronor.search.databinding.ItemSearchMoreBinding;
import com.elronor.search.model.bean.SearchGoodsBean;
import com.elronor.search.vm.GoodsResultViewModel;
import com.elronor.wgadapter.provider.WgVmItemProvider;

public class SearchMoreItem extends WgVmItemProvider<ItemSearchMoreBinding, GoodsResultViewModel, SearchGoodsBean.Pagination> {
    @Override
    protected void bind(ItemSearchMoreBinding binding, SearchGoodsBean.Pagination bean, int position) {
        // The checks run in order, so the load-more button wins over the load-longer one. When
        // neither button shows and isIsLoadMore is true, loadMoreType and the image keep their
        // values from the previous bind.
        if (bean.isShowLoadMoreButton()) {
            viewModel.loadMoreType = viewModel.TYPE_LOAD_MORE;
            binding.ivNoMoreData.setImageResource(R.drawable.ic_footer_load_more);
        } else if (bean.isShowLoadLongerButton()) {
            viewModel.loadMoreType = viewModel.TYPE_LOAD_LONGER;
            binding.ivNoMoreData.setImageResource(R.drawable.ic_footer_load_longer);
        } else if (!bean.isIsLoadMore()) {
            viewModel.loadMoreType = "";
            binding.ivNoMoreData.setImageResource(R.drawable.ic_footer_loading_text);
        }

        binding.llItem.setOnClickListener(view -> {
            // When loadMoreType is empty, a tap is only tracked and nothing is loaded.
            if (!TextUtils.isEmpty(viewModel.loadMoreType)) {
                viewModel.loadMore();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    @Override
    protected int getItemType() {
        return 2;
    }
}
