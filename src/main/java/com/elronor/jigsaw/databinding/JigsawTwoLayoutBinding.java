/*
 * Wraps the root of jigsaw_two_layout and binds no child views, so callers work with its contents
 * through getRoot. inflate builds the tree and bind checks the root for null before wrapping it.
 */
package com.elronor.jigsaw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.elronor.jigsaw.R;

public final class JigsawTwoLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private JigsawTwoLayoutBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JigsawTwoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JigsawTwoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout parameters; the separate addView runs when attachToParent is
    // true and then needs a non-null parent.
    View root = inflater.inflate(R.layout.jigsaw_two_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JigsawTwoLayoutBinding bind(@NonNull View rootView) {
    // A null root would otherwise slip through the cast below, since casting null succeeds, and
    // leave getRoot returning null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be a ConstraintLayout or this cast throws ClassCastException.
    return new JigsawTwoLayoutBinding((ConstraintLayout) rootView);
  }
}
