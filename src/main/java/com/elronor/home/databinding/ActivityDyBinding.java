/*
 * Binds the activity_dy layout, whose root is a FrameLayout, to a holder that exposes one child
 * container. inflate builds and optionally attaches the tree, then bind finds container_main and
 * throws if it is absent.
 */
package com.elronor.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elronor.home.R;

public final class ActivityDyBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout containerMain;

  private ActivityDyBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout containerMain) {
    this.rootView = rootView;
    this.containerMain = containerMain;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the inflated root, not the parent, is returned and passed
    // to bind. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_dy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDyBinding bind(@NonNull View rootView) {
    // Field name of the view being looked up, reported if it is missing.
    String missingId;
    missingId: {
      missingId = "containerMain";
      FrameLayout containerMain = rootView.findViewById(R.id.container_main);
      if (containerMain == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after container_main is found; a root of any other
      // type throws ClassCastException here.
      return new ActivityDyBinding((FrameLayout) rootView, containerMain);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
