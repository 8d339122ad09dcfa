/*
 * Shows the user's own album items of the video kind as a paged RecyclerView list, loading pages
 * through GetAlbumDataVideoProvider with the SearchSelectionBean taken from the fragment
 * arguments. initData and loadMore go through the private initData to loadData, whose success
 * callback either replaces the list (update type 103), appends an older page (104 with slip type
 * "1"), or puts newer items on top (104 with slip type "0"). Item actions and most UI work go
 * through mActivityDelegate, the bridge taken from the host activity. The shared mDatas list, the
 * mPageTimestamp cursor and the mIsLoad, mLoadMoreEnable and isLoadMore flags decide when a new
 * request may start. The preference key "js_theme_data" holds the last local deletion or edit
 * record, which this class both writes and reads back.
 */
package com.draterex.dragon.activity.fragment;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.framework.util.PrefsUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.hjq.gson.factory.GsonFactory;
import com.draterex.base.BaseMyAlbumFragment;
import com.draterex.base.ExceptionCatchLayoutManager;
import com.draterex.base.ImageAutoLoadScrollListener;
import com.draterex.base.http.JsonLoader;
import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.R;
import com.draterex.dragon.activity.HomeActivity;
import com.draterex.dragon.activity.base.GoodsActivityBridgeProvider;
import com.draterex.dragon.adapter.DistributionDataHelper;
import com.draterex.dragon.adapter.VideoRecyclerAdapter;
import com.draterex.dragon.bean.AlbumInfoBean;
import com.draterex.dragon.bean.GoodsListBean;
import com.draterex.dragon.bean.GoodsSource;
import com.draterex.dragon.bean.RefreshGoodsBean;
import com.draterex.dragon.bean.RemarkBean;
import com.draterex.dragon.bean.SearchSelectionBean;
import com.draterex.dragon.common.Utils;
import com.draterex.dragon.common.share.CallBack;
import com.draterex.dragon.goods_config.DistributionRoleData;
import com.draterex.dragon.goods_config.GoodsDataUtils;
import com.draterex.dragon.goods_config.GoodsHidePriceBean;
import com.draterex.dragon.helper.GoodsEventCallback;
import com.draterex.dragon.helper.GoodsListBeanOptData;
import com.draterex.dragon.helper.TopController;
import com.draterex.dragon.statistic.SaStatisticUpload;
import com.draterex.dragon.toast.CustomToastManager;
import com.draterex.dragon.userProvider.BaseResponseCallback;
import com.draterex.dragon.userProvider.DeleteItemDataProvider;
import com.draterex.dragon.userProvider.GetAlbumDataAllProvider;
import com.draterex.dragon.userProvider.GetAlbumDataVideoProvider;
import com.draterex.dragon.utils.GsonUtils;
import com.draterex.dragon.utils.JsonUtils;
import com.draterex.dragon.utils.ToastUtils;
import com.draterex.dragon.widget.BMPopupWindow;
import com.draterex.dragon.widget.CommonProgressDialog;
import com.draterex.dragon.widget.ShareDistributionDialog;
import com.elronor.floatingwindow.FloatWindow;
import com.elronor.foundation.service.NodeConfig;
import com.elronor.shadow.Shadow;
import com.elronor.shadow.service.IDynamicService;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wgcommon.model.PreviewImageModel;
import com.elronor.wgwidget.WgDialog;

import com.yalantis.ucrop.rxbus2.RxBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import org.json.JSONObject;

/**
 * Also serves as the adapter's GoodsEventCallback, because initAdapter passes this to
 * bindGoodsCallback, so row events come back into the on* overrides below.
 */
public class VideoFragment extends BaseMyAlbumFragment implements GoodsEventCallback
{
    private RelativeLayout rlEmpty;
    private TextView empty;

    private View mRoot;

    private LinearLayout llSearchEmpty;
    /**
     * Is null for a normal request and becomes "itemName" when a response reports its data came
     * from goods number and mark code matching; the next loadData call sends it to the provider.
     */
    private String requestDataType;
    /**
     * Cursor for the next older page. A value of 0 means no cursor yet; it is reset to 0 on every
     * full reload (type 103), and loadData only ever lowers it once it is set.
     */
    private long mPageTimestamp;
    private RecyclerView mDynamicRecycler;
    private VideoRecyclerAdapter mAdapter;
    /**
     * True while a loadData request is pending. Both initData and refreshInSearchPicture skip
     * loading while it is set, and both provider callbacks clear it.
     */
    private boolean mIsLoad;
    /**
     * Provider of the most recent loadData call; onDestroyView cancels it, and the success
     * callback uses it to repair the cursor and to tell cache answers from network answers.
     */
    private GetAlbumDataAllProvider mAlbumDataAllProvider;
    /**
     * Set only by refreshInSearchPicture; a full refresh and onDestroyView cancel it.
     */
    private GetAlbumDataAllProvider mSearchPictureLoader;
    /**
     * Read again from the "act_search_selection" argument on each initData call, and used for the
     * request fields, search-empty state and adapter search value.
     */
    private SearchSelectionBean mSelection;
    private ShareDistributionDialog mShareDistributionDialog;

    /**
     * Snapshot of the selection as of the last load, kept by updateOldSelection;
     * onSelectionStateChanged compares against it to decide whether the list must be reloaded.
     */
    private SearchSelectionBean mPreSelectionBean = new SearchSelectionBean();
    //列表没有更多数据
    private boolean mIsLoadAllData = false;

    /**
     * Holds the current time in milliseconds as a suffix, so each fragment instance gets a
     * distinct string.
     */
    public String GET_OWN_VIDEOS_ALBUM_DATA = "get_own_videos_album_data" + System.currentTimeMillis();
    /**
     * "1" asks for items older than the given timestamp (initial and paging loads), and "0" asks
     * for items newer than the first row (refresh on top of an existing list).
     */
    private String mSlipType = "1";
    /**
     * Edge trigger for scroll paging: cleared once loadMore fires near the end and set again only
     * after the user scrolls back far enough, so one approach to the end gives one call.
     */
    private boolean isLoadMore = true;


    /**
     * Gate so only one paging request runs at a time. loadMore clears it; a successful older page,
     * any failed request and a full refresh set it again.
     */
    private boolean mLoadMoreEnable = true;

    @Override
    public void onResume() {
        super.onResume();
        // Re-notifies rows through the delegate on resume, so changes made while paused show up;
        // skipped when there are no items or the adapter is not built yet.
        if(mDatas != null && mDatas.size() > 0) {
            if(mAdapter != null) {
                mActivityDelegate.notifyChanged(mActivity, mDatas, mAdapter);
            }
        }
    }

