/*
 * View operations that PriceDelegate drives: the private label, the price value, the history
 * bubble and the edit focus. The listeners registered through it let the view report type clicks,
 * price edits and bubble taps back to the delegate.
 */
package com.draterex.dragon.remark.priceRemark;

import com.draterex.dragon.widget.PriceSelectView;

public interface PriceViewInterface {
    void setPricePrivate(int priceType, String tag);

    void setPriceType(int priceType);

    void setPrice(double price);

    void setPrivateEnable();

    void setPrivateDisable();

    void setPrivateSelectListener(PriceSelectView.OnTypeClickEvent listener);

    void setPriceChangeListener(PriceSelectView.OnPriceChangeListener listener);

    void requestEditFocus();

    void hideBubbleLayout();

    void setBubbleClickListener(BubbleClickListener listener);

    void showBubbleLayout(int priceType, String text);

    String getBubbleText();
}
