/*
 * Provides the shared frame and the preview-building helpers for album list fragments.
 * onCreateView inflates a base layout once. It wires a loading overlay that swallows taps,
 * resolves the activity bridge, and places the subclass's content view in a full-size container.
 * The lazy after-view hook then runs adapter setup, subscriptions and data loading, in that order.
 * The static helpers turn mixed list entries into flat single-media preview lists:
 * getSpecialSizeInGoods walks outward from a tapped position and uses setSingleGoodsBean, the
 * getViewImageBean overloads and addPreViewList to clone, label and place each entry.
 */
package com.draterex.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.draterex.dragon.activity.fragment.GoodsActivityBridge;
import com.draterex.dragon.bean.AlbumInfoBean;
import com.draterex.dragon.bean.GoodsListBean;
import com.draterex.dragon.bean.GoodsSource;
import com.draterex.dragon.bean.GoodsSourceMedia;
import com.draterex.dragon.bean.SearchSelectionBean;
import com.draterex.dragon.helper.FragmentCallback;
import com.draterex.dragon.utils.ToastUtils;
import com.draterex.world.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的相册 Fragment 基类
 *
 */

public abstract class BaseMyAlbumFragment extends BaseLazyFragment {

    /**
     * Assigned from initActivityDelegate during the first onCreateView, so it is null before then;
     * onError checks for null for that reason.
     */
    public GoodsActivityBridge mActivityDelegate;
    /**
     * getDatas returns this same list, not a copy, so callers see and change the same entries.
     */
    public List<MultiItemEntity> mDatas = new ArrayList<>();
    private FrameLayout mContent;
    private View mLoading;
    /**
     * Cached root view; once set, onCreateView returns it as is instead of inflating again, so the
     * content view and the delegate are set up once per fragment instance.
     */
    private View mInflate;


    /**
     * Called once, during the first onCreateView and after initActivityDelegate, so
     * implementations may already use mActivityDelegate; the returned view fills the base content
     * container at full width and height.
     */
    protected abstract View initContentView();

    //获取数据源
    public List<MultiItemEntity> getDatas() {
        return mDatas;
    }

    /****相册上的数据******/
    public AlbumInfoBean mWrapper;
    public FragmentCallback mFragmentCallback;

