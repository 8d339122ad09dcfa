/*
 * Holds the editable price bean and the history bean for one price type, and links them to a price
 * view. Edits made in the view are written straight into the output bean. A type click hands that
 * bean to the outside listener. A bubble tap copies permission and tag IDs from the history bean
 * into it. bindPriceView must run before any method that touches the view, because the view field
 * is null until then.
 */
package com.draterex.dragon.remark.priceRemark;

import android.text.TextUtils;

import com.draterex.dragon.goods_config.GoodsRemarkPriceBean;
import com.draterex.dragon.widget.PriceSelectView;

public class PriceDelegate implements PriceDelegateInterface {

    private PriceViewInterface mView;

    private GoodsRemarkPriceBean mGoodsRemarkPriceBean;

    private GoodsRemarkPriceBean mHistoryPriceBean;

    private PriceTypeSelectListener mTypeSelectListener;

    /**
     * Set once in the constructor and not recomputed by setPriceRemark; PriceDelegateManager uses
     * it to leave untouched zero prices out of the output.
     */
    private boolean mIsNewPrice;

    public PriceDelegate(GoodsRemarkPriceBean goodsRemarkPriceBean, GoodsRemarkPriceBean historyBean, PriceTypeSelectListener priceTypeSelectListener) {
        this.mTypeSelectListener = priceTypeSelectListener;
        mGoodsRemarkPriceBean = goodsRemarkPriceBean;
        mHistoryPriceBean = historyBean;
        // The check compares the printed value, so an integer zero ("0") and a double zero ("0.0")
        // both count as a new price, while 12.5 does not. The initial bean must be non-null.
        if( TextUtils.equals("0", String.valueOf(goodsRemarkPriceBean.getValue())) || TextUtils.equals("0.0", String.valueOf(goodsRemarkPriceBean.getValue())))
        {
            mIsNewPrice = true;
        }else {
            mIsNewPrice = false;
        }
    }

    public void bindPriceView(PriceViewInterface priceViewInterface) {
        mView = priceViewInterface;
        mView.setBubbleClickListener(new BubbleClickListener() {
            @Override
            public void onBubbleClick() {
                clickBubble();
            }
        });
        mView.setPrivateSelectListener(typeClickListener);
        mView.setPriceChangeListener(priceChangeListener);
    }


    private PriceSelectView.OnTypeClickEvent typeClickListener = new PriceSelectView.OnTypeClickEvent() {
        @Override
        public void onClickType() {
            if (mTypeSelectListener != null) {
                // Passes whichever bean is current at the moment of the click, including one set
                // later by setPriceRemark.
                mTypeSelectListener.onTypeSelected(mGoodsRemarkPriceBean);
            }
        }
    };

    private PriceSelectView.OnPriceChangeListener priceChangeListener = new PriceSelectView.OnPriceChangeListener() {
        @Override
        public void onRefreshPrice(Double price) {
            //每次更改价格 更新output对象的实例
            mGoodsRemarkPriceBean.setValue(price);
        }
    };

    @Override
    public void setPrivate(int priceType, String tag) {
        mView.setPricePrivate(priceType, tag);
    }

    @Override
    public void setPriceRemark(GoodsRemarkPriceBean bean) {
        mGoodsRemarkPriceBean = bean;
    }

    @Override
    public GoodsRemarkPriceBean getOutPutBean() {
        return mGoodsRemarkPriceBean;
    }

    @Override
    public void setBubble(int priceType, String text) {
        mView.showBubbleLayout(priceType, text);
    }

    @Override
    public GoodsRemarkPriceBean getHistoryBean() {
        return mHistoryPriceBean;
    }

    @Override
    public void setPrice(double price) {
        mView.setPrice(price);
    }

    @Override
    public void requestFocus() {
        mView.requestEditFocus();
    }

    @Override
    public void hideBubble() {
        mView.hideBubbleLayout();
    }

    @Override
    public boolean isNewPrice() {
        return mIsNewPrice;
    }

    public void clickBubble() {
        // Needs a non-null history bean. After copying, the label shows the bubble's own text, not
        // names rebuilt from the copied tag IDs.
        mGoodsRemarkPriceBean.setPermission(mHistoryPriceBean.getPermission());
        mGoodsRemarkPriceBean.setTagIds(mHistoryPriceBean.getTagIds());
        mView.setPricePrivate(mGoodsRemarkPriceBean.getPermission(), mView.getBubbleText());
        mView.hideBubbleLayout();
    }


}
