/*
 * Binds the item_dynamic_sift_group layout: a LinearLayout root holding a nested LinearLayout, an
 * ImageView and a TextView. The inflate overloads create the view tree and pass it to bind, which
 * checks the three children in field order and returns a holder of final references.
 */
package com.elronor.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elronor.search.R;

public final class ItemDynamicSiftGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout itemLay;

  @NonNull
  public final ImageView ivFlag;

  @NonNull
  public final TextView tvItem;

  private ItemDynamicSiftGroupBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout itemLay, @NonNull ImageView ivFlag, @NonNull TextView tvItem) {
    this.rootView = rootView;
    this.itemLay = itemLay;
    this.ivFlag = ivFlag;
    this.tvItem = tvItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDynamicSiftGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDynamicSiftGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is split from inflation: false keeps the inflater from adding the root, and
    // addView adds it only when asked, which requires a non-null parent in that case.
    View root = inflater.inflate(R.layout.item_dynamic_sift_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDynamicSiftGroupBinding bind(@NonNull View rootView) {
    // Each lookup records its field name so the exception reports the first missing view.
    String missingId;
    missingId: {
      missingId = "itemLay";
      // findViewById searches rootView and its descendants, so itemLay is any view with that ID in
      // the tree, not necessarily a direct child.
      LinearLayout itemLay = rootView.findViewById(R.id.item_lay);
      if (itemLay == null) {
        break missingId;
      }

      missingId = "ivFlag";
      ImageView ivFlag = rootView.findViewById(R.id.iv_flag);
      if (ivFlag == null) {
        break missingId;
      }

      missingId = "tvItem";
      TextView tvItem = rootView.findViewById(R.id.tv_item);
      if (tvItem == null) {
        break missingId;
      }

      return new ItemDynamicSiftGroupBinding((LinearLayout) rootView, itemLay, ivFlag, tvItem);
    }
    // The message names the first missing field, e.g. "ivFlag" if item_lay is found but iv_flag is
    // not; fields after it are never checked.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
