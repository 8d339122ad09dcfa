/*
 * Binds one goods row of a recycler list, using DynamicViewModel for actions and shared settings.
 * A full bind fills every section in a fixed order through small helper item classes. A partial
 * bind with payloads redraws only the price section, for the countdown payload. Several steps set
 * divider visibility, so the later step wins: displayClueLay runs last and sets lineSpace after
 * displayNotShowToday. Row taps open a web page only for item type 6.
 */
package com.elronor.home.view.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.lb.event.lbbus.WgBus;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.dragon.bean.GoodsListBean;
import com.draterex.dragon.bean.GoodsSource;
import com.draterex.dragon.utils.LoadingManager;
import com.elronor.home.R;
import com.elronor.home.databinding.HomeItemFuncLayBinding;
import com.elronor.home.databinding.HomeItemPricesLayBinding;
import com.elronor.home.databinding.HomeItemTitleLayBinding;
import com.elronor.home.databinding.HomeItemTopLayBinding;
import com.elronor.home.databinding.HomeListItemBinding;
import com.elronor.home.model.TrackUtils;
import com.elronor.home.utils.ClueManager;
import com.elronor.home.view.TabMenuHelper;
import com.elronor.home.vm.DynamicViewModel;
import com.elronor.shadow.Shadow;
import com.elronor.shadow.callback.NotifyCallBack;
import com.elronor.shadow.service.IDynamicService;
import com.elronor.wgadapter.WgAdapter;
import com.elronor.wgadapter.adapter.WgMultiAdapter;
import com.elronor.wgadapter.provider.WgVmSingleItemProvider;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wgcommon.databinding.ItemGoodsProsLayBinding;

import java.util.ArrayList;
import java.util.List;

public class AllGoodsItem extends WgVmSingleItemProvider<HomeListItemBinding, DynamicViewModel, GoodsListBean> {

    /**
     * Carried between rows: each bottom-layout bind passes the current value to showSharePopNotice
     * and stores what it returns. So one row's result affects the next row bound by this provider.
     */
    private boolean showShareBtnFlag;

    @Override protected void bind(@NonNull final HomeListItemBinding binding, final GoodsListBean goods, int position,
        List<?> payloads) {
        // An empty payload list means a full rebind. Otherwise each payload is matched by its
        // string form, and any value other than the countdown id is ignored, leaving the row
        // unchanged.
        if (payloads.isEmpty()) {
            bind(binding, goods, position);
        } else {
            for (Object payload : payloads) {
                switch (String.valueOf(payload)) {
                    case "R.id.ll_countdown_container":
                        displayPrices(binding.pricesLay, goods, position);
                        break;
                }
            }
        }
    }

    @Override public void bind(@NonNull final HomeListItemBinding binding, final GoodsListBean bean, final int i) {
        if (bean.isFromSearch()) {
            // Only search results get a background here, light gray for precise matches and white
            // otherwise; feed rows keep their current background.
            binding.getRoot().setBackgroundColor(Color.parseColor(bean.isPrecise ? "#F8F9FA" : "#ffffff"));
        }
        //顶部
        binding.getRoot().setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        displayTopLay(binding.topLay, bean, i);
        //标题
        displayTitleLay(binding.titleLay, bean, i);
        //活动标签
        displayActiveList(binding, bean);
        //图片列表
        displayImageList(binding, bean, i);
        //价格
        displayPrices(binding.pricesLay, bean, i);
        //商品特点
        displayGoodsProsLay(binding.goodsProsLay, bean, i);
        //商品操作区域
        handleFunctionLay(binding.funcLay, bean, i);
        //接下来不看
        displayNotShowToday(binding, bean, i);
        //底部
        displayBottomLay(binding, bean, i);
        //搜图
        displaySearchPic(binding, bean);
        //线索
        displayClueLay(binding, bean, i);
    }

