/*
 * A pull-to-refresh header built from a horizontal layout that centres a 24dp spinner with 12dp of
 * padding above and below it.
 */
package com.draterex.base;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

/**
 * The app's pull-to-refresh header: a small spinner centred above the list.
 */
public class DragonHeader extends LinearLayout implements RefreshHeader {

    public DragonHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // The dp values become pixels and are cut down to whole numbers: at density 2.0, 12dp is
        // 24px and 24dp is 48px.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        setPadding(0, padding, 0, padding);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        addView(new ProgressBar(context), new LayoutParams(size, size));
    }

    @Override
    public View getView() {
        // The header is itself the view the refresh layout places.
        return this;
    }
}
