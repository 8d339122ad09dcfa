/*
 * Binds the view_antifold_video layout, holding a RelativeLayout root and two ImageViews, img5 and
 * imgPlay. Both inflate overloads end in bind, which resolves the two views by ID and throws a
 * NullPointerException naming the first one not found.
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

public final class ViewAntifoldVideoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Resolved through R.id.img5, the same ID the create-video binding uses for its img5; each
   * binding searches only its own root, so the two do not interfere.
   */
  @NonNull
  public final ImageView img5;

  @NonNull
  public final ImageView imgPlay;

  private ViewAntifoldVideoBinding(@NonNull RelativeLayout rootView, @NonNull ImageView img5,
      @NonNull ImageView imgPlay) {
    this.rootView = rootView;
    this.img5 = img5;
    this.imgPlay = imgPlay;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAntifoldVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAntifoldVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the inflater returns the root itself; the later addView requires a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.view_antifold_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAntifoldVideoBinding bind(@NonNull View rootView) {
    int id;
    String name;
    missingId: {
      id = R.id.img5;
      name = "img5";
      ImageView img5 = rootView.findViewById(id);
      if (img5 == null) {
        break missingId;
      }

      id = R.id.img_play;
      name = "imgPlay";
      ImageView imgPlay = rootView.findViewById(id);
      if (imgPlay == null) {
        break missingId;
      }

      return new ViewAntifoldVideoBinding((RelativeLayout) rootView, img5, imgPlay);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }
}