    @Override
    public GoodsActivityBridge initActivityDelegate() {
        // The host activity must implement GoodsActivityBridgeProvider, otherwise this cast throws
        // ClassCastException.
        return ((GoodsActivityBridgeProvider)getActivity()).getGoodsActivityBridge();
    }

    @Override
    protected View initContentView() {
        initView();
        return mRoot;
    }

    @Override
    public void initData() {
        // First load is a full reload (type 103) with no timestamp and the current slip type; the
        // selection snapshot runs right after, once initData has read the selection from the
        // arguments.
        initData(null, mSlipType, 103, false);
        updateOldSelection();
    }

    @Override
    protected void initNotifySubscribe() {

    }

    @Override
    public BaseQuickAdapter initAdapter() {
        // The adapter is built over the shared mDatas list, so every later change to mDatas must
        // be followed by an adapter notify call.
        mAdapter = new VideoRecyclerAdapter(mDatas);
        // localPosition is the index of the tapped image inside the item; position is the item's
        // adapter position.
        mAdapter.setItemOnClickListener((view, position, localPosition, item) -> {
            item.position = localPosition;
            try {
                if(mDatas != null) {

                    // Tapping the ninth image (index 8) of an item that has more than nine images
                    // opens the detail page instead of the preview.
                    if(localPosition == 8 && item.getImgs().size() > 9) {
                        onGotoDetail(item.getShop_id(), item.getGoods_id(), item);
                    } else {
                        int[] onTapIndex = {0};
                        // Gathers up to 800 preview entries around the tapped item and writes into
                        // onTapIndex[0] the preview index of that item's first image.
                        List<GoodsListBean> data = getSpecialSizeInGoods(onTapIndex, mDatas, 800, position,false);
                        // The preview index adds localPosition + 1 for any image after the first.
                        // Example: onTapIndex[0] = 5 and localPosition = 2 gives 8, while
                        // localPosition = 0 gives 5.
                        int pos = onTapIndex[0] + (localPosition > 0 ?(localPosition + 1):0);

                        mActivityDelegate.showBigImage(data, PreviewImageModel.newModel(pos, view, mDynamicRecycler));
                    }
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
        });
        mAdapter.setTopColor(true);
        // Only isShowTop does work here; the other three callbacks are left empty, so the adapter
        // gets no behaviour from them.
        mAdapter.setTopController(new TopController() {
            @Override
            public boolean isShowTop() {
                return mActivityDelegate.needShowTop(VideoFragment.this, 0);
            }

            @Override
            public void allNotifyFormatChanged() {

            }

            @Override
            public void onShowBigImage(int position, int localPosition, View view) {

            }

            @Override
            public void toDetail(GoodsListBean item) {

            }
        });
        // Needs mDynamicRecycler, so initView (through initContentView) must have run before this
        // adapter is built.
        mAdapter.bindToRecyclerView(mDynamicRecycler);
        mAdapter.bindGoodsCallback(this);
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // The position is an adapter position used straight as an index into the adapter data;
            // the cast assumes every row here is a GoodsListBean.
            GoodsListBean bean = (GoodsListBean) mAdapter.getData().get(position);
            switch (view.getId()) {
                case R.id.btn_dynamic_share:
                    bean.setOnLongClickAndShareBtnText(false);
                    if(view instanceof Button) {
                        // The label on the share button decides the path: the "帮卖/转发" label opens
                        // the help-sell popup, and any other label shares at once.
                        if("帮卖/转发".equals(((Button) view).getText())) {
                            showBmPopupWindow(view, position, bean);
                        } else {
                            onKeyShare(bean, false);
                        }
                    }
                    break;
                case R.id.tv_detail_undercarriage:
                    onUndercarriage(bean, position);
                    break;
                case R.id.tv_dynamic_del:
                    onDeleteItem(bean, position);
                    break;
                case R.id.dynamic_image:
                    List<String> imgLst = bean.getImgsSrc();
                    if(imgLst != null && imgLst.size() > 0) {
                        String imageUrl = imgLst.get(0);
                        // Only theme type 0 opens the image preview, always from the first image;
                        // any other theme ignores the tap.
                        if(bean.getThemeType() == 0) {
                            //图片
                            onTapImageView(position, 0, imageUrl, view);
                        }
                    }
                    break;
                case R.id.dynamic_video:
                    // Plays the video only for theme type 1.
                    if(bean.getThemeType() == 1) {
                        onPlayVideo(bean.getVideoURL(), bean.getTitle());
                    }

                    break;
                case R.id.tv_dynamic_edit:
                    onEdit(position, view, bean);
                    break;
                case R.id.ll_source:
                    seeSource(bean);
                    break;
                case R.id.refresh_video_fragment:
                    mActivityDelegate.refreshGoods(bean.getGoods_id(), new BaseResponseCallback(){
                        @Override
                        public void onSuccess(String data) {
                            // The server answers with the new timestamp as a string; an empty
                            // answer leaves the bean unchanged and shows no toast.
                            if(!TextUtils.isEmpty(data)) {
                                bean.setTime_stamp( Long.valueOf(data));
                                ToastUtils.showShort("刷新成功");
                            }
                        }

                        @Override
                        public void onFailed(int code, String err) {
                            ToastUtils.showShort(err);
                        }
                    });
                    break;
                case R.id.tv_dynamic_top:
                    // The progress dialog shown here is hidden again in both callbacks below.
                    CommonProgressDialog.showProgressDialog(getActivity());
                    List<MultiItemEntity> items = mAdapter.getData();
                    setTop(bean, new BaseResponseCallback(){
                        @Override
                        public void onSuccess(String data) {
                            CommonProgressDialog.hideProgressDialog();
                            // Flips the top state: abs(0 - 1) = 1 and abs(1 - 1) = 0.
                            int isTop = Math.abs(bean.getIsTop()-1);
                            bean.setIsTop(isTop);
                            if(!TextUtils.isEmpty(data)) {
                                bean.setTime_stamp( Long.valueOf(data));
                            }
                            adapter.notifyItemChanged(position);

                            GoodsListBeanOptData optData = new GoodsListBeanOptData();
                            optData.setBean(bean);
                            optData.setOption("opt_set_top");

                            // Posts the changed bean on RxBus with option "opt_set_top" so other
                            // subscribers can sync the top state.
                            RxBus.getDefault().post(optData);
                        }

                        @Override
                        public void onFailed(int code, String err) {
                            CommonProgressDialog.hideProgressDialog();
                            if(TextUtils.isEmpty(err))
                                err = bean.getIsTop() == 1? "取消置顶失败" : "置顶失败";
                            ToastUtils.showShort(err);
                        }
                    }, String.valueOf(bean.getIsTop()));
                    break;
                case R.id.gouwuche: //加入购物车
                    mActivityDelegate.toastCartPopupWindow(bean);
                    break;
                case R.id.tv_dynamic_download:
                    onDownLoad(bean);
                    break;
                case R.id.tv_dynamic_share_time:
                    // Flips the "time_type" preference between "0" and "1" with the same abs trick
                    // (0 gives 1, 1 gives 0). A stored value that is not a number makes
                    // Integer.valueOf throw NumberFormatException.
                    Integer temp = Integer.valueOf(PrefsUtils.loadPrefString(getContext(), "time_type", "0"));
                    PrefsUtils.savePrefString(getContext(),"time_type", String.valueOf(Math.abs(temp - 1)));
                    // Asks the delegate to redraw with the new time format.
                    mActivityDelegate.notifyFormatChanged();
                    break;
            }
        });

        // Long press on the share button shares with the long-click flag set, and long press on
        // the title copies it to the clipboard. It returns true for every view, so the long press
        // is always consumed.
        mAdapter.setOnItemChildLongClickListener((adapter, view, position) -> {
            GoodsListBean bean = (GoodsListBean) adapter.getData().get(position);
            switch (view.getId()) {
                case R.id.btn_dynamic_share:
                    bean.setOnLongClickAndShareBtnText(true);
                    onKeyShare(bean, true);
                    break;
                case R.id.dynamic_title:
                    Utils.clipToBoard(getContext(), bean.getTitle());
                    break;
            }
            return true;
        });
        return mAdapter;
    }

