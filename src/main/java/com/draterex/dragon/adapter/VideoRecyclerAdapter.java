/*
 * Binds each GoodsListBean in the list into one item_small_video row: a header with avatar, shop
 * name and time, a title with an optional leading icon and search highlight, promotion tags, a
 * media container, a nested list of remarks, and action buttons. The host sets listeners, the
 * search selection, the price-hiding rules and callbacks through setters before rows bind, and
 * most button taps surface as BaseQuickAdapter child clicks. Each row gets a fresh
 * RemarkContentAdapter, which renders remark kinds by item type and sends its own child clicks
 * back into the outer convert logic. Visibility toggles write their state onto the GoodsListBean
 * or RemarkBean objects, so the chosen state survives rebinding. Stock editing hands data to a web
 * popup through a shared preference key, reads it back when the popup is dismissed, and broadcasts
 * the updated bean on RxBus and WgBus.
 */
package com.draterex.dragon.adapter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.framework.log.NLog;
import com.app.framework.util.PrefsUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.android.flexbox.FlexboxLayout;
import com.lb.event.lbbus.WgBus;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.R;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.bean.ActiveBean;
import com.draterex.dragon.bean.GoodsListBean;
import com.draterex.dragon.bean.RemarkBean;
import com.draterex.dragon.bean.SearchSelectionBean;
import com.draterex.dragon.common.Utils;
import com.draterex.dragon.customizeInput.Service.webView.H5ResourceManager;
import com.draterex.dragon.goods_config.DistributionRoleData;
import com.draterex.dragon.goods_config.GoodsHidePriceBean;
import com.draterex.dragon.helper.GoodsEventCallback;
import com.draterex.dragon.helper.GoodsListBeanOptData;
import com.draterex.dragon.helper.RemarkStyleHelper;
import com.draterex.dragon.helper.TopController;
import com.draterex.dragon.utils.GsonUtils;
import com.draterex.dragon.utils.JsonUtils;
import com.draterex.dragon.utils.ViewSizeUtil;
import com.draterex.dragon.widget.DynamicItemContainer;
import com.draterex.dragon.widget.ExpandableTextView;
import com.draterex.dragon.widget.FlowLayout;
import com.draterex.dragon.widget.MFlowLayout;
import com.draterex.dragon.widget.TagAdapter;
import com.draterex.dragon.widget.TagFlowLayout;
import com.draterex.imageloader.ImageLoader;
import com.elronor.home.model.bean.EditSkusBean;
import com.elronor.home.view.adapter.StockTablesAdapter;
import com.elronor.home.view.widget.FormatTextView;
import com.elronor.shadow.Shadow;
import com.elronor.wgcommon.ICommonService;
import com.yalantis.ucrop.rxbus2.RxBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class VideoRecyclerAdapter extends BaseQuickAdapter<MultiItemEntity, BaseViewHolder> {
    public static final int TYPE_DYNAMIC_END = -1;
    public static final int TYPE_DYNAMIC_VIDEO = 1;
    public static final int TYPE_DYNAMIC_MIX = 4;
    public static final int TYPE_DYNAMIC_CLICK_CONTENT = 5;
    /**
     * Keyword passed to the title's setText calls so matches can be shown; set only through
     * setSearchValue.
     */
    private String searchValue;
    /**
     * When true, convert paints each row's background by its top flag; when false, convert never
     * touches the background.
     */
    private boolean isTopColor;
    private TopController mTopController;
    private GoodsHidePriceBean mGoodsHidePriceBean;
    /**
     * Handed to every row's DynamicItemContainer on bind, so it should be set before the list
     * first binds.
     */
    private DynamicItemContainer.ItemOnClickListener mItemOnClickListener;
    private ColorDrawable mplaceHolder = new ColorDrawable(Color.parseColor("#f5f5f5"));
    /**
     * Read only inside the stock-edit click to choose the from_page value, so setSearchValue must
     * have been called before that click happens.
     */
    private SearchSelectionBean selection;

    public void setItemOnClickListener(DynamicItemContainer.ItemOnClickListener itemOnClickListener) {
        mItemOnClickListener = itemOnClickListener;
    }

    /**
     * Every row uses the single item_small_video layout, so the multi-item entities are not split
     * into view types here.
     */
    public VideoRecyclerAdapter(List<MultiItemEntity> data) {
        super(R.layout.item_small_video, data);

    }
    @Override
    public MultiItemEntity getItem(int position) {
        return super.getItem(position);
    }
    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        try {
            // 0 显示 time / share_time，否则显示 old_time / old_share_time
            String time_type = PrefsUtils.loadPrefString(mContext, "time_type", "0");
            // An empty stored value falls back to 0. For example, a stored "1" gives timetype 1,
            // so old_time and old_share_time are shown instead of time and share_time. A
            // non-numeric value makes Integer.valueOf throw, and the catch at the end abandons the
            // rest of this bind.
            int timetype = TextUtils.isEmpty(time_type) ? 0 : Integer.valueOf(time_type);
            // Every item must be a GoodsListBean; any other MultiItemEntity throws
            // ClassCastException, which is only logged by the catch below.
            final GoodsListBean goodsListBean = (GoodsListBean) item;
            ImageView userIcon = helper.getView(R.id.user_icon);
            TextView dynamicName = helper.getView(R.id.dynamic_name);
            TextView dynamicTime = helper.getView(R.id.dynamic_time);
            dynamicTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the shop's goods_list page keyed by this post's time stamp in a new
                    // web view when the time text is tapped.
                    String url = UrlConfig.getH5Url("goods_list", goodsListBean.getShop_id(),
                            String.valueOf(goodsListBean.getTime_stamp()), "", "");
                    Utils.openURLByNewWebview(mContext, url);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            Button btnShare = helper.getView(R.id.btn_dynamic_share);
            // Sellers whose role status is ROLE_TYPE_2 see "帮卖/转发" only when the goods carry price
            // data, meaning priceArr or commodityCampaign is non-null. Every other case falls back
            // to "一键分享" for one's own album and "一键转发" for anyone else's.
            if (DistributionRoleData.getDistributionRoleStatus(goodsListBean.getDistributionConfig() != null
                    , goodsListBean.isIs_my_album()
                    , goodsListBean.isDistributionAgentMark())
                    == DistributionRoleData.ROLE_TYPE_2) {
                //针对具有价格数据的商品，这里显示帮卖/转发
                if (goodsListBean.getPriceArr() == null && goodsListBean.getCommodityCampaign() == null)
                    btnShare.setText(goodsListBean.isIs_my_album() ? "一键分享" : "一键转发");
                else
                    btnShare.setText("帮卖/转发");
            } else
                btnShare.setText(goodsListBean.isIs_my_album() ? "一键分享" : "一键转发");
            ExpandableTextView dynamic_title = helper.getView(R.id.dynamic_title).findViewById(R.id.expand_text_view);
            View remark_decorator = helper.getView(R.id.remark_decorator);
            RecyclerView dynamic_remark_content = helper.getView(R.id.dynamic_remark_content);
            // A new layout manager and a new RemarkContentAdapter are created on every bind, so
            // the nested list always reflects the current bean and never a recycled one.
            dynamic_remark_content.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
            List<RemarkBean> extraInfos = goodsListBean.getExtraInfos();

            // The adapter receives the very same extraInfos list that the child-click handler
            // below indexes, so the positions it reports line up with that list.
            RemarkContentAdapter remarkContentAdapter = new RemarkContentAdapter(extraInfos,goodsListBean);
            dynamic_remark_content.setAdapter(remarkContentAdapter);
            remarkContentAdapter.notifyDataSetChanged();
            // The divider above the remarks is hidden when extraInfos is null or empty.
            setRemarkDividerView(extraInfos, remark_decorator);
            ImageLoader.getInstance().displayCircleImage(mContext, goodsListBean.getUser_icon(), userIcon);
            dynamicName.setText(String.valueOf(goodsListBean.getShop_name()));
            dynamicTime.setText(timetype == 0 ? goodsListBean.getTime() : goodsListBean.getOld_time());

            // Picks the title's leading icon in priority order. Paid goods with a campaign price
            // above zero get ic_title_pt_icon. Otherwise, the first price activity whose
            // activityType is 102 gets ic_seckill_title. Anything else gets a plain title.
            // getPriceActivity() is sized directly, so it must not be null, or the bind aborts
            // into the catch.
            if (goodsListBean.isOpenPayment() && goodsListBean.getCommodityCampaign() != null && goodsListBean.getCommodityCampaign().getPrice() > 0) {
                dynamic_title.setText(mContext, goodsListBean.getTitle(), R.drawable.ic_title_pt_icon, searchValue);
            } else if (goodsListBean.getPriceActivity().size() > 0) {
                boolean hasSeckill = false;
                for (int i = 0; i < goodsListBean.getPriceActivity().size(); i++) {
                    if (goodsListBean.getPriceActivity().get(i).activityType == 102) {
                        dynamic_title.setText(dynamic_title.getContext(), goodsListBean.getTitle(), R.drawable.ic_seckill_title, searchValue);
                        hasSeckill = true;
                        break;
                    }
                }
                if (!hasSeckill) {
                    dynamic_title.setText(goodsListBean.getTitle(), searchValue);
                }
            } else {
                dynamic_title.setText(goodsListBean.getTitle(), searchValue);
            }
            setActiveTags(helper, goodsListBean);
            DynamicItemContainer dynamic_container = helper.getView(R.id.fl_dynamic_video);
            // Converts the layout position into a data index by subtracting header rows, and
            // clamps positions inside the header to 0. Example: with 1 header, layout position 3
            // gives index 2.
            int itemPosition = helper.getLayoutPosition() >= getHeaderLayoutCount() ? helper.getLayoutPosition() - getHeaderLayoutCount() : 0;
            dynamic_container.setData(itemPosition, goodsListBean, ViewSizeUtil.getCustomDimen(96));
            dynamic_container.setItemOnClickListener(mItemOnClickListener);

            helper.addOnClickListener();

            // Handles taps inside the nested remark list. Text remarks, stock edit and stock
            // history are told apart by the id of the clicked view. Because this lambda runs
            // later, outside the surrounding try, its exceptions are not caught by convert.
            remarkContentAdapter.setOnItemChildClickListener((BaseQuickAdapter adapter, View view, int position) -> {
                if (view.getId() == R.id.tv_item_home_fragment) {
                    //点击了备注
                    if (extraInfos.get(position) instanceof RemarkBean) {
                        RemarkBean remarkBean = extraInfos.get(position);
                        // A remark of type 7 goes to the goods callback together with the outer
                        // adapter's whole data list, and only when a callback is bound. Every
                        // other text remark is copied to the clipboard.
                        if (remarkBean.getRemarkType() == 7) {
                            // 点击了shopCart的备注
                            if (mGoodsEventCallback != null) {
                                mGoodsEventCallback.toasCartWindow(mData,remarkBean);
                            }
                        } else {
                            Utils.clipToBoard(mContext, remarkBean.content);
                        }

                    }
                } else if (view.getId() == R.id.ll_stock_edit) {
                    //点击了编辑
                    EditSkusBean editSkusBean = new EditSkusBean();
                    editSkusBean.setGoods_id(goodsListBean.getGoods_id());
                    editSkusBean.setShop_id(goodsListBean.getShop_id());
                    // Goods without SKUs send only a total stock as a string, or null when none is
                    // set. Goods with SKUs send the SKU list instead.
                    if (goodsListBean.getSkus() == null || goodsListBean.getSkus().size() == 0) {
                        editSkusBean.setTotalStock(goodsListBean.getTotalStock() == null ? null : String.valueOf(goodsListBean.getTotalStock()));
                    } else {
                        editSkusBean.setSkus(goodsListBean.getSkus());
                    }
                    editSkusBean.setSaveType("popup_self_save");
                    // This preference key is the channel to the popup page. It is written here and
                    // read back on dismiss, so if the popup leaves it unchanged, the values
                    // written here are simply applied again.
                    PrefsUtils.savePrefString(mContext, "js_getCommodityEditInfo", GsonUtils.toJson(editSkusBean));
                    String stockTables = Utils.addParamForURL(H5ResourceManager.getInstance().jumpPopUpLocalUrl("multi_stock_edit_window", "", ""));
                    if (!TextUtils.isEmpty(stockTables)) {
                        String url;
                        String fromPage = selection.isHasSelection()?"person_album_search":"person_album";
                        // Adds the from_page parameter. With no '#' and an existing '?', it uses
                        // '&'. With no '#' and no '?', it uses '?'. Any URL containing '#' always
                        // gets '?'. Example: ".../index.html#/x" becomes
                        // ".../index.html#/x?from_page=person_album".
                        if (!stockTables.contains("#")) {
                            if (stockTables.contains("?")) {
                                url = String.format("%s&from_page=%s", stockTables,fromPage);
                            } else {
                                url = String.format("%s?from_page=%s", stockTables,fromPage);
                            }
                        } else {
                            url = String.format("%s?from_page=%s", stockTables,fromPage);
                        }
                        // 弹窗关闭后读取编辑结果并同步商品数据
                        Shadow.getService(ICommonService.class).openWebViewDialog(BaseActivity.topActivity(),url,url.startsWith("file://")).setOnDismissListener(dialog -> {
                            String json = PrefsUtils.loadPrefString(mContext, "js_getCommodityEditInfo", "");
                            if (!TextUtils.isEmpty(json)) {
                                EditSkusBean skusBean = GsonUtils.parseJSON(json, EditSkusBean.class);
                                if (skusBean != null) {
                                    goodsListBean.setSkus(skusBean.getSkus());
                                    if (skusBean.getTotalStock() != null) {
                                        // A stored total stock must be a whole number, or
                                        // Integer.valueOf throws here. A missing one clears the
                                        // bean's total stock to null.
                                        goodsListBean.setTotalStock(Integer.valueOf(skusBean.getTotalStock()));
                                    } else {
                                        goodsListBean.setTotalStock(null);
                                    }
                                    // The updated bean is broadcast twice, once as an RxBus
                                    // GoodsListBeanOptData tagged "opt_edit_goods" and once on
                                    // WgBus as "TYPE_SAVE_THEME_DATA", so both kinds of listeners
                                    // can refresh their copies.
                                    GoodsListBeanOptData bean = new GoodsListBeanOptData();
                                    bean.setItemData(GsonUtils.toJson(goodsListBean));
                                    bean.setOption("opt_edit_goods");
                                    RxBus.getDefault().post(bean);
                                    WgBus.post("TYPE_SAVE_THEME_DATA", GsonUtils.toJson(goodsListBean));
                                }
                            }
                        });

                    }

                } else if (view.getId() == R.id.ll_stock_history) {
                    //点击了编辑记录
                    String url = UrlConfig.getPageUrl("#/biz/stock_records");
                    // Appends goods_id and shop_id to the stock_records page with '?', whatever
                    // the base URL already contains.
                    url = String.format("%s?goods_id=%s&shop_id=%s", url, goodsListBean.getGoods_id(), goodsListBean.getShop_id());
                    Utils.openURLByNewWebview(mContext, url);
                }
            });
            helper.addOnLongClickListener(R.id.dynamic_title);
            GoodsListBean gouwuche = (GoodsListBean) item;
            // BaseViewHolder.setGone(id, true) shows a view and false hides it. Delete and
            // undercarriage are clickable and visible only on one's own album.
            if (goodsListBean.isIs_my_album()) {
                helper.addOnClickListener(R.id.tv_dynamic_del);
                helper.addOnClickListener(R.id.tv_detail_undercarriage);
                helper.setGone(R.id.tv_detail_undercarriage,true);
            } else {
                helper.getView(R.id.tv_dynamic_del).setVisibility(View.GONE);
                helper.setGone(R.id.tv_detail_undercarriage,false);
            }
            // The cart view's visibility follows isShowAddCart, but its click is registered for
            // every row.
            helper.getView(R.id.gouwuche).setVisibility(gouwuche.isShowAddCart()?View.VISIBLE:View.GONE);
            helper.addOnClickListener(R.id.gouwuche);
            // Uses the same time_type choice as the header time, so both timestamps come from the
            // same source.
            String shareTimeString = timetype == 0 ? goodsListBean.getShare_time() : goodsListBean.getOld_share_time();
            TextView tvShareTime = helper.getView(R.id.tv_dynamic_share_time);
            //设置分享时间以及状态title
            DistributionDataHelper.setShareTimeWithStatus(
                    shareTimeString
                    , goodsListBean.isIs_my_album()
                    , goodsListBean.isIs_added()
                    , goodsListBean.isMyItemDistributionAgentMark()
                    , tvShareTime);

            TextView topTextView = helper.getView(R.id.tv_dynamic_top);
            // getIsTop() of 0 means not pinned, so the label offers "置顶" and the row stays white.
            // Any other value offers "取顶" and uses html_grey, the latter only when isTopColor is
            // set.
            topTextView.setText(goodsListBean.getIsTop() == 0 ? "置顶" : "取顶");
            if (isTopColor) {
                helper.itemView.setBackgroundColor(goodsListBean.getIsTop() == 0 ? Color.WHITE : mContext.getResources().getColor(R.color.html_grey));
            }

            // Only one's own album can pin a row, so the top button gets a click listener there
            // and is hidden for everyone else.
            if (goodsListBean.isIs_my_album()) {
                helper.addOnClickListener(R.id.tv_dynamic_top);
            } else {
                topTextView.setVisibility(View.GONE);
            }
            helper.getView(R.id.refresh_video_fragment).setVisibility(goodsListBean.isIs_my_album() ? View.VISIBLE : View.GONE);
            helper.addOnClickListener(R.id.tv_dynamic_download);
            helper.addOnClickListener(R.id.tv_dynamic_edit);
            helper.addOnClickListener(R.id.btn_dynamic_share);
            helper.addOnLongClickListener(R.id.btn_dynamic_share);
            View ll_source = helper.getView(R.id.ll_source);
            TextView tv_source = helper.getView(R.id.tv_dynamic_source);
            final GoodsListBean bean = (GoodsListBean) item;

            // For one's own album, the source row appears only when from.link is non-empty, with
            // from being null counting as empty. For other albums, it appears when the goods have
            // already been added.
            if (goodsListBean.isIs_my_album()) {
                String childAlbumId = null, childAlbumName = null, source = null;
                if (bean.getFrom() != null) {
                    childAlbumId = bean.getFrom().getParent_album_id();
                    childAlbumName = bean.getFrom().getParent_album_name();
                    source = bean.getFrom().getLink();
                }
                tv_source.setText("图片来源");
                ll_source.setVisibility(TextUtils.isEmpty(source) ? View.GONE : View.VISIBLE);
            } else {
                tv_source.setText("查看我的");
                ll_source.setVisibility(goodsListBean.isIs_added() ? View.VISIBLE : View.GONE);
            }
            // A non-zero personal value marks the goods as private and shows the lock icon.
            helper.getView(R.id.iv_goods_private).setVisibility(goodsListBean.getPersonal() == 0 ? View.GONE : View.VISIBLE);


            helper.addOnClickListener(R.id.ll_source);
            helper.addOnClickListener(R.id.fl_dynamic_video);
            helper.addOnClickListener(R.id.dynamic_image);
            helper.addOnClickListener(R.id.tv_dynamic_share_time);
            helper.addOnClickListener(R.id.refresh_video_fragment);

        } catch (Exception e) {
            // Any failure above leaves the row partly bound with whatever the recycled view last
            // held, and only the message is logged.
            NLog.e(TAG, e.getMessage());
        }
    }

    /**
     * Builds one tag per promotion. Coupons come first as type 1. Then each marketing activity
     * adds one type-0 tag per rule, or one tag with its title when it has no rules. Example: 1
     * coupon plus 1 activity with 2 rules gives 3 tags, the coupon first.
     */
    private void setActiveTags(BaseViewHolder helper, GoodsListBean bean) {
        MFlowLayout flow_tag = (MFlowLayout) helper.getView(R.id.flow_tag);
        List<ActiveBean> beans = new ArrayList<>();
        if (bean.getNewMarketingActivity() == null) {
            flow_tag.setVisibility(View.GONE);
            return;
        }

        List<GoodsListBean.Coupon> coupons = bean.getNewMarketingActivity().getCouponActivities();
        if (coupons != null && coupons.size() > 0) {
            for (GoodsListBean.Coupon coupon : coupons) {
                beans.add(new ActiveBean(coupon.getRuleName(), 1));
            }
        }
        List<GoodsListBean.Marketing> marketings = bean.getNewMarketingActivity().getMarketingActivityDetailForCommodities();
        if (marketings != null && marketings.size() > 0) {
            for (GoodsListBean.Marketing marketing : marketings) {
                if (marketing.getRules() != null && marketing.getRules().size() > 0) {
                    for (GoodsListBean.Rules rules : marketing.getRules()) {
                        beans.add(new ActiveBean(rules.getRuleName(), 0));
                    }
                } else {
                    beans.add(new ActiveBean(marketing.getTitle(), 0));
                }
            }
        }
        // With no tags the flow layout is hidden, and the old tag views are left in place but
        // unseen.
        if (beans.size() == 0) {
            flow_tag.setVisibility(View.GONE);
            return;
        }
        // One params object is shared by every tag, with 4dp on the right as spacing between tags.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(0, 0, Utils.dp2px(mContext, 4), 0);

        if (flow_tag != null) {
            // Cleared first because the recycled view may still hold the previous item's tags.
            flow_tag.removeAllViews();
            for (int i = 0; i < beans.size(); i++) {
                TextView textView = new TextView(mContext);
                textView.setText((String) beans.get(i).getData());
                textView.setSingleLine();
                textView.setTextColor(mContext.getResources().getColor(R.color.c_F64B3E));
                textView.setTextSize(10);
                textView.setGravity(Gravity.CENTER);
                textView.setPadding(Utils.dp2px(mContext, 8), 0, Utils.dp2px(mContext, 8), 0);
                // Type 0, a marketing tag, uses the bg_f64e3b background. Type 1, a coupon, uses
                // ic_tag_bg.
                if (beans.get(i).getType() == 0) {
                    textView.setBackgroundResource(R.drawable.bg_f64e3b);
                } else {
                    textView.setBackgroundResource(R.drawable.ic_tag_bg);
                }
                textView.setLayoutParams(params);
                flow_tag.addView(textView, params);
            }

            flow_tag.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 判断需不需要显示备注的分割线
     *
     * @param extraInfos
     * @param view
     */
    private void setRemarkDividerView(List<RemarkBean> extraInfos, View view) {
        if (view != null) {
            view.setVisibility(extraInfos == null || extraInfos.size() == 0 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Replaces the backing list's contents in place without notifying, so the caller must trigger
     * a refresh. Each GoodsListBean is stored as a MultiItemEntity.
     */
    public void setDataWithOutNotify(List<GoodsListBean> data) {

        mData.clear();
        mData.addAll(data);
    }

    /**
     * Returns the live backing list, not a copy, so edits to it change what the adapter binds.
     */
    public List<MultiItemEntity> getData() {
        return mData;
    }

    public void setTopColor(boolean topColor) {
        isTopColor = topColor;
    }

    /**
     * The bean must not be null. It supplies both the highlight keyword and the selection used to
     * choose from_page.
     */
    public void setSearchValue(SearchSelectionBean bean) {
        this.searchValue = bean.searchValue;
        this.selection = bean;
    }

    /**
     * Read by the nested remark adapter when it filters price tags for one's own goods.
     */
    public void setGoodsHidePriceBean(GoodsHidePriceBean bean) {
        this.mGoodsHidePriceBean = bean;
    }
    public GoodsHidePriceBean getGoodsHidePriceBean() {
        return mGoodsHidePriceBean;
    }
    /**
     * Receives cart-remark taps from the nested list; when it is null those taps do nothing.
     */
    private GoodsEventCallback mGoodsEventCallback;
    public void bindGoodsCallback(GoodsEventCallback callback) {
        mGoodsEventCallback = callback;
    }

    public void setTopController(TopController topController) {
        mTopController = topController;
    }

    /**
     * Renders one row per remark of a single goods post. The field item is that post, while
     * convert's parameter item is the RemarkBean, so this.item is needed to reach the post.
     */
    public class RemarkContentAdapter extends BaseMultiItemQuickAdapter<RemarkBean, BaseViewHolder> {
        private GoodsListBean item;
        private RemarkStyleHelper mRemarkStyleHelper = new RemarkStyleHelper();

        public RemarkContentAdapter(List<RemarkBean> data,GoodsListBean item) {
            super(data);
            this.item = item;
            // Layouts are chosen by remark item type: 3 for plain text, 2 for a tag flow, and 7
            // for a stock table.
            addItemType(3, R.layout.item_dynamic_fragment_blank);
            addItemType(2, R.layout.item_dynamic_fragment_flow);
            addItemType(7, R.layout.item_dynamic_fragment_table);

        }

        @Override
        protected void convert(BaseViewHolder helper, RemarkBean item) {
            try {
                int itemType = helper.getItemViewType();
                switch (itemType) {
                    // Price and tag remark. The content is a JSON array of strings, and
                    // getPriceList(), when present, is read by the same index, so it must be at
                    // least as long as the array.
                    case 2:
                        try {
                            JSONArray jsonArray = JsonUtils.getJSONArray(item.content);
                            final List<String> mVals = new ArrayList<>();
                            ArrayList<GoodsListBean.PriceArrBean> tempPriceList = new ArrayList<>();
                            if (JsonUtils.checkArray(jsonArray)) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // For one's own goods, prices whose type the hide bean marks
                                    // as not visible are skipped. mVals and tempPriceList stay
                                    // aligned index by index. Example: 3 prices with the middle
                                    // one hidden leave 2 entries, and positions 0 and 1 map to the
                                    // original prices 0 and 2.
                                    if (mGoodsHidePriceBean != null && item.getPriceList() != null && mGoodsHidePriceBean.isMy() && !mGoodsHidePriceBean.isPriceVisible(item.getPriceList().get(i).getPriceType()))
                                        continue;
                                    mVals.add(jsonArray.getString(i));
                                    if (item.getPriceList() != null)
                                        tempPriceList.add(item.getPriceList().get(i));
                                }
                            }
                            final TagFlowLayout dynamic_tag_flow = helper.getView(R.id.tag_flow_home_fragment);
                            mRemarkStyleHelper.addFlowStyleTitle(item.remarkType,dynamic_tag_flow);
                            dynamic_tag_flow.setAdapter(new TagAdapter<String>(mVals) {
                                @Override
                                public View getView(FlowLayout parent, final int position, final String s) {
                                    FrameLayout tv = (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.item_text, dynamic_tag_flow, false);
                                    LinearLayout linearLayout = tv.findViewById(R.id.ll_txt);
                                    final TextView textView = tv.findViewById(R.id.txt);
                                    LinearLayout permission_layout = tv.findViewById(R.id.ll_show);
                                    ImageView iv_show = tv.findViewById(R.id.iv_show);
                                    // With no price list, tags show plain text and no icon.
                                    if (tempPriceList.size() > 0) {
                                        int permission = RemarkStyleHelper.getPermissionResId(tempPriceList.get(position).getPermission());
                                        // Price types 10086 and 102 always use the fire icon and
                                        // always show it, even on other people's goods. Other
                                        // types show their permission icon only on one's own
                                        // goods.
                                        if (tempPriceList.get(position).getPriceType() == 10086 || tempPriceList.get(position).getPriceType() == 102) {
                                            permission = R.drawable.xxh_icon_fire;
                                        }
                                        if (item.isMy() || tempPriceList.get(position).getPriceType() == 10086 || tempPriceList.get(position).getPriceType() == 102) {
                                            Drawable drawable = DragonApplication.getInstance().getResources().getDrawable(permission);
                                            drawable.setBounds(0, 0, ViewSizeUtil.getCustomDimen(14), ViewSizeUtil.getCustomDimen(14));
                                            textView.setCompoundDrawables(drawable, null, null, null);
                                            // The eye toggle appears only for price type 1 on
                                            // one's own goods.
                                            if (!item.isMy() || tempPriceList.get(position).getPriceType() != 1) {
                                                iv_show.setVisibility(View.GONE);
                                            } else {
                                                iv_show.setVisibility(View.VISIBLE);
                                                iv_show.setImageResource(item.ivShowNaHuoPrice ? R.drawable.ic_permission_show : R.drawable.ic_permission_hide);
                                                permission_layout.setOnClickListener(v -> {
                                                    // The flag lives on the RemarkBean, so it persists
                                                    // across rebinds. A tap updates only this tag's
                                                    // text, and other tags of the remark change on their
                                                    // next bind.
                                                    item.ivShowNaHuoPrice = !item.ivShowNaHuoPrice;
                                                    iv_show.setImageResource(item.ivShowNaHuoPrice ? R.drawable.ic_permission_show : R.drawable.ic_permission_hide);
                                                    if (item.ivShowNaHuoPrice) {
                                                        DistributionDataHelper.setFlowLayoutTagView(s,textView);
                                                    } else {
                                                        textView.setText("****");
                                                    }
                                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                                });
                                            }
                                        } else {
                                            textView.setCompoundDrawables(null, null, null, null);
                                        }

                                    } else {
                                        textView.setCompoundDrawables(null, null, null, null);
                                    }
                                    mRemarkStyleHelper.setFlowStyle(item.getRemarkType(),textView,linearLayout);
                                    // Type 1 prices are masked as "****" until the eye flag is on.
                                    // All other tags get their text through
                                    // DistributionDataHelper.
                                    if (tempPriceList.size() > 0 && tempPriceList.get(position) != null && tempPriceList.get(position).getPriceType() == 1 && !item.ivShowNaHuoPrice) {
                                        textView.setText("****");
                                    } else {
                                        DistributionDataHelper.setFlowLayoutTagView(s,textView);
                                    }
                                    return tv;
                                }

                                @Override
                                public void onSelected(int position, View view) {
                                    if (item.getTagsBeans() != null) {
                                        String url = UrlConfig.getH5Url("goods_list", item.getShopId(), "", String.valueOf(item.getTagsBeans().get(position).getTagId()), "");
                                        Utils.openURLByNewWebview(mContext, url);
                                    }
                                    Utils.clipToBoard(mContext, mVals.get(position));
                                    super.onSelected(position, view);
                                }

                                @Override
                                public void unSelected(int position, View view) {

                                    if (item.getTagsBeans() != null) {
                                        String url = UrlConfig.getH5Url("goods_list", item.getShopId(), "", String.valueOf(item.getTagsBeans().get(position).getTagId()), "");
                                        Utils.openURLByNewWebview(mContext, url);
                                    }
                                    Utils.clipToBoard(mContext, mVals.get(position));
                                    super.unSelected(position, view);
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 3:
                        TextView tvItemHomeFragment = helper.getView(R.id.tv_item_home_fragment);
                        // The permission icon shows only on one's own goods with a permission
                        // other than -1. Values 0 and 1 get the public and private icons, 2 and 3
                        // get the partial icon, and any other value gets resource 0.
                        if (item.isMy() && item.getPermission() != -1) {
                            int permission = item.getPermission();
                            helper.setGone(R.id.iv_permission,true);
                            helper.setImageResource(R.id.iv_permission,permission == 0?R.drawable.ic_permission_public : permission == 1 ? R.drawable.ic_permission_private : permission == 2 || permission == 3? R.drawable.ic_permission_part:0);
                        } else {
                            helper.setGone(R.id.iv_permission,false);
                        }
                        mRemarkStyleHelper.setTextStyle(item.remarkType,tvItemHomeFragment, helper.itemView,true);
                        helper.setText(R.id.tv_item_home_fragment, item.content);
                        // The tap is handled by the outer listener set in
                        // VideoRecyclerAdapter.convert, which copies the text or opens the cart
                        // popup.
                        helper.addOnClickListener(R.id.tv_item_home_fragment);
                        break;
                    case 9:
                    {
                        TextView textView  = helper.getView(R.id.goods_from);
                        ImageView ivShow = helper.getView(R.id.iv_from_permission);
                        // Goods-source remark. Visibility is stored on the goods post through
                        // this.item, not on the remark, so it applies to the post as a whole.
                        textView.setText(this.item.isIvShowGoodsFrom()?item.content:"****");
                        ivShow.setImageResource(this.item.isIvShowGoodsFrom()? R.drawable.ic_permission_show: R.drawable.ic_permission_hide);
                        ivShow.setOnClickListener(v -> {
                            this.item.setIvShowGoodsFrom(!this.item.isIvShowGoodsFrom());
                            ivShow.setImageResource(this.item.isIvShowGoodsFrom()? R.drawable.ic_permission_show: R.drawable.ic_permission_hide);
                            textView.setText(this.item.isIvShowGoodsFrom()?item.content:"****");
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        });
                        textView.setOnClickListener(v -> {
                            // Opens the supplier detail page for the remark's parentId.
                            String url = UrlConfig.getPageUrl(String.format("#/supplier_detail?businessId=%s",item.parentId));
                            Shadow.getService(ICommonService.class).openURLByNewWebView(mContext,url);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        });
                        break;
                    }
                    case 7:
                    {
                        // 渲染库存信息
                        try {
                            FlexboxLayout flexboxLayout = helper.getView(R.id.stock);
                            LinearLayout llStockNum = helper.getView(R.id.ll_stock_num);
                            RecyclerView recyclerView = helper.getView(R.id.stock_table_lay);
                            // Stock counts. oweStock is negative when goods are owed, and its
                            // absolute value is shown. Example: remain 5 with owe -2 shows "5",
                            // the divider and "欠货2". Remain 0 with owe -3 shows only "欠货3". Remain
                            // 0 with owe 0 shows only "0".
                            helper.setText(R.id.tv_remain_stock,String.format("%s", item.remainStock));
                            helper.setText(R.id.tv_owe_stock,String.format("欠货%s", Math.abs(item.oweStock)));
                            helper.setGone(R.id.line_stock,item.oweStock < 0 && item.remainStock != 0);
                            helper.setGone(R.id.tv_remain_stock, item.oweStock == 0 || item.remainStock > 0);
                            helper.setGone(R.id.tv_owe_stock,item.oweStock < 0);
                            helper.setGone(R.id.tv_fold, item.isShowFoldIcon);
                            helper.setGone(R.id.iv_fold,item.isShowFoldIcon);
                            // Resets to the count-only view first, because the row may be recycled
                            // from another stock remark.
                            flexboxLayout.setVisibility(View.GONE);
                            llStockNum.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            // Formatted text takes precedence over the table; the table is
                            // rendered only when there is no formatted text.
                            if (item.formatString != null && item.formatString.size() > 0) {
                                // 渲染文本格式的数据
                                flexboxLayout.setVisibility(View.VISIBLE);
                                flexboxLayout.removeAllViews();
                                llStockNum.setVisibility(View.GONE);
                                for (String text : item.formatString) {
                                    if (TextUtils.isEmpty(text))continue;
                                    FormatTextView textView = new FormatTextView(mContext);
                                    textView.setTextColor(ContextCompat.getColor(mContext, R.color._6E7382));
                                    if (text.contains("欠货")) {
                                        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
                                        // The red span starts at the first "欠货" and stops before
                                        // the text's final character, which keeps the default
                                        // colour.
                                        spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color._FF3333)), text.indexOf("欠货"), text.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                        textView.setText(spannableStringBuilder);
                                    } else {
                                        textView.setText(text);
                                    }
                                    flexboxLayout.addView(textView);
                                }
                            } else if (item.stockTableContents != null && item.stockTableContents.size() > 0) {
                                // 渲染表格数据
                                helper.setText(R.id.tv_fold, item.unFoldStock? "收起":"展开");
                                helper.setImageResource(R.id.iv_fold, item.unFoldStock ? R.drawable.ic_up_blue_6 : R.drawable.ic_dw_blue_6);
                                recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                                StockTablesAdapter tablesAdapter = new StockTablesAdapter(item.stockTableContents);
                                recyclerView.setAdapter(tablesAdapter);
                                // Unfold state is stored on the RemarkBean, so an expanded table
                                // stays expanded when the row rebinds.
                                recyclerView.setVisibility(item.unFoldStock ? View.VISIBLE : View.GONE);
                                llStockNum.setOnClickListener(v -> {
                                    item.unFoldStock = !item.unFoldStock;
                                    helper.setText(R.id.tv_fold, item.unFoldStock? "收起":"展开");
                                    helper.setImageResource(R.id.iv_fold, item.unFoldStock ? R.drawable.ic_up_blue_6 : R.drawable.ic_dw_blue_6);
                                    recyclerView.setVisibility(item.unFoldStock ? View.VISIBLE : View.GONE);
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                });
                            }
                            // Edit and history controls show only on one's own goods. Their clicks
                            // reach the outer listener, which opens the stock editor or the stock
                            // records page.
                            helper.setGone(R.id.ll_edit_history,item.isMy());
                            helper.addOnClickListener(R.id.ll_stock_edit);
                            helper.addOnClickListener(R.id.ll_stock_history);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        break;
                    }
                }
            } catch (Exception e) {
                // Logs under the outer adapter's TAG; the row keeps whatever it had bound before
                // the failure.
                NLog.e(VideoRecyclerAdapter.TAG, e.getMessage());
            }
        }
    }
}
