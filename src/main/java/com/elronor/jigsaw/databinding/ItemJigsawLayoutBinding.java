/*
 * Binds the item_jigsaw_layout resource: eight children are resolved by ID under a RelativeLayout
 * root, and one of them, price_item, is itself bound as an ItemActivePriceLayoutBinding. The
 * nested binding is built inside this bind, so a missing child in either layout surfaces as a
 * NullPointerException before any holder is returned. Callers reach the active price views through
 * priceItem and the normal price views directly.
 */
package com.elronor.jigsaw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.elronor.jigsaw.R;
import com.elronor.jigsaw.view.widget.JigsawWidget;
import com.elronor.wgwidget.JigsawPriceTextView;

/**
 * Holder for one jigsaw item; it combines direct view references with a nested binding for the
 * price block.
 */
public final class ItemJigsawLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView cvCardView;

  @NonNull
  public final JigsawWidget jigsawLayout;

  @NonNull
  public final LinearLayout llNormalPriceContainer;

  @NonNull
  public final JigsawPriceTextView normalRealPrice;

  @NonNull
  public final TextView normalRealPriceUnit;

  /**
   * A nested binding rather than a view: its root is the view with ID price_item, and its fields
   * are resolved within that subtree.
   */
  @NonNull
  public final ItemActivePriceLayoutBinding priceItem;

  @NonNull
  public final ImageView priceNormalRemoveBtn;

  @NonNull
  public final TextView tvNormalPriceType;

  private ItemJigsawLayoutBinding(@NonNull RelativeLayout rootView, @NonNull CardView cvCardView,
      @NonNull JigsawWidget jigsawLayout, @NonNull LinearLayout llNormalPriceContainer,
      @NonNull JigsawPriceTextView normalRealPrice, @NonNull TextView normalRealPriceUnit,
      @NonNull ItemActivePriceLayoutBinding priceItem, @NonNull ImageView priceNormalRemoveBtn,
      @NonNull TextView tvNormalPriceType) {
    this.rootView = rootView;
    this.cvCardView = cvCardView;
    this.jigsawLayout = jigsawLayout;
    this.llNormalPriceContainer = llNormalPriceContainer;
    this.normalRealPrice = normalRealPrice;
    this.normalRealPriceUnit = normalRealPriceUnit;
    this.priceItem = priceItem;
    this.priceNormalRemoveBtn = priceNormalRemoveBtn;
    this.tvNormalPriceType = tvNormalPriceType;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemJigsawLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemJigsawLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the returned root is the item itself; addView below attaches it when
    // requested, which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_jigsaw_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemJigsawLayoutBinding bind(@NonNull View rootView) {
    // name of the first required view that is missing
    String name;
    missingId: {
      name = "cvCardView";
      CardView cvCardView = rootView.findViewById(R.id.cv_card_view);
      if (cvCardView == null) {
        break missingId;
      }

      name = "jigsawLayout";
      JigsawWidget jigsawLayout = rootView.findViewById(R.id.jigsaw_layout);
      if (jigsawLayout == null) {
        break missingId;
      }

      name = "llNormalPriceContainer";
      LinearLayout llNormalPriceContainer = rootView.findViewById(R.id.ll_normal_price_container);
      if (llNormalPriceContainer == null) {
        break missingId;
      }

      name = "normalRealPrice";
      JigsawPriceTextView normalRealPrice = rootView.findViewById(R.id.normal_real_price);
      if (normalRealPrice == null) {
        break missingId;
      }

      name = "normalRealPriceUnit";
      TextView normalRealPriceUnit = rootView.findViewById(R.id.normal_real_price_unit);
      if (normalRealPriceUnit == null) {
        break missingId;
      }

      name = "priceItem";
      // Only the container is looked up here; its children are resolved by the nested bind on the
      // next line.
      View priceItem = rootView.findViewById(R.id.price_item);
      if (priceItem == null) {
        break missingId;
      }
      // If a child of the price block is missing, the nested bind throws with that child's name,
      // for example realPrice, not priceItem; it also requires the price_item view to be a
      // RelativeLayout.
      ItemActivePriceLayoutBinding binding_priceItem = ItemActivePriceLayoutBinding.bind(priceItem);

      // Lookups after the nested bind run only once the whole price block has been resolved.
      name = "priceNormalRemoveBtn";
      ImageView priceNormalRemoveBtn = rootView.findViewById(R.id.price_normal_remove_btn);
      if (priceNormalRemoveBtn == null) {
        break missingId;
      }

      name = "tvNormalPriceType";
      TextView tvNormalPriceType = rootView.findViewById(R.id.tv_normal_price_type);
      if (tvNormalPriceType == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; the nested binding, not the raw price_item view, is
      // stored in priceItem.
      return new ItemJigsawLayoutBinding((RelativeLayout) rootView, cvCardView, jigsawLayout,
          llNormalPriceContainer, normalRealPrice, normalRealPriceUnit, binding_priceItem,
          priceNormalRemoveBtn, tvNormalPriceType);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }
}
