/*
 * Holds direct references to four jigsaw image views and to two inner ConstraintLayout containers,
 * all found by id under one ConstraintLayout root. Both inflate overloads lead into bind, which
 * resolves the six ids in a fixed order. It stops at the first one absent and throws a
 * NullPointerException whose message names that field. Unlike the five- and six-image bindings, it
 * uses no nested binding classes; every view is a plain field of this class.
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

public final class JigsawFourLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every field is set once in the constructor and never reassigned; each is non-null because bind
   * only constructs the binding after all six lookups succeed.
   */
  @NonNull
  public final JigsawImageLayout firstIv;

  @NonNull
  public final ConstraintLayout firstLayout;

  @NonNull
  public final JigsawImageLayout fourIv;

  @NonNull
  public final JigsawImageLayout secondIv;

  @NonNull
  public final ConstraintLayout secondLayout;

  @NonNull
  public final JigsawImageLayout thirdIv;

  private JigsawFourLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull JigsawImageLayout firstIv, @NonNull ConstraintLayout firstLayout,
      @NonNull JigsawImageLayout fourIv, @NonNull JigsawImageLayout secondIv,
      @NonNull ConstraintLayout secondLayout, @NonNull JigsawImageLayout thirdIv) {
    this.rootView = rootView;
    this.firstIv = firstIv;
    this.firstLayout = firstLayout;
    this.fourIv = fourIv;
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
  public static JigsawFourLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JigsawFourLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation uses parent only for layout parameters; the view is added afterwards when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.jigsaw_four_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JigsawFourLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the name of the first missing view.
    String id;
    missingId: {
      // findViewById searches the whole subtree under rootView, so first_iv is found whether it
      // sits directly under the root or inside one of the inner containers.
      JigsawImageLayout firstIv = rootView.findViewById(R.id.first_iv);
      if (firstIv == null) {
        id = "firstIv";
        break missingId;
      }
      // The order of these checks decides which name is reported: a tree lacking both first_layout
      // and four_iv throws with firstLayout, and four_iv is never looked up.
      ConstraintLayout firstLayout = rootView.findViewById(R.id.first_layout);
      if (firstLayout == null) {
        id = "firstLayout";
        break missingId;
      }
      JigsawImageLayout fourIv = rootView.findViewById(R.id.four_iv);
      if (fourIv == null) {
        id = "fourIv";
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
      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new JigsawFourLayoutBinding((ConstraintLayout) rootView, firstIv, firstLayout, fourIv,
          secondIv, secondLayout, thirdIv);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(id));
  }
}
