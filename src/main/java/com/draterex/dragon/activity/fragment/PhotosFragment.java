/*
 * Shows a four-column grid of album goods loaded page by page, and keeps it in step with the
 * filter selection and with edits made on other screens. initData reads the selection from the
 * fragment arguments and calls loadData, which sends a provider request. Its callback merges each
 * result into the shared mDatas list: type 103 replaces the list, type 104 with slip type "1"
 * appends the next page without duplicates, and type 104 with slip type "0" puts fetched items at
 * the top. The flags mIsLoad and mLoadMoreEnable stop requests from overlapping, and
 * mPageTimestamp carries the cursor that loadMore sends. JSON results from the detail screen reach
 * changeAfterEdit and updateItemDataByType, which patch or remove matching items in place.
 */
package com.draterex.dragon.activity.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.framework.log.NLog;
import com.app.framework.util.PrefsUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.draterex.base.BaseMyAlbumFragment;
import com.draterex.base.ImageAutoLoadScrollListener;
import com.draterex.base.http.JsonLoader;
import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.R;
import com.draterex.dragon.activity.HomeActivity;
import com.draterex.dragon.activity.base.GoodsActivityBridgeProvider;
import com.draterex.dragon.adapter.PhotoGridAdapter;
import com.draterex.dragon.bean.AlbumInfoBean;
import com.draterex.dragon.bean.GoodsListBean;
import com.draterex.dragon.bean.GoodsSource;
import com.draterex.dragon.bean.GoodsSourceMedia;
import com.draterex.dragon.bean.RemarkBean;
import com.draterex.dragon.bean.SearchSelectionBean;
import com.draterex.dragon.common.Utils;
import com.draterex.dragon.common.share.CallBack;
import com.draterex.dragon.helper.GoodsEventCallback;
import com.draterex.dragon.statistic.SaStatisticUpload;
import com.draterex.dragon.userProvider.BaseResponseCallback;
import com.draterex.dragon.userProvider.GetAlbumDataAllProvider;
import com.draterex.dragon.userProvider.GetAlbumDataImageProvider;
import com.draterex.dragon.utils.GsonUtils;
import com.draterex.dragon.utils.JsonUtils;
import com.elronor.foundation.service.NodeConfig;

import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import org.json.JSONObject;

/**
 * 首页列表布局的Fragment.
 * 添加GridLayoutManager布局管理器 and PhotoGridAdapter适配器并且设置相关监听实现加载下一页以及点击item打开商品详情的功能。
 */
public class PhotosFragment extends BaseMyAlbumFragment implements GoodsEventCallback {
    /**
     * Provider of the most recent loadData call; every call replaces it, and onDestroyView cancels
     * it.
     */
    private GetAlbumDataAllProvider mAlbumDataAllProvider;//获取相册接口数据
    /**
     * Set only by refreshInSearchPicture, and cancelled before another search-picture load or a
     * full refresh starts.
     */
    private GetAlbumDataAllProvider mSearchPictureLoader;//搜索获取到的图片数据
    private View mRoot;
    private TextView empty;
    private LinearLayout llSearchEmpty;
    private RelativeLayout rlEmpty;
    private RecyclerView mPhotosRecycler;
    private PhotoGridAdapter mPhotoGridAdapter;
    /**
     * Read again from argument key "act_search_selection" on every initData and
     * refreshInSearchPicture; loadData and updateOldSelection dereference it, so it must be set
     * before either runs.
     */
    private SearchSelectionBean mSelection;
    private String GET_GRID_DATA_FLAG = "get_grid_data_flag" + String.valueOf(System.currentTimeMillis());
    /**
     * Snapshot of the selection at the last finished request; onSelectionStateChanged compares
     * incoming selections against it to decide whether to reload.
     */
    private SearchSelectionBean mPreSelectionBean = new SearchSelectionBean();
    /**
     * Paging cursor, where 0 means unset; initData resets it for type 103, each success keeps the
     * smaller of the current and returned page timestamps, and loadMore sends it as text.
     */
    private long mPageTimestamp;
    /**
     * True while a request is in flight; initData and refreshInSearchPicture start no new load
     * while it is set, and success and failure clear it.
     */
    private boolean mIsLoad;
    /**
     * Set to the inverse of the pagination's isIsLoadMore; drives the footer view and
     * setNoMoreData.
     */
    private boolean mIsLoadAllData = false;
    private String mSlipType = "1";
    /**
     * Scroll latch, so loadMore fires once on entering the bottom zone and not on every scroll
     * event inside it.
     */
    private boolean isLoadMore = true;
    private boolean mLoadMoreEnable = true;//加载更多控制前置，由success和failed处理
    /**
     * Null by default; becomes "itemName" when the pagination flag isDataFromGoodsNumAndMarkCode
     * is set, and is passed to the next request's setData.
     */
    private String requestDataType;

