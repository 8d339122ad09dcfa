/*
 * Binds the layout_price_view layout, a LinearLayout root holding five TextViews exposed as final
 * public fields. inflate inflates the layout detached, attaches it to the parent when asked and
 * passes it to bind, which resolves all five TextViews by ID. Construction happens only after
 * every lookup succeeds, so callers can use each field without a null check.
 */
package com.elronor.wgcommon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elronor.wgcommon.R;

public final class LayoutPriceViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvPriceBetween;

  @NonNull
  public final TextView tvPriceDecimal1;

  @NonNull
  public final TextView tvPriceDecimal2;

  @NonNull
  public final TextView tvPriceInt1;

  @NonNull
  public final TextView tvPriceInt2;

  private LayoutPriceViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvPriceBetween, @NonNull TextView tvPriceDecimal1,
      @NonNull TextView tvPriceDecimal2, @NonNull TextView tvPriceInt1,
      @NonNull TextView tvPriceInt2) {
    this.rootView = rootView;
    this.tvPriceBetween = tvPriceBetween;
    this.tvPriceDecimal1 = tvPriceDecimal1;
    this.tvPriceDecimal2 = tvPriceDecimal2;
    this.tvPriceInt1 = tvPriceInt1;
    this.tvPriceInt2 = tvPriceInt2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPriceViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPriceViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; with attachToParent true it must be non-null,
    // because addView is called on it below.
    View root = inflater.inflate(R.layout.layout_price_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPriceViewBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is named in the exception.
    int id;
    String missingId;
    // Lookups run between, decimal 1, decimal 2, int 1, int 2. If only tv_price_int_1 is absent,
    // the exception reads Missing required view with ID: tvPriceInt1, using the field name rather
    // than the resource name.
    missingId: {
      id = R.id.tv_price_between;
      TextView tvPriceBetween = rootView.findViewById(id);
      if (tvPriceBetween == null) {
        missingId = "tvPriceBetween";
        break missingId;
      }

      id = R.id.tv_price_decimal_1;
      // A view found under this ID that is not a TextView fails the assignment with
      // ClassCastException.
      TextView tvPriceDecimal1 = rootView.findViewById(id);
      if (tvPriceDecimal1 == null) {
        missingId = "tvPriceDecimal1";
        break missingId;
      }

      id = R.id.tv_price_decimal_2;
      TextView tvPriceDecimal2 = rootView.findViewById(id);
      if (tvPriceDecimal2 == null) {
        missingId = "tvPriceDecimal2";
        break missingId;
      }

      id = R.id.tv_price_int_1;
      TextView tvPriceInt1 = rootView.findViewById(id);
      if (tvPriceInt1 == null) {
        missingId = "tvPriceInt1";
        break missingId;
      }

      id = R.id.tv_price_int_2;
      TextView tvPriceInt2 = rootView.findViewById(id);
      if (tvPriceInt2 == null) {
        missingId = "tvPriceInt2";
        break missingId;
      }

      // Only reachable once all five lookups succeed; the root must be a LinearLayout for this
      // cast.
      return new LayoutPriceViewBinding((LinearLayout) rootView, tvPriceBetween, tvPriceDecimal1,
          tvPriceDecimal2, tvPriceInt1, tvPriceInt2);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
