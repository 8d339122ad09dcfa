/*
 * Binds a tab layout rooted at a RelativeLayout to two image views, a LinearLayout, a nested
 * RelativeLayout and a text view. The inflate methods inflate the layout without attaching it,
 * attach it on request, and then call bind, which finds all five views and builds the instance.
 * Because every field is final and non-null, a failed lookup stops construction with an exception
 * instead of leaving a field empty.
 */
package com.elronor.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elronor.search.R;

public final class ItemSortsTabBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivDown;

  @NonNull
  public final ImageView ivUpDown;

  @NonNull
  public final LinearLayout llSorts;

  /**
   * Typed as RelativeLayout, the same type as the root, and looked up under ll_up_down.
   */
  @NonNull
  public final RelativeLayout llUpDown;

  @NonNull
  public final TextView tvSorts;

  private ItemSortsTabBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivDown,
      @NonNull ImageView ivUpDown, @NonNull LinearLayout llSorts, @NonNull RelativeLayout llUpDown,
      @NonNull TextView tvSorts) {
    this.rootView = rootView;
    this.ivDown = ivDown;
    this.ivUpDown = ivUpDown;
    this.llSorts = llSorts;
    this.llUpDown = llUpDown;
    this.tvSorts = tvSorts;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSortsTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSortsTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_sorts_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSortsTabBinding bind(@NonNull View rootView) {
    // Each lookup records the field name reported when that view is missing.
    int id;
    String missingId;
    missingId: {
      // The five lookups run in field order and only the first missing view is reported. For
      // example, with iv_down and iv_up_down present but ll_sorts absent, the message ends with
      // "llSorts".
      id = R.id.iv_down;
      missingId = "ivDown";
      ImageView ivDown = rootView.findViewById(id);
      if (ivDown == null) {
        break missingId;
      }

      id = R.id.iv_up_down;
      missingId = "ivUpDown";
      ImageView ivUpDown = rootView.findViewById(id);
      if (ivUpDown == null) {
        break missingId;
      }

      id = R.id.ll_sorts;
      missingId = "llSorts";
      LinearLayout llSorts = rootView.findViewById(id);
      if (llSorts == null) {
        break missingId;
      }

      id = R.id.ll_up_down;
      missingId = "llUpDown";
      RelativeLayout llUpDown = rootView.findViewById(id);
      if (llUpDown == null) {
        break missingId;
      }

      id = R.id.tv_sorts;
      missingId = "tvSorts";
      TextView tvSorts = rootView.findViewById(id);
      if (tvSorts == null) {
        break missingId;
      }

      // The root must itself be a RelativeLayout; any other type fails this cast after all lookups
      // succeed.
      return new ItemSortsTabBinding((RelativeLayout) rootView, ivDown, ivUpDown, llSorts,
          llUpDown, tvSorts);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
