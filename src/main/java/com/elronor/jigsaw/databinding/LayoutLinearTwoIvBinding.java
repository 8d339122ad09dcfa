/*
 * Binds a row of two jigsaw images, firstIv and secondIv, under a ConstraintLayout root.
 * JigsawFiveLayoutBinding obtains it by passing its first_layout view to bind, while inflate
 * builds the row on its own. bind resolves both ids and throws a NullPointerException naming the
 * first one missing.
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
import com.elronor.jigsaw.view.widget.JigsawImageLayout;

public final class LayoutLinearTwoIvBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final JigsawImageLayout firstIv;

  @NonNull
  public final JigsawImageLayout secondIv;

  private LayoutLinearTwoIvBinding(@NonNull ConstraintLayout rootView,
      @NonNull JigsawImageLayout firstIv, @NonNull JigsawImageLayout secondIv) {
    this.rootView = rootView;
    this.firstIv = firstIv;
    this.secondIv = secondIv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLinearTwoIvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLinearTwoIvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides layout parameters; the view is attached below when requested, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_linear_two_iv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLinearTwoIvBinding bind(@NonNull View rootView) {
    // Breaks out with the name of the first missing view.
    String id;
    missingId: {
      // first_iv is checked before second_iv, so a row with neither reports firstIv and second_iv
      // is never looked up.
      JigsawImageLayout firstIv = rootView.findViewById(R.id.first_iv);
      if (firstIv == null) {
        id = "firstIv";
        break missingId;
      }
      JigsawImageLayout secondIv = rootView.findViewById(R.id.second_iv);
      if (secondIv == null) {
        id = "secondIv";
        break missingId;
      }
      // The root, including first_layout when passed in by JigsawFiveLayoutBinding, must be a
      // ConstraintLayout or this cast throws ClassCastException.
      return new LayoutLinearTwoIvBinding((ConstraintLayout) rootView, firstIv, secondIv);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(id));
  }
}
