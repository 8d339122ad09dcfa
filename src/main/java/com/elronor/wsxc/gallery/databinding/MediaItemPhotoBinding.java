/*
 * Binds a photo item layout rooted at a FrameLayout and exposes its delete frame and its image
 * view. Each inflate method builds the tree and hands it to bind, which resolves the delete frame
 * first and then the image. A missing child stops binding with a NullPointerException naming that
 * field, so a returned instance has both references.
 */
package com.elronor.wsxc.gallery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elronor.wsxc.gallery.R;

public final class MediaItemPhotoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flDeleteView;

  @NonNull
  public final ImageView itemPhotoSrc;

  private MediaItemPhotoBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flDeleteView, @NonNull ImageView itemPhotoSrc) {
    this.rootView = rootView;
    this.flDeleteView = flDeleteView;
    this.itemPhotoSrc = itemPhotoSrc;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaItemPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaItemPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation; the view is added to it afterwards
    // only when requested, and that requires a non-null parent.
    View root = inflater.inflate(R.layout.media_item_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaItemPhotoBinding bind(@NonNull View rootView) {
    // The field name of each lookup is kept so a missing view can be reported by it.
    int id;
    String name;
    // With both views missing, only flDeleteView is reported because the search stops at the first
    // null.
    missingId: {
      id = R.id.fl_delete_view;
      name = "flDeleteView";
      FrameLayout flDeleteView = rootView.findViewById(id);
      if (flDeleteView == null) {
        break missingId;
      }

      id = R.id.item_photo_src;
      name = "itemPhotoSrc";
      ImageView itemPhotoSrc = rootView.findViewById(id);
      if (itemPhotoSrc == null) {
        break missingId;
      }

      // The root view itself has to be a FrameLayout; another type throws ClassCastException here.
      return new MediaItemPhotoBinding((FrameLayout) rootView, flDeleteView, itemPhotoSrc);
    }
    // Only a break reaches here, so name identifies the lookup that failed.
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }
}
