/*
 * Gives typed access to the hide_search_lay layout: a LinearLayout root holding a WgSearchView and
 * a RelativeLayout named ivBack. Callers either inflate through one of the two overloads or bind a
 * tree they already have. Both routes end in bind, which requires both views and returns an
 * instance only when both exist.
 */
package com.elronor.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elronor.home.R;
import com.elronor.search.widget.WgSearchView;

public final class HideSearchLayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WgSearchView hideSearchView;

  /**
   * This field is typed RelativeLayout because bind assigns findViewById's result to that type. A
   * layout that declares a different class at iv_back therefore fails with ClassCastException at
   * that assignment.
   */
  @NonNull
  public final RelativeLayout ivBack;

  private HideSearchLayBinding(@NonNull LinearLayout rootView,
      @NonNull WgSearchView hideSearchView, @NonNull RelativeLayout ivBack) {
    this.rootView = rootView;
    this.hideSearchView = hideSearchView;
    this.ivBack = ivBack;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HideSearchLayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HideSearchLayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root gets matching layout parameters. Attaching happens
    // afterwards by hand, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.hide_search_lay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HideSearchLayBinding bind(@NonNull View rootView) {
    // Breaks out with the name of the first required view that is missing.
    String id;
    missingId: {
      // This view is looked up first, so when both views are absent the exception names
      // hideSearchView.
      WgSearchView hideSearchView = rootView.findViewById(R.id.hide_search_view);
      if (hideSearchView == null) {
        id = "hideSearchView";
        break missingId;
      }

      RelativeLayout ivBack = rootView.findViewById(R.id.iv_back);
      if (ivBack == null) {
        id = "ivBack";
        break missingId;
      }

      return new HideSearchLayBinding((LinearLayout) rootView, hideSearchView, ivBack);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(id));
  }
}
