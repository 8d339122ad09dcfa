/*
 * Binds the view_antifold_split layout: a RelativeLayout root with two ImageViews, unfoldBg and
 * unfoldImg. Either inflate overload or a direct bind call ends in bind, which looks up both views
 * by ID and throws if either is absent.
 */
package com.elronor.jigsaw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elronor.jigsaw.R;

public final class ViewAntifoldSplitBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView unfoldBg;

  @NonNull
  public final ImageView unfoldImg;

  private ViewAntifoldSplitBinding(@NonNull RelativeLayout rootView, @NonNull ImageView unfoldBg,
      @NonNull ImageView unfoldImg) {
    this.rootView = rootView;
    this.unfoldBg = unfoldBg;
    this.unfoldImg = unfoldImg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAntifoldSplitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAntifoldSplitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attach false and then added with addView, so attachToParent true
    // must come with a non-null parent.
    View root = inflater.inflate(R.layout.view_antifold_split, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAntifoldSplitBinding bind(@NonNull View rootView) {
    int id;
    String name;
    // name is updated before each lookup, so a missing unfold_bg stops the lookups at once with
    // unfoldBg in the message; unfold_img is checked only after unfold_bg is found.
    missingId: {
      id = R.id.unfold_bg;
      name = "unfoldBg";
      ImageView unfoldBg = rootView.findViewById(id);
      if (unfoldBg == null) {
        break missingId;
      }

      id = R.id.unfold_img;
      name = "unfoldImg";
      ImageView unfoldImg = rootView.findViewById(id);
      if (unfoldImg == null) {
        break missingId;
      }

      // Fails with a ClassCastException if the layout's root is not a RelativeLayout.
      return new ViewAntifoldSplitBinding((RelativeLayout) rootView, unfoldBg, unfoldImg);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }
}
