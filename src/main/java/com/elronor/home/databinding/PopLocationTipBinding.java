/*
 * Gives typed access to the arrow ImageView and the TextView of the pop_location_tip layout, whose
 * root is a RelativeLayout. Both inflate overloads build the tree and pass it to bind, which finds
 * the two views by ID and wraps them together with the cast root.
 */
package com.elronor.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elronor.home.R;

public final class PopLocationTipBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView locationPopArrow;

  @NonNull
  public final TextView locationPopTv;

  private PopLocationTipBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView locationPopArrow, @NonNull TextView locationPopTv) {
    this.rootView = rootView;
    this.locationPopArrow = locationPopArrow;
    this.locationPopTv = locationPopTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopLocationTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopLocationTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater; attaching is done by the addView below,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.pop_location_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopLocationTipBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    // The arrow is checked first, so if both views are missing the message names
    // "locationPopArrow". If only the text view is missing, it ends in "locationPopTv".
    missingId: {
      id = R.id.location_pop_arrow;
      missingId = "locationPopArrow";
      ImageView locationPopArrow = rootView.findViewById(id);
      if (locationPopArrow == null) {
        break missingId;
      }

      id = R.id.location_pop_tv;
      missingId = "locationPopTv";
      TextView locationPopTv = rootView.findViewById(id);
      if (locationPopTv == null) {
        break missingId;
      }

      // Throws a ClassCastException if the root is not a RelativeLayout.
      return new PopLocationTipBinding((RelativeLayout) rootView, locationPopArrow, locationPopTv);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
