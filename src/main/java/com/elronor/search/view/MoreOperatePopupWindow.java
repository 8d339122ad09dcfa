/*
 * Shows a horizontal strip of text actions in a popup above an anchor view and reports which
 * action was tapped. create builds the window: the constructor makes it focusable and closable by
 * an outside touch, then initView fills a FlexboxLayout with one TextView per title and a thin
 * divider between neighbours. Each item's click handler passes its index to the listener and then
 * dismisses the window. show must be called after that: it fixes the height, measures the content
 * to centre it over the anchor, and lifts it above the anchor. When the NodeConfig switch is on,
 * show and dismiss check the activity first and print exceptions instead of throwing them.
 */
package com.elronor.search.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.PopupWindowCompat;

import com.google.android.flexbox.FlexboxLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.base.utils.CommonUtils;
import com.elronor.foundation.service.NodeConfig;
import com.elronor.search.R;

import java.util.List;

/**
 * 更多操作弹窗
 */
public class MoreOperatePopupWindow extends PopupWindow {
    /**
     * Used to build and size the views and for the finishing and validity checks in show and
     * dismiss.
     */
    private Activity mContext;

    private MoreOperatePopupWindow(Activity context, List<String> titleResList, OnItemClickListener itemClickListener) {
        super(context);
        this.mContext = context;
        // A transparent background drawable is set, so the visible look comes only from the
        // inflated layout.
        this.setBackgroundDrawable(new ColorDrawable(0x0));
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        this.setTouchable(true);
        initView(titleResList, itemClickListener);
    }

    /**
     * 创建弹框
     */
    public static MoreOperatePopupWindow create(Activity context, List<String> titleResList, OnItemClickListener itemClickListener) {
        return new MoreOperatePopupWindow(context, titleResList, itemClickListener);
    }

    /**
     * Items are added in list order, so the index passed to the listener matches the title's
     * position in titleResList.
     */
    private void initView(List<String> titleResList, OnItemClickListener itemClickListener) {

        View inflate = View.inflate(mContext, R.layout.popupwindow_more_operate, null);
        FlexboxLayout fl = (FlexboxLayout) inflate.findViewById(R.id.fl);

        setContentView(inflate);

        for (int i = 0; i < titleResList.size(); i++) {
            // Copied into an effectively final local so that each click lambda keeps its own
            // index.
            final int finalI = i;
            TextView textView = new TextView(mContext);
            textView.setText(titleResList.get(i));
            textView.setTextColor(ContextCompat.getColorStateList(mContext, R.color.color_copy_text_and_share_pre));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(CommonUtils.dip2px(mContext, 12), 0, CommonUtils.dip2px(mContext, 12), 0);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            textView.setLayoutParams(layoutParams);
            fl.addView(textView);

            // Dividers go only between items: three titles give the children item, divider, item,
            // divider, item, which is five views.
            if (i < titleResList.size() - 1) {
                View view = new View(mContext);
                // Each divider is half a dip wide and 12 dip tall.
                LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(CommonUtils.dip2px(mContext, .5f), CommonUtils.dip2px(mContext, 12));
                view.setBackgroundColor(mContext.getResources().getColor(R.color._33FFFFFF));
                view.setLayoutParams(llp);
                fl.addView(view);
            }

            // The window is dismissed only when a listener exists; with a null listener a tap is
            // only tracked and the popup stays open.
            textView.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(finalI);
                    dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
    }

    /**
     * Returns without showing anything when the content or the anchor has no size yet, when the
     * activity is finishing, or when the anchor is GONE.
     */
    public void show(View anchorView) {
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(CommonUtils.dip2px(mContext, 58));

        int fixedVerticalDistance = CommonUtils.dip2px(mContext, 44);

        // The window is not shown yet, so its content has no laid-out size; it is measured here
        // with an unspecified width and exactly the 58 dip height.
        getContentView().measure(
                makeDropDownMeasureSpec(getWidth()),
                makeDropDownMeasureSpec(getHeight()));

        int measuredWidth = getContentView().getMeasuredWidth();

        if (measuredWidth == 0 || anchorView == null || anchorView.getWidth() == 0 || anchorView.getHeight() == 0) {
            return;
        }

        // Centres the popup on the anchor: an anchor 300 px wide and content 200 px wide give xOff
        // 50. Content wider than the anchor gives a negative offset, which shifts the popup left.
        int xOff = (anchorView.getWidth() - measuredWidth) / 2;

        // A drop-down starts at the anchor's bottom edge, so subtracting the anchor height plus 44
        // dip puts the popup's top 44 dip above the anchor's top. With the 58 dip height, the
        // popup's bottom then sits 14 dip below the anchor's top.
        int yOff = -(fixedVerticalDistance + anchorView.getHeight());
        if (mContext.isFinishing() || anchorView.getVisibility() == View.GONE) {
            return;
        }
        if (NodeConfig.crashFixCrashPopupWindowException()) {
            if (!CommonUtils.isActivityValid(mContext)) return;
            try {
                PopupWindowCompat.showAsDropDown(this, anchorView, xOff, yOff, Gravity.START);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            PopupWindowCompat.showAsDropDown(this, anchorView, xOff, yOff, Gravity.START);
        }

    }

    /**
     * Turns a LayoutParams size into a MeasureSpec: WRAP_CONTENT becomes UNSPECIFIED, and a pixel
     * size becomes EXACTLY that size. The size part counts only in EXACTLY mode.
     */
    private static int makeDropDownMeasureSpec(int measureSpec) {
        int mode;
        if (measureSpec == ViewGroup.LayoutParams.WRAP_CONTENT) {
            mode = View.MeasureSpec.UNSPECIFIED;
        } else {
            mode = View.MeasureSpec.EXACTLY;
        }
        return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(measureSpec), mode);
    }

    @Override
    public void dismiss() {
        if (NodeConfig.crashFixCrashPopupWindowException()) {
            try {
                if (CommonUtils.isActivityValid(mContext)) {
                    super.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            super.dismiss();
        }
    }

    /**
     * Receives the zero-based index of the tapped title.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
