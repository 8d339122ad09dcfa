/*
 * Binds the two child views of the shimmer_shop_view layout, an ImageView and a TextView, under a
 * LinearLayout root so callers reach them as fields. Both inflate overloads end in bind, which
 * looks each view up once and either builds the binding or throws, naming the first absent view.
 */
package com.elronor.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elronor.home.R;

public final class ShimmerShopViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView userIcon;

  @NonNull
  public final TextView userNameTv;

  private ShimmerShopViewBinding(@NonNull LinearLayout rootView, @NonNull ImageView userIcon,
      @NonNull TextView userNameTv) {
    this.rootView = rootView;
    this.userIcon = userIcon;
    this.userNameTv = userNameTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShimmerShopViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShimmerShopViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the inflater take layout params from the
    // parent while leaving attachment to the next step. The parent must be non-null when
    // attachToParent is true, or addView throws.
    View root = inflater.inflate(R.layout.shimmer_shop_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShimmerShopViewBinding bind(@NonNull View rootView) {
    // Holds the field name of the view being looked up, reported if it is missing.
    String missingId;
    // A break out of this labeled block skips the return and lands on the throw, so the first
    // failed lookup decides the message; userIcon is checked before userNameTv.
    missingId: {
      missingId = "userIcon";
      ImageView userIcon = (ImageView) rootView.findViewById(R.id.user_icon);
      if (userIcon == null) {
        break missingId;
      }

      missingId = "userNameTv";
      TextView userNameTv = (TextView) rootView.findViewById(R.id.user_name_tv);
      if (userNameTv == null) {
        break missingId;
      }

      return new ShimmerShopViewBinding((LinearLayout) rootView, userIcon, userNameTv);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
