/*
 * Gives typed access to the view_add_price layout: a RelativeLayout root and ten children,
 * including two image views, three linear layouts, a nested relative layout, a horizontal scroll
 * view, two text views and a plain view. Callers inflate the layout or pass an inflated root, and
 * bind looks up each child by id in declaration order, returning the binding only when every one
 * exists. Otherwise it throws a NullPointerException naming the first absent field, and no partial
 * binding is created.
 */
package com.elronor.wgcommon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elronor.wgcommon.R;

public final class ViewAddPriceBinding implements ViewBinding {
  /**
   * Top view returned by getRoot; bind casts the given view to RelativeLayout, so the layout's
   * root has to be one.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView addPriceBtn;

  @NonNull
  public final ImageView ivEdit;

  @NonNull
  public final LinearLayout llPrice;

  @NonNull
  public final LinearLayout priceListLay;

  @NonNull
  public final LinearLayout priceP;

  @NonNull
  public final RelativeLayout rlPrice;

  /**
   * Typed as HorizontalScrollView, so bind casts the view with id scroll_lay to that class.
   */
  @NonNull
  public final HorizontalScrollView scrollLay;

  @NonNull
  public final TextView tvAddPrice;

  @NonNull
  public final TextView tvPriceDesc;

  /**
   * Kept as a plain View; bind does no cast for it, so a view of any type with id view_line fits.
   */
  @NonNull
  public final View viewLine;

  /**
   * Only bind calls this, once all ten lookups have returned non-null views.
   */
  private ViewAddPriceBinding(@NonNull RelativeLayout rootView, @NonNull ImageView addPriceBtn,
      @NonNull ImageView ivEdit, @NonNull LinearLayout llPrice,
      @NonNull LinearLayout priceListLay, @NonNull LinearLayout priceP,
      @NonNull RelativeLayout rlPrice, @NonNull HorizontalScrollView scrollLay,
      @NonNull TextView tvAddPrice, @NonNull TextView tvPriceDesc, @NonNull View viewLine) {
    this.rootView = rootView;
    this.addPriceBtn = addPriceBtn;
    this.ivEdit = ivEdit;
    this.llPrice = llPrice;
    this.priceListLay = priceListLay;
    this.priceP = priceP;
    this.rlPrice = rlPrice;
    this.scrollLay = scrollLay;
    this.tvAddPrice = tvAddPrice;
    this.tvPriceDesc = tvPriceDesc;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Same root on every call, the view passed to bind.
    return rootView;
  }

  @NonNull
  public static ViewAddPriceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAddPriceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; attaching waits for the addView below so bind
    // gets the layout root.
    View root = inflater.inflate(R.layout.view_add_price, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAddPriceBinding bind(@NonNull View rootView) {
    // Children are looked up in turn; the first missing one is reported by its field name.
    String missingId;
    // Each failed lookup breaks to the throw after the block with missingId naming that field;
    // full success returns from inside.
    missingId: {
      missingId = "addPriceBtn";
      ImageView addPriceBtn = (ImageView) rootView.findViewById(R.id.add_price_btn);
      if (addPriceBtn == null) {
        break missingId;
      }

      missingId = "ivEdit";
      ImageView ivEdit = (ImageView) rootView.findViewById(R.id.iv_edit);
      if (ivEdit == null) {
        break missingId;
      }

      missingId = "llPrice";
      LinearLayout llPrice = (LinearLayout) rootView.findViewById(R.id.ll_price);
      if (llPrice == null) {
        break missingId;
      }

      missingId = "priceListLay";
      LinearLayout priceListLay = (LinearLayout) rootView.findViewById(R.id.price_list_lay);
      if (priceListLay == null) {
        break missingId;
      }

      missingId = "priceP";
      LinearLayout priceP = (LinearLayout) rootView.findViewById(R.id.price_p);
      if (priceP == null) {
        break missingId;
      }

      missingId = "rlPrice";
      RelativeLayout rlPrice = (RelativeLayout) rootView.findViewById(R.id.rl_price);
      if (rlPrice == null) {
        break missingId;
      }

      missingId = "scrollLay";
      // A view with id scroll_lay of another class throws ClassCastException here, not the
      // missing-view message.
      HorizontalScrollView scrollLay =
          (HorizontalScrollView) rootView.findViewById(R.id.scroll_lay);
      if (scrollLay == null) {
        break missingId;
      }

      missingId = "tvAddPrice";
      TextView tvAddPrice = (TextView) rootView.findViewById(R.id.tv_add_price);
      if (tvAddPrice == null) {
        break missingId;
      }

      missingId = "tvPriceDesc";
      TextView tvPriceDesc = (TextView) rootView.findViewById(R.id.tv_price_desc);
      if (tvPriceDesc == null) {
        break missingId;
      }

      missingId = "viewLine";
      // No cast, so only absence can fail this step.
      View viewLine = rootView.findViewById(R.id.view_line);
      if (viewLine == null) {
        break missingId;
      }

      // Root cast to RelativeLayout after every child has been found.
      return new ViewAddPriceBinding((RelativeLayout) rootView, addPriceBtn, ivEdit, llPrice,
          priceListLay, priceP, rlPrice, scrollLay, tvAddPrice, tvPriceDesc, viewLine);
    }
    // Example: if price_p is missing, the four lookups before it pass and the message ends in
    // priceP.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
