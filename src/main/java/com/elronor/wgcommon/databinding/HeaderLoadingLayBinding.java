/*
 * Wraps the header_loading_lay layout, whose LinearLayout root holds an image, a Lottie animation
 * and a text view. inflate creates the tree and forwards it to bind, which verifies each child by
 * ID in a fixed order and then builds the holder. Its final fields keep the same three views for
 * the binding's life.
 */
package com.elronor.wgcommon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.elronor.wgcommon.R;

public final class HeaderLoadingLayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivIconLoading;

  @NonNull
  public final LottieAnimationView laRefreshLoading;

  @NonNull
  public final TextView loadingTv;

  private HeaderLoadingLayBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivIconLoading,
      @NonNull LottieAnimationView laRefreshLoading, @NonNull TextView loadingTv) {
    this.rootView = rootView;
    this.ivIconLoading = ivIconLoading;
    this.laRefreshLoading = laRefreshLoading;
    this.loadingTv = loadingTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderLoadingLayBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment, leaving the root without container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderLoadingLayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the layout root. The manual addView is the
    // only attach step and fails without a parent.
    View root = inflater.inflate(R.layout.header_loading_lay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderLoadingLayBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    // Any missing child sets missingId and breaks to the throw; completing the block means
    // returning, so the throw follows only a break.
    missingId: {
      id = R.id.iv_icon_loading;
      ImageView ivIconLoading = (ImageView) rootView.findViewById(id);
      if (ivIconLoading == null) {
        missingId = "ivIconLoading";
        break missingId;
      }

      id = R.id.la_refresh_loading;
      // The cast requires the layout to declare LottieAnimationView or a subclass under
      // la_refresh_loading.
      LottieAnimationView laRefreshLoading = (LottieAnimationView) rootView.findViewById(id);
      if (laRefreshLoading == null) {
        missingId = "laRefreshLoading";
        break missingId;
      }

      id = R.id.loading_tv;
      TextView loadingTv = (TextView) rootView.findViewById(id);
      if (loadingTv == null) {
        missingId = "loadingTv";
        break missingId;
      }

      // The root is cast last, so a non-LinearLayout root passes all child lookups and then throws
      // ClassCastException here.
      return new HeaderLoadingLayBinding((LinearLayout) rootView, ivIconLoading, laRefreshLoading,
          loadingTv);
    }
    // Because lookups stop at the first gap, an absent iv_icon_loading produces the message
    // "Missing required view with ID: ivIconLoading" even if other children are also absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
