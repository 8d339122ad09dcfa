/*
 * Binds the activity_rn layout, whose RelativeLayout root holds a single FrameLayout kept as
 * contentLay. inflate builds the tree and leaves the lookup to bind.
 */
package com.elronor.wsxc.wgrn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elronor.wsxc.wgrn.R;

public final class ActivityRnBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout contentLay;

  private ActivityRnBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout contentLay) {
    this.rootView = rootView;
    this.contentLay = contentLay;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is carried out by the addView call below rather than by inflate, so a true
    // flag with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_rn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRnBinding bind(@NonNull View rootView) {
    // With only one child to find, a missing view throws right here instead of going through a
    // labelled block.
    FrameLayout contentLay = (FrameLayout) rootView.findViewById(R.id.content_lay);
    if (contentLay == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("contentLay"));
    }
    // The root view is cast to RelativeLayout, and any other type throws ClassCastException.
    return new ActivityRnBinding((RelativeLayout) rootView, contentLay);
  }
}
