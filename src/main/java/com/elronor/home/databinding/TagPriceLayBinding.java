/*
 * Binds seven child views of tag_price_lay under a LinearLayout root: two ImageViews, a nested
 * LinearLayout, three TextViews and a FlexboxLayout from the flexbox library. inflate builds the
 * tree and passes its root to bind, which looks up each child by id in field order. bind either
 * returns a fully populated binding or throws a NullPointerException naming the first absent
 * field.
 */
package com.elronor.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.flexbox.FlexboxLayout;
import com.elronor.home.R;

public final class TagPriceLayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivShow;

  @NonNull
  public final LinearLayout llShow;

  @NonNull
  public final TextView price;

  @NonNull
  public final FlexboxLayout priceFlex;

  @NonNull
  public final TextView priceName;

  @NonNull
  public final ImageView priceTag;

  @NonNull
  public final TextView tvActRuleDesc;

  private TagPriceLayBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivShow,
      @NonNull LinearLayout llShow, @NonNull TextView price, @NonNull FlexboxLayout priceFlex,
      @NonNull TextView priceName, @NonNull ImageView priceTag, @NonNull TextView tvActRuleDesc) {
    this.rootView = rootView;
    this.ivShow = ivShow;
    this.llShow = llShow;
    this.price = price;
    this.priceFlex = priceFlex;
    this.priceName = priceName;
    this.priceTag = priceTag;
    this.tvActRuleDesc = tvActRuleDesc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TagPriceLayBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is left detached and gets no parent-derived layout params until
    // the caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TagPriceLayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching happens below, and attachToParent true
    // with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.tag_price_lay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TagPriceLayBinding bind(@NonNull View rootView) {
    // Holds the field name of the view being looked up, reported if it is missing.
    String missingId;
    // Each step records its field name before the lookup, so the throw after the block reports the
    // step that failed. For example, if price_name is missing, the message ends with "priceName",
    // and priceTag and tvActRuleDesc are never searched.
    missingId: {
      missingId = "ivShow";
      ImageView ivShow = (ImageView) rootView.findViewById(R.id.iv_show);
      if (ivShow == null) {
        break missingId;
      }

      missingId = "llShow";
      LinearLayout llShow = (LinearLayout) rootView.findViewById(R.id.ll_show);
      if (llShow == null) {
        break missingId;
      }

      missingId = "price";
      TextView price = (TextView) rootView.findViewById(R.id.price);
      if (price == null) {
        break missingId;
      }

      missingId = "priceFlex";
      // The cast requires the view with id price_flex to be a FlexboxLayout. Another type fails
      // with ClassCastException rather than the missing-view exception.
      FlexboxLayout priceFlex = (FlexboxLayout) rootView.findViewById(R.id.price_flex);
      if (priceFlex == null) {
        break missingId;
      }

      missingId = "priceName";
      TextView priceName = (TextView) rootView.findViewById(R.id.price_name);
      if (priceName == null) {
        break missingId;
      }

      missingId = "priceTag";
      ImageView priceTag = (ImageView) rootView.findViewById(R.id.price_tag);
      if (priceTag == null) {
        break missingId;
      }

      missingId = "tvActRuleDesc";
      TextView tvActRuleDesc = (TextView) rootView.findViewById(R.id.tv_act_rule_desc);
      if (tvActRuleDesc == null) {
        break missingId;
      }

      // The root given to bind must itself be a LinearLayout, or this cast throws.
      return new TagPriceLayBinding((LinearLayout) rootView, ivShow, llShow, price, priceFlex,
          priceName, priceTag, tvActRuleDesc);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
