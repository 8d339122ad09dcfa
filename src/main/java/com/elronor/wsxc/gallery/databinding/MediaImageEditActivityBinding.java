/*
 * Binds the media_image_edit_activity layout: a FrameLayout root holding an IMGView and a
 * ViewSwitcher. Either inflate overload produces the root and passes it to bind. bind resolves
 * image_canvas and then vs_op and returns a binding only when both exist. Activity code can then
 * reach the canvas and the switcher through the public final fields.
 */
package com.elronor.wsxc.gallery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elronor.gallery.view.image.view.IMGView;
import com.elronor.wsxc.gallery.R;

/**
 * Media image edit activity databinding which implements {@link androidx.viewbinding.ViewBinding}
 */
public final class MediaImageEditActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final IMGView imageCanvas;

  /**
   * Typed as a ViewSwitcher, so the view under R.id.vs_op must be that class or a subclass.
   */
  @NonNull
  public final ViewSwitcher vsOp;

  private MediaImageEditActivityBinding(@NonNull FrameLayout rootView,
      @NonNull IMGView imageCanvas, @NonNull ViewSwitcher vsOp) {
    this.rootView = rootView;
    this.imageCanvas = imageCanvas;
    this.vsOp = vsOp;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaImageEditActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Standalone inflation with no parent, so there is no attachment and no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaImageEditActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here, and addView below attaches when asked;
    // attachToParent true with a null parent throws a NullPointerException.
    View root = inflater.inflate(R.layout.media_image_edit_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaImageEditActivityBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    // A null lookup records the field name and breaks to the throw, so a layout lacking both IDs
    // reports imageCanvas alone.
    missingId: {
      id = R.id.image_canvas;
      IMGView imageCanvas = (IMGView) rootView.findViewById(id);
      if (imageCanvas == null) {
        missingId = "imageCanvas";
        break missingId;
      }

      id = R.id.vs_op;
      ViewSwitcher vsOp = (ViewSwitcher) rootView.findViewById(id);
      if (vsOp == null) {
        missingId = "vsOp";
        break missingId;
      }

      // Throws a ClassCastException if the root of the layout is not a FrameLayout.
      return new MediaImageEditActivityBinding((FrameLayout) rootView, imageCanvas, vsOp);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
