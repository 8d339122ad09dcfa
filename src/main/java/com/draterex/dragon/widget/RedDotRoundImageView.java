/*
 * A RedDotImageView whose only change is to inflate red_dot_round_imageview instead of the base
 * layout. All sizing, callbacks and enabling logic are inherited unchanged.
 */
package com.draterex.dragon.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.draterex.dragon.R;

public class RedDotRoundImageView extends RedDotImageView {
    public RedDotRoundImageView(Context context) {
        super(context);
    }

    public RedDotRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RedDotRoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayout() {
       return R.layout.red_dot_round_imageview;
    }

}
