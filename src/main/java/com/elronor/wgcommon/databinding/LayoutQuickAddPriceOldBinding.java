/*
 * Gives callers typed, non-null references to the views of the layout_quick_add_price_old layout,
 * so they need no lookups of their own. Either inflate overload builds the view tree and passes it
 * to bind. bind finds each of the eight views by ID in a fixed order, and only after all are found
 * does it call the private constructor, so an instance never holds a partial set. getRoot exposes
 * the ConstraintLayout at the top of the tree.
 */
package com.elronor.wgcommon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.elronor.wgcommon.R;

public final class LayoutQuickAddPriceOldBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText etPrice1;

  @NonNull
  public final EditText etPrice2;

  @NonNull
  public final EditText etPrice3;

  @NonNull
  public final ImageView ivEdit;

  @NonNull
  public final TextView tvAddPrice;

  @NonNull
  public final View v1;

  @NonNull
  public final View v2;

  @NonNull
  public final View v3;

  /**
   * Only bind calls this, and only after every lookup succeeded, so each public field is assigned
   * once and is never null.
   */
  private LayoutQuickAddPriceOldBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText etPrice1, @NonNull EditText etPrice2, @NonNull EditText etPrice3,
      @NonNull ImageView ivEdit, @NonNull TextView tvAddPrice, @NonNull View v1,
      @NonNull View v2, @NonNull View v3) {
    this.rootView = rootView;
    this.etPrice1 = etPrice1;
    this.etPrice2 = etPrice2;
    this.etPrice3 = etPrice3;
    this.ivEdit = ivEdit;
    this.tvAddPrice = tvAddPrice;
    this.v1 = v1;
    this.v2 = v2;
    this.v3 = v3;
  }

  /**
   * Narrows the View return type of ViewBinding to ConstraintLayout, the type bind cast the root
   * to.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutQuickAddPriceOldBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater drops the layout params declared on the root element, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutQuickAddPriceOldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for it, while false stops it from
    // attaching. Attaching happens below only on request, so attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.layout_quick_add_price_old, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the new root whether or not it was attached, and findViewById works either way.
    return bind(root);
  }

  @NonNull
  public static LayoutQuickAddPriceOldBinding bind(@NonNull View rootView) {
    // Looks up every required view; the first one missing is reported by its field name.
    String missingId;
    // Each step stores the field name before its lookup, so a break leaves missingId naming the
    // view that failed. For example, if et_price_2 is absent, the block stops there and the
    // message ends in "etPrice2".
    missingId: {
      missingId = "etPrice1";
      // findViewById searches the root and its descendants. The cast throws ClassCastException if
      // the view with this ID is not an EditText.
      EditText etPrice1 = (EditText) rootView.findViewById(R.id.et_price_1);
      if (etPrice1 == null) {
        break missingId;
      }

      missingId = "etPrice2";
      EditText etPrice2 = (EditText) rootView.findViewById(R.id.et_price_2);
      if (etPrice2 == null) {
        break missingId;
      }

      missingId = "etPrice3";
      EditText etPrice3 = (EditText) rootView.findViewById(R.id.et_price_3);
      if (etPrice3 == null) {
        break missingId;
      }

      missingId = "ivEdit";
      ImageView ivEdit = (ImageView) rootView.findViewById(R.id.iv_edit);
      if (ivEdit == null) {
        break missingId;
      }

      missingId = "tvAddPrice";
      TextView tvAddPrice = (TextView) rootView.findViewById(R.id.tv_add_price);
      if (tvAddPrice == null) {
        break missingId;
      }

      missingId = "v1";
      View v1 = rootView.findViewById(R.id.v_1);
      if (v1 == null) {
        break missingId;
      }

      missingId = "v2";
      View v2 = rootView.findViewById(R.id.v_2);
      if (v2 == null) {
        break missingId;
      }

      missingId = "v3";
      View v3 = rootView.findViewById(R.id.v_3);
      if (v3 == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded. The root cast throws ClassCastException if
      // bind was handed a view that is not a ConstraintLayout.
      return new LayoutQuickAddPriceOldBinding((ConstraintLayout) rootView, etPrice1, etPrice2,
          etPrice3, ivEdit, tvAddPrice, v1, v2, v3);
    }
    // Reachable only through a break, so missingId is always set here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
