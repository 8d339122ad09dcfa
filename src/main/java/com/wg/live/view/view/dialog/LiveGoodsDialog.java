/*
 * Shows a bottom-sheet list of a live room's goods with two or three pages: all goods, goods the
 * user picked, and push history only when liveId is non-empty. showDialog fills the fields, and
 * init builds the pages, the tab row and the buttons. The position of a title in mTabList is the
 * page index that the adapter, the tab listener, the event handlers and setBottomView all share
 * through currentTab. Manage mode (viewModel.isManageStyle) swaps the tab row for a manage title,
 * shows the delete strip and locks swiping, and it blocks dismissal by tap, back key or drag.
 * Handlers are registered on WgBus in onCreate and unregistered in onDestroy or when an activity
 * of the host's class is destroyed.
 */
package com.wg.live.view.view.dialog;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.framework.util.PrefsUtils;
import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.lb.event.lbbus.EventObserver;
import com.lb.event.lbbus.WgBus;
import com.draterex.base.utils.CommonUtils;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.bean.QuickPublishLiveInfo;
import com.draterex.dragon.common.SimpleAniListener;
import com.draterex.dragon.utils.ToastUtils;
import com.elronor.mvvm.MvvmHelper;
import com.elronor.shadow.Shadow;
import com.elronor.shadow.service.IDynamicService;
import com.elronor.wgcommon.ActivityLifecycleCallbacksImpl;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wgcommon.WgApp;
import com.elronor.wgcommon.util.ViewClickEffect;
import com.elronor.wgdialog.base.BaseDialog;
import com.elronor.wgwidget.MoreMenuView;
import com.elronor.wgwidget.bean.ItemMenuBean;
import com.elronor.wgwidget.bean.MoreMenuItem;
import com.wg.live.view.R;
import com.wg.live.view.databinding.LiveDialogGoodsListBinding;
import com.wg.live.view.model.NoticeMsgHelper;
import com.wg.live.view.model.bean.LiveTrendsMessageEntity;
import com.wg.live.view.utils.LiveTrack;
import com.wg.live.view.view.fragment.CustomizeListFragment;
import com.wg.live.view.view.fragment.GoodsListFragment;
import com.wg.live.view.view.fragment.HistoryListFragment;
import com.wg.live.view.view.widget.LiveCurTextureViewHelper;
import com.wg.live.view.vm.LiveGoodsViewModel;
import com.wg.live.view.vm.LiveReplayRecordViewModel;

import java.util.ArrayList;
import java.util.List;

public class LiveGoodsDialog extends BaseDialog<LiveDialogGoodsListBinding, LiveGoodsViewModel> {
    /**
     * Handed to GoodsListFragment when it is built and changed later through the sort menu in
     * showSortMore, which also uses it to mark the checked menu entry.
     */
    private int sort = 1;// 1:从全部商品推，2:从上新商品推
    /**
     * Visible bottom edge of the app bar in px, computed as its height plus the non-positive
     * vertical offset; it is posted on SET_APPBAR_OFFSET and passed to RankingDialog.
     */
    private float appBarOffset;
    private NoticeMsgHelper mNoticeMsgHelper;
    /**
     * Finger tracking for drag-to-close; startY is moved after each downward step so every MOVE
     * event only applies the new delta.
     */
    private float startY, moveY = 0f;
    private String liveId, shopId;
    private boolean isLiveHelper, isPrivateLive;
    private boolean isOpenQuickRelease;//快捷发布是否开放
    private GoodsListFragment goodsListFragment;
    private CustomizeListFragment customizeListFragment;
    private HistoryListFragment historyListFragment;
    private MoreMenuView tabMenuView;
    /**
     * Title of the tab to open first; getIndexOfTabList keeps currentTab at 0 when it is empty.
     */
    private String jumpTab;
    private int currentTab = 0;
    /**
     * Tab titles in page order; the views list built in initViewPager must stay parallel to it.
     */
    private List<String> mTabList;
    public static final String TAB_ALL_GOODS = "从全部商品推";//全部商品标签
    public static final String TAB_CUSTOMIZE = "从我选的推";//私有商品标签
    public static final String TAB_HISTORY = "推送记录";//推送记录标签
    public static final String SET_APPBAR_OFFSET = "SET_APPBAR_OFFSET";//滑动的位置
    public static final String JUMP_TO_PUSH_TAB = "JUMP_TO_PUSH_TAB";//跳转至私有商品

