/*
 * Binds an ItemMenuBean to a "more" menu row with an optional tag image, a title colored from
 * color resources by selection, and a trailing mark. It passes taps and long presses to a
 * ClickListener that receives the clicked view instead of the binding. Unlike MenuItem, it ignores
 * iconUrl and animPath and does no last-row spacer handling.
 */
package com.elronor.wgwidget.bean;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.elronor.wgadapter.provider.WgSingleItemProvider;
import com.elronor.wgcommon.R;
import com.elronor.wgcommon.databinding.ItemMoreMenuBinding;

public class MoreMenuItem extends WgSingleItemProvider<ItemMoreMenuBinding, ItemMenuBean> {

    /**
     * When non-zero, each bind gives the container new layout params with this fixed width and
     * wrap-content height; zero keeps the inflated params.
     */
    private final int mWidth;

    public MoreMenuItem(int width,ClickListener clickListener){
        this.mWidth = width;
        mClickListener = clickListener;
    }

    private ClickListener mClickListener;

    public void setClickListener(ClickListener clickListener) {
        this.mClickListener = clickListener;
    }


    @Override
    protected void bind(ItemMoreMenuBinding viewBinding, ItemMenuBean data, int position) {

        if (mWidth != 0){
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mWidth,ViewGroup.LayoutParams.WRAP_CONTENT);
            viewBinding.itemContainer.setLayoutParams(params);
        }

        // Only drawable controls the tag image; when it is null the image is hidden with GONE.
        if (data.drawable != null){
            viewBinding.ivTag.setVisibility(View.VISIBLE);
            viewBinding.ivTag.setImageDrawable(data.drawable);
        }else {
            viewBinding.ivTag.setVisibility(View.GONE);
        }
        viewBinding.tvItemMenuTitle.setText(data.title);
        // INVISIBLE keeps the trailing mark's space in unselected rows.
        if (data.isSelected()) {
            viewBinding.tvItemMenuTitle.setTextColor(ContextCompat.getColor(context, R.color._FF6433));
            viewBinding.ivItemMenuIconAfter.setVisibility(View.VISIBLE);
        } else {
            viewBinding.tvItemMenuTitle.setTextColor(ContextCompat.getColor(context, R.color._E0FFFFFF));
            viewBinding.ivItemMenuIconAfter.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(@NonNull ItemMoreMenuBinding viewBinding, @NonNull View view, ItemMenuBean data, int position) {
        // Without a listener a tap does nothing.
        if (mClickListener != null){
            mClickListener.click(view,data,position);
        }
    }

    @Override
    public boolean onLongClick(@NonNull ItemMoreMenuBinding viewBinding, @NonNull View view, ItemMenuBean data, int position) {
        if (mClickListener != null){
            return mClickListener.onLongClick(view, data, position);
        }
        // False marks the long press as not consumed when no listener is set.
        return false;
    }

    /**
     * Only click is required; onLongClick defaults to false.
     */
    public interface ClickListener {
        void click(View v, ItemMenuBean data, int position);

        default boolean onLongClick(View v, ItemMenuBean data, int position) {
            return false;
        }
    }
}
