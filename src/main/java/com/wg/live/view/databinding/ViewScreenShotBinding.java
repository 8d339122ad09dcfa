/*
 * Binds the view_screen_shot layout, a ConstraintLayout holding two images and two text views, to
 * typed final fields. Both inflate overloads end in bind, which checks each id in order and either
 * builds the binding or throws naming the first view that is absent.
 */
package com.wg.live.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.wg.live.view.R;

public final class ViewScreenShotBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView iconScreenShot;

  @NonNull
  public final TextView screenShotName;

  @NonNull
  public final TextView screenShotTip;

  /**
   * A separate ImageView from iconScreenShot; each has its own id and is looked up on its own.
   */
  @NonNull
  public final ImageView screenShotTipDot;

  private ViewScreenShotBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView iconScreenShot, @NonNull TextView screenShotName,
      @NonNull TextView screenShotTip, @NonNull ImageView screenShotTipDot) {
    this.rootView = rootView;
    this.iconScreenShot = iconScreenShot;
    this.screenShotName = screenShotName;
    this.screenShotTip = screenShotTip;
    this.screenShotTipDot = screenShotTipDot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewScreenShotBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root has no container layout params until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewScreenShotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the root parent's layout params without attaching it;
    // addView below does the attach and needs a non-null parent.
    View root = inflater.inflate(R.layout.view_screen_shot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewScreenShotBinding bind(@NonNull View rootView) {
    // Each step records the view it looks for; a missing view breaks out with its name.
    int id;
    String missingId;
    missingId: {
      id = R.id.icon_screen_shot;
      missingId = "iconScreenShot";
      // Lookup order is iconScreenShot, screenShotName, screenShotTip, screenShotTipDot; if
      // screen_shot_name and screen_shot_tip_dot were both absent, the message would name
      // screenShotName.
      ImageView iconScreenShot = rootView.findViewById(id);
      if (iconScreenShot == null) {
        break missingId;
      }

      id = R.id.screen_shot_name;
      missingId = "screenShotName";
      TextView screenShotName = rootView.findViewById(id);
      if (screenShotName == null) {
        break missingId;
      }

      id = R.id.screen_shot_tip;
      missingId = "screenShotTip";
      TextView screenShotTip = rootView.findViewById(id);
      if (screenShotTip == null) {
        break missingId;
      }

      id = R.id.screen_shot_tip_dot;
      missingId = "screenShotTipDot";
      // A view with this id of a type other than ImageView fails the implicit cast with
      // ClassCastException instead of the missing-view exception.
      ImageView screenShotTipDot = rootView.findViewById(id);
      if (screenShotTipDot == null) {
        break missingId;
      }

      // Assumes the layout root is a ConstraintLayout; getRoot returns it with that type.
      return new ViewScreenShotBinding((ConstraintLayout) rootView, iconScreenShot, screenShotName,
          screenShotTip, screenShotTipDot);
    }
    // Only a break reaches this line, so missingId always names the view that was null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
