/*
 * Binds a mixed feed into RecyclerView rows, one layout per item type: image grid, video, text,
 * combined thumbnails, web link or search bar. convert sets each row's background from top, search
 * and goods-location state, runs the per-type binder, then wires shared buttons in
 * convertItemCommon. The binders share helpers for date headers (each compared with the previous
 * data item), spannable titles, tags, price and commission, and rebuilt remark sub-views. Items
 * carrying goods sources are grouped into a nested HomeSourceAdapter instead. State from the
 * setters (category, search selection, hide-price rules, TopController) is read during binding,
 * and flTag passes the current row's tag view from setActiveTags to setPrice and the title check.
 */
package com.draterex.dragon.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.framework.util.PrefsUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.android.flexbox.FlexboxLayout;
import com.lb.event.lbbus.WgBus;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.base.utils.CommonUtils;
import com.draterex.base.utils.StringUtil;
import com.draterex.dragon.Constants;
import com.draterex.dragon.R;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.bean.ActiveBean;
import com.draterex.dragon.bean.GoodsListBean;
import com.draterex.dragon.bean.GoodsSource;
import com.draterex.dragon.bean.PopNoticeItemBean;
import com.draterex.dragon.bean.RemarkBean;
import com.draterex.dragon.bean.SearchSelectionBean;
import com.draterex.dragon.bean.SingleGoodsSource;
import com.draterex.dragon.bean.SkusBean;
import com.draterex.dragon.bean.VipCardPriceBean;
import com.draterex.dragon.common.Utils;
import com.draterex.dragon.customizeInput.Service.webView.H5ResourceManager;
import com.draterex.dragon.goods_config.DistributionRoleData;
import com.draterex.dragon.goods_config.GoodsHidePriceBean;
import com.draterex.dragon.helper.GoodsHelper;
import com.draterex.dragon.helper.GoodsListBeanOptData;
import com.draterex.dragon.helper.GoodsListDataHelper;
import com.draterex.dragon.helper.RemarkStyleHelper;
import com.draterex.dragon.helper.TopController;
import com.draterex.dragon.statistic.SaStatisticUpload;
import com.draterex.dragon.utils.GsonUtils;
import com.draterex.dragon.utils.JsonUtils;
import com.draterex.dragon.utils.PopNoticeManager;
import com.draterex.dragon.utils.ScreenUtils;
import com.draterex.dragon.widget.FlowLayout;
import com.draterex.dragon.widget.NineGridlayout;
import com.draterex.dragon.widget.TagAdapter;
import com.draterex.dragon.widget.TagFlowLayout;
import com.draterex.imageloader.ImageLoader;
import com.elronor.foundation.service.NodeConfig;
import com.elronor.home.model.bean.EditSkusBean;
import com.elronor.home.utils.HomeUtils;
import com.elronor.home.view.adapter.StockTablesAdapter;
import com.elronor.home.view.widget.FormatTextView;
import com.elronor.shadow.Shadow;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wgcommon.WgApp;
import com.elronor.wgcommon.util.ViewClickEffect;
import com.elronor.wguser.WgUser;
import com.yalantis.ucrop.rxbus2.RxBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;

/**
 * Each view type registered in the constructor is looked up from the item's own type. Rows of
 * types 0, 1, 4, 5 and 6 are goods rows that their binders cast to GoodsListBean, while type 8 is
 * a search bar row that only exposes its picture-search button.
 */
