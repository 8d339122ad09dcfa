/*
 * Builds a stack of remark rows from a list of RemarkBean items. setData clears the old children
 * and, for each item, inflates either a tag-flow row (item type 2, filled by setFlow) or a
 * tappable text row (item type 3, filled by setText), skipping other types. Text rows show a
 * permission icon only for the viewer's own remarks and pass taps to the caller's listener. Tag
 * rows parse the item content as a JSON array of strings and may drop entries whose price type the
 * hide-price config hides. That config is only read while rows are built, so setGoodsHidePriceBean
 * must run before setData for filtering to apply.
 */
package com.draterex.dragon.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.base.list.ViewHolder;
import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.R;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.adapter.DistributionDataHelper;
import com.draterex.dragon.bean.GoodsListBean;
import com.draterex.dragon.bean.RemarkBean;
import com.draterex.dragon.common.Utils;
import com.draterex.dragon.goods_config.GoodsHidePriceBean;
import com.draterex.dragon.helper.RemarkStyleHelper;
import com.draterex.dragon.utils.JsonUtils;
import com.draterex.dragon.utils.ViewSizeUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 商品单属性
 */
public class GoodsPropertyView extends LinearLayout {

    /**
     * Price-visibility config used by setFlow; while null, every tag is kept.
     */
    private GoodsHidePriceBean mGoodsHidePriceBean;

    /**
     * One helper styles all rows of this view according to each remark's type.
     */
    RemarkStyleHelper mRemarkStyleHelper = new RemarkStyleHelper();

    public GoodsPropertyView(Context context) {
        this(context, null);
    }

    public GoodsPropertyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsPropertyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Each call rebuilds the view from scratch, so rows from an earlier call never remain; data
     * must be non-null.
     */
    public void setData(Context context, List<RemarkBean> data, OnItemClickListener onItemClickListener) {

        removeAllViews();

        for (int i = 0; i < data.size(); i++) {
            View view = null;
            int itemType = data.get(i).getItemType();
            switch (itemType) {
                // Type 1 and any unknown type leave view null, so the item produces no row.
                case 1:
                    break;
                case 2:
                    view = View.inflate(context, R.layout.item_dynamic_fragment_flow, null);
                    ViewHolder viewHolder2 = new ViewHolder(view, context);
                    setFlow(context, data.get(i), viewHolder2);
                    break;
                case 3:
                    view = View.inflate(context, R.layout.item_dynamic_fragment_blank, null);
                    ViewHolder viewHolder1 = new ViewHolder(view, context);
                    setText(data.get(i), viewHolder1, onItemClickListener);
                    break;
                default:
                    break;
            }
            if (view != null) {
                addView(view);
            }
        }

        // Asks for a layout pass once, after all rows are added.
        requestLayout();
    }

