/*
 * Tabs are created lazily in selectTab and kept in mFragments by tab index; switching hides the
 * current fragment and shows or adds the target, so each tab keeps its loaded state. Every tab
 * gets the same SearchSelectionBean (mSelection), seeded with the album id, and an image search
 * writes into it and then notifies the visible tab. Fragments talk back in two ways: the
 * FragmentCallback methods here and the GoodsActivityBridge from getGoodsActivityBridge, whose
 * setTartAlbum stores targetAlbum for toShare, getIllegalStatus and getHomeShareData to read.
 * onContentCreate must run first, because it binds the views, builds the JavaScript handler the
 * bridge needs and opens the 全部 tab.
 */
package com.draterex.dragon.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.draterex.base.BaseMyAlbumFragment;
import com.draterex.dragon.R;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.activity.base.BaseGoodsActivityBridgeImpl;
import com.draterex.dragon.activity.base.BaseTitleActivity;
import com.draterex.dragon.activity.base.GoodsActivityBridgeProvider;
import com.draterex.dragon.activity.fragment.GoodsActivityBridge;
import com.draterex.dragon.activity.fragment.HomePageFragment;
import com.draterex.dragon.activity.fragment.PhotosFragment;
import com.draterex.dragon.activity.fragment.VideoFragment;
import com.draterex.dragon.bean.AlbumInfoBean;
import com.draterex.dragon.bean.ClueConfigBean;
import com.draterex.dragon.bean.GoodsListBean;
import com.draterex.dragon.bean.HomeShareData;
import com.draterex.dragon.bean.SearchSelectionBean;
import com.draterex.dragon.common.Utils;
import com.draterex.dragon.helper.FragmentCallback;
import com.draterex.dragon.lib.model.FunctionOptions;
import com.draterex.dragon.lib.model.PictureConfig;
import com.draterex.dragon.userProvider.DeleteItemDataProvider;
import com.draterex.dragon.utils.ToastUtils;
import com.yalantis.ucrop.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * A shop's album page (own or someone else's): the goods list ({@link HomePageFragment}, "全部"
 * and "上新"), the photo tab ({@link PhotosFragment}) and the video tab ({@link VideoFragment}).
 * Started with the album id in extra "ACT_ALBUM_ID" (route shop_detail / album).
 */
public class HomeActivity extends BaseTitleActivity implements GoodsActivityBridgeProvider, FragmentCallback {

    public static final String EXTRA_ALBUM_ID = "ACT_ALBUM_ID";
    public static final String EXTRA_FROM_FANS = "condition_is_from_fans";
    public static final String EXTRA_FROM_DYNAMIC = "condition_is_from_dynamic";

    /**
     * Tab indexes are also indexes into mFragments and mTabViews; TAB_ALL and TAB_NEW both use
     * HomePageFragment and differ only in category 0 or 1.
     */
    private static final int TAB_ALL = 0;
    private static final int TAB_NEW = 1;
    private static final int TAB_PHOTO = 2;
    private static final int TAB_VIDEO = 3;

    /** 当前相册是否被置顶(星标) */
    public boolean isAlubmSetTop;
    /** 当前相册的信息，列表加载后由页面回传 */
    public AlbumInfoBean.ResultBean.TargetAlbumBean targetAlbum;

    private String mAlbumId;
    private boolean mIsFromFans;
    /**
     * The same instance goes into every tab's arguments, so a change made by selectSource is what
     * each tab reads.
     */
    private final SearchSelectionBean mSelection = new SearchSelectionBean();
    private final BaseMyAlbumFragment[] mFragments = new BaseMyAlbumFragment[4];
    /**
     * -1 until the first tab is shown; currentFragment returns null for that state.
     */
    private int mCurrentTab = -1;
    private final TextView[] mTabViews = new TextView[4];

    private View mAppBar;
    private View mBottomView;
    private View mClueLay;
    private ProgressBar mSearchProgressBar;
    private View mAttentionView;

