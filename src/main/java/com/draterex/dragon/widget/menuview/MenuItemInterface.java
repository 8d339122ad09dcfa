/*
 * Lets a caller fill an inflated menu row with its text before the row is added.
 */
package com.draterex.dragon.widget.menuview;

import android.view.View;

public  interface MenuItemInterface{
    public void setText(View view, String text);
}
