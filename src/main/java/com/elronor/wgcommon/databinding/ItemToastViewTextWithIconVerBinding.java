/*
 * Binds the item_toast_view_text_with_icon_ver layout: a RelativeLayout root with a Lottie icon, a
 * LinearLayout container and a title TextView, held in final public fields. inflate creates the
 * tree detached, adds it to the parent if asked and passes it to bind. bind looks the three
 * children up by ID in a fixed order and stops at the first absent one, so a returned binding
 * always has all three references set.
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

public final class ItemToastViewTextWithIconVerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LottieAnimationView laIcon;

  @NonNull
  public final LinearLayout llToastContainer;

  @NonNull
  public final TextView tvTitle;

  private ItemToastViewTextWithIconVerBinding(@NonNull RelativeLayout rootView,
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
  public static ItemToastViewTextWithIconVerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemToastViewTextWithIconVerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_toast_view_text_with_icon_ver, parent, false);
    // parent is dereferenced here without a check, so attachToParent true needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemToastViewTextWithIconVerBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is named in the exception.
    int id;
    String missingId;
    // Checks run icon, container, title; for a layout lacking both the container and the title,
    // the message reads Missing required view with ID: llToastContainer.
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

      // The root cast expects a RelativeLayout and throws ClassCastException for any other root
      // type.
      return new ItemToastViewTextWithIconVerBinding((RelativeLayout) rootView, laIcon,
          llToastContainer, tvTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
