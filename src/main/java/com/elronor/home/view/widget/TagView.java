/*
 * Single-line tag chip for flexbox rows: 24 dp tall with 4 dp top and bottom margins, 12 dp side
 * padding, and centered 12 sp text cut with a trailing ellipsis.
 */
package com.elronor.home.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.flexbox.FlexboxLayout;
import com.elronor.home.R;
import com.elronor.home.utils.HomeUtils;

public class TagView extends AppCompatTextView {
    public TagView(Context context) {
        super(context);
        init();
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Both constructors run this; the flexbox layout params fix the height at 24 dp while the
     * width wraps the text.
     */
    private void init() {
        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, HomeUtils.dip2px(getContext(), 24));
        params.bottomMargin = HomeUtils.dip2px(getContext(), 4);
        params.topMargin = HomeUtils.dip2px(getContext(), 4);
        setLayoutParams(params);
        setGravity(Gravity.CENTER);
        setBackgroundResource(R.drawable.tag_btn_selector);
        setTextSize(12);
        // setLines fixes the height to one text line and setMaxLines stops wrapping, which the END
        // ellipsis needs to take effect.
        setLines(1);
        setMaxLines(1);
        setEllipsize(TextUtils.TruncateAt.END);
        setTextColor(Color.parseColor("#494B4D"));
        setPadding(HomeUtils.dip2px(getContext(), 12), 0, HomeUtils.dip2px(getContext(), 12), 0);
    }
}
