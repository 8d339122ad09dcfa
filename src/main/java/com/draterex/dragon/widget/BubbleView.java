/*
 * A FrameLayout holding one inflated bubble layout that shows either a single text or a row of
 * tappable text items divided by thin lines. setText shows the single TextView and hides the flex
 * container. setTextList with two or more entries rebuilds the flex container, hides the single
 * text and moves the down indicator to the end with a 16dp end margin. Both setters return this so
 * calls can be chained.
 */
package com.draterex.dragon.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.base.utils.CommonUtils;
import com.draterex.dragon.R;

import java.util.List;

public class BubbleView extends FrameLayout {

    private final Context mContext;

    private View mPupView;
    private TextView mTvContent;
    private FlexboxLayout mFl;
    private View mIvIndicatorDown;

    public BubbleView(Context context) {
        this(context, null);
    }

    public BubbleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        // Inflated without a parent and then added as this view's only child, so all later lookups
        // go through mPupView.
        mPupView = View.inflate(mContext, R.layout.pop_bubble_view_tag, null);
        mTvContent = mPupView.findViewById(R.id.tv_content);
        mFl = mPupView.findViewById(R.id.fl);
        mIvIndicatorDown = mPupView.findViewById(R.id.iv_indicator_down);
        addView(mPupView);
    }

    public BubbleView setText(String text) {
        mFl.setVisibility(GONE);
        mTvContent.setVisibility(VISIBLE);
        mTvContent.setText(text);
        return this;
    }

    public BubbleView setTextList(List<String> textList, OnItemClickListener listener) {
        // A null or empty list leaves the view unchanged, and a one-entry list goes through
        // setText, so the listener and the indicator position are not used in those cases.
        if (textList == null || textList.size() == 0) {
            return this;
        }

        if (textList.size() == 1) {
            return setText(textList.get(0));
        }

        // Clearing first makes a repeated call replace the previous items rather than append to
        // them.
        mFl.removeAllViews();
        mFl.setVisibility(VISIBLE);
        mTvContent.setVisibility(GONE);

        for (int i = 0; i < textList.size(); i++) {
            TextView tv = new TextView(mContext);
            tv.setText(textList.get(i));
            tv.setTextColor(mContext.getResources().getColor(R.color.white));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tv.setGravity(Gravity.CENTER);
            tv.setMaxLines(1);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            // Each item is one line, at most 100dp wide, cut off with an ellipsis at the end.
            tv.setMaxWidth(CommonUtils.dip2px(mContext, 100));
            int pading8 = CommonUtils.dip2px(mContext, 8);
            tv.setPadding(pading8, pading8, pading8, pading8);
            tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
            mFl.addView(tv);

            // A separator goes only between items, so n entries give n-1 lines; three entries
            // become text, line, text, line, text.
            if (i < textList.size() - 1) {
                View lineView = new View(mContext);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(CommonUtils.dip2px(mContext, 0.5f), CommonUtils.dip2px(mContext, 12.0f));
                lineView.setBackgroundColor(mContext.getResources().getColor(R.color._99FFFFFF));
                lineView.setLayoutParams(params);
                mFl.addView(lineView);
            }

            // The reported position is the index in textList, not the child index in mFl; with
            // separators, entry 2 is child 4.
            int finalI = i;
            tv.setOnClickListener(v -> {
                if (listener != null)
                    listener.onItemClick(finalI);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }

        // The cast requires the indicator's parent in the inflated layout to be a LinearLayout;
        // otherwise it throws ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mIvIndicatorDown.getLayoutParams();
        layoutParams.gravity = Gravity.END;
        layoutParams.setMargins(0, 0, CommonUtils.dip2px(mContext, 16), 0);
        mIvIndicatorDown.setLayoutParams(layoutParams);

        return this;
    }

    public interface OnItemClickListener {
        void onItemClick(int pos);
    }
}
