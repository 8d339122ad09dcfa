/*
 * Binds R.layout.live_view_miniapp, whose root is a ConstraintLayout, and exposes no child views,
 * so the binding is only a typed handle on that root. inflate loads the layout, and bind wraps the
 * root without any ID lookup.
 */
package com.wg.live.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.wg.live.view.R;

public final class LiveViewMiniappBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private LiveViewMiniappBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveViewMiniappBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveViewMiniappBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.live_view_miniapp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveViewMiniappBinding bind(@NonNull View rootView) {
    // Even though the parameter is annotated @NonNull, null is checked explicitly here and fails
    // with a NullPointerException whose message is just "rootView". A non-null view that is not a
    // ConstraintLayout instead fails the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LiveViewMiniappBinding((ConstraintLayout) rootView);
  }
}
