/*
 * Binds the item_stock_table layout, a LinearLayout row with two TextViews and a divider View. The
 * inflate overloads route through bind, which checks tv_format, tv_stock and view_line in that
 * order before building the holder.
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

public final class ItemStockTableBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvFormat;

  @NonNull
  public final TextView tvStock;

  @NonNull
  public final View viewLine;

  private ItemStockTableBinding(@NonNull LinearLayout rootView, @NonNull TextView tvFormat,
      @NonNull TextView tvStock, @NonNull View viewLine) {
    this.rootView = rootView;
    this.tvFormat = tvFormat;
    this.tvStock = tvStock;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStockTableBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached and without parent-generated layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStockTableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the parent only supplies LayoutParams; attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_stock_table, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStockTableBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by field name.
    String missingId;
    missingId: {
      missingId = "tvFormat";
      TextView tvFormat = rootView.findViewById(R.id.tv_format);
      if (tvFormat == null) {
        break missingId;
      }

      missingId = "tvStock";
      TextView tvStock = rootView.findViewById(R.id.tv_stock);
      if (tvStock == null) {
        break missingId;
      }

      // view_line is looked up as a plain View, so any widget type at that ID is accepted.
      missingId = "viewLine";
      View viewLine = rootView.findViewById(R.id.view_line);
      if (viewLine == null) {
        break missingId;
      }

      return new ItemStockTableBinding((LinearLayout) rootView, tvFormat, tvStock, viewLine);
    }
    // Example: with tv_stock absent, the chain stops at the second check, and the message ends in
    // tvStock even if view_line is also missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