    private void displayTopLay(HomeItemTopLayBinding topLay, GoodsListBean bean, int i) {
        new GoodsTopItem("").displayGoodsTopLay(topLay, bean, i, null);
        // The more button opens the start menu with this row's shop, goods, star and shield state,
        // and the callbacks below pass choices back to the view model.
        topLay.moreBtn.setOnClickListener(v -> {
            TabMenuHelper.create().setStartMenu(v, bean.isShieldToday, bean.isStar,
                false, bean.getShop_id(), bean.getGoods_id(), false, "相册动态", bean.isOpenPayment() ? "是" : "否",
                new TabMenuHelper.OnStartMenuClick() {
                    @Override public void showMomentsToday(String shopId, boolean isShieldToday, int position) {
                        viewModel.showMomentsToday(shopId, isShieldToday, position);
                    }

                    @Override public void setStarShop(String goodsId) {
                        //收藏
                        viewModel.setStarShop(goodsId);
                        // Flips the local star value right after the request; 1 becomes 0 and any
                        // other value becomes 1. The bean is then posted with the "star" tag so
                        // other views holding it can refresh.
                        bean.isStar = bean.isStar == 1 ? 0 : 1;
                        Shadow.getService(IDynamicService.class).postNotifyData(bean, "star");
                    }

                    @Override public void subscribeShop() {
                    }
                });
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private void displayTitleLay(HomeItemTitleLayBinding titleLay, GoodsListBean bean, int i) {
        new GoodsTitleItem("").displayGoodsTitleLay(titleLay, bean, viewModel.searchKeyWord, i);
    }

    private void displayActiveList(HomeListItemBinding binding, GoodsListBean goods) {
        new GoodsActiveItem().displayActiveList(binding.activeList, goods);
    }

    private void displayImageList(@NonNull HomeListItemBinding binding, @NonNull GoodsListBean goods, int position) {
        //相册链接 相册图片
        new GoodsImagesItem("").displayImageList(binding.linkLay, binding.imagesLay, goods,
            viewModel.isConfigurationChangedNotify, position);
    }

    private void displaySourceList(@NonNull HomeListItemBinding binding, @NonNull GoodsListBean goods) {
        //渠道列表
        if (goods.getSourceList() != null && goods.getSourceList().size() > 1) {
            binding.rvSource.setVisibility(View.VISIBLE);
            List<GoodsSource> newSource = new ArrayList<>();
            for (int i = 1; i < goods.getSourceList().size(); i++) {
                newSource.add(goods.getSourceList().get(i));
            }
            GoodsSourceItem goodsSourceItem = new GoodsSourceItem();
            goodsSourceItem.setGoodsListBean(goods);
            goodsSourceItem.isConfigurationChangedNotify = viewModel.isConfigurationChangedNotify;
            WgAdapter
                .with(binding.rvSource)
                .linear(LinearLayout.VERTICAL)
                .viewModel(viewModel)
                .addProvider(goodsSourceItem)
                .adapter(newSource);
        } else {
            binding.rvSource.setVisibility(View.GONE);
        }
    }

    private void displayPrices(@NonNull HomeItemPricesLayBinding priceLay, @NonNull GoodsListBean goods, int position) {
        new GoodsPricesItem("").displayPrice(priceLay, goods, position);
    }

    private void displayGoodsProsLay(@NonNull ItemGoodsProsLayBinding prosLay, @NonNull GoodsListBean goods,
        int position) {
        new GoodsProsItem().displayGoodsProsLay(prosLay, goods, position, new NotifyCallBack() {
            @Override public void notifyDataSetChanged() {
                // The pros helper calls this to refresh only this row. The adapter check covers a
                // provider not attached to one, and position is the value captured at bind time.
                if (getAdapter() != null) {
                    getAdapter().notifyItemChanged(position);
                }
            }

            @Override public void onButtonClick(String title) {
            }
        });
    }

    private void handleFunctionLay(@NonNull HomeItemFuncLayBinding funcLay, @NonNull GoodsListBean goods, int position) {
        new GoodsFunctionItem("").handleFunctionLay(funcLay, null, goods, position, goodsListBean -> {
        });
    }

    private void displayBottomLay(@NonNull final HomeListItemBinding binding, @NonNull GoodsListBean goods,
        int position) {
        GoodsBottomItem goodsBottomItem = new GoodsBottomItem("");
        showShareBtnFlag = goodsBottomItem.showSharePopNotice(binding, goods, showShareBtnFlag);
        // The adapter is cast to WgMultiAdapter, so this provider must be registered in that
        // adapter type; collect state comes from viewModel.collectGoods.
        goodsBottomItem.displayBottomLay(binding.bottomLay, (WgMultiAdapter) getAdapter(), goods, viewModel.collectGoods,
            position, new GoodsBottomItem.OnGoodsBottomItemListener() {
                @Override public void goodsCollect(GoodsListBean bean) {
                    viewModel.goodsCollect(bean);
                }

                @Override public void notifyItem() {
                    notifyItemChanged();
                }
            });
    }

    private void displayNotShowToday(final HomeListItemBinding binding, final GoodsListBean bean, final int position) {
        // Setting a listener makes the panel root clickable, so taps on it are consumed here and
        // only tracked.
        binding.todayNoShowLay.getRoot().setOnClickListener(v -> SensorsDataAutoTrackHelper.trackViewOnClick(v));
        // The panel shows only while the bean's flag is set and the row has no clue, and never for
        // the user's own album. Its content and loading views are kept opposite each other. The
        // confirm button starts hidden, which also resets the not-show button to the plain
        // background.
        if (bean.todayNotShowFlag && bean.getClue() == null) {
            binding.todayNoShowLay.getRoot().setVisibility(bean.isIs_my_album() ? View.GONE : View.VISIBLE);
            binding.todayNoShowLay.todayNoShowContent.setVisibility(
                bean.isIs_my_album() ? View.GONE : View.VISIBLE);
            binding.todayNoShowLay.loadingLay.setVisibility(
                binding.todayNoShowLay.todayNoShowContent.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            binding.todayNoShowLay.confirmBtn.setVisibility(View.GONE);
            binding.todayNoShowLay.notShowBtn.setBackgroundResource(
                binding.todayNoShowLay.confirmBtn.getVisibility() == View.VISIBLE
                    ? R.drawable.bg_item_16_selected : R.drawable.bg_item_16);
            Shadow.getService(ICommonService.class)
                .displayCircleImage(binding.getRoot().getContext(), bean.getUser_icon(),
                    binding.todayNoShowLay.bottomHead);
            // Each tap toggles the confirm button and keeps the not-show button's selected
            // background in step with it.
            binding.todayNoShowLay.notShowBtn.setOnClickListener(
                v -> {
                    binding.todayNoShowLay.confirmBtn.setVisibility(
                        binding.todayNoShowLay.confirmBtn.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                    binding.todayNoShowLay.notShowBtn.setBackgroundResource(
                        binding.todayNoShowLay.confirmBtn.getVisibility() == View.VISIBLE
                            ? R.drawable.bg_item_16_selected : R.drawable.bg_item_16);

                    TrackUtils.storeAppClickTrack("接下来不看");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
            binding.todayNoShowLay.confirmBtn.setOnClickListener(v -> {
                // Switches the panel to its loading state before the request, so progress shows
                // until the observer below resolves it.
                binding.todayNoShowLay.todayNoShowContent.setVisibility(View.GONE);
                binding.todayNoShowLay.loadingLay.setVisibility(View.VISIBLE);
                binding.todayNoShowLay.confirmBtn.setVisibility(View.GONE);
                bean.isClickNotShowToday = true;
                viewModel.showMomentsToday(bean.getShop_id(), true, position);
                // getContext() is cast to LifecycleOwner, so the context must be one or the cast
                // fails. A response is accepted only when its shopId equals this row's shop; e.g.
                // a reply for another shop restores the content view instead of clearing
                // todayNotShowFlag. Loading is hidden in both cases.
                viewModel.showMomentsToday.observe((LifecycleOwner) getContext(), response -> {
                    LoadingManager.hide();
                    if (response != null && response.shopId.equals(bean.getShop_id())) {
                        bean.isShieldToday = response.isShieldToday;
                        bean.todayNotShowFlag = false;
                    } else {
                        binding.todayNoShowLay.todayNoShowContent.setVisibility(View.VISIBLE);
                    }
                    binding.todayNoShowLay.loadingLay.setVisibility(View.GONE);
                });
                TrackUtils.storeAppClickTrack("接下来不看（确定）");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        } else {
            binding.todayNoShowLay.getRoot().setVisibility(View.GONE);
        }
        // lineSpace is hidden while the panel shows, but displayClueLay, called afterwards in
        // bind, sets it again from the clue layout.
        binding.lineSpace.setVisibility(
            binding.todayNoShowLay.getRoot().getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    private void displaySearchPic(HomeListItemBinding binding, GoodsListBean goods) {
        binding.searchPicLay.getRoot().setVisibility(goods.isShowSearchPicLay() ? View.VISIBLE : View.GONE);
        binding.searchPicLay.getRoot().setOnClickListener(v -> {
            WgBus.post("SELECT_PIC_SEARCH");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private void displayClueLay(HomeListItemBinding binding, GoodsListBean goods, int positon) {
        // The first three positions (0, 1, 2) get a white clue background and later rows the light
        // gray one; e.g. position 3 uses _F8F9FA.
        binding.clueLay.llClue.setBackgroundResource(positon < 3 ? R.color.white : R.color._F8F9FA);
        binding.clueLay.tvClue.setText(goods.getClue() != null ? goods.getClue().getConsultName() : "");
        binding.clueLay.viewLine.setVisibility(View.VISIBLE);
        // The clue layout is visible only for non-search rows that carry a clue; search rows hide
        // it even when a clue exists.
        binding.clueLay.getRoot().setVisibility(goods.isFromSearch() ? View.GONE :
            goods.getClue() != null
                ? View.VISIBLE : View.GONE);
        //去咨询
        binding.clueLay.tvClue.setOnClickListener(v -> {
            // Reads goods.getClue() at tap time. The listener is set even without a clue, but the
            // layout is then hidden.
            ClueManager.getInstance().contactCustomerService(goods.getClue(), "APP动态页");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // The top and bottom spacer views appear only when the clue reports isEnd.
        if (goods.getClue() != null && goods.getClue().isEnd()) {
            binding.clueLay.viewTop.setVisibility(View.VISIBLE);
            binding.clueLay.viewBottom.setVisibility(View.VISIBLE);
        } else {
            binding.clueLay.viewTop.setVisibility(View.GONE);
            binding.clueLay.viewBottom.setVisibility(View.GONE);
        }
        // Both the bottom line and lineSpace give way to a visible clue layout; this is the final
        // lineSpace value for the row.
        binding.viewBottomLine.setVisibility(
            binding.clueLay.getRoot().getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        binding.lineSpace.setVisibility(
            binding.clueLay.getRoot().getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(HomeListItemBinding binding, View v, GoodsListBean data, int position) {
        // Only rows of item type 6 open their href in a new web view; taps on other types do
        // nothing here.
        if (data.getItemType() == 6) {
            Shadow.getService(ICommonService.class).openURLByNewWebView(getContext(), data.getHref());
        }
    }
}
