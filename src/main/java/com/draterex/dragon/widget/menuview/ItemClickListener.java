/*
 * Callback that MenuListView calls with the integer tag of a clicked row.
 */
package com.draterex.dragon.widget.menuview;

public interface ItemClickListener {
    public void onClickItem(int position);
}
