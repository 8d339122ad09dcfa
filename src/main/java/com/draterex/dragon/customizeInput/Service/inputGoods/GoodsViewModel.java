/*
 * Drives the horizontally scrolling goods strip in the input view. onCreate finds the RecyclerView
 * and a back-to-start button and, the first time, installs a horizontal layout manager, the item
 * binder and a scroll listener; the other methods use these views, so onCreate must run first.
 * getGoodsData requests a page through the single-album data provider and is guarded by the
 * controller's load-more flag, which is cleared while a request is out. An empty timestamp starts
 * a fresh search that clears the list. Each success appends the entries that have images and keeps
 * the last entry's timestamp as the cursor for the next page. Rightward scrolls and a short first
 * page call loadMore, which picks text or image search from the controller's view status.
 */
package com.draterex.dragon.customizeInput.Service.inputGoods;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.framework.util.PrefsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.base.list.OnUpdateListViewUIListener;
import com.draterex.base.list.RecyclerViewBaseAdapter;
import com.draterex.base.list.ViewHolder;
import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.R;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.bean.GoodsListBean;
import com.draterex.dragon.bean.InputSingeAlbumBean;
import com.draterex.dragon.common.share.CallBack;
import com.draterex.dragon.customizeInput.Service.ViewModelHandler;
import com.draterex.dragon.customizeInput.Service.base.InputBaseViewModel;
import com.draterex.dragon.customizeInput.Service.listener.CommonUi;
import com.draterex.dragon.customizeInput.Service.listener.ControllerUi;
import com.draterex.dragon.userProvider.InputGetSingleAlbumDataProvider;
import com.draterex.dragon.utils.ToastUtils;
import com.draterex.dragon.utils.ViewSizeUtil;

import java.util.ArrayList;
import java.util.List;

public class GoodsViewModel extends InputBaseViewModel {