    /**
     * 跳转至私有商品
     */
    @EventObserver(event = JUMP_TO_PUSH_TAB)
    public void onJumpToPushTab() {
        // Goes to the picked-goods page only when it holds at least one item, otherwise to all
        // goods; the TabLayout, linked by setupWithViewPager, follows the page change.
        if (customizeListFragment != null && customizeListFragment.getGoodsListSize() > 0) {
            currentTab = getIndexOfTabList(TAB_CUSTOMIZE);
        } else {
            currentTab = getIndexOfTabList(TAB_ALL_GOODS);
        }
        viewBinding.viewPager.setCurrentItem(currentTab);
    }

    public static final String HIDE_BOTTOM_VIEW = "HIDE_BOTTOM_VIEW";//数据为空，隐藏底部按钮
    public static final String REFRESH_MANAGE_VIEW = "REFRESH_MANAGE_VIEW";//刷新管理页面按钮

    /**
     * Only assigns fields and window settings and does not show the dialog; the caller calls show.
     * Returns null for a null context. init and initViewPager read liveId, jumpTab and the flags,
     * so they must be set here first.
     */
    public static Dialog showDialog(FragmentActivity context, String liveId, String shopId, boolean isLiveHelper, boolean isPrivateLive, String jumpTab, Boolean isOpenQuickRelease) {
        if (context == null) {
            return null;
        }
        final LiveGoodsDialog dialog = new LiveGoodsDialog(context);
        dialog.liveId = liveId;
        dialog.shopId = shopId;
        dialog.isLiveHelper = isLiveHelper;
        dialog.isPrivateLive = isPrivateLive;
        dialog.jumpTab = jumpTab;
        dialog.setGravity(Gravity.BOTTOM);
        dialog.setLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setCanceledOnTouchOutside(true);
        dialog.isOpenQuickRelease = isOpenQuickRelease;
        return dialog;
    }

