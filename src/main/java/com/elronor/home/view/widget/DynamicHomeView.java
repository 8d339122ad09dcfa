/*
 * Binds the home screen of goods listings to DynamicViewModel: it turns LiveData emissions into
 * view updates and forwards user actions, bus events and network changes back to the ViewModel.
 * Setup happens in stages. intView registers the bus observer and the network receiver at once and
 * defers tabs, refresh handling, search bars and click listeners until the main queue is idle;
 * initViewObservable wires the observers that react to loaded data. Scrolling docks the search bar
 * into the title bar by swapping searchView and searchView2 and resizing them, and the resting
 * offset comes from the current snack-bar count. One-off bubbles and guides are gated by flags in
 * PopNoticeManager and preferences, and most also stay hidden while the view is hidden.
 */
package com.elronor.home.view.widget;

import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.viewpager.widget.ViewPager;

import com.app.framework.util.PrefsUtils;
import com.lb.event.lbbus.EventObserver;
import com.lb.event.lbbus.WgBus;
import com.lb.event.lbbus.core.LiveBusCenter;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.base.utils.CommonUtils;
import com.draterex.dragon.bean.GoodsListBean;
import com.draterex.dragon.bean.PopNoticeItemBean;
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
import com.elronor.home.databinding.FragmentHomeDynamicBinding;
import com.elronor.home.databinding.ItemSnackBarBinding;
import com.elronor.home.model.SandBoxData;
import com.elronor.home.model.TrackUtils;
import com.elronor.home.model.bean.BannerBody;
import com.elronor.home.model.bean.FriendBean;
import com.elronor.home.model.bean.ShoppingCartBean;
import com.elronor.home.utils.HomeUtils;
import com.elronor.home.view.TabManagerForView;
import com.elronor.home.view.TabMenuHelper;
import com.elronor.home.view.adapter.BannerItemDelegate;
import com.elronor.home.view.adapter.FollowItem;
import com.elronor.home.vm.DynamicViewModel;
import com.elronor.mvvm.BaseViewDelegate;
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
import com.elronor.wgdialog.ppw.BubbleToast;
import com.elronor.wguser.WgUser;
import com.elronor.wgwidget.LoadingDialog;
import com.elronor.wgwidget.ShowLoadingDialogManager;
import com.elronor.wgwidget.WgDialog;
import com.elronor.wgwidget.bean.SnackBarStyleBean;
import com.elronor.wgwidget.guide.GuideBuilder;
import com.yalantis.ucrop.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The base class pairs the view binding with the ViewModel: initBinding and initViewDataBinding
 * supply them, and the inherited binding and viewModel fields are used throughout.
 */
public class DynamicHomeView extends BaseViewDelegate<FragmentHomeDynamicBinding, DynamicViewModel> {

    /**
     * Width of the expanded search bar, screen width minus 32 dp. setSearchBarAnim and
     * onConfigurationChanged recompute it, and the scroll listener uses it as the upper bound.
     */
    private float LL_SEARCH_MAX_WIDTH ;
    /**
     * Width of the docked search bar, screen width minus 76 dp; the scroll listener never shrinks
     * the bar below it. On a 360-pixel screen at density 1 the bar ranges from 284 to 328 pixels.
     */
    private float LL_SEARCH_MIN_WIDTH ;
    /**
     * Layout params of searchView (the docked bar) and searchView2 (the expanded bar).
     * setSearchBarAnim captures them, and the scroll listener and onConfigurationChanged then
     * reuse them, so both depend on setSearchBarAnim having run.
     */
    private ViewGroup.MarginLayoutParams searchLayoutParams ;
    private ViewGroup.MarginLayoutParams searchLayoutParamsReal ;
    private TabMenuHelper tabMenuHelper;
    private BubbleToast mBubbleToast;
    /**
     * Static, so the value is shared by every instance; while it is true, showAdDialog returns
     * without doing anything.
     */
    public static boolean isVersionDialogShow ;
    /**
     * Set before the first bubble-config request goes out, so that request is made at most once
     * per instance even if it fails; later mainList emissions go straight to refreshMainList.
     */
    private boolean mGetPopNoticeConfig;
    private WgMultiAdapter<FriendBean.Friend> followAdapter;
    /**
     * Number of snack bars last emitted; each bar pushes the search bar's resting position down by
     * 40 dp.
     */
    private int snackBarSize ;
    /**
     * Mirrors the last onHiddenChanged value; showDynamicPublishPopNotice reads it instead of
     * isHidden().
     */
    private boolean mHidden ;
    /**
     * Vertical space the banner takes, its layout height plus 16 dp, or 0 when the banner is not
     * visible; recomputed whenever the banner is rebound.
     */
    private int bannerHeight ;
    private final BannerItemDelegate bannerItemDelegate = new BannerItemDelegate();
    private WgMultiAdapter<SnackBarStyleBean> snackAdapter;
    /**
     * Bus event name, posted without a payload on every pull-to-refresh so that other observers
     * can reload alongside this view.
     */
    public static final String PULL_REFRESH = "PULL_REFRESH";
    /**
     * The recent-image suggestion popup, or null. hideSearchRecentPop dismisses it and clears the
     * reference.
     */
    private SearchRecentPopupWindow searchRecentPop;
    /**
     * Set through the HIDE_PUBLISH_POP_NOTICE event; while it is true, showDynamicPublishPopNotice
     * keeps the publish bubble hidden.
     */
    private boolean mHidePublishFlag;

    /**
     * Created in the idle-time setup or lazily by showLoadingDialog, whichever runs first.
     */
    private LoadingDialog mDialog;

    @Override
    public FragmentHomeDynamicBinding initBinding() {
        // Inflated with the activity's inflater and no parent; the base class attaches the root.
        return FragmentHomeDynamicBinding.inflate(LayoutInflater.from(getActivity()));
    }

    @Override
    public DynamicViewModel initViewDataBinding() {
        // Scoped to the activity, so anything else in that activity that asks for DynamicViewModel
        // gets this same instance.
        return new ViewModelProvider(getActivity()).get(DynamicViewModel.class);
    }

    /**
     * On true, stops any fling, waits 200 ms, jumps to the top, and then starts a pull-to-refresh
     * after a further 60 ms; false is ignored.
     */
    @EventObserver(event = "DYNAMIC_SCROLL_TOP")
    public void onScrollTop(boolean is) {
        if (!is){
            return;
        }
        // Stopping first keeps an in-flight fling from carrying the view away again after scrollTo
        // runs.
        binding.scrollerLayout.stopScroll();
        binding.scrollerLayout.postDelayed(() -> {
            binding.scrollerLayout.scrollTo(0, 0);
            binding.refreshLayout.autoRefresh(60);
        },200);
    }