public class HomeFragmentAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * Instance helper used for per-row text and flow-tag styling; the static RemarkStyleHelper
     * methods handle search highlighting and permission icons.
     */
    private final RemarkStyleHelper mRemarkStyleHelper = new RemarkStyleHelper();
    /**
     * 商品图片-单个商品三图
     */
    public static final int TYPE_LEVEL_0_TYPE_IMAGE = 0;
    /**
     * 商品时视频
     */
    public static final int TYPE_LEVEL_0_TYPE_VIDEO = 1;
    /**
     * 商品是文章
     */
    public static final int TYPE_LEVEL_0_TYPE_TEXT = 4;
    /**
     * 商品是单图
     */
    public static final int TYPE_LEVEL_0_TYPE_SINGLE = 5;
    /**
     * 商品是网页链接
     */
    public static final int TYPE_LEVEL_0_TYPE_LINK = 6;

    /**
     * 搜索框
     */
    public static final int TYPE_LEVEL_0_TYPE_SEARCH = 8;

    /**
     * Host-screen bridge set by setActivityBridge. It opens item detail, shows the big-image
     * viewer, refreshes all rows and, through isShowTop, decides whether top items get the top
     * header.
     */
    private TopController mTopController;
    /**
     * Price visibility rules applied in convertPriceItem; while it is null, every price entry is
     * shown.
     */
    private GoodsHidePriceBean mGoodsHidePriceBean;
    /**
     * Only category 0 enables the gray top-row background, the top marker on tags and source
     * lists, and the first-row forward bubble.
     */
    private int category;
    /**
     * Reloaded from the "time_type" preference at the start of every convert; 0 selects
     * share_time, and any other value prefers old_share_time.
     */
    private int timeType;
    /**
     * Tag container of the row being bound. It is cleared at the start of each convert and set by
     * setActiveTags, so setPrice and the title line-count check only see the current row's view;
     * it stays null for rows that never call setActiveTags.
     */
    private LinearLayout flTag;
    /**
     * Current search selection from setSearchValue; when it reports isHasSelection, top items lose
     * their top marker on tags and nested source lists.
     */
    private SearchSelectionBean mSelectionBean;
    /**
     * Search text copied from the selection. Titles and remarks highlight its first match, and a
     * non-empty value stops top items from getting the gray background.
     */
    private String mSearchValue;
    /**
     * When true, every row is forced to white after the top-item rule, though the goods-location
     * rule still runs after it and can override it.
     */
    private boolean mIsSelectedSearchCondition;
    /**
     * Goods-location mode, fixed at construction: the row matching goodsLocationGoodsId is
     * highlighted, goods sources always start folded, and the first-distribution red dot in
     * setPrice is suppressed.
     */
    private boolean isGoodsLocation = false;
    /**
     * Goods id compared with equals against each item's id while location mode is on.
     */
    private String goodsLocationGoodsId = "";

    //排序回调
    public interface SortCallback {
        /**
         * convert treats a return value of 0 as the sort under which top items get the gray
         * background; any other value gives them white.
         */
        int getSort();
    }

    /**
     * May be null; convert then gives top items the white background.
     */
    private final SortCallback mSortCallback;

    /**
     * Image and video rows share one layout and differ only in binding. Each item's type must
     * equal one of the registered keys for the base adapter to find a layout.
     */
    public HomeFragmentAdapter(List<MultiItemEntity> data, boolean isGoodsLocation, SortCallback callback) {
        super(data);
        this.isGoodsLocation = isGoodsLocation;
        addItemType(TYPE_LEVEL_0_TYPE_IMAGE, R.layout.item_home_fragment_image);
        addItemType(TYPE_LEVEL_0_TYPE_VIDEO, R.layout.item_home_fragment_image);
        addItemType(TYPE_LEVEL_0_TYPE_TEXT, R.layout.item_home_fragment_text);
        addItemType(TYPE_LEVEL_0_TYPE_SINGLE, R.layout.item_home_single_combine);
        addItemType(TYPE_LEVEL_0_TYPE_LINK, R.layout.item_home_fragment_link);
        addItemType(TYPE_LEVEL_0_TYPE_SEARCH, R.layout.item_home_fragment_search);
        mSortCallback = callback;
    }

    /**
     * Same as the main constructor with goods-location mode off.
     */
    public HomeFragmentAdapter(List<MultiItemEntity> data, SortCallback callback) {
        this(data, false, callback);
    }

    /**
     * Stores the flag read by convert; it takes effect on the next bind, not on rows already
     * shown.
     */
    public void isSelectedSearchCondition(boolean isIt_IsSelectedSearchCondition) {
        mIsSelectedSearchCondition = isIt_IsSelectedSearchCondition;
    }

    /**
     * Sets the id of the row to highlight in location mode; it is also passed to every nested
     * HomeSourceAdapter created afterwards, so shown rows change only after a refresh.
     */
    public void setGoodsLocationGoodsId(String goodsId) {
        this.goodsLocationGoodsId = goodsId;
    }

    /**
     * Background rules run in a fixed order and the last match wins: top-item rule, then
     * search-condition override, then goods-location override. Example: a top item in category 0
     * with sort 0, no search text and location off gets _F8F9FA; the same item with the
     * search-condition flag set ends white. After the type-specific binder, every row but the
     * search bar gets the shared buttons from convertItemCommon.
     */
    @Override
    protected void convert(BaseViewHolder holder, MultiItemEntity item) {
        // Reset so that setPrice and the title check cannot act on the tag view of a previously
        // bound row.
        flTag = null;
        String time = PrefsUtils.loadPrefString(mContext, "time_type", "0");
        // An empty stored value maps to 0; any other value goes through Integer.parseInt, which
        // throws NumberFormatException unless it is a decimal integer.
        timeType = TextUtils.isEmpty(time) ? 0 : Integer.parseInt(time);

        // For categories other than 0 this block leaves the background untouched, so only the
        // later overrides set it.
        if (item instanceof GoodsListBean && category == 0) {
            GoodsListBean goodsListBean = (GoodsListBean) item;
            //置顶商品背景色
            if (goodsListBean.getIsTop() == 1) {
                if (mSortCallback != null && mSortCallback.getSort() == 0 && TextUtils.isEmpty(mSearchValue) && !isGoodsLocation) {
                    holder.itemView.setBackgroundResource(R.color._F8F9FA);
                } else {
                    holder.itemView.setBackgroundResource(R.color.white);
                }
            } else {
                holder.itemView.setBackgroundResource(R.color.white);
            }
        }
        if (mIsSelectedSearchCondition) {
            holder.itemView.setBackgroundResource(R.color.white);
        }

        //商品定位
        if (isGoodsLocation && item instanceof GoodsListBean) {
            // getGoods_id must be non-null here because equals is called on it.
            if (((GoodsListBean) item).getGoods_id().equals(goodsLocationGoodsId)) {
                holder.itemView.setBackgroundResource(R.color._F8F9FA);
            } else {
                holder.itemView.setBackgroundResource(R.color.white);
            }
        }
        // Dispatch on the registered view type; the search row only wires its picture-search
        // button for child clicks.
        switch (holder.getItemViewType()) {
            case TYPE_LEVEL_0_TYPE_IMAGE:
                convertImgListItem(holder, item);
                break;
            case TYPE_LEVEL_0_TYPE_VIDEO:
                convertVideoItem(holder, item);
                break;
            case TYPE_LEVEL_0_TYPE_TEXT:
                convertTextItem(holder, item);
                break;
            case TYPE_LEVEL_0_TYPE_SINGLE:
                convertSingleImgItem(holder, item);
                break;
            case TYPE_LEVEL_0_TYPE_LINK:
                convertLinkItem(holder, item);
                break;
            case TYPE_LEVEL_0_TYPE_SEARCH:
                holder.addOnClickListener(R.id.tv_search_pic);
                break;
            default:
                break;
        }
        // The search bar has none of the shared goods views, so it skips the common bindings.
        if (holder.getItemViewType() != TYPE_LEVEL_0_TYPE_SEARCH) {
            convertItemCommon(holder, item);
        }
    }

    /**
     * Binds an image goods row. Items with sources are handed to convertSourceItem; otherwise the
     * row shows title, up to four grid images, tags, share time and price, then trims the title to
     * one or two lines based on what else is visible. Remarks are bound in both cases.
     */
    private void convertImgListItem(BaseViewHolder helper, MultiItemEntity item) {
        GoodsListBean datas = (GoodsListBean) item;
        //时间
        setTimeView(helper, datas);
        //设置列表视图
        if (datas.hasSource()) {
            convertSourceItem(helper, datas);
        } else {
            // 是否展示source列表
            setSourceVisible(helper, false);
            // setGone(id, true) makes a view VISIBLE and false makes it GONE, so the bottom
            // divider is hidden here.
            helper.setGone(R.id.item_line_bottom, false);

            TextView title = helper.getView(R.id.title_home_fragment);
            //前面的标题拼接
            setTitle(datas, false, title);

            //隐藏标题view
            title.setVisibility(title.getText().length() > 0 ? View.VISIBLE : View.GONE);

            List<String> imgPaths = null;
            int imgCount = 0;
            if (datas.getImgs() != null && datas.getImgs().size() > 0) {
                imgPaths = datas.getImgs();
                imgCount = datas.getImgs().size();
                // 有空地址或本地缓存图片地址时，使用原图地址
                for (int i = 0; i < datas.getImgs().size(); i++) {
                    String url = datas.getImgs().get(i);
                    if (TextUtils.isEmpty(url) || url.startsWith("http://local")) {
                        imgPaths = datas.getImgsSrc();
                        break;
                    }
                }
            } else if (datas.getImgsSrc() != null) {
                // With no getImgs entries, imgCount stays 0, so the whole getImgsSrc list is
                // passed without the four-image cap.
                imgPaths = datas.getImgsSrc();
            }
            NineGridlayout iv = helper.getView(R.id.icon_home_fragment);
            iv.setMode(1);
            // The grid receives at most four paths: seven images give a list of indexes 0 to 3,
            // passed together with the video thumbnail.
            if (imgCount > 4) {
                List<String> imgs = new ArrayList<>();
                for (int i = 0; i < 4; i++) {
                    imgs.add(imgPaths.get(i));
                }
                iv.setImagesData(datas.getVideoThumbImg(), imgs);
            } else {
                iv.setImagesData(datas.getVideoThumbImg(), imgPaths);
            }

            // Registers the grid container for the base adapter's item-child click callback.
            helper.addOnClickListener(R.id.fl_nine_grid_layout);

            //标签
            setActiveTags(helper, datas);
            //转发时间
            setShareTime(helper, datas);
            //价格和佣金
            setPrice(helper, datas);

            // The title gets one line when the price row is visible and either the tag row or the
            // time label is visible, otherwise two. It relies on setActiveTags and setPrice having
            // just run, because it reads the visibility they set and setPrice may have hidden the
            // tag row.
            if (helper.getView(R.id.rl_price).getVisibility() == View.VISIBLE
                    && ((flTag != null && flTag.getVisibility() == View.VISIBLE) || helper.getView(R.id.time_home_fragment).getVisibility() == View.VISIBLE)) {
                title.setMaxLines(1);
            } else {
                title.setMaxLines(2);
            }
        }
        //备注
        setShowRemarkView(helper, datas);
    }


    /**
     * 刷新adapter
     */
    public final void setNotifyDataSetChanged() {
        // Full refresh with any exception printed and swallowed, so callers never see a failure
        // from the notify call.
        try {
            super.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * item变化
     */
    public final void setNotifyItemChanged(int position) {
        // Notifies one row as a range of size 1; if that throws, it falls back to a full refresh
        // through setNotifyDataSetChanged.
        try {
            super.notifyItemRangeChanged(position, 1);
        } catch (Exception e) {
            e.printStackTrace();
            setNotifyDataSetChanged();
        }
    }

    /**
     * item变化
     */
    public final void setNotifyItemChanged(int position, Object payload) {
        // Same as the single-position form but forwards payload for a partial bind; on failure the
        // payload is dropped and a full refresh runs instead.
        try {
            super.notifyItemRangeChanged(position, 1, payload);
        } catch (Exception e) {
            e.printStackTrace();
            setNotifyDataSetChanged();
        }
    }

    /**
     * item 变化区间
     */
    public final void setNotifyItemRangeChanged(int positionStart, int itemCount) {
        // Range refresh of itemCount rows from positionStart, falling back to a full refresh if
        // the notify throws.
        try {
            super.notifyItemRangeChanged(positionStart, itemCount);
        } catch (Exception e) {
            e.printStackTrace();
            setNotifyDataSetChanged();
        }
    }

    /**
     * Binds a video goods row like an image row, with these differences: only the first URL
     * decides between getImgs and getImgsSrc, the list is not capped at four, no video thumbnail
     * is passed, and the play button is shown.
     */
    private void convertVideoItem(BaseViewHolder helper, MultiItemEntity item) {
        GoodsListBean datas = (GoodsListBean) item;
        //时间
        setTimeView(helper, datas);
        //设置列表视图
        if (datas.hasSource()) {
            convertSourceItem(helper, datas);
        } else {
            // 是否展示source列表
            setSourceVisible(helper, false);
            helper.setGone(R.id.item_line_bottom, false);
            TextView title = helper.getView(R.id.title_home_fragment);
            //前面的标题拼接
            setTitle(datas, false, title);

            //隐藏标题view
            title.setVisibility(title.getText().length() > 0 ? View.VISIBLE : View.GONE);

            List<String> imgPaths = null;
            if (datas.getImgs() != null && datas.getImgs().size() > 0) {
                String url = datas.getImgs().get(0);
                if (TextUtils.isEmpty(url) || url.startsWith("http://local")) {
                    imgPaths = datas.getImgsSrc();
                } else {
                    imgPaths = datas.getImgs();
                }
            } else if (datas.getImgsSrc() != null) {
                imgPaths = datas.getImgsSrc();
            }
            NineGridlayout iv = helper.getView(R.id.icon_home_fragment);
            iv.setMode(1);
            iv.setImagesData(imgPaths);
            //显示视频播放按钮
            helper.setGone(R.id.iv_play_video, true);

            helper.addOnClickListener(R.id.fl_nine_grid_layout);

            //标签
            setActiveTags(helper, datas);
            //转发时间
            setShareTime(helper, datas);
            //价格和佣金
            setPrice(helper, datas);

            // Same one-or-two line title rule as the image row, reading the visibility set by
            // setActiveTags and setPrice.
            if (helper.getView(R.id.rl_price).getVisibility() == View.VISIBLE
                    && ((flTag != null && flTag.getVisibility() == View.VISIBLE) || helper.getView(R.id.time_home_fragment).getVisibility() == View.VISIBLE)) {
                title.setMaxLines(1);
            } else {
                title.setMaxLines(2);
            }
        }
        //备注
        setShowRemarkView(helper, datas);
    }

    /**
     * Binds a text row. Source items delegate to convertSourceItem and then bind remarks; plain
     * text rows put the private icon into the title when getPersonal is 1 and hide the remark,
     * attribute and red-dot views a recycled view may still show.
     */
    private void convertTextItem(BaseViewHolder helper, MultiItemEntity item) {
        GoodsListBean datas = (GoodsListBean) item;
        //时间
        setTimeView(helper, datas);
        //设置列表视图
        if (datas.hasSource()) {
            convertSourceItem(helper, datas);
            //备注
            setShowRemarkView(helper, datas);
        } else {
            // 是否展示source列表
            setSourceVisible(helper, false);
            //前面的标题拼接 私密标签
            TextView tvTitle = helper.getView(R.id.title_home_fragment);
            // The private label is drawn as an inline title icon here, unlike other types where
            // convertItemCommon toggles the separate iv_private view.
            setTitle(datas, datas.getPersonal() == 1, tvTitle);
            helper.setGone(R.id.item_line_bottom, false);

            // 隐藏视图进行复用
            //ll_remark ll_attribute 备注和点击链接有冲突 隐藏
            helper.setGone(R.id.ll_remark, false);
            helper.setGone(R.id.ll_attribute, false);
            helper.setGone(R.id.tv_first_do_distribution, false);
        }
    }

    /**
     * Binds a combined row of up to three thumbnails: the item's own first image and the first
     * image of getGoodsListBean1 and getGoodsListBean2. Slots two and three are reset to INVISIBLE
     * on each bind, so a recycled view keeps their space but shows them only when a companion item
     * is present; all three slots are registered for child clicks.
     */
    private void convertSingleImgItem(BaseViewHolder helper, MultiItemEntity item) {
        GoodsListBean datas = (GoodsListBean) item;
        //时间
        setTimeView(helper, datas);
        ImageView ivPrivateFlag = helper.getView(R.id.iv_private);
        ImageView ivCombine1 = helper.getView(R.id.iv_home_combine_1);
        ImageView ivCombine2 = helper.getView(R.id.iv_home_combine_2);
        ImageView ivCombine3 = helper.getView(R.id.iv_home_combine_3);
        ivCombine2.setVisibility(View.INVISIBLE);
        ivCombine3.setVisibility(View.INVISIBLE);
        helper.addOnClickListener(R.id.iv_home_combine_1);
        helper.addOnClickListener(R.id.iv_home_combine_2);
        helper.addOnClickListener(R.id.iv_home_combine_3);

        // Same first-URL rule as the video row; imgPaths must be non-null with at least one entry
        // because index 0 is loaded below without a check.
        List<String> imgPaths = null;
        if (datas.getImgs() != null && datas.getImgs().size() > 0) {
            String url = datas.getImgs().get(0);
            if (TextUtils.isEmpty(url) || url.startsWith("http://local")) {
                imgPaths = datas.getImgsSrc();
            } else {
                imgPaths = datas.getImgs();
            }
        } else if (datas.getImgsSrc() != null) {
            imgPaths = datas.getImgsSrc();
        }
        // CenterCrop runs before RoundedCorners, so the 4dp corners are cut from the bitmap
        // already cropped to the view's size.
        Glide.with(mContext)
                .load(imgPaths.get(0))
                .placeholder(R.drawable.ic_home_placeholder)
                .transform(new CenterCrop(), new RoundedCorners(ScreenUtils.dip2px(mContext, 4)))
                .into(ivCombine1);
        //是否设置显示私密标签
        ivPrivateFlag.setVisibility(datas.getPersonal() == 1 ? View.VISIBLE : View.GONE);

        //二图
        if (datas.getGoodsListBean1() != null) {
            ivCombine2.setVisibility(View.VISIBLE);
            if (datas.getGoodsListBean1().getImgs().get(0).startsWith("http://local")) {
                Glide.with(mContext)
                        .load(datas.getGoodsListBean1().getImgsSrc().get(0))
                        .placeholder(R.drawable.ic_home_placeholder)
                        .transform(new CenterCrop(), new RoundedCorners(ScreenUtils.dip2px(mContext, 4)))
                        .into(ivCombine2);
            } else {
                Glide.with(mContext)
                        .load(datas.getGoodsListBean1().getImgs().get(0))
                        .placeholder(R.drawable.ic_home_placeholder)
                        .transform(new CenterCrop(), new RoundedCorners(ScreenUtils.dip2px(mContext, 4)))
                        .into(ivCombine2);
            }
        }
        //三图
        if (datas.getGoodsListBean2() != null) {
            ivCombine3.setVisibility(View.VISIBLE);
            if (datas.getGoodsListBean2().getImgs().get(0).startsWith("http://local")) {
                Glide.with(mContext)
                        .load(datas.getGoodsListBean2().getImgsSrc().get(0))
                        .transform(new CenterCrop(), new RoundedCorners(ScreenUtils.dip2px(mContext, 4)))
                        .into(ivCombine3);
            } else {
                Glide.with(mContext)
                        .load(datas.getGoodsListBean2().getImgs().get(0))
                        .transform(new CenterCrop(), new RoundedCorners(ScreenUtils.dip2px(mContext, 4)))
                        .into(ivCombine3);
            }
        }
    }

    /**
     * Binds a link row. The title is colored with RemarkStyleHelper.setSearchTextColor instead of
     * setTitle, so link titles get search highlighting but no label icons; the description shows
     * getHref_title.
     */
    private void convertLinkItem(BaseViewHolder helper, MultiItemEntity item) {
        GoodsListBean datas = (GoodsListBean) item;
        //时间
        setTimeView(helper, datas);
        if (TextUtils.isEmpty(datas.getTitle())) {
            helper.setGone(R.id.title_home_fragment, false);
        } else {
            helper.setGone(R.id.title_home_fragment, true);
            TextView tvTitle = helper.getView(R.id.title_home_fragment);
            RemarkStyleHelper.setSearchTextColor(tvTitle, datas.getTitle(), mSearchValue);
        }
        ImageView ivLink = helper.getView(R.id.iv_link);

        if (datas.getImgs() != null && datas.getImgs().size() > 0) {
            String imgUrl = datas.getImgs().get(0);
            // Only the first image is used, loaded with a 4dp corner radius and ic_link passed as
            // the drawable argument; with no images the loader is not called.
            ImageLoader.getInstance().displayRoundImage(mContext, imgUrl, ivLink, R.drawable.ic_link, CommonUtils.dip2px(mContext, 4));
        }

        //转发时间
        setShareTime(helper, datas);

        helper.setText(R.id.desc, datas.getHref_title());
    }

    /**
     * Turns the item's goods sources into rows of a nested HomeSourceAdapter. Single-image sources
     * without a title merge into runs of at most three (SingleGoodsSource type 1), other media
     * sources become type 2 and text-only sources type 0. When folding applies, the first row
     * stays and the rest are flattened into one type 3 block. The nested adapter's callbacks
     * refresh this row, refresh all rows or open the big-image viewer at a computed frame index.
     */
    private void convertSourceItem(BaseViewHolder helper, GoodsListBean item) {
        //商品源列表
        setSourceVisible(helper, true);
        // sourceList holds the display rows in source order, and colllectionList is the open run
        // of mergeable single images.
        List<MultiItemEntity> sourceList = new ArrayList<>();
        List<GoodsSource> colllectionList = new ArrayList<>();
        boolean isMedia = false;
        // Trace for sources image, image, image, image, text: the first three collect, the fourth
        // flushes them as one block and starts a new run, then the text source flushes that run of
        // one and is added as type 0, giving three rows.
        for (int i = 0; i < item.getSourceList().size(); i++) {
            GoodsSource sourceItem = item.getSourceList().get(i);
            //有媒体资源
            if (sourceItem.getMedias() != null && sourceItem.getMedias().size() > 0) {
                //只有一张图片 且商品源描述为空
                if (TextUtils.isEmpty(sourceItem.getTitle()) && sourceItem.getMedias().size() == 1 && sourceItem.getMedias().get(0).getType().equals("IMAGE")) {
                    // A run is flushed before the fourth entry is added, which caps each merged
                    // block at three images.
                    if (colllectionList.size() >= 3) {
                        //添加到列表
                        //item合并的小模块
                        colllectionList = addSingleGoodsSource(sourceList, colllectionList);
                    }
                    //待合并的小模块
                    colllectionList.add(sourceItem);
                    //最后一个
                    if (i == item.getSourceList().size() - 1) {
                        // The last source closes any open run, so no collected source is left out
                        // of sourceList.
                        colllectionList = addSingleGoodsSource(sourceList, colllectionList);
                    }
                    isMedia = true;
                } else {
                    //单独模块合并
                    if (colllectionList.size() > 0) {
                        // A source that cannot be merged ends the current run first, which keeps
                        // rows in source order.
                        colllectionList = addSingleGoodsSource(sourceList, colllectionList);
                    }
                    sourceItem.setItemType(2);
                    sourceList.add(sourceItem);
                    isMedia = true;
                }
            } else {
                //添加完了图片 不会再有二图 所以可以这样
                //单独模块合并
                if (colllectionList.size() > 0) {
                    colllectionList = addSingleGoodsSource(sourceList, colllectionList);
                }

                sourceItem.setItemType(0);
                sourceList.add(sourceItem);
            }
        }

        // The expand flag is read from app-level preferences on every bind, so changing it affects
        // rows only as they rebind.
        String flag = PrefsUtils.loadPrefString(WgApp.app.getApp(), "js_expand_shop_source", "0");
        //未设置或为0时折叠展示，商品定位时也折叠
        boolean isFold = TextUtils.isEmpty(flag) || flag.equals("0") || isGoodsLocation;
        //折叠展示：第一行+其余合并为一个模块
        List<MultiItemEntity> goodList = new ArrayList<>();
        // Folding keeps sourceList.get(0) and merges everything after it into one
        // SingleGoodsSource of type 3. With the three rows from the trace above, the folded list
        // is the three-image block plus one block holding the fourth image and the text source.
        // When the item's isShowSourceList is set, or there is at most one row, every row is
        // shown.
        if (isFold && !item.isShowSourceList && sourceList.size() > 1) {
            //默认显示第一行
            goodList.add(sourceList.get(0));
            //折叠的item源合并
            List<GoodsSource> foldList = new ArrayList<>();
            for (int i = 1; i < sourceList.size(); i++) {
                if (sourceList.get(i) instanceof SingleGoodsSource) {
                    foldList.addAll(((SingleGoodsSource) sourceList.get(i)).getSourceList());
                } else if (sourceList.get(i) instanceof GoodsSource) {
                    foldList.add((GoodsSource) sourceList.get(i));
                }
            }
            if (foldList.size() > 0) {
                goodList.add(new SingleGoodsSource(foldList, 3));
            }
        } else {
            //只显示所有
            goodList.addAll(sourceList);
        }

        // Uses the last raw source, so getSourceList must be non-empty. The bottom divider is
        // hidden when folding applies or the last source has media, and shown only for an unfolded
        // list that ends in a text-only source.
        GoodsSource lastSource = item.getSourceList().get(item.getSourceList().size() - 1);
        //底部分割线
        if ((isFold && !item.isShowSourceList && sourceList.size() > 1) || (lastSource.getMedias() != null && lastSource.getMedias().size() != 0)) {
            helper.setGone(R.id.item_line_bottom, false);
        } else {
            helper.setGone(R.id.item_line_bottom, true);
        }

        // A new nested adapter and layout manager are created on every bind, so state that must
        // survive rebinding is kept on the item beans.
        HomeSourceAdapter homeSourceAdapter = new HomeSourceAdapter(goodList, mTopController, isGoodsLocation, goodsLocationGoodsId);

        // Same top-marker rule as setActiveTags: category 0, a top item, and no active search
        // selection.
        if (category == 0 && item.getIsTop() == 1 && (mSelectionBean == null || !mSelectionBean.isHasSelection())) {
            homeSourceAdapter.setIsTop(true);
        } else {
            homeSourceAdapter.setIsTop(false);
        }

        homeSourceAdapter.setSearchValue(mSelectionBean);
        homeSourceAdapter.setGoodsBean(item);
        RecyclerView recyclerView = helper.getView(R.id.rv_source);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(homeSourceAdapter);
        // Any nested row click opens the parent item's detail, not the tapped source.
        homeSourceAdapter.setOnItemClickListener((adapter1, view, position) -> {
            if (mTopController != null) {
                mTopController.toDetail(item);
            }
        });
        homeSourceAdapter.setSourceClickListener(new HomeSourceAdapter.OnHomeSourceClickListener() {

            @Override
            public void onNotifyChanged() {
                // The NodeConfig switch chooses between a guarded refresh of this row, which falls
                // back to a full refresh if notify throws, and a plain notifyItemChanged.
                if (NodeConfig.crashFixVersion1()) {
                    try {
                        notifyItemChanged(helper.getAdapterPosition());
                    } catch (Exception e) {
                        e.printStackTrace();
                        setNotifyDataSetChanged();
                    }
                } else {
                    notifyItemChanged(helper.getAdapterPosition());
                }
            }

            @Override
            public void onAllNotifyChanged() {
                if (mTopController != null) {
                    mTopController.allNotifyFormatChanged(
                    );
                }
            }

            // When the list is folded and not expanded, the frame index stays 0; otherwise it
            // counts the frames before the tapped row. A GoodsSource adds its media count and a
            // SingleGoodsSource adds one per merged source. Example: rows with 2 media, a 3-image
            // block, a text source, then the tapped row at position 3 give 2 + 3 + 0 = 5. The item
            // index passed up excludes header rows.
            @Override
            public void onShowBigImage(int position, View root) {
                if (mTopController == null) return;
                // 未折叠时，需要计算大图的起始位置
                int currentFramePosition = 0;
                if (!isFold || item.isShowSourceList) {
                    for (int i = 0; i < position; i++) {
                        int count = 0;
                        if (goodList.get(i) instanceof GoodsSource) {
                            GoodsSource temp = (GoodsSource) goodList.get(i);
                            if (temp.getMedias() != null && temp.getMedias().size() > 0) {
                                count = temp.getMedias().size();
                            }
                        } else if (goodList.get(i) instanceof SingleGoodsSource) {
                            SingleGoodsSource singleGoodsSource = (SingleGoodsSource) goodList.get(i);
                            count = singleGoodsSource.getSourceList().size();
                        }
                        currentFramePosition += count;
                    }
                }
                // 显示大图
                mTopController.onShowBigImage(helper.getAdapterPosition() - getHeaderLayoutCount(), currentFramePosition, root);
            }
        });

        //操作按钮
        convertBottomBtn(helper, item, isMedia);
    }

    /**
     * Wraps the collected run as a type 1 SingleGoodsSource, appends it, and returns a new empty
     * list. The caller must keep using the returned list, because the old one now belongs to the
     * wrapper and must not be reused or cleared.
     */
    private List<GoodsSource> addSingleGoodsSource(List<MultiItemEntity> sourceList, List<GoodsSource> colllectionList) {
        sourceList.add(new SingleGoodsSource(colllectionList, 1));
        //创建一个新的
        colllectionList = new ArrayList<>();
        return colllectionList;
    }

    /**
     * 配置图片与商品源列表隐藏视图
     */
    private void setSourceVisible(BaseViewHolder helper, boolean isSource) {
        helper.setGone(R.id.rl_goods, !isSource);
        helper.setGone(R.id.rv_source, isSource);
        helper.setGone(R.id.ll_bottom_function, isSource);
        helper.setVisible(R.id.view_line, isSource);
        helper.setGone(R.id.iv_first_do_distribution, isSource);

    }

    /**
     * 操作按钮
     */
    private void convertBottomBtn(BaseViewHolder helper, GoodsListBean item, boolean isMedia) {
        // Fills the bottom bar of a source row: share label and background, share time with
        // status, first-distribution red dot, and which action buttons show.
        LinearLayout llShare = helper.getView(R.id.ll_bottom_share);
        TextView tvShare = helper.getView(R.id.tv_bottom_share);
        TextView tvShareTime = helper.getView(R.id.share_time);
        setShareBtn(tvShare, item, true);

        // The share area uses the button selector when the cart button is shown and a transparent
        // selector otherwise.
        llShare.setBackground(item.isShowAddCart() ? mContext.getResources().getDrawable(R.drawable.share_btn_selector) : mContext.getResources().getDrawable(R.drawable.share_lay_selector_trans));
        //转发时间
        String shareTime = timeType == 0 ? item.getShare_time() : item.getOld_share_time();
        // Here a non-zero timeType uses old_share_time directly, without the emptiness check that
        // setShareTime applies.
        DistributionDataHelper.setShareTimeWithStatus(shareTime, item.isIs_my_album(), item.isIs_added(), item.isMyItemDistributionAgentMark(), tvShareTime);
        ImageView ivFirstDoDistribution = helper.getView(R.id.iv_first_do_distribution);
        ivFirstDoDistribution.setVisibility(View.GONE);
        // The red dot shows only until the APP_FIRST_SHARE_DISTRIBUTION_TAG preference is set, and
        // only for distribution role type 1.
        if (!PrefsUtils.loadPrefBoolean(mContext, Constants.APP_FIRST_SHARE_DISTRIBUTION_TAG, false)) {
            int roleType = DistributionRoleData.getDistributionRoleStatus(item.getDistributionConfig() != null, item.isIs_my_album(), item.isDistributionAgentMark());
            //设置小红点
            if (roleType == DistributionRoleData.ROLE_TYPE_1) {
                ivFirstDoDistribution.setVisibility(View.VISIBLE);
            }
        }
        //置顶
        helper.setText(R.id.tv_bottom_top, item.getIsTop() == 1 ? "取顶" : "置顶");
        helper.setGone(R.id.tv_bottom_top, false);
        //删除
        helper.setGone(R.id.tv_bottom_delete, item.isIs_my_album());
        //下载
        helper.setGone(R.id.tv_bottom_download, isMedia);
        //刷新
        helper.setGone(R.id.tv_bottom_refresh, item.isIs_my_album());
        //购物车
        helper.setGone(R.id.iv_bottom_add_cart, item.isShowAddCart());

        // The divider beside the share area follows the cart button's visibility. The top button's
        // text is set above, but the button itself is always hidden.
        helper.setGone(R.id.view_share_line, item.isShowAddCart());

        // Child clicks and the share long-press are forwarded through the base adapter's
        // item-child listeners.
        helper.addOnClickListener(R.id.tv_bottom_delete);
        helper.addOnClickListener(R.id.tv_bottom_download);
        helper.addOnClickListener(R.id.tv_bottom_refresh);
        helper.addOnClickListener(R.id.tv_bottom_top);
        helper.addOnClickListener(R.id.tv_bottom_edit);
        helper.addOnClickListener(R.id.ll_share);
        helper.addOnClickListener(R.id.iv_bottom_add_cart);
        helper.addOnClickListener(R.id.ll_bottom_share);
        helper.addOnLongClickListener(R.id.ll_bottom_share);
        //设置点击事件
        ViewClickEffect.setAlphaChange(helper.getView(R.id.tv_bottom_delete), helper.getView(R.id.tv_bottom_download), helper.getView(R.id.tv_bottom_refresh), helper.getView(R.id.tv_bottom_edit));
    }

    /**
     * 设置标题
     *
     * @param item             商品数据
     * @param setPersonalFlag  是否设置私密标签
     * @param textViewDesc     标题
     */
    private void setTitle(GoodsListBean item, boolean setPersonalFlag, TextView textViewDesc) {
        // Builds the title as a spannable: each label icon is one space replaced by an image span
        // through HomeUtils.toSetImage, and personalLable counts those prefix characters. At most
        // one of the group-buy or seckill icons is added, group-buy winning when the campaign
        // price is above 0. Example: private flag plus group-buy gives two prefix characters, so
        // for title "red dress" and search "dress" (index 4) the highlight covers 6 to 11.
        String title = !TextUtils.isEmpty(item.getTitle()) ? item.getTitle() : "";


        SpannableStringBuilder spannable = new SpannableStringBuilder();
        int personalLable = 0;
        if (setPersonalFlag) {
            personalLable = 1;
            spannable.append(" ");
            // 私密标签
            HomeUtils.toSetImage(mContext, R.drawable.ic_private_gray_14, 0, personalLable, spannable);
        }

        if (item.getCommodityCampaign() != null && item.getCommodityCampaign().getPrice() > 0) {
            spannable.append(" ");
            //添加拼团标签
            HomeUtils.toSetImage(mContext, R.drawable.ic_title_pt_icon, personalLable, personalLable + 1, spannable);
            personalLable = personalLable + 1;
        } else if (item.getPriceActivity().size() > 0) {
            for (int i = 0; i < item.getPriceActivity().size(); i++) {
                if (item.getPriceActivity().get(i).activityType == 102) {
                    spannable.append(" ");
                    //添加秒杀标签
                    HomeUtils.toSetImage(mContext, R.drawable.ic_seckill_title, personalLable, personalLable + 1, spannable);
                    personalLable = personalLable + 1;
                    break;
                }
            }
        }

        spannable.append(title);

        //搜索高亮，标题前有标签图片时需要偏移
        if (!TextUtils.isEmpty(mSearchValue) && !TextUtils.isEmpty(item.getTitle())) {
            // Only the first occurrence of the search text is highlighted, shifted by the number
            // of prefixed icons.
            int index = item.getTitle().indexOf(mSearchValue);
            if (index >= 0) {
                int start = index + personalLable;
                spannable.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color._49C167)),
                        start, mSearchValue.length() + start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        textViewDesc.setText(spannable);
    }

    /**
     * 转发时间
     */
    private void setShareTime(BaseViewHolder helper, GoodsListBean item) {
        // Prefers old_share_time when timeType is non-zero and that value is non-empty, otherwise
        // share_time; the helper also gets forwardTime and the ownership flags to render the
        // status text.
        String shareTime = timeType != 0 && !TextUtils.isEmpty(item.getOld_share_time()) ? item.getOld_share_time() : item.getShare_time();
        TextView timeHomeFragment = (TextView) helper.getView(R.id.time_home_fragment);


        DistributionDataHelper.setShareTimeWithStatus(shareTime, item.forwardTime, item.isIs_my_album(), item.isIs_added(), item.isMyItemDistributionAgentMark(), timeHomeFragment);

        helper.addOnClickListener(R.id.time_home_fragment);
    }

    /**
     * 价格和佣金
     */
    private void setPrice(BaseViewHolder helper, GoodsListBean item) {
        RelativeLayout rlPrice = (RelativeLayout) helper.getView(R.id.rl_price);
        TextView tvPrice = (TextView) helper.getView(R.id.tv_price);
        LinearLayout llCommission = (LinearLayout) helper.getView(R.id.ll_commission);
        TextView tvCommissionType = (TextView) helper.getView(R.id.tv_commission_type);
        TextView tvCommission = (TextView) helper.getView(R.id.tv_commission);
        ImageView ivFirstDoDistribution = helper.getView(R.id.tv_first_do_distribution);
        // The red dot and commission row start as GONE so recycled views do not keep them; the
        // role checks below turn them back on.
        ivFirstDoDistribution.setVisibility(View.GONE);
        llCommission.setVisibility(View.GONE);

        /**
         * 设置价格
         */
        if (rlPrice != null) {
            rlPrice.setVisibility(View.GONE);
            // A VIP price replaces the main price text only when getMainPrice is non-null, and a
            // null main price hides the price row even if a VIP price exists. VIP prices go
            // through the StringUtil split helpers on "~" so a range is formatted in parts.
            String priceStr = getVipPrice(item);
            SpannableString mainPrice = item.getMainPrice();
            if (mainPrice != null) {
                rlPrice.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(priceStr)) {
                    tvPrice.setText(StringUtil.splitGetRelativeSizeSpan(StringUtil.splitGetW(priceStr, "~"), "~"));
                } else {
                    tvPrice.setText(mainPrice);
                }
            }else {
                rlPrice.setVisibility(View.GONE);
            }
        }


        // Commission starts from the optimal price bean's priceType; an optimaActivityPriceType of
        // 101 recomputes it with 101, and 102 clears it, so no commission row shows for 102.
        int helpSale = 0;
        String commissionStr = "";
        GoodsListBean.PriceArrBean optimal = item.getPriceBean();
        if (optimal != null) {
            helpSale = optimal.priceType;
            commissionStr = item.getHelpPriceStr(helpSale, true);
        }

        if (item.optimaActivityPriceType == 101) {
            commissionStr = item.getHelpPriceStr(item.optimaActivityPriceType, true);
        } else if (item.optimaActivityPriceType == 102) {
            commissionStr = "";
        }

        tvCommissionType.setText(item.getHelpSaleStr());
        tvCommission.setText(commissionStr);

        // Role type 1 may show the first-distribution red dot (until the preference is set, and
        // never in location mode). Role type 2 shows the commission row when its text is non-empty
        // and hides the tag row, which the title line-count check then sees. Any other role hides
        // the commission row.
        int roleType = DistributionRoleData.getDistributionRoleStatus(item.getDistributionConfig() != null, item.isIs_my_album(), item.isDistributionAgentMark());
        if (roleType == DistributionRoleData.ROLE_TYPE_1 || roleType == DistributionRoleData.ROLE_TYPE_2) {
            //设置小红点
            if (roleType == DistributionRoleData.ROLE_TYPE_1 && !PrefsUtils.loadPrefBoolean(mContext, Constants.APP_FIRST_SHARE_DISTRIBUTION_TAG, false) && !isGoodsLocation) {
                ivFirstDoDistribution.setVisibility(View.VISIBLE);
            }
            if (roleType == DistributionRoleData.ROLE_TYPE_2) {
                llCommission.setVisibility(TextUtils.isEmpty(commissionStr) ? View.GONE : View.VISIBLE);
                //如果有分销价格，隐藏标签控件
                if (flTag != null) {
                    flTag.setVisibility(View.GONE);
                }
            } else {
                llCommission.setVisibility(View.GONE);
            }
        } else {
            llCommission.setVisibility(View.GONE);
        }
    }

    /**
     * 获取会员价
     */
    private String getVipPrice(GoodsListBean item) {
        // Returns the first VIP card price whose type equals optimaActivityPriceType, or an empty
        // string when the list is null, empty or has no match.
        if (item.getVipCardPriceInfoList() != null && item.getVipCardPriceInfoList().size() > 0) {
            for (int i = 0; i < item.getVipCardPriceInfoList().size(); i++) {
                VipCardPriceBean bean = item.getVipCardPriceInfoList().get(i);
                if (item.optimaActivityPriceType == bean.getVipCardPriceType()) {
                    return bean.getVipCardPrice();
                }
            }
        }
        return "";
    }

    /**
     * Registers shared child clicks, then for image, video, link and text rows sets the private
     * icon, download, top, delete, refresh, cart and share views. Combined thumbnail rows and
     * items that are not GoodsListBean stop after the click registration.
     */
    private void convertItemCommon(BaseViewHolder helper, MultiItemEntity item) {
        // Link rows do not register the title, so a title tap there is not forwarded as a child
        // click.
        if (helper.getItemViewType() != TYPE_LEVEL_0_TYPE_LINK) {
            helper.addOnClickListener(R.id.title_home_fragment);
            helper.addOnLongClickListener(R.id.title_home_fragment);
        }
        helper.addOnClickListener(R.id.delete_home_fragment);
        helper.addOnClickListener(R.id.download_home_fragment);
        helper.addOnClickListener(R.id.refresh_home_fragment);
        helper.addOnClickListener(R.id.top_home_fragment);
        helper.addOnClickListener(R.id.edit_home_fragment);
        helper.addOnClickListener(R.id.gouwuche);
        helper.addOnClickListener(R.id.share_home_fragment);
        helper.addOnLongClickListener(R.id.share_home_fragment);

        if (!(item instanceof GoodsListBean)) return;
        GoodsListBean item1 = (GoodsListBean) item;
        if (helper.getItemViewType() != TYPE_LEVEL_0_TYPE_IMAGE && helper.getItemViewType() != TYPE_LEVEL_0_TYPE_VIDEO
                && helper.getItemViewType() != TYPE_LEVEL_0_TYPE_LINK
                && helper.getItemViewType() != TYPE_LEVEL_0_TYPE_TEXT)
            return;

        // 私密标签
        if (helper.getItemViewType() != TYPE_LEVEL_0_TYPE_TEXT) {
            helper.setGone(R.id.iv_private, item1.getPersonal() == 1);
        }
        //下载
        if (helper.getItemViewType() != TYPE_LEVEL_0_TYPE_LINK) {
            // Download shows when there are source images or a video URL; link rows always hide
            // it.
            helper.setGone(R.id.download_home_fragment, (item1.getImgsSrc() != null && !item1.getImgsSrc().isEmpty()) || !TextUtils.isEmpty(item1.getVideoURL()));
        } else {
            helper.setGone(R.id.download_home_fragment, false);
        }
        //置顶
        helper.setText(R.id.top_home_fragment, item1.getIsTop() == 1 ? "取顶" : "置顶");
        // The top button text is updated but the button stays hidden.
        helper.setGone(R.id.top_home_fragment, false);

        //删除
        helper.setGone(R.id.delete_home_fragment, item1.isIs_my_album());

        //刷新
        helper.setGone(R.id.refresh_home_fragment, item1.isIs_my_album());

        //购物车
        helper.setGone(R.id.gouwuche, item1.isShowAddCart());

        //转发
        TextView tvShare = helper.getView(R.id.share_home_fragment);
        setShareBtn(tvShare, item1, false);

        //非文字类型且分类为0时，处理首个转发气泡
        if (helper.getItemViewType() != TYPE_LEVEL_0_TYPE_TEXT && category == 0) {
            // Only non-text rows in category 0 can show the forward bubble.
            showBubbleTip(tvShare, helper);
        }
    }

    private void showBubbleTip(TextView tvShare, BaseViewHolder helper) {
        // Only the row at adapter position 0 can carry the bubble; when a header occupies that
        // position, no goods row shows it.
        if (helper.getAdapterPosition() == 0) {
            PopNoticeItemBean shareBean = PopNoticeManager.popIsShow(PopNoticeManager.homePageForwardItem);

            boolean showTipBubbleBefore = PrefsUtils.loadPrefBoolean(mContext, "is_notice_pop_personal_alone", false);
            boolean showBubbleNow = PrefsUtils.loadPrefBoolean(mContext, "show_notice_pop_personal_alone", false);
            // Shows the bubble when a pop notice exists, the earlier tip has been seen
            // (is_notice_pop_personal_alone) and this bubble has not been used yet
            // (show_notice_pop_personal_alone). Tapping it hides it, performs the share button
            // click and saves the used flag so later binds skip it; the exposure is reported on
            // every bind that shows it.
            if (shareBean != null && showTipBubbleBefore && !showBubbleNow) {
                LinearLayout llShareBubble = ((LinearLayout) helper.getView(R.id.ll_share_pop_notice));
                llShareBubble.setVisibility(View.VISIBLE);
                TextView tvShareTip = helper.getView(R.id.tv_content);
                tvShareTip.setText(shareBean.getTipContent());
                llShareBubble.setOnClickListener(v -> {
                    Shadow.getService(ICommonService.class).toastGuideClick("单个转发（气泡）", "个人主页", shareBean.getTipContent());
                    llShareBubble.setVisibility(View.GONE);
                    tvShare.callOnClick();
                    PrefsUtils.savePrefBoolean(mContext, "show_notice_pop_personal_alone", true);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
                //曝光
                Shadow.getService(ICommonService.class).toastGuideShow("单个转发（气泡）", "个人主页", shareBean.getTipContent());
                //公共气泡上报
                SaStatisticUpload.showBubbleView(shareBean.getTipContent());

                // Records through PopNoticeManager that the share-button bubble is showing.
                PopNoticeManager.setPopNoticeShareBtnShowFlag(true);
            }
        }
    }

    /**
     * 设置转发按钮
     */
    private void setShareBtn(TextView tvShare, GoodsListBean item, boolean isNew) {
        //判断是否是分销用户，查看是否是帮卖/转发按钮
        int roleType = DistributionRoleData.getDistributionRoleStatus(item.getDistributionConfig() != null, item.isIs_my_album(), item.isDistributionAgentMark());
        // Role type 2 with a price array or campaign and non-empty rebate amounts gives "帮卖/转发";
        // otherwise the bottom bar gets "一键转发" and the common row "转发". Own-album items override
        // both: "批量分享" on the bottom bar while batch sharing is not closed, else "分享".
        boolean isHelpSaleRole = roleType == DistributionRoleData.ROLE_TYPE_2;
        boolean isCanShareBack = false;
        //有规格且有返现时，才走帮卖/转发
        if (item.getPriceArr() != null || item.getCommodityCampaign() != null) {
            if (item.getDistributionRebateAmounts() != null && !item.getDistributionRebateAmounts().isEmpty()) {
                isCanShareBack = true;
            }
        }
        //判断是否是帮卖/转发条件，查看
        if (isHelpSaleRole && isCanShareBack) {
            tvShare.setText("帮卖/转发");
        } else {
            tvShare.setText(isNew ? "一键转发" : "转发");
        }
        //批量分享
        if (item.isIs_my_album()) {
            boolean isShareSource = !PrefsUtils.loadPrefBoolean(WgApp.app.getApp(), "CLOSE_BATCH_SHARE_SOURCES", false);
            tvShare.setText(isNew && isShareSource ? "批量分享" : "分享");
        }
    }

    /**
     * 设置日期
     */
    private void setTimeView(BaseViewHolder helper, GoodsListBean item) {
        // A zero timestamp returns before any view is touched. Otherwise the absolute value is
        // formatted as yyyy-MM-dd and split on "-" into year, month and day.
        long timeStamp = item.getTime_stamp();
        if (timeStamp == 0) {
            return;
        }
        String time = Utils.getDateToString(Math.abs(timeStamp), "yyyy-MM-dd");
        String[] split = null;
        if (!TextUtils.isEmpty(time)) {
            split = time.split("-");
        }
        if (split == null || split.length == 0) {
            return;
        }

        TextView dateHomeFragment = (TextView) helper.getView(R.id.date_home_fragment);
        View rlTime = helper.getView(R.id.rl_time);
        View rlDate = helper.getView(R.id.rl_date);

        // The share-circle icon differs between own-album items and reposts.
        helper.setImageResource(R.id.iv_share_circle, item.isIs_my_album() ? R.drawable.ic_home_share_circle : R.drawable.ic_home_repost_circle);

        helper.addOnClickListener(R.id.rl_time);
        helper.addOnClickListener(R.id.rl_date);
        helper.addOnClickListener(R.id.iv_one_key_tuan);
        helper.addOnClickListener(R.id.iv_share_wx);
        helper.addOnClickListener(R.id.rl_share_circle);

        //批量分享tips
        helper.addOnClickListener(R.id.iv_batch_share_flag);

        // Defaults before the position rules: date flag hidden, while the year flag and both share
        // buttons are shown.
        helper.setGone(R.id.iv_date_flag, false);
        helper.setGone(R.id.iv_year_flag, true);
        helper.setGone(R.id.iv_share_wx, true);
        helper.setGone(R.id.rl_share_circle, true);
        // The NodeConfig switch picks between two helpers that collect items with the same page
        // time. The group button shows only when that list is non-empty, the item's shop id (which
        // must be non-null) equals the current user's shop, and the config allows the entry.
        List<GoodsListBean> temp = NodeConfig.crashFixVersion1() ? GoodsListDataHelper.getGoodsListBeanByPageTimeFixBug(getData(), item.getTime_stamp()) : GoodsListDataHelper.getGoodsListBeanByPageTime(getData(), item.getTime_stamp());
        //只展示自己店铺名下商品
        helper.setGone(R.id.iv_one_key_tuan, temp != null && !temp.isEmpty() && item.getShop_id().equals(WgUser.getUser().getShopId()) && NodeConfig.isShowShareOpenGroupEntry());
        //设置点击事件
        ViewClickEffect.setAlphaChange(helper.getView(R.id.iv_one_key_tuan), helper.getView(R.id.iv_share_wx), helper.getView(R.id.rl_share_circle));
        int isTop = item.getIsTop();
        long currentTime = System.currentTimeMillis();

        String currentDay = Utils.getDateToString(currentTime, "yyyy-MM-dd");
        // Yesterday is the date of the moment exactly 24 hours before now, in the same yyyy-MM-dd
        // format used for the comparisons.
        String yesterday = Utils.getDateToString(currentTime - 1000L * 60 * 60 * 24, "yyyy-MM-dd");

        // 防止刷新导致回收岂索引问题，重新获取
        int position = helper.getAdapterPosition();
        // 头部布局不显示时间
        if (position < getHeaderLayoutCount()) {
            // Positions below the header count are headers and hide the time block. The first data
            // row always shows it: a top item shown as top gets "置顶" at 18sp with the date parts
            // and share buttons hidden and rlDate's listener cleared; otherwise the date goes
            // through setTopTime.
            rlTime.setVisibility(View.GONE);
        } else if (position == getHeaderLayoutCount()) {
            rlTime.setVisibility(View.VISIBLE);
            // mTopController must be set here because isShowTop is called on it without a null
            // check.
            if (isTop == 1 && mTopController.isShowTop()) {
                helper.setText(R.id.date_home_fragment, "置顶");
                helper.setGone(R.id.month_home_fragment, false);
                helper.setGone(R.id.tv_year, false);
                helper.setGone(R.id.iv_date_flag, false);
                helper.setGone(R.id.iv_year_flag, false);
                helper.setGone(R.id.iv_one_key_tuan, false);
                helper.setGone(R.id.iv_share_wx, false);
                helper.setGone(R.id.rl_share_circle, false);
                dateHomeFragment.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                rlDate.setOnClickListener(null);
            } else {
                setTopTime(helper, time, split, currentDay, yesterday, dateHomeFragment, item, true);
            }

        } else {
            // 置顶商品不显示时间
            if (isTop == 1 && mTopController.isShowTop()) {
                rlTime.setVisibility(View.GONE);
            } else {
                // Index of the previous data item: with one header, position 5 is data index 4 and
                // compares with mData index 3.
                int itemPosition = position - getHeaderLayoutCount() - 1;
                // 防止在刷新后，position可能越界
                if (itemPosition < 0 || itemPosition >= mData.size()) {
                    // If the previous index falls outside mData, the block is shown without
                    // updating its text.
                    rlTime.setVisibility(View.VISIBLE);
                    return;
                }
                // The block is left unchanged when the previous item is not a goods row.
                if (!(mData.get(itemPosition) instanceof GoodsListBean)) {
                    return;
                }
                GoodsListBean previousItem = (GoodsListBean) mData.get(itemPosition);


                String previousTime = Utils.getDateToString(Math.abs(previousItem.getTime_stamp()), "yyyy-MM-dd");
                // Java's && binds tighter than ||, so the header shows when the previous date is
                // non-empty and differs, or when the previous item is a top item shown as top. Two
                // same-day items in a row hide the second header.
                if (!TextUtils.isEmpty(previousTime) && (!TextUtils.equals(time, previousTime)) || (previousItem.getIsTop() == 1 && mTopController.isShowTop())) {
                    rlTime.setVisibility(View.VISIBLE);
                    setTopTime(helper, time, split, currentDay, yesterday, dateHomeFragment, item, previousItem.getIsTop() == 1);
                } else {
                    rlTime.setVisibility(View.GONE);
                }
            }


        }
    }

    /**
     * Fills the date block: "今天" or "昨天" at 18sp with the date flag shown and month and year
     * hidden. Any other date shows the day at 24sp with "N月" month text, and shows the year only
     * when it differs from the current year.
     */
    private void setTopTime(BaseViewHolder helper, String date, String[] split, String currentDay, String yesterday, TextView dateHomeFragment, GoodsListBean item, boolean isTop) {
        String currentYear = currentDay.split("-")[0];
        String year = split[0];

        //月日part
        if (TextUtils.equals(currentDay, date)) {
            dateHomeFragment.setText("今天");

            helper.setGone(R.id.month_home_fragment, false);
            helper.setGone(R.id.tv_year, false);

            helper.setGone(R.id.iv_date_flag, true);
            helper.setGone(R.id.iv_year_flag, false);

            dateHomeFragment.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        } else if (TextUtils.equals(yesterday, date)) {
            dateHomeFragment.setText("昨天");
            helper.setGone(R.id.month_home_fragment, false);
            helper.setGone(R.id.tv_year, false);

            helper.setGone(R.id.iv_date_flag, true);
            helper.setGone(R.id.iv_year_flag, false);
            dateHomeFragment.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        } else {
            if (split.length >= 3) {
                dateHomeFragment.setText(String.valueOf(split[2]));
                helper.setText(R.id.month_home_fragment, String.format("%s月", split[1]));
            }
            helper.setText(R.id.tv_year, year);
            helper.setGone(R.id.tv_year, !TextUtils.equals(currentYear, year));

            helper.setGone(R.id.month_home_fragment, true);
            dateHomeFragment.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        }
    }

    /**
     * Shows the batch-share bubble over a row when it has not been dismissed, the row is a top
     * own-album item in category 0, and location mode is off. rl_info is pushed down 34dp while
     * the item gets a -34dp top margin, so the bubble overlaps the row above; otherwise both
     * margins return to 0 so recycled rows lose the offset.
     */
    private void showBatchBubble(BaseViewHolder helper, GoodsListBean item, boolean isTop) {
        Context context = mContext;

        int margin = 0;

        if (!PrefsUtils.loadPrefBoolean(context, "HOME_PAGE_SHOW_BATCH_BUBBLE", false) && isTop && category == 0 && item.isIs_my_album() && !isGoodsLocation) {

            helper.setGone(R.id.ll_batch_share_flag, true);
            margin = CommonUtils.dip2px(mContext, 34);
            helper.itemView.setBackgroundResource(R.color.trans);
        } else {
            helper.setGone(R.id.ll_batch_share_flag, false);
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) helper.getView(R.id.rl_info).getLayoutParams();
        params.topMargin = margin;
        helper.getView(R.id.rl_info).requestLayout();
        RecyclerView.LayoutParams adapterParams = (RecyclerView.LayoutParams) helper.itemView.getLayoutParams();
        adapterParams.topMargin = -margin;
        helper.itemView.requestLayout();

        LinearLayout llBatchShareTips = helper.getView(R.id.ll_batch_share_flag);
        // Dismissing saves the preference and refreshes all rows, so no row shows the bubble
        // again.
        llBatchShareTips.setOnClickListener(view -> {
            PrefsUtils.savePrefBoolean(WgApp.app.getApp(), "HOME_PAGE_SHOW_BATCH_BUBBLE", true);
            notifyDataSetChanged();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    /**
     * 标签
     */
    private void setActiveTags(BaseViewHolder helper, GoodsListBean data) {
        // Stores this row's tag container in flTag so setPrice and the title check can read it.
        flTag = helper.getView(R.id.flow_tag);
        ImageView ivTag = helper.getView(R.id.iv_tag);
        // The gray tag image marks top items in category 0 with no search selection active; in
        // location mode the located item hides it.
        boolean isTop = category == 0 && data.getIsTop() == 1 && (mSelectionBean == null || !mSelectionBean.isHasSelection());
        boolean isLocation = isGoodsLocation && data.getGoods_id().equals(goodsLocationGoodsId);
        ivTag.setImageResource(isTop ? R.drawable.ic_rectangle_gray : R.drawable.ic_rectangle_fff);
        ivTag.setVisibility(View.VISIBLE);
        if (isLocation) {
            ivTag.setVisibility(View.GONE);
        }
        //营销活动标签
        List<ActiveBean> tags = new ArrayList<>();

        // Coupons become type 1 tags and marketing rules type 0; a marketing entry without rules
        // adds its title once. Example: two coupons, one marketing entry with three rules and one
        // without give six tags.
        if (data.getNewMarketingActivity() == null) {
            flTag.setVisibility(View.GONE);
            return;
        }
        if (data.getNewMarketingActivity().getCouponActivities() != null && data.getNewMarketingActivity().getCouponActivities().size() > 0) {
            for (GoodsListBean.Coupon coupon : data.getNewMarketingActivity().getCouponActivities()) {
                tags.add(new ActiveBean(coupon.getRuleName(), 1));
            }
        }
        if (data.getNewMarketingActivity().getMarketingActivityDetailForCommodities() != null && data.getNewMarketingActivity().getMarketingActivityDetailForCommodities().size() > 0) {
            for (GoodsListBean.Marketing marketing : data.getNewMarketingActivity().getMarketingActivityDetailForCommodities()) {
                if (marketing.getRules() != null && marketing.getRules().size() > 0) {
                    for (GoodsListBean.Rules rule : marketing.getRules()) {
                        tags.add(new ActiveBean(rule.getRuleName(), 0));
                    }
                } else {
                    tags.add(new ActiveBean(marketing.getTitle(), 0));
                }
            }
        }
        if (tags.size() == 0) {
            flTag.setVisibility(View.GONE);
            return;
        }
        // Every tag shares one layout params object: content width, full height and a 4dp right
        // margin.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.setMargins(0, 0, Utils.dp2px(mContext, 4), 0);
        if (flTag != null) {
            // Old tag views are removed first because the container is reused across rows.
            flTag.removeAllViews();
            for (int i = 0; i < tags.size(); i++) {
                if (tags.get(i).getType() == 0) {
                    TextView textView = new TextView(mContext);
                    textView.setText((String) tags.get(i).getData());
                    textView.setSingleLine();
                    textView.setTextColor(mContext.getResources().getColor(R.color.c_F64B3E));
                    textView.setTextSize(9);
                    textView.setGravity(Gravity.CENTER);
                    textView.setPadding(Utils.dp2px(mContext, 2), 0, Utils.dp2px(mContext, 2), 0);
                    textView.setBackgroundResource(R.drawable.bg_ff3333_2);
                    flTag.addView(textView, lp);
                } else {
                    // Coupon tags use an inflated layout while plain tags are built in code, both
                    // with 9sp single-line text.
                    View view = View.inflate(mContext, R.layout.item_home_active_coupon, null);
                    TextView textView = view.findViewById(R.id.tv_tag);
                    textView.setText((String) tags.get(i).getData());
                    textView.setSingleLine();
                    textView.setTextColor(mContext.getResources().getColor(R.color.c_F64B3E));
                    textView.setTextSize(9);
                    textView.setGravity(Gravity.CENTER);
                    flTag.addView(view, lp);
                }
            }
            flTag.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Shows ll_remark when remarks exist and ll_attribute only when the item is also expanded
     * (isShowAttribute). When expanded, the attribute container is emptied and rebuilt: item type
     * 2 gives a price flow, 3 a remark, 9 the goods source and 7 the stock block; other types add
     * nothing.
     */
    private void setShowRemarkView(BaseViewHolder helper, GoodsListBean item) {
        ImageView triangle = helper.getView(R.id.triangle);
        List<RemarkBean> remarkBeans = item.getRemarkBeans();

        helper.setGone(R.id.ll_remark, remarkBeans != null && remarkBeans.size() > 0);
        helper.setGone(R.id.ll_attribute, remarkBeans != null && remarkBeans.size() > 0 && item.isShowAttribute());
        triangle.setImageResource(item.isShowAttribute() ? R.drawable.ic_triangle_down : R.drawable.ic_triangle_right_8);

        if (item.isShowAttribute()) {
            LinearLayout llRemark = helper.getView(R.id.ll_attribute);
            llRemark.removeAllViews();
            for (RemarkBean remark : item.getRemarkBeans()) {
                switch (remark.getItemType()) {
                    case 2:
                        convertPriceItem(llRemark, remark);
                        break;
                    case 3:
                        convertRemarkItem(llRemark, remark, item);
                        break;
                    case 9:
                        convertRemarkFrom(llRemark, remark, item);
                        break;
                    case 7:
                        convertStockItem(llRemark, remark, item);
                        break;
                    default:
                }
            }
        }
        helper.addOnClickListener(R.id.ll_remark);
    }

    /**
     * 备注
     */
    private void convertRemarkItem(LinearLayout llRemark, RemarkBean remarkBean, GoodsListBean item) {
        // Each remark inflates its own view into the attribute container that setShowRemarkView
        // emptied.
        View stockView = LayoutInflater.from(mContext).inflate(R.layout.item_home_fragment_blank, llRemark, false);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        stockView.setLayoutParams(layoutParams);
        llRemark.addView(stockView);

        TextView tvBlank = stockView.findViewById(R.id.tv_item_home_fragment);
        ImageView ivPermission = stockView.findViewById(R.id.iv_permission);
        RelativeLayout rlItemContent = stockView.findViewById(R.id.item_container);

        // The permission icon shows only for the user's own remark whose permission is not -1.
        if (!remarkBean.isMy() || remarkBean.getPermission() == -1) {
            ivPermission.setVisibility(View.GONE);
        } else {
            ivPermission.setVisibility(View.VISIBLE);
            ivPermission.setImageResource(RemarkStyleHelper.getPermissionResId(remarkBean.getPermission()));
        }

        // Type 3 remarks may wrap without limit and others keep one line; setShowRemarkView only
        // routes type 3 here.
        tvBlank.setMaxLines(remarkBean.itemType == 3 ? Integer.MAX_VALUE : 1);

        RemarkStyleHelper.setSearchTextColor(tvBlank, StringUtil.getStringOneBlank(remarkBean.content), mSearchValue);
        // Tapping copies the trimmed visible text, except remarkType 7, which opens the cart popup
        // for the item.
        tvBlank.setOnClickListener(v -> {
            //购物车单独处理
            if (remarkBean.remarkType == 7) {
                new GoodsHelper(mContext).toastCartPopupWindow(item);
            } else {
                //复制
                Utils.clipToBoard(mContext, tvBlank.getText().toString().trim());
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mRemarkStyleHelper.setTextStyle(remarkBean.remarkType, tvBlank, rlItemContent, false);
    }

    /**
     * 商品来源
     */
    private void convertRemarkFrom(LinearLayout llRemark, RemarkBean remarkBean, GoodsListBean item) {
        View stockView = LayoutInflater.from(mContext).inflate(R.layout.item_home_fragment_from, llRemark, false);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        stockView.setLayoutParams(layoutParams);
        llRemark.addView(stockView);

        TextView tvGoodsFrom = stockView.findViewById(R.id.goods_from);
        ImageView ivPermission = stockView.findViewById(R.id.iv_from_permission);

        // Visibility state lives on the GoodsListBean, so a source shown or masked as "****" stays
        // that way across rebinding.
        tvGoodsFrom.setText(item.isIvShowGoodsFrom() ? remarkBean.content : "****");
        ivPermission.setImageResource(item.isIvShowGoodsFrom() ? R.drawable.ic_permission_show : R.drawable.ic_permission_hide);
        ivPermission.setOnClickListener(v -> {
            //显示隐藏
            item.setIvShowGoodsFrom(!item.isIvShowGoodsFrom());
            ivPermission.setImageResource(item.isIvShowGoodsFrom() ? R.drawable.ic_permission_show : R.drawable.ic_permission_hide);
            tvGoodsFrom.setText(item.isIvShowGoodsFrom() ? remarkBean.content : "****");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        //跳转供应商详情
        tvGoodsFrom.setOnClickListener(v -> {
            // Opens the supplier detail page for remarkBean.parentId in a new web view.
            String url = UrlConfig.getPageUrl(String.format("#/supplier_detail?businessId=%s", remarkBean.parentId));
            Shadow.getService(ICommonService.class).openURLByNewWebView(mContext, url);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * 商品价格
     */
    private void convertPriceItem(LinearLayout llRemark, RemarkBean remarkFlow) {
        // Any exception while building the flow, such as bad JSON or a short price list, is
        // printed and swallowed; the view already added stays in the container.
        try {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            //获取流式布局标签
            View stockView = inflater.inflate(R.layout.item_home_fragment_flow, llRemark, false);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            stockView.setLayoutParams(layoutParams);
            llRemark.addView(stockView);

            // content is a JSON array of price strings, filtered by index against getPriceList,
            // which must be at least as long as the array when non-null. An entry stays when there
            // is no hide-price bean or price list, the bean's isMy is false, or the bean marks
            // that price type visible. listItems stays index-aligned with datas only when a price
            // list exists; otherwise it is empty and no icons are drawn.
            JSONArray jsonArray = JsonUtils.getJSONArray(remarkFlow.content);
            List<String> datas = new ArrayList<>();
            List<GoodsListBean.PriceArrBean> listItems = new ArrayList<>();

            if (JsonUtils.checkArray(jsonArray)) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    if (mGoodsHidePriceBean == null || remarkFlow.getPriceList() == null || !mGoodsHidePriceBean.isMy() || mGoodsHidePriceBean.isPriceVisible(remarkFlow.getPriceList().get(i).getPriceType())) {
                        datas.add(jsonArray.getString(i));
                        if (remarkFlow.getPriceList() != null) {
                            listItems.add(remarkFlow.getPriceList().get(i));
                        }
                    }
                }
            }

            TagFlowLayout flowLayout = stockView.findViewById(R.id.tag_flow_home_fragment);
            mRemarkStyleHelper.addFlowStyleTitle(remarkFlow.remarkType, flowLayout);

            flowLayout.setAdapter(new TagAdapter<String>(datas) {

                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    // Builds one tag. Price types 10086 and 102 get the fire icon and show it even
                    // on others' remarks, while other types show their permission icon only on the
                    // user's own remarks; setBounds gives the 14dp size that setCompoundDrawables
                    // needs.
                    View tagText = LayoutInflater.from(mContext).inflate(R.layout.item_text, flowLayout, false);
                    LinearLayout pagePrice = tagText.findViewById(R.id.ll_txt);
                    TextView tvItem = tagText.findViewById(R.id.txt);
                    LinearLayout llShowNaHuoPrice = tagText.findViewById(R.id.ll_show);
                    ImageView ivShowNaHuoPrice = tagText.findViewById(R.id.iv_show);
                    if (listItems.size() > 0) {
                        int permissionId = RemarkStyleHelper.getPermissionResId(listItems.get(position).getPermission());
                        if (listItems.get(position).getPriceType() == 10086 || listItems.get(position).getPriceType() == 102) {
                            permissionId = R.drawable.xxh_icon_fire;
                        }
                        if (remarkFlow.isMy() || listItems.get(position).getPriceType() == 10086 || listItems.get(position).getPriceType() == 102) {
                            Drawable drawable = mContext.getResources().getDrawable(permissionId);
                            drawable.setBounds(0, 0, CommonUtils.dip2px(mContext, 14), CommonUtils.dip2px(mContext, 14));
                            tvItem.setCompoundDrawables(drawable, null, null, null);
                            //平台价
                            if (listItems.get(position).getPriceType() == 1) {
                                // Price type 1 gets a show/hide toggle stored in
                                // remarkFlow.ivShowNaHuoPrice, so the choice persists across
                                // rebinding.
                                ivShowNaHuoPrice.setVisibility(View.VISIBLE);
                                ivShowNaHuoPrice.setImageResource(remarkFlow.ivShowNaHuoPrice ? R.drawable.ic_permission_show : R.drawable.ic_permission_hide);
                                llShowNaHuoPrice.setOnClickListener(v -> {
                                    //显示隐藏
                                    remarkFlow.ivShowNaHuoPrice = !remarkFlow.ivShowNaHuoPrice;
                                    ivShowNaHuoPrice.setImageResource(remarkFlow.ivShowNaHuoPrice ? R.drawable.ic_permission_show : R.drawable.ic_permission_hide);
                                    if (remarkFlow.ivShowNaHuoPrice) {
                                        DistributionDataHelper.setFlowLayoutTagView(s, tvItem);
                                    } else {
                                        tvItem.setText("****");
                                    }
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                });
                            } else {
                                ivShowNaHuoPrice.setVisibility(View.GONE);
                            }
                        } else {
                            tvItem.setCompoundDrawables(null, null, null, null);
                        }
                    } else {
                        tvItem.setCompoundDrawables(null, null, null, null);
                    }
                    mRemarkStyleHelper.setFlowStyle(remarkFlow.remarkType, tvItem, pagePrice);
                    // Applies the type 1 mask to the initial text, since the toggle listener only
                    // acts on later taps.
                    if (listItems.size() > 0 && listItems.get(position) != null && listItems.get(position).getPriceType() == 1 && !remarkFlow.ivShowNaHuoPrice) {
                        tvItem.setText("****");
                    } else {
                        DistributionDataHelper.setFlowLayoutTagView(s, tvItem);
                    }
                    return tagText;
                }

                @Override
                public void onSelected(int position, View view) {
                    // Selected and unselected taps do the same thing: open the goods list page for
                    // the tag when tag beans exist and copy the tag text, so every tap acts
                    // whatever the selection state.
                    if (remarkFlow.getTagsBeans() != null) {
                        Utils.openURLByNewWebview(mContext, UrlConfig.getH5Url("goods_list", remarkFlow.getShopId(), "", String.valueOf(remarkFlow.getTagsBeans().get(position).getTagId()), ""));
                    }
                    Utils.clipToBoard(mContext, datas.get(position));
                }

                @Override
                public void unSelected(int position, View view) {
                    if (remarkFlow.getTagsBeans() != null) {
                        Utils.openURLByNewWebview(mContext, UrlConfig.getH5Url("goods_list", remarkFlow.getShopId(), "", String.valueOf(remarkFlow.getTagsBeans().get(position).getTagId()), ""));
                    }
                    Utils.clipToBoard(mContext, datas.get(position));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Adds the stock block: remaining and owed counts, then either formatted text lines or a
     * foldable stock table, plus edit and history actions. Example: remain 5, owe -2 shows "5" and
     * "欠货2" with the separator; remain 0, owe -3 hides the remaining count and the separator and
     * shows "欠货3".
     */
    private void convertStockItem(LinearLayout llRemark, RemarkBean remarkBean, GoodsListBean item) {
        try {
            View stockView = LayoutInflater.from(mContext).inflate(R.layout.item_home_fragment_table, llRemark, false);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            stockView.setLayoutParams(layoutParams);
            llRemark.addView(stockView);

            FlexboxLayout flTableText = stockView.findViewById(R.id.stock);
            LinearLayout llStock = stockView.findViewById(R.id.ll_stock_num);
            RecyclerView rvStockList = stockView.findViewById(R.id.stock_table_lay);

            TextView tvRemainStock = stockView.findViewById(R.id.tv_remain_stock);
            TextView tvOweStock = stockView.findViewById(R.id.tv_owe_stock);
            View viewSpace = stockView.findViewById(R.id.line_stock);
            ImageView ivFold = stockView.findViewById(R.id.iv_fold);
            TextView tvFold = stockView.findViewById(R.id.tv_fold);

            LinearLayout llEdit = stockView.findViewById(R.id.ll_stock_edit);
            LinearLayout llStockHistory = stockView.findViewById(R.id.ll_stock_history);
            LinearLayout llEditHistory = stockView.findViewById(R.id.ll_edit_history);

            // The owed text shows only when oweStock is below 0 and prints its absolute value.
            tvRemainStock.setText(String.format("%s", remarkBean.remainStock));
            tvOweStock.setText(String.format("欠货%s", Math.abs(remarkBean.oweStock)));
            viewSpace.setVisibility(remarkBean.oweStock < 0 && remarkBean.remainStock != 0 ? View.VISIBLE : View.GONE);
            tvRemainStock.setVisibility(remarkBean.oweStock != 0 && remarkBean.remainStock <= 0 ? View.GONE : View.VISIBLE);
            tvOweStock.setVisibility(remarkBean.oweStock < 0 ? View.VISIBLE : View.GONE);
            //是否显示收起的逻辑
            ivFold.setVisibility(remarkBean.isShowFoldIcon ? View.VISIBLE : View.GONE);
            tvFold.setVisibility(remarkBean.isShowFoldIcon ? View.VISIBLE : View.GONE);

            // Defaults on each bind: counts row shown, text lines and table hidden; the branches
            // below switch them.
            flTableText.setVisibility(View.GONE);
            llStock.setVisibility(View.VISIBLE);
            rvStockList.setVisibility(View.GONE);
            if (remarkBean.formatString != null && remarkBean.formatString.size() > 0) {
                flTableText.setVisibility(View.VISIBLE);
                llStock.setVisibility(View.GONE);
                flTableText.removeAllViews();

                for (String value : remarkBean.formatString) {
                    if (TextUtils.isEmpty(value)) continue;
                    FormatTextView view = new FormatTextView(mContext);
                    view.setTextColor(ContextCompat.getColor(mContext, R.color._6E7382));
                    // Colors the text from the first "欠货" up to, but not including, the last
                    // character.
                    if (value.contains("欠货")) {
                        //修改字体颜色
                        SpannableStringBuilder builder = new SpannableStringBuilder(value);

                        ForegroundColorSpan yellowSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color._FF3333));
                        builder.setSpan(yellowSpan, value.indexOf("欠货"), value.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        view.setText(builder);
                    } else {
                        view.setText(value);
                    }

                    flTableText.addView(view);
                }
            } else {
                // The table's fold state lives on remarkBean.unFoldStock, so it survives
                // rebinding; tapping the counts row toggles it.
                if (remarkBean.stockTableContents != null && remarkBean.stockTableContents.size() > 0) {
                    tvFold.setText(remarkBean.unFoldStock ? "收起" : "展开");
                    ivFold.setImageResource(remarkBean.unFoldStock ? R.drawable.ic_up_blue_6 : R.drawable.ic_dw_blue_6);
                    rvStockList.setLayoutManager(new LinearLayoutManager(mContext));
                    rvStockList.setAdapter(new StockTablesAdapter(remarkBean.stockTableContents));
                    rvStockList.setVisibility(remarkBean.unFoldStock ? View.VISIBLE : View.GONE);
                    //收起
                    llStock.setOnClickListener(v -> {
                        remarkBean.unFoldStock = !remarkBean.unFoldStock;
                        tvFold.setText(remarkBean.unFoldStock ? "收起" : "展开");
                        ivFold.setImageResource(remarkBean.unFoldStock ? R.drawable.ic_up_blue_6 : R.drawable.ic_dw_blue_6);
                        rvStockList.setVisibility(remarkBean.unFoldStock ? View.VISIBLE : View.GONE);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });
                }
            }

            llEditHistory.setVisibility(remarkBean.isMy() ? View.VISIBLE : View.GONE);
            // Edit passes goods data to the page through the "js_getCommodityEditInfo" preference:
            // skus when present, otherwise totalStock as a string or null.
            llEdit.setOnClickListener(v -> {
                EditSkusBean editBean = new EditSkusBean();
                editBean.setGoods_id(item.getGoods_id());
                editBean.setShop_id(item.getShop_id());
                if (item.getSkus() == null || item.getSkus().size() == 0) {
                    //直接传值 totalStock
                    editBean.setTotalStock(item.getTotalStock() == null ? null : String.valueOf(item.getTotalStock()));
                } else {
                    editBean.setSkus(item.getSkus());
                }
                editBean.setSaveType("popup_self_save");
                //给h5传参数
                PrefsUtils.savePrefString(mContext, "js_getCommodityEditInfo", GsonUtils.toJson(editBean));
                // addParamForURL is applied to the local popup URL; an empty result skips opening,
                // but the click is still tracked.
                String url = Utils.addParamForURL(H5ResourceManager.getInstance().jumpPopUpLocalUrl("multi_stock_edit_window", "", ""));
                if (!TextUtils.isEmpty(url)) {
                    // mSelectionBean is dereferenced here, so setSearchValue must have run before
                    // this tap. from_page is appended with & when the URL has a query and no #,
                    // and with ? otherwise; for example "a.html?x=1" becomes
                    // "a.html?x=1&from_page=person_album".
                    String type = mSelectionBean.isHasSelection() ? "person_album_search" : "person_album";
                    String goodsUrl;
                    if (!url.contains("#")) {
                        if (url.contains("?")) {
                            goodsUrl = String.format("%s&from_page=%s", url, type);
                        } else {
                            goodsUrl = String.format("%s?from_page=%s", url, type);
                        }
                    } else {
                        goodsUrl = String.format("%s?from_page=%s", url, type);
                    }
                    Shadow.getService(ICommonService.class).openWebViewDialog(BaseActivity.topActivity(), goodsUrl, goodsUrl.startsWith("file://"))
                            .setOnDismissListener(dialog -> {
                                String editParam = PrefsUtils.loadPrefString(mContext, "js_getCommodityEditInfo", "");
                                if (!TextUtils.isEmpty(editParam)) {
                                    EditSkusBean editSkusBean = GsonUtils.parseJSON(editParam, EditSkusBean.class);
                                    if (editSkusBean != null) {
                                        //更新skus
                                        item.setSkus(editSkusBean.getSkus());
                                        //直接传值 totalStock
                                        if (editSkusBean.getTotalStock() != null) {
                                            item.setTotalStock(Integer.valueOf(editSkusBean.getTotalStock()));
                                        } else {
                                            item.setTotalStock(null);
                                        }
                                        //通知商品数据变更
                                        GoodsListBeanOptData goodsListBeanOptData = new GoodsListBeanOptData();
                                        goodsListBeanOptData.setItemData(GsonUtils.toJson(item));
                                        goodsListBeanOptData.setOption("opt_edit_goods");
                                        RxBus.getDefault().post(goodsListBeanOptData);

                                        //发送商品修改通知
                                        WgBus.post("TYPE_SAVE_THEME_DATA", GsonUtils.toJson(item));
                                    }
                                }
                            });
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            llStockHistory.setOnClickListener(v -> {
                // Opens stock records for this goods id and shop id in a new web view.
                String key = String.format("%s?goods_id=%s&shop_id=%s", UrlConfig.getPageUrl("#/biz/stock_records"), item.getGoods_id(), item.getShop_id());
                Utils.openURLByNewWebview(mContext, key);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * These overrides only delegate to the base adapter.
     */
    @Override
    public void disableLoadMoreIfNotFullPage() {
        super.disableLoadMoreIfNotFullPage();
    }

    @Override
    public int collapse(int i) {
        return super.collapse(i);
    }

    public void collapseCurrent() {
    }

    @Override
    public int expand(int i) {
        return super.expand(i);
    }


    /**
     * 拿到sku中的最低值和最高值，拼接成显示的价格区间
     */
    public String getSkuPriceName(List<SkusBean> skus) {
        // One SKU gives String.valueOf of its price without getPriceName formatting; more SKUs are
        // copied, sorted by SkusBean's own ordering, and the first and last give either one
        // formatted price when equal or "first~last". Only NumberFormatException is caught: an
        // empty list reaches get(0) and throws IndexOutOfBoundsException, and a null list throws
        // NullPointerException.
        String priceName = "";
        try {
            // 如果仅有一个 sku
            if (skus.size() == 1) {
                priceName = String.valueOf(skus.get(0).getPrice());
            } else {
                // Sorting a copy leaves the caller's list order unchanged.
                List<SkusBean> tempSkus = new ArrayList<>(skus);
                Collections.sort(tempSkus);
                SkusBean startSku = tempSkus.get(0);
                SkusBean endSku = tempSkus.get(tempSkus.size() - 1);
                if (startSku.getPrice() == endSku.getPrice()) {
                    priceName = StringUtil.getPriceName(startSku.getPrice());
                } else {
                    priceName = StringUtil.getPriceName(startSku.getPrice()) + "~" + StringUtil.getPriceName(endSku.getPrice());
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return priceName;
    }

    /**
     * Supplies the host bridge used by date headers, detail navigation and the big-image viewer.
     */
    public void setActivityBridge(TopController topController) {
        mTopController = topController;
    }

    /**
     * Applied when price remarks bind; rows already shown change only after a refresh.
     */
    public void setGoodsHidePriceBean(GoodsHidePriceBean goodsHidePriceBean) {
        mGoodsHidePriceBean = goodsHidePriceBean;
    }

    /**
     * Category read on each bind; 0 is the only value that enables the top-item and bubble
     * behavior.
     */
    public void setCategory(int category) {
        this.category = category;
    }

    /**
     * selectionBean must be non-null since its searchValue is read at once. Both the bean and its
     * text are kept for later binds and passed to nested source adapters.
     */
    public void setSearchValue(SearchSelectionBean selectionBean) {
        mSelectionBean = selectionBean;
        mSearchValue = mSelectionBean.searchValue;
    }
}
