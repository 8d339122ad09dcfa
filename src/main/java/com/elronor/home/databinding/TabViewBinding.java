/*
 * Binds the tab_view layout, whose RelativeLayout root holds a plain View field, indicatorView,
 * and a TextView, tabTv. Both inflate overloads finish in bind, which resolves the two children in
 * order and throws on the first missing one.
 */
package com.elronor.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elronor.home.R;

public final class TabViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View indicatorView;

  @NonNull
  public final TextView tabTv;

  private TabViewBinding(@NonNull RelativeLayout rootView, @NonNull View indicatorView,
      @NonNull TextView tabTv) {
    this.rootView = rootView;
    this.indicatorView = indicatorView;
    this.tabTv = tabTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating against the parent without attaching picks up the parent's layout params.
    // Attaching then happens only on request, and it requires a non-null parent.
    View root = inflater.inflate(R.layout.tab_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabViewBinding bind(@NonNull View rootView) {
    // Holds the field name of the view being looked up, reported if it is missing.
    String missingId;
    missingId: {
      missingId = "indicatorView";
      // No cast is needed because the field is typed View, so any view type with this id is
      // accepted here; tabTv, by contrast, must be a TextView.
      View indicatorView = rootView.findViewById(R.id.indicator_view);
      if (indicatorView == null) {
        break missingId;
      }

      missingId = "tabTv";
      TextView tabTv = (TextView) rootView.findViewById(R.id.tab_tv);
      if (tabTv == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, matching the return type of getRoot, or this cast
      // throws ClassCastException.
      return new TabViewBinding((RelativeLayout) rootView, indicatorView, tabTv);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
