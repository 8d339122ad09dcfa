/*
 * Gives typed access to the item_loading layout, whose root is a RelativeLayout holding a
 * LottieAnimationView, a LinearLayout and a TextView. Either inflate overload inflates the layout
 * and passes the root to bind. bind checks the three IDs in order and builds the binding only when
 * all are present; otherwise it throws with the first missing field name.
 */
package com.elronor.wgcommon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.elronor.wgcommon.R;

public final class ItemLoadingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LottieAnimationView laIcon;

  @NonNull
  public final LinearLayout llToastContainer;

  @NonNull
  public final TextView tvTitle;

  private ItemLoadingBinding(@NonNull RelativeLayout rootView,
      @NonNull LottieAnimationView laIcon, @NonNull LinearLayout llToastContainer,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.laIcon = laIcon;
    this.llToastContainer = llToastContainer;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater's attach mode stays off, so the returned view is the RelativeLayout root
    // itself. When attachToParent is true, parent must be non-null for the addView call.
    View root = inflater.inflate(R.layout.item_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLoadingBinding bind(@NonNull View rootView) {
    // Leaves the block with the field name of the first view that is missing.
    int id;
    String missingId;
    missingId: {
      id = R.id.la_icon;
      LottieAnimationView laIcon = rootView.findViewById(id);
      if (laIcon == null) {
        missingId = "laIcon";
        break missingId;
      }

      id = R.id.ll_toast_container;
      LinearLayout llToastContainer = rootView.findViewById(id);
      if (llToastContainer == null) {
        missingId = "llToastContainer";
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        missingId = "tvTitle";
        break missingId;
      }

      // Casting to RelativeLayout throws ClassCastException if this view tree has a different root
      // type, even when all three children were found.
      return new ItemLoadingBinding((RelativeLayout) rootView, laIcon, llToastContainer, tvTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