    @EventObserver(event = "REFRESH_ADD_CART")
    public void addShopCart(){
        viewModel.loadCartIconStatus();
    }

    /**
     * Forwarded only when the name and shop id are non-empty and value is true; events with value
     * false never reach the ViewModel.
     */
    @EventObserver(event = "SET_PERMISSION")
    public void onSetPermission(SetPermission setPermission) {
        if (setPermission != null && !TextUtils.isEmpty(setPermission.name) && !TextUtils.isEmpty(setPermission.shop_id) && setPermission.value) {
            viewModel.setPermission(setPermission);
        }
    }

    /**
     * Both follow events need a non-empty id; events without one are dropped.
     */
    @EventObserver(event = "CANCEL_FOLLOW")
    public void onCancelFollow(ServiceStatus serviceStatus) {
        if (serviceStatus != null && !TextUtils.isEmpty(serviceStatus.id)) {
            viewModel.refreshCancelFollowList(serviceStatus.id);
        }
    }

    @EventObserver(event = "SET_TOP")
    public void onSetTop(ServiceStatus serviceStatus) {
        if (serviceStatus != null && !TextUtils.isEmpty(serviceStatus.id)) {
            viewModel.setStarShop(serviceStatus.id);
        }
    }

    @EventObserver(event = "RESET_SEARCH_VIEW")
    public void onResetSearchView() {
        binding.searchView.setAlpha(1f);
    }

    @EventObserver(event = "SYSTEM_MAINTENANCE_REFRESH")
    public void reload() {
        // A null tab title is the same argument that the network-recovery observer passes.
        viewModel.refreshData(getContext(), null);
    }

    @EventObserver(event = "SHOW_PUBLISH_POP_NOTICE")
    public void showPublishPopNotice(){
        showDynamicPublishPopNotice();
    }
    /**
     * Only stored; a bubble that is already visible stays visible until
     * showDynamicPublishPopNotice runs again.
     */
    @EventObserver(event = "HIDE_PUBLISH_POP_NOTICE")
    public void hidePublishPopNotice(boolean hide){
        this.mHidePublishFlag = hide;
    }

    @EventObserver(event = "DYNAMIC_FORWARD_EVENT")
    public void forwardTryNotice(){
        showForwardTryNotice();
    }

