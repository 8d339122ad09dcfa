/*
 * Binds cart colour options in a list. The selected option shows an underline and a green name,
 * and the others show a grey name. Each option carries a red count badge that is hidden when its
 * sum is zero. The badge is styled in code on every bind: white bold 11sp text, small padding, and
 * a rounded red background built from a ShapeDrawable.
 */
package com.draterex.dragon.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.draterex.dragon.R;
import com.draterex.dragon.bean.CartColorBean;

import java.util.List;

public class CartColorsAdapter extends BaseQuickAdapter<CartColorBean, BaseViewHolder> {
    public CartColorsAdapter(int layoutResId, List<CartColorBean> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(final BaseViewHolder helper, CartColorBean item) {
        helper.setVisible(R.id.cart_color_line, item.isSelect());
        // Registers the item root view's own id as the clickable child, so child-click handling
        // for this row is tied to the whole item view.
        helper.addOnClickListener(helper.itemView.getId());
        int colorId = item.isSelect() ? R.color.green_light : R.color.grey_1;
        helper.setTextColor(R.id.tv_color_name, mContext.getResources().getColor(colorId));
        helper.setText(R.id.tv_color_name, item.getColorName());

        TextView tv = helper.getView(R.id.red_dot);
        setRedDot(tv);
        tv.setText(String.valueOf(item.getSum()));
        // INVISIBLE rather than GONE keeps the badge's space, so the row layout does not shift
        // when a count drops to zero.
        tv.setVisibility(item.getSum() == 0 ? View.INVISIBLE : View.VISIBLE);
    }

    public void setRedDot(TextView textView) {
        textView.setTextColor(Color.WHITE);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        int vPadding = DensityUtil.dp2px(1f);
        int hPadding = DensityUtil.dp2px(5f);
        textView.setPadding(hPadding, vPadding, hPadding, vPadding);
        // The 9dp corner radius is converted to pixels inside setBackground.
        setBackground(textView, 9, Color.parseColor("#d3321b"));
        textView.setGravity(Gravity.CENTER);
    }

    private void setBackground(TextView textView, int corner, int color) {
        int radius = DensityUtil.dp2px(corner);
        // RoundRectShape takes eight values, an x and y radius for each of the four corners.
        // Repeating one radius rounds all corners evenly, and null inset and inner radii give a
        // solid filled shape.
        float[] outerRadii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        RoundRectShape roundRectShape = new RoundRectShape(outerRadii, null, null);
        ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
        shapeDrawable.getPaint().setColor(color);
        textView.setBackgroundDrawable(shapeDrawable);
    }
}
