/*
 * Binds the item_view_container layout, whose root is itself a LottieAnimationView. bind looks up
 * la_icon and keeps both the root and that view, each typed as LottieAnimationView.
 */
package com.elronor.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.elronor.home.R;

public final class ItemViewContainerBinding implements ViewBinding {
  @NonNull
  private final LottieAnimationView rootView;

  @NonNull
  public final LottieAnimationView laIcon;

  private ItemViewContainerBinding(@NonNull LottieAnimationView rootView,
      @NonNull LottieAnimationView laIcon) {
    this.rootView = rootView;
    this.laIcon = laIcon;
  }

  @Override
  @NonNull
  public LottieAnimationView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemViewContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemViewContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_view_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemViewContainerBinding bind(@NonNull View rootView) {
    // View.findViewById matches the view it is called on as well as its descendants. If the root
    // carries la_icon, the lookup returns the root and both fields refer to one object.
    String missingId;
    missingId: {
      missingId = "laIcon";
      LottieAnimationView laIcon = rootView.findViewById(R.id.la_icon);
      if (laIcon == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LottieAnimationView.
      return new ItemViewContainerBinding((LottieAnimationView) rootView, laIcon);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
