/*
 * Binds goods entries into the item views of a horizontal list and forwards taps on an item's
 * image, body or cart icon to one registered callback. onUpdateUI reads the entry at the given
 * position from mList, which setData assigns. It adjusts the margin, builds the title and toggles
 * the video, cart and price views. It then attaches three click listeners; each forwards to
 * OnImageClickListener when one is set, and always reports the click for tracking. getSkuPrice and
 * getPrice are standalone helpers that format price text from a SKU list or from a
 * real-versus-list price pair.
 */
package com.draterex.dragon.customizeInput.Service.inputGoods;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.base.list.OnUpdateListViewUIListener;
import com.draterex.base.list.ViewHolder;
import com.draterex.dragon.R;
import com.draterex.dragon.bean.GoodsListBean;
import com.draterex.dragon.bean.InputSkusBean;
import com.draterex.dragon.utils.ViewSizeUtil;

import java.util.List;

public class GoodsOnUpdateListViewUIListener extends OnUpdateListViewUIListener<GoodsListBean> {

    /**
     * Single receiver for all three tap kinds; while it is null, taps are only tracked and not
     * forwarded.
     */
    private OnImageClickListener onImageClickListener;

    @Override
    public void onUpdateUI(final Context context, ViewHolder viewHolder, int position) {
        final GoodsListBean goodsListBean = mList.get(position);
        View layout = viewHolder.getView(R.id.item_container);
        // The cast requires item_container to sit in a RelativeLayout. Only the last item gets the
        // extra right margin, and every other position is reset to 0 because holders are reused
        // across positions.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        if (position == mList.size() - 1){
            params.rightMargin = ViewSizeUtil.getCustomDimen(15);
        }else{
            params.rightMargin = 0;
        }
        // A non-empty goods number is wrapped in corner brackets and put before the title, e.g.
        // number "A12" and title "Shoe" give "「A12」Shoe"; an empty number leaves the plain title.
        String goodsNumTitle = !TextUtils.isEmpty(goodsListBean.getGoodsNum())
                ? "「" + goodsListBean.getGoodsNum() + "」"
                : "";

        String title = goodsNumTitle + goodsListBean.getTitle();
        viewHolder.setVisible(R.id.video_play, !TextUtils.isEmpty(goodsListBean.getVideoUrl()))
                .setVisible(R.id.input_cart, goodsListBean.isShowAddCart())
                .setText(R.id.input_good_title, title)
                .setText(R.id.input_price, goodsListBean.getPrice());

        // The price text was set above, but its view is hidden when the price is empty so no blank
        // label is shown.
        viewHolder.setVisible(R.id.input_price, !TextUtils.isEmpty(goodsListBean.getPrice()));

        // Only the first image URL is displayed, and the detail tap is attached only when the list
        // has at least one URL.
        if (goodsListBean.getImgsSrc() != null
                && goodsListBean.getImgsSrc().size() > 0) {
            viewHolder.displayImage(R.id.input_image, goodsListBean.getImgsSrc().get(0));
            viewHolder.setStatisticOnClickListener(R.id.input_image, position, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onImageClickListener != null){
                        onImageClickListener.onGoodDetailClick(view, position, goodsListBean);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
        // A tap on the item body forwards to onSendClick, and a tap on the cart icon forwards to
        // onCartClick, both with the same position and entry.
        viewHolder
                .setStatisticOnClickListener(R.id.input_good_container, position, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onImageClickListener != null){
                            onImageClickListener.onSendClick(view, position, goodsListBean);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                })
                .setStatisticOnClickListener(R.id.input_cart, position, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onImageClickListener != null){
                            onImageClickListener.onCartClick(view, position, goodsListBean);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
    }

    @Override
    public void setData(List<GoodsListBean> list) {
        mList = list;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position returns the same layout resource, so all items share one view type.
        return R.layout.item_service_input_service;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    /**
     * Scans once from index 1, keeping the indexes of the lowest and highest parsed price, and
     * returns the two original strings joined by "~". For example, prices "9.9", "5" and "12" give
     * "5~12". Strict comparisons keep the first of equal prices, a null or empty list gives "",
     * and a non-numeric price makes Double.valueOf throw NumberFormatException.
     */
    public String getSkuPrice(List<InputSkusBean> inputSkusBeans) {
        if (inputSkusBeans != null
                && inputSkusBeans.size() > 0) {
            double startPriceDouble = Double.valueOf(inputSkusBeans.get(0).getPrice());
            double endPriceDouble = Double.valueOf(inputSkusBeans.get(0).getPrice());
            int startIndex = 0;
            int endIndex = 0;
            for (int i = 1; i < inputSkusBeans.size(); i++) {
                InputSkusBean beans = inputSkusBeans.get(i);
                if (Double.valueOf(beans.getPrice()) < startPriceDouble) {
                    startPriceDouble = Double.valueOf(beans.getPrice());
                    startIndex = i;
                }

                if (Double.valueOf(beans.getPrice()) > endPriceDouble) {
                    endPriceDouble = Double.valueOf(beans.getPrice());
                    endIndex = i;
                }
            }
            return inputSkusBeans.get(startIndex).getPrice() + "~" + inputSkusBeans.get(endIndex).getPrice();
        }
        return "";
    }

    /**
     * Formats the string resource res with realPrice when it is non-empty, otherwise with price.
     */
    public String getPrice(Context context, int res, String realPrice, String price) {
        if (TextUtils.isEmpty(realPrice)) {
            return context.getString(res, price);
        } else {
            return context.getString(res, realPrice);
        }
    }

    /**
     * Ignored; getCount always reports the size of mList.
     */
    @Override
    public void setCount(int count) {

    }

    /**
     * Every callback receives the tapped view, the item position and the entry bound at that
     * position.
     */
    public interface OnImageClickListener{
        void onSendClick(View view, int position, GoodsListBean goodsListBean);
        void onCartClick(View view, int position, GoodsListBean goodsListBean);
        void onGoodDetailClick(View view, int position, GoodsListBean goodsListBean);
    }

    public void setOnImageClickListener(OnImageClickListener onImageClickListener) {
        this.onImageClickListener = onImageClickListener;
    }
}
