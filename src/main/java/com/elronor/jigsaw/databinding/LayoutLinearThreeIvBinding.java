/*
 * Binds a row of three jigsaw images, fourIv, fiveIv and sixIv, under a ConstraintLayout root.
 * Both JigsawFiveLayoutBinding and JigsawSixLayoutBinding obtain it by passing their third_layout
 * view to bind. It can also be inflated directly, in which case inflate builds the tree first.
 * bind resolves the three ids and throws a NullPointerException naming the first one missing.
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

public final class LayoutLinearThreeIvBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Fields and lookups both run five, four, six. So a row missing both four_iv and six_iv reports
   * fourIv, and six_iv is never looked up.
   */
  @NonNull
  public final JigsawImageLayout fiveIv;

  @NonNull
  public final JigsawImageLayout fourIv;

  @NonNull
  public final JigsawImageLayout sixIv;

  private LayoutLinearThreeIvBinding(@NonNull ConstraintLayout rootView,
      @NonNull JigsawImageLayout fiveIv, @NonNull JigsawImageLayout fourIv,
      @NonNull JigsawImageLayout sixIv) {
    this.rootView = rootView;
    this.fiveIv = fiveIv;
    this.fourIv = fourIv;
    this.sixIv = sixIv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLinearThreeIvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLinearThreeIvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent gives the inflated root its layout parameters; attaching follows only when asked and
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_linear_three_iv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLinearThreeIvBinding bind(@NonNull View rootView) {
    // Breaks out with the name of the first missing view.
    String id;
    missingId: {
      // When reached through a parent binding, rootView is that layout's third_layout container,
      // so only its subtree is searched.
      JigsawImageLayout fiveIv = rootView.findViewById(R.id.five_iv);
      if (fiveIv == null) {
        id = "fiveIv";
        break missingId;
      }
      JigsawImageLayout fourIv = rootView.findViewById(R.id.four_iv);
      if (fourIv == null) {
        id = "fourIv";
        break missingId;
      }
      JigsawImageLayout sixIv = rootView.findViewById(R.id.six_iv);
      if (sixIv == null) {
        id = "sixIv";
        break missingId;
      }
      // The root, including a third_layout container passed in by a parent binding, must be a
      // ConstraintLayout or this cast throws ClassCastException.
      return new LayoutLinearThreeIvBinding((ConstraintLayout) rootView, fiveIv, fourIv, sixIv);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(id));
  }
}