    /**
     * Never null: setClueList swaps a null for an empty list.
     */
    private List<ClueConfigBean.Clue> mClueList = new ArrayList<>();
    private boolean mNoMoreData;
    private GoodsActivityBridge mGoodsActivityBridge;
    private JSAdapter.JavascriptHandler mJavascriptHandler;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_home;
    }

    @Override
    protected void onContentCreate(Bundle savedInstanceState, View root) {
        Intent intent = getIntent();
        mAlbumId = intent.getStringExtra(EXTRA_ALBUM_ID);
        mIsFromFans = intent.getBooleanExtra(EXTRA_FROM_FANS, false);
        // A missing id closes the page before any view is bound, so the view fields stay null; the
        // methods below that touch views check for that.
        if (TextUtils.isEmpty(mAlbumId)) {
            ToastUtils.showShort("相册不存在");
            finish();
            return;
        }
        mSelection.shopId = mAlbumId;
        enableBack(true);

        mAppBar = root.findViewById(R.id.home_app_bar);
        mBottomView = root.findViewById(R.id.home_bottom_view);
        mClueLay = root.findViewById(R.id.home_clue_lay);
        mSearchProgressBar = root.findViewById(R.id.home_search_progress);
        mAttentionView = root.findViewById(R.id.home_attention_view);
        mTabViews[TAB_ALL] = root.findViewById(R.id.home_tab_all);
        mTabViews[TAB_NEW] = root.findViewById(R.id.home_tab_new);
        mTabViews[TAB_PHOTO] = root.findViewById(R.id.home_tab_photo);
        mTabViews[TAB_VIDEO] = root.findViewById(R.id.home_tab_video);
        for (int i = 0; i < mTabViews.length; i++) {
            // Per-iteration final copy so each click lambda captures its own tab index.
            final int tab = i;
            if (mTabViews[i] != null) {
                mTabViews[i].setOnClickListener(v -> selectTab(tab));
            }
        }
        // Built before the first selectTab so the bridge, created lazily when a fragment asks for
        // it, receives a non-null handler.
        mJavascriptHandler = new JSAdapter.JavascriptHandler(this, new HomeJavascriptCallBack(this));
        selectTab(TAB_ALL);
    }

    @Override
    protected void goBack() {
        finish();
    }

    private BaseMyAlbumFragment createFragment(int tab) {
        BaseMyAlbumFragment fragment;
        if (tab == TAB_PHOTO) {
            fragment = new PhotosFragment();
        } else if (tab == TAB_VIDEO) {
            fragment = new VideoFragment();
        } else {
            HomePageFragment homePageFragment = new HomePageFragment();
            // 上新 gets category 1 and 全部 gets 0; setClueLayVisibility uses the same mapping.
            homePageFragment.setCategory(tab == TAB_NEW ? 1 : 0);
            fragment = homePageFragment;
        }
        Bundle args = new Bundle();
        args.putSerializable("act_search_selection", mSelection);
        fragment.setArguments(args);
        fragment.setFragmentCallback(this);
        return fragment;
    }

    private void selectTab(int tab) {
        // Tapping the tab already shown does nothing and reloads nothing.
        if (tab == mCurrentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Hiding rather than removing keeps the old fragment and its list alive for the next
        // switch.
        if (mCurrentTab >= 0 && mFragments[mCurrentTab] != null) {
            transaction.hide(mFragments[mCurrentTab]);
        }
        if (mFragments[tab] == null) {
            mFragments[tab] = createFragment(tab);
            // Tags follow the index, for example "home_tab_2" for the photo tab.
            transaction.add(R.id.home_fragment_container, mFragments[tab], "home_tab_" + tab);
        } else {
            transaction.show(mFragments[tab]);
        }
        // commitAllowingStateLoss lets a switch go through even after the state has been saved, at
        // the risk that the switch is lost if the activity is recreated.
        transaction.commitAllowingStateLoss();
        mCurrentTab = tab;
        // Exactly one tab view ends up selected, which drives its look.
        for (int i = 0; i < mTabViews.length; i++) {
            if (mTabViews[i] != null) {
                mTabViews[i].setSelected(i == tab);
            }
        }
    }

    private BaseMyAlbumFragment currentFragment() {
        return mCurrentTab >= 0 ? mFragments[mCurrentTab] : null;
    }

    // ------------------------------------------------------------ called by the list pages

    @Override
    public GoodsActivityBridge getGoodsActivityBridge() {
        // Created on the first request and then shared by all tabs.
        if (mGoodsActivityBridge == null) {
            mGoodsActivityBridge = new HomeGoodsActivityBridge();
        }
        return mGoodsActivityBridge;
    }

    @Override
    public void toShare(boolean haveData) {
        if (mAttentionView != null && targetAlbum != null) {
            // The attention bar is hidden for the user's own album or one already followed; until
            // targetAlbum is loaded this does nothing.
            mAttentionView.setVisibility(targetAlbum.isIsMy() || targetAlbum.isIsFollowed() ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void showErrorView() {
        ToastUtils.showShort("加载失败，请稍后再试");
    }

    /**
     * 是否是从粉丝页面进入
     */
    public boolean isAlubmFromFans() {
        return mIsFromFans;
    }

    /**
     * 显示/隐藏页面底部的线索(引导)栏
     */
    public void setClueLayVisibility(boolean visible, int category) {
        if (mClueLay == null) {
            return;
        }
        // Shown only if the caller's category matches the current tab and there are clues: on 上新 a
        // call with category 1 shows it and a call with category 0 hides it. Every tab other than
        // 上新, the photo and video tabs included, expects 0.
        boolean show = visible && mClueList != null && !mClueList.isEmpty() && category == (mCurrentTab == TAB_NEW ? 1 : 0);
        mClueLay.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public List<ClueConfigBean.Clue> getClueList() {
        return mClueList;
    }

    public void setClueList(List<ClueConfigBean.Clue> clueList) {
        mClueList = clueList == null ? new ArrayList<>() : clueList;
    }

    public void setSearchProgressBarShow(boolean show) {
        if (mSearchProgressBar != null) {
            mSearchProgressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
    }

    public boolean isNoMoreData() {
        return mNoMoreData;
    }

    /**
     * 标题栏底部在屏幕中的y坐标
     */
    public int getAppbarY() {
        if (mAppBar == null) {
            return 0;
        }
        int[] location = new int[2];
        mAppBar.getLocationOnScreen(location);
        // Screen y of the app bar's top plus its height; a bar whose top is at 100 and whose
        // height is 150 gives 250.
        return location[1] + mAppBar.getHeight();
    }

    /**
     * 底部栏顶部在屏幕中的y坐标(没有底部栏时为屏幕高度)
     */
    public int getBottomViewY() {
        if (mBottomView == null || mBottomView.getVisibility() != View.VISIBLE) {
            // A missing or hidden bottom bar reports the full screen height, so callers treat the
            // whole area below the app bar as free.
            return getResources().getDisplayMetrics().heightPixels;
        }
        int[] location = new int[2];
        mBottomView.getLocationOnScreen(location);
        return location[1];
    }

    /**
     * 关注成功后收起关注栏
     */
    public void narrowAppBarHeightWhenAttention() {
        if (mAttentionView != null) {
            mAttentionView.setVisibility(View.GONE);
        }
        if (mAppBar != null) {
            // Asks the app bar to lay itself out again now that the attention view is gone.
            mAppBar.requestLayout();
        }
    }

    /**
     * 相册状态(违规)检查: 违规的相册不显示底部操作栏
     */
    public void getIllegalStatus() {
        if (mBottomView == null || targetAlbum == null) {
            return;
        }
        // Shielded albums hide the bottom bar; before targetAlbum is loaded the method returns
        // without a change.
        mBottomView.setVisibility(targetAlbum.isIsShield() ? View.GONE : View.VISIBLE);
    }

    /**
     * 以图搜图: 选择一张图片，在当前相册中搜索
     */
    public void selectSource(String from) {
        // Picks exactly one image, with the camera offered and with preview and crop turned off.
        FunctionOptions options = new FunctionOptions.Builder()
                .setType(FunctionOptions.TYPE_IMAGE)
                .setSelectMode(FunctionOptions.MODE_SINGLE)
                .setMaxSelectNum(1)
                .setShowCamera(true)
                .setEnablePreview(false)
                .setEnableCrop(false)
                .create();
        PictureConfig.getInstance().init(options).openPhoto(this, new PictureConfig.OnSelectResultCallback() {
            @Override
            public void onSelectSuccess(List<LocalMedia> resultList) {
                if (resultList != null && !resultList.isEmpty()) {
                    // The list callback forwards only the first item to the single-item overload
                    // below.
                    onSelectSuccess(resultList.get(0));
                }
            }

            @Override
            public void onSelectSuccess(LocalMedia media) {
                if (media == null || TextUtils.isEmpty(media.getPath())) {
                    return;
                }
                // Path and source go into the shared selection and the spinner is shown; the
                // bridge's finishrefresh hides it when the tab finishes loading.
                mSelection.searchImg = media.getPath();
                mSelection.fromName = from;
                setSearchProgressBarShow(true);
                BaseMyAlbumFragment fragment = currentFragment();
                if (fragment != null) {
                    fragment.onSelectionStateChanged(mSelection);
                }
            }
        });
    }

    /**
     * 批量转发页面
     */
    public String getBatchForwardingUrl(String albumId) {
        // For album id "a1" the route is "#/batch_forwarding?shop_id=a1", which UrlConfig turns
        // into the full page URL.
        return UrlConfig.getPageUrl("#/batch_forwarding?shop_id=" + albumId);
    }

    public void jumpToWebViewActivity(String url) {
        Utils.openURLByNewWebview(this, url);
    }

    /**
     * 上新分享的数据: 店铺信息、分享链接和最多 imageLimit 个商品
     */
    public HomeShareData getHomeShareData(int imageLimit, AlbumInfoBean wrapper, String content, List<GoodsListBean> goodsList) {
        HomeShareData data = new HomeShareData();
        AlbumInfoBean.ResultBean result = wrapper == null ? null : wrapper.getResult();
        // Album data from the response wins; targetAlbum is the fallback when the response has
        // none.
        AlbumInfoBean.ResultBean.TargetAlbumBean album = result != null && result.getTargetAlbum() != null ? result.getTargetAlbum() : targetAlbum;
        if (album != null) {
            data.shop_id = album.getId();
            data.shop_name = album.getName();
            data.user_icon = album.getIcon();
            data.new_goods = album.getNewItemCount();
            data.total_goods = album.getTotalItemCount();
            data.is_my_album = album.isIsMy();
        }
        if (result != null && result.getShare() != null) {
            AlbumInfoBean.ResultBean.ShareBean share = result.getShare();
            data.link = share.getLink();
            data.desc = share.getDesc();
            data.miniImage = share.getMiniImage();
            data.path = share.getPath();
            data.miniCode = share.getMiniCode();
            data.iconMiniCode = share.getIconMiniCode();
            data.posterTitle = share.getPosterTitle();
            data.miniappName = share.getMiniappName();
            data.miniappTitle = share.getMiniappTitle();
        }
        // link is never null in the result; it is empty when there is no share info.
        if (data.link == null) {
            data.link = "";
        }
        data.title = content;
        if (goodsList != null) {
            for (GoodsListBean goods : goodsList) {
                // imageLimit <= 0 means no limit. With limit 2 and goods [video with thumb, photo
                // without images, photo with images], the first and third become items and the
                // skipped one does not count.
                if (imageLimit > 0 && data.ims.size() >= imageLimit) {
                    break;
                }
                // Video goods use their thumbnail and carry the video URL with type 1; other goods
                // use their first image with type 0.
                boolean video = !TextUtils.isEmpty(goods.getVideoUrl());
                String image = video ? goods.getVideoThumbImg()
                        : (goods.getImgsSrc() != null && !goods.getImgsSrc().isEmpty() ? goods.getImgsSrc().get(0) : null);
                if (TextUtils.isEmpty(image)) {
                    continue;
                }
                HomeShareData.shareItem item = new HomeShareData.shareItem(video ? 1 : 0, image, goods.getTitle(), video ? goods.getVideoUrl() : null);
                item.firstImg = image;
                item.themeType = goods.getThemeType();
                item.goodsId = goods.getGoods_id();
                data.ims.add(item);
            }
        }
        return data;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every created tab gets the result, hidden ones too; tabs never opened are skipped.
        for (Fragment fragment : mFragments) {
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * The album page's side of the goods list contract.
     */
    private class HomeGoodsActivityBridge extends BaseGoodsActivityBridgeImpl {

        private final com.draterex.dragon.helper.GoodsHelper mHelper;

        HomeGoodsActivityBridge() {
            // Takes mJavascriptHandler as it is when the bridge is first requested.
            super(HomeActivity.this, mJavascriptHandler);
            mHelper = new com.draterex.dragon.helper.GoodsHelper(HomeActivity.this, mJavascriptHandler);
        }

        @Override
        public boolean isFromFans() {
            return mIsFromFans;
        }

        @Override
        public boolean isAttention() {
            return targetAlbum != null && targetAlbum.isIsFollowed();
        }

        @Override
        public RefreshState getRefreshState() {
            // Always None, since the page does not report any refresh in progress.
            return RefreshState.None;
        }

        @Override
        public void finishLoadmore() {
        }

        @Override
        public void finishrefresh() {
            // The end of a load also hides the search spinner started by selectSource.
            setSearchProgressBarShow(false);
        }

        @Override
        public void setNoMoreData(boolean noData) {
            HomeActivity.this.setNoMoreData(noData);
        }

        @Override
        public void refreshName(String albumName) {
            setTitleText(albumName);
        }

        @Override
        public String getRequestAct() {
            // The album id is what the list requests use.
            return mAlbumId;
        }

        @Override
        public void enableRefresh() {
        }

        @Override
        public void disableRefresh() {
        }

        @Override
        public void enableLoadMore() {
        }

        @Override
        public void changeOtherFragment(BaseMyAlbumFragment myAlbumFragment, String titleName) {
            if (!TextUtils.isEmpty(titleName)) {
                setTitleText(titleName);
            }
        }

        @Override
        public void showProgressDialog() {
            HomeActivity.this.showProgressDialog();
        }

        @Override
        public void hideProgressDialog() {
            HomeActivity.this.hideProgressDialog();
        }

        @Override
        public void undercarriage(String contentId, DeleteItemDataProvider.OnDelCallback callback) {
            mHelper.undercarriageGoods(contentId, callback);
        }

        @Override
        public void notifyFormatChanged() {
            BaseMyAlbumFragment fragment = currentFragment();
            if (fragment != null) {
                // Refresh code 103 reaches only the visible tab; hidden tabs are not refreshed.
                fragment.refresh(103);
            }
        }

        @Override
        public void setTartAlbum(AlbumInfoBean.ResultBean.TargetAlbumBean album, AlbumInfoBean.ResultBean.AlbumBean mAlbum,
                                 AlbumInfoBean.ResultBean.VipRenewalInfo vipRenewalInfo, boolean fromHatchUpTo) {
            // The fromHatchUpTo flag is ignored.
            setTartAlbum(album, mAlbum, vipRenewalInfo);
        }

        @Override
        public void setTartAlbum(AlbumInfoBean.ResultBean.TargetAlbumBean album, AlbumInfoBean.ResultBean.AlbumBean mAlbum,
                                 AlbumInfoBean.ResultBean.VipRenewalInfo vipRenewalInfo) {
            // A null album is stored as is, but the top flag and title change only for a non-null
            // one, so their previous values stay.
            targetAlbum = album;
            if (album != null) {
                isAlubmSetTop = album.isAlbumIsTop();
                setTitleText(album.getName());
            }
        }

        @Override
        public void showAddCart(boolean isShow) {
        }

        @Override
        public boolean needShowTop(BaseMyAlbumFragment myAlbumFragment, int position) {
            // The top option is offered for the user's own album, whatever the position.
            return targetAlbum != null && targetAlbum.isIsMy();
        }

        @Override
        public void onNoPermission(String message) {
            // An empty message falls back to a generic text.
            ToastUtils.showShort(TextUtils.isEmpty(message) ? "没有权限" : message);
        }

        @Override
        public void notifyChanged(Activity activity, List<MultiItemEntity> list, RecyclerView.Adapter adapter) {
            super.notifyChanged(activity, list, adapter);
        }
    }
}