    public LiveGoodsDialog(Context context) {
        super(context);
        // The context must be an Activity or this cast throws ClassCastException; it is kept only
        // to compare class names on destruction.
        final Activity target = (Activity) context;
        WgApp.app.getApp().registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacksImpl() {
            @Override
            public void onActivityDestroyed(Activity activity) {
                // Matches by local class name, so the destruction of any activity instance of the
                // same class unregisters this dialog and stops the shared record timer.
                if (activity.getLocalClassName().equals(target.getLocalClassName())) {
                    WgBus.unRegisterObserver(LiveGoodsDialog.this);
                    viewModel.recordViewModel.stopRecordTimer();
                }
            }
        });
    }

    @EventObserver(event = "NOTICE_TYPE")
    public void onReceiveNotice(LiveTrendsMessageEntity entity) {
        // Trends that arrive before initNoticeMsg has built the helper are dropped.
        if (mNoticeMsgHelper != null) {
            mNoticeMsgHelper.addLiveTrend(entity);
        }
    }

    @EventObserver(event = HIDE_BOTTOM_VIEW)
    public void onHideBottomView(String tab) {
        // Re-evaluates the bottom bar only if the reporting tab is the visible one. For example, a
        // post for the picked tab while all goods is shown is ignored, and the bar is rebuilt on
        // the next tab selection.
        if (!TextUtils.isEmpty(tab)) {
            int index = getIndexOfTabList(tab);
            if (index == this.currentTab) {
                setBottomView(this.currentTab);
            }
        }
    }

    @EventObserver(event = REFRESH_MANAGE_VIEW)
    public void onRefreshManageView() {
        refreshManageView();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering after super.onCreate lets the annotated handlers receive bus events from
        // here on.
        WgBus.registerObserver(this);
    }

    @Override
    protected void init() {
        // Scoped to the hosting activity, so the same record view model is shared with that
        // activity; the constructor's destroy callback stops its timer.
        viewModel.recordViewModel = MvvmHelper.createActivityViewModel((ViewModelStoreOwner) getActivity(), LiveReplayRecordViewModel.class);
        if (viewModel.recordViewModel != null) {
            viewModel.recordViewModel.loadEnableState(true, false);
            viewModel.recordViewModel.loadEnableAutoRecordState();
        }
        //隐藏状态栏
        ImmersionBar.with(getActivity(), this)
                .hideBar(BarHide.FLAG_HIDE_STATUS_BAR)
                .transparentNavigationBar()
                .init();
        setWindowAnimations(5);
        //最大可展开高度27%
        final int abh = (int) (CommonUtils.getScreenHeight(getActivity()) * 0.27);
        ViewGroup.LayoutParams abParam = viewBinding.appbar.getLayoutParams();
        abParam.height = abh;
        viewBinding.appbar.setLayoutParams(abParam);
        //底部留出导航栏高度（兼容沉浸式）
        final int navigationBarHeight = CommonUtils.getNavigationBarHeight(getActivity());
        // Spacer as tall as the navigation bar, which the immersion setup made transparent, so the
        // bottom buttons are not covered.
        viewBinding.viewBottom.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, navigationBarHeight));
        // The dialog always starts outside manage mode.
        viewModel.isManageStyle = false;
        initNoticeMsg();
        initViewPager();

        // The top strip and the toolbar act as the outside area: a tap closes the dialog unless it
        // is in manage mode.
        viewBinding.viewTop.setOnClickListener(v -> {
            //管理页面点击不关闭
            if (!viewModel.isManageStyle) {
                dismiss();
            }
        });
        viewBinding.toolbar.setOnClickListener(v -> {
            //管理页面点击不关闭
            if (!viewModel.isManageStyle) {
                dismiss();
            }
        });
        //榜单排行
        viewBinding.llRank.setOnClickListener(v -> {
            RankingDialog.showDialog(getActivity(), liveId, appBarOffset, isLiveHelper, isPrivateLive);
        });
        //批量发布
        viewBinding.llBatchPush.setOnClickListener(v -> {
            LiveTrack.storeLiveClickTrack("批量发布", isLiveHelper ? "助播" : "主播");
            Shadow.getService(IDynamicService.class).startCatchImageActivity(getActivity(), "直播商品弹窗");
        });
        //快捷发布
        viewBinding.llQuickPush.setOnClickListener(v -> {
            // Blocked with a toast when the stored IS_PAUSE_LIVE flag is true. Otherwise the
            // current live frame is saved before the edit-page event is posted with the live id
            // and the host or helper role.
            if (isOpenQuickRelease) {
                boolean isPauseLive = PrefsUtils.loadPrefBoolean(WgApp.app.getApp(), "IS_PAUSE_LIVE", false);
                if (isPauseLive) {
                    ToastUtils.showShort("请恢复直播再发布");
                    return;
                }
                QuickPublishLiveInfo info = new QuickPublishLiveInfo();
                info.setStaffType(isLiveHelper ? "助播" : "主播");
                info.setLiveId(liveId);

                LiveCurTextureViewHelper.saveCurLiveBitmapToBase64(isLiveHelper);
                WgBus.post("H5_QUICK_PUBLISH_EDIT_PAGE", info);
            } else {
                ToastUtils.showShort("快捷发布即将上线，敬请期待");
            }
        });
        //添加商品
        viewBinding.llAdd.setOnClickListener(v -> {
            LiveTrack.storeLiveClickTrack("添加商品", isLiveHelper ? "助播" : "主播");
            // The picked list is capped at 200 items. Its size goes into the page path, so 5 items
            // with shopId 12 give "#/album/live/resource?shopId=12&selectedCount=5", with &liveId
            // appended only when liveId is non-empty.
            if (customizeListFragment.getGoodsListSize() >= 200) {
                ToastUtils.showShort("最多添加200直播商品，请点击管理删除商品后再添加");
                return;
            }
            String path = String.format("#/album/live/resource?shopId=%s&selectedCount=%s", shopId, customizeListFragment.getGoodsListSize());
            if (!TextUtils.isEmpty(liveId)) {
                path += String.format("&liveId=%s", liveId);
            }
            ICommonService commonService = Shadow.getService(ICommonService.class);
            commonService.openURLByNewWebView(getActivity(), UrlConfig.getPageUrl(path));
        });
        //管理
        viewBinding.llManage.setOnClickListener(v -> {
            LiveTrack.storeLiveClickTrack("管理", isLiveHelper ? "助播" : "主播");
            viewModel.isManageStyle = true;
            setManageView(viewModel.isManageStyle);
        });
        //完成
        viewBinding.tvFinish.setOnClickListener(v -> {
            viewModel.isManageStyle = false;
            setManageView(viewModel.isManageStyle);
        });
        //全选
        viewBinding.llSelect.setOnClickListener(v -> {
            customizeListFragment.selectAll();
        });
        //删除
        viewBinding.tvDelete.setOnClickListener(v -> {
            customizeListFragment.deleteSelectGoods();
        });

        //appbar时，滑动监听
        viewBinding.appbar.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            //滑动到最上面
            if (Math.abs(verticalOffset) == abh - CommonUtils.dip2px(getActivity(), 132)) {
                abParam.height = CommonUtils.dip2px(getActivity(), 132);
                viewBinding.appbar.setLayoutParams(abParam);
            }
            // For example, a height of 648 with an offset of -100 gives 548.
            appBarOffset = viewBinding.appbar.getHeight() + verticalOffset;
            WgBus.post(SET_APPBAR_OFFSET, appBarOffset);
        });

        final Window window = getWindow();
        final View decorView = window.getDecorView();
        viewBinding.rlScroll.setOnTouchListener((view, motionEvent) -> {
            // In manage mode every touch on the list area is swallowed, so there is no
            // drag-to-close.
            if (viewModel.isManageStyle) {
                return true;
            }
            switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    startY = motionEvent.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Only downward movement is applied: the window content moves down by -moveY.
                    // Upward movement is ignored, and any positive scroll is reset to 0 so the
                    // sheet never rises above its place.
                    moveY = motionEvent.getY() - startY;
                    if (moveY > 0) {
                        decorView.scrollBy(0, -(int) moveY);
                        startY = motionEvent.getY();
                    }
                    //防止界面上移
                    if (decorView.getScrollY() > 0) {
                        decorView.scrollTo(0, 0);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    //滑动距离超过1/5，关闭弹框
                    if (decorView.getScrollY() < -(decorView.getHeight() / 5)) {
                        dismiss();
                    }
                    decorView.scrollTo(0, 0);
                    break;
            }
            // Consumes every event so the drag keeps getting MOVE and UP.
            return true;
        });
        //增加条目点击效果
        ViewClickEffect.setAlphaChange(viewBinding.tvFinish, viewBinding.llSelect);
    }

    @Override
    public void show() {
        super.show();
        //最大可展开高度27%
        final int abh = (int) (CommonUtils.getScreenHeight(getActivity()) * 0.27);
        ViewGroup.LayoutParams abParam = viewBinding.appbar.getLayoutParams();
        abParam.height = abh;
        viewBinding.appbar.setLayoutParams(abParam);
        // Notices are stopped in dismiss and reset here, so each showing starts fresh.
        mNoticeMsgHelper.resetNotice();

        setDimBg();
    }

    private void initNoticeMsg() {
        mNoticeMsgHelper = new NoticeMsgHelper.Builder()
                .liveTrendsView(viewBinding.liveTrendsView)
                .setActivity(getActivity())
                .build();
        mNoticeMsgHelper.helper();
    }

    private void initViewPager() {
        //初始化tab
        mTabList = new ArrayList<>();
        mTabList.add(TAB_ALL_GOODS);//全部商品
        mTabList.add(TAB_CUSTOMIZE);//私有商品
        if (!TextUtils.isEmpty(liveId)) {
            mTabList.add(TAB_HISTORY);//推送记录
        }
        // Must run after mTabList is filled; before that, getIndexOfTabList returns currentTab
        // unchanged.
        currentTab = getIndexOfTabList(jumpTab);
        //list数据
        List<View> views = new ArrayList<>();
        goodsListFragment = new GoodsListFragment(sort, liveId, shopId, isLiveHelper, isPrivateLive, jumpTab, isOpenQuickRelease);
        // Each page view comes from its list object's onBindView and is added in the same order as
        // mTabList.
        views.add(goodsListFragment.onBindView((FragmentActivity) getActivity(), null));
        customizeListFragment = new CustomizeListFragment(liveId, shopId, isLiveHelper, isPrivateLive, jumpTab);
        views.add(customizeListFragment.onBindView((FragmentActivity) getActivity(), null));
        if (!TextUtils.isEmpty(liveId)) {
            historyListFragment = new HistoryListFragment(liveId, shopId, isLiveHelper, isPrivateLive, jumpTab);
            views.add(historyListFragment.onBindView((FragmentActivity) getActivity(), null));
        }

        //设置viewpager
        viewBinding.viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // The prebuilt views are reused: they are attached on instantiate and detached on
                // destroy, and the view itself serves as the page key, as isViewFromObject
                // expects.
                container.addView(views.get(position));
                return views.get(position);
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView(views.get(position));
                // Detaching a page also calls onDestroy on its list object, looked up by the title
                // at that position.
                switch (mTabList.get(position)) {
                    case TAB_ALL_GOODS:
                        goodsListFragment.onDestroy();
                        break;
                    case TAB_CUSTOMIZE:
                        customizeListFragment.onDestroy();
                        break;
                    case TAB_HISTORY:
                        historyListFragment.onDestroy();
                        break;
                }
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTabList.get(position);
            }
        });
        // The limit covers every page, so the pager keeps all pages attached rather than
        // destroying off-screen ones.
        viewBinding.viewPager.setOffscreenPageLimit(views.size());
        viewBinding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                //刷新
                switch (mTabList.get(i)) {
                    case TAB_ALL_GOODS:
                        goodsListFragment.setCurrentTab(mTabList.get(i));
                        break;
                    case TAB_CUSTOMIZE:
                        customizeListFragment.setCurrentTab(mTabList.get(i));
                        break;
                    case TAB_HISTORY:
                        historyListFragment.setCurrentTab(mTabList.get(i));
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        //viewPager和tab对应起来
        viewBinding.tabLayout.setupWithViewPager(viewBinding.viewPager);
        //设置tab的监听
        viewBinding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Keeps currentTab, the page, the tab styling (16sp selected, 14sp unselected) and
                // the bottom bar in step.
                currentTab = tab.getPosition();
                viewBinding.viewPager.setCurrentItem(currentTab);
                if (tab.getCustomView() instanceof TextView) {
                    ((TextView) tab.getCustomView()).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    ((TextView) tab.getCustomView()).setTextColor(ContextCompat.getColor(getActivity(), R.color._E0FFFFFF));
                }
                //底部按按钮状态
                setBottomView(currentTab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() instanceof TextView) {
                    ((TextView) tab.getCustomView()).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    ((TextView) tab.getCustomView()).setTextColor(ContextCompat.getColor(getActivity(), R.color._66FFFFFF));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        // Custom views are installed on the tabs created by setupWithViewPager; only the all-goods
        // tab gets the arrow and the sort click.
        for (int i = 0; i < viewBinding.tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = viewBinding.tabLayout.getTabAt(i);
            if (null != tab) {
                tab.setCustomView(getTabView(mTabList, i));
            }
        }
        // The explicit setBottomView call sets the bar even when no tab-selected callback fires
        // for the initial page.
        viewBinding.viewPager.setCurrentItem(currentTab);
        //底部bottom
        setBottomView(currentTab);
    }

    // tab样式
    private View getTabView(List<String> mTabList, int pos) {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.tab_item_text, null);
        TextView textView = v.findViewById(R.id.tab_item_textview);
        textView.setText(mTabList.get(pos));
        // The first tab starts styled as selected with a down arrow. Because its text view takes
        // the click, taps on that tab go to showSortMore.
        if (mTabList.get(pos).equals(TAB_ALL_GOODS)) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textView.setTextColor(ContextCompat.getColor(getActivity(), R.color._E0FFFFFF));
            //给第一个TAB设置下拉箭头
            setTabDrawable(textView, R.drawable.ic_arrow_down_gray);
            //点击展开排序菜单
            textView.setOnClickListener(v1 -> {
                showSortMore(textView);
            });
        }
        return v;
    }

    // tab 排序下拉菜单
    private void showSortMore(TextView textView) {
        //如果不是全部商品tab
        if (!mTabList.get(currentTab).equals(TAB_ALL_GOODS)) {
            viewBinding.viewPager.setCurrentItem(getIndexOfTabList(TAB_ALL_GOODS));
            return;
        }
        // A tap while the menu is open closes it, so the tab text toggles the menu.
        if (tabMenuView != null && tabMenuView.isShowing()) {
            tabMenuView.dismiss();
            return;
        }
        //切换箭头图标
        setTabDrawable(textView, R.drawable.ic_arrow_up_gray);
        tabMenuView = MoreMenuView.create(getActivity());
        tabMenuView.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        tabMenuView.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);

        List<ItemMenuBean> menuBeans = new ArrayList<>();
        // The checked entry follows sort: 1 marks the first entry and 2 the second.
        menuBeans.add(new ItemMenuBean("从全部商品推", sort == 1));
        menuBeans.add(new ItemMenuBean("从上新商品推", sort == 2));
        MoreMenuItem menuItem = new MoreMenuItem(CommonUtils.dip2px(getActivity(), 136), (menuView, itemBean, index) -> {
            // Menu index 0 sets sort 1 and index 1 sets sort 2, updating the tab text; the new
            // value is passed to the goods list before the menu closes.
            if (index == 0) {
                textView.setText("从全部商品推");
                sort = 1;
            } else if (index == 1) {
                textView.setText("从上新商品推");
                sort = 2;
            }
            goodsListFragment.updateSort(sort);
            tabMenuView.dismiss();
        });
        tabMenuView.setData(menuItem, menuBeans);
        tabMenuView.showAsDropDown(textView, 0, CommonUtils.dip2px(getActivity(), 4));
        // Any dismissal, by item choice or otherwise, restores the down arrow set before showing.
        tabMenuView.setOnDismissListener(() -> {
            //切换箭头图标
            setTabDrawable(textView, R.drawable.ic_arrow_down_gray);
        });
    }

    private void setTabDrawable(TextView textView, int drawable) {
        Drawable dwr = ContextCompat.getDrawable(getActivity(), drawable);
        if (dwr != null) {
            // Draws the icon as a 12dp square to the right of the text, 2dp away.
            dwr.setBounds(0, 0, CommonUtils.dip2px(getActivity(), 12), CommonUtils.dip2px(getActivity(), 12));
            textView.setCompoundDrawables(null, null, dwr, null);
            textView.setCompoundDrawablePadding(CommonUtils.dip2px(getActivity(), 2));
        }
    }

    //底部按钮状态
    private void setBottomView(int currentTab) {
        // Resets to the default state first: bar visible, manage title transparent, tabs visible.
        // Then an empty list hides the bar, all goods shows the push buttons, picked goods shows
        // the manage buttons, and any other tab hides the bar.
        viewBinding.rlBottom.setVisibility(View.VISIBLE);
        viewBinding.rlManageTitle.setAlpha(0);
        viewBinding.llTab.setVisibility(View.VISIBLE);
        switch (mTabList.get(currentTab)) {
            case TAB_ALL_GOODS:
                if (goodsListFragment.isEmpty) {
                    viewBinding.rlBottom.setVisibility(View.GONE);
                } else {
                    viewBinding.bottomPush.setVisibility(View.VISIBLE);
                    viewBinding.bottomManage.setVisibility(View.GONE);
                }
                break;
            case TAB_CUSTOMIZE:
                if (customizeListFragment.isEmpty) {
                    viewBinding.rlBottom.setVisibility(View.GONE);
                } else {
                    viewBinding.bottomPush.setVisibility(View.GONE);
                    viewBinding.bottomManage.setVisibility(View.VISIBLE);
                }
                break;
            default:
                viewBinding.rlBottom.setVisibility(View.GONE);
                break;
        }
    }

    private void setManageView(boolean isManage) {
        // Dims the list to 40% while managing; the touch listener also blocks dragging in this
        // mode.
        viewBinding.rlScroll.setAlpha(isManage ? 0.4f : 1f);
        //切换标题栏
        setTitleLayVisibility(isManage);
        //切换deleteView的高度
        setDeleteLayVisibility(isManage);
        //切换列表模式
        customizeListFragment.changeListStyle(isManage);
        //切换viewpager是否可以滑动
        viewBinding.viewPager.setCanSwipe(!isManage);
        // Entering refreshes the counts. On leaving, setDeleteLayVisibility(false) has just shown
        // bottomManage, so the bar is hidden again if the picked list is empty.
        if (isManage) {
            refreshManageView();
        } else {
            if (customizeListFragment.isEmpty) {
                viewBinding.rlBottom.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 刷新管理页面按钮UI
     */
    private void refreshManageView() {
        //数据源总数
        int goodsCount = customizeListFragment.getGoodsListCount();
        //当前列表中的商品数
        int listSize = customizeListFragment.getGoodsListSize();
        //当前选中的item数量
        int selectSize = customizeListFragment.getSelectListSize();

        // For example, 12 goods and 3 selected give the title "管理 (12)" and the delete label "删除
        // (3)"; zero counts drop the parentheses.
        viewBinding.tvTitle.setText(goodsCount == 0 ? "管理" : String.format("管理 (%s)", goodsCount));
        viewBinding.llSelect.setAlpha(listSize == 0 ? 0.2f : 1f);//半透明
        viewBinding.tvDelete.setAlpha(selectSize == 0 ? 0.2f : 1f);//半透明
        // Shows the checked icon only when the list is non-empty and every item in it is selected.
        viewBinding.ivSelect.setImageResource(listSize == 0 || listSize != selectSize ? R.drawable.ic_unselect_gray_24 : R.drawable.ic_selected_orange_24);
        viewBinding.tvDelete.setEnabled(selectSize != 0);
        viewBinding.tvDelete.setText(selectSize == 0 ? "删除" : String.format("删除 (%s)", selectSize));
    }

    /**
     * 切换到推送记录，已在该tab时刷新
     */
    public void refreshGoodsHistoryList() {
        // Switches to the history page when another page is shown; otherwise reloads the history
        // list in place.
        if (currentTab != getIndexOfTabList(TAB_HISTORY)) {
            currentTab = getIndexOfTabList(TAB_HISTORY);
            viewBinding.viewPager.setCurrentItem(currentTab);
        } else {
            historyListFragment.onRefresh(true);
        }
    }

    /**
     * 通过tab获取index
     */
    private int getIndexOfTabList(String tab) {
        // List.indexOf returns -1 for a title not in the list, for example TAB_HISTORY when liveId
        // is empty. An empty title or an unbuilt list returns currentTab unchanged.
        if (!TextUtils.isEmpty(tab) && mTabList != null && mTabList.size() > 0) {
            return mTabList.indexOf(tab);
        }
        return this.currentTab;
    }

    @Override
    public void onBackPressed() {
        // The back key does nothing in manage mode, so the user has to tap Finish to leave it.
        if (!viewModel.isManageStyle) {
            super.onBackPressed();
        }
    }

    @Override
    public void dismiss() {
        // Every dismissal stops the notices; show resets them.
        super.dismiss();
        if (mNoticeMsgHelper != null) {
            mNoticeMsgHelper.stopNotice();
        }
    }

    /**
     * Not a Dialog callback, so the owner must call it to close the dialog, unregister it, release
     * notices and destroy every page list.
     */
    public void onDestroy() {
        if (isShowing()) {
            dismiss();
        }
        WgBus.unRegisterObserver(this);
        if (mNoticeMsgHelper != null) {
            mNoticeMsgHelper.release();
        }
        if (goodsListFragment != null) {
            goodsListFragment.onDestroy();
        }
        if (customizeListFragment != null) {
            customizeListFragment.onDestroy();
        }
        if (historyListFragment != null) {
            historyListFragment.onDestroy();
        }
    }

    //在tab栏与管理标题栏之间切换
    public void setTitleLayVisibility(boolean visibility) {
        // The incoming layer is made visible before the 300 ms fade of the manage title, and the
        // outgoing one is hidden when the fade ends, so both are never visible at rest.
        if (!visibility) {
            viewBinding.llTab.setVisibility(View.VISIBLE);
        } else {
            viewBinding.rlManageTitle.setVisibility(View.VISIBLE);
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(viewBinding.rlManageTitle, "alpha", visibility ? 0f : 1f, visibility ? 1f : 0f);
        animator.setDuration(300);
        animator.addListener(new SimpleAniListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (visibility) {
                    viewBinding.llTab.setVisibility(View.GONE);
                } else {
                    viewBinding.rlManageTitle.setVisibility(View.GONE);
                }
            }
        });
        animator.start();
    }

    /**
     * 设置删除布局动画高度
     */
    public void setDeleteLayVisibility(boolean visibility) {
        final int dip2px = CommonUtils.dip2px(getActivity(), 48);
        // The delete strip height animates between 0 and 48dp over 300 ms, setting the height and
        // requesting layout on each frame.
        ValueAnimator animator = ValueAnimator.ofInt(visibility ? 0 : dip2px, visibility ? dip2px : 0);
        animator.addUpdateListener(animation -> {
            viewBinding.llDelete.getLayoutParams().height = (int) animation.getAnimatedValue();
            viewBinding.llDelete.requestLayout();
        });
        animator.setDuration(300);
        animator.start();
        // On leaving, bottomManage shows at once; on entering, it is hidden after a 300 ms delay,
        // matching the animation length.
        if (!visibility) {
            viewBinding.bottomManage.setVisibility(View.VISIBLE);
        } else {
            //延迟隐藏，避免影响动画
            Handler mHandler = new Handler();
            mHandler.postDelayed(() -> viewBinding.bottomManage.setVisibility(View.GONE), 300);
        }
    }
}
