/*
 * Binds a feed of goods posts to one of two row layouts, an image grid or a video cover, chosen by
 * each item's view type. It then binds a footer of actions, labels and icons that every row shares
 * through setCommentCardViewLayout. Each row builds a nested RemarkContentAdapter for its remark
 * list. In video rows, taps on remark text are handled here: the text is copied, or a cart-tag
 * remark is passed to the bound GoodsEventCallback. Other taps are only registered, so the host's
 * child-click listeners receive them. The search value, top-color flag and callback are read at
 * bind time, so set them before the list is notified.
 */
package com.draterex.dragon.adapter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.framework.util.PrefsUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.R;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.bean.GoodsListBean;
import com.draterex.dragon.bean.RemarkBean;
import com.draterex.dragon.bean.SearchSelectionBean;
import com.draterex.dragon.common.Utils;
import com.draterex.dragon.goods_config.GoodsHidePriceBean;
import com.draterex.dragon.helper.GoodsEventCallback;
import com.draterex.dragon.helper.RemarkStyleHelper;
import com.draterex.dragon.helper.TopController;
import com.draterex.dragon.utils.JsonUtils;
import com.draterex.dragon.utils.ViewSizeUtil;
import com.draterex.dragon.widget.ExpandableTextView;
import com.draterex.dragon.widget.FlowLayout;
import com.draterex.dragon.widget.NineGridlayout;
import com.draterex.dragon.widget.TagAdapter;
import com.draterex.dragon.widget.TagFlowLayout;
import com.draterex.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Items bound here are cast to GoodsListBean on every path, so the data list may only hold that
 * type.
 */
