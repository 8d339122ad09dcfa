/*
 * Binds the view_antifold_img1 layout, exposing its RelativeLayout root, one ImageView and one
 * TextView; both inflate overloads end in bind, which builds the binding only once both children
 * are found.
 */
package com.elronor.jigsaw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elronor.jigsaw.R;

public final class ViewAntifoldImg1Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView img1;

  @NonNull
  public final TextView textAntifold;

  private ViewAntifoldImg1Binding(@NonNull RelativeLayout rootView, @NonNull ImageView img1,
      @NonNull TextView textAntifold) {
    this.rootView = rootView;
    this.img1 = img1;
    this.textAntifold = textAntifold;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAntifoldImg1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAntifoldImg1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here and the root is added to parent separately, so attachToParent
    // true requires a non-null parent.
    View root = inflater.inflate(R.layout.view_antifold_img1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAntifoldImg1Binding bind(@NonNull View rootView) {
    int id;
    String name;
    // The name of each view is stored before it is searched, so if img1 is missing the exception
    // names img1 and textAntifold is never looked up.
    missingId: {
      id = R.id.img1;
      name = "img1";
      ImageView img1 = rootView.findViewById(id);
      if (img1 == null) {
        break missingId;
      }

      id = R.id.text_antifold;
      name = "textAntifold";
      TextView textAntifold = rootView.findViewById(id);
      if (textAntifold == null) {
        break missingId;
      }

      // Throws a ClassCastException if the layout's root is not a RelativeLayout.
      return new ViewAntifoldImg1Binding((RelativeLayout) rootView, img1, textAntifold);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }
}
