/*
 * Wraps the footer_loading_lay layout, whose root is a RelativeLayout with three required
 * children: an image, a Lottie animation and an inner RelativeLayout. inflate builds the tree and
 * passes it to bind, which checks each child by ID before constructing the immutable holder.
 */
package com.elronor.wgcommon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.elronor.wgcommon.R;

public final class FooterLoadingLayBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivNoMoreData;

  @NonNull
  public final LottieAnimationView laIcon;

  @NonNull
  public final RelativeLayout rlContent;

  private FooterLoadingLayBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivNoMoreData,
      @NonNull LottieAnimationView laIcon, @NonNull RelativeLayout rlContent) {
    this.rootView = rootView;
    this.ivNoMoreData = ivNoMoreData;
    this.laIcon = laIcon;
    this.rlContent = rlContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FooterLoadingLayBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so nothing is attached and the root gets no parent layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FooterLoadingLayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the following addView so that the call still yields the root view; a
    // true attachToParent therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.footer_loading_lay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FooterLoadingLayBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    // A break from this labeled block carries the absent field's name to the throw, which is
    // reached only that way.
    missingId: {
      id = R.id.iv_no_more_data;
      ImageView ivNoMoreData = (ImageView) rootView.findViewById(id);
      if (ivNoMoreData == null) {
        missingId = "ivNoMoreData";
        break missingId;
      }

      id = R.id.la_icon;
      LottieAnimationView laIcon = (LottieAnimationView) rootView.findViewById(id);
      if (laIcon == null) {
        missingId = "laIcon";
        break missingId;
      }

      id = R.id.rl_content;
      RelativeLayout rlContent = (RelativeLayout) rootView.findViewById(id);
      if (rlContent == null) {
        missingId = "rlContent";
        break missingId;
      }

      // Both rootView and rl_content must be RelativeLayout instances, or their casts throw
      // ClassCastException.
      return new FooterLoadingLayBinding((RelativeLayout) rootView, ivNoMoreData, laIcon,
          rlContent);
    }
    // If la_icon is absent, the message is "Missing required view with ID: laIcon", and rl_content
    // is never looked up.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
