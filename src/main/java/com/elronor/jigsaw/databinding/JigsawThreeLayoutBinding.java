/*
 * Wraps the root of jigsaw_three_layout without looking up any child views, so anything inside it
 * has to be reached through getRoot. inflate creates the tree and bind wraps it after a null
 * check.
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

public final class JigsawThreeLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private JigsawThreeLayoutBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JigsawThreeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JigsawThreeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent and attachToRoot false gives the root layout parameters; attaching
    // follows only when requested, and then parent must be non-null.
    View root = inflater.inflate(R.layout.jigsaw_three_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JigsawThreeLayoutBinding bind(@NonNull View rootView) {
    // Casting null does not throw, so without this check a null root would pass the cast and
    // getRoot would return null despite its non-null contract.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A non-null root must be a ConstraintLayout or this cast throws ClassCastException.
    return new JigsawThreeLayoutBinding((ConstraintLayout) rootView);
  }
}
