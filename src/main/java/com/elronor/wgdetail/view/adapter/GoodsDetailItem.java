/*
 * Binds one goods entry into the dynamic detail item by handing each section to a helper item from
 * the home module: top bar, title, activity tags, images, source functions, prices, pros, extra
 * sources and clue. A full bind draws every section, while a partial bind carrying the countdown
 * payload only redraws prices. Sources after the first go into a nested list whose adapter and
 * provider are built on the first bind and reused afterwards, sharing the sourceList field.
 * Callbacks from the title and pros sections ask the view model to refresh its clue view.
 */
package com.elronor.wgdetail.view.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.base.utils.CommonUtils;
import com.draterex.dragon.bean.GoodsListBean;
import com.draterex.dragon.bean.GoodsSource;
import com.elronor.home.databinding.HomeItemClueBinding;
import com.elronor.home.databinding.HomeItemPricesLayBinding;
import com.elronor.home.databinding.HomeItemTitleLayBinding;
import com.elronor.home.databinding.SourceItemFuncLayBinding;
import com.elronor.home.utils.ClueManager;
import com.elronor.home.view.adapter.GoodsActiveItem;
import com.elronor.home.view.adapter.GoodsImagesItem;
import com.elronor.home.view.adapter.GoodsPricesItem;
import com.elronor.home.view.adapter.GoodsProsItem;
import com.elronor.home.view.adapter.GoodsSourceFuncItem;
import com.elronor.home.view.adapter.GoodsSourceItem;
import com.elronor.home.view.adapter.GoodsTitleItem;
import com.elronor.home.view.adapter.GoodsTopItem;
import com.elronor.shadow.Shadow;
import com.elronor.shadow.callback.NotifyCallBack;
import com.elronor.wgadapter.WgAdapter;
import com.elronor.wgadapter.adapter.WgMultiAdapter;
import com.elronor.wgadapter.provider.WgVmSingleItemProvider;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wgcommon.WgApp;
import com.elronor.wgcommon.databinding.ItemGoodsProsLayBinding;
import com.elronor.wgdetail.R;
import com.elronor.wgdetail.databinding.ItemGoodsDetailBinding;
import com.elronor.wgdetail.vm.DetailViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态详情商品信息界面
 */
public class GoodsDetailItem extends WgVmSingleItemProvider<ItemGoodsDetailBinding, DetailViewModel, GoodsListBean> {
    /**
     * Backing list of the nested source adapter; it is cleared and refilled in place, so the
     * adapter built once keeps seeing the current entries.
     */
    private List<GoodsSource>  sourceList = new ArrayList<>();
    /**
     * Built on the first bind that has sources; later binds only notify it.
     */
    private WgMultiAdapter<GoodsSource> sourceAdapter;
    /**
     * Kept so the newest goods entry can be handed to the nested provider before each refresh.
     */
    private GoodsSourceItem goodsSourceItem;
    @Override
    protected void bind(ItemGoodsDetailBinding binding, GoodsListBean data, int position, List<?> payloads) {
        // No payloads means a full rebind; otherwise only payloads whose string form equals the
        // literal text "R.id.ll_countdown_container" redraw the price section, and every other
        // section is left as it was.
        if (payloads.isEmpty()) {
            bind(binding, data, position);
        } else {
            for (Object payload : payloads) {
                if ("R.id.ll_countdown_container".equals(payload + "")) {
                    displayPrices(binding.pricesLay, data);
                }
            }
        }
    }

    @Override
    protected void bind(ItemGoodsDetailBinding binding, GoodsListBean data, int position) {
        // Root width is forced to match the parent and height to wrap content, replacing any
        // layout params it had.
        binding.getRoot().setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        displayTopLay(binding, data, position);
        displayTitleLay(binding.titleLay, data, position);
        displayActiveList(binding, data);
        displayImageList(binding, data,position);
        displaySourceFuncLay(binding.sourceFuncLay, data);
        displayPrices(binding.pricesLay, data);
        displayGoodsProsLay(binding.goodsProsLay, data, position);
        displaySourceList(binding, data);
        displayClueLay(binding.clueLay,data);
    }

    private void displayTopLay(ItemGoodsDetailBinding binding, GoodsListBean goodsListBean, int position) {
        GoodsTopItem topItem = new GoodsTopItem("DYNAMIC_DETAIL_ACTIVITY");
        binding.topLay.moreBtn.setVisibility(View.GONE);
        // Location tip callbacks pull the content up by 28dp while the tip shows and reset the
        // margin to 0 when it closes; requestLayout applies the new margin. The cast needs
        // llContent's parent to be a RelativeLayout.
        topItem.displayGoodsTopLay(binding.topLay, goodsListBean, position, new GoodsTopItem.LocationTipListener() {
            @Override
            public void showLocationTip() {
                ((RelativeLayout.LayoutParams) binding.llContent.getLayoutParams()).topMargin = -CommonUtils.dip2px(WgApp.app.getApp(), 28.0f);
                binding.llContent.requestLayout();
            }

            @Override
            public void closeLocationTip() {
                ((RelativeLayout.LayoutParams) binding.llContent.getLayoutParams()).topMargin = CommonUtils.dip2px(WgApp.app.getApp(), 0f);
                binding.llContent.requestLayout();
            }
        });
    }

