/*
 * Binds the item_search_more layout, a LinearLayout root holding an ImageView and a nested
 * LinearLayout; inflate builds the tree and bind resolves both children into an immutable holder,
 * throwing if either is absent.
 */
package com.elronor.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elronor.search.R;

public final class ItemSearchMoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivNoMoreData;

  @NonNull
  public final LinearLayout llItem;

  /**
   * Private, so instances exist only after bind has found both children.
   */
  private ItemSearchMoreBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivNoMoreData,
      @NonNull LinearLayout llItem) {
    this.rootView = rootView;
    this.ivNoMoreData = ivNoMoreData;
    this.llItem = llItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is handled by addView below rather than by the inflater; attachToParent true with
    // a null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.item_search_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchMoreBinding bind(@NonNull View rootView) {
    // Each lookup records its field name so the exception reports the first missing view.
    String missingId;
    missingId: {
      missingId = "ivNoMoreData";
      ImageView ivNoMoreData = rootView.findViewById(R.id.iv_no_more_data);
      if (ivNoMoreData == null) {
        break missingId;
      }

      missingId = "llItem";
      LinearLayout llItem = rootView.findViewById(R.id.ll_item);
      if (llItem == null) {
        break missingId;
      }

      // The cast assumes the root is a LinearLayout; a different root type throws
      // ClassCastException.
      return new ItemSearchMoreBinding((LinearLayout) rootView, ivNoMoreData, llItem);
    }
    // The message ends with "ivNoMoreData" or "llItem", whichever lookup failed first.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
