/*
 * Shows the detail page of one goods item. The detail comes from DetailViewModel, which starts
 * from either a bean cached in DynamicDetailManager or ids carried in the intent. LiveData
 * observers then draw the list, the function bar, the bottom bar, the cart badge, the IM entry,
 * the live and replay popups and the snack bars. Events arriving through WgBus, registered in
 * onCreate and unregistered in onDestroy, patch single fields or trigger a full refetch. Each
 * successful load restarts a one-second main-looper tick that rebinds seckill countdown rows.
 * After layout, the clue bar is toggled between the last list item and a fixed bar by comparing
 * on-screen positions.
 */
package com.elronor.wgdetail.view.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.app.framework.util.PrefsUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.lb.event.lbbus.EventObserver;
import com.lb.event.lbbus.WgBus;
import com.draterex.base.utils.CommonUtils;
import com.draterex.dragon.MessageObservale.base.MessageObservableUtil;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.bean.BizExt;
import com.draterex.dragon.bean.GoodsListBean;
import com.draterex.dragon.utils.GsonUtils;
import com.draterex.dragon.utils.JsonUtils;
import com.elronor.foundation.service.NodeConfig;
import com.elronor.home.databinding.HomeItemBottomLayBinding;
import com.elronor.home.databinding.HomeItemFuncLayBinding;
import com.elronor.home.databinding.ItemSnackBarBinding;
import com.elronor.home.model.TrackUtils;
import com.elronor.home.model.bean.DynamicDetailBean;
import com.elronor.home.model.bean.ShoppingCartBean;
import com.elronor.home.utils.ClueManager;
import com.elronor.home.view.TabMenuHelper;
import com.elronor.home.view.adapter.GoodsBottomItem;
import com.elronor.home.view.adapter.GoodsFunctionItem;
import com.elronor.mvvm.BaseActivity;
import com.elronor.shadow.Shadow;
import com.elronor.shadow.service.IDynamicService;
import com.elronor.shadow.service.IRnService;
import com.elronor.wgadapter.WgAdapter;
import com.elronor.wgadapter.adapter.WgMultiAdapter;
import com.elronor.wgadapter.provider.WgSingleItemProvider;
import com.elronor.wgbridge.bean.service.NotifyData;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wgcommon.WgApp;
import com.elronor.wgcommon.util.ViewClickEffect;
import com.elronor.wgdetail.R;
import com.elronor.wgdetail.databinding.ActivityDynamicDetailBinding;
import com.elronor.wgdetail.utils.DynamicDetailManager;
import com.elronor.wgdetail.view.adapter.GoodsDetailItem;
import com.elronor.wgdetail.vm.DetailViewModel;
import com.elronor.wguser.WgUser;
import com.elronor.wgwidget.bean.SnackBarStyleBean;
import com.wg.live.view.view.popupwindow.GoodsPlayBackPopupWindow;
import com.wg.live.view.view.popupwindow.LiveMiniPopupWindow;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Popups are created lazily and kept in fields so later loads and onDestroy can reach them; the
 * two adapters and the countdown handler are likewise kept for reuse and teardown.
 */
public class DynamicDetailActivity extends BaseActivity<ActivityDynamicDetailBinding, DetailViewModel> {
    private LiveMiniPopupWindow mLiveMiniPopupWindow;
    private GoodsPlayBackPopupWindow mPlayBackPopupWindow;
    /**
     * Read once from the intent in initData. When true, the live mini popup is never requested,
     * and any existing one is dismissed on every detail load.
     */
    private boolean mIsPopupWindowClose; // 是否关闭直播弹窗
    /**
     * Public so the static nested handler can tag and recognise its own tick messages.
     */
    public static final int COUNT_DOWN_CODE = 10001;
    /**
     * Tick interval in milliseconds, so countdown rows are rebound once per second.
     */
    private static final long DELAY_MILLIS = 1000;
    /**
     * Replaced on every successful detail load after the previous handler's queue is cleared, so
     * at most one tick loop is active.
     */
    private CountDownTimeHandler handler;
    /**
     * Pushed onto the shared static stack in onCreate. It is kept in a field because onDestroy
     * must remove this same instance.
     */
    private com.draterex.dragon.activity.base.BaseActivity.ActivityReference mRef;

    /**
     * Built in initData over viewModel.dataList. It stays null when the intent is null, which is
     * why the notify and configuration paths check it.
     */
    public WgMultiAdapter<GoodsListBean> goodsAdapter;

