/*
 * Fills a menu row from an ItemMenuBean for the adapter that owns this provider, and passes taps
 * and long presses to an optional ClickListener. bind shows one of three icons: a local drawable,
 * an animation, or a URL image loaded with Glide. It then colors the title by selection and hides
 * the spacer on the last row. bind reads the adapter's data size, so the provider must be attached
 * to an adapter whose list holds the bound item.
 */
package com.elronor.wgwidget.bean;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.elronor.wgadapter.provider.WgSingleItemProvider;
import com.elronor.wgcommon.databinding.ItemMenuBinding;

/**
 * Binds an ItemMenuBean to a menu row with icon, title, selected mark and trailing spacer.
 * The type parameters only name the binding and item types for callers that spell them out.
 */
public class MenuItem<V extends ItemMenuBinding, T extends ItemMenuBean> extends WgSingleItemProvider<ItemMenuBinding, ItemMenuBean> {
    ClickListener mClickListener;
    /**
     * Zero leaves the container's own minimum width unchanged; any other value is applied on every
     * bind.
     */
    private final int minimumWidth;

    public MenuItem(int minimumWidth, ClickListener clickListener) {
        this.minimumWidth = minimumWidth;
        this.mClickListener = clickListener;
    }

    /**
     * No minimum width and no listener, so taps do nothing and long presses return false until
     * setClickListener is called.
     */
    public MenuItem() {
        this(0, null);
    }

    public void setClickListener(ClickListener clickListener) {
        this.mClickListener = clickListener;
    }


    @Override
    protected void bind(ItemMenuBinding viewBinding, ItemMenuBean data, int position) {
        if (minimumWidth != 0) {
            viewBinding.llItemContainer.setMinimumWidth(minimumWidth);
        }
        // A set drawable takes priority over iconUrl: iconUrl is read only when drawable is null,
        // and a null or empty iconUrl hides the icon view with GONE.
        if (data.drawable == null) {
            if (TextUtils.isEmpty(data.iconUrl)) {
                viewBinding.ivItemMenuIcon.setVisibility(View.GONE);
            } else {
                viewBinding.ivItemMenuIcon.setVisibility(View.VISIBLE);
                Glide.with(context).load(data.iconUrl).into(viewBinding.ivItemMenuIcon);
            }
        } else {
            // With both a drawable and animPath set, the animation plays and the icon view is
            // hidden, so the drawable itself is not displayed.
            if (data.animPath != null) {
                viewBinding.ivItemMenuAnim.setVisibility(View.VISIBLE);
                viewBinding.ivItemMenuAnim.setAnimation(data.animPath);
                viewBinding.ivItemMenuAnim.playAnimation();
                viewBinding.ivItemMenuIcon.setVisibility(View.GONE);
            } else {
                viewBinding.ivItemMenuIcon.setVisibility(View.VISIBLE);
                viewBinding.ivItemMenuIcon.setImageDrawable(data.drawable);
            }
        }

        viewBinding.tvItemMenuTitle.setText(data.title);
        // Selected rows get a green title and a visible trailing mark. Unselected rows use
        // INVISIBLE rather than GONE, so the mark still takes up its space.
        if (data.isSelected()) {
            viewBinding.tvItemMenuTitle.setTextColor(Color.parseColor("#49C167"));
            viewBinding.ivItemMenuIconAfter.setVisibility(View.VISIBLE);
        } else {
            viewBinding.tvItemMenuTitle.setTextColor(Color.parseColor("#1E2028"));
            viewBinding.ivItemMenuIconAfter.setVisibility(View.INVISIBLE);
        }

        // The last item has no trailing spacer
        if (getAdapter().getData().size() - 1 == position) {
            // For a list of 3 items, only position 2 hides the spacer; positions 0 and 1 show it.
            viewBinding.vSpace.setVisibility(View.GONE);
        } else {
            viewBinding.vSpace.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(@NonNull ItemMenuBinding viewBinding, @NonNull View view, ItemMenuBean data, int position) {
        if (mClickListener != null) {
            mClickListener.click(viewBinding, view, data, position);
        }
    }

    @Override
    public boolean onLongClick(@NonNull ItemMenuBinding viewBinding, @NonNull View view, ItemMenuBean data, int position) {
        if (mClickListener != null) {
            return mClickListener.onLongClick(viewBinding, view, data, position);
        }
        // Returning false reports the long press as not consumed.
        return false;
    }

    /**
     * Implementers must supply click; onLongClick defaults to false, so long presses stay
     * unconsumed unless it is overridden.
     */
    public interface ClickListener {
        void click(ItemMenuBinding v, View itemView, ItemMenuBean data, int position);

        default boolean onLongClick(ItemMenuBinding v, View itemView, ItemMenuBean data, int position) {
            return false;
        }
    }
}
