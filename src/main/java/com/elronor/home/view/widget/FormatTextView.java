/*
 * Text chip for flexbox rows that copies its own text to the clipboard when tapped.
 */
package com.elronor.home.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.flexbox.FlexboxLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.elronor.home.R;
import com.elronor.home.utils.HomeUtils;

public class FormatTextView extends AppCompatTextView {

    public FormatTextView(Context context) {
        super(context);
        init();
    }

    /**
     * Styled once at construction: wrap-content flexbox params, 12 sp grey text, a selector
     * background and 4 dp padding on every side.
     */
    private void init() {
        this.setLayoutParams(new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT));
        this.setTextColor(Color.parseColor("#6E7382"));
        this.setTextSize(12);
        this.setBackgroundResource(R.drawable.goods_pros_selector);
        int pad = HomeUtils.dip2px(getContext(), 4);
        setPadding(pad, pad, pad, pad);
        this.setOnClickListener(view -> onClick(view));
    }

    /**
     * Copies the text as shown at the time of the tap, then reports the click to the analytics
     * helper.
     */
    private void onClick(View view) {
        HomeUtils.clipToBoard(getText().toString());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

}
