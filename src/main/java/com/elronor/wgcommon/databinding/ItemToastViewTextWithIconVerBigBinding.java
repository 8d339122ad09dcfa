/*
 * Binds the item_toast_view_text_with_icon_ver_big layout, a RelativeLayout root with a Lottie
 * animation view and a title TextView kept in final public fields. Both inflate overloads inflate
 * detached, attach to the parent on request and defer to bind. bind resolves each child by ID and
 * returns a binding only when both exist.
 */
package com.elronor.wgcommon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.elronor.wgcommon.R;

public final class ItemToastViewTextWithIconVerBigBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LottieAnimationView laIcon;

  @NonNull
  public final TextView tvTitle;

  private ItemToastViewTextWithIconVerBigBinding(@NonNull RelativeLayout rootView,
      @NonNull LottieAnimationView laIcon, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.laIcon = laIcon;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemToastViewTextWithIconVerBigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemToastViewTextWithIconVerBigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params for the new root; whether it becomes a child is decided by
    // attachToParent below.
    View root = inflater.inflate(R.layout.item_toast_view_text_with_icon_ver_big, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemToastViewTextWithIconVerBigBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is named in the exception.
    int id;
    String missingId;
    missingId: {
      id = R.id.la_icon;
      LottieAnimationView laIcon = rootView.findViewById(id);
      if (laIcon == null) {
        missingId = "laIcon";
        break missingId;
      }

      // Reached only when the icon was found, so a layout missing both views reports laIcon, not
      // tvTitle.
      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        missingId = "tvTitle";
        break missingId;
      }

      // A root of any type other than RelativeLayout throws ClassCastException here.
      return new ItemToastViewTextWithIconVerBigBinding((RelativeLayout) rootView, laIcon, tvTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
