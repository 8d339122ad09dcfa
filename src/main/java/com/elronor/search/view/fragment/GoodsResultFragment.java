/*
 * Shows goods search results for a SearchViewOption in a RecyclerView that switches between a list
 * layout and a dynamic layout supplied by IBaseUIService, together with a horizontal sort-tab
 * strip, an album/group filter strip and an optional advertise banner. The option arrives as JSON
 * in the fragment arguments (initData), and later through updateOption or the "search_view_option"
 * bus event; each of those paths resets the view model's search state and searches again. Results
 * come back through the view model's pagination LiveData, where notifyOrShowEmptyView ends the
 * refresh states, adds a footer or an empty view, and sets up exposure tracking and automatic
 * paging. Bus events, registered in onCreate and unregistered in onDestroy, update single items,
 * and a Handler re-posts itself every second to redraw seckill countdown rows. Many steps only act
 * when getParent finds a SearchResultFragment parent.
 */
package com.elronor.search.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModel;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.app.framework.log.NLog;
import com.app.framework.util.PrefsUtils;
import com.bumptech.glide.Glide;
import com.lb.event.lbbus.EventObserver;
import com.lb.event.lbbus.WgBus;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.draterex.base.utils.CommonUtils;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.utils.GsonUtils;
import com.draterex.dragon.utils.LoadingManager;
import com.elronor.foundation.service.NodeConfig;
import com.elronor.mvvm.BaseFragment;
import com.elronor.search.R;
import com.elronor.search.databinding.FragmentGoodsResultBinding;
import com.elronor.search.databinding.ItemSearchMoreBinding;
import com.elronor.search.databinding.SearchEmptyLayoutBinding;
import com.elronor.search.model.bean.AlbumListBean;
import com.elronor.search.model.bean.SearchGoodsBean;
import com.elronor.search.model.bean.SortsTabBean;
import com.elronor.search.utils.AdvertiseBannerDelegate;
import com.elronor.search.utils.SearchTrackUtil;
import com.elronor.search.view.SortsPopupWindow;
import com.elronor.search.view.activity.SearchFriendsActivity;
import com.elronor.search.view.adapter.SearchGoodsItem;
import com.elronor.search.view.adapter.SearchSiftItem;
import com.elronor.search.view.adapter.SortsTabItem;
import com.elronor.search.vm.GoodsResultViewModel;
import com.elronor.search.widget.ItemExposureListener;
import com.elronor.search.widget.SearchViewOption;
import com.elronor.shadow.Shadow;
import com.elronor.wgadapter.WgAdapter;
import com.elronor.wgadapter.adapter.WgMultiAdapter;
import com.elronor.wgbridge.bean.service.NotifyData;
import com.elronor.wgcommon.IBaseUIService;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wgcommon.util.ViewClickEffect;
import com.elronor.wguser.WgUser;
import com.elronor.wgwidget.LoadingDialog;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;

public class GoodsResultFragment extends BaseFragment<FragmentGoodsResultBinding, GoodsResultViewModel> {

    /**
     * Message "what" code used by both countdown handlers; onDestroy removes pending messages with
     * this code from mHandler.
     */
    public static final int COUNT_DOWN_CODE = 10001;

     /**
      * Interval between countdown ticks. Each tick schedules the next one, so this is how often
      * countdown rows are redrawn.
      */
     private static long DELAY_MILLIS = 1000L;


    /**
     * Created lazily by showLoadingDialog and set back to null after a dismiss in
     * hideLoadingDialog, so a show that follows a hide builds a new dialog.
     */
    private LoadingDialog mDialog;

    /**
     * Popup listing one tab's options. It is non-null while shown and is cleared by
     * hideSortsPopupWindow.
     */
    private SortsPopupWindow sortsPopupWindow;

