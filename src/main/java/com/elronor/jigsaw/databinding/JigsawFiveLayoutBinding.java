/*
 * Binds a layout of five jigsaw images as two nested bindings under a ConstraintLayout root: a
 * two-image row found under first_layout and a three-image row found under third_layout. Both
 * inflate overloads build the view tree and pass its root to bind. bind looks up each container,
 * hands it to that row's own bind, and stores the results. If a container is missing, it throws a
 * NullPointerException whose message names the first one it could not find.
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

public final class JigsawFiveLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Reaches firstIv and secondIv inside first_layout; with thirdLayout's fourIv, fiveIv and sixIv,
   * this binding reaches five image views in all.
   */
  @NonNull
  public final LayoutLinearTwoIvBinding firstLayout;

  @NonNull
  public final LayoutLinearThreeIvBinding thirdLayout;

  private JigsawFiveLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutLinearTwoIvBinding firstLayout,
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
  public static JigsawFiveLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JigsawFiveLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToRoot false lets the parent supply layout parameters
    // without adding the view, so bind always gets the layout's own root rather than the parent.
    // Adding is done separately, and a true attachToParent needs a non-null parent or addView
    // throws.
    View root = inflater.inflate(R.layout.jigsaw_five_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JigsawFiveLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the name of the first missing view.
    String id;
    missingId: {
      View firstLayout = rootView.findViewById(R.id.first_layout);
      if (firstLayout == null) {
        id = "firstLayout";
        break missingId;
      }
      // The nested bind runs before third_layout is looked up. So a first_layout missing first_iv
      // throws from LayoutLinearTwoIvBinding with firstIv in the message, even when third_layout
      // is also absent.
      LayoutLinearTwoIvBinding binding_firstLayout = LayoutLinearTwoIvBinding.bind(firstLayout);
      View thirdLayout = rootView.findViewById(R.id.third_layout);
      if (thirdLayout == null) {
        id = "thirdLayout";
        break missingId;
      }
      LayoutLinearThreeIvBinding binding_thirdLayout = LayoutLinearThreeIvBinding.bind(thirdLayout);

      // The root passed in must itself be a ConstraintLayout; any other view type fails this cast
      // with ClassCastException.
      return new JigsawFiveLayoutBinding((ConstraintLayout) rootView, binding_firstLayout,
          binding_thirdLayout);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(id));
  }
}
