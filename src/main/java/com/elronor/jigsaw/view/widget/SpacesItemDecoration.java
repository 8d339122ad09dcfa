/*
 * Pulls the item at position 2 up by 8dp through a negative top offset, and leaves every other
 * item unchanged.
 */
package com.elronor.jigsaw.view.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elronor.jigsaw.JigsawOption;

/**
 * 第三项向上偏移8dp
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int index = parent.getChildPosition(view);
        if (index == 2) {
            outRect.top = -JigsawOption.dip2px(parent.getContext(), 8);
        }
    }
}