    private void displayTitleLay(HomeItemTitleLayBinding binding, GoodsListBean data, int position) {
        GoodsTitleItem goodsTitleItem = new GoodsTitleItem("DYNAMIC_DETAIL_ACTIVITY");
        goodsTitleItem.displayGoodsTitleLay(binding, data, "", position);
        // Title changes refresh the clue view only when a view model is attached.
        goodsTitleItem.setNotifyCallBack(object -> {
            if (viewModel != null) {
                viewModel.notifyClueView();
            }
        });

    }

    private void displayActiveList(ItemGoodsDetailBinding binding, GoodsListBean data) {
        new GoodsActiveItem().displayActiveList(binding.activeList, data);
    }

    private void displayImageList(ItemGoodsDetailBinding binding, GoodsListBean data,int position) {
        // viewModel must be set here, since its configuration flag is read without a null check.
        new GoodsImagesItem("DYNAMIC_DETAIL_ACTIVITY").displayImageList(binding.linkLay, binding.imagesLay, data, viewModel.isConfigurationChangedNotify,position);
    }

    private void displaySourceFuncLay(SourceItemFuncLayBinding binding, GoodsListBean data) {
        // Index 0 of the source list feeds this function bar, and the remaining sources go to the
        // nested list in displaySourceList; the listener's callbacks do nothing.
        if (data.hasSource()) {
            binding.getRoot().setVisibility(View.VISIBLE);
            GoodsSourceFuncItem goodsSourceFuncItem = new GoodsSourceFuncItem();
            goodsSourceFuncItem.displaySourceFuncLay(binding, data, data.getSourceList().get(0), -1, new GoodsSourceFuncItem.OnSourceFuncListener() {
                @Override
                public void notifyItemChanged(int position) {

                }

                @Override
                public void onDeleteSuc() {

                }
            });
        } else {
            binding.getRoot().setVisibility(View.GONE);
        }
    }

    private void displayPrices(HomeItemPricesLayBinding binding, GoodsListBean data) {
        new GoodsPricesItem("DYNAMIC_DETAIL_ACTIVITY").displayPrice(binding, data, 0);
    }

    private void displaySourceList(ItemGoodsDetailBinding binding, GoodsListBean data) {
        if(data.hasSource()){
            binding.rvSource.setVisibility(View.VISIBLE);
            sourceList.clear();
            // Starts at 1 because index 0 is shown in the function bar: with 3 sources, sourceList
            // holds entries 1 and 2, and with a single source the nested list is visible but
            // empty.
            for(int i=1;i<data.getSourceList().size();i++){
                GoodsSource goodsSource = data.getSourceList().get(i);
                sourceList.add(goodsSource);
            }
            // Reuse path: give the provider the new entry and refresh, since sourceList was
            // already refilled in place.
            if(sourceAdapter != null){
                if(goodsSourceItem != null){
                    goodsSourceItem.setGoodsListBean(data);
                }
                sourceAdapter.notifyDataSetChanged();
            }else{
                goodsSourceItem = new GoodsSourceItem();
                goodsSourceItem.setGoodsListBean(data);
                // The configuration flag is assigned to the provider only here, when it is first
                // created.
                goodsSourceItem.isConfigurationChangedNotify = viewModel.isConfigurationChangedNotify;
                sourceAdapter = WgAdapter.with(binding.rvSource)
                            .linear(LinearLayoutManager.VERTICAL)
                            .viewModel(viewModel)
                            .addProvider(goodsSourceItem)
                            .adapter(sourceList);
            }
        }else{
            binding.rvSource.setVisibility(View.GONE);
        }
    }

    private void displayGoodsProsLay(ItemGoodsProsLayBinding binding, GoodsListBean data, int position) {
        // A data change reported by the pros section refreshes this item's whole adapter, and a
        // click reported with the stock-number id refreshes the clue view.
        new GoodsProsItem("DYNAMIC_DETAIL_ACTIVITY").displayGoodsProsLay(binding, data, position, new NotifyCallBack() {
            @Override
            public void notifyDataSetChanged() {
                if (getAdapter() != null) {
                    getAdapter().notifyDataSetChanged();
                }
            }

            @Override
            public void onButtonClick(String id){
                // The id arrives as text, so it is compared with the stock-number resource id
                // turned into a string.
                if(!TextUtils.isEmpty(id) && id.equals(R.id.ll_stock_num+"")){
                    if(viewModel != null){
                        viewModel.notifyClueView();
                    }
                }
            }
        });
    }

    private void displayClueLay(HomeItemClueBinding binding,GoodsListBean data){
        // Without a clue the section is hidden and its text cleared; the click listener is still
        // set and passes whatever getClue returns.
        binding.getRoot().setVisibility(data.getClue() != null ? View.VISIBLE : View.GONE);
        binding.tvClue.setText(data.getClue() != null ? data.getClue().getConsultName() : "");
        binding.tvClue.setOnClickListener(v -> {
            ClueManager.getInstance().contactCustomerService(data.getClue(), "APP动态详情页");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public void onClick(ItemGoodsDetailBinding binding, View view, GoodsListBean data, int position) {
        // Only entries of item type 6 react to a click, opening their href in a new web view
        // through the common service.
        if(data.getItemType() == 6){
            Shadow.getService(ICommonService.class).openURLByNewWebView(getContext(), data.getHref());
        }
    }

}
