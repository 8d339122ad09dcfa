/*
 * Binds the float_live_view layout, a RelativeLayout root holding a CardView with ID float_view,
 * and exposes both. bind checks that the card exists before casting the root, so a missing card is
 * reported before any root type mismatch.
 */
package com.wg.live.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.wg.live.view.R;

public final class FloatLiveViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView floatView;

  private FloatLiveViewBinding(@NonNull RelativeLayout rootView, @NonNull CardView floatView) {
    this.rootView = rootView;
    this.floatView = floatView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FloatLiveViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FloatLiveViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so bind receives the layout root; attachToParent true needs a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.float_live_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FloatLiveViewBinding bind(@NonNull View rootView) {
    // Assigning to a CardView local casts the found view, so a view of another class under
    // float_view throws ClassCastException here.
    CardView floatView = rootView.findViewById(R.id.float_view);
    if (floatView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("floatView"));
    }
    // The RelativeLayout cast runs only once the card is found.
    return new FloatLiveViewBinding((RelativeLayout) rootView, floatView);
  }
}