    /**
     * Size of goodsList at the last scroll-triggered fetch in onScrolled. Another fetch is only
     * started once the list has grown past it, which keeps one threshold position from firing
     * repeated requests.
     */
    private int lastDataSize;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The hosting Activity is kept as mContext. Later code casts it to Activity for the popup,
        // the screen metrics and the dialog lifecycle checks.
        mContext = getActivity();

    }

    @EventObserver(event = "CLICK_NEWS_FLAG_EVENT")
    public void onRefreshNewsFlag(String shopId) {
        // The news flag is only refreshed when the auto-forward node config is on, the shop id is
        // non-empty and a view model exists.
        if (NodeConfig.isOpenAutoForward() && !TextUtils.isEmpty(shopId) && viewModel != null) {
            viewModel.refreshNewsFlagByShopId(shopId);
        }
    }

    @EventObserver(event = "TYPE_SYNC_SHARE_TIME")
    public void onSyncShareTime(String GoodId) {
        if (viewModel != null) {
            // Passes the goods id to the view model so that item's share time is updated.
            viewModel.updateGoodsShareTime(GoodId);
        }
    }

    @EventObserver(event = "TYPE_SAVE_THEME_DATA")
    public void onSaveThemeData(String goodId) {
        // Empty ids are ignored, so no item refresh is attempted for them.
        if (TextUtils.isEmpty(goodId)) {
            return;
        }
        if (viewModel != null) {
            viewModel.refreshGoodsItem(goodId);
        }

    }

    @EventObserver(event = "event_data")
    public void receiveDetailNotify(NotifyData notifyData) {
        // Only the goods-state-change notification with non-empty data reaches the view model.
        // Other event names posted on "event_data" are ignored.
        if (!TextUtils.isEmpty(notifyData.eventName) && notifyData.eventName.equals("kWGTimelineGoodsStateChangeNotification") && !TextUtils.isEmpty(notifyData.data)) {
            NLog.e(TAG, "notifyData:-->" + notifyData.data);
            viewModel.receiveGoodsItem(notifyData);
        }
    }

    @EventObserver(event = "search_view_option")
    public void resetOption(SearchViewOption option) {
        // A new option from the bus replaces the current one and resets the search parameters. It
        // then searches with the loading dialog and rebuilds the filter strip from the new
        // option's album list.
        if (option == null) {
            return;
        }
        if (viewModel != null) {
            viewModel.option = option;
            viewModel.resetSearchParam();
            getSearchMoments();
            setSearchSiftList();
        }
    }

    /**
     * Log tag used when printing received notify data.
     */
    public static final String TAG = "GoodsResult";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Registering on the bus is what lets the @EventObserver methods receive events. The node
        // config chooses one of two countdown handlers, and the first tick is posted after
        // DELAY_MILLIS. Only the CountDownTimeHandler is stored in a field, so only its messages
        // are removed in onDestroy.
        super.onCreate(savedInstanceState);
        WgBus.registerObserver(this);
        if (NodeConfig.dynamicPicSearchShowLoading()) {
            mHandler = new CountDownTimeHandler(this);
            Message message = Message.obtain();
            message.what = COUNT_DOWN_CODE;
            mHandler.sendMessageDelayed(message, DELAY_MILLIS);
        } else {
            OldCountDownTimeHandler oldCountDownTimeHandler = new OldCountDownTimeHandler();
            Message message = Message.obtain();
            message.what = COUNT_DOWN_CODE;
            oldCountDownTimeHandler.sendMessageDelayed(message, DELAY_MILLIS);
        }
    }

    /**
     * Pull-up calls the view model directly with the current parameters. Pull-down resets the
     * search parameters first. Neither path shows the loading dialog; the refresh layout's own
     * header or footer shows progress.
     */
    OnRefreshLoadMoreListener onRefreshLoadMoreListener = new OnRefreshLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshlayout) {
            viewModel.getSearchMoments();
        }

        @Override
        public void onRefresh(RefreshLayout refreshlayout) {
            viewModel.resetSearchParam();
            viewModel.getSearchMoments();
        }
    };

    @Override
    public void intView() {

        // Wires the layout toggle and the filter button, builds the sort tabs and the result
        // adapter for the saved layout, and attaches the refresh listener.
        ViewClickEffect.setAlphaChange(new View[]{binding.ivList, binding.ivSift});
        binding.ivList.setOnClickListener((view) -> {
            changeLayoutManager();
        });

        binding.ivSift.setOnClickListener(view -> {
            // The filter drawer belongs to the parent fragment and receives the current album
            // list. Without a SearchResultFragment parent the click does nothing.
            if (getParent() != null) {
                getParent().openDrawerLayout(true, viewModel.option.getAlbumList());
            }
        });

        tabAdapter = WgAdapter.with(binding.rvSortsTab).viewModel(viewModel).linear(LinearLayoutManager.HORIZONTAL).addProvider(SortsTabItem.class)
                .adapter(viewModel.sortsTabList);
        tabAdapter.setOnItemClickListener((adapter, view, position) -> {
            SortsTabBean.Tab tab = viewModel.sortsTabList.get(position);
            // A tab with more than one option opens the popup so the user can pick one. Any other
            // tab selects its option 0 directly, redraws the tabs and searches again from reset
            // parameters.
            if (tab.getOptions() != null && tab.getOptions().size() > 1) {
                showSortsPopupWindow(tab, position);
            } else {
                viewModel.selectSortsTab(position, 0);
                tabAdapter.notifyDataSetChanged();
                viewModel.resetSearchParam();
                getSearchMoments();
            }
        });

        // 0：列表布局，2：动态布局
        viewModel.layoutManager = PrefsUtils.loadPrefInt(mContext, "pref_search_result_layout", 2);
        // The saved layout defaults to 2 (dynamic). Any value other than 0 gets the dynamic
        // adapter here, while changeLayoutManager only toggles between 0 and 2.
        if (viewModel.layoutManager == 0) {
            setGoodsListAdapter();
        } else {
            setGoodsDynamicAdapter();
        }


        // Auto load-more lets the refresh layout request the next page as the list end nears.
        // notifyOrShowEmptyView then enables or disables load-more after each result.
        binding.refreshLayout.setEnableAutoLoadMore(true);
        binding.refreshLayout.setOnRefreshLoadMoreListener(onRefreshLoadMoreListener);
    }

    /**
     * The hosting Activity, set in onAttach and handed to the view model in initData.
     */
    private Context mContext;

    @Override
    public void initData() {
        // The dynamic view model is fetched before the arguments check, so setGoodsDynamicAdapter
        // has it even when the fragment has no arguments.
        dynamicViewModel = Shadow.getService(IBaseUIService.class).getDynamicViewModel(this);

        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }

        viewModel.mContext = mContext;
        viewModel.option = JSON.parseObject(bundle.getString("option"), SearchViewOption.class);
        // A missing bundle or an option JSON that parses to null ends setup early, with no sorts,
        // banner or filter strip loaded.
        if (viewModel.option == null) {
            return;
        }


        // Both flags are consumed by the first notifyOrShowEmptyView call: isRefresh scrolls the
        // list to the top, and isOnceSearch builds the exposure listener once.
        viewModel.isRefresh = true;
        viewModel.isOnceSearch = true;
        viewModel.getQuerySorts();
        viewModel.loadAdvertiseBanner();
        setSearchSiftList();
    }

    private void getSearchMoments() {
        // User-triggered searches go through here so the dialog is shown. Paging from pull-up,
        // onScrolled and the exposure layout pass calls the view model directly, without a dialog.
        showLoadingDialog();
        viewModel.getSearchMoments();

    }

    @Override
    public void onResume() {
        super.onResume();
        // The LoadingManager is created on each resume for the current activity and destroyed in
        // onDestroy.
        LoadingManager.create(getActivity());
    }

    public void updateOption(SearchViewOption option) {
        if (viewModel != null) {
            // Same flow as resetOption, except that resetData is called instead of
            // resetSearchParam.
            viewModel.option = option;
            viewModel.resetData();
            getSearchMoments();
            setSearchSiftList();
        }
    }

    public void changeLayoutManager() {
        // Old item views are removed before a new adapter is bound, so no rows from the previous
        // layout stay on screen.
        binding.rvResult.removeAllViews();

        // Toggles 0 to 2 or 2 to 0; any other value leaves the layout unchanged. Either setter
        // replaces viewModel.goodsAdapter, which is why the footer or empty view is added again
        // afterwards. Example: layout 0 becomes 2, the dynamic adapter is bound and 2 is saved in
        // prefs.
        if (viewModel.layoutManager == 0) {
            viewModel.layoutManager = 2;
            setGoodsDynamicAdapter();
        } else if (viewModel.layoutManager == 2) {
            viewModel.layoutManager = 0;
            setGoodsListAdapter();
        }

        PrefsUtils.savePrefInt(mContext, "pref_search_result_layout", viewModel.layoutManager);

        // Clears footers on the newly bound adapter before adding one, so they do not stack up.
        viewModel.goodsAdapter.removeAllFooterView();
        // An empty list only gets the empty view when a result bean was already received. A
        // non-empty list gets the footer built from the last pagination.
        if (viewModel.goodsList == null || viewModel.goodsList.size() == 0) {
            if (viewModel.mSearchGoodsBean != null) {
                addEmpty(viewModel.mSearchGoodsBean);

            }
        } else {
            addFooter(viewModel.paginationBean);
        }
        // Resetting mLastVisibleItemPosition to -1 makes the next layout pass count as new. The
        // listener is then re-armed for the rebuilt list.
        if (exposureListener != null) {
            mLastVisibleItemPosition = -1;
            exposureListener.addOnGlobalLayoutListener();
            exposureListener.addOnScrollStateChangedListener();
        }

        viewModel.goodsAdapter.notifyDataSetChanged();
        // Restores the position saved by onScrollStateChanged, so switching layouts keeps the
        // user's place.
        binding.rvResult.scrollToPosition(viewModel.stayPosition);

    }


    /**
     * Adapter for the sort-tab strip over viewModel.sortsTabList. It is redrawn whenever a tab
     * selection or the tab list changes.
     */
    private WgMultiAdapter<SortsTabBean.Tab> tabAdapter;

    private void setGoodsListAdapter() {
        // Vertical list of SearchGoodsItem bound to the shared goodsList. Both adapters bind the
        // same list object, so switching layouts keeps the loaded data.
        binding.ivList.setImageResource(R.drawable.ic_list_black_24);
        viewModel.goodsAdapter = WgAdapter.with(binding.rvResult).viewModel(viewModel).linear(1).addProvider(SearchGoodsItem.class).
                adapter(viewModel.goodsList);

    }

    private void setGoodsDynamicAdapter() {
        binding.ivList.setImageResource(R.drawable.ic_list_dynamic_24);

        // The list and the keyword are handed to IBaseUIService so its dynamic item can read them.
        // The adapter is bound with dynamicViewModel instead of the search view model.
        Shadow.getService(IBaseUIService.class).setDynamicDataList(viewModel.goodsList);
        Shadow.getService(IBaseUIService.class).setSearchKeyWord(viewModel.option.getEtText());

        viewModel.goodsAdapter = WgAdapter.with(binding.rvResult).viewModel(dynamicViewModel)
                .addProvider(Shadow.getService(IBaseUIService.class).getDynamicItem()).adapter(viewModel.goodsList);

    }


    /**
     * Last visible position seen by onScrolled. It is compared with the new position on each
     * scroll event.
     */
    private int lastItemPosition;


    /**
     * True when the pagination loads pages automatically, that is, no load-more or load-longer
     * button and isIsLoadMore set. It drives the fetch for a first page shorter than the screen
     * and the enabling of pull-up.
     */
    private boolean isLoadMore = false;


    /**
     * Value -1 means no layout pass has been seen yet. It is reset before the exposure listener is
     * re-armed, so the next pass is not skipped as a repeat.
     */
    private int mLastVisibleItemPosition = -1;

    private ItemExposureListener exposureListener;

    /**
     * Linear scan of the option's album list for a groupId. Id 0 counts as no group and returns
     * false. Example: groupIds [5, 8] with id 8 returns true; with id 0 it returns false.
     */
    private boolean exitsGroup(int id) {
        if (viewModel.option.getAlbumList() == null || id == 0) {
            return false;
        }
        for (AlbumListBean.Shop shop : viewModel.option.getAlbumList()) {
            if (id == shop.groupId) {
                return true;
            }
        }
        return false;
    }

    public void setSearchSiftList() {
        // Starts visible with the green icon; the empty check below can hide it again with the
        // black icon.
        binding.rvSift.setVisibility(View.VISIBLE);
        binding.ivSift.setImageResource(R.drawable.ic_sift_green_24);
        // A group named in the option is added to the album list once, as a chip. exitsGroup keeps
        // repeated calls from adding it twice.
        if (!TextUtils.isEmpty(viewModel.option.getAlbumGroupName())) {
            if (viewModel.option.getAlbumList() == null) {
                viewModel.option.setAlbumList(new ArrayList<>());
            }
            AlbumListBean.Shop recentGroupChat = new AlbumListBean.Shop();
            recentGroupChat.groupId = viewModel.option.getAlbumGroupId();
            recentGroupChat.setShop_name(viewModel.option.getAlbumGroupName());
            if (viewModel.option.getAlbumList() != null && !exitsGroup(recentGroupChat.groupId)) {
                viewModel.option.getAlbumList().add(recentGroupChat);
            }
        }
        if (viewModel.option.getAlbumList() == null || viewModel.option.getAlbumList().isEmpty()) {
            binding.rvSift.setVisibility(View.GONE);
            binding.ivSift.setImageResource(R.drawable.ic_sift_black_24);
            return;
        }
        // A new adapter is built on each call and bound directly to the option's album list.
        // Removals in the click listener therefore change the option used by the next search.
        WgMultiAdapter<AlbumListBean.Shop> siftAdapter = WgAdapter.with(binding.rvSift).viewModel(viewModel).linear(LinearLayoutManager.HORIZONTAL).addProvider(SearchSiftItem.class).adapter(viewModel.option.getAlbumList());

        siftAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Clicking a chip removes it from the option. If it was the option's own group, the
            // group id and name are cleared so the next setSearchSiftList call does not add it
            // back.
            AlbumListBean.Shop shop = viewModel.option.getAlbumList().remove(position);
            if (shop != null) {
                if (shop.groupId == viewModel.option.getAlbumGroupId()) {
                    viewModel.option.setAlbumGroupId(0);
                    viewModel.option.setAlbumGroupName(null);
                }
            }

            siftAdapter.notifyItemRemoved(position);
            // Once the last chip is removed, the strip is hidden and the icon reverts to black,
            // matching the empty case above.
            if (viewModel.option.getAlbumList().size() == 0) {
                binding.rvSift.setVisibility(View.GONE);
                binding.ivSift.setImageResource(R.drawable.ic_sift_black_24);
            }
            // The search reruns without the removed filter.
            viewModel.resetSearchParam();

            getSearchMoments();

        });

    }


    @Override
    public void initViewObservable() {
        // Loading events show the dialog. Tab list updates redraw the tabs. Each pagination result
        // goes to notifyOrShowEmptyView. Dynamic-item updates redraw the list and hide the
        // LoadingManager.
        viewModel.loading.observe(this, integer -> {
            showLoadingDialog();
        });
        viewModel.getSortsTabList.observe(this, sortsTabList -> {
            tabAdapter.notifyDataSetChanged();

        });
        viewModel.pagination.observe(this, paginationBean -> {
            notifyOrShowEmptyView(paginationBean);
        });

        Shadow.getService(IBaseUIService.class).getDynamicLiveData().observe(this, o -> {
            if (viewModel.goodsAdapter != null) {
                viewModel.goodsAdapter.notifyDataSetChanged();
            }
            LoadingManager.hide();
        });

        viewModel.bannerBeanLiveData.observe(this, item -> {

            // The banner is shown only when the banner list is non-empty, the search returned
            // items and no album filter is active; in every other case the view is hidden. Only
            // the first banner is used for the exposure record, the image and the click.
            if (item == null || item.bannerList == null || item.bannerList.isEmpty() || viewModel.mSearchGoodsBean == null || viewModel.mSearchGoodsBean.getItems() == null || viewModel.mSearchGoodsBean.getItems().isEmpty() ||
                    (viewModel.option.getAlbumList() != null && !viewModel.option.getAlbumList().isEmpty())) {
                binding.advertiseIv.setVisibility(View.GONE);
                return;
            }

            binding.advertiseIv.setVisibility(View.VISIBLE);

            // Records this banner's exposure, passing its ads id formatted as a string.
            AdvertiseBannerDelegate.limitAdvertisements("advertisements_exposure", String.format("%s", item.bannerList.get(0).adsId), item.bannerList.get(0).adsTypeName, true, "EVENT_SEARCH_RESULT_ADVERTISE_TIME");

            Glide.with(this).load(item.bannerList.get(0).adsPic).into(binding.advertiseIv);

            binding.advertiseIv.setOnClickListener(v -> AdvertiseBannerDelegate.handleBannerClick(item.bannerList.get(0), getActivity()));
        });

    }

    private void notifyOrShowEmptyView(SearchGoodsBean result) {

        // Handles each search result. It ends the dialog and the refresh states, then clears
        // footers first so repeated results do not stack them. Example: no buttons and
        // isIsLoadMore true gives isLoadMore true, and addFooter adds no footer. Pull-up stays
        // enabled when result is null or isLoadMore is true, and is disabled for a non-null result
        // with isLoadMore false.
        hideLoadingDialog();
        binding.refreshLayout.finishRefresh();
        binding.refreshLayout.finishLoadMore();
        viewModel.goodsAdapter.removeAllFooterView();

        if (result != null && result.getPagination() != null) {
            isLoadMore = !result.getPagination().isShowLoadMoreButton() && !result.getPagination().isShowLoadLongerButton() && result.getPagination().isIsLoadMore();
            if (viewModel.goodsList != null && viewModel.goodsList.size() != 0) {
                addFooter(result.getPagination());
            }
        }


        viewModel.goodsAdapter.notifyDataSetChanged();

        // An empty list forces isLoadMore to false. When album filters are active, searchCard is
        // called with these fixed arguments, and then the empty view is built from the result.
        if (viewModel.goodsList == null || viewModel.goodsList.size() == 0) {
            isLoadMore = false;

            if (viewModel.option.getAlbumList() != null && viewModel.option.getAlbumList().size() != 0) {
                viewModel.searchCard(null, "null", "-999999");
            }


            addEmpty(result);
        } else {
            // A refresh or new search scrolls back to the top. Appended pages keep the current
            // position.
            if (viewModel.isRefresh) {
                binding.rvResult.scrollToPosition(0);
            }

        }


        // 无结果数据或可继续加载时开启上拉加载，否则禁用
        binding.refreshLayout.setEnableLoadMore(!(result != null && !isLoadMore));


        // On the first result after initData, the exposure listener is built once. Later refreshes
        // only re-arm its global layout listener.
        if (viewModel.isOnceSearch) {
            mLastVisibleItemPosition = -1;
            viewModel.isOnceSearch = false;

            exposureListener = new ItemExposureListener(binding.rvResult, new ItemExposureListener.OnExposureListener() {
                @Override
                public void onGlobalLayout(ViewTreeObserver.OnGlobalLayoutListener globalLayout) {
                    // Runs on each layout pass until it removes itself. It checks whether the
                    // first page fills the screen before item exposure is counted.
                    if (binding.rvResult.getChildCount() == 0) {
                        return;
                    }
                    LinearLayoutManager layoutManager = (LinearLayoutManager) binding.rvResult.getLayoutManager();
                    if (layoutManager == null || viewModel.goodsList == null || viewModel.goodsList.size() == 0) {
                        return;
                    }

                    int visibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                    // A pass whose last fully visible position equals the previous one is skipped,
                    // so a stable layout does nothing.
                    if (mLastVisibleItemPosition >= 0 && mLastVisibleItemPosition == visibleItemPosition) {
                        return;
                    }
                    mLastVisibleItemPosition = visibleItemPosition;

                    // True when the last fully visible position is the adapter's last item, footer
                    // included. Example: adapter count 5 and last visible 4 gives 4 >= 4, so the
                    // content does not fill the screen. In that case, if paging is automatic, the
                    // next page is fetched and pull-up is disabled so it does not start a second
                    // request. Otherwise the listener removes itself and checks which children are
                    // exposed.
                    boolean isZoom = visibleItemPosition >= (viewModel.goodsAdapter.getItemCount() - 1);
                    if (isZoom) {
                        if (isLoadMore) {
                            // 防止第一次加载时的页面内容不足一屏的情况
                            viewModel.getSearchMoments();
                            binding.refreshLayout.setEnableLoadMore(false);
                        }
                    } else {
                        binding.rvResult.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayout);
                        if (exposureListener != null) {
                            exposureListener.checkChildExposeStatus();
                        }
                    }
                }

                @Override
                public void onExposure(int adapterPosition) {
                    // Each exposed adapter position is reported to the view model as a card shown.
                    viewModel.searchCardShow(adapterPosition);
                }

                @Override
                public void onScrollStateChanged(int stayPosition, int newState) {
                    // Scroll position saved for changeLayoutManager to restore after a layout
                    // switch.
                    viewModel.stayPosition = stayPosition;
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {

                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                    if (layoutManager == null) {
                        return;
                    }


                    // Prefetch rule: when the last visible position changes, the list has grown
                    // past lastDataSize and the previous position was exactly 20 from the end, the
                    // next page is fetched. Example: 40 items, lastDataSize 20, last visible
                    // moving from 20 to 21: 20 == 40 - 20, so it fetches and lastDataSize becomes
                    // 40. No further fetch happens until the list exceeds 40.
                    if (lastItemPosition != layoutManager.findLastVisibleItemPosition() && viewModel.goodsList.size() > lastDataSize) {
                        if (lastItemPosition == viewModel.goodsList.size() - 20) {
                            lastDataSize = viewModel.goodsList.size();
                            viewModel.getSearchMoments();
                        }
                    }


                    // Stored after the check, so the comparison above always uses the previous
                    // position.
                    lastItemPosition = layoutManager.findLastVisibleItemPosition();
                }
            });


        } else if (viewModel.isRefresh) {
            // The listener already exists after a refresh. Resetting the position lets the next
            // layout pass run again.
            if (exposureListener != null) {
                mLastVisibleItemPosition = -1;
                exposureListener.addOnGlobalLayoutListener();
            }
        }
        // Cleared so later pages do not scroll back to the top.
        viewModel.isRefresh = false;
    }


    private void addFooter(SearchGoodsBean.Pagination result) {
        // Picks the footer from the pagination. The load-more button sets TYPE_LOAD_MORE, the
        // load-longer button sets TYPE_LOAD_LONGER, automatic loading adds no footer, and the end
        // of results clears the type and shows the end image. A footer click calls loadMore only
        // when a type is set, so the end-of-results footer does nothing when clicked.
        if (result != null) {
            boolean isShowFoot = true;
            ItemSearchMoreBinding footerBinding = ItemSearchMoreBinding.inflate(LayoutInflater.from(mContext));
            if (result.isShowLoadMoreButton()) {
                viewModel.loadMoreType = viewModel.TYPE_LOAD_MORE;
                footerBinding.ivNoMoreData.setImageResource(R.drawable.ic_footer_load_more);
            } else if (result.isShowLoadLongerButton()) {
                viewModel.loadMoreType = viewModel.TYPE_LOAD_LONGER;
                footerBinding.ivNoMoreData.setImageResource(R.drawable.ic_footer_load_longer);
            } else if (result.isIsLoadMore()) {
                isShowFoot = false;
            } else {
                viewModel.loadMoreType = "";
                footerBinding.ivNoMoreData.setImageResource(R.drawable.ic_footer_loading_text);
            }

            if (isShowFoot) {
                footerBinding.llItem.setOnClickListener(view -> {
                    if (!TextUtils.isEmpty(viewModel.loadMoreType)) {
                        viewModel.loadMore();
                    }

                });
                viewModel.goodsAdapter.addFooterView(footerBinding.getRoot());
            }

            // For keyword searches, one item is flagged to show the picture-search entry. With a
            // button, index 2 is flagged when there are more than 3 items. Without a button, 3 or
            // fewer items flag the last item unless paging is automatic, and more than 3 flag
            // index 2. Example: 2 items at the end of results flag item 1; 10 items flag item 2.
            if (!TextUtils.isEmpty(viewModel.option.getEtText())) {
                if (result.isShowLoadMoreButton() || result.isShowLoadLongerButton()) {
                    // 第三项展示以图搜图入口
                    if (viewModel.goodsList.size() > 3) {
                        viewModel.goodsList.get(2).setShowSearchPicLay(true);
                    }

                } else {
                    if (viewModel.goodsList.size() <= 3) {
                        if (!result.isIsLoadMore()) {
                            // 最后一项展示以图搜图入口
                            viewModel.goodsList.get(viewModel.goodsList.size() - 1).setShowSearchPicLay(true);
                        }
                    } else {
                        viewModel.goodsList.get(2).setShowSearchPicLay(true);
                    }
                }
            }
        }
    }


    private void addEmpty(SearchGoodsBean result) {
        // Installs a fresh empty view on the current adapter.
        SearchEmptyLayoutBinding emptyLayoutBinding = SearchEmptyLayoutBinding.inflate(LayoutInflater.from(mContext));
        viewModel.goodsAdapter.setEmptyView(emptyLayoutBinding.getRoot());
        // The title, other-search row and divider appear only for a plain keyword search, meaning
        // no album filter, no group id and no search image. The filter strip is hidden in that
        // case and shown otherwise.
        if ((viewModel.option.getAlbumList() == null || viewModel.option.getAlbumList().size() == 0) && viewModel.option.getAlbumGroupId() == 0 && TextUtils.isEmpty(viewModel.option.getSearchImg())) {
            emptyLayoutBinding.tvTitle.setVisibility(View.VISIBLE);
            emptyLayoutBinding.llSearch.setVisibility(View.VISIBLE);
            emptyLayoutBinding.viewLine.setVisibility(View.VISIBLE);
            binding.llSift.setVisibility(View.GONE);
        } else {
            binding.llSift.setVisibility(View.VISIBLE);
            emptyLayoutBinding.tvTitle.setVisibility(View.GONE);
            emptyLayoutBinding.llSearch.setVisibility(View.GONE);
            emptyLayoutBinding.viewLine.setVisibility(View.GONE);
        }
        // Defaults before the branches: 16sp tips, description shown, more-button hidden. setTips
        // later resizes the tips to 14sp.
        emptyLayoutBinding.tvTips.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        emptyLayoutBinding.tvDesc.setVisibility(View.VISIBLE);
        emptyLayoutBinding.tvMore.setVisibility(View.GONE);
        // With no result bean, only a short hint that depends on image search is set. The method
        // returns before any click listener is attached.
        if (result == null) {
            if (!TextUtils.isEmpty(viewModel.option.getSearchImg())) {
                emptyLayoutBinding.tvDesc.setText("建议换张图片试试吧");
            } else {
                emptyLayoutBinding.tvDesc.setText("换个关键词再试试吧");
            }

            return;
        }
        SearchGoodsBean.Pagination paginationBean = result.getPagination();
        // A load-more button replaces the description with a more-button and sets TYPE_LOAD_MORE.
        // The load-longer branch below does the same with TYPE_LOAD_LONGER. Image searches get
        // plain tip text instead of the clickable picture-search tip.
        if (paginationBean != null && paginationBean.isShowLoadMoreButton()) {
            if (TextUtils.isEmpty(viewModel.option.getSearchImg())) {
                setTips(emptyLayoutBinding, "没有找到你想要的，可以尝试在文字之间加空格拆词搜索或 试试以图搜图");
            } else {
                emptyLayoutBinding.tvTips.setText("暂无相关搜索结果");
            }
            emptyLayoutBinding.tvDesc.setVisibility(View.GONE);
            emptyLayoutBinding.tvMore.setVisibility(View.VISIBLE);
            emptyLayoutBinding.tvMore.setText("查看更多");
            viewModel.loadMoreType = viewModel.TYPE_LOAD_MORE;
        } else if (paginationBean != null && paginationBean.isShowLoadLongerButton()) {
            if (TextUtils.isEmpty(viewModel.option.getSearchImg())) {
                setTips(emptyLayoutBinding, "还是没有找到，可以尝试在文字之间加空格拆词搜索或 试试以图搜图");
            } else {
                emptyLayoutBinding.tvTips.setText("暂无相关搜索结果");
            }
            emptyLayoutBinding.tvDesc.setVisibility(View.GONE);
            emptyLayoutBinding.tvMore.setVisibility(View.VISIBLE);
            emptyLayoutBinding.tvMore.setText("查看更久之前");
            viewModel.loadMoreType = viewModel.TYPE_LOAD_LONGER;
        } else {
            if (!TextUtils.isEmpty(viewModel.option.getSearchImg())) {
                emptyLayoutBinding.tvDesc.setText("建议换张图片试试吧");
            } else {
                setTips(emptyLayoutBinding, "暂无相关搜索结果，换个关键词再试试吧或 试试以图搜图");
                emptyLayoutBinding.tvDesc.setVisibility(View.GONE);
            }
        }
        // The more-button reruns the search with the loading dialog, after loadMoreType was set
        // above.
        emptyLayoutBinding.tvMore.setOnClickListener(v -> {
            getSearchMoments();
        });

        emptyLayoutBinding.tvSearchFriends.setOnClickListener(v -> {
            // Opens friend search with the current tab type and keyword, then records the category
            // click.
            SearchFriendsActivity.intentMe(getActivity(), viewModel.option.getTabType(), viewModel.option.getEtText());
            SearchTrackUtil.getInstance().searchCategoryClick("好友", "搜索无结果时点击");
        });
        emptyLayoutBinding.tvSearchClient.setOnClickListener(v -> {
            // The keyword is URL-encoded as UTF-8 and sent with the user's shop id to the
            // "new_fans" H5 page in a new web view. RESET_SEARCH_VIEW is then posted on the bus.
            String encode = "";
            try {
                encode = URLEncoder.encode(viewModel.option.getEtText(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String url = String.format("?searchValue=%s&shop_id=%s", encode, WgUser.getUser().getShopId());
            String newFansUrl = UrlConfig.getH5ParamsUrl(url, "new_fans");
            Shadow.getService(ICommonService.class).openURLByNewWebView(getActivity(), newFansUrl);
            WgBus.post("RESET_SEARCH_VIEW");
            SearchTrackUtil.getInstance().searchCategoryClick("客户", "搜索无结果时点击");
        });
        emptyLayoutBinding.tvSearchOrder.setOnClickListener(v -> {
            // Same encoding as the client search. The keyword goes into the sales-order page
            // route, opened in a new web view, followed by the RESET_SEARCH_VIEW post.
            String encode = "";
            try {
                encode = URLEncoder.encode(viewModel.option.getEtText(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String url = String.format("#/sales_order?fromPcSearchValue=%s", encode);
            String shareUrl = UrlConfig.getPageUrl(url);
            Shadow.getService(ICommonService.class).openURLByNewWebView(getActivity(), shareUrl);
            WgBus.post("RESET_SEARCH_VIEW");
            SearchTrackUtil.getInstance().searchCategoryClick("订单", "搜索无结果时点击");
        });
    }

    private void setTips(SearchEmptyLayoutBinding emptyLayoutBinding, String tips) {
        // LinkMovementMethod is required for the ClickableSpan to receive taps. The highlight
        // color sets the color shown while pressing.
        emptyLayoutBinding.tvTips.setMovementMethod(LinkMovementMethod.getInstance());
        emptyLayoutBinding.tvTips.setHighlightColor(ContextCompat.getColor(mContext, R.color._99285B9A));
        // Every tip string passed in ends with the picture-search phrase, so the span from its
        // first index to the end covers exactly that phrase. The phrase gets a color, bold text
        // and a click that posts SELECT_PIC_SEARCH, with the underline turned off.
        int start = tips.indexOf("试试以图搜图");
        int end = tips.length();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(tips);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color._285B9A)),
                start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                WgBus.post("SELECT_PIC_SEARCH");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        spannableStringBuilder.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        emptyLayoutBinding.tvTips.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        emptyLayoutBinding.tvTips.setText(spannableStringBuilder);
    }


    @Override
    public void onStop() {
        // The popup and the dialog are dismissed when the fragment stops, so neither stays up
        // while the fragment is not visible.
        super.onStop();
        hideSortsPopupWindow();
        hideLoadingDialog();
    }

    /**
     * View model supplied by IBaseUIService for the dynamic layout's items.
     */
    private ViewModel dynamicViewModel;

    /**
     * Set only when the dynamicPicSearchShowLoading config is on; otherwise the countdown uses
     * OldCountDownTimeHandler.
     */
    private CountDownTimeHandler mHandler;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing pending ticks stops the self-reposting countdown for this handler.
        if(NodeConfig.dynamicPicSearchShowLoading()) {
            if (mHandler != null) {
                mHandler.removeMessages(COUNT_DOWN_CODE);
                mHandler = null;
            }
        }
        // Destroys and drops the exposure listener, then drops the refresh listener.
        if (exposureListener != null) {
            exposureListener.onDestroy();
            exposureListener = null;
        }

        if (onRefreshLoadMoreListener != null) {
            //Java的垃圾回收机制(也称GC,Garbage Collection)并不是开发者手动触发的,而由系统自动触发,
            //是不可控的.即使将这些列表对象或上下文变量的引用赋值为null,也无法保证立即被回收,而是必须等到GC机制回收某个内存时才可能释放.
            onRefreshLoadMoreListener = null;

        }
        // Unregisters from the bus, dismisses the popup and the dialog, and destroys the
        // LoadingManager created in onResume.
        WgBus.unRegisterObserver(this);
        hideSortsPopupWindow();
        hideLoadingDialog();
        LoadingManager.destroy();
    }

    private void showSortsPopupWindow(SortsTabBean.Tab tab, int position) {
        if (NodeConfig.dynamicPicSearchShowLoading()) {
            // With the config on, the popup is not opened while the fragment is detached or
            // hidden.
            if (!this.isAdded() || !isVisible()) {
                return;
            }
        }
        // Acts as a toggle: a second tap while the popup is showing dismisses it and returns. With
        // the crash config on, it dismisses only while the activity is valid.
        if (sortsPopupWindow != null && sortsPopupWindow.isShowing()) {
            if (NodeConfig.crashFixCrashPopupWindowException()) {
                if (CommonUtils.isActivityValid(getActivity())) {
                    sortsPopupWindow.dismiss();
                }
            } else {
                sortsPopupWindow.dismiss();
            }
            return;
        }
        // The parent's recent popup is hidden while the sort popup opens. It is shown again at the
        // end if it was showing before.
        boolean recentPopShow = false;
        int i = 0;
        if (getParent() != null) {
            recentPopShow = getParent().isRecentPopShow();
            getParent().hideRecentPop();
            i = getParent().getTitleHeight();
        }
        // On selection, the chosen option is saved as JSON in prefs and selected on the tab. The
        // tabs are redrawn and a fresh search runs.
        sortsPopupWindow = new SortsPopupWindow((Activity) mContext, tab.getOptions(), index -> {
            PrefsUtils.savePrefString(mContext, "pref_select_search_option", GsonUtils.toJson(tab.getOptions().get(index)));
            viewModel.selectSortsTab(position, index);
            tabAdapter.notifyDataSetChanged();
            viewModel.resetSearchParam();
            getSearchMoments();
        });
        int width = CommonUtils.getScreenWidth(mContext);
        int navigationBarHeight = CommonUtils.getNavigationBarHeight((Activity) mContext);
        int statusBarHeight = CommonUtils.getStatusBarHeight(mContext);
        // A status bar height of 0 falls back to 44dp.
        if (statusBarHeight == 0) {
            statusBarHeight = CommonUtils.dip2px(mContext, 44);
        }
        // The popup fills the space below the tabs. Example: screen 2000, tabs 120, navigation bar
        // 100, parent title 150 and status bar 132 give 2000 - 120 - 100 - 150 - 132 = 1498.
        int height = CommonUtils.getScreenHeight(mContext) - binding.rvSortsTab.getHeight() - navigationBarHeight - i - statusBarHeight;
        sortsPopupWindow.setWidth(width);
        sortsPopupWindow.setHeight(height);

        // With the crash config on, the popup is shown only for a valid activity, and any
        // exception from showing it is caught.
        if (NodeConfig.crashFixCrashPopupWindowException()) {
            try {
                if (CommonUtils.isActivityValid(getActivity())) {
                    sortsPopupWindow.showAsDropDown(binding.rvSortsTab);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            sortsPopupWindow.showAsDropDown(binding.rvSortsTab);
        }
        if (getParent() != null && recentPopShow) {
            getParent().showRecentPop();
        }
    }

    public void hideSortsPopupWindow() {
        // The field is cleared only when the popup is actually dismissed. With the crash config on
        // and an invalid activity, the reference is kept.
        if (sortsPopupWindow != null && sortsPopupWindow.isShowing()) {
            if (NodeConfig.crashFixCrashPopupWindowException()) {
                if (CommonUtils.isActivityValid(getActivity())) {
                    sortsPopupWindow.dismiss();
                    sortsPopupWindow = null;
                }
            } else {
                sortsPopupWindow.dismiss();
                sortsPopupWindow = null;
            }
        }
    }

    private void initLoadingDialog() {
        // Builds the "搜索中" loading dialog from mContext.
        mDialog = new LoadingDialog.Builder(mContext)
                .create("搜索中", true);
    }

    public void showLoadingDialog() {
        if (NodeConfig.dynamicPicSearchShowLoading()) {
            // With the config on, no dialog is shown while the fragment is detached or hidden, or
            // while the parent is going back.
            if (!this.isAdded() || !isVisible() || (getParent() != null && getParent().isFragmentClickGoBack())) {
                return;
            }
        }
        // The parent's own search dialog takes priority, so two dialogs are never stacked.
        if (getParent() != null && getParent().searchViewLoadingDialogIsShowing()) {
            return;
        }
        if (mDialog == null) {
            initLoadingDialog();
        }
        // The dialog is shown only while the activity is neither destroyed nor finishing.
        if (mDialog != null && !mDialog.isShowing() && !((Activity) mContext).isDestroyed() && !((Activity) mContext).isFinishing()) {
            mDialog.show();
        }
    }

    public void hideLoadingDialog() {
        // Also hides the parent's search dialog, so a result clears whichever dialog is showing.
        // Exceptions from the dismiss are caught.
        if (getParent() != null && getParent().searchViewLoadingDialogIsShowing()) {
            getParent().hideSearchViewLoadingDialog();
        }
        try {
            if (mDialog != null && mDialog.isShowing() && !((Activity) mContext).isDestroyed() && !((Activity) mContext).isFinishing()) {
                mDialog.dismiss();
                mDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public SearchResultFragment getParent() {
        // Returns the parent only when it is a SearchResultFragment; otherwise null, and callers
        // skip parent-dependent steps.
        if (getParentFragment() != null && getParentFragment() instanceof SearchResultFragment) {
            return (SearchResultFragment) getParentFragment();
        }
        return null;
    }

    @Override
    public boolean viewModelLifeCycleFlowActivity() {
        return false;
    }

    /**
     * Holds the fragment through a WeakReference, so queued ticks do not keep it alive. A tick is
     * re-posted only while the fragment is attached and its activity is alive, so the loop stops
     * by itself after detach. Each tick notifies every seckill countdown row with a payload string
     * instead of rebinding the whole list.
     */
    private static class CountDownTimeHandler extends Handler {
        private WeakReference<GoodsResultFragment> mFragmentRef;

        CountDownTimeHandler(GoodsResultFragment fragment) {
            mFragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            GoodsResultFragment fragment = mFragmentRef.get();
            if (fragment != null && fragment.isAdded() && !fragment.getActivity().isFinishing() && !fragment.getActivity().isDestroyed()) {
                super.handleMessage(msg);
                if (msg.what == COUNT_DOWN_CODE) {
                    Message message = Message.obtain();
                    message.what = COUNT_DOWN_CODE;
                    sendMessageDelayed(message, DELAY_MILLIS);
                    if (fragment.viewModel != null && fragment.viewModel.goodsList != null) {
                        for (int i = 0; i < fragment.viewModel.goodsList.size(); i++) {
                            if (fragment.viewModel.goodsList.get(i).isSecKillCountDown()) {
                                fragment.viewModel.goodsAdapter.notifyItemChanged(i, "R.id.ll_countdown_container");
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Inner, non-static variant that reads the fragment's view model through its outer reference.
     * It re-posts every tick with no lifecycle check and is not kept in a field.
     */
    public class OldCountDownTimeHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == COUNT_DOWN_CODE) {
                Message message = Message.obtain();
                message.what = COUNT_DOWN_CODE;
                sendMessageDelayed(message, DELAY_MILLIS);
                // Same redraw as CountDownTimeHandler: only rows with an active seckill countdown
                // are notified, with the countdown payload.
                if (viewModel != null && viewModel.goodsList != null) {
                    for (int i = 0; i < viewModel.goodsList.size(); i++) {
                        if (viewModel.goodsList.get(i).isSecKillCountDown()) {
                            viewModel.goodsAdapter.notifyItemChanged(i, "R.id.ll_countdown_container");
                        }
                    }
                }
            }

        }
    }


}