    /**
     * 文本
     */
    public void setText(final RemarkBean remarkBean, ViewHolder viewHolder, OnItemClickListener onItemClickListener) {
        TextView textView = (TextView) viewHolder.getView(R.id.tv_item_home_fragment);
        int permissionRes = 0;
        // Permission -1 or a remark that isn't the viewer's hides the icon; 0 maps to public, 1 to
        // private, 2 and 3 to partial, and any other value leaves the resource at 0.
        if (remarkBean.isMy() && remarkBean.getPermission() != -1) {
            viewHolder.setVisible(R.id.iv_permission, true);
            switch (remarkBean.getPermission()) {
                case 0:
                    permissionRes = R.drawable.ic_permission_public;
                    break;
                case 1:
                    permissionRes = R.drawable.ic_permission_private;
                    break;
                case 2:
                case 3:
                    permissionRes = R.drawable.ic_permission_part;
                    break;
            }
            viewHolder.setImageResource(R.id.iv_permission, permissionRes);
        } else {
            viewHolder.setVisible(R.id.iv_permission, false);
        }
        // Styling runs before the text is set so the content lands in an already styled row.
        mRemarkStyleHelper.setTextStyle(remarkBean.remarkType, textView, viewHolder.getConvertView(), true);
        viewHolder.setText(R.id.tv_item_home_fragment, remarkBean.content);
        viewHolder.setOnClickListener(R.id.tv_item_home_fragment, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; the click-tracking call below runs either way.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick((TextView) v, remarkBean);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void setGoodsHidePriceBean(GoodsHidePriceBean goodsHidePriceBean) {
        this.mGoodsHidePriceBean = goodsHidePriceBean;
    }

    public interface OnItemClickListener {
        void onItemClick(TextView view, RemarkBean remarkBean);
    }

    /**
     * 标签
     */
    public void setFlow(final Context context, final RemarkBean remarkBean, ViewHolder viewHolder) {
        try {
            // Content is read as a JSON array of tag strings; if parsing or any later step throws,
            // the catch below only prints it and the row keeps its inflated, unfilled layout.
            JSONArray array = JsonUtils.getJSONArray(remarkBean.content);
            final List<String> data = new ArrayList<>();
            final ArrayList<GoodsListBean.PriceArrBean> priceList = new ArrayList<>();
            if (JsonUtils.checkArray(array)) {
                for (int i = 0; i < array.length(); i++) {
                    // Filtering needs all three: a config, a price list on the remark and the
                    // config's owner flag. Price entry i pairs with array entry i, and kept
                    // entries are appended to both lists together so they stay aligned. Example:
                    // tags ["A","B"] with B's price type hidden give data ["A"] and priceList
                    // [price of A].
                    if (mGoodsHidePriceBean != null && remarkBean.getPriceList() != null
                            && mGoodsHidePriceBean.isMy()) {//只用判MY权限有价格隐藏权限
                        GoodsListBean.PriceArrBean priceArrBean = (GoodsListBean.PriceArrBean) remarkBean.getPriceList().get(i);
                        if (mGoodsHidePriceBean.isPriceVisible(priceArrBean.getPriceType())) {
                            data.add(array.getString(i));
                            if (remarkBean.getPriceList() != null) {
                                priceList.add((GoodsListBean.PriceArrBean) remarkBean.getPriceList().get(i));
                            }
                        }

                    } else {//不是MY直接添加
                        data.add(array.getString(i));
                        if (remarkBean.getPriceList() != null) {
                            priceList.add((GoodsListBean.PriceArrBean) remarkBean.getPriceList().get(i));
                        }
                    }
                }
            }
            TagFlowLayout flowLayout = (TagFlowLayout) viewHolder.getView(R.id.tag_flow_home_fragment);
            mRemarkStyleHelper.addFlowStyleTitle(remarkBean.remarkType, flowLayout);
            flowLayout.setAdapter(new TagAdapter<String>(data) {
                @Override
                public View getView(FlowLayout parent, int position, String o) {

                    FrameLayout view = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.item_text, flowLayout, false);
                    LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.ll_txt);
                    TextView text = (TextView) view.findViewById(R.id.txt);
                    // With no price entries, no tag gets an icon.
                    if (priceList.size() > 0) {
                        int permissionRes = RemarkStyleHelper.getPermissionResId(priceList.get(position).getPermission());
                        // Price type 10086 replaces the permission icon with the fire icon and
                        // shows it even on remarks that aren't the viewer's.
                        if (priceList.get(position).getPriceType() == 10086) {
                            permissionRes = R.drawable.xxh_icon_fire;
                        }
                        if (remarkBean.isMy() || priceList.get(position).getPriceType() == 10086) {
                            Drawable drawable = DragonApplication.getInstance().getResources().getDrawable(permissionRes);
                            // setCompoundDrawables draws nothing without bounds, so the icon is
                            // sized to 10 by 10 custom units here.
                            drawable.setBounds(0, 0, ViewSizeUtil.getCustomDimen(10.0F), ViewSizeUtil.getCustomDimen(10.0F));

                            text.setCompoundDrawables(drawable, null, null, null);
                        } else {
                            text.setCompoundDrawables(null, null, null, null);
                        }
                    } else {
                        text.setCompoundDrawables(null, null, null, null);
                    }

                    mRemarkStyleHelper.setFlowStyle(remarkBean.getRemarkType(), text, linearLayout);
                    DistributionDataHelper.setFlowLayoutTagView(o, text);
                    return view;
                }

                @Override
                public void onSelected(int position, View view) {
                    // onSelected and unSelected do the same work, so a tap opens the shop's goods
                    // list for the tag's id and copies the tag text, whether it selects or
                    // deselects. The tag bean is looked up by the same position as the shown text.
                    if (remarkBean.getTagsBeans() != null) {
                        Utils.openURLByNewWebview(context,
                                UrlConfig.getH5Url("goods_list",
                                        remarkBean.getShopId(), "", String.valueOf(((GoodsListBean.TagsBean) remarkBean.getTagsBeans().get(position)).getTagId()), ""));
                    }
                    Utils.clipToBoard(context, data.get(position));
                    super.onSelected(position, view);
                }

                @Override
                public void unSelected(int position, View view) {
                    if (remarkBean.getTagsBeans() != null) {
                        Utils.openURLByNewWebview(context,
                                UrlConfig.getH5Url("goods_list",
                                        remarkBean.getShopId(), "", String.valueOf(((GoodsListBean.TagsBean) remarkBean.getTagsBeans().get(position)).getTagId()), ""));
                    }
                    Utils.clipToBoard(context, data.get(position));
                    super.unSelected(position, view);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