    /**
     * Order matters: the shop list adapter must exist before loadFriendData can deliver friends to
     * it, and the network observer is registered together with the receiver so that connectivity
     * changes reach the ViewModel from the start.
     */
    @Override
    public void intView() {
        WgBus.registerObserver(this);
        NetworkChangeReceiver.registerReceiver(getActivity());
        observerNetwork();
        // -1 is MATCH_PARENT; the spacer is exactly the status bar's height, so the content below
        // starts under it.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, CommonUtils.getStatusBarHeight(getActivity()));
        binding.vStatusBar.setLayoutParams(layoutParams);
        initShopList();
        loadFriendData();
        // The idle handler returns false, so it runs once, the first time the main queue goes
        // idle, and is then removed. Until it runs, tabMenuHelper and mDialog are null, which is
        // why getPopNoticeConfig and showLoadingDialog check them.
        Looper.myQueue().addIdleHandler(() -> {
            TabManagerForView.init(getActivity(),binding.viewPager,binding.tabLayout, new ViewPager.SimpleOnPageChangeListener(){
                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                    // Clearing the no-more-data state lets the footer trigger load-more on the
                    // newly selected tab, even if the previous tab had reached its end.
                    binding.hfRefreshFooter.setNoMoreData(false);
                    binding.hfRefreshFooter.setNoMoreData(false);
                }
            });
            setRefreshLayout();
            tabMenuHelper = TabMenuHelper.create();
            tabMenuHelper.showNavMenu(binding.titleBar,binding.llPublishBubble,viewModel);
            initSearchBar(binding.searchView);
            initSearchBar(binding.searchView2);
            initNewGuide();
            initLoadingDialog();
            // The host-switch button is hidden, but its click listener is still attached in case
            // the button is shown later.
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
            // Reload passes false, which marks the check as not the first one; if the network is
            // still down, the observer shows a brief failure message instead of the error layer.
            binding.errorLay.reloadBtn.setOnClickListener(v -> {
                showLoadingDialog();
                viewModel.checkNewWorkToRefresh(getContext(), false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            binding.errorLay.netCheckBtn.setOnClickListener(v -> {
                Shadow.getService(ICommonService.class).startNetCheckActivity(getContext());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            showDynamicPublishPopNotice();
            showForwardTryNotice();
            return false;
        });


    }

    /**
     * Change animations are disabled so item updates from notifyDataSetChanged redraw in place
     * without cross-fading. The horizontal adapter is bound directly to viewModel.friendList, and
     * the friendBeanLiveData observer refreshes it.
     */
    private void initShopList(){
        if (binding.shopListLay.shopList.getItemAnimator()!=null){
            ((SimpleItemAnimator)binding.shopListLay.shopList.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        binding.shopListLay.shopList.setHasFixedSize(true);
        followAdapter = WgAdapter.with(binding.shopListLay.shopList)
                .addProvider(FollowItem.class)
                .viewModel(viewModel)
                .linear(RecyclerView.HORIZONTAL)
                .adapter(viewModel.friendList);
    }

    /**
     * Shows the forward-try bubble only when all of these hold: a notice config exists, the user
     * has forwarded at least 3 times, the try button was never tapped, and the bubble was either
     * never shown or first shown less than three days ago. 3*24*60*60*1000 is 259,200,000 ms,
     * which fits in an int. For example, first shown at T, the bubble still appears at T plus 2
     * days and stops at T plus 4 days.
     */
    private void showForwardTryNotice() {

        PopNoticeItemBean forwardNoticeItemBean = PopNoticeManager.popIsShow(PopNoticeManager.homePageMultiForward);
        if ( forwardNoticeItemBean != null
                && PopNoticeManager.getForwardCount()>=3
                && !PopNoticeManager.getForwardTryClickFlag()
                && (System.currentTimeMillis()-PopNoticeManager.getForwardTryShowTime()<=3*24*60*60*1000 || PopNoticeManager.getForwardTryShowTime() == 0)){

            binding.llForwardNoticeContainer.setVisibility(View.VISIBLE);
            SaStatisticUpload.showBubbleView(forwardNoticeItemBean.getTipContent());
            binding.llForwardNoticeContainer.setOnClickListener(v -> {

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            Shadow.getService(ICommonService.class).displayCircleImage(
                    binding.getRoot().getContext(),
                    PopNoticeManager.getLastForwardUserIcon(),
                    binding.guideNotice.ivForwardHead);

            binding.guideNotice.tvForwardTitle.setText(forwardNoticeItemBean.getTipContent());

            // The timestamp is written only once, so the three-day window counts from the first
            // appearance and is not extended by later ones.
            if (PopNoticeManager.getForwardTryShowTime() == 0){
                PopNoticeManager.setForwardTryShowTime(System.currentTimeMillis());
            }


            // Setting the click flag fails the third condition for good, so the bubble never
            // returns after the user tries it.
            binding.guideNotice.tvForwardTry.setOnClickListener(v -> {
                PopNoticeManager.setForwardTryClickFlag(true);
                binding.llForwardNoticeContainer.setVisibility(View.GONE);
                jumpHomeActivity();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });

        }
    }



    /**
     * Opens the home page of the shop whose user forwarded most recently, the same user whose icon
     * the bubble shows.
     */
    private void jumpHomeActivity() {
        Shadow.getService(IDynamicService.class).startHomeActivityFromDynamic(PopNoticeManager.getLastForwardUserShopId());
    }

    /**
     * Decides the publish bubble by precedence. If either the share-button flag or the my-album
     * flag is set, those bubbles win and this one is hidden. Otherwise it is shown only if it was
     * never clicked, the view is not hidden and the bus has not suppressed it. In every remaining
     * case it is hidden.
     */
    private void showDynamicPublishPopNotice() {
        if (
            PopNoticeManager.getPopNoticeShareBtnShowFlag()
                || PopNoticeManager.getDynMyAlbumBtnShowFlag()
        ){
            binding.llPublishBubble.setVisibility(View.GONE);
        }else if (!PopNoticeManager.getDynamicPublishBtnClickFlag() && !mHidden && !mHidePublishFlag) {

            // With no config for this notice, the visibility is left as it was.
            PopNoticeItemBean homePagePublishImage = PopNoticeManager.popIsShow(PopNoticeManager.homePagePublishImage);
            if (homePagePublishImage != null) {
                binding.llPublishBubble.setVisibility(View.VISIBLE);
                binding.tvContent.setText(homePagePublishImage.getTipContent());
                binding.llPublishBubble.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click flag persists, so the second branch never shows the bubble
                        // again.
                        PopNoticeManager.setDynamicPublishBtnClickFlag(true);
                        binding.llPublishBubble.setVisibility(View.GONE);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

            }

        }else {
            binding.llPublishBubble.setVisibility(View.GONE);
        }
        if (mHidden){
            binding.llPublishBubble.setVisibility(View.GONE);
        }
    }


    /**
     * Shows the friends mask guide at most once. It needs at least 3 friends, an unset preference,
     * a visible view, and a notice config with its tip flag on, and it returns whether the guide
     * was shown.
     */
    private boolean showFriendsMaskGuideView() {
        if (viewModel.friendList.size() < 3){
            return false;
        }
        boolean isGuide = PrefsUtils.loadPrefBoolean(getContext(), "SHOW_HOME_FRIENDS_MASK_GUIDE", false);
        if (isGuide) {
            return false;
        }
        if (isHidden()) {
            return false;
        }
        PopNoticeItemBean homePageGoodsResourceRemind = PopNoticeManager.popIsShow(PopNoticeManager.homePageGoodsResourceRemind);
        if (homePageGoodsResourceRemind != null && homePageGoodsResourceRemind.isTipFlag()) {

            SaStatisticUpload.showBubbleView("货源提示");

            GuideBuilder builder = new GuideBuilder();
            // When the my-album tile is gone, 64 is added to the right margin of the highlight.
            int rightMargin = 0;
            if (binding.shopListLay.myShopLay.getVisibility() == View.GONE) {
                rightMargin += 64;
            }

            builder.setTargetView(binding.shopListLay.shopList)
                    .setFullingColorId(R.color._1E2028)
                    .setAlpha(153)
                    .setHighTargetCorner(12)
                    .setHighTouchable(true)
                    .setHighTargetMargin(0, 8, rightMargin, 0);

            HomePageGuideComponent myComponent = new HomePageGuideComponent();
            builder.addComponent(myComponent);
            builder.createGuide().show(getActivity());
            myComponent.updateGuideDesc(homePageGoodsResourceRemind.getTipContent());
            // The preference is saved only after the guide is shown, so an earlier return leaves
            // the guide eligible for a later call.
            PrefsUtils.savePrefBoolean(getContext(), "SHOW_HOME_FRIENDS_MASK_GUIDE", true);
            return true;
        }

        return false;
    }


    /**
     * With getAdFromNet true, only asks the ViewModel to load an ad. Otherwise it shows the first
     * entry of advertisements as a modal, unless the view is hidden.
     */
    private void showAdDialog(boolean getAdFromNet, List<BannerBody> advertisements) {
        if (isVersionDialogShow){
            return;
        }
        if (getAdFromNet) {
            viewModel.loadDialogAd();
        } else {
            if (isHidden()){
                return;
            }


            BannerBody ads = advertisements.get(0);
            if (ads == null) {
                showIntellectDeleteDialog();
                return;
            }

            // Ads are deduplicated by the last id shown, with -1 when none was stored. For
            // example, if 7 is stored, ad 7 is skipped, while ad 9 is shown and replaces 7, so ad
            // 7 could show again later.
            int dialogAdId = PrefsUtils.loadPrefInt(getContext(), "home_dialog_ad", -1);
            if (dialogAdId != ads.adsId) {
                WgDialog wgDialog = new WgDialog(getContext(), com.elronor.wgcommon.R.style.CustomProgressDialog2);
                wgDialog.setCanceledOnTouchOutside(false);
                // Neither touching outside nor the first back press closes the dialog; only the
                // close icon or a tap on the ad dismisses it.
                wgDialog.setOnKeyListener((dialog, keyCode, event) -> {
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                        return true;
                    }
                    return false;
                });

                View adView = View.inflate(getContext(), R.layout.dialog_ad, null);
                ImageView imageView = adView.findViewById(R.id.iv_ad);
                Shadow.getService(ICommonService.class).displayImage(getContext(), ads.adsPic, imageView);
                imageView.setOnClickListener(v -> {
                    BannerItemDelegate.handleBannerClick(ads, getContext());
                    wgDialog.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
                ImageView close = adView.findViewById(R.id.iv_close);
                close.setOnClickListener(v -> {
                    wgDialog.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });

                wgDialog.setContentView(adView);
                wgDialog.show();
                // Sizes the window to wrap the ad view rather than using the dialog style's
                // default width.
                wgDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Exposure is reported and the id stored only when the dialog is actually shown.
                BannerItemDelegate.advertisements("advertisements_exposure", "" + ads.adsId, ads.adsTypeName);
                PrefsUtils.savePrefInt(getContext(), "home_dialog_ad", ads.adsId);

            } else {
                showIntellectDeleteDialog();
            }
        }
    }

    private void showIntellectDeleteDialog() {

    }


    private void initLoadingDialog(){
        mDialog = new LoadingDialog.Builder(getContext())
                .create("加载中", true);
    }

    /**
     * Shows the dialog at most once at a time; the isShowing check makes repeated calls harmless.
     */
    public void showLoadingDialog(){
        if (mDialog == null){
            initLoadingDialog();
        }
        if (mDialog != null && !mDialog.isShowing()){
            mDialog.show();
        }
    }

    public void hideLoadingDialog(){
        if (mDialog != null && mDialog.isShowing()){
            mDialog.dismiss();
        }
    }

    /**
     * Both helpers ask the ViewModel for the popup type with the current context.
     */
    private void initNewGuide() {
        viewModel.getPopupType(getContext());
    }

    private void checkNewUser() {
        viewModel.getPopupType(getContext());
    }


    /**
     * Each call builds a new option object and stores it in viewModel.searchOption, so after both
     * calls the field holds searchView2's object. The listeners read the field when a search
     * happens, so both bars mutate that same object.
     */
    private void initSearchBar(WgSearchView flSearch) {
        viewModel.searchOption = SearchViewOption.build()
                .setTabType(2)
                .setVip(WgUser.isVip())
                .setVipObject(null)
                .setOpenImageSearch(true)
                .setOnlyImageSearch(true)
                .setLocalMedia(null);

        flSearch.setOption(viewModel.searchOption, new SearchEventListener() {
            @Override
            public void onSearch(String keyWord, String url, long itemId, LocalMedia localMedia) {
                viewModel.searchOption.setLocalMedia(localMedia);
                viewModel.searchOption.setEtText(keyWord);
                // Identity comparison tells the two bars apart: a search from the docked bar opens
                // the search page with the left-right animation, and one from the expanded bar
                // opens it with the upward animation.
                if (flSearch == binding.searchView) {
                    viewModel.searchOption.setShowLREntryAnim(true);
                    viewModel.searchOption.setShowUpEntryAnim(false);
                    WgBus.post("OPEN_SEARCH_VIEW", viewModel.searchOption);
                } else {
                    viewModel.searchOption.setShowUpEntryAnim(true);
                    viewModel.searchOption.setShowLREntryAnim(false);
                    WgBus.post("OPEN_SEARCH_VIEW", viewModel.searchOption);
                }
                // The tracking label depends only on whether an image came with the search.
                TrackUtils.storeAppClickTrack(localMedia != null ? "图搜" : "文搜");
            }


            @Override
            public void onRealtimeSearch(String content) {

            }

            @Override
            public void onClear() {
            }
        });
    }

    /**
     * Offers a popup for the most recent image, anchored to whichever search bar is visible. It
     * does nothing while hidden or offline, and it also fetches the hint keyword, which the
     * searchRecommend observer applies to both bars.
     */
    private void queryRecentFile() {
        try {
            boolean networkActive = Shadow.getService(ICommonService.class).checkNetworkActive(getContext());
            if (isHidden() || !networkActive) {
                return;
            }
            viewModel.getSearchRecommend(2, "");
            View targetView = null;
            int xOffset = 0;
            // The x offset follows the visible bar: 16 dp for the docked one and 32 dp for the
            // expanded one. If neither is visible, no popup is offered.
            if (binding.searchView.getVisibility() == View.VISIBLE) {
                targetView = binding.searchView;
                xOffset = CommonUtils.dip2px(WgApp.app.getApp(), 16);
            } else if (binding.searchView2.getVisibility() == View.VISIBLE) {
                targetView = binding.searchView2;
                xOffset = CommonUtils.dip2px(WgApp.app.getApp(), 32);
            }
            if (targetView == null) {
                return;
            }

            View finalTargetView = targetView;
            int finalXOffset = xOffset;
            SearchUtil.getInstance().queryRecentFile("", result -> {
                try {
                    // Any existing popup is dismissed first, so at most one exists even when
                    // queries overlap.
                    hideSearchRecentPop(false);
                    if (result == null) {
                        return;
                    }
                    // A result of another type makes this cast throw; the surrounding catch prints
                    // the exception so it does not escape the callback.
                    LocalMedia recentImage = (LocalMedia) result;
                    if (TextUtils.isEmpty(recentImage.getPath())) {
                        return;
                    }
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    searchRecentPop = new SearchRecentPopupWindow(getActivity(), viewModel.searchOption, recentImage, conf -> {
                        conf.setShowLREntryAnim(true);
                        conf.setShowUpEntryAnim(false);
                        WgBus.post("OPEN_SEARCH_VIEW", conf);
                    });
                    // Checked again because the query is asynchronous and the view may have been
                    // hidden meanwhile. In that case the popup is built and stored but not shown.
                    if (isHidden()) {
                        return;
                    }
                    searchRecentPop.show(finalTargetView, finalXOffset);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Configures pull-to-refresh and load-more. Load-more is routed by the selected tab's title, a
     * refresh passes that title to refreshData, and header and footer movements adjust the title
     * bar and the sticky offset.
     */
    private void setRefreshLayout() {
        binding.refreshHead.initView(binding.headLoading);
        binding.refreshLayout.setEnableRefresh(true);
        binding.refreshLayout.setEnableLoadMore(true);
        // Clips the footer while it is fixed behind the content, so it does not draw over the
        // list.
        binding.refreshLayout.setEnableClipFooterWhenFixedBehind(true);

        binding.refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Routing uses the visible tab text: 全部 loads more of the main list, 上新 loads one
                // of two new-goods lists depending on NodeConfig, and any other title triggers no
                // load.
                String tabTitle = binding.tabLayout.getTabAt(binding.viewPager.getCurrentItem()).getText().toString();
                if ("全部".equals(tabTitle)){
                    viewModel.loadMoreGoodsListBean();
                }else if ("上新".equals(tabTitle)){
                    if (NodeConfig.isUpdateNewFragment()){
                        viewModel.loadMoreNewPushList();
                    }else{
                        viewModel.loadMoreNewGoodsListBean();
                    }
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                String tabTitle = binding.tabLayout.getTabAt(binding.viewPager.getCurrentItem()).getText().toString();
                viewModel.refreshData(getContext(), tabTitle);
                WgBus.post(PULL_REFRESH);
            }
        });
        binding.refreshLayout.setOnMultiListener(new SimpleMultiListener() {
            @Override
            public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight) {
                // Feeding the footer offset to the scroller keeps sticky content aligned while the
                // footer is dragged.
                binding.scrollerLayout.setStickyOffset(offset);
            }

            @Override
            public void onHeaderStartAnimator(RefreshHeader header, int headerHeight, int extendHeight) {
                super.onHeaderStartAnimator(header, headerHeight, extendHeight);
                // The title bar background is hidden while the refresh header animates and
                // restored when it finishes, so the header shows through.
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
     * Installs a scroll listener that docks the search bar, using a resting offset computed from
     * size, the number of snack bars. It runs on every snack-bar emission, so the offset follows
     * the current count. The example below assumes density 1, a 360-pixel screen and 2 snack bars,
     * giving a resting top of 138 + 80 = 218, MAX 328 and MIN 284.
     */
    private void setSearchBarAnim(int size) {
        if (getActivity() == null || getActivity().isFinishing()){
            return;
        }
        int snackBarHeight = size * HomeUtils.dip2px(getActivity(), 40);
        searchLayoutParams = (ViewGroup.MarginLayoutParams) binding.searchView.getLayoutParams();
        ViewGroup.MarginLayoutParams titleLayoutPara = (ViewGroup.MarginLayoutParams) binding.titleBar.titleTv.getLayoutParams();
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) binding.titleBar.changeHostBtn.getLayoutParams();

        searchLayoutParamsReal = (ViewGroup.MarginLayoutParams) binding.searchView2.getLayoutParams();

        // Resting top margin of the bar: 138 dp plus 40 dp for each snack bar.
        final float FINAL_SEARCH_MARGIN = HomeUtils.dip2px(getActivity(), 138) + snackBarHeight;
        // While searchView is not visible, its top margin is preset to the resting position, so it
        // starts from there once scrolling reveals it.
        if (binding.searchView.getVisibility() != View.VISIBLE) {
            searchLayoutParams.topMargin = (int) FINAL_SEARCH_MARGIN;
        }

        float titleMetaMarginHeight = HomeUtils.dip2px(getActivity(), 44);
        float minSearchTop = HomeUtils.dip2px(getActivity(), 0);
        LL_SEARCH_MAX_WIDTH = HomeUtils.getScreenWidth(getActivity()) - HomeUtils.dip2px(getActivity(), 32);
        LL_SEARCH_MIN_WIDTH = HomeUtils.getScreenWidth(getActivity()) - HomeUtils.dip2px(getActivity(), 76);
        float titleMargin = HomeUtils.dip2px(getActivity(), 10);

        // While scrolling, the search bar moves up into the title bar, shrinking its width and fading the title out
        binding.scrollerLayout.setOnAnimationScrollListener((scrollY, scrollX) -> {
            // Stored on the ViewModel so other code can read the current scroll position.
            viewModel.mainScrollY = scrollY;
            // MAX is always larger than MIN, so this starts at the full width and only docking
            // makes the bar narrower.
            float searchMargin = Math.max(LL_SEARCH_MAX_WIDTH, LL_SEARCH_MIN_WIDTH);
            // Example: at scrollY 100 the top is 118 and the bar has not docked; at scrollY 230
            // the top would be -12 and is clamped to 0.
            float searchTranslateY = FINAL_SEARCH_MARGIN - scrollY;
            if (searchTranslateY < minSearchTop) searchTranslateY = minSearchTop;
            float titleTop = titleMargin;
            float translateDistance2 = FINAL_SEARCH_MARGIN - titleMetaMarginHeight - scrollY;
            float alphaChanged = 255f;
            // Docking starts once the bar's top reaches 44 dp, the title bar height, which at 218
            // means scrollY of at least 174.
            boolean isTopOfSearch = (searchTranslateY <= titleMetaMarginHeight);

            if (isTopOfSearch) {
                hideSearchRecentPop(true);
                binding.headLoading.getRoot().setVisibility(View.INVISIBLE);
                // Example: at scrollY 180, translateDistance2 is 218 - 44 - 180 = -6, so the width
                // is 322, the title top is 4 and the alpha is 255 * 4 / 10 = 102.
                float scaleWidthOffset = LL_SEARCH_MAX_WIDTH - Math.abs(translateDistance2);
                float titleRemoveTop = titleTop - Math.abs(translateDistance2);
                alphaChanged = 255f * titleRemoveTop / titleTop;
                searchMargin = scaleWidthOffset;
                titleTop = titleRemoveTop;

                binding.searchView.setVisibility(View.VISIBLE);
                binding.searchView2.setVisibility(View.INVISIBLE);
            }
            // At exactly scrollY 174 the docking step leaves the width at MAX, so this swaps back
            // to searchView2; searchView takes over only once the width falls below MAX.
            if (searchMargin >= LL_SEARCH_MAX_WIDTH) {
                binding.headLoading.getRoot().setVisibility(View.VISIBLE);

                binding.searchView.setVisibility(View.INVISIBLE);
                binding.searchView2.setVisibility(View.VISIBLE);
            }


            // Example: at scrollY 230 the width would be 328 - 56 = 272, which is clamped to 284,
            // and the negative alpha from a title top of -46 is clamped to 0.
            if (searchMargin < LL_SEARCH_MIN_WIDTH) {
                searchMargin = LL_SEARCH_MIN_WIDTH;
            }
            if (alphaChanged < 0) {
                alphaChanged = 0;
            }

            binding.titleBar.titleTv.setTextColor(binding.titleBar.titleTv.getTextColors().withAlpha((int) alphaChanged));

            // The title top is not clamped, so past the fade it keeps moving up out of the bar.
            titleLayoutPara.topMargin = (int) titleTop;
            binding.titleBar.titleTv.setLayoutParams(titleLayoutPara);

            searchLayoutParams.topMargin = (int) searchTranslateY;
            searchLayoutParams.width = (int) searchMargin;
            searchLayoutParamsReal.width = (int) searchMargin;
            binding.searchView2.setLayoutParams(searchLayoutParamsReal);

            binding.searchView.setLayoutParams(searchLayoutParams);
        });
    }

    /**
     * Shows or hides the cart icon and caps its badge: a count of 5 shows "5", and 150 shows
     * "99+".
     */
    public void showShopCart(ShoppingCartBean bean) {
        if (bean.showCart) {
            binding.shopCartLay.getRoot().setVisibility(View.VISIBLE);
        } else {
            binding.shopCartLay.getRoot().setVisibility(View.GONE);
        }
        String countText = "" + (bean.count > 99 ? "99+" : bean.count);
        binding.shopCartLay.tvShoppingCartNum.setText(countText);

    }

    @Override
    public void initData() {
        // Passing true marks this as the first network check, so a failure shows the full error
        // layer rather than a brief message.
        viewModel.checkNewWorkToRefresh(getContext(), true);
        SandBoxData.create().saveBox();
    }

    /**
     * Reloads the cart, snack bars, friends, banners and commodity count each time the view
     * resumes, and restarts the banner and friend timers only if they exist and are stopped, which
     * undoes onStop.
     */
    public void onResume() {
        LoadingManager.create(getActivity());
        viewModel.loadCartIconStatus();
        viewModel.loadSnackBarData(getContext());
        loadFriendData();
        viewModel.loadBannerList();
        if (viewModel.bannerTimer!=null && !viewModel.bannerTimer.isRunning()){
            viewModel.bannerTimer.reStartTimer();
        }
        if (viewModel.friendTimer!=null && !viewModel.friendTimer.isRunning()){
            viewModel.friendTimer.reStartTimer();
        }
        // The recent-image popup is requested 500 ms later.
        new Handler().postDelayed(this::queryRecentFile, 500);
        viewModel.getCommodityCount();
    }

    /**
     * On the first refresh, cached friend data published under FRIEND_DATA_CACHE is used if that
     * event exists, and a null cached value falls back to a network load. The observer is bound to
     * the activity's lifecycle. Later calls always load from the network.
     */
    private void loadFriendData() {
        if (viewModel.firstRefresh) {
            if (LiveBusCenter.get().hasEvent("FRIEND_DATA_CACHE")) {
                LiveBusCenter.get().observer("FRIEND_DATA_CACHE", getActivity(), (key, friendBean) -> {
                    if (friendBean != null) {
                        viewModel.handleFriendData((FriendBean) friendBean, getActivity());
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
     * Keeps mHidden in step before re-evaluating the publish bubble, which reads it. Hiding drops
     * the recent-image popup without its close animation, and showing offers it again after 200
     * ms.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.mHidden = hidden;
        showDynamicPublishPopNotice();
        if (hidden){
            hideSearchRecentPop(false);
        }else{
            new Handler().postDelayed(this::queryRecentFile, 200);
        }
    }


    /**
     * Fetches the bubble-tip config and saves the result array in PopNoticeManager before the list
     * is finished, so bubbles evaluated during refreshMainList see the new config.
     */
    private void getPopNoticeConfig(List<GoodsListBean> goodsListBeans) {
        mGetPopNoticeConfig = true;
        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().getBubbleTipList(), getActivity(), new HttpObserver<JSONObject>("/increase/api/v3/user/popup/getBubbleTipList") {
            @Override
            protected void onFailure(ApiException e) {
                viewModel.countGuideDependent("getPopNoticeConfig");
            }

            @Override
            protected void onSuccess(JSONObject jsonObject) {
                try {
                    if (jsonObject.has("result")) {
                        PopNoticeManager.savePopNoticeConfig(jsonObject.getJSONArray("result").toString());
                        // tabMenuHelper is created in the idle-time setup and may still be null if
                        // this response arrives first.
                        if (tabMenuHelper!=null){
                            tabMenuHelper.updateNavMenuDataByTipFlag(binding.titleBar,binding.llPublishBubble,viewModel);
                        }
                    }
                    refreshMainList(goodsListBeans);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after the catch, so the ViewModel is told the request finished even when
                // parsing throws; onFailure reports under the same key.
                viewModel.countGuideDependent("getPopNoticeConfig");
            }
        });
    }

    @Override
    public void initViewObservable() {
        // The first recommended keyword becomes the hint of both search bars; an empty or null
        // list leaves the hints unchanged.
        viewModel.searchRecommend.observe(getActivity(), searchRecommend -> {
            if (searchRecommend != null && searchRecommend.getKeywordList() != null && searchRecommend.getKeywordList().size() > 0) {
                String hotKey = searchRecommend.getKeywordList().get(0);
                binding.searchView.setEtHintText(hotKey);
                binding.searchView2.setEtHintText(hotKey);
            }
        });

        // Every result hides the loading dialog. When online, the error layer is removed,
        // scrolling is re-enabled and the data is refreshed. When offline on the first check,
        // snack bars are reloaded, a toast is shown, scrolling is locked and the error layer is
        // shown. Later offline checks, such as from the reload button, only show a brief failure
        // message with argument 2.
        viewModel.isNetWorkBean.observe(getActivity(), isNetWorkBean -> {
            hideLoadingDialog();
            if (isNetWorkBean.isNetWork) {
                binding.errorLay.getRoot().setVisibility(View.GONE);
                binding.scrollerLayout.setScrollEnable(true);
                viewModel.refreshData(getContext(), null);
            } else {
                if (isNetWorkBean.isFirstCheck) {
                    viewModel.loadSnackBarData(getActivity());
                    ToastUtils.showShort("请检查网络设置");
                    binding.scrollerLayout.setScrollEnable(false);
                    binding.errorLay.getRoot().setVisibility(View.VISIBLE);
                } else {
                    ShowLoadingDialogManager.show("加载失败", 2);
                }
            }
        });


        // The snack-bar count changes the search bar's resting offset, so the scroll animation is
        // rebuilt with the new count.
        viewModel.snackBarListLiveData.observe(getActivity(), snackBarStyleBeans -> {
            showSnackBar(snackBarStyleBeans);
            snackBarSize = snackBarStyleBeans.size();
            setSearchBarAnim(snackBarSize);
        });

        // The first emission waits for the bubble config, which then calls refreshMainList; every
        // later emission refreshes directly.
        viewModel.mainList.observe(getActivity(), goodsListBeans -> {
            if (!mGetPopNoticeConfig){
                getPopNoticeConfig(goodsListBeans);
            }else{
                refreshMainList(goodsListBeans);
            }
        });
        // The publish-count check runs first because it can change the my-album flag that the
        // publish bubble's precedence reads.
        viewModel.commodityTotalCount.observe(getActivity(),count->{
            refreshFirstPublish(count);
            showDynamicPublishPopNotice();
        });


        // Each new-goods list finishes the refresh and load-more and sets no-more-data from its
        // own load-more flag.
        viewModel.mainNewList.observe(getActivity(), newGoodsListBeans -> {
            binding.refreshLayout.finishRefresh();
            binding.refreshLayout.finishLoadMore();
            binding.hfRefreshFooter.setNoMoreData(!viewModel.newIsLoadMore);
        });

        viewModel.newPushList.observe(getActivity(), newGoodsListBeans -> {
            binding.refreshLayout.finishRefresh();
            binding.refreshLayout.finishLoadMore();
            binding.hfRefreshFooter.setNoMoreData(!viewModel.newPushIsLoadMore);
        });

        viewModel.friendBeanLiveData.observe(getActivity(), friends -> followAdapter.notifyDataSetChanged());

        // When the ViewModel allows it, shows the user's own album tile with its icon and name
        // under a 0.8-alpha cover. Tapping the tile hides the first-publish pop, sets the my-album
        // click flag so showFirstPublishGood no longer applies, and opens the user's own shop.
        viewModel.followSize.observe(getActivity(), followSize -> {
            if (viewModel.isShowMyAlbumView(getActivity(), followSize)) {
                binding.shopListLay.myShopLay.setVisibility(View.VISIBLE);
                FriendBean.Friend friend = viewModel.getMyAlbumFollowBean();
                Shadow.getService(ICommonService.class).displayCircleImage(getContext(), friend.albumIcon, binding.shopListLay.userHeadIcon);
                binding.shopListLay.userNameTv.setText(friend.albumName);
                binding.shopListLay.myShopCover.setVisibility(View.VISIBLE);
                binding.shopListLay.myShopCover.setAlpha(0.8f);

                binding.shopListLay.myShopLay.setOnClickListener(v -> {
                    binding.llFirstPublishPop.setVisibility(View.GONE);
                    PopNoticeManager.setDynMyAlbumBtnClickFlag(true);
                    Shadow.getService(IDynamicService.class).startHomeActivity(WgUser.getUser().getShopId());
                    TrackUtils.storeAppClickTrack("我的相册");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
            } else {
                binding.shopListLay.myShopLay.setVisibility(View.GONE);
                binding.shopListLay.myShopCover.setVisibility(View.GONE);
            }
        });


        // Binds from viewModel.bannerBodies rather than the emitted value, then recomputes
        // bannerHeight from the banner's resulting visibility.
        viewModel.bannerLiveData.observe(getActivity(), bannerBodies -> {
            bannerItemDelegate.bindBanner(viewModel.bannerBodies, binding);

            bannerHeight = binding.bannerLay.getVisibility() == View.VISIBLE
                    ? binding.bannerLay.getLayoutParams().height + HomeUtils.dip2px(getActivity(), 16)
                    : 0;
        });

        viewModel.showShoppingCart.observe(getActivity(), this::showShopCart);

        viewModel.getRenewalInfo.observe(getActivity(), renewalInfoBean -> {
            IDynamicService service = Shadow.getService(IDynamicService.class);
            service.wxPay(getActivity(), renewalInfoBean);
        });

        // showFriendsMaskGuideView re-checks the count against viewModel.friendList and not
        // against the emitted list.
        viewModel.friendsMaskGuide.observe(getActivity(), friends -> {
            if (friends.size() >= 3){
                showFriendsMaskGuideView();
            }
        });

    }

    /**
     * A count of 0 resets the published state and clears the my-album show flag. A count of
     * exactly 1 shows the first-publish bubble if nothing was marked published, the
     * HOME_NEW_PUBLISH_GOOD preference is unset and the view is visible.
     */
    public void refreshFirstPublish(int count) {
        if (count == 0){
            viewModel.hasPublishGood = false;
            PopNoticeManager.setDynMyAlbumBtnShowFlag(false);
        }
        if (!viewModel.hasPublishGood && count == 1 && !PrefsUtils.loadPrefBoolean(getContext(), "HOME_NEW_PUBLISH_GOOD", false)
        && !isHidden()) {

            showFirstPublishGood();
        }
    }

    /**
     * If the newest item comes from another shop, the refresh header shows that shop's name and
     * stays open for 1000 ms so the text can be read; otherwise the refresh closes at once. Either
     * way the footer's no-more-data state follows allIsLoadMore.
     */
    private void refreshMainList(List<GoodsListBean> goodsListBeans) {
        if (goodsListBeans != null && !goodsListBeans.isEmpty() && !goodsListBeans.get(0).isIs_my_album()) {
            binding.headLoading.loadingTv.setText(String.format("%s...等更新了动态", goodsListBeans.get(0).getShop_name()));
            binding.refreshLayout.finishRefresh(1000);
        }else{
            binding.refreshLayout.finishRefresh();
        }
        showDynamicPublishPopNotice();
        binding.refreshLayout.finishLoadMore();
        binding.hfRefreshFooter.setNoMoreData(!viewModel.allIsLoadMore);
    }

    /**
     * Shows the first-publish bubble once the notice config exists and the my-album tile has never
     * been tapped. Setting the show flag also suppresses the publish bubble through its precedence
     * rule.
     */
    private void showFirstPublishGood() {
        PopNoticeItemBean publshFisrtItemNotice = PopNoticeManager.popIsShow(PopNoticeManager.homePageFirstPublishImage);
        if (publshFisrtItemNotice != null && !PopNoticeManager.getDynMyAlbumBtnClickFlag()) {
            PopNoticeManager.setDynMyAlbumBtnShowFlag(true);
            binding.llFirstPublishPop.setVisibility(View.VISIBLE);
            // The bubble is anchored to the my-album tile when that is visible, with the pop 19 dp
            // from the right; otherwise it is anchored to the last attached child of the shop
            // list.
            if (binding.shopListLay.myShopLay.getVisibility() == View.VISIBLE) {
                BubbleToast.create(getActivity()).setText(publshFisrtItemNotice.getTipContent()).setOpenAnimation(false).setOutsideTouchable(false).showView(binding.shopListLay.myShopLay, 1, binding.llFirstPublishPop, ScreenUtils.dip2px(getActivity(), 24));

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.llFirstPublishPop.getLayoutParams();

                layoutParams.rightMargin = ScreenUtils.dip2px(binding.shopListLay.getRoot().getContext(),19);

                binding.llFirstPublishPop.setLayoutParams(layoutParams);
            } else {
                // getChildAt returns null when the list has no attached children, and then no
                // bubble is anchored.
                View v = binding.shopListLay.shopList.getChildAt(binding.shopListLay.shopList.getChildCount() - 1);
                if (v != null) {
                    BubbleToast.create(getActivity()).setText(publshFisrtItemNotice.getTipContent()).setOpenAnimation(false).setOutsideTouchable(false).showView(binding.shopListLay.shopList.getChildAt(binding.shopListLay.shopList.getChildCount() - 1), 1, binding.llFirstPublishPop, ScreenUtils.dip2px(getActivity(), 24));
                    // Any touch on that child hides the pop and sets the click flag, and returning
                    // false still lets the touch reach the item.
                    v.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v2, MotionEvent event) {
                            binding.llFirstPublishPop.setVisibility(View.GONE);
                            PopNoticeManager.setDynMyAlbumBtnClickFlag(true);
                            return false;
                        }
                    });

                }
            }


            // Posted with no delay, so it runs on the next pass of the main loop, after the bubble
            // is laid out; it only acts if mBubbleToast holds a toast.
            binding.llFirstPublishPop.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mBubbleToast != null) {
                        mBubbleToast.dismissAnimator();
                    }
                }
            }, 0);

            SaStatisticUpload.showBubbleView(publshFisrtItemNotice.getTipContent());
        }
    }

    /**
     * The first call binds the adapter to a reversed copy, so for [A, B, C] the bars show as C, B,
     * A; later calls pass the received list to setList.
     */
    private void showSnackBar(List<SnackBarStyleBean> snackBarStyleBeans) {
        List<SnackBarStyleBean> snackDebugs = new ArrayList<>();
        for (int i = snackBarStyleBeans.size()-1; i >=0; i--) {
            snackDebugs.add(snackBarStyleBeans.get(i));
        }
        if (snackAdapter == null) {
            snackAdapter = WgAdapter.with(binding.llSnackBarContainer)
                    .addProvider(new WgSingleItemProvider<ItemSnackBarBinding, SnackBarStyleBean>() {
                        @Override
                        protected void bind(ItemSnackBarBinding itemBinding, SnackBarStyleBean item, int position) {
                            itemBinding.vSnackBar.setSnackBarStyle(item);
                            itemBinding.vSnackBar.setSnackBtnClickListener(item.snackBtnClickListener);
                            itemBinding.vSnackBar.setSnackCloseBtnClickListener(item.snackCloseBtnClickListener);
                        }
                    })
                    .adapter(snackDebugs);
        } else {
            snackAdapter.setList(snackBarStyleBeans);
        }
    }


    @Override
    public void onDestroy() {
        // Mirrors intView: it dismisses the popup, unregisters the bus observer and the receiver,
        // kills running timers, and removes both cached events so that a later instance does not
        // reuse them.
        hideSearchRecentPop(false);
        LoadingManager.destroy();
        WgBus.unRegisterObserver(this);
        NetworkChangeReceiver.unRegisterReceiver(getActivity());
        if (viewModel.bannerTimer.isRunning()){
            viewModel.bannerTimer.killTimer();
        }
        if (viewModel.friendTimer.isRunning()){
            viewModel.friendTimer.killTimer();
        }
        LiveBusCenter.get().removeEvent("DYNAMIC_DATA_CACHE");
        LiveBusCenter.get().removeEvent("FRIEND_DATA_CACHE");
    }

    /**
     * With closeAnim true, close() runs before dismiss(); the reference is cleared only when a
     * popup was showing.
     */
    private void hideSearchRecentPop(boolean closeAnim) {
        if (searchRecentPop != null && searchRecentPop.isShowing()) {
            if (closeAnim) {
                searchRecentPop.close();
            }
            searchRecentPop.dismiss();
            searchRecentPop = null;
        }
    }

    /**
     * Pauses only the timers that are running, and onResume restarts them. The timers are read
     * without a null check here.
     */
    public void onStop() {
        if (viewModel.bannerTimer.isRunning()){
            viewModel.bannerTimer.stopTimer();
        }
        if (viewModel.friendTimer.isRunning()){
            viewModel.friendTimer.stopTimer();
        }
    }

    /**
     * After a 200 ms delay, rebinds snack bars, recomputes both search widths from the new screen
     * width and applies the docked width to searchView or the expanded width to searchView2,
     * whichever is visible. Then it rebinds the banner and recomputes bannerHeight. It relies on
     * the layout params captured in setSearchBarAnim.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        new Handler().postDelayed(() -> {
            if (snackAdapter!=null){
                snackAdapter.notifyDataSetChanged();
            }
            LL_SEARCH_MAX_WIDTH = HomeUtils.getScreenWidth(getActivity()) - HomeUtils.dip2px(getActivity(), 32);
            LL_SEARCH_MIN_WIDTH = HomeUtils.getScreenWidth(getActivity()) - HomeUtils.dip2px(getActivity(), 40 + 36);
            if (binding.searchView.getVisibility() == View.VISIBLE) {
                searchLayoutParams.width = (int) LL_SEARCH_MIN_WIDTH;
                binding.searchView.setLayoutParams(searchLayoutParams);
            } else {
                searchLayoutParamsReal.width = (int) LL_SEARCH_MAX_WIDTH;
                binding.searchView2.setLayoutParams(searchLayoutParamsReal);
            }
            bannerItemDelegate.bindBanner(viewModel.bannerBodies, binding);

            bannerHeight = binding.bannerLay.getVisibility() == View.VISIBLE
                    ? binding.bannerLay.getLayoutParams().height + HomeUtils.dip2px(getActivity(), 16)
                    : 0;

        }, 200);
    }

    /**
     * Forwards a payment result to the ViewModel together with the current activity.
     */
    public void getPayResult(Object object) {
        viewModel.payResultCallBack(getActivity(), object);
    }

    /**
     * A disconnect reloads the snack bars. A mobile or Wi-Fi connection re-checks the network with
     * false, but only after the first refresh has happened, and both save the sandbox data.
     */
    private void observerNetwork() {
        NetworkChangeReceiver.registerObserver(new NetworkChangeReceiver.NetStateChangeObserver() {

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
        });
    }
}