    private void initView() {
        // Inflated with no parent and not attached; initContentView hands mRoot to the base class.
        mRoot = LayoutInflater.from(getContext()).inflate(R.layout.layout_little_video, null, false);
        rlEmpty = mRoot.findViewById(R.id.rl_empty);
        empty = mRoot.findViewById(R.id.empty);
        llSearchEmpty = mRoot.findViewById(R.id.ll_search_empty);
        mDynamicRecycler = mRoot.findViewById(R.id.recycler_little_video);
        // The casts to LinearLayoutManager in the scroll listener, scrollToTop, checkNotFull and
        // isNeedRefreshDataLocal all assume this manager is a LinearLayoutManager.
        mDynamicRecycler.setLayoutManager(new ExceptionCatchLayoutManager(getContext()));
        mDynamicRecycler.addOnScrollListener(new ImageAutoLoadScrollListener(){
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Paging is checked only when scrolling down.
                if(dy > 0) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    //判断是否滚动到底部，并且是向下滚动
                    if (linearLayoutManager.findLastVisibleItemPosition() + 1 > mAdapter.getItemCount() - 15) {
                        if(isLoadMore) {
                            loadMore();
                        }
                        isLoadMore = false;
                    } else if(linearLayoutManager.findLastVisibleItemPosition() + 1 < mAdapter.getItemCount() - 15) {
                        isLoadMore = true;
                    }
                }
            }
        });
        }

    /**
     * 下拉列表刷新状态控制
     */
    private void setRefreshLayoutStatus(){
            // Tells the delegate whether every page is loaded, hides the loading state, and shows
            // the end footer only when no more data exists.
            mActivityDelegate.setNoMoreData(mIsLoadAllData);
        hideLoading();

        if(mIsLoadAllData) {
            addFooterView();
        } else if (mAdapter != null) {
            mAdapter.removeAllFooterView();
        }
    }

    /**
     * 过滤掉本地刚删除、服务端尚未同步的商品
     */
    private void filterDeleteItemForDelay(List<GoodsListBean> itemDataList) {
        // Reads the deletion record that getOnDelCallback stores under "js_theme_data". When it
        // has type "del_theme" and a goods object, the first incoming item with the same goods id
        // is dropped, because of the break. Parse errors are caught and leave the list unchanged.
        String themeData = PrefsUtils.loadPrefString(DragonApplication.getInstance(), "js_theme_data");
        if(!TextUtils.isEmpty(themeData)) {
            try {
                JSONObject object = JsonUtils.getJSONObject(themeData);
                if("del_theme".equals(object.optString("type")) && object.has("goods")) {
                    String goodsJson = object.getJSONObject("goods").toString();
                    if(!TextUtils.isEmpty(goodsJson)) {
                        GoodsListBean deletedGoods = GsonUtils.parseJSON(goodsJson, GoodsListBean.class);
                        Iterator<GoodsListBean> it = itemDataList.iterator();
                        while(it.hasNext()) {
                            if(TextUtils.equals(deletedGoods.getGoods_id(), it.next().getGoods_id())) {
                                it.remove();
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

    /**
     * Called when the distribution page flow finishes. It reads the same preference key as a
     * RefreshGoodsBean and updates the row only when the goods ids match. Any parse failure is
     * caught and the row is left as it is.
     */
    public void callBackRefreshListPart(GoodsListBean bean, int position) {
        try {
            RefreshGoodsBean refreshBean = GsonUtils.parseJSON(PrefsUtils.loadPrefString(DragonApplication.getInstance(),
                    "js_theme_data", ""), RefreshGoodsBean.class);
            if(refreshBean != null && !TextUtils.isEmpty(refreshBean.getGoods_id())
                    && refreshBean.getGoods_id().equals(bean.getGoods_id())) {
                // The share time is copied into both the current and the old share time fields.
                bean.setShare_time(refreshBean.getShare_time());
                bean.setOld_share_time(refreshBean.getShare_time());
                bean.setMyItemDistributionAgentMark(refreshBean.getMyItemDistributionAgentMark());
                bean.setIs_added(refreshBean.getIs_added());
                if(refreshBean.getFrom() != null) {
                    bean.getFrom().setMe_goods_id(refreshBean.getFrom().getMe_goods_id());
                    bean.getFrom().setMe_shop_id(refreshBean.getFrom().getMe_shop_id());
                }
                // position is the adapter position taken from the popup call.
                mAdapter.notifyItemChanged(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void scrollToTop(boolean needSmoothScroll) {
        // Does nothing when the recycler has no layout manager.
        RecyclerView.LayoutManager layoutManager = mDynamicRecycler.getLayoutManager();
        if(layoutManager != null) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            if(needSmoothScroll) {
                linearLayoutManager.smoothScrollToPosition(mDynamicRecycler, null, 0);
            } else {
                linearLayoutManager.scrollToPosition(0);
            }
        }
    }

    @Override
    public void onEdit(int position, View view, GoodsListBean bean) {
        // Marks the referrer as the personal home page before handing off to the delegate;
        // onKeyShare does the same.
        bean.setReferrerTitle("个人主页");
        mActivityDelegate.onEdit(bean);
    }

    @Override
    public void onTapImageView(int position, int localPosition, String imageUrl, View view) {
        try {
            if(mDatas != null) {
                int[] onTapIndex = {0};
                // Unlike the item click listener, this always opens the preview at the first image
                // of the tapped item; localPosition and imageUrl are not used.
                List<GoodsListBean> data = getSpecialSizeInGoods(onTapIndex, mDatas, 800, position,false);
                mActivityDelegate.showBigImage(data, PreviewImageModel.newModel(onTapIndex[0], view, mDynamicRecycler));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onKeyShare(GoodsListBean bean, boolean isLongClick) {
        bean.setReferrerTitle("个人主页");
        mActivityDelegate.onKeyShare(bean, isLongClick, mActivityDelegate.isAttention());
    }

    @Override
    public void onDownLoad(GoodsListBean bean) {
        mActivityDelegate.download(bean);
        // Closes every floating window after starting the download.
        FloatWindow.cancelAll();
    }

    @Override
    public void onDeleteItem(GoodsListBean bean, int position) {
        // Passes the header count so that, after a successful delete, the callback can turn the
        // adapter position into a data index.
        showConfirmDialog(mAdapter.getData(), bean, position, mAdapter.getHeaderLayoutCount());
    }

    @Override
    public void onUndercarriage(GoodsListBean bean, int position) {
        showUndercarriageConfirm(mAdapter.getData(), bean, position, mAdapter.getHeaderLayoutCount());
    }

    @Override
    public void onGotoDetail(String userId, String goodId, GoodsListBean bean) {

        // isStar is set from the HomeActivity album-top flag (1 or 0) only when the host is a
        // HomeActivity; otherwise the bean keeps its value.
        if(getActivity() instanceof HomeActivity) {
            bean.isStar = ((HomeActivity) getActivity()).isAlubmSetTop ? 1: 0;
        }
        mActivityDelegate.jumpToDetail(userId, goodId, bean);
    }

    @Override
    public void onPlayVideo(String videoUrl, String title) {
        mActivityDelegate.playVideo(title, videoUrl);
    }

    @Override
    public JsonLoader setTop(GoodsListBean bean, BaseResponseCallback callBack, String imgId) {
        return mActivityDelegate.setTop(bean, callBack, imgId);
    }

    @Override
    public void showBmPopupWindow(View view, int position, GoodsListBean bean) {
        // In the popup, the "查看我的" label opens the source. Otherwise, a distribution type of 1
        // saves through agent distribution, and any other case opens the distribution H5 page,
        // whose callback refreshes this row through callBackRefreshListPart.
        mActivityDelegate.showBmPopupWindow(mActivity, view, position, bean, new BMPopupWindow.OnCallback() {
            @Override
            public void toDistribution(GoodsListBean item, TextView tv) {
                saStatisticBM(tv.getText().toString(), item);
                if(tv.getText().equals("查看我的")) {
                    seeSource(item);
                } else {
                    if(item.getDistributionConfig() != null && item.getDistributionConfig().distributionType != null &&
                     item.getDistributionConfig().distributionType == 1){
                        saveByAgentDistribution(item,position);
                    }else {
                        DistributionDataHelper.jumpD2GDistributionH5Page(getActivity(),
                                item.getShop_id(), item.getGoods_id(),()->{
                            callBackRefreshListPart(item,position);
                        });
                    }
                }
            }

            @Override
            public void toShare(GoodsListBean bean, TextView tv) {
                saStatisticBM(tv.getText().toString(), bean);
                onKeyShare(bean, false);
            }
        });
    }

    @Override
    public void saStatisticBM(String s, GoodsListBean bean) {
        mActivityDelegate.saStatisticBM(s, bean);
    }

    @Override
    public void saveByAgentDistribution(GoodsListBean bean, int position) {
        mActivityDelegate.saveByAgentDistribution(mActivity, mDatas, bean, position, mAdapter);
    }

    @Override
    public void seeSource(GoodsListBean bean) {
        mActivityDelegate.seeSource(bean);
    }

    @Override
    public void toasCartWindow(GoodsListBean bean) {
        mActivityDelegate.toastCartPopupWindow(bean);
    }

    @Override
    public void toasCartWindow(List<MultiItemEntity> data, RemarkBean remark) {
        mActivityDelegate.toastCartPopupWindow(data, remark);
    }

    /**
     * Shared by delete (isDelete true) and take-down (isDelete false); the flag picks the success
     * toast and the failure message.
     */
    public DeleteItemDataProvider.OnDelCallback getOnDelCallback(List<MultiItemEntity> datas, GoodsListBean goods, int position, int headerCount, Boolean isDelete) {
        return new DeleteItemDataProvider.OnDelCallback() {
            @Override
            public void onDelSuc() {
                try {
                    if (isDelete) {
                        Shadow.getService(ICommonService.class).showGoodsOperateToast(3, "");
                    } else {
                        CustomToastManager.getInstance().showRemoveToast(false, "");
                    }
                    // Turns the adapter position into a data index. Example: 1 header and adapter
                    // position 4 removes data index 3, then notifies adapter position 4.
                    datas.remove(position - headerCount);
                    mAdapter.notifyItemRangeRemoved(position, 1);


                    // Builds the record {"type":"del_theme","goods":{...}}.
                    // filterDeleteItemForDelay and changeAfterEdit read it back, and it is also
                    // sent to other fragments.
                    JSONObject oldJSonObject = JsonUtils.getJSONObject();
                    oldJSonObject.put("type", "del_theme");
                    JSONObject itemObject = JsonUtils.getJSONObject(GsonFactory.getSingletonGson().toJson(goods));

                    // Drops the adapter's expand-state fields, so only the goods fields are
                    // stored.
                    if(itemObject.has("mExpandable")) {
                        itemObject.remove("mExpandable");
                    }

                    if(itemObject.has("mSubItems")) {
                        itemObject.remove("mSubItems");
                    }

                    oldJSonObject.put("goods", itemObject);
                    // Overwrites any earlier record under "js_theme_data", so only the latest
                    // deletion is kept.
                    PrefsUtils.savePrefString(getContext(), "js_theme_data", oldJSonObject.toString());
                    Shadow.getService(IDynamicService.class).postNotifyData(goods, "delete");
                    mActivityDelegate.changeOtherFragment(VideoFragment.this, oldJSonObject.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onDelErr(String err) {
                ToastUtils.showShort(isDelete ?"移除失败" : "下架失败");
            }
        };
    }

    private void showConfirmDialog(List<MultiItemEntity> datas, GoodsListBean goods, int position, int headerCount) {

        // Works out the distribution role of this goods from three inputs: whether it has a
        // distribution config, whether it is in the user's own album, and its agent mark.
        int distributionType=DistributionRoleData.getDistributionRoleStatus(goods.getDistributionConfig()!=null,goods.isIs_my_album(), goods.isDistributionAgentMark());

        SpannableString builder = new SpannableString(getResources().getString(R.string.distribute_notice_del));
        // Colours characters 13 to 16 (end index 17 is exclusive) of the notice string red; that
        // string resource must be at least 17 characters long, or setSpan throws.
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color._FF3333)),13,17, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        WgDialog.Builder builder2 = new WgDialog.Builder(getContext());
        // Roles 1 and 3 get the distribution notice; every other role gets the plain delete
        // message.
        if (distributionType == DistributionRoleData.ROLE_TYPE_1 || distributionType == DistributionRoleData.ROLE_TYPE_3){
            builder2.setSubTitleSpan(builder);
        }
        else {
            builder2.setSubTitle(getResources().getString(R.string.delete_goods_msg));
        }
        builder2
                .setLeftBtnText("取消").setLeftBtnTextColor(getResources().getColor(R.color._1E2028))
                .setRightBtnText("删除").setRightBtnTextColor(getResources().getColor(R.color._FF3333))
                .setRightBtnClickListener((view, dialog) -> {
                    // The delete request starts only from the right button; the left button only
                    // closes the dialog.
                    mActivityDelegate.delItem(goods.getGoods_id(), getOnDelCallback(datas, goods, position, headerCount, true));
                }).create().show();
    }

    public void showUndercarriageConfirm(List<MultiItemEntity> datas, GoodsListBean goods, int position, int headerCount) {

        int distributionType=DistributionRoleData.getDistributionRoleStatus(goods.getDistributionConfig()!=null,goods.isIs_my_album(), goods.isDistributionAgentMark());

        WgDialog.Builder builder = new WgDialog.Builder(getContext()).setTitle("温馨提示");

        // As in showConfirmDialog, roles 1 and 3 get the agent warning text instead of the plain
        // take-down message.
        if (distributionType == DistributionRoleData.ROLE_TYPE_1 || distributionType == DistributionRoleData.ROLE_TYPE_3){

            builder.setSubTitle("下架后，所有代理帮卖的商品自动清空，是否下架?");

        }
        else {
            builder.setSubTitle(getResources().getString(R.string.undercarriage_goods_msg));
        }

        builder.setLeftBtnText("取消").setLeftBtnTextColor(getResources().getColor(R.color._1E2028))
                .setRightBtnText("下架").setRightBtnTextColor(getResources().getColor(R.color._FF3333))
                .setRightBtnClickListener((view, dialog) -> {
                    // Take-down reuses the delete callback with isDelete false, so the row is also
                    // removed from the list on success.
                    mActivityDelegate.undercarriage(goods.getGoods_id(), getOnDelCallback(datas, goods, position, headerCount, false));
                }).create().show();
    }

    /**
     * ***********************************分页相关代码**************************************
     */
    @Override
    public void loadMore() {
        // Clears the gate before requesting, so scroll events that arrive while the page loads
        // cannot start a second request. It asks for items older than mPageTimestamp with slip
        // type "1" as type 104.
        if(mDatas != null && mLoadMoreEnable) {
            mLoadMoreEnable = false;
            initData(String.valueOf(mPageTimestamp), "1", 104, false);
        }
    }

    @Override
    public void refresh(int type) {
        // Does nothing before initView has run.
        if(mDynamicRecycler == null) {
            return;
        }
        // An empty list or an explicit 103 means a full reload. It cancels any search loader,
        // opens the paging gate again and passes isRefresh true, which also lets a failure show
        // the error empty view.
        if(mDatas.size() == 0 || type == 103) {
            if(mSearchPictureLoader != null) {
                mSearchPictureLoader.cancel();
            }
            mLoadMoreEnable = true;
            initData(null, "1", 103, true);
        } else {
            // Otherwise it asks for items newer than the first row's timestamp (slip type "0");
            // this assumes mDatas.get(0) is a GoodsListBean.
            initData((((GoodsListBean) mDatas.get(0)).getTime_stamp()) + "", "0", 104, false);
        }
    }

    @Override
    public void refreshInSearchPicture() {
        if(mSearchPictureLoader != null) {
            mSearchPictureLoader.cancel();
        }
        // Unlike initData, this neither resets mPageTimestamp nor shows the loading state, and it
        // keeps the provider so a later full refresh can cancel it.
        mSlipType = "1";
        Bundle bundle = getArguments();
        if(bundle != null) {
            mSelection = (SearchSelectionBean) bundle.getSerializable("act_search_selection");
            if(!mIsLoad) {
                mSearchPictureLoader = loadData(null, mSlipType, 103, false);
            }
        }

    }

    private void initData(String timeStamp, String slipType, int updateType, boolean isRefresh) {
        // A full reload ends any pending refresh, clears the cursor so the next response sets it
        // fresh, and shows the loading state.
        if(updateType == 103) {
            mActivityDelegate.finishrefresh();
            mPageTimestamp = 0;
            showLoading();
        }
        mSlipType = slipType;
        Bundle bundle = getArguments();
        // Nothing loads when the fragment has no arguments or while another request is pending;
        // the slip type is stored either way.
        if(bundle != null) {
            mSelection = (SearchSelectionBean) bundle.getSerializable("act_search_selection");
            if(!mIsLoad) {
                 loadData(timeStamp, slipType, updateType, isRefresh);
            }
        }
    }

    public GetAlbumDataAllProvider loadData(final String timeStamp, String slipType, int updateType, boolean isRefresh) {
        // Marks a request as pending until one of the callbacks below clears it.
        mIsLoad = true;

        mAlbumDataAllProvider = GetAlbumDataVideoProvider.getInstance().setData("个人主页",
                mSelection.shopId, mSelection.searchValue, mSelection.searchImg, mSelection.watermark, timeStamp, mSelection.startDate, mSelection.endDate,
                mSelection.fromId, slipType, requestDataType, mSelection.shareType, mSelection.tagIds).setCallBack(new CallBack<AlbumInfoBean, Integer>() {
            @Override
            public void success(AlbumInfoBean data, Integer requestType) {

                try{
                if (getActivity() != null) {
                    ((HomeActivity) getActivity()).setSearchProgressBarShow(false);
                }

                if (mPageTimestamp != 0) {
                    // Keeps the smaller timestamp, so the cursor only moves toward older items.
                    // Example: cursor 1000 with response 900 gives 900, and response 1200 keeps
                    // 1000. After a full reload the cursor is 0, so the response value is taken as
                    // it is.
                    mPageTimestamp = Math.min(mPageTimestamp, data.getResult().getPagination().getPageTimestamp());
                } else {
                    mPageTimestamp = data.getResult().getPagination().getPageTimestamp();
                }
                // When the response says its data came from goods number and mark code matching, a
                // second request is started at once with "itemName" as data type, as an older-page
                // load with the same timestamp.
                if (data.getResult().getPagination().isDataFromGoodsNumAndMarkCode()) {
                    requestDataType = "itemName";
                    loadData(timeStamp, "1", 104, false);
                } else {
                    requestDataType = null;
                }
                //如果搜索框有值，则不启用下拉刷新，否则下拉刷新
                if (TextUtils.isEmpty(mSelection.searchValue)) {
                    mActivityDelegate.enableRefresh();
                } else {
                    mActivityDelegate.disableRefresh();
                }

                handleHeader(data);

                // The hide-price settings depend on whether the loaded album is the user's own.
                boolean isUserMainPage = data.getResult().getTargetAlbum().isIsMy();
                GoodsHidePriceBean goodsHidePriceBean = GoodsDataUtils.getGoodsHidePriceBean(isUserMainPage);
                if (mAdapter != null) {
                    mAdapter.setGoodsHidePriceBean(goodsHidePriceBean);
                }
                if (updateType == 103) {
                    // For a full reload the provider may adjust the cursor, given the response and
                    // whether it came from cache or network.
                    mPageTimestamp = mAlbumDataAllProvider.repairPageTimestamp(mPageTimestamp, data, updateType, requestType);

                    mWrapper = data;
                    mActivityDelegate.setTartAlbum(data.getResult().getTargetAlbum(), data.getResult().getAlbum(), data.getResult().getVipRenewalInfo());
                    mActivityDelegate.refreshAddPriceRule(data.getResult().getAlbum().getAutoIncreasePriceConfig());
                    List<GoodsListBean> itemDataList = mWrapper.getResult().getItems();
                    mIsLoadAllData = !data.getResult().getPagination().isIsLoadMore();
                    // When a full page brings fewer than 32 items, more exist, and the answer is
                    // not from cache, it waits for the next layout pass. If the last row is then
                    // on screen, the list does not fill the view and another page is loaded;
                    // otherwise the loading state is hidden. The listener removes itself, so it
                    // runs once.
                    if ((mWrapper.getResult().getItems().size() < 32) && !mIsLoadAllData) {
                        if (!mAlbumDataAllProvider.isRequestCache(requestType)) {
                            mDynamicRecycler.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    mDynamicRecycler.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    if (checkNotFull()) {
                                        loadMore();
                                    } else {
                                        hideLoading();
                                    }
                                }
                            });
                        }
                    }
                    // Replaces the whole list with the new items.
                    setData(addExtraInfos(itemDataList));
                } else if (updateType == 104) {
                    if (TextUtils.equals(slipType, "1")) {

                        mActivityDelegate.setTartAlbum(data.getResult().getTargetAlbum(), data.getResult().getAlbum(), data.getResult().getVipRenewalInfo());
                        mActivityDelegate.refreshAddPriceRule(data.getResult().getAlbum().getAutoIncreasePriceConfig());
                        List<GoodsListBean> itemDataList = data.getResult().getItems();
                        // An older page is appended without removing duplicates, and the paging
                        // gate opens again.
                        loadMore(addExtraInfos(itemDataList));
                        mActivityDelegate.finishLoadmore();
                        mIsLoadAllData = !data.getResult().getPagination().isIsLoadMore();
                        mLoadMoreEnable = true;
                    } else if (TextUtils.equals(slipType, "0")) {
                        if (mAdapter != null) {
                            List<GoodsListBean> itemDataList = data.getResult().getItems();
                            // Newer items: it drops the item deleted locally but not yet reflected
                            // by the server, removes existing rows that reappear in the response
                            // (so they move to the top), removes the ids the server reports as
                            // deleted, then puts the new items at index 0.
                            filterDeleteItemForDelay(itemDataList);
                            if (itemDataList.size() != 0) {
                                removeDuplicateData(itemDataList);
                                removeDeleteData(data.getResult().getDeletedItemIds());
                                final List<GoodsListBean> dataItemsList = addExtraInfos(itemDataList);
                                mDatas.addAll(0, dataItemsList);
                            } else {
                                // An empty answer still applies the server's deleted ids.
                                removeDeleteData(data.getResult().getDeletedItemIds());
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }catch (Exception e) {
                    e.printStackTrace();
            } finally {
                    if(mActivityDelegate != null) {
                        // Ends the pull-to-refresh state whether or not the handling above threw.
                        mActivityDelegate.finishrefresh();
                    }
                }
                // Runs after any handling error too: it snapshots the selection, updates the
                // footer and no-more state, and clears the pending flag.
                updateOldSelection();
                setRefreshLayoutStatus();
                mIsLoad = false;
                if (mDatas.size() == 0) {
                    rlEmpty.setVisibility(View.VISIBLE);
                    // The search-empty view is shown only when the selection has active filters.
                    llSearchEmpty.setVisibility(mSelection.isHasSelection() ? View.VISIBLE : View.GONE);
                } else {
                    rlEmpty.setVisibility(View.GONE);
                }
            }

            @Override
            public void failed(AlbumInfoBean errorData, Integer type) {
                // Opens the paging gate again so scrolling can retry.
                mLoadMoreEnable = true;
                int errRes = 0;
                if (errorData != null) {
                    onError(errorData.errcode, errorData.errmsg);
                    // Error code 1015 counts as a blocking error only when NodeConfig's home page
                    // track switch is on.
                    if (NodeConfig.isHomePageTrackOpen() && errorData.errcode == 1015) {
                        errRes = 1;
                    }
                }
                mActivityDelegate.finishrefresh();
                mActivityDelegate.finishLoadmore();
                updateOldSelection();
                setRefreshLayoutStatus();
                mIsLoad = false;
                // The error empty view is shown for a failed full refresh or a blocking error; a
                // failed page load keeps the current list.
                if (isRefresh || errRes != 0) {
                    rlEmpty.setVisibility(View.VISIBLE);
                    empty.setText("抱歉，加载出错了");
                }
            }
        });
        // isRefresh goes to the provider's cache-and-network load; the callbacks receive a request
        // type that isRequestCache can tell apart.
        mAlbumDataAllProvider.loadCacheAndNet(isRefresh);
        return mAlbumDataAllProvider;
    }

    @Override
    public void onSelectionStateChanged(SearchSelectionBean selection) {
        // Reloads from scratch only when the new selection differs from the snapshot apart from
        // share type; a share-type-only change keeps the list.
        if (!mPreSelectionBean.equalsgnoreShareType(selection)) {
            mDatas.clear();
            refresh(103);
        }
        mActivityDelegate.setNoMoreData(mIsLoadAllData);
    }

    @Override
    public void notifyTopStateChanged(GoodsListBean bean) {
        int position = -1;
        GoodsListBean targetBean = null;
        if(mDatas != null) {
            // Finds the first row with the same goods id and copies only its top state.
            for (int index = 0; index < mDatas.size(); index++) {
                GoodsListBean candidate = (GoodsListBean) mDatas.get(index);
                if(TextUtils.equals(candidate.getGoods_id(), bean.getGoods_id())) {
                    targetBean = candidate;
                    position = index;
                    break;
                }
            }

            if(targetBean != null) {
                targetBean.setIsTop(bean.getIsTop());
            }

            if(position >= 0 && position < mDatas.size()) {
                // Notifies using the index in mDatas, not an adapter position with headers added.
                mAdapter.notifyItemChanged(position);
            }
        }
    }

    public void refreshSourceList(GoodsListBean bean) {
        int index = -1;
        try{
            GoodsListBean goods = null;
            // Searches by goods id; when no row matches, it returns without any change.
            for(int i = 0; i < mDatas.size(); i++) {
                goods = (GoodsListBean) mDatas.get(i);
                if(bean.getGoods_id().equals(goods.getGoods_id())) {
                    index = i;
                    break;
                }
            }

            if(index == -1) {
                return;
            }
            // A row whose current item has no source is removed. Otherwise the row is replaced by
            // the given bean, with extra infos rebuilt, only when the bean's first source has a
            // first media of type "VIDEO"; in every other case it is removed.
            if(!goods.hasSource()) {
                mDatas.remove(index);
            } else {
                if(bean.getSourceList() != null && bean.getSourceList().size() != 0) {
                    GoodsSource source = bean.getSourceList().get(0);
                    if(source.getMedias() != null && source.getMedias().size() > 0) {
                        if(source.getMedias().get(0).getType().equals("VIDEO")) {
                            bean.setExtraInfos(mActivityDelegate.organizedRemarkData(bean));
                            mDatas.set(index, bean);
                        } else {
                            mDatas.remove(index);
                        }
                    } else {
                        mDatas.remove(index);
                    }
                } else {
                    mDatas.remove(index);
                }
            }
            mAdapter.notifyDataSetChanged();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    private void addFooterView() {
        // Adds at most one footer, and only while the fragment has a context.
        if(mAdapter != null && mAdapter.getFooterLayoutCount() == 0 && getContext() != null) {
            // The decor view is passed only so the inflated footer gets layout params;
            // attachToRoot is false.
            View mFooterView = LayoutInflater.from(getContext()).inflate(R.layout.common_footer, (ViewGroup)getActivity().getWindow().getDecorView(), false);
            mAdapter.addFooterView(mFooterView);
        }
    }

    /**
     * Copies eight selection fields into the snapshot; the fields not copied here, such as
     * watermark and tag ids, play no part in it.
     */
    private void updateOldSelection() {
        if(mSelection != null && mPreSelectionBean != null) {
            mPreSelectionBean.endDate = mSelection.endDate;
            mPreSelectionBean.startDate = mSelection.startDate;
            mPreSelectionBean.shareType = mSelection.shareType;
            mPreSelectionBean.fromId = mSelection.fromId;
            mPreSelectionBean.fromName = mSelection.fromName;
            mPreSelectionBean.shopId = mSelection.shopId;
            mPreSelectionBean.searchImg = mSelection.searchImg;
            mPreSelectionBean.searchValue = mSelection.searchValue;
        }

    }

    @Override
    public void changeAfterEdit(String updateContent, boolean isEdit) {
        // A "del_theme" record is applied through its inner goods object; any other non-empty JSON
        // is treated as a whole updated item.
        if (!TextUtils.isEmpty(updateContent)) {
            try {
                JSONObject object = JsonUtils.getJSONObject(updateContent);
                if ("del_theme".equals(object.optString("type"))) {
                    if (object.has("goods")) {
                        updateItem("del_theme", object.getJSONObject("goods").toString());
                    }
                } else {
                    updateItem("updateData", updateContent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean isNeedRefreshDataLocal() {
        // Returns false when the list is not set up.
        if(mDynamicRecycler == null)
            return false;
        RecyclerView.LayoutManager layoutManager = mDynamicRecycler.getLayoutManager();
        if(layoutManager == null)
            return false;
        int position = ((LinearLayoutManager)layoutManager).findFirstVisibleItemPosition();

        // True whenever the first visible row is not the top one, and also when nothing is
        // visible, because findFirstVisibleItemPosition then returns RecyclerView.NO_POSITION
        // (-1).
        return position != 0;
    }

    private void updateItem(String type, String itemJson) {
        try{
            if(!TextUtils.isEmpty(itemJson)) {
                JSONObject oldJSonObject = JsonUtils.getJSONObject(itemJson);

                // Drops the adapter's expand-state fields before parsing into a GoodsListBean.
                if(oldJSonObject.has("mExpandable")) {
                    oldJSonObject.remove("mExpandable");
                }

                if(oldJSonObject.has("mSubItems")) {
                    oldJSonObject.remove("mSubItems");
                }

                boolean isUpdate = TextUtils.equals("updateData", type);

                GoodsListBean goods = GsonUtils.parseJSON(oldJSonObject.toString(), GoodsListBean.class);

                // Acts on the first row whose goods id matches, then notifies the adapter and
                // returns; with no match, nothing changes.
                if(mDatas != null && mDatas.size() > 0 && goods != null) {
                    int index = 0;
                    GoodsListBean targetBean = null;
                    Iterator<MultiItemEntity> it = mDatas.iterator();
                    while(it.hasNext()) {
                        targetBean = (GoodsListBean)it.next();
                        if (TextUtils.equals(targetBean.getGoods_id(), goods.getGoods_id())) {
                            if(goods.isIs_my_album()) {
                                // For the user's own album, a JSON that contains "themeType"
                                // removes the matching own-album row. For an update of theme 1 or
                                // 4 the new item goes back at the same index with extra infos
                                // rebuilt, so a deletion or any other theme just drops the row.
                                if (itemJson.contains("themeType") && targetBean.isIs_my_album()) {
                                    it.remove();
                                    if ((goods.getThemeType() ==  1 ||
                                            goods.getThemeType() ==  4)&&isUpdate) {
                                        goods.setExtraInfos(mActivityDelegate.organizedRemarkData(goods));
                                        mDatas.add(index, goods);
                                    }
                                } else {
                                    // Without "themeType", only the added flag and the share times
                                    // are copied.
                                    targetBean.setIs_added(goods.isIs_added());
                                    targetBean.setShare_time(goods.getShare_time());
                                    targetBean.setOld_share_time(goods.getOld_share_time());
                                }
                                if(mAdapter != null) mAdapter.notifyDataSetChanged();
                                return;
                            } else {
                                // For items not from the user's own album it also copies the agent
                                // mark and the source (from) object.
                                targetBean.setIs_added(goods.isIs_added());
                                targetBean.setShare_time(goods.getShare_time());
                                targetBean.setOld_share_time(goods.getOld_share_time());
                                targetBean.setMyItemDistributionAgentMark(goods.isMyItemDistributionAgentMark());
                                targetBean.setFrom(goods.getFrom());
                                if(mAdapter != null) mAdapter.notifyDataSetChanged();
                                return;
                            }
                        }
                        // Counts the rows passed before the match, so a replaced row keeps its
                        // place.
                        index++;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes from mDatas every GoodsListBean whose goods id appears in the incoming list; it
     * checks each row against every incoming item.
     */
    private void removeDuplicateData(List<GoodsListBean> items) {
        if(mDatas != null) {

            ListIterator<MultiItemEntity> li = mDatas.listIterator();
            while(li.hasNext()) {
                MultiItemEntity entity = li.next();
                if(entity instanceof GoodsListBean) {
                    GoodsListBean item = (GoodsListBean) entity;
                    for(int i = 0; i < items.size(); i++) {
                        if(TextUtils.equals(items.get(i).getGoods_id(), item.getGoods_id())) {
                            li.remove();
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Removes every GoodsListBean whose goods id is in the server's deleted list; a null list
     * throws, which the caller's catch absorbs.
     */
    private void removeDeleteData(List<String> deleteIds) {
        if(mDatas != null) {
            ListIterator<MultiItemEntity> li = mDatas.listIterator();
            while(li.hasNext()) {
                MultiItemEntity entity = li.next();
                if(entity instanceof GoodsListBean) {
                    GoodsListBean item = (GoodsListBean) entity;
                    for(int i = 0; i < deleteIds.size(); i++) {
                        if(TextUtils.equals(deleteIds.get(i), item.getGoods_id())) {
                            li.remove();
                            break;
                        }
                    }
                }
            }
        }
    }

    public boolean checkNotFull() {
        RecyclerView.LayoutManager layoutManager = mDynamicRecycler.getLayoutManager();
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        //最后一项已可见，说明列表未铺满
        if (linearLayoutManager.findLastVisibleItemPosition() + 1 == mAdapter.getItemCount())
            return true;
        return false;
    }

    public void notifyFormatChanged() {
        if(mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public List<GoodsListBean> addExtraInfos(List<GoodsListBean> dataItemsList) {
        ArrayList<GoodsListBean> itemDataAllList = new ArrayList<>();
        // Sets extra infos on each given bean in place and returns a new list holding the same
        // beans in the same order.
        for (int i = 0; i < dataItemsList.size(); i++) {
            GoodsListBean bean = dataItemsList.get(i);
            List<RemarkBean> extraInfos = mActivityDelegate.organizedRemarkData(bean);
            bean.setExtraInfos(extraInfos);
            itemDataAllList.add(bean);
        }
        return itemDataAllList;
    }

    /**
     * 初始化数据源
     *
     * @param itemDataList
     */
    public void setData(List<GoodsListBean> itemDataList) {
        // Replaces the contents of the shared list in place rather than swapping in a new list, so
        // the adapter keeps its reference.
        mDatas.clear();
        mDatas.addAll(itemDataList);
        mAdapter.setSearchValue(mSelection);
        mAdapter.notifyDataSetChanged();
        // Expands all items after the data change is notified.
        mAdapter.expandAll();
    }

    /**
     * 加载更多数据
     *
     * @param itemsList
     */
    public void loadMore(List<GoodsListBean> itemsList) {
        // Appends without removing duplicates; callers must pass only new items.
        mDatas.addAll(itemsList);
        mAdapter.notifyDataSetChanged();
        mAdapter.expandAll();
    }

    public void handleHeader(AlbumInfoBean data) {
        // Sends the album header data to the delegate; the VIP state statistic and the price rule
        // are updated only when the album is present.
        mActivityDelegate.setTartAlbum(data.getResult().getTargetAlbum(), data.getResult().getAlbum(), data.getResult().getVipRenewalInfo());
        if (data.getResult().getAlbum() != null) {
            SaStatisticUpload.setCommonProperty((int) data.getResult().getAlbum().getVipState());

            mActivityDelegate.refreshAddPriceRule(data.getResult().getAlbum().getAutoIncreasePriceConfig());
        }
        // Reads the album without a null check, unlike the block above.
        mActivityDelegate.showAddCart(data.getResult().getAlbum().isIsShowCart());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels any provider still held, for both the normal load and the search load.
        if(mAlbumDataAllProvider != null) {
            mAlbumDataAllProvider.cancel();
        }
        if(mSearchPictureLoader != null) {
            mSearchPictureLoader.cancel();
        }
    }
}
