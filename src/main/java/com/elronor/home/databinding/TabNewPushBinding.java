/*
 * Binds the tab_new_push layout's two TextViews, tvTabRed and tvTabTitle, under a LinearLayout
 * root. Each inflate call creates the view tree and hands its root to bind, which finds both
 * children or throws, so holders of this object can use both fields without null checks.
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

public final class TabNewPushBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTabRed;

  @NonNull
  public final TextView tvTabTitle;

  private TabNewPushBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTabRed,
      @NonNull TextView tvTabTitle) {
    this.rootView = rootView;
    this.tvTabRed = tvTabRed;
    this.tvTabTitle = tvTabTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabNewPushBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflated root stays detached and the caller must add getRoot() to
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabNewPushBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tab_new_push, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabNewPushBinding bind(@NonNull View rootView) {
    // Holds the field name of the view being looked up, reported if it is missing.
    String missingId;
    // Breaking out of this block skips the return. A missing tvTabRed ends the lookup before
    // tvTabTitle is tried, and the message ends with "tvTabRed".
    missingId: {
      missingId = "tvTabRed";
      TextView tvTabRed = (TextView) rootView.findViewById(R.id.tv_tab_red);
      if (tvTabRed == null) {
        break missingId;
      }

      missingId = "tvTabTitle";
      TextView tvTabTitle = (TextView) rootView.findViewById(R.id.tv_tab_title);
      if (tvTabTitle == null) {
        break missingId;
      }

      // The root handed to bind must be a LinearLayout, or this cast throws ClassCastException.
      return new TabNewPushBinding((LinearLayout) rootView, tvTabRed, tvTabTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
