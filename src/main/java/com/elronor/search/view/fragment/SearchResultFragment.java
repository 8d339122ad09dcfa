/*
 * Hosts a search results screen with two panes: a main pane (R.id.fragment_start) that shows goods
 * or shop results, and an end-side drawer (R.id.fragment_end) that holds a filter fragment.
 * setData parses the "option" argument into the view model's shared SearchViewOption, picks the
 * main-pane fragment from isSearchFriends, adds the filter fragment, wires the search box and
 * saves history. Child fragments are cached per pane by tag; showLeftFragment and
 * showRightFragment either add a new one or show the cached one, pushing the shared option into
 * it. Event-bus events, resume and un-hiding refresh the cart icon and the recent-image popup
 * through view model LiveData. NodeConfig flags pick between alternative reset, loading-dialog and
 * activity-state-check paths throughout.
 */
package com.elronor.search.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.lb.event.lbbus.EventObserver;
import com.lb.event.lbbus.WgBus;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.base.utils.CommonUtils;
import com.draterex.dragon.bean.ShoppingCartBean;
import com.draterex.dragon.utils.GsonUtils;
import com.draterex.dragon.utils.ScreenUtils;
import com.elronor.foundation.service.NodeConfig;
import com.elronor.mvvm.BaseFragment;
import com.elronor.search.R;
import com.elronor.search.databinding.FragmentSearchResultBinding;
import com.elronor.search.model.bean.AlbumListBean;
import com.elronor.search.utils.SearchUtil;
import com.elronor.search.view.SearchRecentPopupWindow;
import com.elronor.search.vm.SearchResultViewModel;
import com.elronor.search.widget.SearchEventListener;
import com.elronor.search.widget.SearchViewOption;
import com.elronor.shadow.Shadow;
import com.elronor.shadow.service.IDynamicService;
import com.yalantis.ucrop.entity.LocalMedia;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索左右滑动页面
 */

public class SearchResultFragment extends BaseFragment<FragmentSearchResultBinding, SearchResultViewModel> {
    /**
     * Also passed to searchView.searchImg as the caller label when a recent image is chosen from
     * the popup.
     */
    public static final String TAG = "SearchResultFragment";
    /**
     * Set to getActivity() in onAttach and later cast to Activity and FragmentActivity, so the
     * code assumes the host is a FragmentActivity.
     */
    private Context mContext;
    private FragmentManager fragmentManager;
    /**
     * Cache of main-pane fragments keyed by "GoodsResult" or "ShopResult"; leftFragment is the one
     * most recently shown, and getCurrentFragment returns it.
     */
    private Map<String, Fragment> leftFragments = new HashMap<>();
    private Fragment leftFragment;
    /**
     * Cache of drawer fragments keyed by "SearchSift" or "SearchSiftList"; rightFragment is the
     * last one shown.
     */
    private Map<String, Fragment> rightFragments = new HashMap<>();
    private Fragment rightFragment;
    /**
     * Created by the recentLocalMedia observer, which dismisses any previous popup and replaces it
     * on every emission; showRecentPop only re-shows this instance.
     */
    private SearchRecentPopupWindow searchRecentPop;

    /**
     * Set true by goBack and reset false by setData, both only when dynamicPicSearchShowLoading is
     * on; read from outside through isFragmentClickGoBack.
     */
    private boolean isClickBack = false;//是否点击了 后退返回按钮

    //刷新购物车数据
    @EventObserver(event = "REFRESH_ADD_CART")
    public void addShopCart() {
        // Called by WgBus after registration in onCreate; the result comes back through
        // showShoppingCart and is drawn by showShopCart.
        viewModel.loadCartIconStatus();
    }

    //切换到图搜引导
    @EventObserver(event = "SELECT_PIC_SEARCH")
    public void selectPicSearch() {
        // The event can arrive while binding is not yet set, because the observer is registered in
        // onCreate.
        if (null == binding) {
            return;
        }
        ((FragmentSearchResultBinding) binding).searchView.queryAlbumSwitch("文搜引导图搜");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stores the host activity rather than the passed context, so later Activity casts of
        // mContext hold.
        this.mContext = getActivity();
    }

