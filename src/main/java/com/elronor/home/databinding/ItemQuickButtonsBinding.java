/*
 * Holds the item_quick_buttons layout: a LinearLayout root containing an inner LinearLayout and a
 * TextView. Inflation goes through bind, which resolves both IDs or throws with the name of the
 * absent one.
 */
package com.elronor.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elronor.home.R;

public final class ItemQuickButtonsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llItem;

  @NonNull
  public final TextView tvItem;

  private ItemQuickButtonsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llItem,
      @NonNull TextView tvItem) {
    this.rootView = rootView;
    this.llItem = llItem;
    this.tvItem = tvItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemQuickButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemQuickButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent while attach is false keeps the parent-derived LayoutParams;
    // attachToParent true with a null parent throws in addView.
    View root = inflater.inflate(R.layout.item_quick_buttons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemQuickButtonsBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by field name.
    String missingId;
    missingId: {
      missingId = "llItem";
      // View.findViewById also tests the view it is called on, so an ll_item ID on the root itself
      // would satisfy this lookup.
      LinearLayout llItem = rootView.findViewById(R.id.ll_item);
      if (llItem == null) {
        break missingId;
      }

      missingId = "tvItem";
      TextView tvItem = rootView.findViewById(R.id.tv_item);
      if (tvItem == null) {
        break missingId;
      }

      return new ItemQuickButtonsBinding((LinearLayout) rootView, llItem, tvItem);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