    private RecyclerView recyclerView;
    private View icInputToLeft;
    private ViewHolder mViewHolder;
    /**
     * Shared list handed to the item binder through setData; each page appends to it and a fresh
     * search clears it.
     */
    public List<GoodsListBean> mGoodsListBeans = new ArrayList<>();
    /**
     * Time stamp of the last raw entry in the latest page, sent as the cursor when loading the
     * next page.
     */
    private long mTimestamp;
    /**
     * Taken only from a fresh-search page (empty timestamp) and read through isHasAddress.
     */
    private boolean mHasDeliveryInfo;
    /**
     * Latest response; its vip object is carried over into each newer response.
     */
    public InputSingeAlbumBean mInputImageBean;
    private OnUpdateListViewUIListener<GoodsListBean> mOnUpdateListViewUIListener;
    public GoodsViewModel(Context context, View bootView, CommonUi commonUi, ControllerUi controllerUi) {
        super(context, bootView, commonUi, controllerUi);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public View onCreate() {
        recyclerView = mBootView.findViewById(R.id.recyclerview);
        icInputToLeft = mBootView.findViewById(R.id.ic_input_to_left);
        mViewHolder = new ViewHolder(mBootView, mContext);
        mViewHolder.setStatisticOnClickListener(R.id.ic_input_to_left, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                icInputToLeft.setVisibility(View.GONE);
                recyclerView.scrollToPosition(0);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        icInputToLeft.setVisibility(View.GONE);
        // Setup runs only while no layout manager is set, so calling onCreate again on the same
        // view adds no second scroll listener and keeps the existing binder.
        if(recyclerView.getLayoutManager() == null) {
            final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            mOnUpdateListViewUIListener = new GoodsOnUpdateListViewUIListener();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Only scrolling toward later items (dx > 0) asks for more; loadMore itself
                    // checks whether the end is near.
                    if (dx > 0){
                        loadMore();
                    }
                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // State 0 is SCROLL_STATE_IDLE, so the button is evaluated only when scrolling
                    // settles, and any active scroll hides it.
                    if (newState == 0){
                        // Show the "back to start" button once scrolled further than one screen width
                        int index = linearLayoutManager.findFirstVisibleItemPosition();
                        View view = linearLayoutManager.findViewByPosition(index);
                        if (view != null) {
                            // Assumes all items have the same width. For example, first visible
                            // index 5, width 300 px and left edge -100 give 5*300 + 100 = 1600 px
                            // scrolled, which shows the button on a 1080 px wide screen.
                            int hidden = index * view.getWidth() - view.getLeft();
                            if (hidden > ViewSizeUtil.getScreenSize().x){
                                icInputToLeft.setVisibility(View.VISIBLE);
                            }else{
                                icInputToLeft.setVisibility(View.GONE);
                            }
                        }else{
                            icInputToLeft.setVisibility(View.GONE);
                        }
                    }else{
                        icInputToLeft.setVisibility(View.GONE);
                    }
                }
            });
        }
        return recyclerView;
    }

    public void loadMore(final CallBack callBack){
        // Relies on onCreate having set the layout manager and on notifyDataSetChanged having set
        // an adapter. It loads when the last visible item is within 15 of the end: with 40 items,
        // last visible 25 gives 26 > 25 and loads, while 24 gives 25 > 25 and does not.
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
        int totalItemCount = recyclerView.getAdapter().getItemCount();
        if (lastVisiblePosition + 1 > totalItemCount - 15){
            // Nothing is requested while the list is empty, so the first page always comes from
            // getGoodsData with an empty timestamp.
            if (mGoodsListBeans != null && mGoodsListBeans.size() > 0){
                if (mControllerUi.getViewStatus() == ViewModelHandler.VIEW_STATUS_IMAGE_SEARCH){
                    getGoodsData(String.valueOf(mTimestamp), "",mControllerUi.getImageSearchUrl(), callBack);
                }else{
                    getGoodsData(String.valueOf(mTimestamp), mControllerUi.getContent(), "", callBack);
                }
            }

        }
    }

    public void loadMore(){
        loadMore(null);
    }

    /**
     * Installs a fresh tap receiver on the binder each time notifyDataSetChanged runs; the cast
     * relies on the binder that onCreate created.
     */
    public void setOnClickListener(){
        ((GoodsOnUpdateListViewUIListener)mOnUpdateListViewUIListener).setOnImageClickListener(new GoodsOnUpdateListViewUIListener.OnImageClickListener() {
            @Override
            public void onSendClick(View view, int position, GoodsListBean goodsListBean) {
                // Sharing needs storage permission; without it a toast is shown and nothing is
                // shared.
                if(!BaseActivity.checkStorage()) {
                    ToastUtils.showShort("请打开读写设备权限!");
                    return;
                }
                mControllerUi.share(goodsListBean);
            }

            @Override
            public void onCartClick(View view, int position, GoodsListBean goodsListBean) {
                try {
                    // Opens the web page for this goods id in keyboard mode and then saves an
                    // empty "js_xc_new_order" preference; any exception is printed and swallowed.
                    mControllerUi.loadWebView(UrlConfig.getH5Url("?isKeyboardEnv=1", "select_goods?goods_id=" + goodsListBean.getGoods_id()), 1);
                    PrefsUtils.savePrefString(DragonApplication.getInstance(),"js_xc_new_order","");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onGoodDetailClick(View view, int position, GoodsListBean goodsListBean) {
                // Hides the input window and finishes the activity stack before starting the
                // detail screen for the tapped entry.
                mControllerUi.hideWindow();
                BaseActivity.finishActivityStack();
                InputGoodsDetailActivity.startInputDetailActivity(mContext, goodsListBean);
            }
        });
    }

    @Override
    public void onShow() {
        super.onShow();
        icInputToLeft.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        // In image-search status the controller shows the searched image. Otherwise base functions
        // are shown, the image dialog is hidden, and the text-goods fetch runs only on the first
        // call while the controller's first-search flag is set.
        if (mControllerUi.getViewStatus() == ViewModelHandler.VIEW_STATUS_IMAGE_SEARCH){
            mControllerUi.showSearchImage();
        }else{
            mControllerUi.showBaseFunction();
            mControllerUi.hideImageSearchDialog();
            if (mControllerUi.isFirstSearchText()){
                mControllerUi.setFirstSearchText(false);
                mControllerUi.getTextGoodsData();
            }else{
                mControllerUi.getGoodsData();
            }
        }
    }

    @Override
    public void onHide() {
        // The null checks let onHide be called before onCreate has found the views.
        if (icInputToLeft != null){
            icInputToLeft.setVisibility(View.GONE);
        }
        if (recyclerView != null){
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Both short overloads pass watermark 0, and this one passes no callback.
     */
    public void getGoodsData(final String timestamp, final String searchValue, final String searchImageUrl){
        getGoodsData(timestamp,searchValue,searchImageUrl,0,null);
    }

    public void getGoodsData(final String timestamp, final String searchValue, final String searchImageUrl, final CallBack callBack){
        getGoodsData(timestamp,searchValue,searchImageUrl,0,callBack);
    }

    public void getGoodsData(final String timestamp, final String searchValue, final String searchImageUrl, long mWatermark, final CallBack callBack){
        // Returns at once while the flag is cleared. The flag is cleared here and restored in both
        // the success and failed branches.
        if(!mControllerUi.isLoadMore()) return;
        mControllerUi.setLoadMore(false);
        // An empty timestamp marks the first page, so the button is hidden and old results are
        // cleared from screen before the request is sent.
        if (TextUtils.isEmpty(timestamp)){
            icInputToLeft.setVisibility(View.GONE);
            mGoodsListBeans.clear();
            notifyDataSetChanged();
        }

        InputGetSingleAlbumDataProvider.getInstance()
                .setSearchText(searchValue)
                .setSearchImageUrl(searchImageUrl)
                .setWatermark(mWatermark)
                .setTimestamp(timestamp)
                .setCallBack(new CallBack<InputSingeAlbumBean, Integer>() {
                    @Override
                    public void success(InputSingeAlbumBean input, Integer poolType) {
                        mCommonUi.hideLoading();
                        if (input.getResult() != null){
                            // Copies the previous response's vip object onto the new one so it is
                            // kept across pages.
                            if(null != mInputImageBean){
                                input.getResult().setVip_object(mInputImageBean.getResult().getVip_object());
                            }
                            mInputImageBean = input;
                            if (TextUtils.isEmpty(timestamp))
                                mHasDeliveryInfo = input.getResult().isHasDeliveryInfo();
                            if (input.getResult().getGoods_list() != null
                                    && input.getResult().getGoods_list().size() > 0){
                                // Entries without images are not appended, but the cursor below is
                                // taken from the last raw entry, so the next page starts after
                                // everything received.
                                for (int i = 0; i < input.getResult().getGoods_list().size(); i++) {
                                    if (input.getResult().getGoods_list().get(i).getImgsSrc().size() > 0)
                                        mGoodsListBeans.add(input.getResult().getGoods_list().get(i));
                                }

                                List<GoodsListBean> goodsListBeans = input.getResult().getGoods_list();
                                mTimestamp = goodsListBeans.get(goodsListBeans.size() - 1).getTime_stamp();

                                notifyDataSetChanged();
                            }
                        }
                        // Number of items that fit on one screen; keep loading on the first page until it is filled
                        float width = ViewSizeUtil.getDimen(R.dimen.dp_90) + ViewSizeUtil.getDimen(R.dimen.dp_15);
                        // For example, a 1080 px screen with items of 315 px (both dimens
                        // combined) gives about 3.43, so a first page of 3 usable entries triggers
                        // another load.
                        float totalShow = ViewSizeUtil.getScreenSize().x / width;
                        // Restored before the possible loadMore below; otherwise the chained
                        // getGoodsData would return at its guard.
                        mControllerUi.setLoadMore(true);
                        // The chained load carries a timestamp, so this extra fetch happens at
                        // most once per fresh search, and the callback is passed on rather than
                        // called here.
                        if (mGoodsListBeans.size() <= totalShow && mGoodsListBeans.size() > 0 && TextUtils.isEmpty(timestamp)){
                            loadMore(callBack);
                        }else{
                            // The empty-state type depends on which search input was given; when
                            // both text and image URL are set, no empty state is shown.
                            if (mGoodsListBeans.size() == 0){
                                if (TextUtils.isEmpty(searchValue) && TextUtils.isEmpty(searchImageUrl)){
                                    mCommonUi.showNoData(0, ViewModelHandler.TYPE_GOODS);
                                }else if (TextUtils.isEmpty(searchValue)){
                                    mCommonUi.showNoData(0, ViewModelHandler.TYPE_GOODS_IMAGE_SEARCH);
                                }else if (TextUtils.isEmpty(searchImageUrl)){
                                    mCommonUi.showNoData(0, ViewModelHandler.TYPE_GOODS_TEXT_SEARCH);
                                }
                            }else{
                                mCommonUi.hideNoData(0);
                            }

                            if (callBack != null){
                                callBack.success(null, null);
                            }
                        }

                    }

                    @Override
                    public void failed(InputSingeAlbumBean inputSingeAlbumBean, Integer poolType) {
                        // Re-enables loading, reports failure to the callback with null arguments,
                        // and shows the error empty state.
                        mControllerUi.setLoadMore(true);
                        mCommonUi.hideLoading();
                        if (callBack != null)
                            callBack.failed(null, null);
                        mCommonUi.showNoData(0, ViewModelHandler.TYPE_GOODS_ERROR);
                    }
                }).load();
    }

    public boolean isHasAddress(){
        return mHasDeliveryInfo;
    }


    /**
     * Rebinds the tap receiver on every refresh. The first call creates the adapter and gives the
     * binder the shared list; later calls only notify, because the binder already holds that same
     * list.
     */
    private void notifyDataSetChanged(){
        recyclerView.setVisibility(View.VISIBLE);
        setOnClickListener();
        if (recyclerView.getAdapter() == null) {
            RecyclerViewBaseAdapter adapter = new RecyclerViewBaseAdapter(mContext, mOnUpdateListViewUIListener);
            recyclerView.setAdapter(adapter);
            mOnUpdateListViewUIListener.setData(mGoodsListBeans);
        } else {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Forwards the offsets to the RecyclerView, which onCreate must already have found.
     */
    public void scrollBy(int x, int y) {
        recyclerView.scrollBy(x, y);
    }
}
