/*
 * Puts the same fixed gap to the left, right and below every item, and none above.
 */
package com.wg.live.view.view.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * item分割线
 * 
 */
public class BarrageSpacesItemDecoration extends RecyclerView.ItemDecoration {
	/** 间距 */
	private int             mSpace;

	public BarrageSpacesItemDecoration(int space) {
		this.mSpace = space;
	}

	/**
	 * The same offsets apply to every item, the last one included, and outRect.top is left
	 * unchanged.
	 */
	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		outRect.left = mSpace;
		outRect.right = mSpace;
		outRect.bottom = mSpace;
	}
}