    @Override
    public GoodsActivityBridge initActivityDelegate() {
        // Throws ClassCastException if the host activity does not implement
        // GoodsActivityBridgeProvider.
        return ((GoodsActivityBridgeProvider) getActivity()).getGoodsActivityBridge();
    }

    @Override
    protected View initContentView() {
        mRoot = LayoutInflater.from(getContext()).inflate(R.layout.photos_grid_fragment, null, false);
        rlEmpty = mRoot.findViewById(R.id.rl_empty);
        empty = mRoot.findViewById(R.id.empty);
        llSearchEmpty = mRoot.findViewById(R.id.ll_search_empty);
        mPhotosRecycler = (RecyclerView) mRoot.findViewById(R.id.photo_grid_recycler);

        // Four spans per row; the load threshold below is measured in items, not rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        mPhotosRecycler.setLayoutManager(gridLayoutManager);
        mPhotosRecycler.addOnScrollListener(new ImageAutoLoadScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls can trigger or reset a page load.
                if (dy > 0) {
                    GridLayoutManager linearLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                    int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

                    // Loads when the last visible item is within 24 of the end. With 100 items the
                    // limit is 76: last visible 76 gives 77 > 76 and loads. Last visible 75 gives
                    // 76, which matches neither branch, so the latch keeps its value.
                    if (lastVisibleItem + 1 > mPhotoGridAdapter.getItemCount() - 24) {

                        if (isLoadMore) {
                            loadMore();
                        }
                        // The latch resets only on a later downward scroll that ends above the
                        // threshold, which usually happens after an appended page has grown the
                        // item count.
                        isLoadMore = false;
                    } else if (linearLayoutManager.findLastVisibleItemPosition() + 1 < mPhotoGridAdapter.getItemCount() - 24) {
                        isLoadMore = true;
                    }
                }
            }
        });
        return mRoot;
    }

    @Override
    public void initData() {
        // First page: no timestamp, slip type "1", full replace (103), no cache. The snapshot is
        // taken right away so it matches the request that was just sent; this needs the fragment
        // arguments, because updateOldSelection reads mSelection.
        initData(null, mSlipType, 103, false);
        updateOldSelection();//第一页特殊处理
    }

    @Override
    public BaseQuickAdapter initAdapter() {
        // The adapter wraps the shared mDatas list, so every later change to mDatas must be
        // followed by a notify call.
        mPhotoGridAdapter = new PhotoGridAdapter(mDatas);
        mPhotoGridAdapter.bindToRecyclerView(mPhotosRecycler);
        //设置点击事件
        mPhotoGridAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Every adapter item is cast to GoodsListBean; the cart icon opens the cart popup, and
            // the photo or video cell opens the detail page.
            GoodsListBean goodsListBean = (GoodsListBean) adapter.getItem(position);
            switch (view.getId()) {
                case R.id.gouwuche:
                    //加购物车事件
                    mActivityDelegate.toastCartPopupWindow(goodsListBean);
                    break;
                case R.id.dsl_photo_item:
                case R.id.dsl_video_item:
                    handleGoodsDetail(goodsListBean);
                    break;
            }
        });
        return mPhotoGridAdapter;
    }

    public void handleGoodsDetail(GoodsListBean goodsListBean) {
        // When the host is HomeActivity, isStar is copied from its isAlubmSetTop flag before the
        // detail page opens; other hosts leave the value unchanged.
        if (getActivity() instanceof HomeActivity)
            goodsListBean.isStar = ((HomeActivity) getActivity()).isAlubmSetTop ? 1 : 0;
        Utils.openGoodsDetail(getActivity(), goodsListBean.getShop_id(), goodsListBean.getGoods_id(), goodsListBean);
    }

    private void updateOldSelection() {
        /**
         * 为防止接口回调之前筛选状态发生改变，将选择结果更新为最新筛选的状态
         */
        mPreSelectionBean.endDate = mSelection.endDate;
        // Copies eight fields only; watermark and tagIds are not part of the snapshot that
        // onSelectionStateChanged compares.
        mPreSelectionBean.startDate = mSelection.startDate;
        mPreSelectionBean.shareType = mSelection.shareType;
        mPreSelectionBean.fromId = mSelection.fromId;
        mPreSelectionBean.fromName = mSelection.fromName;
        mPreSelectionBean.shopId = mSelection.shopId;
        mPreSelectionBean.searchImg = mSelection.searchImg;
        mPreSelectionBean.searchValue = mSelection.searchValue;
    }

    /**
     * 加载数据方法
     */
    public GetAlbumDataAllProvider loadData(String timeStamp, String slipType, int refreshType, boolean withCache) {
        // Marked busy before the request is built; every path through success or failed clears
        // this flag again.
        mIsLoad = true;
        // The provider gets the current selection fields, the timestamp cursor, the slip type and
        // requestDataType; the returned instance is kept so it can be cancelled.
        mAlbumDataAllProvider = GetAlbumDataImageProvider.getInstance()
                .setData("个人主页", mSelection.shopId, mSelection.searchValue,
                        mSelection.searchImg, mSelection.watermark, timeStamp, mSelection.startDate, mSelection.endDate, mSelection.fromId, slipType,
                        requestDataType, mSelection.shareType, mSelection.tagIds)
                .setCallBack(new CallBack<AlbumInfoBean, Integer>() {
                    @Override
                    public void success(AlbumInfoBean mWrapper, Integer requestId) {
                        try {
                            if (getActivity() != null) {
                                ((HomeActivity) getActivity()).setSearchProgressBarShow(false);
                            }
                            // Keeps the cursor at the oldest page seen: with 5000 stored, a
                            // returned 4800 becomes the cursor, while a returned 5200 leaves it at
                            // 5000.
                            if (mPageTimestamp != 0) {
                                mPageTimestamp = Math.min(mPageTimestamp, mWrapper.getResult().getPagination().getPageTimestamp());
                            } else {
                                mPageTimestamp = mWrapper.getResult().getPagination().getPageTimestamp();
                            }


                            // When the flag is set, a second request (type 104, slip "1", same
                            // timestamp) starts at once, while this response carries on; its items
                            // are appended through addWithoutRepeat.
                            if (mWrapper.getResult().getPagination().isDataFromGoodsNumAndMarkCode()) {
                                requestDataType = "itemName";
                                loadData(timeStamp, "1", 104, false);
                            } else {
                                requestDataType = null;
                            }

                            // Pull-to-refresh is allowed only when no search text is set.
                            if (TextUtils.isEmpty(mSelection.searchValue)) {
                                mActivityDelegate.enableRefresh();
                            } else {
                                mActivityDelegate.disableRefresh();
                            }
                            handleHeader(mWrapper);
                            // Full replace: the provider may correct the cursor, the list is
                            // cleared and refilled, and the response is kept in the base-class
                            // field mWrapper.
                            if (refreshType == 103) {
                                mPageTimestamp = mAlbumDataAllProvider.repairPageTimestamp(mPageTimestamp, mWrapper, refreshType, requestId);
                                mDatas.clear();
                                PhotosFragment.this.mWrapper = mWrapper;
                                mActivityDelegate.setTartAlbum(mWrapper.getResult().getTargetAlbum(), mWrapper.getResult().getAlbum(), mWrapper.getResult().getVipRenewalInfo());
                                mActivityDelegate.refreshAddPriceRule(mWrapper.getResult().getAlbum().getAutoIncreasePriceConfig());
                                mDatas.addAll(mWrapper.getResult().getItems());
                                mIsLoadAllData = mWrapper.getResult().getPagination().isIsLoadMore() ? false : true;

                                // A first page with fewer than 64 items, and more pages left, is
                                // topped up after the next layout pass; a response served from
                                // cache is skipped, so only the network result triggers it.
                                if (mWrapper.getResult().getItems().size() < 64
                                        && !mIsLoadAllData) {
                                    //初始化数据不足时自动继续加载下一页
                                    if (!mAlbumDataAllProvider.isRequestCache(requestId)) {
                                        mPhotosRecycler.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                            @Override
                                            public void onGlobalLayout() {
                                                // The listener removes itself first, so it runs
                                                // exactly once per response.
                                                mPhotosRecycler.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                                // checkNotFull always returns true here, so the
                                                // hideLoading branch is never taken.
                                                if (checkNotFull()) loadMore();
                                                else hideLoading();
                                            }
                                        });
                                    }
                                }
                                mPhotoGridAdapter.notifyDataSetChanged();
                            } else if (refreshType == 104) {
                                // Slip type "1" appends a page, re-enables loadMore, and takes the
                                // no-more-data state from this page's pagination.
                                if (TextUtils.equals(slipType, "1")) {
                                    mActivityDelegate.setTartAlbum(mWrapper.getResult().getTargetAlbum(), mWrapper.getResult().getAlbum(), mWrapper.getResult().getVipRenewalInfo());
                                    mActivityDelegate.refreshAddPriceRule(mWrapper.getResult().getAlbum().getAutoIncreasePriceConfig());
                                    // addWithoutRepeat adds to the same list object it returns, so
                                    // the adapter keeps pointing at the current data.
                                    mDatas = addWithoutRepeat(mDatas, mWrapper.getResult().getItems());
                                    mPhotoGridAdapter.notifyDataSetChanged();
                                    mActivityDelegate.finishLoadmore();
                                    mIsLoadAllData = mWrapper.getResult().getPagination().isIsLoadMore() ? false : true;
                                    mLoadMoreEnable = true;
                                } else if (TextUtils.equals(slipType, "0")) {
                                    // Slip type "0" merges a page from the first item's timestamp.
                                    // A pending delete in preferences is filtered out first.
                                    // Existing copies of the fetched ids are then removed, so the
                                    // fresh copies take the top, and the server's deleted ids are
                                    // dropped before insertion at index 0.
                                    AlbumInfoBean.ResultBean result = mWrapper.getResult();
                                    mActivityDelegate.refreshName(result.getTargetAlbum().getName());
                                    List<GoodsListBean> items = result.getItems();

                                    filterDeleteItemForDelay(items);
                                    if (items.size() != 0) {
                                        removeDuplicateData(items);
                                        removeDeleteData(mWrapper.getResult().getDeletedItemIds());
                                        mDatas.addAll(0, items);
                                    } else {
                                        removeDeleteData(mWrapper.getResult().getDeletedItemIds());
                                    }
                                    mPhotoGridAdapter.notifyDataSetChanged();
                                    mActivityDelegate.finishrefresh();
                                }
                            }
                        } catch (Exception e) {
                            // Any exception while merging is only printed; the finally block still
                            // ends the refresh spinner, and the code below still runs.
                            e.printStackTrace();
                        } finally {
                            if (mActivityDelegate != null) {
                                mActivityDelegate.finishrefresh();
                            }
                        }

                        // Runs after every success, even one that threw above: it takes the
                        // snapshot, updates the footer state, clears the busy flag and sets the
                        // empty view.
                        updateOldSelection();//第一页数据加载改变
                        setRefreshLayoutStatus();
                        mIsLoad = false;
                        if(mDatas.size() == 0){
                            rlEmpty.setVisibility(View.VISIBLE);
                            // The search-empty hint appears only when the selection has an active
                            // filter.
                            llSearchEmpty.setVisibility(mSelection.isHasSelection() ? View.VISIBLE : View.GONE);
                        }else{
                            rlEmpty.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void failed(AlbumInfoBean errCode, Integer requestId) {
                        // A failure always re-enables loadMore, so scrolling can retry the same
                        // cursor.
                        mLoadMoreEnable = true;
                        boolean isShowEmpty = false;
                        if (errCode != null) {
                            onError(errCode.errcode, errCode.errmsg);
                            // The empty error view is forced only for error code 1015 when
                            // NodeConfig.isHomePageTrackOpen is on.
                            isShowEmpty = NodeConfig.isHomePageTrackOpen() && errCode.errcode == 1015 ? true : false;
                        }
                        mActivityDelegate.finishrefresh();
                        mActivityDelegate.finishLoadmore();
                        updateOldSelection();//初始化时获取数据失败
                        setRefreshLayoutStatus();
                        mIsLoad = false;

                        // The error text also appears for requests made with cache, which
                        // refresh(103) uses; paging failures without the flag leave the grid as it
                        // was.
                        if (withCache || isShowEmpty) {
                            rlEmpty.setVisibility(View.VISIBLE);
                            empty.setText("抱歉，加载出错了");
                        }
                    }
                });
        // withCache is passed here to the provider's loadCacheAndNet.
        mAlbumDataAllProvider.loadCacheAndNet(withCache);
        return mAlbumDataAllProvider;
    }


    /**
     * Appends each new item whose goods_id is not already in data. Earlier appends count as
     * present, so duplicates inside addData are dropped too: data [a,b] plus [b,c,c] gives
     * [a,b,c]. Every element of data is cast to GoodsListBean.
     */
    public List<MultiItemEntity> addWithoutRepeat(List<MultiItemEntity> data, final List<GoodsListBean> addData) {
        for (int i = 0; i < addData.size(); i++) {
            boolean sameId = false;
            for (int j = 0; j < data.size(); j++) {
                if (TextUtils.equals(((GoodsListBean) data.get(j)).getGoods_id(), addData.get(i).getGoods_id())) {
                    sameId = true;
                }
            }
            if (!sameId) data.add(addData.get(i));
        }
        return data;
    }

    /**
     * Type 103 ends any refresh spinner, resets the cursor to 0 and shows loading before the
     * request. Without fragment arguments, nothing is loaded, and a call made while a request is
     * in flight is dropped.
     */
    private void initData(String page, String slipType, int refreshType, boolean isDivingRefresh) {
        if (refreshType == 103) {
            mActivityDelegate.finishrefresh();
            mPageTimestamp = 0;
            showLoading();
        }
        mSlipType = slipType;
        Bundle data = getArguments();
        if (data != null) {
            mSelection = (SearchSelectionBean) data.getSerializable("act_search_selection");
            if (!mIsLoad) {
                this.loadData(page, slipType, refreshType, isDivingRefresh);
            }
        }
    }

    private void setRefreshLayoutStatus() {
        // The footer is added once everything is loaded and removed otherwise, so it only shows
        // under the last page.
        mActivityDelegate.setNoMoreData(mIsLoadAllData);
        hideLoading();

        if (mIsLoadAllData) addFooterView();
        else if (null != mPhotoGridAdapter) mPhotoGridAdapter.removeAllFooterView();
    }

    private void filterDeleteItemForDelay(List<GoodsListBean> goodsBean) {
        // A pending delete saved under "js_theme_data": when its type is "del_theme", the first
        // fetched item with the same goods_id is removed. Parse errors are printed and the list is
        // left unchanged.
        String jsonStr = PrefsUtils.loadPrefString(DragonApplication.getInstance(), "js_theme_data");
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject jsonObject = JsonUtils.getJSONObject(jsonStr);
                if ("del_theme".equals(jsonObject.optString("type")) && jsonObject.has("goods")) {
                    JSONObject jsonGoodsObj = jsonObject.getJSONObject("goods");
                    String goodsStr = jsonGoodsObj.toString();

                    if (!TextUtils.isEmpty(goodsStr)) {
                        GoodsListBean goodDelete = GsonUtils.parseJSON(goodsStr, GoodsListBean.class);
                        for (Iterator<GoodsListBean> iterator = goodsBean.iterator(); iterator.hasNext(); ) {
                            GoodsListBean data = iterator.next();
                            if (TextUtils.equals(goodDelete.getGoods_id(), data.getGoods_id())) {
                                iterator.remove();
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both providers are cancelled, so no callback runs against views that have been
        // destroyed.
        if(mAlbumDataAllProvider != null) mAlbumDataAllProvider.cancel();
        if(mSearchPictureLoader != null) mSearchPictureLoader.cancel();
    }

    @Override
    public void loadMore() {
        // Clearing mLoadMoreEnable blocks repeat calls until a 104 slip "1" success, a failure or
        // a full refresh restores it; a cursor of 5000 is sent as "5000".
        if (mDatas != null && mLoadMoreEnable) {
            mLoadMoreEnable = false;
            initData(mPageTimestamp + "", "1", 104, false);
        }
    }

    @Override
    public void refreshInSearchPicture() {
        // Calls loadData directly, skipping initData, so the cursor is not reset to 0 and no
        // loading view is shown before this first-page reload.
        if(mSearchPictureLoader != null) mSearchPictureLoader.cancel();
        mSlipType = "1";
        Bundle data = getArguments();
        if (data != null) {
            mSelection = (SearchSelectionBean) data.getSerializable("act_search_selection");
            if (!mIsLoad) {
                mSearchPictureLoader = this.loadData(null, mSlipType, 103, false);
            }
        }
    }

    @Override
    public void refresh(int type) {
        // Does nothing before initContentView has created the grid.
        if (null == mPhotosRecycler) return;

        // An empty list or type 103 triggers a full reload with cache and re-enables paging; type
        // 104 fetches from the first item's time_stamp with slip "0" so the results go on top.
        if (mDatas.size() == 0 || type == 103) {
            if(mSearchPictureLoader != null) mSearchPictureLoader.cancel();
            mLoadMoreEnable = true;
            initData(null, "1", 103, true);
        } else if (type == 104) {
            initData(((GoodsListBean) mDatas.get(0)).getTime_stamp() + "", "0", 104, false);
        }
    }

    @Override
    public void onSelectionStateChanged(SearchSelectionBean selection) {
        // Only a real change to the selection clears the list and reloads; the no-more-data state
        // is pushed either way.
        if (!mPreSelectionBean.equals(selection)) {
            if (null != mDatas) {
                mDatas.clear();//结束上次刷新后加载更多的内容
            }
            refresh(103);
        }
        mActivityDelegate.setNoMoreData(mIsLoadAllData);
    }

    @Override
    protected void initNotifySubscribe() {

    }

    private void addFooterView() {
        // Adds the footer only while none exists; the decor view is given only for layout params,
        // and the view is not attached to it.
        if (getActivity() != null && null != mPhotoGridAdapter && mPhotoGridAdapter.getFooterLayoutCount() == 0) {
            View footView = LayoutInflater.from(getActivity()).inflate(R.layout.common_footer, (ViewGroup) getActivity().getWindow().getDecorView(), false);
            mPhotoGridAdapter.addFooterView(footView);
        }
    }


    //***********************************数据更新操作******************************************

    /**
     * 编辑状态改变
     *
     * @param result
     * @param needRefresh
     */
    @Override
    public void changeAfterEdit(final String result, final boolean needRefresh) {
        // Anything other than "del_theme" updates an item from the whole JSON; "del_theme" passes
        // only its "goods" object, which removes the matching item.
        if (null == mPhotoGridAdapter || TextUtils.isEmpty(result)) return;
        try {
            JSONObject jsonObject = JsonUtils.getJSONObject(result);
            String type = jsonObject.optString("type");
            if (!"del_theme".equals(type)) {
                updateItem("updateData", result);
            } else {
                if (jsonObject.has("goods")) {
                    JSONObject jointJsonObject = jsonObject.getJSONObject("goods");
                    String jointData = jointJsonObject.toString();
                    updateItem("del_theme", jointData);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * 从详情页返回首页后，数据更新操作
     *
     * @param result
     */
    public void updateItemDataByType(String result, String type) {
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject object = JsonUtils.getJSONObject(result);
                // Parses the returned item and patches only the field named by type; errors are
                // logged under the HomePageFragment tag.
                GoodsListBean goodsListBean = GsonUtils.parseJSON(object.toString(), GoodsListBean.class);//转化从详情页中返回的实体类
                updateItemByType(goodsListBean, type);
            } catch (Exception e) {
                e.printStackTrace();
                NLog.e(HomePageFragment.class.getSimpleName(), "Exception:" + e.getMessage());
            }
        }
    }

    public void updateItemByType(GoodsListBean goodsListBean, String type) {
        if (null != mDatas) {
            // Type-5 entries can hold two nested beans, and each is checked after the outer bean;
            // at most one of the three is updated per entry.
            for (ListIterator<MultiItemEntity> iterator = mDatas.listIterator(); iterator.hasNext(); ) {
                MultiItemEntity data = iterator.next();
                if (data instanceof GoodsListBean) {
                    GoodsListBean temp = (GoodsListBean) data;
                    if (temp.getItemType() != 5) {
                        if (temp.getGoods_id().equals(goodsListBean.getGoods_id()))
                            updateItemByType(temp, goodsListBean, type);
                    } else {
                        if (temp.getGoods_id().equals(goodsListBean.getGoods_id()))
                            updateItemByType(temp, goodsListBean, type);
                        else if (temp.getGoodsListBean1() != null && temp.getGoodsListBean1().getGoods_id().equals(goodsListBean.getGoods_id()))
                            updateItemByType(temp.getGoodsListBean1(), goodsListBean, type);
                        else if (temp.getGoodsListBean2() != null && temp.getGoodsListBean2().getGoods_id().equals(goodsListBean.getGoods_id()))
                            updateItemByType(temp.getGoodsListBean2(), goodsListBean, type);
                    }
                }
            }
        }
    }

    public void updateItemByType(GoodsListBean temp, GoodsListBean goodsListBean, String type) {
        // "collect" copies isFavourite, "seckillReminder" copies the subscription flag and "star"
        // copies isStar; other types change nothing.
        switch (type) {
            case "collect":
                temp.isFavourite = goodsListBean.isFavourite;
                break;
            case "seckillReminder":
                temp.setSubcribed(goodsListBean.isSubcribed());
                break;
            case "star":
                temp.isStar = goodsListBean.isStar;
                break;
        }
    }

    public void refreshSourceList(GoodsListBean goodsListBean) {
        try {
            int position = -1;
            GoodsListBean temp = null;
            // Finds the first item with the same goods_id, casting every entry to GoodsListBean;
            // if none matches, nothing changes.
            for (int i = 0; i < mDatas.size(); i++) {
                temp = (GoodsListBean) mDatas.get(i);
                if (goodsListBean.getGoods_id().equals(temp.getGoods_id())) {
                    position = i;
                    break;
                }
            }
            if (position == -1) return;
            // The item is replaced only when it had a source and the new bean's first source
            // starts with a VIDEO media, with remark data rebuilt through the delegate; in every
            // other case it is removed.
            if (temp.hasSource() && goodsListBean.getSourceList() != null && goodsListBean.getSourceList().size() != 0) {//原来有源，删除后没有源，要更新
                GoodsSource source = (GoodsSource) goodsListBean.getSourceList().get(0);
                if (source.getMedias() != null && source.getMedias().size() > 0 && ((GoodsSourceMedia) source.getMedias().get(0)).getType().equals("VIDEO")) {
                    goodsListBean.setExtraInfos(mActivityDelegate.organizedRemarkData(goodsListBean));
                    mDatas.set(position, goodsListBean);
                } else {
                    mDatas.remove(position);
                }
            } else {
                mDatas.remove(position);
            }
            mPhotoGridAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //***********************************************************************************

    @Override
    public boolean isNeedRefreshDataLocal() {

        // Returns true when the grid has scrolled away from the first item, and false before the
        // view or its layout manager exists.
        if (mPhotosRecycler == null) return false;
        GridLayoutManager layoutManager = (GridLayoutManager) mPhotosRecycler.getLayoutManager();
        if (null == layoutManager) return false;

        //检测滚动状态
        int first = layoutManager.findFirstVisibleItemPosition();

        // With no items, findFirstVisibleItemPosition returns RecyclerView.NO_POSITION (-1), so
        // this also returns true.
        return first != 0;
    }

    @Override
    public void scrollToTop(boolean smooth) {
        // GridLayoutManager extends LinearLayoutManager, so this cast matches the manager set in
        // initContentView.
        LinearLayoutManager layoutManager = (LinearLayoutManager) mPhotosRecycler.getLayoutManager();//获取线性布局管理器
        if (null == layoutManager) return;
        if (smooth) {
            layoutManager.smoothScrollToPosition(mPhotosRecycler, null, 0);
        } else {
            layoutManager.scrollToPosition(0);
        }
    }

    private void updateItem(String type, String jsonStr) throws Exception {

        // The "mExpandable" and "mSubItems" keys are removed before parsing, so the parsed bean is
        // built without them.
        JSONObject jsonObject = JsonUtils.getJSONObject(jsonStr);
        if (jsonObject.has("mExpandable")) {
            jsonObject.remove("mExpandable");
        }
        if (jsonObject.has("mSubItems")) {
            jsonObject.remove("mSubItems");
        }
        // "updateData" patches the matching item, and any other type removes it; only the first
        // item with the same goods_id is touched, and only when the parsed item type is 0 or 1.
        boolean updateData = TextUtils.equals("updateData", type);
        GoodsListBean goodsListBean = GsonUtils.parseJSON(jsonObject.toString(), GoodsListBean.class);//转化从详情页中返回的实体类
        if (null != mDatas) {
            int index = 0;
            for (ListIterator<MultiItemEntity> iterator = mDatas.listIterator(); iterator.hasNext(); ) {
                GoodsListBean temp = (GoodsListBean) iterator.next();
                if (TextUtils.equals(temp.getGoods_id(), goodsListBean.getGoods_id())) {
                    if (goodsListBean.getItemType() == 1 || goodsListBean.getItemType() == 0) {
                        if (updateData) {

                            if (goodsListBean.isIs_my_album()) {
                                // Replaces the whole item only when both the update and the
                                // existing item belong to the user's album and the raw JSON
                                // contains "themeType"; otherwise only the added flag and share
                                // times are copied, plus the source when the update is not from
                                // the user's album.
                                if (jsonStr.contains("themeType") && temp.isIs_my_album()) {
                                    iterator.set(goodsListBean);
                                } else {

                                    temp.setIs_added(goodsListBean.isIs_added());
                                    temp.setShare_time(goodsListBean.getShare_time());
                                    temp.setOld_share_time(goodsListBean.getOld_share_time());

                                }
                            } else {

                                temp.setIs_added(goodsListBean.isIs_added());
                                temp.setShare_time(goodsListBean.getShare_time());
                                temp.setOld_share_time(goodsListBean.getOld_share_time());
                                temp.setFrom(goodsListBean.getFrom());

                            }
                            // index counts positions in mDatas, and it is passed as the adapter
                            // position.
                            mPhotoGridAdapter.notifyItemChanged(index);
                        } else {
                            iterator.remove();
                            mPhotoGridAdapter.notifyItemRemoved(index);
                        }
                    }
                    break;
                }
                index++;
            }
        }
    }


    private void removeDuplicateData(List<GoodsListBean> items) {

        // Removes from mDatas each goods item whose goods_id appears in the fresh items, so the
        // fresh copies can be put at the top without duplicates.
        if (null != mDatas) {
            for (ListIterator<MultiItemEntity> iterator = mDatas.listIterator(); iterator.hasNext(); ) {
                MultiItemEntity data = iterator.next();
                if (data instanceof GoodsListBean) {
                    GoodsListBean temp = (GoodsListBean) data;
                    boolean remove = false;
                    for (int i = 0; i < items.size(); i++) {
                        if (TextUtils.equals(items.get(i).getGoods_id(), temp.getGoods_id())) {
                            remove = true;
                            break;
                        }
                    }
                    if (remove) {
                        iterator.remove();
                    }
                }
            }
        }

    }


    private void removeDeleteData(List<String> items) {

        // Same as removeDuplicateData, but matches against a list of plain goods_id strings from
        // the response's deleted ids.
        if (null != mDatas) {
            for (ListIterator<MultiItemEntity> iterator = mDatas.listIterator(); iterator.hasNext(); ) {
                MultiItemEntity data = iterator.next();
                if (data instanceof GoodsListBean) {
                    GoodsListBean temp = (GoodsListBean) data;
                    boolean remove = false;
                    for (int i = 0; i < items.size(); i++) {
                        if (TextUtils.equals(items.get(i), temp.getGoods_id())) {
                            remove = true;
                            break;
                        }
                    }
                    if (remove) {
                        iterator.remove();
                    }
                }
            }
        }

    }

    @Override
    public void onGotoDetail(String shopId, String goodId, GoodsListBean goodsListBean) {
        // Sets isStar the same way as handleGoodsDetail, but opens the detail page through the
        // delegate.
        if (getActivity() instanceof HomeActivity)
            goodsListBean.isStar = ((HomeActivity) getActivity()).isAlubmSetTop ? 1 : 0;
        mActivityDelegate.jumpToDetail(shopId, goodId, goodsListBean);
    }

    @Override
    public void onUndercarriage(GoodsListBean goodsListBean, int position) {
    }

    @Override
    public void onDownLoad(GoodsListBean goodsListBean) {
    }

    @Override
    public void saveByAgentDistribution(GoodsListBean goodsListBean, int position) {
    }

    @Override
    public JsonLoader setTop(GoodsListBean data, BaseResponseCallback callback, String goodsAlbumId) {
        // Returns null; no request is started from this screen.
        return null;
    }

    @Override
    public void seeSource(GoodsListBean goodsItem) {
        mActivityDelegate.seeSource(goodsItem);
    }

    @Override
    public void toasCartWindow(GoodsListBean goodsListBean) {
        mActivityDelegate.toastCartPopupWindow(goodsListBean);
    }

    @Override
    public void toasCartWindow(List<MultiItemEntity> selectCGManager, RemarkBean remarkBean) {
        mActivityDelegate.toastCartPopupWindow(selectCGManager, remarkBean);
    }

    @Override
    public void onKeyShare(GoodsListBean goodsListBean, boolean isIncrease) {

    }

    @Override
    public void saStatisticBM(String menuId, GoodsListBean goodsListBean) {

    }

    /**
     * handle head update
     */
    public void handleHeader(AlbumInfoBean mWrapper) {
        // The header album is pushed on every success; the statistics property and the price rule
        // are updated only when the album is present.
        mActivityDelegate.setTartAlbum(mWrapper.getResult().getTargetAlbum(), mWrapper.getResult().getAlbum(), mWrapper.getResult().getVipRenewalInfo());
        if (mWrapper.getResult().getAlbum() != null) {
            SaStatisticUpload.setCommonProperty((int) mWrapper.getResult().getAlbum().getVipState());
            mActivityDelegate.refreshAddPriceRule(mWrapper.getResult().getAlbum().getAutoIncreasePriceConfig());
        }
        mActivityDelegate.showAddCart(mWrapper.getResult().getAlbum().isIsShowCart());//加购物车开关
    }

    @Override
    public void showBmPopupWindow(View bmView, int albumShopId, GoodsListBean albumGoodsId) {

    }

    @Override
    public void onDeleteItem(GoodsListBean goodsListBean, int isGroup) {

    }

    @Override
    public void onEdit(int position, View view, GoodsListBean goodsListBean) {

    }

    @Override
    public void onTapImageView(int x, int y, String url, View thumbImage) {

    }
    public boolean checkNotFull() {
        // Always true, so a short first page always asks for the next one.
        return true;
    }
    @Override
    public void onPlayVideo(String url, String sourceId) {
    }
    /**
     * updateTopState
     */
    @Override
    public void notifyTopStateChanged(GoodsListBean item) {

    }

}