    @Override
    public boolean viewModelLifeCycleFlowActivity() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events are delivered for the
        // fragment's whole life, including while it is hidden.
        WgBus.registerObserver(this);
    }

    @Override
    public void intView() {
        // Sizes the status-bar spacer to the real status bar height; a height of 0 leaves the
        // layout's own size.
        int statusBarHeight = CommonUtils.getStatusBarHeight(getActivity());
        if (statusBarHeight != 0) {
            ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
            binding.viewStatus.setLayoutParams(layoutParams);
        }
        //底部导航栏用白色，字体图标变暗
        showNavigationBar();

        //返回
        binding.ivBack.setOnClickListener(v -> {
            goBack();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        //设置侧滑方式关闭
        binding.dlSift.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        //跳转购物车
        binding.shopCartLay.carContent.setOnClickListener(view -> {
            IDynamicService iDynamicService = Shadow.getService(IDynamicService.class);
            iDynamicService.openShoppingCartPage(mContext);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        binding.dlSift.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                SensorsDataAutoTrackHelper.trackDrawerOpened(drawerView);
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                // Restores the navigation bar that openDrawerLayout(true) hid, covering closes
                // that do not go through openDrawerLayout(false).
                showNavigationBar();
                SensorsDataAutoTrackHelper.trackDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        // The drawer takes 90% of the screen width, e.g. a 1080 px screen gives a 972 px drawer.
        int width = ScreenUtils.getScreenWidth(mContext);
        binding.fragmentEnd.getLayoutParams().width = (int) (width * 0.9f);
        binding.fragmentEnd.requestLayout();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The 500 ms delayed task checks visibility and the search-view-open flag when it runs,
        // not when it is posted, so a fragment hidden or closed in the meantime skips the refresh.
        new Handler().postDelayed(() -> {
            if (!isHidden()&& SearchUtil.getInstance().isOpenSearchView()) {
                viewModel.loadCartIconStatus();
                viewModel.queryRecentFile();
            }
        }, 500);
    }

    @Override
    public void initData() {
        // Reads the same "option" key that showLeftFragment and showRightFragment write into child
        // fragment arguments.
        Bundle arguments = getArguments();
        if (null != arguments) {
            String option = arguments.getString("option");
            setData(option);
        }
        // With the flag on, the search view calls this callback with a delay; the dialog is posted
        // on the search view, and the fragment and activity state are checked again when the post
        // runs.
        if (NodeConfig.dynamicPicSearchShowLoading()) {
            binding.searchView.setShowLoadingDialogCallback(delayedTimes -> binding.searchView.postDelayed(() -> {
                try {
                    //是否开启 弹窗 渲染 Crash 异常 修复
                    if (NodeConfig.crashFixCrashPopupWindowException()) {
                        //是否添加到fragment
                        //activity 销毁 或者正在销毁后不弹框
                        if (null == mContext || ((Activity) mContext).isDestroyed() || ((Activity) mContext).isFinishing() || !(isVisible() && isAdded())) {
                            return;
                        }
                        binding.searchView.showLoadingDialog();
                    } else {
                        if (!(isVisible() && isAdded())) {
                            return;
                        }
                        binding.searchView.showLoadingDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }, delayedTimes));
        }
    }

    public boolean isFragmentClickGoBack() {
        return isClickBack;
    }

    /**
     * An empty option string keeps the previous viewModel.option, so setData can be called again
     * to rebuild the panes with the current option; with no option at all nothing is built.
     */
    public void setData(String option) {
        if (!TextUtils.isEmpty(option)) {
            viewModel.option = JSON.parseObject(option, SearchViewOption.class);
        }
        if (null == viewModel.option) {
            return;
        }
        // The flag branch removes the current child fragments and clears the caches; the other
        // branch only swaps in empty caches. Either way the next show calls create new fragments.
        if (NodeConfig.dynamicPicSearchShowLoading()) {
            isClickBack = false;
            removeAllFragment();
            //这里判断 如果fragmentManager ==null 则 赋值
            if (null == fragmentManager){
                // showLeftFragment and showRightFragment use this field, so it must be assigned
                // before they run; a null manager would throw inside them and be swallowed by
                // their catch.
                fragmentManager = getChildFragmentManager();
            }
        } else {
            leftFragments = new HashMap<>();
            rightFragments = new HashMap<>();
            fragmentManager = getChildFragmentManager();
        }
        //重置数据
        viewModel.option.setOnlyImageSearch(false).
                setRealtimeSearch(false).
                setClearEtFocus(true);

        //区分页面  引流商家还是全网商品
        boolean searchFriends = viewModel.option.isSearchFriends();
        // A friends search puts FriendsResultFragment under the "ShopResult" tag; otherwise
        // GoodsResultFragment goes under "GoodsResult".
        if (searchFriends) {
            showLeftFragment("ShopResult", viewModel.option);
        } else {
            showLeftFragment("GoodsResult", viewModel.option);
        }
        //右边筛选列表
        showRightFragment("SearchSift", viewModel.option);
        //设置搜索框的内容
        binding.searchView.setOption(viewModel.option, new SearchEventListener() {
            @Override
            public void onSearch(String serachText, String searchImg, long deWm, LocalMedia localMedia) {
                // With both text and image empty, the search page is reopened with the current
                // option's text, image and deWm kept.
                if (TextUtils.isEmpty(serachText) && TextUtils.isEmpty(searchImg)) {
                    toSearchActivity(false);
                } else {
                    //历史上报字段更新
                    viewModel.option.setSearchImg(searchImg);
                    viewModel.option.setDeWm(deWm);
                    // Clears the local media so a later results query does not reuse a previously
                    // picked file.
                    viewModel.option.setLocalMedia(null);
                    // In this branch at least one of text and image is non-empty, so a friends
                    // result pane switches the main pane to goods results.
                    if (getCurrentFragment() instanceof FriendsResultFragment) {
                        if (TextUtils.isEmpty(searchImg) && TextUtils.isEmpty(serachText)) {
                            updateFragment(getCurrentFragment());
                        } else {
                            showLeftFragment("GoodsResult", viewModel.option);
                        }
                    } else {
                        updateFragment(getCurrentFragment());
                    }
                }
            }

            @Override
            public void onRealtimeSearch(String serachText) {
            }

            @Override
            public void onClear() {
                // Clearing the box reopens the search page with empty text, empty image and deWm
                // 0.
                toSearchActivity(true);
            }
        });
        //保存历史记录
        viewModel.saveSearchHistory(viewModel.option.getEtText());
    }

    //移除全部的 fragment
    public void removeAllFragment() {
        try {
            // Uses getChildFragmentManager directly, so it works before fragmentManager has been
            // assigned.
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            if (null != leftFragment) {
                ft.remove(leftFragment);
            }
            if (null != rightFragment) {
                ft.remove(rightFragment);
            }
            //这里将存储 map 的值都清空 之后重新添加
            leftFragments.clear();
            rightFragments.clear();
            // commitAllowingStateLoss avoids an exception when the state is already saved; any
            // other failure is printed and swallowed, leaving the references as they were.
            ft.commitAllowingStateLoss();
            leftFragment = null;
            rightFragment = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a fresh option that copies album, tab, VIP, image-search and album-list settings. The
     * filter state is left out, so filters are reset. When isToSearchActivity is true, text and
     * image are emptied and deWm becomes 0.
     */
    private void toSearchActivity(boolean isToSearchActivity) {
        hideRecentPop();
        //重置筛选
        SearchViewOption option = SearchViewOption.build()
                .setAlbumId(viewModel.option.getAlbumId())
                .setTabType(viewModel.option.getTabType())
                .setVip(viewModel.option.isVip())
                .setVipObject(viewModel.option.getVipObject())
                .setOpenImageSearch(viewModel.option.isOpenImageSearch())
                .setLocalMedia(null)
                .setEtText(isToSearchActivity ? "" : viewModel.option.getEtText())
                .setSearchImg(isToSearchActivity ? "" : viewModel.option.getSearchImg())
                .setDeWm(isToSearchActivity ? 0 : viewModel.option.getDeWm())
                .setAlbumList(viewModel.option.getAlbumList());
        // Requires mContext to be a FragmentActivity and opens the search page under the
        // "SearchFragment" tag.
        SearchUtil.getInstance().openSearchByTag((FragmentActivity) mContext, option, "SearchFragment");
    }

    @Override
    public void initViewObservable() {
        /**
         * 按钮 购物车*/
        viewModel.showShoppingCart.observe(this, this::showShopCart);
        /**
         * 最新图片
         */
        viewModel.recentLocalMedia.observe(this, localMedia -> {
            // Any old popup is dismissed before a new emission is handled, even when the new media
            // is null.
            hideRecentPop();
            if (null != localMedia) {
                try {
                    if (!TextUtils.isEmpty(localMedia.getPath()) && null != getActivity() && !getActivity().isFinishing()) {
                        // The popup is built whenever the path is non-empty and the activity is
                        // not finishing, even if it is not shown below, so showRecentPop can show
                        // it later.
                        searchRecentPop = new SearchRecentPopupWindow((Activity) mContext, viewModel.option, localMedia, option -> {
                            // Picking the image sets source 6. searchType is 1 when the chosen
                            // media has type 0 and 2 otherwise, including when it has no media.
                            // The search then falls back to the emitted media.
                            viewModel.option.setSource(6);
                            viewModel.option.setSearchType((null != option.getLocalMedia() && option.getLocalMedia().getType() == 0) ? 1 : 2);
                            binding.searchView.searchImg((null != option.getLocalMedia()) ? option.getLocalMedia() : localMedia, TAG);
                        });
                        // Hidden or closed search views keep the popup unshown.
                        if (isHidden() || !SearchUtil.getInstance().isOpenSearchView()) {
                            return;
                        }
                        if (null == mContext || ((Activity) mContext).isDestroyed() || ((Activity) mContext).isFinishing()) {
                            return;
                        }
                        searchRecentPop.show(binding.searchView);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 打开右边筛选框内容
     *
     * @param open      是否打开
     * @param albumList 相册列表
     */
    public void openDrawerLayout(boolean open, List<AlbumListBean.Shop> albumList) {
        // The album list is stored in the shared option on both open and close.
        viewModel.option.setAlbumList(albumList);
        if (open) {
            hideNavigationBar();
            // Only a SearchSiftFragment in the drawer is pushed the new option; a
            // SearchSiftListFragment is left as is.
            if (null != rightFragment && rightFragment instanceof SearchSiftFragment) {
                ((SearchSiftFragment) rightFragment).updateOption(viewModel.option);
            }
            binding.dlSift.openDrawer(GravityCompat.END);
        } else {
            showNavigationBar();
            binding.dlSift.closeDrawer(GravityCompat.END);
        }
    }

    /**
     * Returns null before the first setData or after removeAllFragment.
     */
    public Fragment getCurrentFragment() {
        return leftFragment;
    }

    //左边fragment
    public void showLeftFragment(String tag, SearchViewOption option) {
        try {
            // A new fragment is created only for an uncached tag; a cached one is reused and
            // refreshed with viewModel.option, not with the passed option.
            Fragment dynamicFragment = leftFragments.get(tag);
            FragmentTransaction ft = fragmentManager.beginTransaction();
            //添加fragment
            if (null == dynamicFragment) {
                switch (tag) {
                    case "GoodsResult":
                        dynamicFragment = new GoodsResultFragment();
                        Bundle data = new Bundle();
                        // The child gets a JSON snapshot of the option at creation; later changes
                        // reach it only through updateOption.
                        data.putString("option", GsonUtils.toJson(option));
                        dynamicFragment.setArguments(data);
                        break;
                    case "ShopResult":
                        dynamicFragment = new FriendsResultFragment();
                        Bundle data1 = new Bundle();
                        data1.putString("option", GsonUtils.toJson(option));
                        dynamicFragment.setArguments(data1);
                        break;
                }
                //防止空指针
                if (null == dynamicFragment) {
                    return;
                }
                leftFragments.put(tag, dynamicFragment);
                ft.add(R.id.fragment_start, dynamicFragment, tag);
            } else {//展示之前添加的Fragment
                // Every cached fragment gets the current option. The one matching tag is shown and
                // the rest are hidden, e.g. tag "GoodsResult" with both cached shows goods and
                // hides shop.
                for (Map.Entry<String, Fragment> entry : leftFragments.entrySet()) {
                    Fragment fragment = leftFragments.get(entry.getKey());
                    if (null == fragment) {
                        continue;
                    }
                    updateFragment(fragment);
                    if (tag.equals(entry.getKey())) {
                        ft.show(fragment);
                    } else {
                        ft.hide(fragment);
                    }
                }
            }
            // Set before commit; any exception above skips both the assignment and the commit.
            this.leftFragment = dynamicFragment;
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same add-or-show pattern as showLeftFragment, for the drawer container.
     */
    public void showRightFragment(String tag, SearchViewOption option) {
        try {
            Fragment dynamicFragment = rightFragments.get(tag);
            FragmentTransaction ft = fragmentManager.beginTransaction();
            //添加fragment
            if (null == dynamicFragment) {
                switch (tag) {
                    case "SearchSift":
                        dynamicFragment = new SearchSiftFragment();
                        Bundle data = new Bundle();
                        data.putString("option", GsonUtils.toJson(option));
                        dynamicFragment.setArguments(data);
                        break;
                    case "SearchSiftList":
                        dynamicFragment = new SearchSiftListFragment();
                        Bundle data1 = new Bundle();
                        data1.putString("option", GsonUtils.toJson(option));
                        dynamicFragment.setArguments(data1);
                        break;
                }
                if (null == dynamicFragment) {
                    return;
                }
                rightFragments.put(tag, dynamicFragment);
                ft.add(R.id.fragment_end, dynamicFragment, tag);
            } else {//展示之前添加的Fragment
                for (Map.Entry<String, Fragment> entry : rightFragments.entrySet()) {
                    Fragment fragment = rightFragments.get(entry.getKey());
                    if (null == fragment) {
                        continue;
                    }
                    // Each cached drawer fragment is refreshed with viewModel.option, whichever
                    // tag is requested.
                    if (fragment instanceof SearchSiftFragment) {
                        ((SearchSiftFragment) fragment).updateOption(viewModel.option);
                    } else if (fragment instanceof SearchSiftListFragment) {
                        ((SearchSiftListFragment) fragment).updateOption(viewModel.option);
                    }
                    if (tag.equals(entry.getKey())) {
                        ft.show(fragment);
                    } else {
                        ft.hide(fragment);
                    }
                }
            }
            rightFragment = dynamicFragment;
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the two result fragment types are updated; other types and null are ignored.
     */
    public void updateFragment(Fragment fragment) {
        if (fragment instanceof GoodsResultFragment) {
            ((GoodsResultFragment) fragment).updateOption(viewModel.option);
        } else if (fragment instanceof FriendsResultFragment) {
            ((FriendsResultFragment) fragment).updateOption(viewModel.option);
        }
    }

    //显示购物车
    public void showShopCart(ShoppingCartBean bean) {
        // The cart shows only when the bean allows it and the main pane holds goods results. The
        // count is capped, e.g. 150 gives "99+" and 7 gives "7".
        if (bean.showCart && getCurrentFragment() instanceof GoodsResultFragment) {
            binding.shopCartLay.getRoot().setVisibility(View.VISIBLE);
        } else {
            binding.shopCartLay.getRoot().setVisibility(View.GONE);
        }
        String num = bean.count > 99 ? "99+" : bean.count + "";
        binding.shopCartLay.tvShoppingCartNum.setText(num);
    }

    public int getTitleHeight() {
        // Returns 0 until the title bar has been laid out.
        return binding.llTitle.getHeight();
    }

    //显示底部导航栏
    private void showNavigationBar() {
        // Dark status bar icons, bars shown and a white navigation bar; used on setup and whenever
        // the drawer closes.
        ImmersionBar.with(this)
                .flymeOSStatusBarFontColor(
                        R.color.black)
                .statusBarDarkFont(true, 0.3f)
                .hideBar(BarHide.FLAG_SHOW_BAR)
                .navigationBarColor(
                        R.color.white)
                .init();
    }

    //隐藏底部导航栏
    private void hideNavigationBar() {
        // Hides the navigation bar while the filter drawer is open.
        ImmersionBar.with(this)
                .flymeOSStatusBarFontColor(
                        R.color.black)
                .statusBarDarkFont(true, 0.3f)
                .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                .init();
    }

    //最新图片是否显示
    public boolean isRecentPopShow() {
        return null != searchRecentPop && searchRecentPop.isShowing();
    }

    //最新图片隐藏
    public void hideRecentPop() {
        //是否开启 弹窗 渲染 Crash 异常 修复
        if (NodeConfig.crashFixCrashPopupWindowException()) {
            //activity 销毁 或者正在销毁后不操作弹框
            if (!CommonUtils.isActivityValid(getActivity())) {
                return;
            }
        }
        // With the crash-fix flag on and an invalid activity, the method has already returned and
        // the popup is left untouched; otherwise a showing popup is dismissed.
        if (isRecentPopShow()) {
            searchRecentPop.dismiss();
        }
    }
    /**
     * 最新图片展示
     */
    public void showRecentPop() {
        // Re-shows the existing popup without building one. The flag branch also requires the
        // fragment to be added and visible, and both branches check the activity first when the
        // crash-fix flag is on.
        if (NodeConfig.dynamicPicSearchShowLoading()){
            if (isAdded() && isVisible() && null != searchRecentPop) {
                try {
                    //是否开启 弹窗 渲染 Crash 异常 修复
                    if (NodeConfig.crashFixCrashPopupWindowException()) {
                        //activity 销毁 或者正在销毁后不弹框
                        if (!CommonUtils.isActivityValid(getActivity())) {
                            return;
                        }
                    }
                    searchRecentPop.show(binding.searchView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }else {
            if (null != searchRecentPop) {
                try {
                    //是否开启 弹窗 渲染 Crash 异常 修复
                    if (NodeConfig.crashFixCrashPopupWindowException()) {
                        //activity 销毁 或者正在销毁后不弹框
                        if (!CommonUtils.isActivityValid(getActivity())) {
                            return;
                        }
                    }
                    searchRecentPop.show(binding.searchView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * searchView 的弹窗是否显示
     * @return true:显示；false:未显示
     */
    public boolean searchViewLoadingDialogIsShowing(){
        // Reads the search view's dialog field directly; a null dialog counts as not showing.
        return null != binding.searchView.mDialog&&binding.searchView.mDialog.isShowing();
    }

    public void hideSearchViewLoadingDialog(){
        binding.searchView.hideLoadingDialog();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        //隐藏时关闭最新图片弹框，显示时刷新购物车和最新图片
        if (hidden) {
            // On hide, the popup is closed. On show, cart and recent-image data are reloaded 200
            // ms later, but only while the search view is flagged open.
            hideRecentPop();
        } else if (SearchUtil.getInstance().isOpenSearchView()) {
            new Handler().postDelayed(() -> {
                viewModel.loadCartIconStatus();
                viewModel.queryRecentFile();
            }, 200);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the bus observer paired with onCreate, then dismisses the popup so it does
        // not outlive the fragment.
        WgBus.unRegisterObserver(this);
        hideRecentPop();
        //销毁时 mDialog 弹框还在 需要关闭 mDialog 弹框
        if (NodeConfig.dynamicPicSearchShowLoading()&&null!=binding.searchView){
            binding.searchView.hideLoadingDialog();
        }
    }

    public void goBack(){
        //点击返回  关闭搜索loading
        SearchUtil.getInstance().setOpenSearchView(false);
        WgBus.post("RESET_SEARCH_VIEW");
        hideRecentPop();
        if (NodeConfig.dynamicPicSearchShowLoading()){
            isClickBack = true;
            // With the flag on, the goods pane's loading dialog and sort popup are closed along
            // with the search view's dialog.
            if (null!=leftFragment&&leftFragment instanceof GoodsResultFragment){
                ((GoodsResultFragment)leftFragment).hideLoadingDialog();
                ((GoodsResultFragment)leftFragment).hideSortsPopupWindow();
            }
            //如果 mDialog 弹框还在的时候 点击回退按钮 需要关闭 mDialog 弹框
            if (null!=binding.searchView){
                binding.searchView.hideLoadingDialog();
            }
        }
    }
}
