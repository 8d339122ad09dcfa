/*
 * Wraps a layout whose ConstraintLayout root holds one JigsawImageLayout under first_iv. inflate
 * creates the tree and passes its root to bind, which does the single lookup and either builds the
 * binding or throws.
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

public final class JigsawOneLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final JigsawImageLayout firstIv;

  private JigsawOneLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull JigsawImageLayout firstIv) {
    this.rootView = rootView;
    this.firstIv = firstIv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JigsawOneLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JigsawOneLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here; attaching happens below and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.jigsaw_one_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JigsawOneLayoutBinding bind(@NonNull View rootView) {
    // With one required view there is no labelled block; a missing first_iv throws at once with a
    // message ending in firstIv.
    JigsawImageLayout firstIv = rootView.findViewById(R.id.first_iv);
    if (firstIv == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("firstIv"));
    }

    // The root must be a ConstraintLayout or the cast throws ClassCastException.
    return new JigsawOneLayoutBinding((ConstraintLayout) rootView, firstIv);
  }
}