    public void setFragmentCallback(FragmentCallback callback) {
        this.mFragmentCallback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mInflate == null) {
            mInflate = LayoutInflater.from(getContext()).inflate(R.layout.base_fragment, container, false);
            // Even with a null listener, Android marks the root clickable, so taps on empty areas
            // are consumed here rather than reaching views behind the fragment.
            mInflate.setOnClickListener(null);
            mLoading = mInflate.findViewById(com.elronor.home.R.id.loading_content);
            mLoading.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 拦截点击，避免穿透到加载层下面的视图
                }
            });
            mContent = mInflate.findViewById(R.id.base_fragment_content);
            //第一步先找到对应的activiy的self,然后寻找调用方
            mActivityDelegate = initActivityDelegate();

            // Runs after the delegate is assigned; swapping the two calls would leave
            // mActivityDelegate null inside initContentView.
            View view = initContentView();
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);

            mContent.addView(view, params);
        }
        return mInflate;
    }

    @Override
    public void onLazyAfterView() {
        // initData runs last, so whatever it loads can rely on the adapter and subscriptions
        // created just before it.
        initAdapter();
        initNotifySubscribe();
        initData();
    }

    /**
     * Empty by default; subclasses override it to load their first data.
     */
    public void initData(){
    }

    public abstract GoodsActivityBridge initActivityDelegate();

    //搜索框状态改变
    public abstract void onSelectionStateChanged(SearchSelectionBean isSelection);

    //刷新相关
    public abstract void refresh(int operation);

    //是通知相关
    protected abstract void initNotifySubscribe();

    public abstract BaseQuickAdapter initAdapter();

    //滑动到顶部
    public abstract void scrollToTop(boolean isRefresh);


    public abstract void notifyTopStateChanged(GoodsListBean wrapper);

    public abstract void loadMore();

    public abstract void refreshInSearchPicture();

    public abstract void changeAfterEdit(String goodsId, boolean isSelect);

    public abstract boolean isNeedRefreshDataLocal();

    /**
     * Does nothing until a delegate exists. Codes 1017 and 1018 pass the message to the delegate's
     * onNoPermission and then continue into the default toast; 1001006 asks the fragment callback,
     * if set, to show its error view without a toast; any other code only shows the message as a
     * toast.
     */
    public void onError(int ec, String message) {
        if (mActivityDelegate != null) {
            switch (ec) {
                case 1017:
                case 1018:
                    mActivityDelegate.onNoPermission(message);
                    ToastUtils.showShort(message);
                default:
                    ToastUtils.showShort(message);
                    break;

                case 1001006:
                    if (mFragmentCallback != null) {
                        mFragmentCallback.showErrorView();
                    }

                    break;
            }

        }
    }


    /***********************************通用代码**************************************************************************************/

    /**
     * 以 position 为中心向前后收集单图预览数据，直到数量达到 size
     */
    public static List<GoodsListBean> getSpecialSizeInGoods(int[] imageCount, List<? extends MultiItemEntity> datas,
                                                            int size,
                                                            int position, boolean isAlbumUpdateSource) {
        // A null list yields null rather than an empty list.
        if (datas == null) {
            return null;
        }

        List<GoodsListBean> media = new ArrayList<>();

        // prePos walks backward from the entry just before position while position walks forward,
        // so each pass of the loop takes at most one entry from each side.
        int prePos = position - 1;//初始化前一个pos

        // The loop ends when enough entries are collected or both ends are passed; size is checked
        // only between passes, so one pass can overshoot. Example: size 3, position 2, every entry
        // with two images: the first pass inserts entry 1's two images at the head and appends
        // entry 2's two, giving 4 entries, and the loop stops.
        while (media.size() < size && (position < datas.size() || prePos >= 0)) {

            /**
             *
             1 前面添加的逻辑
             2 后面添加的逻辑*/
            if (prePos >= 0) {
                MultiItemEntity obj = datas.get(prePos);
                // Entries that are not GoodsListBean add nothing but still use up a step.
                if (obj instanceof GoodsListBean) {

                    GoodsListBean data = (GoodsListBean) obj;
                    if (data.getItemType() == 3) {
                        //人为添加的假数据过滤不要
                    } else if (data.getItemType() == 5) {
                        //如果是双图 需要 优先把右边的 添加进去展示
                        if (null != data.getGoodsListBean2()) {
                            //第一张
                            GoodsListBean goodsListBean = data.getGoodsListBean2().clone();
                            setSingleGoodsBean(goodsListBean);
                            //将视图倒序加入列表
                            addPreViewList(true, media, goodsListBean);
                            // imageCount[0] counts only entries inserted at the head, so after the
                            // call it holds the index in the result where the entry at the
                            // original position begins; in the example above it rises by 2.
                            imageCount[0]++;
                        }

                        if (null != data.getGoodsListBean1()) {
                            GoodsListBean goodsListBean = data.getGoodsListBean1().clone();
                            setSingleGoodsBean(goodsListBean);
                            addPreViewList(true, media, goodsListBean);
                            imageCount[0]++;
                        }
                        //最后一张添加
                        GoodsListBean goodsListBean = data.clone();
                        // The outer clone drops its nested beans so it previews as one item;
                        // inserting bean2, then bean1, then this one at the head leaves outer,
                        // bean1, bean2, the same order the forward branch appends them.
                        goodsListBean.setGoodsListBean1(null);
                        goodsListBean.setGoodsListBean2(null);
                        setSingleGoodsBean(goodsListBean);
                        addPreViewList(true, media, goodsListBean);
                        imageCount[0]++;
                    } else {

                        // Source media are used when the item has sources and either the caller is
                        // not in album-update mode or the item's isShowSourceList is set;
                        // otherwise the item's own image list is expanded.
                        if ((!isAlbumUpdateSource || data.isShowSourceList) && data.hasSource()) {
                            // Sources and their media are walked from last to first because each
                            // one is inserted at the head, so the result keeps their natural
                            // order.
                            for (int i = data.getSourceList().size() - 1; i >= 0; i--) {
                                GoodsSource goodsSource = data.getSourceList().get(i);
                                if (goodsSource.getMedias() != null && goodsSource.getMedias().size() > 0) {
                                    for (int k = goodsSource.getMedias().size() - 1; k >= 0; k--) {
                                        GoodsSourceMedia goodsSourceMedia = goodsSource.getMedias().get(k);
                                        // Media typed "VIDEO" become type 1; any other type
                                        // becomes 0.
                                        int type = goodsSourceMedia.getType().equals("VIDEO") ? 1 : 0;
                                        addPreViewList(true, media, getViewImageBean(data, goodsSourceMedia.getUrl(),
                                                goodsSourceMedia.getThumbnail(), goodsSource.getTitle(), goodsSource.getSourceId(), type));
                                        imageCount[0]++;
                                    }

                                }
                            }
                        } else {
                            // Type 2 items add nothing when source media are not used.
                            if (data.getItemType() != 2) {
                                List<String> imgs = data.getImgsSrc();
                                if (imgs != null) {
                                    // Every image gets the parent's goods id and digital
                                    // watermark, built by getIds.
                                    List<GoodsInfo> ids = getIds(data, imgs.size());

                                    for (int i = imgs.size() - 1; i >= 0; i--) {
                                        addPreViewList(true, media, getViewImageBean(data, imgs, ids, i));
                                        imageCount[0]++;
                                    }

                                    // The theme 4 video entry is inserted at the head after the
                                    // images, so it ends up in front of them, matching the forward
                                    // branch, which adds it first.
                                    if (data.getThemeType() == 4) {
                                        addPreViewList(true, media, getViewImageBean(data));
                                        imageCount[0]++;
                                    }
                                }
                            }
                        }
                    }
                }
                // Decremented even for skipped entries, so each pass moves one step left until the
                // start of the list is passed.
                prePos--;
            }

            if (position < datas.size()) {
                MultiItemEntity obj = datas.get(position);
                if (obj instanceof GoodsListBean) {
                    GoodsListBean data = (GoodsListBean) obj;
                    if (data.getItemType() == 3) {
                        //人为添加的假数据过滤不要

                    } else if (data.getItemType() == 5) {
                        GoodsListBean goodsListBean = data.clone();
                        setSingleGoodsBean(goodsListBean);
                        addPreViewList(false, media, goodsListBean);

                        if (null != data.getGoodsListBean1()) {
                            goodsListBean = data.getGoodsListBean1().clone();
                            setSingleGoodsBean(goodsListBean);
                            addPreViewList(false, media, goodsListBean);
                        }

                        if (null != data.getGoodsListBean2()) {
                            goodsListBean = data.getGoodsListBean2().clone();
                            setSingleGoodsBean(goodsListBean);
                            addPreViewList(false, media, goodsListBean);
                        }
                        goodsListBean.setGoodsListBean1(null);
                        goodsListBean.setGoodsListBean2(null);
                    } else {
                        // Same source rule as the backward branch, but walked in natural order
                        // because entries are appended.
                        if ((!isAlbumUpdateSource || data.isShowSourceList) && data.hasSource()) {
                            for (GoodsSource goodsSource : data.getSourceList()) {
                                if (goodsSource.getMedias() != null && goodsSource.getMedias().size() > 0) {
                                    for (GoodsSourceMedia goodsSourceMedia : goodsSource.getMedias()) {
                                        int type = goodsSourceMedia.getType().equals("VIDEO") ? 1 : 0;
                                        addPreViewList(false, media, getViewImageBean(data, goodsSourceMedia.getUrl(),
                                                goodsSourceMedia.getThumbnail(), goodsSource.getTitle(), goodsSource.getSourceId(), type));
                                    }
                                }
                            }
                        } else {
                            if (data.getItemType() != 2) {
                                List<String> imgs = data.getImgsSrc();
                                if (imgs != null) {
                                    List<GoodsInfo> ids = getIds(data, imgs.size());
                                    if (data.getThemeType() == 4) {
                                        addPreViewList(false, media, getViewImageBean(data));
                                    }
                                    for (int i = 0; i < imgs.size(); i++) {
                                        addPreViewList(false, media, getViewImageBean(data, imgs, ids, i));
                                    }
                                }
                            }
                        }
                    }

                }
                // Advances even for skipped entries, so the forward side ends once the list end is
                // reached.
                position++;
            }

        }
        return media;
    }

    /**
     * true inserts at index 0 and false appends; backward collection passes true so the result
     * stays in list order.
     */
    public static void addPreViewList(boolean head, List<GoodsListBean> media, GoodsListBean bean) {
        if (head) {
            media.add(0, bean);
        } else {
            media.add(bean);
        }
    }


    /**
     * Turns a clone into a single-image preview: type 0, the first image as its original URL, and
     * the first added watermark when there is one. getImgsSrc must have at least one entry, since
     * index 0 is read without a check.
     */
    public static void setSingleGoodsBean(GoodsListBean bean) {
        bean.setGoods_id(bean.getGoods_id());
        bean.setGoodsType(0);
        bean.setOriUrl(bean.getImgsSrc().get(0));
        if (bean.getAddedWatermarks() != null && bean.getAddedWatermarks().size() > 0) {
            bean.setWatermarkStates(bean.getAddedWatermarks().get(0));
        }
    }

    /**
     * Builds the preview for image i. Theme 1 marks it as a video, with the image as thumbnail and
     * the post's video URL as source; other themes use the image itself. The watermark at i is
     * applied only when enough added watermarks exist, and ids must hold at least i+1 entries.
     */
    public static GoodsListBean getViewImageBean(GoodsListBean data, List<String> imgs, List<GoodsInfo> ids, int i) {

        GoodsListBean goodsListBean = data.clone();
        goodsListBean.setGoods_id(ids.get(i).id);
        if (data.getThemeType() == 1) {
            goodsListBean.setGoodsType(1);
            goodsListBean.setVideoThumbImg(imgs.get(i));
            goodsListBean.setOriUrl(data.getVideoUrl());
        } else {
            goodsListBean.setGoodsType(0);
            goodsListBean.setOriUrl(imgs.get(i));
        }
        if (data.getAddedWatermarks() != null && data.getAddedWatermarks().size() > i) {
            goodsListBean.setWatermarkStates(data.getAddedWatermarks().get(i));
        }
        goodsListBean.setDigital_watermark(ids.get(i).digital_watermark);
        return goodsListBean;
    }


    /***
     * 以贴子的视频地址生成一条预览数据
     */
    public static GoodsListBean getViewImageBean(GoodsListBean data) {
        GoodsListBean goodsListBean = data.clone();
        goodsListBean.setOriUrl(data.getVideoUrl());
        goodsListBean.setGoods_id(data.getGoods_id());
        goodsListBean.setGoodsType(1);
        return goodsListBean;
    }

    /**
     * A null or empty thumbnail leaves the clone's existing video thumbnail unchanged.
     */
    public static GoodsListBean getViewImageBean(GoodsListBean data, String url, String thumbnail, int type) {
        GoodsListBean goodsListBean = data.clone();
        goodsListBean.setGoodsType(type);
        goodsListBean.setOriUrl(url);
        if (!TextUtils.isEmpty(thumbnail)) {
            goodsListBean.setVideoThumbImg(thumbnail);
        }

        return goodsListBean;
    }

    public static GoodsListBean getViewImageBean(GoodsListBean data, String url,
                                                  String thumbnail, String title, String materialId, int type) {
        // Adds the source title, and the source id stored as material id, on top of the basic
        // media entry.
        GoodsListBean goodsListBean = getViewImageBean(data, url, thumbnail, type);
        goodsListBean.setTitle(title);
        goodsListBean.setMaterialId(materialId);
        return goodsListBean;
    }


    /**
     * Returns count copies of the parent's id and digital watermark, one per image index, so index
     * lookups in getViewImageBean stay in range for every image.
     */
    private static List<GoodsInfo> getIds(GoodsListBean data, int list) {
        List<GoodsInfo> ids = new ArrayList<>();
        for (int i = 0; i < list; i++) {
            ids.add(new GoodsInfo(data.getGoods_id(), data.getDigital_watermark()));
        }

        return ids;
    }

    /**
     * Does nothing before onCreateView has found the overlay; the visibility check skips redundant
     * updates, and hideLoading does the same.
     */
    public void showLoading() {
        if (mLoading != null && mLoading.getVisibility() != View.VISIBLE) {
            mLoading.setVisibility(View.VISIBLE);
        }
    }

    public void hideLoading() {
        if (mLoading != null && mLoading.getVisibility() != View.GONE) {
            mLoading.setVisibility(View.GONE);
        }

    }

    /**
     * Holds the id and digital watermark for one image index; getViewImageBean reads its private
     * fields directly through the enclosing class.
     */
    public static class GoodsInfo {
        private final String id;
        private final long digital_watermark;

        public GoodsInfo(String id, long digital_watermark) {
            this.id = id;
            this.digital_watermark = digital_watermark;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * 把多图贴拆成单图数据，逐条加入 newGoodsList
     */
    public static void handleGoods(GoodsListBean mem, List<GoodsListBean> newGoodsList) {
        // Unlike getViewImageBean, the clones keep the parent's goods id. Entries are appended in
        // image order, and an empty image list adds nothing.
        for (int i = 0; i < mem.getImgsSrc().size(); i++) {
            GoodsListBean goodsListBean = mem.clone();
            if (mem.getThemeType() == 1) {
                goodsListBean.setGoodsType(1);
                goodsListBean.setOriUrl(mem.getVideoUrl());
                goodsListBean.setVideoThumbImg(mem.getImgsSrc().get(i));
            } else {
                goodsListBean.setGoodsType(0);
                goodsListBean.setOriUrl(mem.getImgsSrc().get(i));
            }
            if (mem.getAddedWatermarks() != null && mem.getAddedWatermarks().size() > i) {
                goodsListBean.setWatermarkStates(mem.getAddedWatermarks().get(i));
            }
            goodsListBean.setDigital_watermark(mem.getDigital_watermark());
            newGoodsList.add(goodsListBean);
        }
    }

}
