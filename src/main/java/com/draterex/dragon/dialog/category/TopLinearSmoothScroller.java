/*
 * Smooth scroller that, when scrolling vertically, stops with the target item's top edge aligned
 * to the top of the list.
 */
package com.draterex.dragon.dialog.category;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

public class TopLinearSmoothScroller extends LinearSmoothScroller {

    public TopLinearSmoothScroller(Context context) {
        super(context);
    }

    @Override
    public int getVerticalSnapPreference() {
        return SNAP_TO_START;
    }
}