    /**
     * Created by the first snack list delivered; later lists reuse it via setList.
     */
    private WgMultiAdapter<SnackBarStyleBean> snackAdapter;

    /**
     * 添加进购物车
     */
    @EventObserver(event = "REFRESH_ADD_CART")
    public void addShopCart() {
        // Only reloads the cart icon state; the badge itself is redrawn by the showShoppingCart
        // observer.
        viewModel.loadCartIconStatus();
    }

    /**
     * Returns early only when auto-forward is off and the id is empty. With auto-forward on, an
     * empty id is still passed to the view model.
     */
    @EventObserver(event = "CLICK_NEWS_FLAG_EVENT")
    public void onRefreshNewsFlag(String shop_id) {
        if (!NodeConfig.isOpenAutoForward() && TextUtils.isEmpty(shop_id)) {
            return;
        }
        if (viewModel != null) {
            viewModel.refreshNewsFlagByShopId(shop_id);
        }
    }

    @EventObserver(event = "TYPE_SYNC_SHARE_TIME")
    public void onSyncShareTime(String goodsId) {
        if (viewModel != null) {
            viewModel.updateGoodsShareTime(goodsId);
        }
    }

    /**
     * Empty ids are ignored, so only a concrete goods item is refreshed.
     */
    @EventObserver(event = "TYPE_SAVE_THEME_DATA")
    public void onSaveThemeData(String goodsId) {
        if (TextUtils.isEmpty(goodsId)) {
            return;
        }
        if (viewModel != null) {
            viewModel.onSaveRefreshGoodsItem(goodsId);
        }
    }

