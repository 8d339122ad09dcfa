/*
 * Binds a sort popup rooted at a LinearLayout to its RecyclerView and a plain background view.
 * inflate builds the layout and calls bind, which finds both children in order. bind throws at the
 * first one that is missing, naming that field.
 */
package com.elronor.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.elronor.search.R;

public final class PopupwindowSortsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvSorts;

  /**
   * Stored as a plain View, so only its presence under view_bg is required.
   */
  @NonNull
  public final View viewBg;

  private PopupwindowSortsBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvSorts,
      @NonNull View viewBg) {
    this.rootView = rootView;
    this.rvSorts = rvSorts;
    this.viewBg = viewBg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupwindowSortsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupwindowSortsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, and the parent only supplies layout parameters. addView below
    // attaches on request and throws if parent is null.
    View root = inflater.inflate(R.layout.popupwindow_sorts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupwindowSortsBinding bind(@NonNull View rootView) {
    // Each lookup records the field name reported when that view is missing.
    int id;
    String missingId;
    missingId: {
      id = R.id.rv_sorts;
      missingId = "rvSorts";
      // For example, if rv_sorts exists but view_bg does not, the message ends with "viewBg".
      RecyclerView rvSorts = rootView.findViewById(id);
      if (rvSorts == null) {
        break missingId;
      }

      id = R.id.view_bg;
      missingId = "viewBg";
      View viewBg = rootView.findViewById(id);
      if (viewBg == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root is not a LinearLayout.
      return new PopupwindowSortsBinding((LinearLayout) rootView, rvSorts, viewBg);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
