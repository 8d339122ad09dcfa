/*
 * Callback fired when the history bubble of a price view is tapped.
 */
package com.draterex.dragon.remark.priceRemark;

public interface BubbleClickListener {
    void onBubbleClick();
}
