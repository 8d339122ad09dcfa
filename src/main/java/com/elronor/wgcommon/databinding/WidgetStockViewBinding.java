/*
 * Wraps the widget_stock_view layout, a LinearLayout root holding one RecyclerView exposed as
 * rvTable. Either inflate overload ends in bind, which looks up rv_table, throws
 * NullPointerException naming "rvTable" if it is absent, and otherwise casts the root and builds
 * the binding.
 */
package com.elronor.wgcommon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.elronor.wgcommon.R;

public final class WidgetStockViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvTable;

  private WidgetStockViewBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvTable) {
    this.rootView = rootView;
    this.rvTable = rvTable;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetStockViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetStockViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, so the returned view is this layout's root and not the
    // parent; when attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.widget_stock_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetStockViewBinding bind(@NonNull View rootView) {
    // Name of the first required view that is missing, used in the exception message.
    String missingId;
    // A missing rv_table breaks out to the throw, while success returns from inside the block.
    missingId: {
      missingId = "rvTable";
      RecyclerView rvTable = rootView.findViewById(R.id.rv_table);
      if (rvTable == null) {
        break missingId;
      }

      // Throws ClassCastException if the bound root is not a LinearLayout.
      return new WidgetStockViewBinding((LinearLayout) rootView, rvTable);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