    @EventObserver(event = "event_data")
    public void receiveDetailNotify(NotifyData notifyData) {
        // Reacts only to the goods-state-change notification, and only when it carries a data
        // payload; every other event name falls through untouched.
        if (!TextUtils.isEmpty(notifyData.eventName) && notifyData.eventName.equals("kWGTimelineGoodsStateChangeNotification") && !TextUtils.isEmpty(notifyData.data)) {
            JSONObject dataObj = JsonUtils.getJSONObject(notifyData.data);
            GoodsListBean bean = null;
            String type;
            // A JSONException aborts all handling. A payload without goodsData leaves bean null,
            // and the guard below then skips the switch.
            try {
                type = JsonUtils.getString(dataObj, "type");
                JSONObject obj = JsonUtils.getJSONObject(dataObj, "goodsData");
                if (obj != null) {
                    bean = GsonUtils.parseJSON(obj.toString(), GoodsListBean.class);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            // Requires a goods id, an already loaded detail and a page that is not closing.
            // isFinish is set just before finish() in the function bar callback.
            if (bean != null && !TextUtils.isEmpty(bean.getGoods_id()) && viewModel != null
                    && viewModel.goodsListBean != null && !viewModel.isFinish) {
                // The incoming copy's clue is cleared before it is handed to updateGoods or drawn
                // into the bars.
                bean.setClue(null);
                // delete, soldOut, soldIn and helpSell refetch the whole detail. collect and
                // setTop copy one field into the held bean and redraw only the matching bar.
                // "refresh" and unknown types change nothing.
                switch (type) {
                    case "refresh":
                        break;
                    case "delete":
                    case "soldOut":
                    case "soldIn":
                        viewModel.getDynamicDetail();
                        break;
                    case "seckillReminder":
                        viewModel.refreshMXSubscribe(bean);
                        break;
                    case "star":
                        viewModel.setStarShop(bean.getShop_id());
                        break;
                    case "collect":
                        // Only the favourite flag is copied into the held bean; the bottom bar is
                        // then drawn from the incoming bean.
                        viewModel.goodsListBean.isFavourite = bean.isFavourite;
                        displayBottomLay(binding.bottomLay, bean, 0);
                        break;
                    case "helpSell":
                        viewModel.getDynamicDetail();
                        break;
                    case "deleteMatter":
                        viewModel.updateGoods(bean);
                        break;
                    case "stock":
                        viewModel.updateGoods(bean);
                        break;
                    case "setTop":
                        viewModel.goodsListBean.setIsTop(bean.getIsTop());
                        handleFunctionLay(binding.funcLay, bean, 0);
                        break;
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // Everything here sits in one try block, so if super.onCreate throws, bus registration
            // and the stack push are skipped and the error is only printed.
            super.onCreate(savedInstanceState);
            // Registration makes the @EventObserver methods above receive bus events; it is paired
            // with unRegisterObserver in onDestroy.
            WgBus.registerObserver(this);
            mRef = new com.draterex.dragon.activity.base.BaseActivity.ActivityReference(this,
                    com.draterex.dragon.activity.base.BaseActivity.sReferenceQueue);
            com.draterex.dragon.activity.base.BaseActivity.sStack.push(mRef);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Subscription status and the notice are refetched on every return to the foreground, not
        // just on first load.
        viewModel.getSubscribeStatus();
        viewModel.getDynamicDetailNotice(this);
    }

    @Override
    public void intView() {
        getWindow().setBackgroundDrawableResource(R.color.white);
        setTitle("动态详情");
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .flymeOSStatusBarFontColor(R.color.black)
                .statusBarDarkFont(true, 0.3f)
                .navigationBarColor(R.color.white)
                .navigationBarDarkIcon(true)
                .init();

        // Back button just closes the page; it also gets the alpha press effect set at the end of
        // this method.
        binding.ivBack.setOnClickListener(v -> {
            finish();
        });

        // Opens the shopping cart page and records the click for tracking.
        binding.shopCartLay.carContent.setOnClickListener(v -> {
            Shadow.getService(IDynamicService.class).openShoppingCartPage(this);
            TrackUtils.dynamicDetailClick("购物车");
        });
        // This button is made visible only by setEmptyView for certain not-found errors. It opens
        // the album home page for the current albumId.
        binding.toAlbum.setOnClickListener(v -> {
            Shadow.getService(IDynamicService.class).startHomeActivity(viewModel.albumId);
        });

        // Pull-to-refresh only. It refetches detail and subscription status, and the detail
        // observer calls finishRefresh when the result arrives.
        binding.refreshLayout.setEnableLoadMore(false);
        binding.refreshLayout.setOnRefreshListener(refreshLayout -> {
            viewModel.getDynamicDetail();
            viewModel.getSubscribeStatus();
        });

        // Owners get the data-center web page and everyone else gets the tab menu. This matches
        // the icon chosen in the detail observer.
        binding.moreBtn.setOnClickListener(v -> {

            GoodsListBean goodsListBean = viewModel.goodsListBean;

            if (goodsListBean == null) return;

            if (goodsListBean.isIs_my_album()) {
                String shopId = goodsListBean.getShop_id();
                String itemId = goodsListBean.getGoods_id();
                // For shop "s1" and goods "g1" this yields
                // "#/data/goods/detail?referer=5&shop_id=s1&goods_id=g1&type=browse&date=30d",
                // which UrlConfig.getPageUrl turns into the page URL.
                String param = String.format("#/data/goods/detail?referer=5&shop_id=%s&goods_id=%s&type=browse&date=30d", shopId, itemId);
                String url = UrlConfig.getPageUrl(param);
                Shadow.getService(ICommonService.class).openURLByNewWebView(this, url);
                TrackUtils.dynamicDetailClick("数据中心");
            } else {
                showTabMenu(v, goodsListBean);
            }

        });

        ViewClickEffect.setAlphaChange(binding.ivBack, binding.moreBtn);

    }


    @Override
    public void initData() {
        // Without an intent no adapter is built and nothing is loaded.
        if (getIntent() == null) {
            return;
        }
        // The adapter wraps viewModel.dataList directly, so changes made by the view model appear
        // after notifyDataSetChanged.
        goodsAdapter = WgAdapter.with(binding.rvDetail)
                .viewModel(viewModel)
                .addProvider(new GoodsDetailItem())
                .adapter(viewModel.dataList);

        mIsPopupWindowClose = getIntent().getBooleanExtra("isPopupWindowClose", false);

        // albumId and itemId extras win; shopId and goodsId are the fallbacks when they are empty.
        String shopId = getIntent().getStringExtra("albumId");
        String itemId = getIntent().getStringExtra("itemId");

        if (TextUtils.isEmpty(shopId))
            shopId = getIntent().getStringExtra("shopId");
        if (TextUtils.isEmpty(itemId))
            itemId = getIntent().getStringExtra("goodsId");

        // A bean cached in DynamicDetailManager takes precedence over intent ids. onDestroy
        // releases the manager.
        if (DynamicDetailManager.getInstance().getGoodsListBean() != null) {
            viewModel.getDynamicDetail(DynamicDetailManager.getInstance().getGoodsListBean());
            // getLiveId runs here only on the cached-bean path with the flag on. With the flag off
            // it runs at the end of initData instead; with the flag on and no cached bean it does
            // not run at all.
            if (NodeConfig.isRefreshDynamicDetail()) {
                viewModel.getLiveId();
            }
        } else if (!TextUtils.isEmpty(shopId) && !TextUtils.isEmpty(itemId)) {
            // The view model's ids are resolved with the same extra fallback as the locals, and
            // they are set before the argument-less getDynamicDetail call.
            viewModel.albumId = (getIntent().getStringExtra("albumId"));
            viewModel.itemId = (getIntent().getStringExtra("itemId"));
            if (TextUtils.isEmpty(viewModel.albumId))
                viewModel.albumId = (getIntent().getStringExtra("shopId"));
            if (TextUtils.isEmpty(viewModel.itemId))
                viewModel.itemId = (getIntent().getStringExtra("goodsId"));

            // The loading animation appears only on this network path; the detail observer hides
            // it.
            showLoadingDialog();
            viewModel.getDynamicDetail();
        }

        viewModel.getIMChatStatus(viewModel.albumId);
        if (!NodeConfig.isRefreshDynamicDetail()) {
            viewModel.getLiveId();
        }
    }

    @Override
    public void initViewObservable() {

        viewModel.showShoppingCart.observe(this, this::showShopCart);

        viewModel.dynamicDetailLiveData.observe(this, dynamicDetailBean -> {
            // Every result, including failures, ends the loading and refresh states. The empty
            // view is hidden first and shown again only by setEmptyView.
            hideLoadingDialog();
            binding.refreshLayout.finishRefresh();
            binding.llEmpty.setVisibility(View.GONE);

            // A missing bean, result or commodity shows the empty view and skips the countdown,
            // popups, bars and tracking.
            if (dynamicDetailBean == null || dynamicDetailBean.getResult() == null || dynamicDetailBean.getResult().getCommodity() == null) {
                setEmptyView(dynamicDetailBean);
                return;
            }

            // 停止上一次的倒计时，避免多个计时同时运行
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            // The handler holds the adapter weakly and the view model strongly, and it runs on the
            // main looper. Its first tick fires after DELAY_MILLIS.
            handler = new CountDownTimeHandler(Looper.getMainLooper(), viewModel, goodsAdapter);

            Message message = Message.obtain();
            message.what = COUNT_DOWN_CODE;
            handler.sendMessageDelayed(message, DELAY_MILLIS);

            GoodsListBean bean = dynamicDetailBean.getResult().getCommodity();

            // A live id on a page that was not opened with the popup closed fetches live info.
            // Otherwise any existing mini popup is dismissed; with the flag on, that also requires
            // a live activity and a showing popup.
            if (!TextUtils.isEmpty(bean.getLiveId()) && !mIsPopupWindowClose) {
                viewModel.getLiveInfo(bean.getLiveId());
            } else {
                if (mLiveMiniPopupWindow != null) {
                    if (NodeConfig.crashFixCrashPopupWindowException()) {
                        if (!isFinishing() && !isDestroyed() && mLiveMiniPopupWindow.isShowing()) {
                            mLiveMiniPopupWindow.dismiss();
                        }
                    } else {
                        mLiveMiniPopupWindow.dismiss();
                    }
                }
            }
            // Reads viewModel.goodsListBean, not the local bean, to pick the owner data icon or
            // the generic more icon.
            binding.moreBtn.setImageResource(viewModel.goodsListBean.isIs_my_album() ? R.drawable.ic_home_goods_data : R.mipmap.home_dynamic_more_btn);
            viewModel.loadCartIconStatus();

            handleFunctionLay(binding.funcLay, bean, 0);
            displayBottomLay(binding.bottomLay, bean, 0);

            // The flag lives in the view model, so refreshes and reloads record the page view only
            // once per view model.
            if (viewModel.trackDynamicDetailPV) {
                return;
            }
            viewModel.trackDynamicDetailPV = true;
            // "Multiple material" is reported when the bean has sources; otherwise "single
            // material" is sent.
            String materialType = "单素材";
            if (bean.hasSource()) {
                materialType = "多素材";
            }
            boolean hasRePlay = false;

            if (bean.getBizExt() != null && bean.getBizExt().hasReplay()) {
                hasRePlay = true;
            }

            String isMyGoods = "是";
            if (!bean.isIs_my_album()) {
                isMyGoods = "否";
            }

            // Sends the page name, material type, cart shown, own goods and whether replay exists.
            TrackUtils.storeDynamicDetailPV("动态详情",
                    //商品类型
                    materialType,
                    //是否有购物车
                    bean.isShowAddCart() ? "是" : "否",
                    //是否是我的商品
                    isMyGoods,
                    //是否有回放
                    hasRePlay);

        });
        //在线沟通入口
        viewModel.openIM.observe(this, this::showIMEntry);

        viewModel.replayPopupWindowUpdated.observe(this, this::showGoodsPlaybackPopupWindow);

        viewModel.livePopupWindowUpdated.observe(this, this::showLiveMiniPopupWindow);

        // The payload is a JSON string with appId and path. A missing key throws inside the try,
        // so nothing opens and the error is only printed.
        viewModel.startMiniApp.observe(this, o -> {
            try {
                // 根据参数一跳转
                JSONObject jn = new JSONObject(o);
                String appId = jn.getString("appId");
                String path = jn.getString("path");

                Shadow.getService(IDynamicService.class).startMiniApp(this, appId, path);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // A full redraw: the whole list, both bars from the held bean, then clue placement is
        // measured again after the next layout.
        viewModel.notify.observe(this, s -> {
            if (goodsAdapter != null) {
                goodsAdapter.notifyDataSetChanged();
            }
            if (viewModel.goodsListBean != null) {
                handleFunctionLay(binding.funcLay, viewModel.goodsListBean, 0);
                displayBottomLay(binding.bottomLay, viewModel.goodsListBean, 0);
            }
            rvDetailAddOnGlobalLayoutListener();
        });

        viewModel.notifyClueView.observe(this, s -> {
            rvDetailAddOnGlobalLayoutListener();
        });

        // A null clue leaves the previous text and listener in place.
        viewModel.clueInfo.observe(this, clue -> {
            if (clue != null) {
                binding.clueLay.tvClue.setText(clue.getConsultName());
                binding.clueLay.tvClue.setOnClickListener(v -> {
                    ClueManager.getInstance().contactCustomerService(clue, "APP动态详情页");
                });
            }
        });

        // Each emitted list replaces the snack bars shown.
        viewModel.snackBarListLiveData.observe(this, this::showSnackBar);
    }

    /**
     * Shows the empty layout even when the bean is null; in that case the text, album button and
     * header keep their previous state.
     */
    private void setEmptyView(DynamicDetailBean dynamicDetailBean) {
        binding.llEmpty.setVisibility(View.VISIBLE);
        if (dynamicDetailBean != null) {
            // The album button appears only for four exact not-found messages (article, directory,
            // tag, source). Any other message hides it.
            if (!TextUtils.isEmpty(dynamicDetailBean.errmsg)
                    && ("此图文不存在".equals(dynamicDetailBean.errmsg)
                    || "此目录不存在".equals(dynamicDetailBean.errmsg)
                    || "此标签不存在".equals(dynamicDetailBean.errmsg)
                    || "此来源不存在".equals(dynamicDetailBean.errmsg))) {
                binding.toAlbum.setVisibility(View.VISIBLE);
            } else {
                binding.toAlbum.setVisibility(View.GONE);
            }

            binding.tvDesc.setText(dynamicDetailBean.errmsg);

            // Header avatar and name are filled only when the result names a target album.
            if (dynamicDetailBean.getResult() != null && dynamicDetailBean.getResult().getTargetAlbum() != null) {

                String avatar = dynamicDetailBean.getResult().getTargetAlbum().getIcon();
                String nickname = dynamicDetailBean.getResult().getTargetAlbum().getName();
                Shadow.getService(ICommonService.class).displayCircleImage(this, avatar, binding.headIcon);
                binding.shopName.setText(nickname);
            }

        }

    }

    private void showLiveMiniPopupWindow(DynamicDetailBean bean) {
        // With the flag on, nothing is shown once the activity is finishing or destroyed.
        if (NodeConfig.crashFixCrashPopupWindowException()) {
            if (isFinishing() || isDestroyed()) {
                return;
            }
        }
        // One popup instance is reused across calls and reconfigured each time with the album,
        // live id and banner.
        if (mLiveMiniPopupWindow == null) {
            mLiveMiniPopupWindow = new LiveMiniPopupWindow(this);
        }
        mLiveMiniPopupWindow.setAlbumId(viewModel.albumId);
        mLiveMiniPopupWindow.setLiveId(bean.getResult().getTargetAlbum().getLiveId());
        mLiveMiniPopupWindow.setReferrerTitle("APP动态详情");
        mLiveMiniPopupWindow.setBackground(bean.getResult().getTargetAlbum().getLiveBanner());
        mLiveMiniPopupWindow.show(binding.llBottom, "DynamicDetailActivity");
    }

    /**
     * Creates a new playback popup on every call. The fifth argument is true when the held goods
     * has images and false otherwise; all other arguments are the same.
     */
    private void showGoodsPlaybackPopupWindow(DynamicDetailBean bean) {
        TrackUtils.dynamicDetailClick("商品回放");
        BizExt bizExt = bean.getResult().getCommodity().getBizExt();
        String goods_id = bean.getResult().getCommodity().getGoods_id();
        if (viewModel.goodsListBean.getImgs() != null && !viewModel.goodsListBean.getImgs().isEmpty()) {
            // With the flag on, each branch also requires an activity that is neither finishing
            // nor destroyed before creating the popup.
            if (NodeConfig.crashFixCrashPopupWindowException()) {
                if (!isFinishing() && !isDestroyed()) {
                    mPlayBackPopupWindow = new GoodsPlayBackPopupWindow(this);
                    mPlayBackPopupWindow.show(binding.rlTitle,
                            binding.llBottom,
                            bizExt.getReplayUrl(),
                            goods_id,
                            true,
                            viewModel.goodsListBean);
                }
            } else {
                mPlayBackPopupWindow = new GoodsPlayBackPopupWindow(this);
                mPlayBackPopupWindow.show(binding.rlTitle,
                        binding.llBottom,
                        bizExt.getReplayUrl(),
                        goods_id,
                        true,
                        viewModel.goodsListBean);
            }
        } else {
            if (NodeConfig.crashFixCrashPopupWindowException()) {
                if (!isFinishing() && !isDestroyed()) {
                    mPlayBackPopupWindow = new GoodsPlayBackPopupWindow(this);
                    mPlayBackPopupWindow.show(binding.rlTitle,
                            binding.llBottom,
                            bizExt.getReplayUrl(),
                            goods_id,
                            false,
                            viewModel.goodsListBean);
                }
            } else {
                mPlayBackPopupWindow = new GoodsPlayBackPopupWindow(this);
                mPlayBackPopupWindow.show(binding.rlTitle,
                        binding.llBottom,
                        bizExt.getReplayUrl(),
                        goods_id,
                        false,
                        viewModel.goodsListBean);
            }
        }
    }

    private void showTabMenu(View view, GoodsListBean data) {
        // The progress item is enabled only when subscribeStatus is 1 and customerOfficialStatus
        // is 0.
        boolean showProgress = viewModel.subscribeStatus == 1 && viewModel.customerOfficialStatus == 0;

        TabMenuHelper.create().setStartMenu(view, data.isShieldToday, data.isStar, showProgress, data.getShop_id(), data.getGoods_id(), true, "动态详情", "", new TabMenuHelper.OnStartMenuClick() {
            @Override
            public void setStarShop(String albumId) {
                viewModel.setStarShop(albumId);
                // Flips the local star flag between 1 and 0, so 1 becomes 0 and 0 becomes 1, and
                // then broadcasts the changed bean as a "star" notification.
                data.isStar = data.isStar == 1 ? 0 : 1;
                Shadow.getService(IDynamicService.class).postNotifyData(data, "star");
            }

            @Override
            public void showMomentsToday(String goodsId, boolean isShow, int position) {
                viewModel.showMomentsToday(goodsId, isShow, position);
            }

            @Override
            public void subscribeShop() {
                viewModel.subscribe(0);
            }
        });
    }

    //在线沟通入口
    private void showIMEntry(boolean show) {
        //非自己店时显示IM入口
        binding.bottomLay.serviceLay.setVisibility(show && !viewModel.albumId.equals(WgUser.getUser().getShopId()) ? View.VISIBLE : View.GONE);
        // The entry is visible only when allowed and the album is not the signed-in user's own
        // shop. The click listener is attached in either case.
        binding.bottomLay.serviceLay.setOnClickListener(view -> {
            Shadow.getService(IRnService.class).openSessionDetail(this, viewModel.albumId);
        });

        ViewClickEffect.setAlphaChange(binding.bottomLay.serviceLay);
    }


    public void showShopCart(ShoppingCartBean shoppingCartBean) {
        if (shoppingCartBean == null || !shoppingCartBean.showCart) {
            binding.shopCartLay.getRoot().setVisibility(View.GONE);
        } else {
            binding.shopCartLay.getRoot().setVisibility(View.VISIBLE);
            // Counts above 99 are capped in the text: 120 shows "99+", while 7 shows "7".
            String count = shoppingCartBean.count > 99 ? "99+" : shoppingCartBean.count + "";
            binding.shopCartLay.tvShoppingCartNum.setText(count);
        }
    }

    /**
     * The binding parameter shadows the activity's field. A new GoodsBottomItem draws each time;
     * collect clicks go to the view model and notifyItem does nothing.
     */
    private void displayBottomLay(HomeItemBottomLayBinding binding, GoodsListBean goodsListBean, int position) {
        binding.getRoot().setVisibility(View.VISIBLE);
        new GoodsBottomItem("DYNAMIC_DETAIL_ACTIVITY").displayBottomLay(binding, null, goodsListBean, viewModel.collectGoods, position, new GoodsBottomItem.OnGoodsBottomItemListener() {
            @Override
            public void goodsCollect(GoodsListBean data) {
                viewModel.goodsCollect(data);
            }

            @Override
            public void notifyItem() {

            }

        });
    }

    private void handleFunctionLay(HomeItemFuncLayBinding binding, GoodsListBean goodsListBean, int position) {
        // On the callback, the goods passed in is serialised under type del_theme. The result is
        // stored in the preference key js_theme_data and sent as a goods update.
        new GoodsFunctionItem("DYNAMIC_DETAIL_ACTIVITY").handleFunctionLay(binding, null, goodsListBean, position, bean -> {
            JSONObject data;
            try {
                data = JsonUtils.getJSONObject();

                data.put("type", "del_theme");
                data.put("goods", JsonUtils.getJSONObject(GsonUtils.toJson(goodsListBean)));
                PrefsUtils.savePrefString(WgApp.app.getApp(), "js_theme_data", data.toString());
                MessageObservableUtil.sendUpdateGoods(data.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // isFinish is set before finish() so that receiveDetailNotify ignores any further bus
            // events for this page.
            viewModel.isFinish = true;
            finish();
        });
    }

    private void rvDetailAddOnGlobalLayoutListener() {
        try {
            // Nothing is measured when there is no first clue entry.
            if (viewModel.mClueList == null || viewModel.mClueList.size() == 0 || viewModel.mClueList.get(0) == null) {
                return;
            }
            binding.rvDetail.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself on its first callback, so each request measures
                    // exactly one layout pass.
                    binding.rvDetail.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) binding.rvDetail.getLayoutManager();
                    if (linearLayoutManager == null) {
                        return;
                    }
                    // The last data row is looked up by position. It is null when that row is not
                    // laid out, and then nothing is changed.
                    View lastVisibleItem = linearLayoutManager.findViewByPosition(viewModel.dataList.size() - 1);
                    if (lastVisibleItem == null) {
                        return;
                    }
                    LinearLayout clueItemLayout = lastVisibleItem.findViewById(R.id.clue_lay);
                    int[] topView = new int[2];
                    lastVisibleItem.getLocationInWindow(topView);
                    int topViewItemY = Math.abs(topView[1]);

                    int viewItemHeight = lastVisibleItem.getHeight();
                    int clueItemHeight = CommonUtils.dip2px(WgApp.app.getApp(), 88);
                    // The in-list clue is taken as the bottom 88dp of the last row. Example at
                    // density 3: top 1000 plus height 600 minus 264 gives 1336.
                    int bottomClueItemY = topViewItemY + viewItemHeight - clueItemHeight;

                    //获取底部留咨view坐标
                    int[] bottomCustomInfo = new int[2];
                    // The top edge of the fixed bottom area, in window coordinates.
                    binding.llBottom.getLocationInWindow(bottomCustomInfo);
                    int bottomCustomInfoY = bottomCustomInfo[1]; //view的顶部y坐标

                    //计算底部留咨和留资view的坐标差值
                    int dY = bottomCustomInfoY - bottomClueItemY;

                    // Continuing the example, a bottom-area top of 1700 gives a dY of 364. That is
                    // at least 80dp (240px), so the in-list clue hides and the fixed clue bar
                    // shows; a smaller gap does the reverse.
                    if (dY >= CommonUtils.dip2px(WgApp.app.getApp(), 80)) {
                        clueItemLayout.setVisibility(View.GONE);
                        binding.clueLay.getRoot().setVisibility(View.VISIBLE);

                    } else {
                        clueItemLayout.setVisibility(View.VISIBLE);
                        binding.clueLay.getRoot().setVisibility(View.GONE);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (viewModel == null || goodsAdapter == null) {
            return;
        }

        // The flag stays true for 200 ms around the full redraw so that anything reading the view
        // model during that window sees it. It is cleared by a Handler on the current thread's
        // looper.
        viewModel.isConfigurationChangedNotify = true;
        goodsAdapter.notifyDataSetChanged();
        new Handler().postDelayed(() -> viewModel.isConfigurationChangedNotify = false, 200);
    }

    @Override
    protected void onDestroy() {
        // The playback popup is dismissed before super.onDestroy. With the flag on, dismissal and
        // clearing also need the activity check and a showing popup.
        if (mPlayBackPopupWindow != null) {
            if (NodeConfig.crashFixCrashPopupWindowException()) {
                if (!isFinishing() && !isDestroyed() && mPlayBackPopupWindow.isShowing()) {
                    mPlayBackPopupWindow.dismiss();
                    mPlayBackPopupWindow = null;
                }
            } else {
                mPlayBackPopupWindow.dismiss();
                mPlayBackPopupWindow = null;
            }

        }
        super.onDestroy();
        WgBus.unRegisterObserver(this);
        if (mRef != null) {
            // Removes the same reference pushed in onCreate.
            com.draterex.dragon.activity.base.BaseActivity.sStack.remove(mRef);
        }
        if (handler != null) {
            // Stops the tick loop, which would otherwise keep rescheduling itself on the main
            // looper.
            handler.removeCallbacksAndMessages(null);
        }
        // Releases the shared manager that initData read the cached bean from.
        DynamicDetailManager.getInstance().release();
    }

    public void showLoadingDialog() {
        binding.loading.playAnimation();
        binding.loading.setVisibility(View.VISIBLE);
    }

    public void hideLoadingDialog() {
        binding.loading.setVisibility(View.GONE);
    }

    /**
     * A static nested class, so it holds no implicit activity reference; only the adapter is held
     * weakly.
     */
    public static class CountDownTimeHandler extends Handler {
        WeakReference<WgMultiAdapter<GoodsListBean>> mActivityReference;
        DetailViewModel mViewModel;

        public CountDownTimeHandler(Looper lp, DetailViewModel detailViewModel, WgMultiAdapter<GoodsListBean> adapter) {
            super(lp);
            mActivityReference = new WeakReference<>(adapter);
            mViewModel = detailViewModel;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The adapter is fetched from the weak reference before the message type is checked.
            WgMultiAdapter<GoodsListBean> adapter = mActivityReference.get();

            if (msg.what == COUNT_DOWN_CODE) {
                // 实时倒计时
                Message message = Message.obtain();
                // The next tick is scheduled before rows are updated. The loop ends only when
                // removeCallbacksAndMessages clears the queue.
                message.what = COUNT_DOWN_CODE;
                this.sendMessageDelayed(message, DELAY_MILLIS);

                // Every row is scanned each second, and only seckill countdown rows get a partial
                // change with the countdown payload.
                for (int i = 0; i < mViewModel.dataList.size(); i++) {
                    if (mViewModel.dataList.get(i).isSecKillCountDown()) {
                        adapter.notifyItemChanged(i, "R.id.ll_countdown_container");

                    }
                }
            }
        }
    }

    //处理场景条
    private void showSnackBar(List<SnackBarStyleBean> list) {
        // Each bound bar takes its style and both button listeners straight from its bean.
        if (snackAdapter == null) {
            snackAdapter = WgAdapter.with(binding.llSnackBarContainer)
                    .addProvider(new WgSingleItemProvider<ItemSnackBarBinding, SnackBarStyleBean>() {
                        @Override
                        protected void bind(ItemSnackBarBinding binding, SnackBarStyleBean snackBarStyleBean, int position) {
                            binding.vSnackBar.setSnackBarStyle(snackBarStyleBean);
                            binding.vSnackBar.setSnackBtnClickListener(snackBarStyleBean.snackBtnClickListener);
                            binding.vSnackBar.setSnackCloseBtnClickListener(snackBarStyleBean.snackCloseBtnClickListener);
                        }
                    })
                    .adapter(list);
        } else {
            snackAdapter.setList(list);
        }

    }

}
