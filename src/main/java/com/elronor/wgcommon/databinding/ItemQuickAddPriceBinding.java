/*
 * Gives typed access to the item_quick_add_price layout: a RelativeLayout root holding an EditText
 * and two views referenced only as View. inflate hands the root to bind, which finds the three IDs
 * in order and builds the binding only when each is present.
 */
package com.elronor.wgcommon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elronor.wgcommon.R;

public final class ItemQuickAddPriceBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText etPrice;

  /**
   * Both plain View fields accept whatever widget class sits at their IDs, so for them only a
   * missing ID, not a change of class, makes bind fail.
   */
  @NonNull
  public final View spaceView;

  @NonNull
  public final View vBg;

  private ItemQuickAddPriceBinding(@NonNull RelativeLayout rootView, @NonNull EditText etPrice,
      @NonNull View spaceView, @NonNull View vBg) {
    this.rootView = rootView;
    this.etPrice = etPrice;
    this.spaceView = spaceView;
    this.vBg = vBg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemQuickAddPriceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemQuickAddPriceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_quick_add_price, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemQuickAddPriceBinding bind(@NonNull View rootView) {
    // Leaves the block with the field name of the first view that is missing.
    int id;
    String missingId;
    missingId: {
      id = R.id.et_price;
      // This is the only lookup that checks for a subclass: a view at et_price that is not an
      // EditText causes ClassCastException rather than the missing-view exception.
      EditText etPrice = rootView.findViewById(id);
      if (etPrice == null) {
        missingId = "etPrice";
        break missingId;
      }

      id = R.id.space_view;
      View spaceView = rootView.findViewById(id);
      if (spaceView == null) {
        missingId = "spaceView";
        break missingId;
      }

      id = R.id.v_bg;
      View vBg = rootView.findViewById(id);
      if (vBg == null) {
        missingId = "vBg";
        break missingId;
      }

      return new ItemQuickAddPriceBinding((RelativeLayout) rootView, etPrice, spaceView, vBg);
    }
    // Example: if space_view is absent, the message reads "Missing required view with ID:
    // spaceView" and v_bg is never searched for.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
