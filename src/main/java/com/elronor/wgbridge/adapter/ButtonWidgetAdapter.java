/*
 * Binds each ButtonWidget to a 28dp-tall text button in a horizontal row, setting its margins from
 * its position and its colours from the item's optional style. convert builds new layout params on
 * every bind. As a result, margins follow the current adapter position and the getKeyboardSate
 * flag from ICommonService. It also registers tv_btn as a child click view, so taps go to the
 * adapter's item-child click listener.
 */
package com.elronor.wgbridge.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draterex.base.utils.CommonUtils;
import com.elronor.shadow.Shadow;
import com.elronor.wgbridge.R;
import com.elronor.wgbridge.bean.ButtonWidget;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wgcommon.util.ViewClickEffect;

import java.util.ArrayList;
import java.util.List;

public class ButtonWidgetAdapter extends BaseQuickAdapter<ButtonWidget, BaseViewHolder> {

    /**
     * This is the same list the base adapter receives, or an empty list when null; only its size
     * is read, to find the last position.
     */
    private List<ButtonWidget> dataList;

    public ButtonWidgetAdapter(List<ButtonWidget> data) {
        super(R.layout.item_button_widget, data);
        dataList = data;
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, ButtonWidget item) {
        TextView view = helper.getView(R.id.tv_btn);
        view.setText(item.getText());
        try {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    CommonUtils.dip2px(mContext, 28)
            );
            // Position 0 gets a 12dp end margin only while getKeyboardSate returns true; otherwise
            // the end margin is 0.
            if (helper.getAdapterPosition() == 0 && Shadow.getService(ICommonService.class).getKeyboardSate()) {
                params.setMarginEnd(CommonUtils.dip2px(mContext, 12));
            } else {
                params.setMarginEnd(CommonUtils.dip2px(mContext, 0));
            }
            // The last item gets a 12dp start margin and every other item gets 8dp; with three
            // items, position 2 gets 12dp, and a single item is both first and last.
            if (dataList.size() > 0 && helper.getAdapterPosition() == dataList.size() - 1) {
                params.setMarginStart(CommonUtils.dip2px(mContext, 12));
            } else {
                params.setMarginStart(CommonUtils.dip2px(mContext, 8));
            }
            view.setLayoutParams(params);
            int textColor = ContextCompat.getColor(mContext, R.color._49C167);
            int backgroundColor = ContextCompat.getColor(mContext, R.color._FFFFFF);
            if (item.getStyle() != null) {
                GradientDrawable drawable = new GradientDrawable();
                drawable.setCornerRadius(CommonUtils.dip2px(mContext, 14));
                // Color.parseColor throws on a string it cannot parse. The catch below then stops
                // binding, so the click view is never registered for that item.
                if (!TextUtils.isEmpty(item.getStyle().getColor())) {
                    textColor = Color.parseColor(item.getStyle().getColor());
                }
                if (!TextUtils.isEmpty(item.getStyle().getBackgroundColor())) {
                    backgroundColor = Color.parseColor(item.getStyle().getBackgroundColor());
                }
                view.setTextColor(textColor);
                drawable.setColor(backgroundColor);
                view.setBackground(drawable);
            } else {
                view.setTextColor(textColor);
                view.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_ffffff_14));
            }
            ViewClickEffect.setAlphaChange(view);
            helper.addOnClickListener(R.id.tv_btn);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
