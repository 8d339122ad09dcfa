/*
 * Wraps the media_empty layout and keeps only its root LinearLayout, so bind performs no child
 * lookups. Either inflate overload feeds its result to bind, and getRoot returns that same view.
 */
package com.elronor.wsxc.gallery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elronor.wsxc.gallery.R;

/**
 * Media empty databinding which implements {@link androidx.viewbinding.ViewBinding}
 */
public final class MediaEmptyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private MediaEmptyBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from the parent when one is given; attaching happens only when
    // attachToParent is true, and that requires a non-null parent.
    View root = inflater.inflate(R.layout.media_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaEmptyBinding bind(@NonNull View rootView) {
    // No findViewById call runs here, so without this check a null root would pass the cast and be
    // stored. The explicit throw keeps getRoot from returning null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws a ClassCastException if the layout root is not a LinearLayout.
    return new MediaEmptyBinding((LinearLayout) rootView);
  }
}
