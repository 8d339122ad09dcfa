/*
 * Binds the item_stock_tables layout: a LinearLayout root holding a RecyclerView, a name TextView
 * and a divider View. bind resolves those three IDs in order and builds the holder. The inflate
 * overloads only inflate and, optionally, attach beforehand.
 */
package com.elronor.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.elronor.home.R;

public final class ItemStockTablesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvTable;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final View viewLine;

  private ItemStockTablesBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvTable,
      @NonNull TextView tvName, @NonNull View viewLine) {
    this.rootView = rootView;
    this.rvTable = rvTable;
    this.tvName = tvName;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStockTablesBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the root receives no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStockTablesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, shapes the root's LayoutParams without attaching it; adding is done
    // below only on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_stock_tables, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStockTablesBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by field name.
    String missingId;
    missingId: {
      missingId = "rvTable";
      // rv_table is checked first, so a root that lacks every child reports rvTable.
      RecyclerView rvTable = rootView.findViewById(R.id.rv_table);
      if (rvTable == null) {
        break missingId;
      }

      missingId = "tvName";
      TextView tvName = rootView.findViewById(R.id.tv_name);
      if (tvName == null) {
        break missingId;
      }

      missingId = "viewLine";
      View viewLine = rootView.findViewById(R.id.view_line);
      if (viewLine == null) {
        break missingId;
      }

      // The cast relies on the root being a LinearLayout.
      return new ItemStockTablesBinding((LinearLayout) rootView, rvTable, tvName, viewLine);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
