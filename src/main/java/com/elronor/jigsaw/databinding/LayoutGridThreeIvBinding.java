/*
 * Binds a three-image grid under a ConstraintLayout root, with firstIv, secondIv, thirdIv and an
 * inner secondLayout container. It can be inflated alone, and JigsawSixLayoutBinding also reaches
 * it by passing its first_layout view straight to bind. bind resolves the four ids in order and
 * throws a NullPointerException naming the first that is missing. The resulting fields are fixed
 * for the life of the binding.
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

public final class LayoutGridThreeIvBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final JigsawImageLayout firstIv;

  @NonNull
  public final JigsawImageLayout secondIv;

  /**
   * An inner ConstraintLayout, checked after secondIv: a tree lacking both reports secondIv, and
   * second_layout is never looked up.
   */
  @NonNull
  public final ConstraintLayout secondLayout;

  @NonNull
  public final JigsawImageLayout thirdIv;

  private LayoutGridThreeIvBinding(@NonNull ConstraintLayout rootView,
      @NonNull JigsawImageLayout firstIv, @NonNull JigsawImageLayout secondIv,
      @NonNull ConstraintLayout secondLayout, @NonNull JigsawImageLayout thirdIv) {
    this.rootView = rootView;
    this.firstIv = firstIv;
    this.secondIv = secondIv;
    this.secondLayout = secondLayout;
    this.thirdIv = thirdIv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGridThreeIvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGridThreeIvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters; attaching is done separately and requires a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_grid_three_iv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGridThreeIvBinding bind(@NonNull View rootView) {
    // Breaks out with the name of the first missing view.
    String id;
    missingId: {
      // When called from JigsawSixLayoutBinding, rootView is the first_layout container, so these
      // lookups search only that container's subtree, not the whole six-image layout.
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
      ConstraintLayout secondLayout = rootView.findViewById(R.id.second_layout);
      if (secondLayout == null) {
        id = "secondLayout";
        break missingId;
      }
      JigsawImageLayout thirdIv = rootView.findViewById(R.id.third_iv);
      if (thirdIv == null) {
        id = "thirdIv";
        break missingId;
      }
      // The root must be a ConstraintLayout, which also holds for the first_layout view handed in
      // by JigsawSixLayoutBinding; otherwise this cast throws ClassCastException.
      return new LayoutGridThreeIvBinding((ConstraintLayout) rootView, firstIv, secondIv,
          secondLayout, thirdIv);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(id));
  }
}
