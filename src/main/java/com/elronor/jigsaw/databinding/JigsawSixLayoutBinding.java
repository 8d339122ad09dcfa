/*
 * Binds a layout of six jigsaw images as two nested bindings under a ConstraintLayout root. A
 * three-image grid under first_layout supplies firstIv, secondIv and thirdIv. A three-image row
 * under third_layout supplies fourIv, fiveIv and sixIv. inflate builds the tree and bind resolves
 * both containers, binding each through its own class. A missing container raises a
 * NullPointerException naming it.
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

public final class JigsawSixLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Reaches the grid's three images and its inner secondLayout; thirdLayout adds three more,
   * giving six image views through this binding.
   */
  @NonNull
  public final LayoutGridThreeIvBinding firstLayout;

  @NonNull
  public final LayoutLinearThreeIvBinding thirdLayout;

  private JigsawSixLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutGridThreeIvBinding firstLayout,
      @NonNull LayoutLinearThreeIvBinding thirdLayout) {
    this.rootView = rootView;
    this.firstLayout = firstLayout;
    this.thirdLayout = thirdLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JigsawSixLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JigsawSixLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends layout parameters to the inflated root; attaching is a separate step that
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.jigsaw_six_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JigsawSixLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the name of the first missing view.
    String id;
    missingId: {
      View firstLayout = rootView.findViewById(R.id.first_layout);
      if (firstLayout == null) {
        id = "firstLayout";
        break missingId;
      }
      // The grid is fully bound before third_layout is looked up. If first_layout lacks second_iv,
      // the exception comes from LayoutGridThreeIvBinding naming secondIv, whether or not
      // third_layout exists.
      LayoutGridThreeIvBinding binding_firstLayout = LayoutGridThreeIvBinding.bind(firstLayout);
      View thirdLayout = rootView.findViewById(R.id.third_layout);
      if (thirdLayout == null) {
        id = "thirdLayout";
        break missingId;
      }
      LayoutLinearThreeIvBinding binding_thirdLayout = LayoutLinearThreeIvBinding.bind(thirdLayout);

      // The root passed to bind must be a ConstraintLayout or this cast throws ClassCastException.
      return new JigsawSixLayoutBinding((ConstraintLayout) rootView, binding_firstLayout,
          binding_thirdLayout);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(id));
  }
}