public class DynamicRecyclerAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * Only the image and video types are registered with layouts in the constructor; the other two
     * constants have no layout here.
     */
    public static final int TYPE_DYNAMIC_IMAGE = 0;
    public static final int TYPE_DYNAMIC_VIDEO = 1;
    public static final int TYPE_DYNAMIC_END = -1;
    public static final int TYPE_DYNAMIC_CLICK_CONTENT = 5;//点击内容复制功能

    /**
     * Text passed to the title helpers on each bind; it is set through setSearchValue.
     */
    private String searchValue;

    private SearchSelectionBean selection;

    private ColorDrawable mplaceHolder = new ColorDrawable(Color.parseColor("#f5f5f5"));

    /**
     * Maps view type 0 to the image layout and 1 to the video layout; the type each item reports
     * decides which branch of convert runs.
     */
    public DynamicRecyclerAdapter(@Nullable List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE_DYNAMIC_IMAGE, R.layout.item_dynamic_image);
        addItemType(TYPE_DYNAMIC_VIDEO, R.layout.item_dynamic_video);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        // Stored time mode: "0" or an empty string selects the current time fields, and any other
        // number selects the old time fields, both for the post time and for the footer's share
        // time.
        String time_type = PrefsUtils.loadPrefString(mContext, "time_type", "0");
        int time_type_flag = 0;
        if (TextUtils.isEmpty(time_type)) {
            time_type_flag = 0;
        } else {
            time_type_flag = Integer.valueOf(time_type);
        }
        List<String> imgUrlList;
        switch (helper.getItemViewType()) {
            case TYPE_DYNAMIC_IMAGE:

                final GoodsListBean dynamicScaleBean = (GoodsListBean) item;
                //获取各个控件
                final ImageView user_icon = helper.getView(R.id.user_icon);
                TextView username = helper.getView(R.id.dynamic_name);
                TextView time = helper.getView(R.id.dynamic_time);
                TextView dynamicTitle = helper.getView(R.id.dynamic_title);
                View remarkDecorator = helper.getView(R.id.remark_decorator);

                RecyclerView rvRemark = helper.getView(R.id.dynamic_remark_content);
                // The RecyclerView belongs to a recycled holder, so its layout manager and adapter
                // are set again on each bind, and a fresh RemarkContentAdapter replaces whatever
                // the previous item left.
                rvRemark.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
                List<RemarkBean> extraInfos = dynamicScaleBean.getExtraInfos();

                RemarkContentAdapter remarkAdapter = new RemarkContentAdapter(extraInfos);
                rvRemark.setAdapter(remarkAdapter);//创建adapter
                remarkAdapter.notifyDataSetChanged();

                // Hides the divider above the remarks when this post has none.
                setRemarkDividerView(extraInfos, remarkDecorator);

                //图片
                NineGridlayout dynamic_image = helper.getView(R.id.dynamic_image);

                ImageLoader.getInstance().displayCircleImage(mContext, dynamicScaleBean.getUser_icon(), user_icon);
                username.setText(String.valueOf(dynamicScaleBean.getShop_name()));
                // String.valueOf turns a null time into the text "null" rather than failing.
                time.setText(String.valueOf(time_type_flag == 0 ? dynamicScaleBean.getTime() : dynamicScaleBean.getOld_time()));
                RemarkStyleHelper.setSearchTextColor(dynamicTitle, String.valueOf(dynamicScaleBean.getTitle()), searchValue);

                // Prefers getImgs and falls back to getImgsSrc only when that list is null or
                // empty; the nine-grid receives whichever list results.
                imgUrlList = dynamicScaleBean.getImgs();
                if (imgUrlList == null || imgUrlList.size() == 0) {
                    imgUrlList = dynamicScaleBean.getImgsSrc();
                }
                dynamic_image.setImagesData(imgUrlList);

                break;
            case TYPE_DYNAMIC_VIDEO:
                final GoodsListBean dynamicVideoBean = (GoodsListBean) item;
                //获取各个控件
                ImageView user_icon2 = helper.getView(R.id.user_icon);
                TextView dynamic_name = helper.getView(R.id.dynamic_name);
                TextView dynamic_time = helper.getView(R.id.dynamic_time);
                final ImageView dynamic_video = helper.getView(R.id.dynamic_video);

                // The expandable text view sits inside the dynamic_title container, so it is
                // looked up from there rather than from the holder.
                ExpandableTextView tvDynamicTitle = helper.getView(R.id.dynamic_title).findViewById(R.id.expand_text_view);
                View remark_decorator = helper.getView(R.id.remark_decorator);
                RecyclerView rv_dynamic_remark_content = helper.getView(R.id.dynamic_remark_content);
                rv_dynamic_remark_content.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));

                List<RemarkBean> extraInfos1 = dynamicVideoBean.getExtraInfos();
                final RemarkContentAdapter remarkContentAdapter = new RemarkContentAdapter(extraInfos1);
                rv_dynamic_remark_content.setAdapter(remarkContentAdapter);
                remarkContentAdapter.notifyDataSetChanged();

                //备注点击：购物车标签弹窗，其余复制
                remarkContentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        // Position is the tapped remark's index in extraInfos1, the same list the
                        // adapter was built from.
                        int i = view.getId();
                        if (i == R.id.tv_item_home_fragment) {//复制功能
                            if (extraInfos1.get(position) instanceof RemarkBean) {
                                RemarkBean multiItemEntity = (RemarkBean) extraInfos1.get(position);
                                // Remark type 7 is a cart tag: instead of copying, the whole feed
                                // list and the remark go to the callback, and nothing happens if
                                // no callback is bound.
                                if (multiItemEntity.getRemarkType() == 7) {//购物车tag弹出弹窗
                                    if (mGoodsEventCallback != null) {
                                        mGoodsEventCallback.toasCartWindow(mData,multiItemEntity);
                                    }
                                } else {//普通复制
                                    Utils.clipToBoard(mContext, multiItemEntity.content);
                                }
                            }

                        }
                    }
                });

                setRemarkDividerView(extraInfos1, remark_decorator);

                ImageLoader.getInstance().displayCircleImage(mContext, dynamicVideoBean.getUser_icon(), user_icon2);
                dynamic_name.setText(String.valueOf(dynamicVideoBean.getShop_name()));
                // Unlike the image branch, the time is set without String.valueOf, so a null time
                // reaches setText as null and shows empty text.
                dynamic_time.setText(time_type_flag == 0 ? dynamicVideoBean.getTime() : dynamicVideoBean.getOld_time());

                //判断localvideo 中的item，避免为空指针
                imgUrlList = dynamicVideoBean.getImgs();
                String imgurl = "";
                if (imgUrlList != null && imgUrlList.size() > 0) {
                    imgurl = dynamicVideoBean.getImgs().get(0);
                    if (TextUtils.isEmpty(imgurl) || imgurl.startsWith("http://local")) {
                        imgUrlList = dynamicVideoBean.getImgsSrc();
                    }
                } else {
                    imgUrlList = dynamicVideoBean.getImgsSrc();
                }

                // Only the first URL of the chosen list is loaded into the cover view; an empty or
                // null list loads nothing.
                if (imgUrlList != null && imgUrlList.size() > 0) {
                    ImageLoader.getInstance().displayImage(mContext,
                            imgUrlList.get(0), dynamic_video);
                }

                tvDynamicTitle.setText(dynamicVideoBean.getTitle(), searchValue);

                // These ids reach the host through the base adapter's child click and long-click
                // listeners, not through code in this class.
                helper.addOnClickListener(R.id.dynamic_video);
                //添加长按事件
                helper.addOnLongClickListener(R.id.dynamic_title);
                break;
            default:
                break;
        }

        // Runs for every item after the type-specific branch, including unknown types, and casts
        // the item to GoodsListBean.
        setCommentCardViewLayout(helper, item, time_type_flag);
    }

    //无备注时隐藏分隔线
    private void setRemarkDividerView(List<RemarkBean> extraInfos1, View fragment_dynamic_main) {
        // extraInfos1 must not be null; a size of zero hides the given view, and any other size
        // shows it.
        if (extraInfos1.size() == 0) {
            fragment_dynamic_main.setVisibility(View.GONE);
        } else {
            fragment_dynamic_main.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置CardView的内部数据布局,并加载数据
     */
    private void setCommentCardViewLayout(final BaseViewHolder helper, final MultiItemEntity item, int time_type_flag) {

        // Whether the post is in the user's own album (isIs_my_album) decides most of what
        // follows: the delete, take-down, top and bottom icons, and how the share time and the
        // source row read.
        GoodsListBean goodsListBean = (GoodsListBean) item;
        //非我的相册时隐藏删除和下架按钮
        if (goodsListBean.isIs_my_album()) {
            helper.addOnClickListener(R.id.tv_dynamic_del);
            helper.addOnClickListener(R.id.tv_detail_undercarriage);
            // BaseViewHolder.setGone shows the view when passed true and hides it when passed
            // false, so the take-down button appears only for the user's own album.
            helper.setGone(R.id.tv_detail_undercarriage, true);
        } else {
            helper.getView(R.id.tv_dynamic_del).setVisibility(View.GONE);
            helper.setGone(R.id.tv_detail_undercarriage, false);
        }

        // The cart button's visibility follows isShowAddCart, but its click is registered on every
        // bind.
        if (goodsListBean.isShowAddCart()) {
            helper.getView(R.id.gouwuche).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.gouwuche).setVisibility(View.GONE);
        }
        helper.addOnClickListener(R.id.gouwuche);

        //获取分享时间
        String shareTimeNormalAlbum;
        // Same time-mode switch as in convert: 0 reads share_time, and any other value reads
        // old_share_time.
        if (time_type_flag == 0) {
            shareTimeNormalAlbum = goodsListBean.getShare_time();
        } else {
            shareTimeNormalAlbum = goodsListBean.getOld_share_time();
        }

        // Share label: a non-empty time shows "<time>分享", so "10:30" becomes "10:30分享". With no
        // time, the user's own posts hide the label; other posts show "已添加" when isIs_added is
        // true and hide it otherwise.
        if (goodsListBean.isIs_my_album()) {
            if (!TextUtils.isEmpty(shareTimeNormalAlbum)) {
                helper.setText(R.id.tv_dynamic_share_time, shareTimeNormalAlbum + "分享");
                helper.setGone(R.id.tv_dynamic_share_time, true);
            } else {
                helper.setText(R.id.tv_dynamic_share_time, "" + shareTimeNormalAlbum);
                helper.setGone(R.id.tv_dynamic_share_time, false);
            }
        } else {
            if (!TextUtils.isEmpty(shareTimeNormalAlbum)) {
                helper.setText(R.id.tv_dynamic_share_time, shareTimeNormalAlbum + "分享");
                helper.setGone(R.id.tv_dynamic_share_time, true);
            } else {
                if (goodsListBean.isIs_added()) {
                    helper.setText(R.id.tv_dynamic_share_time, "已添加");
                    helper.setGone(R.id.tv_dynamic_share_time, true);
                } else {
                    helper.setText(R.id.tv_dynamic_share_time, "");
                    helper.setGone(R.id.tv_dynamic_share_time, false);
                }
            }
        }


        //底部图标只在我的相册显示
        helper.getView(R.id.refresh_video_fragment).setVisibility((goodsListBean.isIs_my_album()) ? View.VISIBLE : View.GONE);

        //下载按钮
        helper.addOnClickListener(R.id.tv_dynamic_download);

        // Like download and share, edit is registered for every post regardless of album
        // ownership.
        helper.addOnClickListener(R.id.tv_dynamic_edit);

        //分享按钮
        helper.addOnClickListener(R.id.btn_dynamic_share);

        //添加长按事件
        helper.addOnLongClickListener(R.id.btn_dynamic_share);

        //顶部图标
        final TextView setTopView = helper.getView(R.id.tv_dynamic_top);
        // isTop 0 means not pinned, so the button offers to pin; any other value offers to unpin.
        setTopView.setText(goodsListBean.getIsTop() == 0 ? "置顶" : "取顶");

        // Only after setTopColor(true): pinned posts get the html_grey background and others
        // white. With the flag off, the background is left as it was.
        if (isTopColor) {
            helper.itemView.setBackgroundColor(goodsListBean.getIsTop() == 0 ? Color.WHITE : mContext.getResources().getColor(R.color.html_grey));
        }

        //顶部图标
        if (goodsListBean.isIs_my_album()) {
            // The top button is clickable only on the user's own posts and is hidden otherwise.
            helper.addOnClickListener(R.id.tv_dynamic_top);
        } else {
            setTopView.setVisibility(View.GONE);
        }

        //当前图片在那个相册
        final View tvSource = helper.getView(R.id.ll_source);

        final TextView tvShopSource = helper.getView(R.id.tv_dynamic_source);

        // getFrom() must return a non-null object; its parent album id and name decide whether the
        // source row shows for own posts.
        String shopSourceId = goodsListBean.getFrom().getParent_album_id();
        String shopSourceName = goodsListBean.getFrom().getParent_album_name();
        if (goodsListBean.isIs_my_album()) {
            tvShopSource.setText("图片来源");
            // For own posts, the source row shows only when both the parent album id and name are
            // non-empty; for others, it shows when the post has been added.
            tvSource.setVisibility((TextUtils.isEmpty(shopSourceId) || TextUtils.isEmpty(shopSourceName)) ? View.GONE : View.VISIBLE);
        } else {
            tvShopSource.setText("查看我的");
            tvSource.setVisibility(goodsListBean.isIs_added() ? View.VISIBLE : View.GONE);
        }


        // personal 不为0时显示私密图标
        View ivPrivate = helper.getView(R.id.iv_goods_private);
        // Any nonzero personal value shows the private icon.
        ivPrivate.setVisibility(goodsListBean.getPersonal() == 0 ? View.GONE : View.VISIBLE);
        //添加菜单来源点击事件
        helper.addOnClickListener(R.id.ll_source);
        //添加点击视频事件
        helper.addOnClickListener(R.id.fl_dynamic_video);

        // The whole nine-grid and the share-time label also report taps through the host's
        // child-click listener.
        helper.addOnClickListener(R.id.dynamic_image);
        helper.addOnClickListener(R.id.tv_dynamic_share_time);
        helper.addOnClickListener(R.id.refresh_video_fragment);

    }

    //子Adapter列表
    public static class RemarkContentAdapter extends BaseMultiItemQuickAdapter<RemarkBean, BaseViewHolder> {
        /**
         * Optional price-visibility settings, consulted only when they report isMy and the remark
         * has a price list. DynamicRecyclerAdapter never sets them on the adapters it creates, so
         * they stay null there.
         */
        private GoodsHidePriceBean mGoodsHidePriceBean;

        /**
         * One style helper per adapter, shared by every row it binds.
         */
        private RemarkStyleHelper mRemarkStyleHelper = new RemarkStyleHelper();

        /**
         * Type 3 rows show a plain text remark and type 2 rows a flow of tags; the remark's own
         * view type picks which.
         */
        public RemarkContentAdapter(@Nullable List<RemarkBean> data) {
            super(data);
            addItemType(3, R.layout.item_dynamic_fragment_blank);
            addItemType(2, R.layout.item_dynamic_fragment_flow);
        }

        @Override
        protected void convert(BaseViewHolder helper, RemarkBean item) {
            switch (helper.getItemViewType()) {
                case 2:
                    try {
                        // The remark content is read as a JSON array of tag strings; a parse
                        // failure lands in the catch below before the tag flow gets a new adapter.
                        JSONArray data = JsonUtils.getJSONArray(item.content);
                        final List<String> tags = new ArrayList<>();
                        final ArrayList<GoodsListBean.PriceArrBean> priceArrs = new ArrayList<>();
                        if (JsonUtils.checkArray(data)) {

                            for (int i = 0; i < data.length(); i++) {
                                //自己的商品跳过不可见的价格
                                if (mGoodsHidePriceBean != null && item.getPriceList() != null && mGoodsHidePriceBean.isMy()) {
                                    if (!mGoodsHidePriceBean.isPriceVisible(item.getPriceList().get(i).getPriceType())) {
                                        continue;
                                    }
                                }
                                // tags and priceArrs stay parallel because a skipped index is
                                // dropped from both. For example, three tags with the second price
                                // hidden give tags [t0, t2] and priceArrs [p0, p2]. Without a
                                // price list, priceArrs stays empty.
                                tags.add(data.getString(i));
                                if (item.getPriceList() != null) {
                                    priceArrs.add(item.getPriceList().get(i));
                                }
                            }
                        }
                        TagFlowLayout tag_flow_home_fragment = helper.getView(R.id.tag_flow_home_fragment);

                        //大小标题的加载
                        mRemarkStyleHelper.addFlowStyleTitle(item.remarkType, tag_flow_home_fragment);

                        tag_flow_home_fragment.setAdapter(new TagAdapter<String>(tags) {
                            @Override
                            public View getView(FlowLayout parent, int position, String s) {
                                // Each tag inflates its own item_text view without attaching it;
                                // the flow layout adds the returned view itself.
                                FrameLayout tv = (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.item_text,
                                        tag_flow_home_fragment, false);
                                LinearLayout text_linear_layout = tv.findViewById(R.id.ll_txt);
                                TextView item_text = (TextView) tv.findViewById(R.id.txt);

                                // Permission icons appear only on the user's own remarks that have
                                // prices; position indexes priceArrs because that list runs
                                // parallel to tags.
                                if(priceArrs.size()>0 && item.isMy()) {
                                    Drawable drawable = DragonApplication.getInstance().getResources().getDrawable(RemarkStyleHelper.getPermissionResId(priceArrs.get(position).getPermission()));
                                    //这一步必须要做,否则不会显示.
                                    drawable.setBounds(0, 0, ViewSizeUtil.getCustomDimen(10f), ViewSizeUtil.getCustomDimen(10f));
                                    //设置图片在文字的左边
                                    item_text.setCompoundDrawables(drawable, null, null, null);
                                }

                                mRemarkStyleHelper.setFlowStyle(item.getRemarkType(), item_text, text_linear_layout);

                                item_text.setText(s);
                                return tv;
                            }

                            @Override
                            public void onSelected(int position, View view) {
                                // Selecting and unselecting a tag do the same thing: when tag data
                                // exists, open the goods list page for that tag's id in a new web
                                // view, then copy the tag text to the clipboard either way.
                                if (item.getTagsBeans() != null) {
                                    Utils.openURLByNewWebview(mContext, UrlConfig.getH5Url("goods_list", item.getShopId(), "", String.valueOf(item.getTagsBeans().get(position).getTagId()), ""));
                                }
                                Utils.clipToBoard(mContext, tags.get(position));
                                super.onSelected(position, view);
                            }

                            @Override
                            public void unSelected(int position, View view) {
                                if (item.getTagsBeans() != null) {
                                    Utils.openURLByNewWebview(mContext, UrlConfig.getH5Url("goods_list", item.getShopId(), "", String.valueOf(item.getTagsBeans().get(position).getTagId()), ""));
                                }
                                Utils.clipToBoard(mContext, tags.get(position));
                                super.unSelected(position, view);
                            }
                        });
                    } catch (Exception e) {
                        // Any exception from parsing or list indexing is printed and swallowed, so
                        // one bad remark does not stop the feed from binding.
                        e.printStackTrace();
                    }
                    break;
                case 3:

                    TextView tvItemHomeFragment = helper.getView(R.id.tv_item_home_fragment);
                    //文字权限显示
                    if (item.isMy() && item.getPermission() != -1) {
                        helper.setGone(R.id.iv_permission,true);
                        int permissionResId = 0;
                        switch (item.getPermission()) {
                            case 1:
                                permissionResId = R.drawable.ic_permission_private;
                                break;
                            case 0:
                                permissionResId = R.drawable.ic_permission_public;
                                break;
                            case 2:
                                permissionResId = R.drawable.ic_permission_part;
                                break;
                            case 3:
                                permissionResId = R.drawable.ic_permission_part;
                                break;
                        }
                        helper.setImageResource(R.id.iv_permission,permissionResId);
                    } else {
                        //隐藏
                        helper.setGone(R.id.iv_permission,false);
                    }

                    //大小标签加载
                    mRemarkStyleHelper.setTextStyle(item.remarkType, tvItemHomeFragment, helper.itemView, true);
                    helper.setText(R.id.tv_item_home_fragment, item.content);

                    // This is the only click a remark row registers; the video branch of
                    // DynamicRecyclerAdapter.convert handles it.
                    helper.addOnClickListener(R.id.tv_item_home_fragment);

                default:
                    break;
            }
        }

        /**
         * Takes effect on the next bind, so rows already shown keep their old filtering until
         * rebound.
         */
        public void setGoodsHidePriceBean(GoodsHidePriceBean goodsHidePriceBean) {
            mGoodsHidePriceBean = goodsHidePriceBean;
        }

        public GoodsHidePriceBean getGoodsHidePriceBean() {
            return mGoodsHidePriceBean;
        }
    }

    /**
     * Replaces the feed contents in place without notifying; the caller must call a notify method
     * afterwards so the RecyclerView sees the new list.
     */
    public void setDataWithOutNotify(List<GoodsListBean> data) {
        mData.clear();
        mData.addAll(data);
    }

    @Override
    public List<MultiItemEntity> getData() {
        return mData;
    }

    /**
     * When true, rows get a background color from their pinned state; it is set by setTopColor.
     */
    private boolean isTopColor;

    public void setTopColor(boolean color) {
        isTopColor = color;
    }

    /**
     * Read by the next bind of each title; rows already shown keep their old title until rebound.
     */
    public void setSearchValue(String value) {
        this.searchValue = value;
    }

    private GoodsEventCallback mGoodsEventCallback;

    /**
     * Receives cart-tag remark taps from video rows; while it is null, those taps do nothing.
     */
    public void bindGoodsCallback(GoodsEventCallback callback) {
        this.mGoodsEventCallback = callback;
    }

    private TopController mTopController;

    public void setTopController(TopController topController) {
        mTopController = topController;
    }
}
