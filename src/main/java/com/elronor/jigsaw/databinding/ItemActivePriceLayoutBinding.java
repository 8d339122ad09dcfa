/*
 * Binds the item_active_price_layout resource: inflate builds the tree and bind resolves eleven
 * required children by ID, keeping them with the RelativeLayout root in final public fields. bind
 * can also be called on an existing subtree, so it searches only below the view it is given and
 * throws on the first child it cannot find. The object holds no other state and does nothing after
 * construction.
 */
package com.elronor.jigsaw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elronor.jigsaw.R;

/**
 * Holder for one price item's views; every field is set once in the constructor and never
 * reassigned.
 */
public final class ItemActivePriceLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView dabaoTag;

  @NonNull
  public final ImageView itemRemoveBtn;

  @NonNull
  public final ImageView ivSkin;

  /**
   * A child RelativeLayout found by R.id.parent, unrelated to the parent argument of inflate.
   */
  @NonNull
  public final RelativeLayout parent;

  @NonNull
  public final RelativeLayout priceLay;

  @NonNull
  public final TextView priceUnit;

  @NonNull
  public final TextView realPrice;

  @NonNull
  public final RelativeLayout realPriceLayout;

  @NonNull
  public final TextView realPriceUnit;

  @NonNull
  public final TextView tvActRuleDesc;

  /**
   * Typed as plain View, so callers get only View methods on it without a cast.
   */
  @NonNull
  public final View vPriceLine;

  private ItemActivePriceLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView dabaoTag, @NonNull ImageView itemRemoveBtn, @NonNull ImageView ivSkin,
      @NonNull RelativeLayout parent, @NonNull RelativeLayout priceLay,
      @NonNull TextView priceUnit, @NonNull TextView realPrice,
      @NonNull RelativeLayout realPriceLayout, @NonNull TextView realPriceUnit,
      @NonNull TextView tvActRuleDesc, @NonNull View vPriceLine) {
    this.rootView = rootView;
    this.dabaoTag = dabaoTag;
    this.itemRemoveBtn = itemRemoveBtn;
    this.ivSkin = ivSkin;
    this.parent = parent;
    this.priceLay = priceLay;
    this.priceUnit = priceUnit;
    this.realPrice = realPrice;
    this.realPriceLayout = realPriceLayout;
    this.realPriceUnit = realPriceUnit;
    this.tvActRuleDesc = tvActRuleDesc;
    this.vPriceLine = vPriceLine;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemActivePriceLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemActivePriceLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always passed as false here so the returned value is the item root itself;
    // attaching is done separately with addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_active_price_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemActivePriceLayoutBinding bind(@NonNull View rootView) {
    // name of the first required view that is missing
    String name;
    // Lookups run in a fixed order and stop at the first null; for example, if dabaoTag and
    // itemRemoveBtn exist but ivSkin does not, name is ivSkin and later views are never searched.
    missingId: {
      name = "dabaoTag";
      TextView dabaoTag = rootView.findViewById(R.id.dabao_tag);
      if (dabaoTag == null) {
        break missingId;
      }

      name = "itemRemoveBtn";
      ImageView itemRemoveBtn = rootView.findViewById(R.id.item_remove_btn);
      if (itemRemoveBtn == null) {
        break missingId;
      }

      name = "ivSkin";
      ImageView ivSkin = rootView.findViewById(R.id.iv_skin);
      if (ivSkin == null) {
        break missingId;
      }

      name = "parent";
      // The local named parent is the child view with ID parent; if it is absent, the exception
      // message names parent, not any container.
      RelativeLayout parent = rootView.findViewById(R.id.parent);
      if (parent == null) {
        break missingId;
      }

      name = "priceLay";
      RelativeLayout priceLay = rootView.findViewById(R.id.price_lay);
      if (priceLay == null) {
        break missingId;
      }

      name = "priceUnit";
      TextView priceUnit = rootView.findViewById(R.id.price_unit);
      if (priceUnit == null) {
        break missingId;
      }

      name = "realPrice";
      TextView realPrice = rootView.findViewById(R.id.real_price);
      if (realPrice == null) {
        break missingId;
      }

      name = "realPriceLayout";
      RelativeLayout realPriceLayout = rootView.findViewById(R.id.real_price_layout);
      if (realPriceLayout == null) {
        break missingId;
      }

      name = "realPriceUnit";
      TextView realPriceUnit = rootView.findViewById(R.id.real_price_unit);
      if (realPriceUnit == null) {
        break missingId;
      }

      name = "tvActRuleDesc";
      TextView tvActRuleDesc = rootView.findViewById(R.id.tv_act_rule_desc);
      if (tvActRuleDesc == null) {
        break missingId;
      }

      name = "vPriceLine";
      View vPriceLine = rootView.findViewById(R.id.v_price_line);
      if (vPriceLine == null) {
        break missingId;
      }

      // Only reached when all eleven lookups succeeded; the root must be a RelativeLayout or the
      // cast throws ClassCastException.
      return new ItemActivePriceLayoutBinding((RelativeLayout) rootView, dabaoTag, itemRemoveBtn,
          ivSkin, parent, priceLay, priceUnit, realPrice, realPriceLayout, realPriceUnit,
          tvActRuleDesc, vPriceLine);
    }
    // Reached only through a break, with name set to the first view that was not found.
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }
}
