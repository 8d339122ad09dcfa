/*
 * Runs the home feed screen: it wires views and listeners, feeds user actions and bus events into
 * DynamicViewModel, and renders what the view model publishes through LiveData. intView sets up
 * the refresh layout, both search bars, tabs, notices and bubbles, and registers the bus observer
 * and the network observer. initData loads preferences and starts the first network check, and
 * initViewObservable turns each LiveData emission into view changes. The scroll listener built in
 * setSearchBarAnim moves and resizes the search bar and writes publishBubbleAlpha and
 * publishBubbleTranslationX, which the publish-bubble show and dismiss animations read back.
 * onResume reloads cart, snack bar, friend, banner and ad data and restarts timers; onStop pauses
 * the timers, and onDestroy kills them and unregisters what intView registered.
 */
package com.elronor.home.view.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.viewpager.widget.ViewPager;

import com.app.framework.log.NLog;
import com.app.framework.util.PrefsUtils;
import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.lb.event.lbbus.EventObserver;
import com.lb.event.lbbus.WgBus;
import com.lb.event.lbbus.core.LiveBusCenter;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.base.utils.CommonUtils;
import com.draterex.dragon.bean.GoodsListBean;
import com.draterex.dragon.bean.PopNoticeItemBean;
import com.draterex.dragon.helper.BatchShareGuideNotice;
import com.draterex.dragon.statistic.SaStatisticImpl;
import com.draterex.dragon.statistic.SaStatisticUpload;
import com.draterex.dragon.userProvider.ServiceStatus;
import com.draterex.dragon.utils.LoadingManager;
import com.draterex.dragon.utils.PopNoticeManager;
import com.draterex.dragon.utils.ScreenUtils;
import com.draterex.dragon.utils.ToastUtils;
import com.elronor.foundation.http.HttpCenter;
import com.elronor.foundation.http.core.HttpObserver;
import com.elronor.foundation.http.exception.ApiException;
import com.elronor.foundation.service.NodeConfig;
import com.elronor.home.R;
import com.elronor.home.WgDynamic;
import com.elronor.home.databinding.FragmentHomeDynamicBinding;
import com.elronor.home.databinding.ItemSnackBarBinding;
import com.elronor.home.model.DynamicRepo;
import com.elronor.home.model.SandBoxData;
import com.elronor.home.model.TrackUtils;
import com.elronor.home.model.bean.BannerBody;
import com.elronor.home.model.bean.FriendBean;
import com.elronor.home.model.bean.ShoppingCartBean;
import com.elronor.home.model.bean.TopMenuState;
import com.elronor.home.utils.HomeUtils;
import com.elronor.home.utils.WgSnackBarManager;
import com.elronor.home.view.DynamicDialogManger;
import com.elronor.home.view.TabManager;
import com.elronor.home.view.TabMenuHelper;
import com.elronor.home.view.adapter.BannerItemDelegate;
import com.elronor.home.view.adapter.FollowItem;
import com.elronor.home.view.adapter.QuickButtonsItem;
import com.elronor.home.view.widget.HomePageGuideComponent;
import com.elronor.home.vm.DynamicViewModel;
import com.elronor.mvvm.BaseFragment;
import com.elronor.search.utils.SearchUtil;
import com.elronor.search.view.SearchRecentPopupWindow;
import com.elronor.search.widget.SearchEventListener;
import com.elronor.search.widget.SearchViewOption;
import com.elronor.search.widget.WgSearchView;
import com.elronor.shadow.Shadow;
import com.elronor.shadow.service.IDynamicService;
import com.elronor.wgadapter.WgAdapter;
import com.elronor.wgadapter.adapter.WgMultiAdapter;
import com.elronor.wgadapter.provider.WgSingleItemProvider;
import com.elronor.wgcommon.IBaseActivityService;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wgcommon.NetworkChangeReceiver;
import com.elronor.wgcommon.WgApp;
import com.elronor.wgcommon.model.SetPermission;
import com.elronor.wgcommon.util.ViewClickEffect;
import com.elronor.wgdialog.ppw.BubbleToast;
import com.elronor.wguser.WgUser;
import com.elronor.wgwidget.LoadingDialog;
import com.elronor.wgwidget.ShowLoadingDialogManager;
import com.elronor.wgwidget.bean.SnackBarStyleBean;
import com.elronor.wgwidget.guide.GuideBuilder;
import com.yalantis.ucrop.entity.LocalMedia;
import com.yalantis.ucrop.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DynamicHomeFragment extends BaseFragment<FragmentHomeDynamicBinding, DynamicViewModel> {

    /**
     * Bus event name posted on every pull-to-refresh (see onRefresh in setRefreshLayout), so other
     * subscribers can refresh together with this list.
     */
    public static final String PULL_REFRESH = "PULL_REFRESH";

    /**
     * Built by initLoadingDialog; showLoadingDialog builds it again if it is still null.
     */
    private LoadingDialog mDialog;
    /**
     * Built on the first showSnackBar call; later calls only swap its list through setList.
     */
    private WgMultiAdapter<SnackBarStyleBean> snackAdapter;
    /**
     * Horizontal adapter bound to the viewModel.friendList instance itself, so that list has to be
     * changed in place (clear/addAll) and followed by notifyDataSetChanged, which the
     * friendBeanLiveData observer does.
     */
    private WgMultiAdapter<FriendBean.Friend> followAdapter;
    /**
     * Created the first time a non-empty quick-button list arrives; it is bound to
     * viewModel.quickButtons, so later emissions only need a notify.
     */
    private WgMultiAdapter<BannerBody> quickButtonsAdapter;
    private BubbleToast mBubbleToast; //引导气泡弹窗
    /**
     * Layout params of searchView, captured in setSearchBarAnim and changed on every scroll
     * callback and in onConfigurationChanged; null until the first snack bar list has arrived.
     */
    private ViewGroup.MarginLayoutParams searchLayoutParams;
    /**
     * Layout params of searchView2; only its width changes, in step with searchLayoutParams.
     */
    private ViewGroup.MarginLayoutParams searchLayoutParamsReal;
    /**
     * Banner block height plus 16dp of spacing while the banner is visible, otherwise 0;
     * recomputed on each banner emission and after a configuration change.
     */
    private int bannerHeight;
    /**
     * The recent-image popup currently shown under a search bar; hideSearchRecentPop dismisses it
     * and sets this to null, and queryRecentFile replaces it.
     */
    private SearchRecentPopupWindow searchRecentPop;
    /**
     * Created in intView; the bus handlers check it for null because events can arrive before
     * intView runs.
     */
    private TabMenuHelper tabMenuHelper;
    /**
     * Number of snack bars shown; each one pushes the search bar's resting top margin down by 40dp
     * in setSearchBarAnim.
     */
    private int snackBarSize;
    /**
     * Full search bar width (screen width minus 32dp); the minimum width below is 44dp narrower,
     * which leaves room in the title row. Both are recomputed in onConfigurationChanged.
     */
    private float LL_SEARCH_MAX_WIDTH;
    private float LL_SEARCH_MIN_WIDTH;
    /**
     * Mirrors the hidden flag from onHiddenChanged; the legacy publish-bubble path keeps the
     * bubble gone while it is true.
     */
    private boolean mHidden;
    /**
     * Set by the HIDE_PUBLISH_POP_NOTICE event; read only by the legacy publish-bubble branch, not
     * by the new-interaction one.
     */
    private boolean mHidePublishFlag;
    /**
     * Turns true when the first mainList emission starts the bubble-config request, so later
     * emissions go straight to refreshMainList instead of requesting again.
     */
    private boolean mGetPopNoticeConfig;
    /**
     * Binds viewModel.bannerBodies into the banner views, both on new data and after a
     * configuration change.
     */
    private final BannerItemDelegate bannerItemDelegate = new BannerItemDelegate();
    /**
     * 发布气泡透明度动画初始值
     */
    private float publishBubbleAlpha = 1f;
    /**
     * 发布气泡移动距离动画初始值
     */
    private float publishBubbleTranslationX = 0f;
    /**
     * 发布气泡移动距离动画结束值
     */
    private float publishBubbleTranslationXMax = 25.5f;

    /**
     * True only when the last set_tab_product_update_top event came with source
     * "setProductUpdateTop"; showSnackBar then posts the event once more, and that repost carries
     * a different source, which sets this back to false.
     */
    private boolean setTabToProductUpdate = false;

    /**
     * Handles a scroll-to-top request; a false argument is ignored.
     */
    @EventObserver(event = "DYNAMIC_SCROLL_TOP")
    public void onScrollTop(boolean isTopPublish) {
        if (!isTopPublish) return;
        // Stops any fling first so it cannot keep moving the content after the jump.
        binding.scrollerLayout.stopScroll();
        // After 200 ms the content jumps to the top, and autoRefresh(60) starts the header refresh
        // after a further 60 ms delay.
        binding.scrollerLayout.postDelayed(() -> {
            binding.scrollerLayout.scrollTo(0, 0);
            binding.refreshLayout.autoRefresh(60);
        }, 200);
    }

    /**
     * Reloads the cart icon state after something was added to the cart.
     */
    @EventObserver(event = "REFRESH_ADD_CART")
    public void addShopCart() {
        viewModel.loadCartIconStatus();
    }

    /**
     * Forwards only a granted permission (value true) that has both a name and a shop id; anything
     * else is dropped without effect.
     */
    @EventObserver(event = "SET_PERMISSION")
    public void onSetPermission(SetPermission permission) {
        if (permission != null && !TextUtils.isEmpty(permission.name) && !TextUtils.isEmpty(permission.shop_id) && permission.value) {
            viewModel.setPermission(permission);
        }
    }

    /**
     * Removes a shop from the followed list; a missing or empty id is ignored.
     */
    @EventObserver(event = "CANCEL_FOLLOW")
    public void onCancelFollow(ServiceStatus status) {
        if (status != null && !TextUtils.isEmpty(status.id)) {
            viewModel.refreshCancelFollowList(status.id);
        }
    }

    /**
     * Hides the publish bubble while the top menu is open and brings it back when the menu closes.
     */
    @EventObserver(event = "DY_TOP_MENU_STATE")
    public void onTopMenuChange(boolean isShow) {
        // The bus can deliver this while no view binding exists, so the animations are skipped
        // then.
        if (binding == null) {
            return;
        }
        if (isShow) {
            publishBubbleDismissAnim();
        } else {
            publishBubbleShowAnim();
        }
    }

    /**
     * Opens the dynamic menu with the given state; ignored until intView has created
     * tabMenuHelper.
     */
    @EventObserver(event = "SHOW_TOP_MENU_AND_ANIM")
    public void showTopMenu(TopMenuState state) {
        if (tabMenuHelper != null) {
            tabMenuHelper.showDynamicMenu(binding.titleBar, binding.llPublishBubble, viewModel, false, state);
        }
    }

    /**
     * Marks the shop with the given id as starred; an empty or missing id is ignored.
     */
    @EventObserver(event = "SET_TOP")
    public void onSetTop(ServiceStatus status) {
        if (status != null && !TextUtils.isEmpty(status.id)) {
            viewModel.setStarShop(status.id);
        }
    }

    /**
     * Restores the search bar's full opacity and looks again for a recent image to offer in the
     * popup.
     */
    @EventObserver(event = "RESET_SEARCH_VIEW")
    public void onResetSearchView() {
        binding.searchView.setAlpha(1f);
        queryRecentFile();
    }

    /**
     * Reloads the feed with a null tab name, where onRefresh passes the current tab's text.
     */
    @EventObserver(event = "SYSTEM_MAINTENANCE_REFRESH")
    public void reload() {
        viewModel.refreshData(getContext(), null);
    }

    @EventObserver(event = "SHOW_PUBLISH_POP_NOTICE")
    public void showPublishPopNotice() {
        showDynamicPublishPopNotice();
    }

    /**
     * Stores the suppression flag; it takes effect the next time showDynamicPublishPopNotice runs.
     */
    @EventObserver(event = "HIDE_PUBLISH_POP_NOTICE")
    public void hidePublishPopNotice(boolean mHidePublishFlag) {
        this.mHidePublishFlag = mHidePublishFlag;
    }

    /**
     * Scrolls the page so the tab strip sits just under the title bar and selects tab index 1,
     * tracking the entry at most once per expiry window.
     */
    @EventObserver(event = "set_tab_product_update_top")
    public void setTabProductUpdateTop(String sourceName) {
        // The stored value is an expiry time, not the last event time: tracking happens only when
        // now is past it, and then the expiry moves to now plus
        // SaStatisticImpl.commonPropertyExpiredTime_Day.
        long lastTime = PrefsUtils.loadPrefLong(getContext(), "PRODUCT_UPDATE_TOP", 0L);
        if(System.currentTimeMillis() > lastTime) {
            TrackUtils.productUpdateTop("上新tab push进入");
            PrefsUtils.savePrefLong(getContext(), "PRODUCT_UPDATE_TOP", System.currentTimeMillis() + SaStatisticImpl.commonPropertyExpiredTime_Day);
        }
        setTabToProductUpdate = "setProductUpdateTop".equals(sourceName);
        // Delayed 300 ms so the layout, including any snack bars, has settled before
        // viewPager.getTop() is read.
        binding.scrollerLayout.postDelayed(() -> {
            // Target offset is the pager's top minus 44dp; at density 3 with the pager top at
            // 900px this is 900 - 132 = 768px.
            int height = binding.viewPager.getTop() - DensityUtil.dp2px(44);
            binding.scrollerLayout.scrollTo(0, 0);
            // After scrollTo(0, 0), subtracting getOwnScrollY() cancels whatever offset the
            // scroller still reports, so the net move lands on the target height.
            binding.scrollerLayout.scrollBy(0, -binding.scrollerLayout.getOwnScrollY() + height);
            // Selecting tab 1 only when it isn't current avoids a second page-select callback.
            if (binding.viewPager.getCurrentItem() != 1) {
                binding.tabLayout.getTabAt(1).select();
            }
        }, 300);
    }

    /**
     * Bus entry point that evaluates the forward-try notice again.
     */
    @EventObserver(event = "DYNAMIC_FORWARD_EVENT")
    public void forwardTryNotice() {
        showForwardTryNotice();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Sets up the screen; the order below matters because later steps use the adapters, helpers
     * and search option created by earlier ones.
     */
    @Override
    public void intView() {
        // Registers the @EventObserver handlers of this instance; onDestroy unregisters them.
        WgBus.registerObserver(this);
        WgBus.post("DYNAMIC_BUS_REGISTER");
        // Registers the network receiver on the activity and attaches netStateChangeObserver;
        // onDestroy undoes both.
        NetworkChangeReceiver.registerReceiver(getActivity());
        observerNetwork();
        // Sizes the spacer view to the status bar height so content starts below it.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.getStatusBarHeight(getActivity()));
        binding.vStatusBar.setLayoutParams(params);
        initShopList();
        // Each call builds a new SearchViewOption and stores it in viewModel.searchOption, so
        // after both calls the field holds the option given to searchView2, and both listeners
        // write into that object.
        initSearchBar(binding.searchView);
        initSearchBar(binding.searchView2);
        // The banner area is collapsed when WgDynamic has no banner URL.
        binding.bannerLay.setVisibility(TextUtils.isEmpty(WgDynamic.getBannerUrl()) ? View.GONE : View.VISIBLE);

        // On a tab change the footer's no-more-data state is cleared, so load-more works again on
        // the new tab.
        TabManager.init(this, binding.viewPager, binding.tabLayout, new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                binding.hfRefreshFooter.setNoMoreData(false);
                binding.hfRefreshFooter.setNoMoreData(false);
            }
        });
        setRefreshLayout();
        // The helper is kept in a field because bus events and the config request use it later.
        tabMenuHelper = TabMenuHelper.create();
        tabMenuHelper.showNavMenu(binding.titleBar, binding.llPublishBubble, viewModel);

        initNewGuide();
        initLoadingDialog();

        // Under the VIP flag the title bar shows the snack bar slot in place of the title text.
        if (NodeConfig.isOpenVip273()) {
            binding.titleBar.titleTv.setVisibility(View.GONE);
            binding.titleBar.rlSnackBar.setVisibility(View.VISIBLE);
        } else {
            binding.titleBar.titleTv.setVisibility(View.VISIBLE);
            binding.titleBar.rlSnackBar.setVisibility(View.GONE);
        }

        // The host-switch button stays hidden, although its click listener is still wired.
        binding.titleBar.changeHostBtn.setVisibility(View.GONE);
        binding.titleBar.changeHostBtn.setOnClickListener(v -> {
            Shadow.getService(IBaseActivityService.class).clickChoose(getActivity());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        binding.shopCartLay.carContent.setOnClickListener(v -> {
            Shadow.getService(IDynamicService.class).openShoppingCartPage(getContext());
            TrackUtils.storeAppClickTrack("购物车");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Retry shows the loading dialog, which the isNetWorkBean observer hides again; it passes
        // false here where initData passes true.
        binding.errorLay.reloadBtn.setOnClickListener(v -> {
            showLoadingDialog();
            viewModel.checkNewWorkToRefresh(getContext(), false);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        binding.errorLay.netCheckBtn.setOnClickListener(v -> {
            Shadow.getService(ICommonService.class).startNetCheckActivity(getContext());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Evaluates the publish bubble and the forward notice once at startup; both are evaluated
        // again later from other events.
        showDynamicPublishPopNotice();
        showForwardTryNotice();
        // Without the dynamic cache the shimmer placeholder is hidden at once. With it, the check
        // runs after 500 ms and hides the shimmer only if the first refresh flag is set or the
        // error layout is showing; any exception hides it as well.
        if (!NodeConfig.isDynamicCacheOpen()) {
            WgBus.post("HIDE_SHIMMER_VIEW");
        } else {
            WgApp.postDelay(() -> {
                try {
                    if (viewModel.firstRefresh || binding.errorLay.getRoot().getVisibility() == View.VISIBLE) {
                        WgBus.post("HIDE_SHIMMER_VIEW");
                    }
                } catch (Exception e) {
                    WgBus.post("HIDE_SHIMMER_VIEW");
                    NLog.e("Dy", e.getMessage());
                }
            }, 500);
        }

        // Background queries with no UI dependency; the user tip list is fetched only when the new
        // interaction is enabled.
        viewModel.getShareSourcesSwitch();
        viewModel.queryUsrTag();
        if (NodeConfig.isDynamicNewInteractionOpen()) {
            viewModel.getUserTipList();
        }
    }

    /**
     * Prepares the horizontal followed-shops list.
     */
    private void initShopList() {
        // Turning off change animations stops rows from cross-fading each time the friend list is
        // notified.
        if (binding.shopListLay.shopList.getItemAnimator() != null) {
            ((SimpleItemAnimator) binding.shopListLay.shopList.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        binding.shopListLay.shopList.setHasFixedSize(true);
        // With the dynamic cache off, the list is filled in place from WgDynamic's cached friends
        // so the row shows data before the network answers.
        if (!NodeConfig.isDynamicCacheOpen()) {
            FriendBean friends = WgDynamic.getCacheFriendData();
            if (friends != null) {
                viewModel.friendList.clear();
                viewModel.friendList.addAll(friends.friendList);
            }
        }
        followAdapter = WgAdapter.with(binding.shopListLay.shopList)
                .addProvider(FollowItem.class)
                .viewModel(viewModel)
                .linear(LinearLayoutManager.HORIZONTAL)
                .adapter(viewModel.friendList);
    }

    /**
     * Shows the forward-try banner only when its config exists, at least 3 forwards have been
     * counted, it has never been clicked, and either it has never been shown (show time 0) or the
     * current time is within 259200000 ms of the first show.
     */
    private void showForwardTryNotice() {
        final PopNoticeItemBean forwardTry = PopNoticeManager.popIsShow(PopNoticeManager.homePageMultiForward);
        if (forwardTry != null && PopNoticeManager.getForwardCount() >= 3 && !PopNoticeManager.getForwardTryClickFlag() &&
                (System.currentTimeMillis() - PopNoticeManager.getForwardTryShowTime() <= 259200000L
                        || PopNoticeManager.getForwardTryShowTime() == 0)) {
            //显示提示
            binding.llForwardNoticeContainer.setVisibility(View.VISIBLE);
            // Raises the cart button and its dot so the banner does not cover them.
            changeCartLayMargin(true);
            SaStatisticUpload.showBubbleView(forwardTry.getTipContent());
            // The listener only records the click, but it also makes the container clickable, so
            // taps on it don't reach views beneath.
            binding.llForwardNoticeContainer.setOnClickListener(v -> SensorsDataAutoTrackHelper.trackViewOnClick(v));
            String lastForwardUserHead = PopNoticeManager.getLastForwardUserIcon();
            Shadow.getService(ICommonService.class).displayCircleImage(binding.getRoot().getContext(), lastForwardUserHead, binding.guideNotice.ivForwardHead);
            binding.guideNotice.tvForwardTitle.setText(forwardTry.getTipContent());
            // The show time is written only once, so the window counts from the first display and
            // not from the latest one.
            if (PopNoticeManager.getForwardTryShowTime() == 0) {
                PopNoticeManager.setForwardTryShowTime(System.currentTimeMillis());
            }
            // Clicking "try" sets the clicked flag for good, hides the banner, puts the cart
            // margins back and opens the home page of the last forwarding user.
            binding.guideNotice.tvForwardTry.setOnClickListener(v -> {
                PopNoticeManager.setForwardTryClickFlag(true);
                binding.llForwardNoticeContainer.setVisibility(View.GONE);
                changeCartLayMargin(false);
                jumpHomeActivity();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
    }

    /**
     * Delegates to BatchShareGuideNotice, which uses the same container as the forward notice.
     */
    private void showBatchShareNotice() {
        BatchShareGuideNotice.onPopShow(binding.llForwardNoticeContainer, "动态");
    }

    /**
     * Sets bottom margins in dp: cart 65 with a banner and 15 without, dot container 99 and 51,
     * keeping the dot 34 to 36dp above the cart's bottom edge.
     */
    private void changeCartLayMargin(boolean hasPop) {
        ((RelativeLayout.LayoutParams) binding.shopCartLay.carContent.getLayoutParams())
                .bottomMargin = CommonUtils.dip2px(WgApp.app.getApp(), hasPop ? 65 : 15);
        ((RelativeLayout.LayoutParams) binding.shopCartLay.rlDotContainer.getLayoutParams())
                .bottomMargin = CommonUtils.dip2px(WgApp.app.getApp(), hasPop ? 99 : 51);
    }

    /**
     * Opens the home page for the shop id stored with the last forward.
     */
    private void jumpHomeActivity() {
        Shadow.getService(IDynamicService.class).startHomeActivityFromDynamic(PopNoticeManager.getLastForwardUserShopId());
    }

    /**
     * Chooses the visibility and content of the publish bubble.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void showDynamicPublishPopNotice() {
        // The new interaction uses its own config key and behaviour, so the legacy rules below are
        // skipped.
        if (NodeConfig.isDynamicNewInteractionOpen()) {
            showDynamicPublishPopNoticeNew();
            return;
        }
        // When the share-button or my-album bubble flag is set, those bubbles take the place of
        // this one, so it stays gone.
        if (PopNoticeManager.getPopNoticeShareBtnShowFlag() || PopNoticeManager.getDynMyAlbumBtnShowFlag()) {
            binding.llPublishBubble.setVisibility(View.GONE);
        } else if (!PopNoticeManager.getDynamicPublishBtnClickFlag() && !mHidden && !mHidePublishFlag) {
            final PopNoticeItemBean publishNotice = PopNoticeManager.popIsShow(PopNoticeManager.homePagePublishImage);
            if (publishNotice != null) {
                binding.llPublishBubble.setVisibility(View.VISIBLE);
                binding.tvContent.setText(publishNotice.getTipContent());
                // A click records the bubble as clicked, so the condition above keeps it gone from
                // then on.
                binding.llPublishBubble.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PopNoticeManager.setDynamicPublishBtnClickFlag(true);
                        binding.llPublishBubble.setVisibility(View.GONE);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        } else {
            binding.llPublishBubble.setVisibility(View.GONE);
        }
        // Last guard: a hidden fragment never leaves the bubble visible.
        if (mHidden) {
            binding.llPublishBubble.setVisibility(View.GONE);
        }
    }

    /**
     * New-interaction publish bubble: shows the tip text and icon from config and opens the
     * gallery on click.
     */
    private void showDynamicPublishPopNoticeNew() {
        final PopNoticeItemBean publishNotice = PopNoticeManager.popIsShow(PopNoticeManager.homePagePublishImageV2);
        if (publishNotice != null) {
            // Visibility is restored only if the scroll listener has not faded the bubble to alpha
            // 0; otherwise scrolling back brings it in.
            if (publishBubbleAlpha > 0) {
                binding.llPublishBubble.setVisibility(View.VISIBLE);
            }
            binding.tvContentIm.setVisibility(View.VISIBLE);
            binding.tvContent.setText(publishNotice.getTipContent());
            Shadow.getService(ICommonService.class).displayImage(getActivity(), publishNotice.getTipIcon(), binding.tvContentIm);
            ViewClickEffect.setAlphaChange(binding.llPublishBubble);
            binding.llPublishBubble.setOnClickListener(v -> {
                Shadow.getService(IDynamicService.class).openGallery(getActivity());
                TrackUtils.storePopClickTrack("发布气泡");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        } else {
            binding.llPublishBubble.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the one-time mask guide over the followed-shops list and returns true only when it was
     * actually shown.
     */
    private boolean showFriendsMaskGuideView() {
        // Needs at least 3 followed shops, the guide not yet shown, the fragment visible, and a
        // config entry whose tip flag is set.
        if (viewModel.friendList.size() < 3) {
            return false;
        }
        if (PrefsUtils.loadPrefBoolean(getContext(), "SHOW_HOME_FRIENDS_MASK_GUIDE", false)) {
            return false;
        }
        if (isHidden()) {
            return false;
        }
        final PopNoticeItemBean goodsResourceRemind = PopNoticeManager.popIsShow(PopNoticeManager.homePageGoodsResourceRemind);
        if (goodsResourceRemind == null || !goodsResourceRemind.isTipFlag()) {
            return false;
        }
        SaStatisticUpload.showBubbleView("货源提示");
        GuideBuilder builder = new GuideBuilder();
        // The right highlight inset starts at 64. With the my-shop entry visible it becomes 0.
        // With that entry gone and fewer than 6 friends it is (screenWidthDp - 8) - (count - 2) *
        // 64; for example a 360dp screen and 4 friends give 352 - 128 = 224.
        int left = 64;
        if (binding.shopListLay.myShopLay.getVisibility() == View.GONE) {
            if (getActivity() != null) {
                int maxPx = CommonUtils.px2dip(WgApp.app.getApp(), CommonUtils.getScreenWidth(getActivity()));
                if (viewModel.friendList.size() < 6) {
                    left = (maxPx - 8) - (viewModel.friendList.size() - 2) * 64;
                }
            }
        } else {
            left = 0;
        }
        builder.setTargetView(binding.shopListLay.shopList)
                .setFullingColorId(R.color._1E2028)
                .setAlpha(153)
                .setHighTargetCorner(12)
                .setHighTouchable(true)
                .setHighTargetMargin(0, 8, left, 0);
        final HomePageGuideComponent component = new HomePageGuideComponent();
        builder.addComponent(component);
        builder.createGuide().show(getActivity());
        // The description is set after show(), so the component exists in the guide when it is
        // updated.
        component.updateGuideDesc(goodsResourceRemind.getTipContent());
        // Saving the preference keeps the guide from ever showing again.
        PrefsUtils.savePrefBoolean(getContext(), "SHOW_HOME_FRIENDS_MASK_GUIDE", true);
        return true;
    }

    private void initLoadingDialog() {
        mDialog = new LoadingDialog.Builder(getContext()).create("加载中", true);
    }

    /**
     * Builds the dialog if needed and shows it only when it is not already showing, so repeated
     * calls don't stack dialogs.
     */
    public void showLoadingDialog() {
        if (mDialog == null) initLoadingDialog();
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    /**
     * Dismisses only a dialog that exists and is showing.
     */
    public void hideLoadingDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * Asks the view model which popup type applies to this user.
     */
    private void initNewGuide() {
        viewModel.getPopupType(getContext());
    }

    private void checkNewUser() {
        viewModel.getPopupType(getContext());
    }

    /**
     * Configures an image-only search bar on tab type 2 and routes its search to the full search
     * view over the bus.
     */
    private void initSearchBar(WgSearchView searchView) {
        viewModel.searchOption = SearchViewOption
                .build()
                .setTabType(2)
                .setVip(WgUser.isVip())
                .setVipObject(null)
                .setOpenImageSearch(true)
                .setOnlyImageSearch(true)
                .setLocalMedia(null);
        searchView.setOption(viewModel.searchOption, new SearchEventListener() {
            @Override
            public void onSearch(String key, String category, long goodsId, LocalMedia localMedia) {
                // The media and text go into the shared option object that is then posted, so the
                // search view opens with them.
                viewModel.searchOption.setLocalMedia(localMedia);
                viewModel.searchOption.setEtText(key);
                // The bar in the title row (searchView) opens the search view with a left-right
                // entry animation; the full-width bar opens it with an upward one.
                if (searchView == binding.searchView) {
                    viewModel.searchOption.setShowLREntryAnim(true);
                    viewModel.searchOption.setShowUpEntryAnim(false);
                    WgBus.post("OPEN_SEARCH_VIEW", viewModel.searchOption);
                } else {
                    viewModel.searchOption.setShowUpEntryAnim(true);
                    viewModel.searchOption.setShowLREntryAnim(false);
                    WgBus.post("OPEN_SEARCH_VIEW", viewModel.searchOption);
                }
                // Closes the recent-image popup, since the search view now takes over.
                hideSearchRecentPop(false);
            }

            @Override
            public void onRealtimeSearch(String key) {

            }

            @Override
            public void onClear() {

            }
        });

    }

    /**
     * Offers the most recent local image as a quick search, anchored under whichever search bar is
     * visible.
     */
    private void queryRecentFile() {
        try {
            boolean isNet = Shadow.getService(ICommonService.class).checkNetworkActive(getContext());
            // Does nothing while hidden, offline, or while the search view is open.
            if (isHidden() || !isNet || SearchUtil.getInstance().isOpenSearchView()) {
                return;
            }
            // The recommended hint keyword is requested even when no anchor is found below.
            viewModel.getSearchRecommend(2, "");
            int marginTop = 0;
            View anchorView = null;
            // The title-row bar gets a 16dp gap and the full-width bar 32dp; if neither is
            // visible, no popup is shown.
            if (binding.searchView.getVisibility() == View.VISIBLE) {
                anchorView = binding.searchView;
                marginTop = CommonUtils.dip2px(WgApp.app.getApp(), 16);
            } else if (binding.searchView2.getVisibility() == View.VISIBLE) {
                anchorView = binding.searchView2;
                marginTop = CommonUtils.dip2px(WgApp.app.getApp(), 32);
            }
            if (anchorView == null) {
                return;
            }
            View finalAnchorView = anchorView;
            int finalMarginTop = marginTop;
            SearchUtil.getInstance().queryRecentFile("", it -> {
                try {
                    // Any previous popup is dismissed first, so at most one popup is referenced at
                    // a time.
                    hideSearchRecentPop(false);
                    if (it == null) {
                        return;
                    }
                    LocalMedia result = (LocalMedia) it;
                    // Skips results without a path and an activity that is gone or finishing.
                    if (TextUtils.isEmpty(result.getPath()) || getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    searchRecentPop = new SearchRecentPopupWindow(getActivity(), viewModel.searchOption, result, searchOption -> {
                        searchOption.setShowLREntryAnim(true);
                        searchOption.setShowUpEntryAnim(false);
                        WgBus.post("OPEN_SEARCH_VIEW", searchOption);
                    });
                    // Visibility and the search view state are checked again just before showing,
                    // since they may have changed while the query ran.
                    if (isHidden() || SearchUtil.getInstance().isOpenSearchView()) {
                        return;
                    }
                    searchRecentPop.show(finalAnchorView, finalMarginTop);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Enables both pull-to-refresh and load-more and sends each to the view model by the current
     * tab.
     */
    private void setRefreshLayout() {
        binding.refreshHead.initView(binding.headLoading);
        binding.refreshLayout.setEnableRefresh(true);//启用刷新
        binding.refreshLayout.setEnableLoadMore(true);//启用加载
        binding.refreshLayout.setEnableClipFooterWhenFixedBehind(true);
        binding.refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Load-more is chosen by tab text: "全部" loads more of the main list, and "上新"
                // loads new-push or new-goods pages depending on the NodeConfig flag; any other
                // tab loads nothing.
                String tabName = binding.tabLayout.getTabAt(binding.viewPager.getCurrentItem()).getText().toString();
                if ("全部".equals(tabName)) {
                    viewModel.loadMoreGoodsListBean();
                } else if ("上新".equals(tabName)) {
                    if (NodeConfig.isUpdateNewFragment()) {
                        viewModel.loadMoreNewPushList();
                    } else {
                        viewModel.loadMoreNewGoodsListBean();
                    }
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh passes the current tab's text to the view model and tells other
                // listeners through PULL_REFRESH.
                String tabName = binding.tabLayout.getTabAt(binding.viewPager.getCurrentItem()).getText().toString();
                viewModel.refreshData(getContext(), tabName);
                WgBus.post(PULL_REFRESH);
            }
        });
        binding.refreshLayout.setOnMultiListener(new SimpleMultiListener() {
            @Override
            public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight) {
                // The footer drag offset is passed to the scroller's sticky offset, so the sticky
                // part moves with the footer.
                binding.scrollerLayout.setStickyOffset(offset);
            }

            @Override
            public void onHeaderStartAnimator(RefreshHeader header, int headerHeight, int extendHeight) {
                super.onHeaderStartAnimator(header, headerHeight, extendHeight);
                // The title bar background is hidden while the header animates and shown again
                // when the refresh finishes.
                binding.titleBar.titleBarBg.setVisibility(View.GONE);
            }

            @Override
            public void onHeaderFinish(RefreshHeader header, boolean success) {
                super.onHeaderFinish(header, success);
                binding.titleBar.titleBarBg.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Installs the scroll listener that slides the search bar from its resting place under the
     * header into the title row, narrows it, and fades the title and publish bubble together.
     */
    private void setSearchBarAnim(int snackSize) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // Each snack bar adds 40dp, so the resting top margin is 138dp plus 40dp per snack bar.
        int snackBarHeight = snackSize * HomeUtils.dip2px(getActivity(), 40);
        // 设置搜索栏随页面上下滑动的动画
        searchLayoutParams = (ViewGroup.MarginLayoutParams) binding.searchView.getLayoutParams();
        ViewGroup.MarginLayoutParams tittleTvLayoutParams = (ViewGroup.MarginLayoutParams) binding.titleBar.titleTv.getLayoutParams();
        ViewGroup.MarginLayoutParams changeHostBtnLayoutParams = (ViewGroup.MarginLayoutParams) binding.titleBar.changeHostBtn.getLayoutParams();
        searchLayoutParamsReal = (ViewGroup.MarginLayoutParams) binding.searchView2.getLayoutParams();
        final float searchViewMarginTopMax = HomeUtils.dip2px(getActivity(), 138f) + snackBarHeight;
        // Before the title-row bar has appeared, it is parked at the resting margin.
        if (binding.searchView.getVisibility() != View.VISIBLE) {
            searchLayoutParams.topMargin = (int) searchViewMarginTopMax;
        }
        final float searchViewMarginTopMin = HomeUtils.dip2px(getActivity(), 44f);
        final float searchViewMarginTopMinReal = HomeUtils.dip2px(getActivity(), 0f);
        final float TITLETVMAXIMUM = HomeUtils.dip2px(getActivity(), 10f);
        final float TITLETVMAXIMUMSCROLLDISTANCE = HomeUtils.dip2px(getActivity(), 44f);
        LL_SEARCH_MAX_WIDTH = HomeUtils.getScreenWidth(getActivity()) - HomeUtils.dip2px(getActivity(), 32);
        LL_SEARCH_MIN_WIDTH = HomeUtils.getScreenWidth(getActivity()) - HomeUtils.dip2px(getActivity(), 32 + 44);
        // The title's top margin starts at 10dp and shrinks one pixel per pixel of scroll once the
        // bar reaches the title row.
        float dx = TITLETVMAXIMUM;
        binding.scrollerLayout.setOnAnimationScrollListener((scrollY, offsetY) -> {
            // t is the bar's remaining distance from the top, floored at 0 as t3; dt is how far
            // the bar has moved past the 44dp title-row line.
            float t = searchViewMarginTopMax - scrollY;
            float t2 = dx;
            float titleTvA = 255f;
            float publishBubbleA = 255f;
            float p = Math.max(LL_SEARCH_MAX_WIDTH, LL_SEARCH_MIN_WIDTH);
            float t3 = (t < searchViewMarginTopMinReal) ? searchViewMarginTopMinReal : t;
            viewModel.mainScrollY = scrollY;
            float dt = searchViewMarginTopMax - searchViewMarginTopMin - scrollY;
            // Example at density 3 with no snack bars: max is 414px and min 132px; scrollY 300
            // gives t3 = 114 and |dt| = 18, so the width is MAX - 18, the title margin 30 - 18 =
            // 12px, title alpha 12*255/30 = 102, and publish alpha (132 - 18)*255/132, about 220.
            if (t3 <= searchViewMarginTopMin) {
                hideSearchRecentPop(true);
                binding.headLoading.getRoot().setVisibility(View.INVISIBLE);
                p = LL_SEARCH_MAX_WIDTH - Math.abs(dt);
                t2 = dx - Math.abs(dt);
                titleTvA = t2 * 255 / TITLETVMAXIMUM;
                publishBubbleA = (TITLETVMAXIMUMSCROLLDISTANCE - Math.abs(dt)) * 255 / TITLETVMAXIMUMSCROLLDISTANCE;
                binding.searchView.setVisibility(View.VISIBLE);
                binding.searchView2.setVisibility(View.INVISIBLE);
            }
            // Above the title-row line p stays at the maximum, so the header loading view and the
            // full-width bar come back; at exactly dt = 0 both branches run and this one wins.
            if (p >= LL_SEARCH_MAX_WIDTH) {
                binding.headLoading.getRoot().setVisibility(View.VISIBLE);
                binding.searchView.setVisibility(View.INVISIBLE);
                binding.searchView2.setVisibility(View.VISIBLE);
            }
            // Width never goes below the minimum; at scrollY of 414px or more, MAX - 132px equals
            // the minimum.
            if (p < LL_SEARCH_MIN_WIDTH) {
                p = LL_SEARCH_MIN_WIDTH;//搜索框最小宽度
            }
            // Title alpha becomes negative once |dt| passes 10dp and is clamped to 0; its top
            // margin is not clamped and goes on sliding upward.
            if (titleTvA < 0) {
                titleTvA = 0;
            }
            binding.titleBar.titleTv.setTextColor(binding.titleBar.titleTv.getTextColors().withAlpha((int) titleTvA));
            tittleTvLayoutParams.topMargin = (int) t2;
            binding.titleBar.titleTv.setLayoutParams(tittleTvLayoutParams);
            if (NodeConfig.isDynamicNewInteractionOpen()) {
                if (publishBubbleA < 0) {
                    publishBubbleA = 0;
                }
                // Alpha is kept as 0..1 and the offset as (255 - alpha) * 0.1, so a fully faded
                // bubble sits at 25.5, matching publishBubbleTranslationXMax; the show and dismiss
                // animations start from these fields.
                publishBubbleAlpha = publishBubbleA / 255;
                publishBubbleTranslationX = (float) ((255 - publishBubbleA) * 0.1);
                if (publishBubbleAlpha <= 0) {
                    binding.llPublishBubble.setVisibility(View.GONE);
                } else {
                    // The bubble is made visible again only when its config still exists.
                    final PopNoticeItemBean publishNotice = PopNoticeManager.popIsShow(PopNoticeManager.homePagePublishImageV2);
                    if (publishNotice != null) {
                        binding.llPublishBubble.setVisibility(View.VISIBLE);
                    }
                }
                binding.llPublishBubble.setAlpha(publishBubbleAlpha);
                binding.llPublishBubble.setTranslationX(publishBubbleTranslationX);

                if (NodeConfig.isOpenVip273()) {
                    binding.titleBar.rlSnackBar.setAlpha(publishBubbleAlpha);
                }
            }
            searchLayoutParams.topMargin = (int) t3;
            searchLayoutParams.width = (int) p;
            searchLayoutParamsReal.width = (int) p;
            binding.searchView2.setLayoutParams(searchLayoutParamsReal);
            binding.searchView.setLayoutParams(searchLayoutParams);
        });
    }

    /**
     * Fades the bubble from its scroll-derived alpha to 0 and slides it to the maximum offset over
     * 300 ms, then sets it to GONE.
     */
    private void publishBubbleDismissAnim() {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator llPublishBubbleAnimAlpha = ObjectAnimator.ofFloat(binding.llPublishBubble, "alpha", publishBubbleAlpha, 0);
        ObjectAnimator llPublishBubbleAnimTX = ObjectAnimator.ofFloat(binding.llPublishBubble, "translationX", publishBubbleTranslationX, publishBubbleTranslationXMax);
        animatorSet.playTogether(llPublishBubbleAnimAlpha, llPublishBubbleAnimTX);
        animatorSet.setDuration(300);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                binding.llPublishBubble.setVisibility(View.GONE);
            }
        });
        animatorSet.start();
    }

    /**
     * Does nothing if scrolling has already faded the bubble out or no config exists; otherwise
     * animates back from hidden to the alpha and offset the scroll position implies.
     */
    private void publishBubbleShowAnim() {
        if (publishBubbleAlpha == 0) return;
        final PopNoticeItemBean publishNotice = PopNoticeManager.popIsShow(PopNoticeManager.homePagePublishImageV2);
        if (publishNotice == null) return;
        binding.llPublishBubble.setVisibility(View.VISIBLE);
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator llPublishBubbleAnimAlpha = ObjectAnimator.ofFloat(binding.llPublishBubble, "alpha", 0, publishBubbleAlpha);
        ObjectAnimator llPublishBubbleAnimTX = ObjectAnimator.ofFloat(binding.llPublishBubble, "translationX", publishBubbleTranslationXMax, publishBubbleTranslationX);
        animatorSet.playTogether(llPublishBubbleAnimAlpha, llPublishBubbleAnimTX);
        animatorSet.setDuration(300);
        animatorSet.start();
    }


    /**
     * Shows or hides the cart button as the bean says and caps the badge text: a count of 120
     * shows "99+", and 7 shows "7".
     */
    @SuppressLint("SetTextI18n")
    public void showShopCart(ShoppingCartBean bean) {
        if (bean.showCart) {
            binding.shopCartLay.getRoot().setVisibility(View.VISIBLE);
        } else {
            binding.shopCartLay.getRoot().setVisibility(View.GONE);
        }
        String countStr = bean.count > 99 ? "99+" : "" + bean.count;
        binding.shopCartLay.tvShoppingCartNum.setText(countStr);
    }

    /**
     * Restores the two stored list filters into the view model before the first network check,
     * which may start a refresh that uses them.
     */
    @Override
    public void initData() {
        viewModel.isShowMine = PrefsUtils.loadPrefBoolean(WgApp.app.getApp(), "DYNAMIC_IS_LOAD_MINE_GOODS", false);
        viewModel.isAllStar = PrefsUtils.loadPrefBoolean(WgApp.app.getApp(), "DYNAMIC_IS_LOAD_ALL_STAR", false);
        // Passes true here, where the retry button and the network observer pass false.
        viewModel.checkNewWorkToRefresh(getContext(), true);
        SandBoxData.create().saveBox();
        viewModel.loadSplashAd();
    }

    /**
     * Reloads cart, snack bars, friends, banners and menu ads each time the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        LoadingManager.create(getActivity());
        viewModel.loadCartIconStatus();
        viewModel.loadSnackBarData(getContext());
        loadFriendData();
        viewModel.loadBannerList();
        viewModel.loadAddMenuAd();
        if (NodeConfig.isUpdateNewFragment()) {
            viewModel.getNewsAlbums();
        }
        // Timers paused in onStop are restarted only if they exist and are not running.
        if (viewModel.bannerTimer != null && !viewModel.bannerTimer.isRunning()) {
            viewModel.bannerTimer.reStartTimer();
        }
        if (viewModel.friendTimer != null && !viewModel.friendTimer.isRunning()) {
            viewModel.friendTimer.reStartTimer();
        }
        //延迟查询最近图片，展示搜索推荐弹窗
        new Handler().postDelayed(this::queryRecentFile, 500);

        // The commodity count feeds refreshFirstPublish and the publish bubble through the
        // commodityTotalCount observer.
        viewModel.getCommodityCount();
        showBatchShareNotice();
    }

    /**
     * Picks the source for the friend list.
     */
    private void loadFriendData() {
        if (viewModel.firstRefresh) {
            // On the first refresh with the dynamic cache off, an existing FRIEND_DATA_CACHE event
            // is observed: a non-null payload is used directly, and a null one falls back to a
            // network load.
            if (!NodeConfig.isDynamicCacheOpen() && LiveBusCenter.get().hasEvent("FRIEND_DATA_CACHE")) {
                LiveBusCenter.get().observer("FRIEND_DATA_CACHE", getActivity(), (key, data) -> {
                    if (data != null) {
                        viewModel.handleFriendData((FriendBean) data, getActivity());
                    } else {
                        viewModel.loadFriendData(getActivity());
                    }
                });
            } else {
                viewModel.loadFriendData(getActivity());
            }
        } else {
            viewModel.loadFriendData(getActivity());
        }
    }

    /**
     * Records the hidden state and re-evaluates the publish bubble against it.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mHidden = hidden;
        showDynamicPublishPopNotice();
        // Hiding drops the recent-image popup; showing again looks for a recent image after 200
        // ms.
        if (hidden) {
            hideSearchRecentPop(false);
        } else {
            new Handler().postDelayed(this::queryRecentFile, 200);
        }
    }

    /**
     * Fetches the bubble tip config once, then renders the main list that triggered it.
     */
    private void getPopNoticeConfig(List<GoodsListBean> listBean) {
        // The flag is set before the request, so mainList emissions that arrive while it is
        // pending do not start another one.
        mGetPopNoticeConfig = true;
        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().getBubbleTipList(), this, new HttpObserver<JSONObject>("/increase/api/v3/user/popup/getBubbleTipList") {
            @Override
            protected void onFailure(ApiException e) {
                viewModel.countGuideDependent("getPopNoticeConfig");
            }

            @Override
            protected void onSuccess(JSONObject result) {
                try {
                    // The config array is stored for PopNoticeManager, and the nav menu is updated
                    // from its tip flags; a response without "result" still renders the list.
                    if (result.has("result")) {
                        final JSONArray array = result.getJSONArray("result");
                        PopNoticeManager.savePopNoticeConfig(array.toString());
                        if (tabMenuHelper != null) {
                            tabMenuHelper.updateNavMenuDataByTipFlag(binding.titleBar, binding.llPublishBubble, viewModel);
                        }
                    }
                    refreshMainList(listBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // countGuideDependent is called on success and on failure, so the guide sequence
                // moves on either way; on failure the list captured here is not rendered.
                viewModel.countGuideDependent("getPopNoticeConfig");
            }
        });
    }

    /**
     * Connects every view-model LiveData to the view; observers use the activity as lifecycle
     * owner, and nothing is connected if the activity is null.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void initViewObservable() {
        FragmentActivity activity = getActivity();
        if (activity == null) return;
        // The first recommended keyword becomes the hint on both search bars; a missing or empty
        // list leaves the hints unchanged.
        viewModel.searchRecommend.observe(activity, recommend -> {
            if (recommend != null && recommend.getKeywordList() != null && recommend.getKeywordList().size() > 0) {
                String searchWordHit = (String) recommend.getKeywordList().get(0);
                binding.searchView.setEtHintText(searchWordHit);
                binding.searchView2.setEtHintText(searchWordHit);
            }
        });

        // Handles the result of a network check and always hides the loading dialog first.
        viewModel.isNetWorkBean.observe(activity, isNetWorkBean -> {
            hideLoadingDialog();
            // The error state applies only when offline and without a feed cache. On the first
            // check it loads snack bars, shows a toast, locks scrolling and shows the error
            // layout; later checks only show the "加载失败" loading-dialog message.
            if (!isNetWorkBean.isNetWork && !DynamicRepo.hasDynamicCache()) {
                if (isNetWorkBean.isFirstCheck) {
                    viewModel.loadSnackBarData(getActivity());
                    ToastUtils.showShort("请检查网络设置");
                    binding.scrollerLayout.setScrollEnable(false);
                    binding.errorLay.getRoot().setVisibility(View.VISIBLE);
                } else {
                    ShowLoadingDialogManager.show("加载失败", 2);
                }
            } else {
                // Online or with a cache, the error layout is removed, scrolling is unlocked and
                // the feed refreshes with a null tab.
                binding.errorLay.getRoot().setVisibility(View.GONE);
                binding.scrollerLayout.setScrollEnable(true);
                viewModel.refreshData(getContext(), null);
            }

        });

        // The snack bar count changes the search bar's resting margin, so the scroll listener is
        // rebuilt with the new count after the list is shown.
        viewModel.snackBarListLiveData.observe(activity, snackBarStyleBeans -> {
            showSnackBar(snackBarStyleBeans);
            snackBarSize = snackBarStyleBeans.size();
            setSearchBarAnim(snackBarSize);
        });

        viewModel.snackBarLiveData.observe(activity, wgSnackBarBean -> {
            // The fast double click check drops a second snack bar in quick succession.
            if (!Utils.isFastDoubleClick()) {
                WgSnackBarManager.getInstance().
                        showWgSnackBar(binding.titleBar,
                                wgSnackBarBean,
                                (context, bean) -> viewModel.onSnackBarClick(context, bean));
            }
        });
        // The first emission waits for the bubble config; later ones are rendered at once.
        viewModel.mainList.observe(activity, listBean -> {
            if (!mGetPopNoticeConfig) {
                getPopNoticeConfig(listBean);
            } else {
                refreshMainList(listBean);
            }
        });
        // The count decides the first-publish prompt and re-evaluates the publish bubble; the
        // album list is requested only until the page view has been tracked.
        viewModel.commodityTotalCount.observe(activity, totalCount -> {
            refreshFirstPublish(totalCount);
            showDynamicPublishPopNotice();
            if (!viewModel.trackDynamicPagePv) {
                viewModel.getAlbumList(totalCount);
            }
        });
        // New-goods pages end both refresh states; the footer shows no-more-data when the view
        // model reports no further new pages.
        viewModel.mainNewList.observe(activity, listBean -> {
            binding.refreshLayout.finishRefresh();
            binding.refreshLayout.finishLoadMore();
            binding.hfRefreshFooter.setNoMoreData(!viewModel.newIsLoadMore);
        });

        // Same handling for the new-push list, using its own load-more flag.
        viewModel.newPushList.observe(activity, newPushList -> {
            binding.refreshLayout.finishRefresh();
            binding.refreshLayout.finishLoadMore();
            binding.hfRefreshFooter.setNoMoreData(!viewModel.newPushIsLoadMore);
        });

        viewModel.friendBeanLiveData.observe(activity, friendBean -> {
            if (followAdapter != null) {
                followAdapter.notifyDataSetChanged();
            }
        });

        // Shows the user's own album as the first entry when the view model allows it for this
        // follow count, with icon and name from getMyAlbumFollowBean.
        viewModel.followSize.observe(activity, followSize -> {
            if (viewModel.isShowMyAlbumView(getActivity(), followSize)) {
                binding.shopListLay.myShopLay.setVisibility(View.VISIBLE);
                FriendBean.Friend myAlbumFollowBean = viewModel.getMyAlbumFollowBean();
                Shadow.getService(ICommonService.class).displayCircleImage(getContext(), myAlbumFollowBean.albumIcon, binding.shopListLay.userHeadIcon);
                binding.shopListLay.userNameTv.setText(myAlbumFollowBean.albumName);
                binding.shopListLay.myShopCover.setVisibility(View.VISIBLE);
                binding.shopListLay.myShopCover.setAlpha(0.8f);
                // Opening the album also hides the first-publish pop and marks it clicked, so
                // showFirstPublishGood stays silent afterwards.
                binding.shopListLay.myShopLay.setOnClickListener(v -> {
                    binding.llFirstPublishPop.setVisibility(View.GONE);
                    PopNoticeManager.setDynMyAlbumBtnClickFlag(true);
                    TrackUtils.storeAppClickTrack("我的相册");
                    Shadow.getService(IDynamicService.class).startHomeActivity(WgUser.getUser().getShopId());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
            } else {
                binding.shopListLay.myShopLay.setVisibility(View.GONE);
                binding.shopListLay.myShopCover.setVisibility(View.GONE);
            }
        });

        // Re-binds the banners and recomputes bannerHeight from the banner's layout height.
        viewModel.bannerLiveData.observe(activity, list -> {
            bannerItemDelegate.bindBanner(viewModel.bannerBodies, binding);
            bannerHeight = (binding.bannerLay.getVisibility() == View.VISIBLE
                    ? binding.bannerLay.getLayoutParams().height + HomeUtils.dip2px(getActivity(), 16) : 0);
        });

        viewModel.quickButtonsLiveData.observe(activity, this::showQuickButtons);

        viewModel.addMenuAdLiveData.observe(activity, bannerBodies -> tabMenuHelper.setAddMenuAds(bannerBodies));

        viewModel.showShoppingCart.observe(activity, this::showShopCart);

        viewModel.getRenewalInfo.observe(activity, (RenewalInfoBean) -> {
            Shadow.getService(IDynamicService.class).wxPay(getActivity(), RenewalInfoBean);
        });

        // The mask guide needs at least 3 entries; once it shows, nothing else runs, and a list
        // containing "jumpPopUp" skips the ad dialog too.
        viewModel.friendsMaskGuide.observe(activity, friendList -> {
            if (friendList.size() < 3) return;
            if (showFriendsMaskGuideView()) return;
            if (friendList.contains("jumpPopUp")) {
                return;
            }
            DynamicDialogManger.showAdDialog(viewModel, true, null, getContext());
        });
        // An interstitial ad is skipped for an empty result or while the fragment is hidden.
        viewModel.diaLogAdLiveData.observe(activity, result ->
        {
            if (result == null || result.isEmpty()) return;
            if (isHidden()) return;
            DynamicDialogManger.showAdDialog(viewModel, false, result, getContext());
        });

        // Only the first tab ad is used; a null first entry shows nothing.
        viewModel.tabAdLiveData.observe(activity, result ->
        {
            if (result == null || result.isEmpty()) return;
            BannerBody adInfo = result.get(0);
            if (adInfo == null) return;
            binding.ivTabAd.setVisibility(View.VISIBLE);
            Glide.with(this).load(adInfo.adsPic).into(binding.ivTabAd);
            binding.ivTabAd.setOnClickListener(v -> {
                BannerItemDelegate.handleBannerClick(adInfo, getContext());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            // Dims the ad to 0.6 while pressed and restores it on up or cancel; returning false
            // lets the click listener still fire.
            binding.ivTabAd.setOnTouchListener((v, event) -> {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.setAlpha(0.6f);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        v.setAlpha(1f);
                        break;
                }
                return false;
            });
            // Records an ad exposure for this ad id under the tab-advertise event.
            BannerItemDelegate.limitAdvertisements("advertisements_exposure", adInfo.adsId + "", adInfo.adsTypeName, true, "EVENT_DYNAMIC_TAB_ADVERTISE_TIME");
        });

        // Updates the red badge on tab index 1 unless that tab is current, then forwards the
        // counts on the bus in either case; the whole handler is skipped when the feature is off
        // or the bean is null.
        viewModel.showNewsAlbums.observe(activity, newsAlbumsBean -> {
            if (!NodeConfig.isUpdateNewFragment() || newsAlbumsBean == null) return;
            if (binding.viewPager.getCurrentItem() != 1) {
                TabLayout.Tab tab = binding.tabLayout.getTabAt(1);
                if (tab != null) {
                    View customView = tab.getCustomView();
                    if (customView != null) {
                        TextView tvRed = customView.findViewById(R.id.tv_tab_red);
                        if (tvRed != null) {
                            int count = newsAlbumsBean.getUpDownNewsAlbums();
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvRed.getLayoutParams();
                            // Badge styles by count: above 99 a bare 6dp dot, 10 to 99 a 23x16dp
                            // pill with the number, 1 to 9 a 16x16dp circle; 0 or less hides the
                            // badge.
                            if (count > 99) {
                                tvRed.setText("");
                                tvRed.setBackgroundResource(R.drawable.bg_screen_shot_red_dot);
                                layoutParams.width = CommonUtils.dip2px(WgApp.app.getApp(), 6);
                                layoutParams.height = CommonUtils.dip2px(WgApp.app.getApp(), 6);
                                layoutParams.setMargins(-CommonUtils.dip2px(WgApp.app.getApp(), 3), CommonUtils.dip2px(WgApp.app.getApp(), 12), 0, 0);
                            } else if (count > 9) {
                                tvRed.setText(count + "");
                                tvRed.setBackgroundResource(R.drawable.bg_screen_long_red_dot);
                                layoutParams.width = CommonUtils.dip2px(WgApp.app.getApp(), 23);
                                layoutParams.height = CommonUtils.dip2px(WgApp.app.getApp(), 16);
                                layoutParams.setMargins(-CommonUtils.dip2px(WgApp.app.getApp(), 6), CommonUtils.dip2px(WgApp.app.getApp(), 4), 0, 0);
                            } else {
                                tvRed.setText(count + "");
                                tvRed.setBackgroundResource(R.drawable.bg_screen_shot_red_dot);
                                layoutParams.width = CommonUtils.dip2px(WgApp.app.getApp(), 16);
                                layoutParams.height = CommonUtils.dip2px(WgApp.app.getApp(), 16);
                                layoutParams.setMargins(-CommonUtils.dip2px(WgApp.app.getApp(), 6), CommonUtils.dip2px(WgApp.app.getApp(), 4), 0, 0);
                            }
                            tvRed.setLayoutParams(layoutParams);
                            tvRed.setVisibility(count <= 0 ? View.GONE : View.VISIBLE);
                        }
                    }
                }
            }
            WgBus.post("EVENT_REFRESH_NEW_PUSH_ALBUMS", newsAlbumsBean);
        });
    }

    /**
     * Shows the quick-button row when the list is non-empty; the adapter reads
     * viewModel.quickButtons, and the argument is only checked for emptiness.
     */
    private void showQuickButtons(List<BannerBody> banners) {
        if (banners != null && banners.size() > 0) {
            binding.rvQuickButtons.setVisibility(View.VISIBLE);
            if (quickButtonsAdapter == null) {
                quickButtonsAdapter = WgAdapter.with(binding.rvQuickButtons)
                        .addProvider(QuickButtonsItem.class)
                        .viewModel(viewModel)
                        .linear(LinearLayoutManager.HORIZONTAL)
                        .adapter(viewModel.quickButtons);
            } else {
                quickButtonsAdapter.notifyDataSetChanged();
            }
        } else {
            binding.rvQuickButtons.setVisibility(View.GONE);
        }
    }

    /**
     * A count of 0 resets the publish state; a count of exactly 1 with no earlier publish, the
     * preference unset, and the fragment visible shows the first-publish prompt. For example 0
     * then 1 shows it, while 2 never does.
     */
    public void refreshFirstPublish(int commodityTotalCount) {
        if (commodityTotalCount == 0) {
            viewModel.hasPublishGood = false;
            PopNoticeManager.setDynMyAlbumBtnShowFlag(false);
        }
        if (!viewModel.hasPublishGood && commodityTotalCount == 1) {
            boolean hasPub = PrefsUtils.loadPrefBoolean(getContext(), "HOME_NEW_PUBLISH_GOOD", false);
            if (hasPub) return;
            if (!isHidden()) {
                showFirstPublishGood();
            }
        }
    }

    /**
     * If the first item is not the user's own album, the header shows "<shop name>...等更新了动态" and
     * the refresh ends 1000 ms later so the text stays visible; otherwise it ends at once.
     */
    private void refreshMainList(List<GoodsListBean> listBean) {
        if (listBean != null && !listBean.isEmpty() && !listBean.get(0).isIs_my_album()) {
            binding.headLoading.loadingTv.setText(String.format("%s...等更新了动态", listBean.get(0).getShop_name()));
            binding.refreshLayout.finishRefresh(1000);
        } else {
            binding.refreshLayout.finishRefresh();
        }
        showDynamicPublishPopNotice();
        binding.refreshLayout.finishLoadMore();
        // The footer's no-more-data state follows the view model's load-more flag for the main
        // list.
        binding.hfRefreshFooter.setNoMoreData(!viewModel.allIsLoadMore);
    }

    /**
     * Points the first-publish bubble at the my-shop entry if it is visible, otherwise at the last
     * laid-out row of the shop list; the config must exist and the my-album entry must not have
     * been clicked.
     */
    private void showFirstPublishGood() {
        final PopNoticeItemBean firstPublishImg = PopNoticeManager.popIsShow(PopNoticeManager.homePageFirstPublishImage);
        if (firstPublishImg == null) {
            return;
        }
        if (PopNoticeManager.getDynMyAlbumBtnClickFlag()) {
            return;
        }
        // The show flag set here makes the legacy publish bubble stay gone.
        PopNoticeManager.setDynMyAlbumBtnShowFlag(true);
        binding.llFirstPublishPop.setVisibility(View.VISIBLE);
        if (binding.shopListLay.myShopLay.getVisibility() == View.VISIBLE) {
            BubbleToast.create(getActivity())
                    .setText(firstPublishImg.getTipContent())
                    .setOpenAnimation(false).setOutsideTouchable(false)
                    .showView(binding.shopListLay.myShopLay, 1, binding.llFirstPublishPop, ScreenUtils.dip2px(getActivity(), 24));
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) binding.llFirstPublishPop.getLayoutParams();
            lp.rightMargin = ScreenUtils.dip2px(binding.shopListLay.getRoot().getContext(), 19);
            binding.llFirstPublishPop.setLayoutParams(lp);

        } else {
            // With no laid-out rows there is no anchor, and no bubble is shown.
            View anchorView = binding.shopListLay.shopList.getChildAt(binding.shopListLay.shopList.getChildCount() - 1);
            if (anchorView != null) {
                BubbleToast.create(getActivity())
                        .setText(firstPublishImg.getTipContent())
                        .setOpenAnimation(false).setOutsideTouchable(false)
                        .showView(binding.shopListLay.shopList.getChildAt(
                                binding.shopListLay.shopList.getChildCount() - 1),
                                1, binding.llFirstPublishPop, ScreenUtils.dip2px(getActivity(), 24));
                // Touching the anchor hides the pop and marks it clicked; returning false leaves
                // the touch to normal handling.
                anchorView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        binding.llFirstPublishPop.setVisibility(View.GONE);
                        PopNoticeManager.setDynMyAlbumBtnClickFlag(true);
                        return false;
                    }
                });
            }
        }
        // A delay of 0 still runs the dismissal after the current main-thread work has finished.
        binding.llFirstPublishPop.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mBubbleToast != null) {
                    mBubbleToast.dismissAnimator();
                }
            }
        }, 0);

        SaStatisticUpload.showBubbleView(firstPublishImg.getTipContent());
    }

    /**
     * Shows snack bars in reverse order, so a list [a, b, c] is displayed as [c, b, a].
     */
    private void showSnackBar(List<SnackBarStyleBean> list) {
        List<SnackBarStyleBean> newList = new ArrayList<>();
        for (int i = list.size() - 1; i >= 0; i--) {
            newList.add(list.get(i));
        }
        if (snackAdapter == null) {
            snackAdapter = WgAdapter.with(binding.llSnackBarContainer)
                    .addProvider(new WgSingleItemProvider<ItemSnackBarBinding, SnackBarStyleBean>() {
                        @Override
                        protected void bind(@NonNull ItemSnackBarBinding binding, SnackBarStyleBean bean, int position) {
                            binding.vSnackBar.setSnackBarStyle(bean);
                            binding.vSnackBar.setSnackBtnClickListener(bean.snackBtnClickListener);
                            binding.vSnackBar.setSnackCloseBtnClickListener(bean.snackCloseBtnClickListener);
                        }
                    })
                    .adapter(newList);
        } else {
            snackAdapter.setList(newList);
        }
        // Re-runs the pending tab scroll now that the snack bars have changed the page height.
        if (setTabToProductUpdate) {
            WgBus.post("set_tab_product_update_top", "SnackBarDataLoad");
        }
    }

    @Override
    public boolean viewModelLifeCycleFlowActivity() {
        return true;
    }

    /**
     * Releases everything intView and onResume set up; one try covers all of it, so an exception
     * skips the remaining steps and is only printed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            hideSearchRecentPop(false);
            LoadingManager.destroy();
            WgBus.unRegisterObserver(this);
            NetworkChangeReceiver.unRegisterReceiver(getActivity());
            if (viewModel.bannerTimer != null && viewModel.bannerTimer.isRunning()) {
                viewModel.bannerTimer.killTimer();
            }
            if (viewModel.friendTimer != null && viewModel.friendTimer.isRunning()) {
                viewModel.friendTimer.killTimer();
            }
            // Removes the cached sticky events so a later instance does not read stale data.
            LiveBusCenter.get().removeEvent("DYNAMIC_DATA_CACHE");
            LiveBusCenter.get().removeEvent("FRIEND_DATA_CACHE");
            BatchShareGuideNotice.onReleaseTimer();
            NetworkChangeReceiver.unRegisterObserver(netStateChangeObserver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses the recent-image popup and clears the reference; nothing happens unless it is
     * showing.
     */
    private void hideSearchRecentPop(boolean isClose) {
        if (searchRecentPop != null && searchRecentPop.isShowing()) {
            // With the NodeConfig guard on, a dismissed or finishing activity leaves the popup
            // untouched and still referenced.
            if (NodeConfig.crashFixCrashPopupWindowException()) {
                if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
                    return;
                }
            }
            // The scroll listener passes true so close() runs before dismiss(); the other callers
            // pass false.
            if (isClose) {
                searchRecentPop.close();
            }
            searchRecentPop.dismiss();
            searchRecentPop = null;
        }
    }

    /**
     * Pauses the banner and friend timers; onResume restarts them.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (viewModel.bannerTimer != null && viewModel.bannerTimer.isRunning()) {
            viewModel.bannerTimer.stopTimer();
        }
        if (viewModel.friendTimer != null && viewModel.friendTimer.isRunning()) {
            viewModel.friendTimer.stopTimer();
        }
    }

    /**
     * After 200 ms, once the new screen size applies, recomputes the search widths, re-binds the
     * banners and recomputes bannerHeight.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        new Handler().postDelayed(() -> {
            try {
                if (snackAdapter != null) {
                    snackAdapter.notifyDataSetChanged();
                }
                LL_SEARCH_MAX_WIDTH = HomeUtils.getScreenWidth(getActivity()) - HomeUtils.dip2px(getActivity(), 32);
                LL_SEARCH_MIN_WIDTH = HomeUtils.getScreenWidth(getActivity()) - HomeUtils.dip2px(getActivity(), 32 + 44);
                // The title-row bar gets the minimum width and the full-width bar the maximum,
                // matching their end states in the scroll listener.
                if (binding.searchView.getVisibility() == View.VISIBLE) {
                    searchLayoutParams.width = (int) LL_SEARCH_MIN_WIDTH;
                    binding.searchView.setLayoutParams(searchLayoutParams);
                } else {
                    searchLayoutParamsReal.width = (int) LL_SEARCH_MAX_WIDTH;
                    binding.searchView2.setLayoutParams(searchLayoutParamsReal);
                }
                bannerItemDelegate.bindBanner(viewModel.bannerBodies, binding);
                bannerHeight = (binding.bannerLay.getVisibility() == View.VISIBLE
                        ? binding.bannerLay.getLayoutParams().height + HomeUtils.dip2px(getActivity(), 16) : 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, 200);
    }

    /**
     * Hands a payment result to the view model together with the current activity.
     */
    public void getPayResult(Object o) {
        viewModel.payResultCallBack(getActivity(), o);
    }

    /**
     * Reacts to network changes: a disconnect reloads snack bars, and a reconnect re-checks the
     * network only while viewModel.firstRefresh is false, then saves the sandbox data.
     */
    NetworkChangeReceiver.NetStateChangeObserver netStateChangeObserver = new NetworkChangeReceiver.NetStateChangeObserver() {
        @Override
        public void onDisconnect() {
            viewModel.loadSnackBarData(getActivity());
        }

        @Override
        public void onMobileConnect() {
            if (!viewModel.firstRefresh) {
                viewModel.checkNewWorkToRefresh(getContext(), false);
            }
            SandBoxData.create().saveBox();
        }

        @Override
        public void onWifiConnect() {
            if (!viewModel.firstRefresh) {
                viewModel.checkNewWorkToRefresh(getContext(), false);
            }
            SandBoxData.create().saveBox();
        }
    };

    /**
     * Registers netStateChangeObserver; onDestroy unregisters it.
     */
    private void observerNetwork() {
        NetworkChangeReceiver.registerObserver(netStateChangeObserver);
    }
}
