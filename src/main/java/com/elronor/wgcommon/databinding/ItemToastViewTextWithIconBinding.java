/*
 * Binds the item_toast_view_text_with_icon layout, a LinearLayout root holding a Lottie animation
 * view and a title TextView, both kept in final public fields. inflate builds the view tree with
 * layout params from the optional parent, attaches it only on request, and hands it to bind. bind
 * finds the two children by ID before constructing the binding.
 */
package com.elronor.wgcommon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.elronor.wgcommon.R;

public final class ItemToastViewTextWithIconBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LottieAnimationView laIcon;

  @NonNull
  public final TextView tvTitle;

  private ItemToastViewTextWithIconBinding(@NonNull LinearLayout rootView,
      @NonNull LottieAnimationView laIcon, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.laIcon = laIcon;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemToastViewTextWithIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemToastViewTextWithIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_toast_view_text_with_icon, parent, false);
    // This direct call throws NullPointerException if attachToParent is true but parent is null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemToastViewTextWithIconBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is named in the exception.
    int id;
    String missingId;
    missingId: {
      id = R.id.la_icon;
      // findViewById is generic, so the cast happens at this assignment; a view with this ID of
      // another type throws ClassCastException.
      LottieAnimationView laIcon = rootView.findViewById(id);
      if (laIcon == null) {
        missingId = "laIcon";
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        missingId = "tvTitle";
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast.
      return new ItemToastViewTextWithIconBinding((LinearLayout) rootView, laIcon, tvTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
