/*
 * A LinearLayout with no added behavior; the shorter constructors chain to the three-argument one
 * with null attributes and default style 0.
 */
package com.draterex.dragon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CustomErrorView extends LinearLayout {
    public CustomErrorView(Context context) {
        this(context, null);
    }

    public CustomErrorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
